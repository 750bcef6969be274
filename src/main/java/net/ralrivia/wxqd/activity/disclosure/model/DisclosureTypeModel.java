/*
 * One disclosure category as parsed from JSON; tag holds its quick-input texts and stays null when
 * the answer has none.
 */
package net.ralrivia.wxqd.activity.disclosure.model;

import java.util.List;

/**
 * A disclosure category: id, name and its quick-input tags.
 */
public class DisclosureTypeModel {
	private String id;
	private String name;
	private List<String> tag;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<String> getTag() {
		return tag;
	}
}
