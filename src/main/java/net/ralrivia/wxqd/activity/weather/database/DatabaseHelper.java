/*
 * Defines the single-table SQLite schema for the city list, plus the column names that CityData
 * uses in its inserts. The framework calls onCreate when the database file does not exist yet, and
 * onUpgrade when DATABASE_VERSION is higher than the stored version.
 */
package net.ralrivia.wxqd.activity.weather.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	public static final String DATABASE_NAME = "city.db";
	
	/** 数据库版本 */
	public static final int DATABASE_VERSION = 1;
	
	
	/** 城市表 */
	public static final String CITY_TABLE = "citytable";
	
	/** ID */
	public static final String ID = "_id";
	
	/** 城市ID */
	public static final String CITY_ID = "city_id";
	
	/** 城市名称 */
	public static final String CITY_NAME = "city_name";
	
	/** 城市拼音 */
	public static final String CITY_PINGYIN = "pinyin";
	
	/** 城市首字母 */
	public static final String CITY_FIRSTLETTER = "firstletter";

	
	/**
	 * city_id, city_name and firstletter are not null, so inserting a city with any of them
	 * missing fails and SQLiteDatabase.insert returns -1 instead of adding the row. Only pinyin
	 * may be null.
	 */
	private static final String DATABASE_CREATE = "create table "
			+ CITY_TABLE
			+ "( "
			+ ID
			+ " integer primary key autoincrement, "
			+ CITY_ID
			+ " text not null, "
			+ CITY_NAME
			+ " text not null, "
			+ CITY_PINGYIN
			+ " text,"
			+ CITY_FIRSTLETTER
			+ " text not null "
			+ ");";
	
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops the table and recreates it empty, so an upgrade loses every stored city until the
		// list is saved again.
		db.execSQL("DROP TABLE IF EXISTS " + CITY_TABLE);
		onCreate(db);
	}
}
