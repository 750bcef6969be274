/*
 * Caches skin entries in the T_SKINCache SQLite table through the SQLiteAccessHelper singleton.
 * insterSkin deletes the rows tagged F_Tag "1" and stores the new list with that tag. queryAll
 * rebuilds SkinImpl objects from every row, and isCache checks for a row whose F_ID is "3".
 */
package net.ralrivia.wxqd.activity.mainPage;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.util.SQLiteAccessHelper;

public class SkinListCache {
	
	public static final String GEN_SKIN_TABLE_NAME = "T_SKINCache"; // 表名	
	/**
	 * F_Tag marks the rows that delContonData may remove; queryAll does not read it back.
	 */
	public static final String CREATE_SKIN_TABLE = "CREATE TABLE IF NOT EXISTS " + GEN_SKIN_TABLE_NAME
			+ "(PID INTEGER PRIMARY KEY AUTOINCREMENT," 
			+ "F_ID TEXT,"
			+ "F_Name TEXT,"
			+ "F_ImageUrl TEXT," 
			+ "F_Tag TEXT" 
			+ ")";
	
	/**上下文信息*/
	Context context;
	public SkinListCache(Context context) {
		this.context = context;
	}
	
	/**
	 * 插入皮肤缓存
	 * @param e_INFOMATION
	 * @throws SQLException
	 */
	public void insterSkin(List<SkinImpl> e_INFOMATION) throws SQLException{
		
		// The new list replaces the cached skins.
		delContonData();
		String strSql = "INSERT OR REPLACE INTO " + GEN_SKIN_TABLE_NAME+"(F_ID,F_Name,F_ImageUrl,F_Tag)"+"VALUES(?,?,?,?)";
		// An empty list leaves the table empty.
		if (e_INFOMATION.size() != 0) {
			for (int i = 0; i < e_INFOMATION.size(); i++) {
				SkinImpl data=e_INFOMATION.get(i);
				// getPid is stored in F_ID, and every row is tagged "1" in F_Tag.
				SQLiteAccessHelper.getInstance(context).execSQL(strSql, new Object[]{data.getPid(),data.getName(),data.getImage(),"1"});
			}
		}
	}
	
	
	
	/**
	 * 判断皮肤是否已缓存
	 */
	public int isCache(){
		// Returns 1 if a row with F_ID "3" exists, otherwise -1. The cursor is closed either way.
		int result=1;
		String strSql = "SELECT F_ID FROM "+GEN_SKIN_TABLE_NAME+" where F_ID=?";
		Cursor aa=SQLiteAccessHelper.getInstance(context).rawQuery(strSql, new String[] { "3" });
		 if(aa.getCount()>0){
			 aa.close();
		 }else{
			 aa.close();
			result=-1;
		 }
		
		return result;
	}
	
	/**
	 * 查询皮肤缓存
	 */
	public List<SkinImpl> queryAll() {
		String strSql = "SELECT * FROM "+GEN_SKIN_TABLE_NAME;
		List<SkinImpl> list = new ArrayList<SkinImpl>();
		Cursor cur =  SQLiteAccessHelper.getInstance(context).rawQuery(strSql.toString());
		// An empty table makes isAfterLast true at once, which gives an empty list.
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			SkinImpl data = new SkinImpl();
			// F_ID is read back into the pid field, mirroring the column order used by insterSkin.
			data.setPid(cur.getString(cur.getColumnIndex("F_ID")));
			data.setImage( cur.getString(cur.getColumnIndex("F_ImageUrl")));
			data.setName(cur.getString(cur.getColumnIndex("F_Name")));
			list.add(data);
			cur.moveToNext();
		}
		if (!cur.isClosed()) {
			cur.close();
			
		}
		return list;
	}
	
	/**
	 * 清空皮肤缓存
	 */
	public void delContonData(){	
		// F_Tag is a TEXT column, so the integer 1 is compared as text and matches the "1" tag
		// written by insterSkin.
		String delstrSql = "delete FROM " + GEN_SKIN_TABLE_NAME + " where F_Tag=1";
		SQLiteAccessHelper.getInstance(context).execSQL(delstrSql);
	}
}
