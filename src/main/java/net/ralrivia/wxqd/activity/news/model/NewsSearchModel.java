/*
 * Gson fills these classes by field name; each hit carries a title, a link, a sharing link and a
 * list of picture addresses.
 */
package net.ralrivia.wxqd.activity.news.model;

import java.util.List;

/**
 * Result page of serviceapi/news/searchNews and searchLivingArea (Gson).
 */
public class NewsSearchModel {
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
			private String link;
			private String sharelink;
			/**
			 * A list of addresses; SearchResultAdapter shows only the first, and no picture when
			 * the list is null or empty.
			 */
			private List<String> imgurl;

			public String getId() {
				return id;
			}

			public String getTitle() {
				return title;
			}

			public String getLink() {
				return link;
			}

			public String getSharelink() {
				return sharelink;
			}

			public List<String> getImgurl() {
				return imgurl;
			}
		}
	}
}
