/*
 * Settings that DBManager reads through package-private fields. The application Context is stored,
 * so a cached manager does not hold an Activity.
 */
package com.ralrivia.wxqd.db;

import android.content.Context;

/**
 * DBManager 的配置：库名、版本、映射的表类（带 @Table），升级回调（为 null 时升级即重建各表）
 */
public class Config {

	final Context context;
	final String dbName;
	final int version;
	final Class<?>[] tables;
	final OnDbUpgradeListener upgradeListener;

	public Config(Context context, String dbName, int version, Class<?>[] tables, OnDbUpgradeListener upgradeListener) {
		this.context = context.getApplicationContext();
		this.dbName = dbName;
		this.version = version;
		this.tables = tables;
		this.upgradeListener = upgradeListener;
	}
}
