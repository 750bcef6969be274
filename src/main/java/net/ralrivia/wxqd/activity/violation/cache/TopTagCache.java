/*
 * Keeps a local SQLite table of saved records, one row per record with a type code, and mirrors
 * adds and single-record deletes to a remote service. Every method fetches the shared
 * SQLiteAccessHelper through the stored Context, runs raw SQL and, for queries, reads a Cursor
 * into a count or a list of MainTopTagImpl. The local write happens first on the calling thread.
 * The matching RestService call then runs on a new background thread, so callers never wait for it
 * or see its outcome. Lookup and delete values are quoted into the SQL text through escape, while
 * inserts use bound parameters.
 */
package net.ralrivia.wxqd.activity.violation.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.util.SQLiteAccessHelper;
import net.ralrivia.wxqd.activity.violation.entity.MainTopTagImpl;
import net.ralrivia.wxqd.activity.violation.util.RestService;

public class TopTagCache {
	
	public static final String GEN_TopTag_TABLE_NAME = "T_TopTag";
	/**
	 * IF NOT EXISTS means running this again keeps an existing table and its rows. PID is assigned
	 * by SQLite and grows with each insert, which is what the descending order in queryAll relies
	 * on.
	 */
	public  static final String CREATE_TopTag_TABLE = 
			"CREATE TABLE IF NOT EXISTS "
					+GEN_TopTag_TABLE_NAME+
					"("
					+ "PID INTEGER PRIMARY KEY AUTOINCREMENT,"
					+"F_TYPE TEXT,"						//记录类型，1驾照记录、2车辆记录
					+"F_JSZH TEXT,"
					+"F_DABH TEXT,"
					+"F_XM TEXT,"
					+"F_ZJCX TEXT,"
					+"F_YXQZ TEXT,"
					+"F_CLSBDH TEXT,"
					+"F_CLPP1 TEXT,"
					+"F_imageUrl TEXT,"
					+"F_HPHM TEXT,"
					+"F_Tag TEXT"
					+")";
	/**
	 * Used only to look up SQLiteAccessHelper.getInstance on each call; this object holds no
	 * connection of its own.
	 */
	Context context;
	public TopTagCache(Context context) {
		this.context = context;
	}
	/**
	 * Adds a row from impl with F_Tag fixed to "1", then sends the same record to the server. PID
	 * is left to SQLite and is the only unique key, so OR REPLACE never finds a conflict and each
	 * call adds a new row, even for a repeated record. If execSQL throws, the method exits before
	 * the thread starts, so nothing is sent.
	 */
	public void insterData(final MainTopTagImpl impl) throws SQLException{
		String strSql = "INSERT OR REPLACE INTO "+GEN_TopTag_TABLE_NAME+"(F_TYPE,F_JSZH,F_DABH,F_XM,F_ZJCX,F_YXQZ,F_CLSBDH,F_CLPP1,F_imageUrl,F_HPHM,F_Tag)VALUES(?,?,?,?,?,?,?,?,?,?,?)";
		SQLiteAccessHelper.getInstance(context).execSQL(strSql,
				new Object[]{
				impl.getTYPE(),
				impl.getJSZH(),
				impl.getDABH(),
				impl.getXM(),
				impl.getZJCX(),
				impl.getYXQZ(),
				impl.getCLSBDH(),
				impl.getCLPP1(),
				impl.getImageUrl(),
				impl.getHPHM(),
				"1"
				}
		);
		//同时提交到服务器
		new Thread(new Runnable() {
			// Chooses the server call by TYPE. "1" sends the five fields through createlicence,
			// and "2" sends HPHM, CLSBDH, the split CLPP1 and the image URL through createcar. Any
			// other type is stored locally only. Nothing in this thread touches the local row.
			public void run() {
				if(impl.getTYPE().equals("1")){
					RestService.createlicence(impl.getJSZH(), impl.getDABH(), impl.getXM(), impl.getZJCX(), impl.getYXQZ());
				}
				else if(impl.getTYPE().equals("2")){
					// CLPP1 is brand and model joined by a hyphen: "A-B" gives cx[0] = "A" and
					// cx[1] = "B". A name without one (e.g. "其它车型") goes as the brand alone.
					String cx[] = (impl.getCLPP1() == null ? "" : impl.getCLPP1()).split("-", 2);
					// A null CLPP1 becomes "", which splits to [""], so both brand and model go
					// out as empty strings.
					RestService.createcar(impl.getHPHM(), impl.getCLSBDH(), cx[0], cx.length > 1 ? cx[1] : "", impl.getImageUrl());
				}
			}
		}).start();
		
	}
	/**
	 * 查看类型为0的记录数
	 */
	public int getType_0(){
		// Counts by loading every matching row and reading getCount. F_TYPE is TEXT, so only the
		// string '0' matches, and rows get it only when impl.getTYPE() returned "0" at insert.
		String strSql = "SELECT * FROM "+GEN_TopTag_TABLE_NAME+" where F_TYPE='0'";
		Cursor aa = SQLiteAccessHelper.getInstance(context).rawQuery(strSql.toString());
		int count =aa.getCount();
		// The count is read before close because a closed Cursor can no longer be queried.
		aa.close();   
		return count;
		
	}
	/**
	 * 判断是否有缓存
	 */
	public int isCache(){
	
		// Returns the total row count across all types rather than a flag; 0 means the table is
		// empty.
		String strSql = "SELECT * FROM "+GEN_TopTag_TABLE_NAME;
		Cursor aa = SQLiteAccessHelper.getInstance(context).rawQuery(strSql.toString());
		int count =aa.getCount();
		aa.close();   
		return count;
	}
	/**
	 * 查看类型为1的记录数
	 */
	
	public int getType_1(){
		// Matches F_TYPE '1', the type that insterData sends through createlicence.
		String strSql = "SELECT * FROM "+GEN_TopTag_TABLE_NAME+" where F_TYPE='1'";
		Cursor aa = SQLiteAccessHelper.getInstance(context).rawQuery(strSql.toString());
		int count =aa.getCount();
		aa.close();   
		return count;
		
	}
	/**
	 * 查看类型为2的记录数
	 */
	
	public int getType_2(){
		// Matches F_TYPE '2', the type that insterData sends through createcar.
		String strSql = "SELECT * FROM "+GEN_TopTag_TABLE_NAME+" where F_TYPE='2'";
		Cursor aa = SQLiteAccessHelper.getInstance(context).rawQuery(strSql.toString());
		int count =aa.getCount();
		aa.close();    
		return count;
	}
	
	/**
	 * 查询该驾驶证号的记录数
	 */
	public int isJSZH(String JSZH){
		// Because escape maps null to the text "null", a null argument matches rows whose F_JSZH
		// holds that text, never rows where the column is SQL NULL.
		String strSql = "SELECT * FROM "+GEN_TopTag_TABLE_NAME+" where F_JSZH='"+escape(JSZH)+"'";
		Cursor aa = SQLiteAccessHelper.getInstance(context).rawQuery(strSql.toString());
		int count =aa.getCount();
		aa.close(); 
		return count;
	}
	/**
	 * 删除本地缓存的驾驶证数据
	 */
	
	public void delJSZH(final String JSZH){
		// Deletes every local row with this F_JSZH, whatever its type, before the server delete
		// starts. If no row matches, the local step does nothing but the server call still goes
		// out.
		String strSql = "delete FROM "+GEN_TopTag_TABLE_NAME+" where F_JSZH='"+escape(JSZH)+"'";
		SQLiteAccessHelper.getInstance(context).execSQL(strSql);
		//同时删除服务器中的驾驶证数据
		new Thread(new Runnable() {
			public void run() {
				RestService.deletelicence(JSZH);
			}
		}).start();
	}
	
	/**
	 * 查询该车辆识别号的记录数
	 */
	public int isCLSBDH(String CLSBDH){
		// Counts rows by F_CLSBDH, the column insterData fills from getCLSBDH.
		String strSql = "SELECT * FROM "+GEN_TopTag_TABLE_NAME+" where F_CLSBDH='"+escape(CLSBDH)+"'";
		Cursor aa = SQLiteAccessHelper.getInstance(context).rawQuery(strSql.toString());
		int count =aa.getCount();
		aa.close();
		return count;
	}
	/**
	 * 按号牌号码删除本地缓存的车辆数据
	 */
	
	public void delCLSBDH(final String HPHM){
		// Rows are matched on F_HPHM, not F_CLSBDH, and the same HPHM value is what
		// RestService.deletecar receives. All local rows with that value are removed before the
		// server call starts.
		String strSql = "delete  FROM "+GEN_TopTag_TABLE_NAME+" where F_HPHM='"+escape(HPHM)+"'";
		SQLiteAccessHelper.getInstance(context).execSQL(strSql);
		//同时删除服务器中的车辆数据
		new Thread(new Runnable() {
			public void run() {
				RestService.deletecar(HPHM);
			}
		}).start();
		
	}
	
	//转义单引号，null按字符串"null"处理
	private static String escape(String value){
		// Doubling each quote keeps the value inside one SQL string literal: a'b becomes 'a''b'.
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * 查询全部类型为2即全部车辆数据
	 */
	public List<MainTopTagImpl> queryAll_2(){
		// Copies only the four car fields into each object; TYPE and the other fields are not set
		// here.
		String strSql = "SELECT * FROM "+GEN_TopTag_TABLE_NAME+" where F_TYPE='2'";
		List<MainTopTagImpl> list = new ArrayList<MainTopTagImpl>();
		Cursor cur = SQLiteAccessHelper.getInstance(context).rawQuery(strSql.toString());
		cur.moveToFirst();
		// On an empty result, isAfterLast is already true after moveToFirst, so the loop is
		// skipped and an empty list is returned.
		while(!cur.isAfterLast()){
			MainTopTagImpl data = new MainTopTagImpl();
			// getString gives null for a SQL NULL, and String.valueOf turns that into the text
			// "null", which is what the setter receives.
			data.setCLPP1(String.valueOf(cur.getString(cur.getColumnIndex("F_CLPP1"))));
			data.setCLSBDH(String.valueOf(cur.getString(cur.getColumnIndex("F_CLSBDH"))));
			data.setImageUrl(String.valueOf(cur.getString(cur.getColumnIndex("F_imageUrl"))));
			data.setHPHM(String.valueOf(cur.getString(cur.getColumnIndex("F_HPHM"))));
			list.add(data);
			cur.moveToNext();
		}
		if(!cur.isClosed())
		{
			cur.close();
		}
		return list;
	}
	
	/**
	 * 查询全部类型为1，即全部驾驶证数据
	 */
	public List<MainTopTagImpl> queryAll_1(){
		// Copies only the five fields JSZH, DABH, XM, ZJCX and YXQZ; the car fields and TYPE stay
		// unset.
		String strSql = "SELECT * FROM "+GEN_TopTag_TABLE_NAME+" where F_TYPE='1'";
		List<MainTopTagImpl> list = new ArrayList<MainTopTagImpl>();
		Cursor cur = SQLiteAccessHelper.getInstance(context).rawQuery(strSql.toString());
		cur.moveToFirst();
		while(!cur.isAfterLast()){
			MainTopTagImpl data = new MainTopTagImpl();
			data.setJSZH(String.valueOf(cur.getString(cur.getColumnIndex("F_JSZH"))));
			data.setDABH(String.valueOf(cur.getString(cur.getColumnIndex("F_DABH"))));
			data.setXM(String.valueOf(cur.getString(cur.getColumnIndex("F_XM"))));
			data.setZJCX(String.valueOf(cur.getString(cur.getColumnIndex("F_ZJCX"))));
			data.setYXQZ(String.valueOf(cur.getString(cur.getColumnIndex("F_YXQZ"))));
			list.add(data);
			cur.moveToNext();
		}
		if(!cur.isClosed())
		{
			cur.close();
		}
		return list;
	}
	
	
	/**
	 * 查询最新11条记录
	 */
	public List<MainTopTagImpl> queryAll(){
		// PID grows with each insert, so descending PID with limit 11 gives the newest rows. With
		// PIDs 1 to 15 present, rows 15 down to 5 come back in that order.
		String strSql = "SELECT * FROM "+GEN_TopTag_TABLE_NAME+" order by PID desc limit 11";
		List<MainTopTagImpl> list = new ArrayList<MainTopTagImpl>();
		Cursor cur = SQLiteAccessHelper.getInstance(context).rawQuery(strSql.toString());
		cur.moveToFirst();
		while(!cur.isAfterLast()){
			MainTopTagImpl data = new MainTopTagImpl();
			data.setJSZH(String.valueOf(cur.getString(cur.getColumnIndex("F_JSZH"))));
			data.setDABH(String.valueOf(cur.getString(cur.getColumnIndex("F_DABH"))));
			data.setXM(String.valueOf(cur.getString(cur.getColumnIndex("F_XM"))));
			data.setZJCX(String.valueOf(cur.getString(cur.getColumnIndex("F_ZJCX"))));
			data.setYXQZ(String.valueOf(cur.getString(cur.getColumnIndex("F_YXQZ"))));
			data.setCLPP1(String.valueOf(cur.getString(cur.getColumnIndex("F_CLPP1"))));
			data.setCLSBDH(String.valueOf(cur.getString(cur.getColumnIndex("F_CLSBDH"))));
			data.setImageUrl(String.valueOf(cur.getString(cur.getColumnIndex("F_imageUrl"))));
			data.setHPHM(String.valueOf(cur.getString(cur.getColumnIndex("F_HPHM"))));
			// F_TYPE is read without String.valueOf, so a NULL type stays null, while the other
			// fields above become "null".
			data.setTYPE(cur.getString(cur.getColumnIndex("F_TYPE")));
			list.add(data);
			cur.moveToNext();
		}
		if(!cur.isClosed())
		{
			cur.close();
		}
		return list;
	}
	
	
	/**
	 *删除全部数据
	 */
	public void delContonData(){
		// Clears the local table only; unlike delJSZH and delCLSBDH, no server delete is started.
		String delstrSql = "delete FROM "+GEN_TopTag_TABLE_NAME;
		SQLiteAccessHelper.getInstance(context).execSQL(delstrSql);
	}
	

}
