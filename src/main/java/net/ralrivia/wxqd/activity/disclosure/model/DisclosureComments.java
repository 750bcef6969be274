/*
 * Parse target for one page of disclosure comments. list holds the root comments with their
 * replies nested. errorCode is parsed as an int but has no getter, so callers see only errorMsg
 * and data.
 */
package net.ralrivia.wxqd.activity.disclosure.model;

import java.util.ArrayList;

/**
 * A page of comments: {errorCode, errorMsg, data:{list:[...], isend}}; isend 1 means the last page.
 */
public class DisclosureComments {
	private int errorCode;
	private String errorMsg;
	private Data data;

	public String getErrorMsg() {
		return errorMsg;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		private ArrayList<DisclosureComment.Comment> list;
		private int isend;

		public ArrayList<DisclosureComment.Comment> getList() {
			return list;
		}

		public int getIsend() {
			return isend;
		}
	}
}
