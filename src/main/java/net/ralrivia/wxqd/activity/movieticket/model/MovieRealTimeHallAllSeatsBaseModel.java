/*
 * Live seat-map response. List is one HallSeats giving the hall name, the LocNo to send back with
 * an order, and the Seats list. Each Seat gives its row, column and state as Strings.
 */
package net.ralrivia.wxqd.activity.movieticket.model;

import java.util.List;

/**
 * 场次的实时座位图 (RealTimeQueryHallAllSeats)
 */
public class MovieRealTimeHallAllSeatsBaseModel {
	private String ErrorCode;
	private String ErrorMessage;
	private HallSeats List;

	public String getErrorCode() {
		return ErrorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public HallSeats getList() {
		return List;
	}

	/**
	 * 影厅; LocNo 为影院流水号, 下单时传回
	 */
	public static class HallSeats {
		private String LocNo;
		private String HallName;
		private List<Seat> Seats;

		public String getLocNo() {
			return LocNo;
		}

		public String getHallName() {
			return HallName;
		}

		public List<Seat> getSeats() {
			return Seats;
		}
	}

	/**
	 * 座位: RowId 排, ColumnId 座, Status "0" 可选, "1" 已售, 其他不可选
	 */
	public static class Seat {
		private String RowId;
		private String ColumnId;
		/**
		 * Status is compared as text. Only the exact string "0" means selectable, so null, " 0" or
		 * any other value falls into the not-selectable group.
		 */
		private String Status;

		public String getRowId() {
			return RowId;
		}

		public String getColumnId() {
			return ColumnId;
		}

		public String getStatus() {
			return Status;
		}
	}
}
