/*
 * Number of bill orders (ct) for one source; both are ints, so each reads as 0 until set.
 */
package net.ralrivia.wxqd.activity.personal.model;

/**
 * 账单中某一来源的订单数
 */
public class PersonalStatOrderNumModel {

	private int source;
	private int ct;

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public int getCt() {
		return ct;
	}

	public void setCt(int ct) {
		this.ct = ct;
	}
}
