/*
 * Maps annotated classes to SQLite tables. The open helper creates every configured table on first
 * open, and queries, upserts and deletes build their SQL and values by reflection over each
 * class's persisted fields. tableName, fields, columnName and columnType define the schema.
 * readValue and putValue convert between Java fields and stored values, storing booleans as 0 or
 * 1. Every failure in a public method is rethrown as DBException, and managers are cached per
 * database name.
 */
package com.ralrivia.wxqd.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralrivia.wxqd.db.annotation.Column;
import com.ralrivia.wxqd.db.annotation.Id;
import com.ralrivia.wxqd.db.annotation.Ignore;
import com.ralrivia.wxqd.db.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按注解映射的小型 SQLite ORM：类上 @Table(name) 为表名，字段为列（@Column 可改列名/类型/长度，
 * @Id 为主键，@Ignore、static、transient 字段不入表）。每个库名一个实例。
 */
public class DBManager {

	/**
	 * Keyed only by dbName, so a later Config with the same name gets the existing manager and its
	 * other settings are ignored.
	 */
	private static final Map<String, DBManager> INSTANCES = new HashMap<String, DBManager>();

	private final Config mConfig;
	private final SQLiteOpenHelper mHelper;
	/** 升级回调执行期间使用的库（此时不能再 getWritableDatabase） */
	private SQLiteDatabase mUpgradingDb;

	public static synchronized DBManager getInstance(Config config) {
		DBManager manager = INSTANCES.get(config.dbName);
		if (manager == null) {
			manager = new DBManager(config);
			INSTANCES.put(config.dbName, manager);
		}
		return manager;
	}

	private DBManager(Config config) {
		mConfig = config;
		mHelper = new SQLiteOpenHelper(config.context, config.dbName, null, config.version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				createTables(db);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// Without a listener, an upgrade drops every configured table and recreates it, so
				// stored rows are lost.
				if (mConfig.upgradeListener == null) {
					for (Class<?> cls : mConfig.tables) {
						db.execSQL("DROP TABLE IF EXISTS " + tableName(cls));
					}
					createTables(db);
					return;
				}
				// Tables are created first so the listener can use tables added in the new
				// version. IF NOT EXISTS leaves existing tables untouched.
				createTables(db);
				// The listener calls back into this manager, so db() must return the database
				// being upgraded.
				mUpgradingDb = db;
				try {
					mConfig.upgradeListener.onUpgrade(DBManager.this);
				} catch (DBException e) {
					// Wrapped as unchecked because onUpgrade cannot throw a checked exception; the
					// database open then fails.
					throw new IllegalStateException(e);
				} finally {
					mUpgradingDb = null;
				}
			}
		};
	}

	private void createTables(SQLiteDatabase db) {
		for (Class<?> cls : mConfig.tables) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(cls)).append(" (");
			boolean first = true;
			for (Field field : fields(cls)) {
				if (!first) {
					sql.append(", ");
				}
				first = false;
				// Example: a String field with @Column(name = "icon") becomes "icon TEXT", and an
				// @Id field adds PRIMARY KEY.
				sql.append(columnName(field)).append(' ').append(columnType(field));
				if (field.isAnnotationPresent(Id.class)) {
					sql.append(" PRIMARY KEY");
				}
			}
			db.execSQL(sql.append(')').toString());
		}
	}

	private SQLiteDatabase db() {
		return mUpgradingDb != null ? mUpgradingDb : mHelper.getWritableDatabase();
	}

	/** 整表读出 */
	public <T> List<T> queryList(Class<T> cls) throws DBException {
		List<T> list = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = db().query(tableName(cls), null, null, null, null, null, null);
			List<Field> fields = fields(cls);
			// Requires a no-argument constructor, which may be private since it is made
			// accessible.
			Constructor<T> constructor = cls.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				T item = constructor.newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(columnName(field));
					// Columns missing from the table, or holding NULL, leave the field at its
					// constructed default.
					if (index >= 0 && !cursor.isNull(index)) {
						field.set(item, readValue(cursor, index, field.getType()));
					}
				}
				list.add(item);
			}
			return list;
		} catch (Exception e) {
			throw new DBException("queryList " + cls.getName() + " failed", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** 按条件更新，没有匹配的行时插入 */
	public void insertOrUpdate(Object entity, String whereClause, String[] whereArgs) throws DBException {
		try {
			ContentValues values = new ContentValues();
			for (Field field : fields(entity.getClass())) {
				putValue(values, columnName(field), field.get(entity));
			}
			String table = tableName(entity.getClass());
			SQLiteDatabase db = db();
			// Update is tried first; when no row matches, the same values are inserted. A null
			// whereClause makes the update touch every row, so an insert then happens only on an
			// empty table.
			if (db.update(table, values, whereClause, whereArgs) == 0) {
				// insert reports failure as -1, which is turned into an exception so the caller
				// sees DBException.
				if (db.insert(table, null, values) == -1) {
					throw new IllegalStateException("insert into " + table + " failed");
				}
			}
		} catch (Exception e) {
			throw new DBException("insertOrUpdate " + entity.getClass().getName() + " failed", e);
		}
	}

	public void delete(Class<?> cls, String whereClause, String[] whereArgs) throws DBException {
		try {
			db().delete(tableName(cls), whereClause, whereArgs);
		} catch (Exception e) {
			throw new DBException("delete " + cls.getName() + " failed", e);
		}
	}

	private static String tableName(Class<?> cls) {
		Table table = cls.getAnnotation(Table.class);
		if (table == null) {
			throw new IllegalArgumentException(cls.getName() + " has no @Table");
		}
		return table.name();
	}

	private static List<Field> fields(Class<?> cls) {
		List<Field> list = new ArrayList<Field>();
		// getDeclaredFields covers only this class, so inherited fields are not persisted. Static,
		// transient, synthetic and @Ignore fields are skipped.
		for (Field field : cls.getDeclaredFields()) {
			int mod = field.getModifiers();
			if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
					|| field.isAnnotationPresent(Ignore.class)) {
				continue;
			}
			field.setAccessible(true);
			list.add(field);
		}
		return list;
	}

	private static String columnName(Field field) {
		Column column = field.getAnnotation(Column.class);
		// An empty @Column name falls back to the Java field name.
		return column != null && column.name().length() > 0 ? column.name() : field.getName();
	}

	private static String columnType(Field field) {
		Column column = field.getAnnotation(Column.class);
		String type;
		if (column != null && column.type().length() > 0) {
			type = column.type();
		} else {
			Class<?> t = field.getType();
			if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == boolean.class
					|| t == Boolean.class) {
				type = "INTEGER";
			} else if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
				type = "REAL";
			} else {
				type = "TEXT";
			}
		}
		// A positive length is appended; for example, a String field with length 32 becomes
		// TEXT(32).
		if (column != null && column.length() > 0) {
			type += "(" + column.length() + ")";
		}
		return type;
	}

	private static Object readValue(Cursor cursor, int index, Class<?> t) {
		if (t == int.class || t == Integer.class) {
			return cursor.getInt(index);
		} else if (t == long.class || t == Long.class) {
			return cursor.getLong(index);
		} else if (t == boolean.class || t == Boolean.class) {
			// Booleans are stored as 0 or 1 by putValue and read back as true when nonzero.
			return cursor.getInt(index) != 0;
		} else if (t == float.class || t == Float.class) {
			return cursor.getFloat(index);
		} else if (t == double.class || t == Double.class) {
			return cursor.getDouble(index);
		}
		// Any other field type is read as a string, so the field must accept a String value.
		return cursor.getString(index);
	}

	private static void putValue(ContentValues values, String key, Object value) {
		if (value == null) {
			values.putNull(key);
		} else if (value instanceof Integer) {
			values.put(key, (Integer) value);
		} else if (value instanceof Long) {
			values.put(key, (Long) value);
		} else if (value instanceof Boolean) {
			values.put(key, (Boolean) value ? 1 : 0);
		} else if (value instanceof Float) {
			values.put(key, (Float) value);
		} else if (value instanceof Double) {
			values.put(key, (Double) value);
		} else {
			// Types without their own case are stored as their toString text.
			values.put(key, value.toString());
		}
	}
}
