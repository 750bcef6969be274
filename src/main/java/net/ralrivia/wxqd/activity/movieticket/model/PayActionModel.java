/*
 * Payment promotion entry. discount is a primitive double, so it reads 0.0 when never set and
 * cannot show that it was absent.
 */
package net.ralrivia.wxqd.activity.movieticket.model;

/**
 * 支付优惠活动 (payaction/index/list)
 */
public class PayActionModel {
	private String id;
	private double discount;
	private String title;
	private String desc;

	public String getId() {
		return id;
	}

	public double getDiscount() {
		return discount;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}
}
