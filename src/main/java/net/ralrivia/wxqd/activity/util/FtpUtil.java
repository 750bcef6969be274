/*
 * Uploads one local file to a fixed FTP host with Apache Commons Net and reports whether the
 * transfer succeeded. The single static method connects, logs in, sets binary mode, stores the
 * file under the given name and logs out. Any exception along the way returns false, and the
 * finally block always closes the connection.
 */
package net.ralrivia.wxqd.activity.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTPClient;

public class FtpUtil {

	/**
	 * 上传文件
	 */
	public static boolean uploadFileToFtp(String filePath, String fileName) {
		System.out.println("===start=====");
		FTPClient ftpClient = new FTPClient();
		boolean flag = false;
		try {
			ftpClient.connect("upload.example");
			System.out.println("===code====="+ftpClient.getReplyCode());
			Boolean isLoginBoolean=ftpClient.login("FTP_USERNAME", "FTP_PASSWORD");
			System.out.println("====login====="+isLoginBoolean);
			File file = new File(filePath);
			System.out.println("====filePath====="+filePath);
			InputStream is = new FileInputStream(file);
			ftpClient.changeWorkingDirectory("ftp://upload.example/");
			ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
			// flag becomes true only when storeFile reports a completed transfer. The login result
			// above is printed but not checked before this call.
			flag = ftpClient.storeFile(fileName, is);
			is.close();
			ftpClient.logout();
			
		} catch (Exception e) {
			System.out.println("====Exception=====");
			e.printStackTrace();
			// The finally block still runs before this return, so the connection is closed on the
			// failure path as well.
			return false;
		} finally {
			System.out.println("====finally=====");
			// Disconnect errors are caught here so they cannot replace the returned result.
			if (ftpClient.isConnected()) {
				try {
					ftpClient.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		System.out.println("=====end===="+flag);
		return flag;
	}

}
