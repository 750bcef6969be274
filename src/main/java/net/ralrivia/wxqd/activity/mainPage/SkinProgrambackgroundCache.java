/*
 * Keeps per-ID lists of background entries (two image strings and RGBA color strings) in a SQLite
 * table, reached through SQLiteAccessHelper with the stored Context on each call. insterData uses
 * isCache to decide whether to delete the ID's old rows, then appends the new list with tag 1.
 * querrByall rebuilds entry objects from the rows. The single-column getters filter only by ID and
 * return the value of the last matching row, or null when there is none.
 */
package net.ralrivia.wxqd.activity.mainPage;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.util.SQLiteAccessHelper;

public class SkinProgrambackgroundCache {
	/**背景 的表名*/
	public static final String GEN_SKIN_Programbackground_TABLE_NAME = "T_SkinProgrambackgroundCache";
	
	/**
	 * Schema shared by all queries here. Unlike the icon table, it has two image columns and no
	 * title, so lookups can only filter by ID.
	 */
	public static final String  CREATE_SKIN_Programbackground_TABLE = "CREATE TABLE IF NOT EXISTS "+GEN_SKIN_Programbackground_TABLE_NAME +"("
	+"PID INTEGER PRIMARY KEY AUTOINCREMENT," 
	+"F_ID TEXT," 
	+"F_Image4 TEXT,"
	+"F_Image5 TEXT," 
	+"F_Red TEXT," 
	+"F_Green TEXT," 
	+"F_Blue TEXT," 
	+"F_Alpha TEXT," 
	+"F_Tag TEXT"
	+")";
	
	/**
	 * Held only to reach SQLiteAccessHelper.getInstance in each method.
	 */
	Context context;
	
	public  SkinProgrambackgroundCache(Context context){
		this.context=context;
		
	}
	/**
	 * 插入数据。
	 */
	public  void insterData(List<SkinProgrambackgroundImpl> mDataList,String ID){
		if(isCache(ID)==1){
			// Unlike the icon cache, this delete ignores F_Tag, so every row of the ID goes
			// whatever its tag. An empty list still clears the ID, and a null list throws only
			// after this delete has run.
			SQLiteAccessHelper.getInstance(context).execSQL("delete FROM "+GEN_SKIN_Programbackground_TABLE_NAME+" where F_ID=?", new Object[]{ID});
		}
		String strSql ="INSERT OR REPLACE INTO "+GEN_SKIN_Programbackground_TABLE_NAME+"(F_ID,F_Image4,F_Image5,F_Red,F_Green,F_Blue,F_Alpha,F_Tag)VALUES(?,?,?,?,?,?,?,?)";
		if(mDataList.size()!=0){
			for(int i=0,j=mDataList.size();i<j;i++ ){
				SkinProgrambackgroundImpl data=mDataList.get(i);
				// Each item becomes one new row tagged "1". With PID as the only key, INSERT OR
				// REPLACE acts as a plain insert here.
				SQLiteAccessHelper.getInstance(context).execSQL(strSql,new Object[]{ID,data.getImage4(),data.getImage5(),data.getRed(),data.getGreen(),data.getBlue(),data.getAlpha(),"1"});
				
				
			}
		}
		
	}
	
	/**
	 *判断缓存看该数据在不在,-1表示不存在，1表示存在
	 */
	
	public int isCache(String ID){
		int isCache=-1;
		String strSql = "SELECT F_ID FROM "+ GEN_SKIN_Programbackground_TABLE_NAME+" where F_ID=?";
		Cursor cursor=SQLiteAccessHelper.getInstance(context).rawQuery(strSql, new String[]{ID});
		// Count only: 1 for any match and -1 otherwise. The cursor is closed on both paths.
		if(cursor.getCount() > 0){
			isCache=1;
			cursor.close();
		}else {
			isCache=-1;
			cursor.close();
		}
		return isCache;
	}
	
	/**
	 * 查找所有的数据。
	 */	
	public List<SkinProgrambackgroundImpl> querrByall(String ID){
		String strSql = "SELECT * FROM "+GEN_SKIN_Programbackground_TABLE_NAME+" where F_ID=?";
		List<SkinProgrambackgroundImpl> mdataList = new ArrayList<SkinProgrambackgroundImpl>();
		
	
		Cursor cur = SQLiteAccessHelper.getInstance(context).rawQuery(strSql.toString(), new String[]{ID});

		// An empty result skips the loop and returns an empty list. PID, F_ID and F_Tag are not
		// copied into the entries.
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			SkinProgrambackgroundImpl data = new SkinProgrambackgroundImpl();
			
			data.setImage4(cur.getString(cur.getColumnIndex("F_Image4")));//背景图
			data.setImage5(cur.getString(cur.getColumnIndex("F_Image5")));//选中背景图
		
			data.setAlpha(cur.getString(cur.getColumnIndex("F_Alpha")));//A
			data.setBlue(cur.getString(cur.getColumnIndex("F_Blue")));//B
			data.setGreen(cur.getString(cur.getColumnIndex("F_Green")));//G
			data.setRed(cur.getString(cur.getColumnIndex("F_Red")));//R
			
			mdataList.add(data);
			cur.moveToNext();						
		}
		
		if (!cur.isClosed()) {
			cur.close();
		}
		return mdataList;
	}
	
	 /**
	   * 根据Id查找数据
	   * 返回背景图
	   */
	  public String querrByImage(String ID){
		  String temp = null;
		
		  // Only F_Image4 is returned here; F_Image5 is read only by querrByall.
		  String strSql = "SELECT F_Image4 FROM "+GEN_SKIN_Programbackground_TABLE_NAME+" where F_ID=?";
		
		  Cursor cur =SQLiteAccessHelper.getInstance(context).rawQuery(strSql.toString(), new String[]{ID});
		  cur.moveToFirst();
			// Last match wins: with rows X then Y for the ID, Y's image is returned. With no rows,
			// the result is null.
			while (!cur.isAfterLast()) {
			  temp=cur.getString(cur.getColumnIndex("F_Image4"));
				
			 cur.moveToNext();						
			}	
			if (!cur.isClosed()) {
				cur.close();
			}
		  return temp;
	  }
	  
	  /**
	   * 根据Id查找数据
	   * 背景R
	   */
	  public String querrByRed(String ID){
		  String temp = null;
		
		  // With no title filter, this reads the color of whatever row comes last for the ID, not
		  // of a chosen entry.
		  String strSql = "SELECT F_Red FROM "+GEN_SKIN_Programbackground_TABLE_NAME+" where F_ID=?";
		  
		  Cursor cur = SQLiteAccessHelper.getInstance(context).rawQuery(strSql.toString(), new String[]{ID});
		  cur.moveToFirst();
			while (!cur.isAfterLast()) {
			 temp=cur.getString(cur.getColumnIndex("F_Red"));
				
			 cur.moveToNext();						
			}	
			if (!cur.isClosed()) {
				cur.close();
			}
			return temp;
	  }
	  
	  /**
	   * 根据Id查找数据
	   * 背景 G
	   */
	  public String querrByGreen(String ID){
		  String temp = null;
		
		  String strSql = "SELECT F_Green FROM "+GEN_SKIN_Programbackground_TABLE_NAME+" where F_ID=?";
		  
		  // Same last-row-wins lookup as querrByRed, for the green column.
		  Cursor cur = SQLiteAccessHelper.getInstance(context).rawQuery(strSql.toString(), new String[]{ID});
		  cur.moveToFirst();
			while (!cur.isAfterLast()) {
			  temp=cur.getString(cur.getColumnIndex("F_Green"));
				
			 cur.moveToNext();						
			}	
			if (!cur.isClosed()) {
				cur.close();
			}
			return temp;
	  }
	  /**
	   * 根据Id查找数据
	   * 背景B
	   */
	  public String querrByBlue(String ID){
		  String temp = null;
		
		  String strSql = "SELECT F_Blue FROM "+GEN_SKIN_Programbackground_TABLE_NAME+" where F_ID=?";
		  // Same last-row-wins lookup, for the blue column.
		  Cursor cur = SQLiteAccessHelper.getInstance(context).rawQuery(strSql.toString(), new String[]{ID});
		  cur.moveToFirst();
			while (!cur.isAfterLast()) {
			 temp=cur.getString(cur.getColumnIndex("F_Blue"));
				
			 cur.moveToNext();						
			}	
			if (!cur.isClosed()) {
				cur.close();
			}
			return temp;
	  }
	  /**
	   * 根据Id查找数据
	   * 背景A
	   */
	  public String querrByAlpha(String ID){
		  String temp = null;
		
		  String strSql = "SELECT F_Alpha FROM "+GEN_SKIN_Programbackground_TABLE_NAME+" where F_ID=?";
		  // Same last-row-wins lookup, for the alpha column.
		  Cursor cur = SQLiteAccessHelper.getInstance(context).rawQuery(strSql.toString(), new String[]{ID});
		  cur.moveToFirst();
			while (!cur.isAfterLast()) {
			 temp=cur.getString(cur.getColumnIndex("F_Alpha"));
				
			 cur.moveToNext();						
			}	
			if (!cur.isClosed()) {
				cur.close();
			}
			return temp;
	  }
	  
	  /**
	   * 清空所有的数据
	   */
	  public  void delContonData(){
		// Deletes tag-1 rows of every ID. Since insterData always writes tag "1", this empties
		// everything it stored.
		String delstrSql ="delete FROM "+GEN_SKIN_Programbackground_TABLE_NAME+" where F_Tag=1";
		SQLiteAccessHelper.getInstance(context).execSQL(delstrSql);
	  }

}
