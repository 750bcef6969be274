/*
 * Cinema detail reply whose List field holds a single CinemaDetail rather than a list.
 * TicketCinemaMovieSelectedActivity uses its name for the title, passes LineType to the showing
 * list, and fills its gallery from Films, selecting by FilmId.
 */
package net.ralrivia.wxqd.activity.movieticket.model;

import java.util.List;

/**
 * 影院详情 (QueryCinemaDetail), 含影院的图片和在映影片
 */
public class MovieCinemaDetailBaseModel {
	private String ErrorCode;
	private String ErrorMessage;
	private CinemaDetail List;

	public String getErrorCode() {
		return ErrorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public CinemaDetail getList() {
		return List;
	}

	/**
	 * 影院信息; LineType 为座位数据源 (1 自控, 0 网络)
	 */
	public static class CinemaDetail {
		private String CinemaName;
		private String Address;
		private String PhoneNo;
		/**
		 * Grades and coordinates are strings; callers parse them, as the schedule screen does for
		 * film grades with a fallback of 0.
		 */
		private String AverageDegree;
		private String Latitude;
		private String Longitude;
		/**
		 * Passed on unchanged to the showing list adapter.
		 */
		private String LineType;
		private List<CinemaImage> Images;
		private List<Films> Films;

		public String getCinemaName() {
			return CinemaName;
		}

		public String getAddress() {
			return Address;
		}

		public String getPhoneNo() {
			return PhoneNo;
		}

		public String getAverageDegree() {
			return AverageDegree;
		}

		public String getLatitude() {
			return Latitude;
		}

		public String getLongitude() {
			return Longitude;
		}

		public String getLineType() {
			return LineType;
		}

		public List<CinemaImage> getImages() {
			return Images;
		}

		public List<Films> getFilms() {
			return Films;
		}
	}

	/**
	 * 影院图片
	 */
	public static class CinemaImage {
		private String Photo;

		public String getPhoto() {
			return Photo;
		}
	}

	/**
	 * 影院在映的影片
	 */
	public static class Films {
		/**
		 * FilmId is matched against the requested film and sent with the cinema number to fetch
		 * showings.
		 */
		private String FilmId;
		private String FilmName;
		private String ThumbImg;
		private String AverageDegree;

		public String getFilmId() {
			return FilmId;
		}

		public String getFilmName() {
			return FilmName;
		}

		public String getThumbImg() {
			return ThumbImg;
		}

		public String getAverageDegree() {
			return AverageDegree;
		}
	}
}
