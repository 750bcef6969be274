/*
 * Holds a top-bar column's id and name; no accessors are declared.
 */
package net.ralrivia.wxqd.activity.disclosure.model;

/**
 * A column of the disclosure home top bar (api/column/listCentoColumn).
 */
public class DisclosureMainTopModel {
	private String id;
	private String name;
}
