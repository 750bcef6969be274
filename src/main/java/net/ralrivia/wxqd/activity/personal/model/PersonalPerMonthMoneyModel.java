/*
 * One month's bill summary: a title with income and expense totals, all kept as strings and
 * settable, so formatting and parsing are left to the caller.
 */
package net.ralrivia.wxqd.activity.personal.model;

/**
 * 账单中一个月的收支
 */
public class PersonalPerMonthMoneyModel {

	private String title;
	private String income;
	private String expense;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getExpense() {
		return expense;
	}

	public void setExpense(String expense) {
		this.expense = expense;
	}
}
