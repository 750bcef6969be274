/*
 * Response of the collect-cinema call. ErrorCode and ErrorMessage describe the outcome, and List
 * holds one CollectResult object rather than a java.util.List.
 */
package net.ralrivia.wxqd.activity.movieticket.model;

/**
 * 收藏影院结果 (CollectCinema)
 */
public class MovieCollectCinemaBaseModel {
	private String ErrorCode;
	private String ErrorMessage;
	private CollectResult List;

	public String getErrorCode() {
		return ErrorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public CollectResult getList() {
		return List;
	}

	/**
	 * IsCollected "0" 为本次收藏, 其他为已收藏过
	 */
	public static class CollectResult {
		private String IsCollected;

		public String getIsCollected() {
			return IsCollected;
		}
	}
}
