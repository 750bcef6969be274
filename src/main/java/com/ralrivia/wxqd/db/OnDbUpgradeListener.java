package com.ralrivia.wxqd.db;

/**
 * Callback that receives the DBManager during an upgrade and may throw DBException.
 */
public interface OnDbUpgradeListener {

	public void onUpgrade(DBManager dbManager) throws DBException;
}
