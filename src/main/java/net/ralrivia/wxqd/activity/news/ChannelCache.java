/*
 * Stores the news channel list in the SQLite table T_ChannelCache through the SQLiteAccessHelper
 * singleton, one row per channel with title, id and tag. insterSkin appends rows, queryAll reads
 * every row back as ChannelImpl, and delContonData removes the tag-'1' rows. Callers replace the
 * list by deleting first and then inserting.
 */
package net.ralrivia.wxqd.activity.news;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.news.model.ChannelImpl;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.SQLiteAccessHelper;

/**
 * 新闻频道
 */
public class ChannelCache {
	/** 数据库表名 */
	public static final String GEN_Channel_TABLE_NAME = "T_ChannelCache";

	/** 频道表建表sql语句 */
	public static final String CREATE_Channel_TABLE = "CREATE TABLE IF NOT EXISTS " + GEN_Channel_TABLE_NAME + "(PID INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "F_Title TEXT," + "F_ChannelId TEXT," + "F_Tag TEXT)";
	Context context;

	public ChannelCache(Context paramContext) {
		this.context=paramContext;
	}

	/**
	 * 
	 * 新闻频道插入数据库
	 * 
	 * @param list
	 * @throws SQLException
	 */
	public void insterSkin(List<ChannelImpl> list) throws SQLException {
		LogUtill.e("T_ChannelCacheT_ChannelCacheT_ChannelCache");
		// The only key is the autoincrement PID, which is never supplied. So every insert adds a
		// new row; the same channel id is not merged. Every row gets tag "1".
		String strSql = "INSERT OR REPLACE INTO " + GEN_Channel_TABLE_NAME + "(F_Title,F_ChannelId,F_Tag)" + "VALUES(?,?,?)";
		// An empty list executes no statements.
		if (list.size() == 0) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			ChannelImpl data = (ChannelImpl) list.get(i);
			SQLiteAccessHelper.getInstance(context).execSQL(
					strSql,
					new Object[] { data.getTitle(),data.getChannelId(),"1" });
		}
	}

	/**
	 * 
	 * 判断是否有缓存数据
	 * 
	 * @return 有缓存返回1，否则返回-1
	 */
	public int isCache() {
		// Returns 1 when the table has any row and -1 when it has none. The cursor is closed on
		// both paths.
		int flag = -1;
		String strSql = ("SELECT * FROM " + GEN_Channel_TABLE_NAME);
		Cursor cursor = SQLiteAccessHelper.getInstance(context).rawQuery(strSql.toString());

		if (cursor.getCount() > 0) {
			cursor.close();
			flag = 1;
		} else {
			cursor.close();
		}
		return flag;
	}

	/**
	 * 
	 * 查询所有数据
	 * 
	 */
	public List<ChannelImpl> queryAll() {

		String strSql = ("SELECT * FROM " + GEN_Channel_TABLE_NAME);
		List<ChannelImpl> list = new ArrayList<ChannelImpl>();
		Cursor cur = SQLiteAccessHelper.getInstance(context).rawQuery(strSql.toString());
		// On an empty cursor, moveToFirst leaves isAfterLast true, so an empty list is returned.
		// The tag column is not read back.
		cur.moveToFirst();
		while (!cur.isAfterLast()) {
			ChannelImpl data = new ChannelImpl();
			data.setChannelId(cur.getString(cur.getColumnIndex("F_ChannelId")));
			data.setTitle(cur.getString(cur.getColumnIndex("F_Title")));
			list.add(data);
			cur.moveToNext();
		}
		if (!cur.isClosed()) {
			cur.close();
		}
		return list;
	}
	
	/**
	 * 删除标签为1的频道条目
	 */
	public void delContonData() {
		// Removes only rows tagged '1', which is the tag insterSkin writes.
		String delstrSql = "delete FROM " + GEN_Channel_TABLE_NAME + " where F_Tag='1'";
		SQLiteAccessHelper.getInstance(context).execSQL(delstrSql);
	}

}
