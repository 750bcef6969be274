/*
 * Gives read access to a car-brand database shipped as the raw resource cartype. Each open deletes
 * the copy in the app directory, writes it again from the resource, and opens it with
 * SQLiteDatabase. isCached and getAllCarType reopen the database if an earlier call closed it,
 * query violate_carbrand, and then close it. Every call after the first therefore reads a fresh
 * copy.
 */
package net.ralrivia.wxqd.activity.violation.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.violation.entity.CarTypeSelectInfor;

public class ReadLocalDB {
	public static final String PACKAGE_NAME = "net.ralrivia.wxqd.activity";
	/**
	 * With the usual data directory "/data" this becomes "/data/data/net.ralrivia.wxqd.activity".
	 */
	public static final String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ PACKAGE_NAME;
	public static final String DB_NAME = "cartype.DB";

	private SQLiteDatabase database;
	private Context context;
	/**
	 * Copy chunk size in bytes; the loop writes only the count each read returns, so any positive
	 * size gives the same file.
	 */
	private final int BUFFER_SIZE = 400000;

	public ReadLocalDB(Context context) {
		this.context = context;
		database = openDatabase();
	}

	/**
	 * 判断该表中是否有数据
	 * 
	 * @return
	 */
	public Boolean isCached() {
		if (!database.isOpen()) {
			database = openDatabase();
		}
		String strSql = "SELECT * FROM " + "violate_carbrand";
		Cursor aa = database.rawQuery(strSql, null);
		if (aa.getCount() > 0) {
			aa.close();
			// The database is closed after each query, and the next call reopens it, which copies
			// the file again.
			database.close();
			return true;
		} else {
			aa.close();
			database.close();
			return false;
		}
	}

	/**
	 * 将表里面的数据全部拿出来
	 */
	public List<CarTypeSelectInfor> getAllCarType() {
		if (!database.isOpen()) {
			database = openDatabase();
		}
		List<CarTypeSelectInfor> list = new ArrayList<CarTypeSelectInfor>();
		String sqlStr = "SELECT * FROM " +"violate_carbrand";
		Cursor cursor = database.rawQuery(sqlStr, null);
		// moveToNext starts before the first row and visits each row once; an empty table gives an
		// empty list.
		while (cursor.moveToNext()) {
			list.add(createCarByCursor(cursor));
		}
		if (!cursor.isClosed()) {
			cursor.close();
			database.close();
		}
		return list;
	}

	/**
	 * 创建车辆信息
	 */
	private CarTypeSelectInfor createCarByCursor(Cursor cursor) {
		int i = 0;
		// Columns are read by position, so the table's first four columns must come in the same
		// order as the constructor's parameters.
		CarTypeSelectInfor car = new CarTypeSelectInfor(cursor.getString(i), cursor.getString(i + 1),
				cursor.getString(i + 2), cursor.getString(i + 3));
		return car;
	}

	/**
	 * 删除应用目录下已有的数据库文件，再从资源中复制一份并打开
	 * 
	 * @return
	 */
	private SQLiteDatabase openDatabase() {
		SQLiteDatabase database = null;
		try {
			File data = new File(DB_PATH + "/" + DB_NAME);
			// Deleting first makes dbExist false, so the copy below always runs and each open
			// starts from the resource.
			data.delete();
			boolean dbExist = new File(DB_PATH + "/" + DB_NAME).exists();
			int count;
			if (!dbExist) {
				InputStream is = context.getResources().openRawResource(R.raw.cartype);
				FileOutputStream fos = new FileOutputStream(DB_PATH
						+ "/" + DB_NAME);
				byte[] buffer = new byte[BUFFER_SIZE];
				// read returns -1 at the end of the stream, which ends the loop.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}
			database = SQLiteDatabase.openOrCreateDatabase(DB_PATH + "/"
					+ DB_NAME, null);

		} catch (FileNotFoundException e) {
			// If the copy fails, the stack trace is printed and null is returned in place of a
			// database.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return database;
	}
}
