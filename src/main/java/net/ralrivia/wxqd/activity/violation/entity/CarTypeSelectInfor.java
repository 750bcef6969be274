/*
 * Immutable brand entry: all four values are set once by the constructor and afterwards only read
 * through getters, so one instance can sit in several lists.
 */
package net.ralrivia.wxqd.activity.violation.entity;

/** A car brand of the local cartype database (table violate_carbrand: id, brand, initial, image). */
public class CarTypeSelectInfor {
	private String id;
	private String brand;
	private String initial;
	private String image;

	/**
	 * Argument order is id, brand, initial, image; swapping two of these strings still compiles
	 * but misplaces the values.
	 */
	public CarTypeSelectInfor(String id, String brand, String initial, String image) {
		this.id = id;
		this.brand = brand;
		this.initial = initial;
		this.image = image;
	}

	public String getId() {
		return id;
	}

	public String getBrand() {
		return brand;
	}

	public String getInitial() {
		return initial;
	}

	public String getImage() {
		return image;
	}
}
