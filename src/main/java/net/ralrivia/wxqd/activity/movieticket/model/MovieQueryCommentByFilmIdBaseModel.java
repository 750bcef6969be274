/*
 * Paged film-comment response. List is one QueryCommentByFilmId whose Total is the comment count
 * as text and whose Comment list holds this page. Each Comment carries the text, nickname, time,
 * head image and Degree score, all as Strings.
 */
package net.ralrivia.wxqd.activity.movieticket.model;

import java.util.List;

/**
 * 影片评论 (QueryCommentByFilmId)
 */
public class MovieQueryCommentByFilmIdBaseModel {
	private String ErrorCode;
	private String ErrorMessage;
	private QueryCommentByFilmId List;

	public String getErrorCode() {
		return ErrorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public QueryCommentByFilmId getList() {
		return List;
	}

	/**
	 * 评论总数和本页评论
	 */
	public static class QueryCommentByFilmId {
		private String Total;
		/**
		 * The field and its element type share the name Comment. In a type position the name
		 * resolves to the nested class, so List<Comment> compiles.
		 */
		private List<Comment> Comment;

		public String getTotal() {
			return Total;
		}

		public List<Comment> getComment() {
			return Comment;
		}

		/**
		 * 一条评论; Degree 为 0-10 的评分
		 */
		public static class Comment {
			private String Content;
			private String Nickname;
			private String Time;
			private String Head;
			private String Degree;

			public String getContent() {
				return Content;
			}

			public String getNickname() {
				return Nickname;
			}

			public String getTime() {
				return Time;
			}

			public String getHead() {
				return Head;
			}

			public String getDegree() {
				return Degree;
			}
		}
	}
}
