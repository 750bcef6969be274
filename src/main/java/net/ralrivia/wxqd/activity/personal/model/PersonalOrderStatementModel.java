/*
 * Represents one month's bill: a month label, the total expense, and two category orders, coach
 * and movie, each with its own detail rows. getOrders gathers the non-empty categories into a
 * list, and getCoachPrecent derives the coach share of the total. Both read the coach and movie
 * fields, and the setters for those fields also stamp each order's type.
 */
package net.ralrivia.wxqd.activity.personal.model;

import java.util.ArrayList;

/**
 * 
 * @ClassName: PersonalOrderStatementModel
 * @Description: 个人中心 --月账单 数据实体类
 * 
 */
public class PersonalOrderStatementModel {
	// 月份, 总开支
	private String month;
	private int total_expense;
	private ArrayList<Order> orders;
	private Order coach;
	private Order movie;
	private int coachPrecent;

	/**
	 * Builds a fresh list on every call, coach first and movie second, skipping an order that is
	 * null or whose detail list is null or empty; e.g. coach with 3 rows and movie with none
	 * yields a one-element list holding coach, with orderType 2.
	 */
	public ArrayList<Order> getOrders() {
		// 将coach和movie加入orders并设置背景type
		orders = new ArrayList<Order>();
		if (getCoach() != null && getCoach().getList() != null
				&& getCoach().getList().size() != 0) {

			getCoach().setOrderType(2);
			orders.add(getCoach());
		}
		if (getMovie() != null && getMovie().getList() != null
				&& getMovie().getList().size() != 0) {

			getMovie().setOrderType(1);
			orders.add(getMovie());
		}
		return orders;
	}

	/**
	 * Returns the coach expense as an integer percentage of total_expense, truncated: an expense
	 * of 333 out of 1000 gives 33. No coach, or a coach expense of zero or less, gives 0. A
	 * positive coach expense with a total of 0 raises ArithmeticException.
	 */
	public int getCoachPrecent() {
		if (getCoach() != null) {
			// 计算教练消费百分比
			int cocachExpense = getCoach().getExpense();
			if (cocachExpense > 0) {
				coachPrecent = 100 * cocachExpense / getTotal_expense();
			} else {
				coachPrecent = 0;
			}
		} else {
			coachPrecent = 0;
		}
		return coachPrecent;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public int getTotal_expense() {
		return total_expense;
	}

	public void setTotal_expense(int total_expense) {
		this.total_expense = total_expense;
	}

	public Order getCoach() {
		return coach;
	}

	/**
	 * Passing null throws NullPointerException, because the order type is set before the field is
	 * stored; setMovie behaves the same way.
	 */
	public void setCoach(Order coach) {
		coach.setOrderType(2);
		this.coach = coach;
	}

	public Order getMovie() {
		return movie;
	}

	public void setMovie(Order movie) {
		movie.setOrderType(1);
		this.movie = movie;
	}

	public class Order {

		private int orderType;
		private int expense;
		private int ct;
		private ArrayList<OrderDetail> list;

		public int getOrderType() {
			return orderType;
		}

		public void setOrderType(int orderType) {
			this.orderType = orderType;
		}

		public int getExpense() {
			return expense;
		}

		public void setExpense(int expense) {
			this.expense = expense;
		}

		public int getCt() {
			return ct;
		}

		public void setCt(int ct) {
			this.ct = ct;
		}

		public ArrayList<OrderDetail> getList() {
			return list;
		}

		public void setList(ArrayList<OrderDetail> list) {
			this.list = list;
		}

	}

	public class OrderDetail {

		private String order_title;// 电影或教练名称
		private String source;// 数据来源
		private String source_order_sn;
		private String order_amount; // 消费金额
		private String status; // 1待支付0交易失败// 2已支付3已出票
		private String time;

		public String getOrder_title() {
			return order_title;
		}

		public void setOrder_title(String order_title) {
			this.order_title = order_title;
		}

		public String getSource() {
			return source;
		}

		public void setSource(String source) {
			this.source = source;
		}

		public String getSource_order_sn() {
			return source_order_sn;
		}

		public void setSource_order_sn(String source_order_sn) {
			this.source_order_sn = source_order_sn;
		}

		public String getOrder_amount() {
			return order_amount;
		}

		public void setOrder_amount(String order_amount) {
			this.order_amount = order_amount;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

	}
}
