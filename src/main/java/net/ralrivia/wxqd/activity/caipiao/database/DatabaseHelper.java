/*
 * Opens caipiao.db at version 1 with one table of text columns uid and version. Because onCreate
 * uses IF NOT EXISTS, onUpgrade can run it again without dropping anything, so existing rows stay
 * through an upgrade.
 */
package net.ralrivia.wxqd.activity.caipiao.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 彩票数据库：caipiao_version 表，每个用户一条版本号
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "caipiao.db";
	private static final int DB_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS caipiao_version (uid TEXT, version TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
