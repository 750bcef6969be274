/*
 * Parse target for the category answer, exposing errorCode as an int alongside the list of
 * categories.
 */
package net.ralrivia.wxqd.activity.disclosure.model;

import java.util.List;

/**
 * Answer of serviceapi/disclosure/category: {errorCode, data:[categories]}.
 */
public class DisclosureTypeModelResult {
	private int errorCode;
	private List<DisclosureTypeModel> data;

	public int getErrorCode() {
		return errorCode;
	}

	public List<DisclosureTypeModel> getData() {
		return data;
	}
}
