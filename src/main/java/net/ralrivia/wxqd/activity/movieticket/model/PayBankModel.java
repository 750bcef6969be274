/*
 * List of payment-method codes. The array stays null until filled, so check it before iterating.
 */
package net.ralrivia.wxqd.activity.movieticket.model;

/**
 * 订单可用的支付方式 (payaction/index/banklist): 1 余额, 2 支付宝快捷, 3 支付宝网页, 4 银联, 6 微信, 7 建行, 8 中信
 */
public class PayBankModel {
	private int[] list;

	public int[] getList() {
		return list;
	}
}
