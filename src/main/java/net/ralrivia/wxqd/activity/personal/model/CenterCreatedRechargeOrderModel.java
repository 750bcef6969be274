/*
 * Holds only the order number of a created recharge order, and is Serializable with a fixed
 * version id.
 */
package net.ralrivia.wxqd.activity.personal.model;

import java.io.Serializable;

/**
 * 充值生成的订单
 */
public class CenterCreatedRechargeOrderModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String order_sn;

	public String getOrder_sn() {
		return order_sn;
	}
}
