/*
 * Holds one activity's detail reply. Only the inner ResultDetail is Serializable, so it can travel
 * in an Intent extra while the outer wrapper cannot.
 */
package net.ralrivia.wxqd.activity.movieticket.model;

import java.io.Serializable;

/**
 * 活动详情 (QueryActionDetail)
 */
public class ActionDetail {
	private String ErrorCode;
	private String ErrorMessage;
	private ResultDetail List;

	public String getErrorCode() {
		return ErrorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public ResultDetail getList() {
		return List;
	}

	/**
	 * 活动内容
	 */
	public static class ResultDetail implements Serializable {
		/**
		 * A fixed serialVersionUID keeps serialized copies readable as long as the fields stay
		 * compatible.
		 */
		private static final long serialVersionUID = 1L;
		private String AId;
		private String Name;
		private String StartTime;
		private String EndTime;
		private String Content;
		private String Rules;
		private String Image;

		public String getAId() {
			return AId;
		}

		public String getName() {
			return Name;
		}

		public String getStartTime() {
			return StartTime;
		}

		public String getEndTime() {
			return EndTime;
		}

		public String getContent() {
			return Content;
		}

		public String getRules() {
			return Rules;
		}

		public String getImage() {
			return Image;
		}
	}
}
