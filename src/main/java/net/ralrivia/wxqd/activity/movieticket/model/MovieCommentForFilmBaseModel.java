/*
 * Response of posting a film comment. ErrorCode and ErrorMessage report the outcome, and List
 * holds one CommentResult with the comment number, not a java.util.List.
 */
package net.ralrivia.wxqd.activity.movieticket.model;

/**
 * 影片评论结果 (CommentForFilm)
 */
public class MovieCommentForFilmBaseModel {
	private String ErrorCode;
	private String ErrorMessage;
	private CommentResult List;

	public String getErrorCode() {
		return ErrorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public CommentResult getList() {
		return List;
	}

	/**
	 * 评论编号
	 */
	public static class CommentResult {
		private String CommentNo;

		public String getCommentNo() {
			return CommentNo;
		}
	}
}
