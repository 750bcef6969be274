/*
 * Gson maps each JSON key to the field of the same name, which is why is_end keeps its underscore;
 * errorCode sits beside data at the top level.
 */
package net.ralrivia.wxqd.activity.news.model;

import java.util.List;

/**
 * Result page of serviceapi/program/searchDibbling (Gson).
 */
public class NewsDianboSearchModel {
	private int errorCode;
	private Data data;

	public int getErrorCode() {
		return errorCode;
	}

	public Data getData() {
		return data;
	}

	/** listdata holds the hits of the page; is_end is 1 on the last page. */
	public static class Data {
		private List<SModel> listdata;
		private int is_end;

		public List<SModel> getListdata() {
			return listdata;
		}

		public int getIs_end() {
			return is_end;
		}

		/** One hit. */
		public static class SModel {
			private String id;
			private String title;

			public String getId() {
				return id;
			}

			public String getTitle() {
				return title;
			}
		}
	}
}
