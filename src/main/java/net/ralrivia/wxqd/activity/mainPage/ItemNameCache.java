/*
 * Caches a list of names in the T_ItemNameCache SQLite table through the SQLiteAccessHelper
 * singleton. insterData clears the rows tagged F_ID "1" and writes the new list with that tag.
 * queryAll reads every F_Name back in row order, and isCache reports whether one fixed name is
 * present.
 */
package net.ralrivia.wxqd.activity.mainPage;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.util.SQLiteAccessHelper;

public class ItemNameCache {
	
	public static final String GEN_ItemName_TABLE_NAME = "T_ItemNameCache"; // 表名	
	/**
	 * PID is generated on insert, so repeated names in a list are stored as separate rows rather
	 * than replacing each other.
	 */
	public static final String CREATE_ItemName_TABLE = "CREATE TABLE IF NOT EXISTS " + GEN_ItemName_TABLE_NAME
			+ "(PID INTEGER PRIMARY KEY AUTOINCREMENT," 
			+ "F_Name TEXT,"
			+ "F_ID TEXT" 
			+ ")";
	
	/**上下文信息*/
	Context context;
	public ItemNameCache(Context context) {
		this.context = context;
	}
	
	/**
	 * 插入数据
	 * @param e_INFOMATION
	 */
	public void insterData(List<String> e_INFOMATION){
		
		// The new list replaces whatever the table holds.
		delContonData();
		String strSql = "INSERT OR REPLACE INTO " + GEN_ItemName_TABLE_NAME+"(F_Name,F_ID)"+"VALUES(?,?)";
		// An empty list leaves the table empty.
		if (e_INFOMATION.size() != 0) {
			for (int i = 0; i < e_INFOMATION.size(); i++) {
				String temp=e_INFOMATION.get(i).toString();
				// Every row gets F_ID "1", which is the tag delContonData matches when it clears
				// the table.
				SQLiteAccessHelper.getInstance(context).execSQL(strSql, new Object[]{temp,"1"});
			}
		}
	}
	
	
	
	/**
	 * 判断栏目名称是否已缓存
	 */
	public int isCache(){
		// Returns 1 when at least one row has F_Name equal to the fixed literal below, otherwise
		// -1. The cursor is closed on both paths.
		int result=1;
		String strSql = "SELECT F_Name FROM "+GEN_ItemName_TABLE_NAME+" where F_Name=?";
		 Cursor aa=SQLiteAccessHelper.getInstance(context).rawQuery(strSql, new String[] { "资讯" });
		 if(aa.getCount()>0){
			 aa.close();
		 }else{
			 aa.close();
			result=-1;
		 }
		
		return result;
	}
	
	/**
	 * 查询栏目名称缓存
	 */
	public ArrayList<String> queryAll() {
		String strSql = "SELECT * FROM "+GEN_ItemName_TABLE_NAME;
		ArrayList<String> list = new ArrayList<String>();
		Cursor cur =  SQLiteAccessHelper.getInstance(context).rawQuery(strSql.toString());
		// On an empty table, moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			// String.valueOf turns a null F_Name into the text "null" instead of adding a null
			// element.
			StringBuilder sb = new StringBuilder(String.valueOf(cur.getString(cur.getColumnIndex("F_Name")))); 
			list.add(sb.toString());
			cur.moveToNext();
		}
		if (!cur.isClosed()) {
			cur.close();
			
		}
		return list;
	}
	
	/**
	 * 清空栏目名称缓存
	 */
	public void delContonData(){	
		// F_ID is a TEXT column, so SQLite compares it with 1 as text and removes the rows written
		// as "1".
		String delstrSql = "delete FROM " + GEN_ItemName_TABLE_NAME + " where F_ID=1";
		SQLiteAccessHelper.getInstance(context).execSQL(delstrSql);
	}
}
