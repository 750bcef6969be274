/*
 * Keeps a small SQLite table, through the shared SQLiteAccessHelper, of rows keyed by an F_PID
 * string, each with a name and a down-tag. Every write stores F_TAG as "1", so isCache reports
 * whether any row exists and delContonData clears all of them. Each query method opens a cursor on
 * a single-column match and walks every row. It returns the value from the last matching row, or
 * null when nothing matches.
 */
package net.ralrivia.wxqd.activity.setting;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import net.ralrivia.wxqd.activity.util.SQLiteAccessHelper;

public class PifuUesrTagCache {
	
	public static final String GEN_PifuUesrTag_TABLE_NAME = "T_PifuUesrTagCache";
     	
	/**
	 * PID is the only key and F_PID has no unique constraint. So INSERT OR REPLACE never finds a
	 * conflict, and repeated inserts for one pid add more rows.
	 */
	public static final String CREATE_PifuUesrTag_TABLE = "CREATE TABLE IF NOT EXISTS "+GEN_PifuUesrTag_TABLE_NAME
     		+"(PID INTEGER PRIMARY KEY AUTOINCREMENT,"
     		+"F_PID TEXT,"
     		+"F_TAG TEXT,"
     		+"F_Name TEXT,"
     		+"F_DownTag TEXT"
     		+")";  
     /**
      * 构造函数
      * @param context
      */
	 Context context;
	 public PifuUesrTagCache(Context context) {
		  this.context=context;
	 }
	 
	 public void insterData(String pid,String Tag,String Name){
		  // The Tag argument is written to F_DownTag, while F_TAG is fixed to "1".
		  String strSql = "INSERT OR REPLACE INTO "+GEN_PifuUesrTag_TABLE_NAME+"(F_PID,F_TAG,F_Name,F_DownTag)"+"VALUES(?,?,?,?)";
			Log.e("AAAAAAFFFF-->", " insterData---types------------->"+pid);
			SQLiteAccessHelper.getInstance(context).execSQL(strSql, 
					new Object[]{pid,"1",Name,Tag});
	 }
	 
	 /**
	  * Returns 1 when at least one row has F_TAG "1", and -1 otherwise. The cursor is closed on
	  * both paths.
	  */
	 public int isCache(){
		  int aa=-1;
		  String strSql="SELECT * FROM "+GEN_PifuUesrTag_TABLE_NAME+" where F_TAG=?";
		  Cursor cur = SQLiteAccessHelper.getInstance(context).rawQuery(strSql, new String[]{"1"});
		  if(cur.getCount()>0){
		  aa=1;
			  cur.close();
		   
		  }else{
		  	cur.close();
		  }
		 return aa; 
	 }
	 
	 public void updateData(String pid,String Tag,String Name){
		 // Deleting by pid first leaves exactly one row for that pid once the insert runs.
		 String delstrSql="delete FROM "+GEN_PifuUesrTag_TABLE_NAME+" where F_PID=?";
		 SQLiteAccessHelper.getInstance(context).execSQL(delstrSql, 
				 new Object[]{pid});
		 String strSql = "INSERT OR REPLACE INTO "+GEN_PifuUesrTag_TABLE_NAME+"(F_PID,F_TAG,F_Name,F_DownTag)"+"VALUES(?,?,?,?)";
			SQLiteAccessHelper.getInstance(context).execSQL(strSql, 
					new Object[]{pid,"1",Name,Tag});
	 }
	 
	 public void delByPid(String pid){
		 String delstrSql="delete FROM "+GEN_PifuUesrTag_TABLE_NAME+" where F_PID=?";
		 SQLiteAccessHelper.getInstance(context).execSQL(delstrSql, 
				 new Object[]{pid});
	 }

	 /**
	  * Matches on F_PID and returns that same column. The result is therefore pid itself when a
	  * row exists, or null when none does.
	  */
	 public String querrByall(String pid){
	        String strSql = "SELECT * FROM "+GEN_PifuUesrTag_TABLE_NAME+" where F_PID=?";
	         String temp =null;
	         Cursor cur = SQLiteAccessHelper.getInstance(context).rawQuery(strSql
	                                .toString(), new String[]{pid});
			
	         cur.moveToFirst();           
	         while (cur.isAfterLast() == false) {
	               temp = cur
			                         .getString(cur
									                                .getColumnIndex("F_PID"));
	                cur.moveToNext();
	          }
	         if(!cur.isClosed())
	         {
	        	 cur.close();
	         }
			
			 return temp;
			
	   }	 
	 
	 public String querrByName(String downTag){
	        String strSql = "SELECT F_Name FROM "+GEN_PifuUesrTag_TABLE_NAME+" where F_DownTag=?";
	         String temp =null;
	         Cursor cur = SQLiteAccessHelper.getInstance(context).rawQuery(strSql
	                                .toString(), new String[]{downTag});
			
	         cur.moveToFirst();           
	         while (cur.isAfterLast() == false) {
	               temp = cur
			                         .getString(cur
									                                .getColumnIndex("F_Name"));
	                cur.moveToNext();
	          }
	         if(!cur.isClosed())
	         {
	        	 cur.close();
	         }
			
			 return temp;
			
	   }
	 
	 public String querrByPid(String PID){
	        // Despite the parameter name, the argument is matched against F_DownTag. The F_PID of
	        // the last matching row is returned.
	        String strSql = "SELECT F_PID FROM "+GEN_PifuUesrTag_TABLE_NAME+" where F_DownTag=?";
	         String temp =null;
	         Cursor cur = SQLiteAccessHelper.getInstance(context).rawQuery(strSql
	                                .toString(), new String[]{PID});
			
	         cur.moveToFirst();           
	         while (cur.isAfterLast() == false) {
	               temp = cur
			                         .getString(cur
									                                .getColumnIndex("F_PID"));
	                cur.moveToNext();
	          }
	         if(!cur.isClosed())
	         {
	        	 cur.close();
	         }
			
			 return temp;
			
	   }
	 
	 public String dowTag(String pid){
	        String strSql = "SELECT F_DownTag FROM "+GEN_PifuUesrTag_TABLE_NAME+" where F_PID=?";
	         String temp =null;
	         Cursor cur = SQLiteAccessHelper.getInstance(context).rawQuery(strSql
	                                .toString(), new String[]{pid});
			
	         cur.moveToFirst();           
	         while (cur.isAfterLast() == false) {
	               temp = cur
			                         .getString(cur
									                                .getColumnIndex("F_DownTag"));
	                cur.moveToNext();
	          }
	         if(!cur.isClosed())
	         {
	        	 cur.close();
	         }
			
			 return temp;
			
	   }

     public void delContonData() {
    	 // F_TAG has text affinity, so SQLite compares the literal 1 as the text "1". This removes
    	 // every row inserted by this class.
    	 String delstrSql="delete FROM "+GEN_PifuUesrTag_TABLE_NAME+" where F_TAG=1";
		 SQLiteAccessHelper.getInstance(context).execSQL(delstrSql);
  	}
}
