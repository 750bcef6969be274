/*
 * Mutable bean for one bill order: id, title, amount, source, status, time, the source order
 * number and linetype. Every field is a String, so amounts and statuses stay as text and callers
 * compare or parse them themselves. Getters and setters only store and return the value.
 */
package net.ralrivia.wxqd.activity.personal.model;

/**
 * 账单中的一条订单
 */
public class PersonalOrderDetailModel {

	private String id;
	private String order_title;
	private String order_amount;
	/**
	 * source is a String here, while PersonalStatOrderNumModel keeps source as an int, so matching
	 * the two needs a conversion.
	 */
	private String source;
	private String status;
	private String time;
	private String source_order_sn;
	private String linetype;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder_title() {
		return order_title;
	}

	public void setOrder_title(String order_title) {
		this.order_title = order_title;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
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

	public String getSource_order_sn() {
		return source_order_sn;
	}

	public void setSource_order_sn(String source_order_sn) {
		this.source_order_sn = source_order_sn;
	}

	public String getLinetype() {
		return linetype;
	}

	public void setLinetype(String linetype) {
		this.linetype = linetype;
	}
}
