/*
 * Wraps the ad reply in a nested Data holder whose public string fields the parser fills and
 * callers read directly.
 */
package net.ralrivia.wxqd.activity.violation.entity;

import net.ralrivia.wxqd.activity.common.model.BaseModel;

/** Reply of violate2/getAd: the banner image, its title and the page it opens. */
public class ViolationAd extends BaseModel {

	private static final long serialVersionUID = 1L;
	public Data data;

	public static class Data {
		public String img;
		public String title;
		public String linkurl;
	}
}
