/*
 * Order-detail response. List is one OrderDetail holding the status, order number, verify code and
 * barcode image value. It also holds a nested CinemaInfo for the venue and a TicketInfo for the
 * show and seats. All values are Strings, and the nested objects stay null unless filled.
 */
package net.ralrivia.wxqd.activity.movieticket.model;

/**
 * 订单详情 (QueryOrderDetail, ConfirmOrderWithSeat)
 */
public class MovieQueryOrderDetailModel {
	private String ErrorCode;
	private String ErrorMessage;
	private OrderDetail List;

	public String getErrorCode() {
		return ErrorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public OrderDetail getList() {
		return List;
	}

	/**
	 * 订单; Status "0" 为出票中
	 */
	public static class OrderDetail {
		private String Status;
		private String OrderNum;
		private String VerifyCode;
		private String BarCodeImage;
		/**
		 * The field and the type share the name CinemaInfo. In a type position the name means the
		 * nested class, while a bare CinemaInfo in an expression inside OrderDetail means the
		 * field; TicketInfo works the same way.
		 */
		private CinemaInfo CinemaInfo;
		private TicketInfo TicketInfo;

		public String getStatus() {
			return Status;
		}

		public String getOrderNum() {
			return OrderNum;
		}

		public String getVerifyCode() {
			return VerifyCode;
		}

		public String getBarCodeImage() {
			return BarCodeImage;
		}

		public CinemaInfo getCinemaInfo() {
			return CinemaInfo;
		}

		public TicketInfo getTicketInfo() {
			return TicketInfo;
		}
	}

	/**
	 * 影院
	 */
	public static class CinemaInfo {
		private String CinemaName;
		private String Address;
		private String PhoneNo;

		public String getCinemaName() {
			return CinemaName;
		}

		public String getAddress() {
			return Address;
		}

		public String getPhoneNo() {
			return PhoneNo;
		}
	}

	/**
	 * 影票; Seats 为 "x_排_座|..."
	 */
	public static class TicketInfo {
		private String ShowDate;
		private String ShowTime;
		private String FilmName;
		private String HallName;
		/**
		 * All seats come in one string. Split it on "\\|", because String.split takes a regex and
		 * a bare "|" splits between every character. Then split each part on "_", where the second
		 * and third parts are row and seat. For example, "a_5_7|a_5_8" gives row 5 seat 7 and row
		 * 5 seat 8.
		 */
		private String Seats;

		public String getShowDate() {
			return ShowDate;
		}

		public String getShowTime() {
			return ShowTime;
		}

		public String getFilmName() {
			return FilmName;
		}

		public String getHallName() {
			return HallName;
		}

		public String getSeats() {
			return Seats;
		}
	}
}
