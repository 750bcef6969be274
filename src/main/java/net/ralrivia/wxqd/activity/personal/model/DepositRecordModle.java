/*
 * Wraps a list of deposit records, and each nested entry pairs a money amount with a time, both as
 * strings.
 */
package net.ralrivia.wxqd.activity.personal.model;

import java.util.ArrayList;

/**
 * 充值明细
 */
public class DepositRecordModle {

	/**
	 * KLineView parses each entry's money with Float.parseFloat and draws 0 for text it cannot
	 * parse.
	 */
	private ArrayList<DepositRecordListModle> list;

	public ArrayList<DepositRecordListModle> getList() {
		return list;
	}

	/**
	 * 一条充值记录：金额与时间
	 */
	public static class DepositRecordListModle {

		private String money;
		private String time;

		public String getMoney() {
			return money;
		}

		public String getTime() {
			return time;
		}
	}
}
