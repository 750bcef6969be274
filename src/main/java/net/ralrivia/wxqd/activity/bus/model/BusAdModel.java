/*
 * Wraps one ad result in a field named list, which holds a single BusAdModelRelust rather than a
 * collection.
 */
package net.ralrivia.wxqd.activity.bus.model;

/** the ad of a position: image, link and jump type ("2" opens the browser) */
public class BusAdModel {
	private BusAdModelRelust list;

	public BusAdModelRelust getList() {
		return list;
	}

	public void setList(BusAdModelRelust list) {
		this.list = list;
	}

	/**
	 * An inner, non-static class, so each instance needs an enclosing BusAdModel. The jump type is
	 * kept as a string.
	 */
	public class BusAdModelRelust {
		private String image;
		private String url;
		private String type;

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}
}
