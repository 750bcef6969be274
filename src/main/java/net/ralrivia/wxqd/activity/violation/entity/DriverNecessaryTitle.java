/*
 * Mutable tab title holding aid, name and isad as plain strings with getters and setters; isad is
 * text, not a boolean, so callers compare it by value.
 */
package net.ralrivia.wxqd.activity.violation.entity;

public class DriverNecessaryTitle {
	private String aid;
	private String name;
	private String isad;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsad() {
		return isad;
	}

	public void setIsad(String isad) {
		this.isad = isad;
	}
}
