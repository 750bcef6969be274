/*
 * Records ids in the SQLite table T_PGTag, each marked with the fixed tag "TAG", through the
 * shared SQLiteAccessHelper. isCache gives 1 when the table holds any row and -1 when it is empty.
 * querID gives 1 or -1 for whether a given id was stored, and delContonData removes every tagged
 * row.
 */
package net.ralrivia.wxqd.activity.violation.cache;

import android.content.Context;
import android.database.Cursor;

import net.ralrivia.wxqd.activity.util.SQLiteAccessHelper;

public class PageTagCache {

	// 表名
	public static final String GEN_Channel_TABLE_NAME = "T_PGTag";
	/** 创建表 **/
	public static final String CREATE_Channel_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ GEN_Channel_TABLE_NAME
			+ "(PID INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "F_AID TEXT," + "F_Tag TEXT)";

	Context context;

	public PageTagCache(Context context) {
		this.context = context;
	}

	/** 插入数据库的函数 **/
	public void insertData(String aid) {
		// Only PID is unique, so storing the same aid again adds another row; querID still returns
		// 1 either way.
		String strSql = "INSERT OR REPLACE INTO "
				+ GEN_Channel_TABLE_NAME
				+ "(F_AID,F_Tag)VALUES(?,?)";

		SQLiteAccessHelper.getInstance(context).execSQL(strSql,
				new Object[] { aid, "TAG" });
	}

	/** 检测是否已缓存的函数 **/
	public int isCache() {
		// Unlike querID, this counts every row whatever its tag or id.
		String strSql = "SELECT * FROM " + GEN_Channel_TABLE_NAME;
		Cursor aa = SQLiteAccessHelper.getInstance(context).rawQuery(
				strSql.toString());
		if (aa.getCount() > 0) {
			aa.close();
			return 1;
		} else {
			if (!aa.isClosed()) {
				aa.close();
			}
			return -1;
		}
	}

	public int querID(String id) {
		// SQLite column names are case-insensitive, so F_Aid matches the F_AID column.
		String strSql = "SELECT F_Aid FROM " + GEN_Channel_TABLE_NAME
				+ " where F_AID=?";
		int strId = -1;
		Cursor cur = SQLiteAccessHelper.getInstance(context).rawQuery(strSql,
				new String[] { id });
		cur.moveToFirst();
		if (cur.getCount() > 0) {
			strId = 1;
		}
		if (!cur.isClosed()) {
			cur.close();
		}

		return strId;
	}

	/** delete function **/
	public void delContonData() {
		String delstrSql = "delete FROM " + GEN_Channel_TABLE_NAME
				+ " where F_Tag='TAG'";

		SQLiteAccessHelper.getInstance(context).execSQL(delstrSql);

	}
}
