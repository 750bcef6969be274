/*
 * Showtime response for one cinema. Unlike the other response models here, List is a real
 * java.util.List of MovieShowTimesIn, one per show. Each show carries the film, sequence number,
 * date, time, hall, show type, three price strings and TicketMode.
 */
package net.ralrivia.wxqd.activity.movieticket.model;

import java.io.Serializable;
import java.util.List;

/**
 * 影院的排期 (QueryShowTimes)
 */
public class MovieShowTimesBaseModel {
	private String ErrorCode;
	private String ErrorMessage;
	/**
	 * The field named List has type List<MovieShowTimesIn>. Java tells them apart because field
	 * names and type names live in separate namespaces.
	 */
	private List<MovieShowTimesIn> List;

	public String getErrorCode() {
		return ErrorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public List<MovieShowTimesIn> getList() {
		return List;
	}

	/**
	 * 一个场次; 价格为数字字符串, TicketMode "4" 为暂不售票
	 */
	public static class MovieShowTimesIn implements Serializable {
		private static final long serialVersionUID = 1L;
		private String FilmId;
		private String SeqNo;
		private String ShowDate;
		private String ShowTime;
		private String HallName;
		private String ShowType;
		/**
		 * GuidePrice, Fee and CinemaPrice are numeric text. Parse them, for example with
		 * Double.parseDouble, and handle null and NumberFormatException, because nothing here
		 * checks them.
		 */
		private String GuidePrice;
		private String Fee;
		private String CinemaPrice;
		private String TicketMode;

		public String getFilmId() {
			return FilmId;
		}

		public String getSeqNo() {
			return SeqNo;
		}

		public String getShowDate() {
			return ShowDate;
		}

		public String getShowTime() {
			return ShowTime;
		}

		public String getHallName() {
			return HallName;
		}

		public String getShowType() {
			return ShowType;
		}

		public String getGuidePrice() {
			return GuidePrice;
		}

		public String getFee() {
			return Fee;
		}

		public String getCinemaPrice() {
			return CinemaPrice;
		}

		public String getTicketMode() {
			return TicketMode;
		}
	}
}
