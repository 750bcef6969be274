/*
 * Read-only page of places; num counts all of them while detail holds only the current page, so
 * more pages remain while the items seen so far are fewer than num.
 */
package net.ralrivia.wxqd.activity.violation.entity;

import java.util.List;

/** Reply of api/driver/getDriverInfo: one page of places (num in all), or the page url of a web tab. */
public class DriverNeccessaryDetailsList {
	private int num;
	private List<DriverNeccessaryDetails> detail;
	private String url;

	public int getNum() {
		return num;
	}

	public List<DriverNeccessaryDetails> getDetail() {
		return detail;
	}

	public String getUrl() {
		return url;
	}
}
