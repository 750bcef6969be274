package net.ralrivia.wxqd.activity.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.ralrivia.wxqd.activity.mainPage.CheckSkinStatusCache;
import net.ralrivia.wxqd.activity.mainPage.ItemNameCache;
import net.ralrivia.wxqd.activity.mainPage.SkinListCache;
import net.ralrivia.wxqd.activity.mainPage.SkinProgramIconCache;
import net.ralrivia.wxqd.activity.mainPage.SkinProgrambackgroundCache;
import net.ralrivia.wxqd.activity.news.ChannelCache;
import net.ralrivia.wxqd.activity.setting.PifuUesrTagCache;
import net.ralrivia.wxqd.activity.violation.cache.DriverdefaultCache;
import net.ralrivia.wxqd.activity.violation.cache.PageTagCache;
import net.ralrivia.wxqd.activity.violation.cache.TopTagCache;

/**
 * 缓存数据库（单例），建立各缓存类声明的表
 */
public class SQLiteAccessHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "wxqd_cache.db";
	private static final int DB_VERSION = 1;
	private static SQLiteAccessHelper instance;
	private final Context mContext;

	private SQLiteAccessHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		mContext = context;
	}

	/** 每个应用上下文一个实例 */
	public static synchronized SQLiteAccessHelper getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.mContext != app) {
			instance = new SQLiteAccessHelper(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SkinListCache.CREATE_SKIN_TABLE);
		db.execSQL(ItemNameCache.CREATE_ItemName_TABLE);
		db.execSQL(SkinProgramIconCache.CREATE_SKIN_ProgramIcon_TABLE);
		db.execSQL(SkinProgrambackgroundCache.CREATE_SKIN_Programbackground_TABLE);
		db.execSQL(PifuUesrTagCache.CREATE_PifuUesrTag_TABLE);
		db.execSQL(ChannelCache.CREATE_Channel_TABLE);
		db.execSQL(DriverdefaultCache.CREATE_DF_TABLE);
		db.execSQL(TopTagCache.CREATE_TopTag_TABLE);
		db.execSQL(PageTagCache.CREATE_Channel_TABLE);
		db.execSQL(CheckSkinStatusCache.CREATE_CheckSkinStatus_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	public void execSQL(String sql) {
		getWritableDatabase().execSQL(sql);
	}

	public void execSQL(String sql, Object[] args) {
		getWritableDatabase().execSQL(sql, args);
	}

	public Cursor rawQuery(String sql) {
		return getReadableDatabase().rawQuery(sql, null);
	}

	public Cursor rawQuery(String sql, String[] args) {
		return getReadableDatabase().rawQuery(sql, args);
	}
}
