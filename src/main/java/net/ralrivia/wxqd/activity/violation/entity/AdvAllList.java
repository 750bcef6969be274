/*
 * Mutable holder pairing a name and an int isad with a nested AdvPageParams.
 */
package net.ralrivia.wxqd.activity.violation.entity;

public class AdvAllList {
	private String name;
	private int isad;
	private AdvPageParams params;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIsad() {
		return isad;
	}

	public void setIsad(int isad) {
		this.isad = isad;
	}

	public AdvPageParams getParams() {
		return params;
	}

	public void setParams(AdvPageParams params) {
		this.params = params;
	}

	/**
	 * The text begins with "AdvAllListTest [" and embeds params through string concatenation,
	 * which prints null when it is unset.
	 */
	@Override
	public String toString() {
		return "AdvAllListTest [name=" + name + ", isad=" + isad
				+ ", params=" + params + "]";
	}
	
	
	
	
}
