/*
 * Parse target for one page of programme comments. data wraps the page, and its list holds the
 * top-level comments. Each comment can carry replies of the same type in child. A field missing
 * from the answer stays null, or 0 for isend.
 */
package net.ralrivia.wxqd.activity.dianbo.model;

import java.util.List;

/**
 * Comment page of serviceapi/program/comments (Gson).
 */
public class DianboCommentModel {
	private NewsCommentList data;

	public NewsCommentList getData() {
		return data;
	}

	/** The page: isend is 1 on the last page. */
	public static class NewsCommentList {
		private int isend;
		private List<DianboCommentFirstItem> list;

		public int getIsend() {
			return isend;
		}

		public List<DianboCommentFirstItem> getList() {
			return list;
		}

		/** A comment and, in child, its replies. */
		public static class DianboCommentFirstItem {
			private String orderid;
			private String userName;
			private String createdDate;
			private String comment;
			private String avatar;
			/**
			 * Same type as the parent, so replies can nest as deep as the server sends; null if
			 * the answer omits it.
			 */
			private List<DianboCommentFirstItem> child;

			public String getOrderid() {
				return orderid;
			}

			public String getUserName() {
				return userName;
			}

			public String getCreatedDate() {
				return createdDate;
			}

			public String getComment() {
				return comment;
			}

			public String getAvatar() {
				return avatar;
			}

			public List<DianboCommentFirstItem> getChild() {
				return child;
			}
		}
	}
}
