/*
 * Holds a comment reply: an error code and message, and a List object carrying the total count and
 * one page of comments. All values, including the total, are strings.
 */
package net.ralrivia.wxqd.activity.movieticket.model;

import java.util.List;

/**
 * 活动评论 (QueryCommentByActionId, CommentForAction)
 */
public class ActionComment {
	private String ErrorCode;
	private String ErrorMessage;
	private CommentList List;

	public String getErrorCode() {
		return ErrorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public CommentList getList() {
		return List;
	}

	/**
	 * 评论总数和本页评论
	 */
	public static class CommentList {
		/**
		 * The total is a string; callers must parse it to use it as a number.
		 */
		private String Total;
		private List<Comment> Comment;

		public String getTotal() {
			return Total;
		}

		public List<Comment> getComment() {
			return Comment;
		}
	}

	/**
	 * 一条活动评论
	 */
	public static class Comment {
		private String Content;
		private String Nickname;
		private String Time;
		private String Head;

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
	}
}
