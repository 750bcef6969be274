/*
 * Caches DriverNecessaryTitle entries (aid, name, isad) in the SQLite table T_DFCache through the
 * shared SQLiteAccessHelper. Every row written gets the fixed tag "TAG", and both the cache check
 * and the delete pick rows by that tag. queryAll reads every row back, and getChuliID looks up the
 * aid of the row named 事故处理点. The schema is kept in CREATE_DF_TABLE for the code that creates the
 * database.
 */
package net.ralrivia.wxqd.activity.violation.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.util.SQLiteAccessHelper;
import net.ralrivia.wxqd.activity.violation.entity.DriverNecessaryTitle;

public class DriverdefaultCache {
	public static final String GEN_DF_TABLE_NAME = "T_DFCache";
	public static final String CREATE_DF_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ GEN_DF_TABLE_NAME + "(PID INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "F_Aid TEXT," + "F_Name TEXT," + "F_Isad TEXT,"
			+ "F_Tag TEXT)";

	Context context;

	public DriverdefaultCache(Context context) {
		this.context = context;
	}

	/** 插入数据库的函数 **/
	public void insterSkin(List<DriverNecessaryTitle> list) throws SQLException {
		// The only unique column is the autoincrement PID, which is not given here, so REPLACE
		// never matches an old row and each call adds new rows; delContonData is what removes
		// earlier ones.
		String strSql = "INSERT OR REPLACE INTO "
				+ GEN_DF_TABLE_NAME
				+ "(F_Aid,F_Name,F_Isad,F_Tag)VALUES(?,?,?,?)";
		String aidStr;
		String nameStr;
		String isadStr;
		// An empty list writes nothing; each entry is a separate execSQL call.
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				aidStr = list.get(i).getAid();
				nameStr = list.get(i).getName();
				isadStr = list.get(i).getIsad();
				SQLiteAccessHelper.getInstance(context).execSQL(strSql,
						new Object[] { aidStr, nameStr, isadStr,
								"TAG" });
			}
		}
	}

	/** 检测是否已缓存的函数 **/
	public int isCache() {
		String strSql = "SELECT F_Tag FROM " + GEN_DF_TABLE_NAME
				+ " where F_Tag=?";
		Cursor aa = SQLiteAccessHelper.getInstance(context).rawQuery(strSql,
				new String[] { "TAG" });
		// Returns 1 when any tagged row exists and -1 otherwise, and closes the cursor on both
		// paths.
		if (aa.getCount() > 0) {
			aa.close();
			return 1;
		} else {
			aa.close();
			return -1;
		}
	}

	/** 查询function **/
	public List<DriverNecessaryTitle> queryAll() {
		String strSql = "SELECT * FROM " + GEN_DF_TABLE_NAME;
		List<DriverNecessaryTitle> list = new ArrayList<DriverNecessaryTitle>();
		Cursor cur = SQLiteAccessHelper.getInstance(context).rawQuery(
				strSql.toString());
		// On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
		// skipped and an empty list is returned.
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			DriverNecessaryTitle data = new DriverNecessaryTitle();
			// Prefixing "" turns a SQL NULL into the string "null" instead of a null reference.
			data.setAid("" + cur.getString(cur.getColumnIndex("F_Aid")));
			data.setName("" + cur.getString(cur.getColumnIndex("F_Name")));
			data.setIsad("" + cur.getString(cur.getColumnIndex("F_Isad")));
			list.add(data);
			cur.moveToNext();
		}
		if (!cur.isClosed()) {
			cur.close();
		}
		return list;
	}

	/** 查询事故处理点ID **/
	public String getChuliID() {
		String strSql = "SELECT F_Aid FROM " + GEN_DF_TABLE_NAME
				+ " where F_Name=?";
		String strId = null;
		Cursor cur = SQLiteAccessHelper.getInstance(context).rawQuery(strSql,
				new String[] { "事故处理点" });
		cur.moveToFirst();
		// If several rows share that name, the first one returned is used; if there are none, null
		// is returned.
		if (cur.getCount() > 0) {
			strId = cur.getString(cur.getColumnIndex("F_Aid"));
		}
		if (!cur.isClosed()) {
			cur.close();
		}
		return strId;
	}

	/** delete function **/
	public void delContonData() {
		String delstrSql = "delete FROM " + GEN_DF_TABLE_NAME
				+ " where F_Tag='TAG'";
		SQLiteAccessHelper.getInstance(context).execSQL(delstrSql);

	}
}
