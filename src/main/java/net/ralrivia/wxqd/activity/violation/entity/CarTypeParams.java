/*
 * Request body carrying only bid, which is write-only through setBid.
 */
package net.ralrivia.wxqd.activity.violation.entity;

public class CarTypeParams {
	private int bid;

	public void setBid(int bid) {
		this.bid = bid;
	}
}
