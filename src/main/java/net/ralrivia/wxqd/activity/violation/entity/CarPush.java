/*
 * Wraps the push-setting reply in a nested Data holder, so the flag is read as data.close_push; it
 * stays a string and is never parsed to a boolean.
 */
package net.ralrivia.wxqd.activity.violation.entity;

import net.ralrivia.wxqd.activity.common.model.BaseModel;

/** Reply of violate2/closePushGet: close_push tells whether violation pushes are off. */
public class CarPush extends BaseModel {

	private static final long serialVersionUID = 1L;
	public Data data;

	public static class Data {
		public String close_push;
	}
}
