/*
 * Order-creation response. It is Serializable down to OrderInfo, so the whole result can be
 * serialized together. OrderInfo carries the order number, the payment serial and two prices, all
 * as Strings.
 */
package net.ralrivia.wxqd.activity.movieticket.model;

import java.io.Serializable;

/**
 * 生成的订单 (CreateOrderWithSeat)
 */
public class MovieOrderModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ErrorCode;
	private String ErrorMessage;
	private OrderInfo List;

	public String getErrorCode() {
		return ErrorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public OrderInfo getList() {
		return List;
	}

	/**
	 * 订单号, 支付流水号和金额 (元)
	 */
	public static class OrderInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		private String OrderNum;
		private String OrderSn;
		private String OrderPrice;
		private String PayPrice;

		public String getOrderNum() {
			return OrderNum;
		}

		public String getOrderSn() {
			return OrderSn;
		}

		public String getOrderPrice() {
			return OrderPrice;
		}

		public String getPayPrice() {
			return PayPrice;
		}

		/**
		 * PayPrice is the only field with a setter. Callers can replace the amount to pay while
		 * OrderPrice keeps the value as received.
		 */
		public void setPayPrice(String PayPrice) {
			this.PayPrice = PayPrice;
		}
	}
}
