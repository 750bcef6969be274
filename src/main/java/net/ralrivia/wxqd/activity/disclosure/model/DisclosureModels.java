/*
 * Parse target for one page of disclosures. errorCode is parsed but has no getter, so callers read
 * only data, which is null if the answer omitted it.
 */
package net.ralrivia.wxqd.activity.disclosure.model;

import java.util.ArrayList;

/**
 * A page of disclosures: {errorCode, data:{list:[...], isend}}; isend 1 means the last page.
 */
public class DisclosureModels {
	private int errorCode;
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private ArrayList<DisclosureModel> list;
		private int isend;

		public ArrayList<DisclosureModel> getList() {
			return list;
		}

		public int getIsend() {
			return isend;
		}
	}
}
