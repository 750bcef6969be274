/*
 * Holds a column's id and name as parsed from the server; no accessors are declared.
 */
package net.ralrivia.wxqd.activity.disclosure.model;

/**
 * A column a user may post a disclosure to (api/column/listUserColumn).
 */
public class DisClosureAddColumn {
	private String id;
	private String name;
}
