/*
 * Wraps the violation reply in a nested Data holder whose public fields are filled by the parser;
 * lastTime and cid stay strings as sent, and dataList keeps the reply's order.
 */
package net.ralrivia.wxqd.activity.violation.entity;

import java.util.List;

import net.ralrivia.wxqd.activity.common.model.BaseModel;

/** Reply of violate2/carViolation: the violations of a car, the update time and the cache id. */
public class CarViolation extends BaseModel {

	private static final long serialVersionUID = 1L;
	public Data data;

	public static class Data {
		public String lastTime;
		public String cid;
		public List<Violation> dataList;
	}
}
