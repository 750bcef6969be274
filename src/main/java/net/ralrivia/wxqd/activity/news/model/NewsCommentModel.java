/*
 * Gson fills the nested classes by field name: data holds one page, its list holds top-level
 * comments, and each comment may hold replies of the same type.
 */
package net.ralrivia.wxqd.activity.news.model;

import java.util.List;

/**
 * Comment page of serviceapi/news/comments (Gson).
 */
public class NewsCommentModel {
	private NewsCommentList data;

	public NewsCommentList getData() {
		return data;
	}

	/** The page: isend is 1 on the last page. */
	public static class NewsCommentList {
		private int isend;
		private List<CommentFirstItem> list;

		public int getIsend() {
			return isend;
		}

		public List<CommentFirstItem> getList() {
			return list;
		}

		/** A comment and, in child, its replies. */
		public static class CommentFirstItem {
			private String id;
			private String uname;
			private String dateline;
			private String message;
			private String avatar;
			/**
			 * Same type as the comment, so replies can nest to any depth; Gson leaves it null when
			 * the response has no child key.
			 */
			private List<CommentFirstItem> child;

			public String getId() {
				return id;
			}

			public String getUname() {
				return uname;
			}

			public String getDateline() {
				return dateline;
			}

			public String getMessage() {
				return message;
			}

			public String getAvatar() {
				return avatar;
			}

			public List<CommentFirstItem> getChild() {
				return child;
			}
		}
	}
}
