/*
 * Paged order-list response. List is one QueryOrderList with the overall Total as text and this
 * page's OrderListItem entries. Each entry sums up one order by film, show date and time, cinema
 * and thumbnail.
 */
package net.ralrivia.wxqd.activity.movieticket.model;

import java.util.List;

/**
 * 订单列表 (QueryOrderList)
 */
public class MovieQueryOrderListModel {
	private String ErrorCode;
	private String ErrorMessage;
	private QueryOrderList List;

	public String getErrorCode() {
		return ErrorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public QueryOrderList getList() {
		return List;
	}

	/**
	 * 订单总数和本页订单
	 */
	public static class QueryOrderList {
		private String Total;
		private List<OrderListItem> OrderList;

		public String getTotal() {
			return Total;
		}

		public List<OrderListItem> getOrderList() {
			return OrderList;
		}
	}

	/**
	 * 一个订单; OrderStatus 1/2/3
	 */
	public static class OrderListItem {
		private String OrderNum;
		private String LineType;
		private String ThumbImg;
		private String FilmName;
		private String ShowDate;
		private String ShowTime;
		private String CinemaName;
		/**
		 * OrderStatus is the only int among these order fields. As a primitive it cannot be null
		 * and reads 0 when never set, which is outside 1/2/3, so 0 needs its own branch.
		 */
		private int OrderStatus;

		public String getOrderNum() {
			return OrderNum;
		}

		public String getLineType() {
			return LineType;
		}

		public String getThumbImg() {
			return ThumbImg;
		}

		public String getFilmName() {
			return FilmName;
		}

		public String getShowDate() {
			return ShowDate;
		}

		public String getShowTime() {
			return ShowTime;
		}

		public String getCinemaName() {
			return CinemaName;
		}

		public int getOrderStatus() {
			return OrderStatus;
		}
	}
}
