/*
 * Public fields let the parser fill data directly; each Item keeps a vehicle type's code and its
 * text txt as plain strings.
 */
package net.ralrivia.wxqd.activity.violation.entity;

import java.util.List;

import net.ralrivia.wxqd.activity.common.model.BaseModel;

/** Reply of violate2/getCarType: the vehicle types, code and text. */
public class CarType extends BaseModel {

	private static final long serialVersionUID = 1L;
	public List<Item> data;

	public static class Item {
		public String code;
		public String txt;
	}
}
