/*
 * Stores and queries a local table of cities through DatabaseHelper, each row holding a city id,
 * name, pinyin and first letter. Every method opens its own database handle, wraps its work in a
 * transaction and closes the handle before returning, so no connection stays open between calls.
 * saveCitys writes a batch of cities. getCityId, getCitys and hasCitys read the table back by
 * exact name, by partial match, or only to test whether any row exists.
 */
package net.ralrivia.wxqd.activity.weather.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.weather.model.CityModel;

/**
 * 处理用户本地数据库数据
 *
 */
public class CityData {

	/** 城市数据库 */
	private DatabaseHelper mCityDb;

	public CityData(Context context) {
		// Only the helper is built here; the database file is opened by each method when it asks
		// for a readable or writable handle.
		mCityDb = new DatabaseHelper(context);
	}

	/**
	 * 将城市列表信息存入本地数据库
	 * 
	 * @param cityModels
	 */
	public void saveCitys(ArrayList<CityModel> cityModels) {
		// All inserts share one transaction and commit together at setTransactionSuccessful. Rows
		// are appended with no check for an existing city_id, so saving the same list twice stores
		// each city twice.
		SQLiteDatabase dataBase = mCityDb.getWritableDatabase();
		dataBase.beginTransaction();
		for (CityModel user : cityModels) {
			ContentValues values = new ContentValues();
			values.put(DatabaseHelper.CITY_ID, user.getCityid());
			values.put(DatabaseHelper.CITY_NAME, user.getCityname());
			values.put(DatabaseHelper.CITY_PINGYIN, user.getPinyin());
			values.put(DatabaseHelper.CITY_FIRSTLETTER, user.getFirstletter());
			dataBase.insert(DatabaseHelper.CITY_TABLE, null, values);
		}
		dataBase.setTransactionSuccessful();
		dataBase.endTransaction();
		dataBase.close();
	}

	/**
	 * 根据城市名获取城市ID
	 * 
	 * @param cityName
	 * @return
	 */
	public String getCityId(String cityName) {
		// Stays null when no row matches. If several rows share the name, the loop keeps the
		// city_id of the last row read.
		String cityId = null;
		SQLiteDatabase db = mCityDb.getReadableDatabase();
		db.beginTransaction();
		Cursor cursor = db.rawQuery("SELECT city_id FROM citytable WHERE city_name = ?",
				new String[] { cityName });
		while (cursor.moveToNext()) {
			cityId = cursor.getString(cursor
					.getColumnIndex("city_id"));
		}
		cursor.close();
		db.endTransaction();
		db.close();
		return cityId;
	}

	/**
	 * 从本地获取城市列表信息
	 * 
	 * @param cityname
	 * @return
	 */
	public ArrayList<CityModel> getCitys(String cityname) {
		ArrayList<CityModel> cityModles = new ArrayList<CityModel>();
		SQLiteDatabase db = mCityDb.getReadableDatabase();
		db.beginTransaction();
		// The argument is wrapped in % on both sides and matched against name, pinyin and first
		// letter, so a fragment such as "bei" finds every city whose name or pinyin contains it.
		Cursor cursor = db.rawQuery("SELECT * FROM citytable WHERE city_name like ? or pinyin like ? or firstletter like ?",
				new String[] { "%" + cityname + "%", "%" + cityname + "%", "%" + cityname + "%" });
		while (cursor.moveToNext()) {
			CityModel model = new CityModel();
			// Only id and name are copied into each model; pinyin and first letter are left unset.
			model.setCityid(cursor.getString(cursor
					.getColumnIndex("city_id")));
			model.setCityname(cursor.getString(cursor
					.getColumnIndex("city_name")));
			cityModles.add(model);
		}
		cursor.close();
		db.endTransaction();
		db.close();
		return cityModles;
	}
	
	/**
	 * 判断是否拥有城市列表
	 * 
	 * @return
	 */
	public boolean hasCitys() {
		boolean isFlag = false;
		SQLiteDatabase db = mCityDb.getReadableDatabase();
		db.beginTransaction();
		Cursor cursor = db.rawQuery("SELECT * FROM citytable", new String[] {});
		// True when the table holds at least one city.
		if(cursor.getCount()>0){
			isFlag = true;
		}
		cursor.close();
		db.endTransaction();
		db.close();
		return isFlag;
	}
}
