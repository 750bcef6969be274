/*
 * Read-only summary: count is an int, while money and point are kept as strings.
 */
package net.ralrivia.wxqd.activity.violation.entity;

public class MotorAndDrivingLicenceSummary {
	private int count;
	private String money;
	private String point;

	public int getCount() {
		return count;
	}

	public String getMoney() {
		return money;
	}

	public String getPoint() {
		return point;
	}
}
