/*
 * Defines the schema of the app's local SQLite database as table-name constants and CREATE
 * statements, and hands them to the Android SQLiteOpenHelper lifecycle. onCreate first drops a
 * fixed set of tables through deleteTable and then creates every table with IF NOT EXISTS.
 * onUpgrade drops BUS_STORE, makes sure BUS_LINE exists, and then runs onCreate. As a result,
 * tables that deleteTable drops lose their rows on every upgrade. Tables it leaves alone (email,
 * BUS_SEARCH_HISTORY, the WATER tables and BUS_LINE) keep their rows. The public name constants
 * let other classes query the same tables that are created here.
 */
package net.ralrivia.wxqd.activity.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库帮助类
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Tag for the log lines written in onCreate and onUpgrade.
	 */
	private final String TAG = "DatabaseHelper";
	// a)公开的新闻(用于新闻列表)
	public static final String ECLECTRICITY_NEWS_LIST = "ECLECTRICITY_NEWS_LIST";
	// b)新闻阅读历史(用于线下新闻只读不存)
	public static final String ECLECTRICITY_READED_NEWS = "ECLECTRICITY_READED_NEWS";

	private static final String DATABASE_NAME = "QingDaoTV.db";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file when the database is
	 * first opened. Raising it, for example from 6 to 7, makes onUpgrade run once on existing
	 * installs.
	 */
	private static final int DATABASE_VERSION = 6;

	//缓存区数据
	public static final String ROAD_KEYWORD = "ROAD_KEYWORD";
	/**
	 * Each constant must match the table name in its CREATE statement, because deleteTable builds
	 * its DROP statements from these constants.
	 */
	public static final String ROAD_POINT = "ROAD_POINT";
	public static final String ROAD_LINE = "ROAD_LINE";

	/**
	 * The road statements are public, so other classes can run them too. IF NOT EXISTS makes a
	 * repeat run leave an existing table and its rows untouched.
	 */
	public static final String CREATE_ROAD_KEYWORD_TABLE_SQL = "CREATE TABLE IF NOT EXISTS ROAD_KEYWORD (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,is_show INTEGER DEFAULT 0,keyword text)";
	public static final String CREATE_ROAD_POINT_TABLE_SQL = "CREATE TABLE IF NOT EXISTS ROAD_POINT (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,longitude REAL DEFAULT 0,latitude REAL DEFAULT 0,describe text,is_show INTEGER DEFAULT 0,list_id INTEGER DEFAULT 0,range INTEGER DEFAULT 0)";
	public static final String CREATE_ROAD_LINE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS ROAD_LINE (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,is_show INTEGER DEFAULT 0, list_id INTEGER DEFAULT 0,title text, describe text, line text)";

	private final String CREATE_DISCLOSURE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS DISCLOSURE (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,content INTEGER DEFAULT 0, image_uri INTEGER DEFAULT 0,video_uri text, happen_time text, user_id text)";
	/**
	 * Must stay equal to the table name in CREATE_DISCLOSURE_TABLE_SQL for the drop in deleteTable
	 * to reach that table.
	 */
	public static final String DISCLOSURE = "DISCLOSURE";
	// 缓存新闻
	public static final String READ_NEWS = "IS_READED_NEWS";

	// 政务新闻标题
	private final String CREATE_NEWS_TITLE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS news_title_sztv(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,channel_id INTEGER,news_title TEXT,sort INTEGER,special INTEGER, offline INTEGER)";
	// 政务新闻正文
	private final String CREATE_NEWS_CONTEXT_TABLE_SQL = "CREATE TABLE IF NOT EXISTS news_context_sztv(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, news_id INTEGER,news_title TEXT,news_context TEXT,userId TEXT,favorite INTEGER)";
	/**
	 * READ_NEWS names this table, so deleteTable drops it through that constant.
	 */
	private final String CREATE_IS_READED_NEWS_TABLE_SQL = "CREATE TABLE IF NOT EXISTS IS_READED_NEWS (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,newsID TEXT, date INTEGER)";
	/**
	 * No name constant exists for NEWS_STORE, so deleteTable drops it by literal name.
	 */
	private final String CREATE_NEWS_STORE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS NEWS_STORE (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,NEWS_ID TEXT, NEWS_DATA TEXT, TYPE INTEGER,userId TEXT)";

	// 邮件
	private final String CREATE_EMAIL_TABLE_SQL = "CREATE TABLE IF NOT EXISTS email(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,  notice_id INTEGER,title TEXT,status INTEGER,base_id INTEGER)";

	// 生活号
	private final String CREATE_LIVE_TABLE_SQL = " CREATE TABLE IF NOT EXISTS LIVE (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,channelId TEXT, channelName TEXT,programId TEXT,title TEXT,src TEXT,startDate TEXT,endDate TEXT,startTime TEXT,endTime TEXT,programScheduleId TEXT,mentionFlg TEXT)";
	private final String CREATE_LIVE_VOTE_TABLE_SQL = " CREATE TABLE IF NOT EXISTS LIVE_VOTE( _id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,userId TEXT,voteId TEXT,voteOption TEXT)";

	// 公交
	private final String CREATE_BUS_SEARCH_HISTORY_TABLE_SQL = " CREATE TABLE IF NOT EXISTS BUS_SEARCH_HISTORY (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,category INTEGER,content TEXT,userId TEXT)";
	private final String CREATE_BUS_STORE_TABLE_SQL = " CREATE TABLE IF NOT EXISTS BUS_STORE (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,category INTEGER,title TEXT,startEndStation TEXT,road TEXTuserId TEXT,keyword TEXT)";

	// 1)公开的新闻(用于新闻列表)
	private final String CREATE_ECLECTRICITY_NEWS_LIST_TABLE_SQL = "CREATE TABLE IF NOT EXISTS ECLECTRICITY_NEWS_LIST (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, channelId TEXT, newsList TEXT)";
	// 2)新闻阅读历史(用于线下新闻只读不存)
	private final String CREATE_ECLECTRICITY_READED_NEWS_TABLE_SQL = "CREATE TABLE IF NOT EXISTS ECLECTRICITY_READED_NEWS (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, newsID TEXT, date TEXT)";
	// 用于线上新闻收藏
	public static final String ECLECTRICITY_STORED_NEWS = "ECLECTRICITY_STORED_NEWS";
	/**
	 * This table, like the other two ECLECTRICITY tables, is dropped in deleteTable and rebuilt
	 * empty in onCreate.
	 */
	private final String CREATE_ECLECTRICITY_STORED_NEWS_TABLE_SQL = "CREATE TABLE IF NOT EXISTS ECLECTRICITY_STORED_NEWS (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, news_id TEXT, news_title TEXT, news_context TEXT)";

	// 水务
	// 1)公开的新闻(用于新闻列表)
	public static final String WATER_NEWS_LIST = "WATER_NEWS_LIST";
	/**
	 * None of the three WATER tables appears in deleteTable, so their rows survive an upgrade.
	 */
	private final String CREATE_WATER_NEWS_LIST_TABLE_SQL = "CREATE TABLE IF NOT EXISTS WATER_NEWS_LIST (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, channelId TEXT, newsList TEXT)";
	// 2)新闻阅读历史(用于线下新闻只读不存)
	public static final String WATER_READED_NEWS = "WATER_READED_NEWS";
	private final String CREATE_WATER_READED_NEWS_TABLE_SQL = "CREATE TABLE IF NOT EXISTS WATER_READED_NEWS (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, newsID TEXT, date TEXT)";
	// 用于线上新闻收藏
	public static final String WATER_STORED_NEWS = "WATER_STORED_NEWS";
	private final String CREATE_WATER_STORED_NEWS_TABLE_SQL = "CREATE TABLE IF NOT EXISTS WATER_STORED_NEWS (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, news_id TEXT, news_title TEXT, news_context TEXT)";

	// 用于保存公交线路缓存
	public static final String BUS_LINE = "BUS_LINE";
	/**
	 * BUS_LINE is created in both onUpgrade and onCreate. IF NOT EXISTS turns the second call into
	 * a no-op, and the table is never dropped.
	 */
	public static final String CREATE_BUSLINE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS BUS_LINE (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, lineName TEXT, bStation TEXT, eStation TEXT, Guid TEXT, Direct INTEGER)";

	public DatabaseHelper(Context context) {
		// Uses the fixed file name and version. SQLiteOpenHelper opens or creates the file only on
		// the first getReadableDatabase or getWritableDatabase call.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory cursorFactory, int version) {
		// A different name gives a separate database file. The version passed here, not
		// DATABASE_VERSION, decides whether onUpgrade runs.
		super(context, name, cursorFactory, version);
	}

	/**
	 * Every DROP uses IF EXISTS, so a missing table never throws, and a table named twice is
	 * simply skipped the second time.
	 */
	private void deleteTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + ROAD_KEYWORD);
		db.execSQL("DROP TABLE IF EXISTS " + ROAD_POINT);
		db.execSQL("DROP TABLE IF EXISTS " + ROAD_LINE);

		db.execSQL("DROP TABLE IF EXISTS " + DISCLOSURE);
		db.execSQL("DROP TABLE IF EXISTS " + READ_NEWS);
		db.execSQL("DROP TABLE IF EXISTS " + ECLECTRICITY_NEWS_LIST);
		db.execSQL("DROP TABLE IF EXISTS " + ECLECTRICITY_READED_NEWS);
		db.execSQL("DROP TABLE IF EXISTS " + ECLECTRICITY_STORED_NEWS);

		db.execSQL("DROP TABLE IF EXISTS news_title_sztv");
		db.execSQL("DROP TABLE IF EXISTS news_context_sztv");
		db.execSQL("DROP TABLE IF EXISTS " + READ_NEWS);
		db.execSQL("DROP TABLE IF EXISTS NEWS_STORE");
		db.execSQL("DROP TABLE IF EXISTS LIVE");
		db.execSQL("DROP TABLE IF EXISTS LIVE_VOTE");
		db.execSQL("DROP TABLE IF EXISTS BUS_STORE");
		
		db.execSQL("DROP TABLE IF EXISTS "+ECLECTRICITY_NEWS_LIST);
		db.execSQL("DROP TABLE IF EXISTS "+ECLECTRICITY_READED_NEWS);
		db.execSQL("DROP TABLE IF EXISTS "+ECLECTRICITY_STORED_NEWS);
	}

	/**
	 * The framework calls onCreate only for a file with no stored version. It is also reached from
	 * onUpgrade, where the tables do exist.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e(TAG, "onCreate");

		// Dropping first means the CREATE statements below rebuild these tables empty instead of
		// keeping old rows under IF NOT EXISTS.
		deleteTable(db);

		// No statement refers to another table, so the creation order has no effect.
		db.execSQL(CREATE_ROAD_KEYWORD_TABLE_SQL);
		db.execSQL(CREATE_ROAD_POINT_TABLE_SQL);
		db.execSQL(CREATE_ROAD_LINE_TABLE_SQL);

		db.execSQL(CREATE_DISCLOSURE_TABLE_SQL);
		db.execSQL(CREATE_NEWS_TITLE_TABLE_SQL);
		db.execSQL(CREATE_NEWS_CONTEXT_TABLE_SQL);
		db.execSQL(CREATE_EMAIL_TABLE_SQL);
		db.execSQL(CREATE_LIVE_TABLE_SQL);
		db.execSQL(CREATE_LIVE_VOTE_TABLE_SQL);
		db.execSQL(CREATE_BUS_SEARCH_HISTORY_TABLE_SQL);
		db.execSQL(CREATE_BUS_STORE_TABLE_SQL);

		// 以下用于缓存新闻表
		db.execSQL(CREATE_IS_READED_NEWS_TABLE_SQL);
		db.execSQL(CREATE_NEWS_STORE_TABLE_SQL);

		db.execSQL(CREATE_ECLECTRICITY_NEWS_LIST_TABLE_SQL);
		db.execSQL(CREATE_ECLECTRICITY_READED_NEWS_TABLE_SQL);
		db.execSQL(CREATE_ECLECTRICITY_STORED_NEWS_TABLE_SQL);

		db.execSQL(CREATE_WATER_NEWS_LIST_TABLE_SQL);
		db.execSQL(CREATE_WATER_READED_NEWS_TABLE_SQL);
		db.execSQL(CREATE_WATER_STORED_NEWS_TABLE_SQL);
		
		db.execSQL(CREATE_BUSLINE_TABLE_SQL);
	}

	/**
	 * Runs for any oldVersion below DATABASE_VERSION and does the same work whatever the old
	 * number was. For example, both 3→6 and 5→6 clear the dropped tables. SQLiteOpenHelper wraps
	 * the call in a transaction and stores the new version only if no statement throws.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e(TAG, "onUpgrade");

		// BUS_STORE is dropped again inside deleteTable, and that second drop finds nothing to
		// remove.
		db.execSQL("DROP TABLE IF EXISTS BUS_STORE");
		db.execSQL(CREATE_BUSLINE_TABLE_SQL);

		// Reusing onCreate does the drop-and-rebuild, so the upgrade needs no CREATE statements of
		// its own apart from BUS_LINE.
		onCreate(db);
	}
}
