/*
 * Read-only ad reply whose field list holds one Adv object; image, type and url are all strings,
 * so type is compared as text.
 */
package net.ralrivia.wxqd.activity.violation.entity;

/** Reply of the QueryAd call: the ad in list; type "2" opens the browser. */
public class MotorAdvModel {
	private Adv list;

	public Adv getList() {
		return list;
	}

	public static class Adv {
		private String image;
		private String type;
		private String url;

		public String getImage() {
			return image;
		}

		public String getType() {
			return type;
		}

		public String getUrl() {
			return url;
		}
	}
}
