/*
 * Opens a file under an app directory, on external storage when mounted and otherwise under an
 * internal path, and keeps an input stream and an appending output stream on it. The constructors
 * resolve a directory and file name from a type constant, then CreateFileBase creates or recreates
 * the file and opens both streams, so callers must call close when done. writelog builds on this
 * to append timestamped entries to a log file, emptying it once it grows past 2 MiB.
 */
package net.ralrivia.wxqd.activity.taxi.tool;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileBase {
	public static final int SysSettingPath_=1;

	public static final int log_FILE=2;


	File file;
	FileInputStream fileIn;
	FileOutputStream fileOut;

	/**
	 * nNameTpye selects both the subdirectory and the file name: log_FILE gives the Log directory
	 * and "wxszlog.dat", while any other value gives the default name "tempdata.dat".
	 */
	public FileBase(int nNameTpye, boolean bNewCreate) {
		String strPath = GetFilePath(nNameTpye);
		String strFile = GetFileName(nNameTpye);
		CreateFileBase(strPath, strFile, bNewCreate);
	}

	// 文件名
	public FileBase(String strFile, boolean bNewCreate) {
		// Always uses the Setting directory (type 1) together with the caller's file name.
		String strPath = GetFilePath(1);
		CreateFileBase(strPath, strFile, bNewCreate);
	}

	/**
	 * Only log_FILE has a name of its own; every other type, SysSettingPath_ included, gets the
	 * default name.
	 */
	public static String GetFileName(int nNameTpye) {
		String strName = "tempdata.dat";
		switch (nNameTpye) {
		case log_FILE:strName = "wxszlog.dat";break;
		}
		return strName;
	}

	/**
	 * Creates the base directory and then the subdirectory when missing; an unknown type returns
	 * the base directory itself.
	 */
	public static String GetFilePath(int nNameTpye) {
		String strName;
		if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
				.getExternalStorageState())) // 判断sd卡径是否存在
		{
			File sdPath = android.os.Environment.getExternalStorageDirectory();
			strName = sdPath.getPath() + "/taxi";
		} else {
			strName = "data/data/net.ralrivia.wxqd.activity/taxi";
		}
		File dir = new File(strName);
		if (!dir.exists())
			dir.mkdirs();
		switch (nNameTpye) {
		case SysSettingPath_:strName += "/Setting";break;
		case log_FILE:strName += "/Log";break;
		}
		dir = new File(strName);
		if (!dir.exists())
			dir.mkdirs();
		return strName;
	}

	/**
	 * A failure here is only printed, which can leave file, fileIn or fileOut null; writelog
	 * checks fileOut before writing.
	 */
	void CreateFileBase(String strPath, String strFile, boolean bNewCreate) {
		try {
			file = new File(strPath, strFile);
			// With bNewCreate an existing file is deleted and recreated empty; otherwise its
			// contents stay and writes append, since the output stream opens in append mode.
			if (bNewCreate) {
				if (file.exists()) {
					file.delete();
					file.createNewFile();
				}
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			fileIn = new FileInputStream(file);
			fileOut = new FileOutputStream(file,true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void writelog(String strKind, String strTag, String strLog) {
		FileBase logfile = new FileBase(log_FILE, false);
		if (logfile != null && logfile.fileOut != null) {
			try {
				// Once the log exceeds 2 * 1024 * 1024 = 2097152 bytes it is emptied before this
				// entry is written.
				if (logfile.length() > (1024 * 1024 * 2)) {
					logfile.file.delete();
					logfile.file.createNewFile();
				}
				SimpleDateFormat bartDateFormat = new SimpleDateFormat(
						"yyy-MM-dd HH:mm:ss");
				Date date = new Date();
				// Each entry spans two lines: kind, epoch milliseconds, formatted local time and
				// tag, then the message itself.
				logfile.wrireString(strKind + " "
						+ System.currentTimeMillis() + "  "
						+ bartDateFormat.format(date) + " " + strTag + "\n");
				logfile.wrireString(strLog + "\n");
				logfile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void wrireBytes(byte[] data) throws IOException {
		fileOut.write(data);
	}

	public void wrireString(String text) throws IOException {
		fileOut.write((text).getBytes());
	}

	public byte[] readBytes() throws IOException {
		int nLen = this.length();
		byte[] pData = null;
		// Reads from fileIn's current position and returns null for an empty file.
		if (nLen > 0)
			pData = readBytes(0, length());
		return pData;
	}

	/**
	 * offset is the index in the returned array where bytes are placed, not a file position; an
	 * IOException yields null.
	 */
	public byte[] readBytes(int offset, int lenght) {
		byte[] pData = new byte[lenght];
		try {
			fileIn.read(pData, offset, lenght);
		} catch (IOException e) {
			e.printStackTrace();
			pData = null;
		}
		return pData;
	}

	public String readString(int offset, int lenght) throws IOException {
		byte[] pData = new byte[lenght];
		fileIn.read(pData, offset, lenght);
		return BytesClass.BytesToString(pData, 0, lenght);
	}

	public int length() {
		return (int) file.length();
	}

	public void close() throws IOException {
		fileIn.close();
		fileOut.close();
	}
	

}
