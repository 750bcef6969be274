/*
 * Stores and reads per-ID lists of icon entries (image, title and RGBA color strings) in one
 * SQLite table. Every method reaches the database through SQLiteAccessHelper.getInstance with the
 * stored Context. insterData calls isCache to decide whether to delete the ID's tag-1 rows before
 * appending the new list, so a write replaces that list rather than growing it. querrByall
 * rebuilds entry objects from the rows. The single-column getters return the value of the last
 * matching row, and the color getters only look at rows whose title is the fixed value in their
 * queries.
 */
package net.ralrivia.wxqd.activity.mainPage;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.util.SQLiteAccessHelper;

/**
 * 首页图片文字缓存。
 *
 */
public class SkinProgramIconCache {
	/**图片文字 的表名  */
	public static final String GEN_SKIN_ProgramIcon_TABLE_NAME = "T_SkinProgramIconCache";
	
	/**
	 * Schema used by every query here. PID is the only key, so the INSERT OR REPLACE in insterData
	 * meets no conflict on the supplied columns and each call adds new rows.
	 */
	public static final String  CREATE_SKIN_ProgramIcon_TABLE = "CREATE TABLE IF NOT EXISTS "+GEN_SKIN_ProgramIcon_TABLE_NAME +"("
	+"PID INTEGER PRIMARY KEY AUTOINCREMENT," 
	+"F_ID TEXT," 
	+"F_Image TEXT," 
	+"F_Title TEXT," 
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
	public  SkinProgramIconCache(Context context){
		
		this.context=context;
	
	}
	
	/**
	 * Replaces the cached rows for ID. If ID already has rows, this ID's rows with F_Tag 1 are
	 * deleted first; rows of other IDs are kept. An empty
	 * list still triggers that delete and then inserts nothing. A null list throws.
	 */
	public  void insterData(List<SkinProgramIconImpl> mDataList,String ID){
		
		
		// Example: if ID "a" has three rows, all tagged 1 by an earlier insterData, the delete
		// empties it, and a two-item list then leaves exactly two rows for querrByall to return.
		if(isCache(ID)==1){
			
			SQLiteAccessHelper.getInstance(context).execSQL("delete FROM "+GEN_SKIN_ProgramIcon_TABLE_NAME+" where F_ID=? and F_Tag=1", new Object[]{ID});
		}
		String strSql ="INSERT OR REPLACE INTO "+GEN_SKIN_ProgramIcon_TABLE_NAME+"(F_ID,F_Image,F_Title,F_Red,F_Green,F_Blue,F_Alpha,F_Tag)VALUES(?,?,?,?,?,?,?,?)";
		if(mDataList.size()!=0){
			for(int i=0,j=mDataList.size();i<j;i++ ){
				SkinProgramIconImpl data=mDataList.get(i);
				// Every row gets tag "1", which is what the delete above and delContonData match
				// on. F_ID comes from the argument, not from the item.
				SQLiteAccessHelper.getInstance(context).execSQL(strSql,new Object[]{ID,data.getImage(),data.getTitle(),data.getRed(),data.getGreen(),data.getBlue(),data.getAlpha(),"1"});
				
				
			}
		}
		
	}
	/**
	 *判断缓存看该数据在不在,-1表示不存在，1表示存在
	 */
	
	public int isCache(String ID){
		int isCache=-1;
		String strSql = "SELECT F_ID FROM "+ GEN_SKIN_ProgramIcon_TABLE_NAME+" where F_ID=?";
		// Only the row count matters: any match gives 1 and none gives -1. The cursor is closed in
		// both branches.
		Cursor cursor=SQLiteAccessHelper.getInstance(context).rawQuery(strSql, new String[]{ID});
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
	public List<SkinProgramIconImpl> querrByall(String ID){
		String strSql = "SELECT * FROM "+GEN_SKIN_ProgramIcon_TABLE_NAME+" where F_ID=?";
		
		List<SkinProgramIconImpl> mdataList = new ArrayList<SkinProgramIconImpl>();
		
	
		Cursor cur = SQLiteAccessHelper.getInstance(context).rawQuery(strSql.toString(), new String[]{ID});

		
		// On an empty result moveToFirst fails and isAfterLast is true, so the loop is skipped and
		// an empty list, not null, is returned.
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			// PID, F_ID and F_Tag are not copied into the entry.
			SkinProgramIconImpl data = new SkinProgramIconImpl();
			
			data.setImage(cur.getString(cur.getColumnIndex("F_Image")));//背景图
			data.setTitle(cur.getString(cur.getColumnIndex("F_Title")));//标题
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
	   * 根据Id和标题查找图片
	   */
	  public String querrByIcon(String ID,String Title){
		  String temp = null;
		
		  String strSql = "SELECT F_Image FROM "+GEN_SKIN_ProgramIcon_TABLE_NAME+" where F_ID=? and F_Title=?";
		
		  Cursor cur =SQLiteAccessHelper.getInstance(context).rawQuery(strSql.toString(), new String[]{ID,Title});
		  cur.moveToFirst();
			// The loop overwrites temp for each match, so with duplicate ID and title rows the
			// last row read wins. With no match, null is returned.
			while (!cur.isAfterLast()) {
			  temp=cur.getString(cur.getColumnIndex("F_Image"));
				
			 cur.moveToNext();						
			}	
			if (!cur.isClosed()) {
				cur.close();
			}
		  return temp;
	  }
	  
	  /**
	   * 根据Id查找数据
	   * 字体背景R
	   */
	  public String querrByRed(String ID){
		  String temp = null;
		
		  String strSql = "SELECT F_Red FROM "+GEN_SKIN_ProgramIcon_TABLE_NAME+" where F_ID=? and F_Title=?";
		  
		  // The title is fixed rather than a parameter, so the color comes only from the ID's
		  // entry with that title. As in querrByIcon, the last match wins and no match gives null.
		  Cursor cur = SQLiteAccessHelper.getInstance(context).rawQuery(strSql.toString(), new String[]{ID,"资讯"});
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
	   * 字体背景 G
	   */
	  public String querrByGreen(String ID){
		  String temp = null;
		
		  String strSql = "SELECT F_Green FROM "+GEN_SKIN_ProgramIcon_TABLE_NAME+" where F_ID=?  and F_Title=?";
		  // Same lookup as querrByRed, for the green column and with the same fixed title filter.
		  Cursor cur = SQLiteAccessHelper.getInstance(context).rawQuery(strSql.toString(), new String[]{ID,"资讯"});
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
	   * 字体背景B
	   */
	  public String querrByBlue(String ID){
		  String temp = null;
		
		  String strSql = "SELECT F_Blue FROM "+GEN_SKIN_ProgramIcon_TABLE_NAME+" where F_ID=?  and F_Title=?";
		
		  // Same fixed-title lookup, for the blue column.
		  Cursor cur = SQLiteAccessHelper.getInstance(context).rawQuery(strSql.toString(), new String[]{ID,"资讯"});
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
	   * 字体背景A
	   */
	  public String querrByAlpha(String ID){
		  String temp = null;
		
		  String strSql = "SELECT F_Alpha FROM "+GEN_SKIN_ProgramIcon_TABLE_NAME+" where F_ID=? and F_Title=?";
		  // Same fixed-title lookup, for the alpha column.
		  Cursor cur = SQLiteAccessHelper.getInstance(context).rawQuery(strSql.toString(), new String[]{ID,"资讯"});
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
		// Matches tag 1 for all IDs at once, which covers every row insterData writes. Rows stored
		// with any other tag stay.
		String delstrSql ="delete FROM "+GEN_SKIN_ProgramIcon_TABLE_NAME+" where F_Tag=1";
		SQLiteAccessHelper.getInstance(context).execSQL(delstrSql);
	  }
}
