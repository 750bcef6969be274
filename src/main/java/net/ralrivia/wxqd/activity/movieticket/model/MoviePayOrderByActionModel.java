/*
 * Promotion an order may use. The server fields are read-only, while check is the one mutable
 * field; it defaults to false, so every entry starts unselected.
 */
package net.ralrivia.wxqd.activity.movieticket.model;

/**
 * 订单可参加的抵用活动 (PayOrderByAction); PromotionStatus "1" 为开放; check 为界面上的选中状态
 */
public class MoviePayOrderByActionModel {
	private String AId;
	private String Name;
	private String Promotion;
	private String PromotionStatus;
	private boolean check;

	public String getAId() {
		return AId;
	}

	public String getName() {
		return Name;
	}

	public String getPromotion() {
		return Promotion;
	}

	public String getPromotionStatus() {
		return PromotionStatus;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
