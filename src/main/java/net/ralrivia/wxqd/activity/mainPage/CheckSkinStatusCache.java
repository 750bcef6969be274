/*
 * Holds the schema for a skin-status table in the shared SQLite helper and lets callers delete the
 * rows whose tag is 1.
 */
package net.ralrivia.wxqd.activity.mainPage;

import android.content.Context;

import net.ralrivia.wxqd.activity.util.SQLiteAccessHelper;

/**
 * 皮肤状态缓存：记录各皮肤的检查状态
 */
public class CheckSkinStatusCache {

	public static final String GEN_CheckSkinStatus_TABLE_NAME = "T_CheckSkinStatusCache"; // 表名
	/**
	 * PID is the auto-increment key, and the other three columns are all TEXT.
	 */
	public static final String CREATE_CheckSkinStatus_TABLE = "CREATE TABLE IF NOT EXISTS " + GEN_CheckSkinStatus_TABLE_NAME
			+ "(PID INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "F_ID TEXT,"
			+ "F_Status TEXT,"
			+ "F_Tag TEXT"
			+ ")";

	/**上下文信息*/
	Context context;
	public CheckSkinStatusCache(Context context) {
		this.context = context;
	}

	/**
	 * 清空皮肤状态缓存
	 */
	public void delContonData(){
		// F_Tag has TEXT affinity, so SQLite compares the literal 1 as the text '1'. Rows with any
		// other tag survive.
		String delstrSql = "delete FROM " + GEN_CheckSkinStatus_TABLE_NAME + " where F_Tag=1";
		SQLiteAccessHelper.getInstance(context).execSQL(delstrSql);
	}
}
