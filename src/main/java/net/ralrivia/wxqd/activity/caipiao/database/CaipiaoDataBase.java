/*
 * Stores one version string per user id in the caipiao_version table through a DatabaseHelper.
 * open must be called first, because it sets the shared dataBase handle that every read and write
 * uses, and close releases both that handle and the helper. A save updates the uid's row when one
 * exists and inserts one otherwise.
 */
package net.ralrivia.wxqd.activity.caipiao.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.ralrivia.wxqd.activity.util.LogUtill;

public class CaipiaoDataBase {

	/**
	 * Null until open() runs, so any query, update or delete made before open throws a
	 * NullPointerException.
	 */
	SQLiteDatabase				dataBase;

	private DatabaseHelper		mCaiDb;	//数据库帮助类

	public CaipiaoDataBase(Context ctx)
	{
		mCaiDb = new DatabaseHelper(ctx);
	}

	
	public void open()
	{
		dataBase = mCaiDb.getWritableDatabase();

	}
	
	public void close()
	{
		dataBase.close();
		mCaiDb.close();
	}
	/**
	 * Checks for an existing row first, so each uid keeps one row through repeated saves; failures
	 * are only logged and never reach the caller.
	 */
	public void saveOrUpdateCaipiaoVersion(String uId, String version)
	{
		ContentValues cv = new ContentValues();
		cv.put("uid", uId);
		cv.put("version", version);

		Cursor cursor = null;
		try
		{
			cursor = dataBase.query(true, "caipiao_version", null, "uid=?", new String[] { uId }, null, null, null, null);

			if (cursor != null && cursor.getCount() > 0)
			{
				dataBase.update("caipiao_version", cv, "uid=?", new String[] { uId });
			}
			else
			{
				dataBase.insert("caipiao_version", null, cv);
			}
		}
		catch (Exception e)
		{
			LogUtill.i("saveOrUpdateCaipiaoVersion err:" + e);
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

	/**
	 * True only when at least one row matched the uid.
	 */
	public boolean deleteCaipiaoVersion(String uid)
	{
		int delResult = dataBase.delete("caipiao_version", "uid=?", new String[] { uid });
		if (delResult > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * Reads every matching row and keeps the last one's version, or returns an empty string when
	 * the uid has no row.
	 */
	public String getCaipiaoVersion(String uId){
		String version=""; 
		Cursor cursor = dataBase.query(true, "caipiao_version", null, "uid=?", new String[] { uId }, null, null, null, null);
		while(cursor.moveToNext()){

			version=cursor.getString(cursor.getColumnIndex("version"));
		}
		cursor.close();
		return version; 
	}
}
