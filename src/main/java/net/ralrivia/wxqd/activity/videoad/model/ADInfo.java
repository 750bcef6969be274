/*
 * Video ad record: parse copies the fields from a JSON object, and the getters and setters expose
 * them afterwards.
 */
package net.ralrivia.wxqd.activity.videoad.model;

import org.json.JSONObject;

/**
 * One video ad as the ad server sends it (start_AD, pause_AD, end_AD of genjson.php): what to show
 * (address of a "video" or "bitmap"), how long (duration in s), where a tap goes (link), the
 * statistics url (logurl) and the size of a pause image.
 */
public class ADInfo {
	/** 0 start, 1 pause, 2 end */
	protected int adType;
	protected boolean hasAd;
	private String name;
	private int resID;
	private int duration;
	private String type;
	private String address;
	private String link;
	private int width;
	private int height;
	private String logurl;
	private int adID;
	private int affiliateid;

	/**
	 * Fills this ad from its JSON object; the ad counts as present once it has an address.
	 */
	public void parse(JSONObject json) {
		// Missing string keys become "" and missing numbers 0, so no field is null after parse.
		name = json.optString("name", "");
		// The JSON keys are all lower case ("resid", "adid"), unlike the field names.
		resID = json.optInt("resid");
		duration = json.optInt("duration");
		type = json.optString("type", "");
		address = json.optString("address", "");
		link = json.optString("link", "");
		width = json.optInt("width");
		height = json.optInt("height");
		logurl = json.optString("logurl", "");
		adID = json.optInt("adid");
		affiliateid = json.optInt("affiliateid");
		// An ad with every other field filled but an empty address still counts as absent.
		hasAd = address.length() > 0;
	}

	public boolean isHasAd() {
		return hasAd;
	}

	public void setHasAd(boolean hasAd) {
		// Overrides the value parse derived from the address.
		this.hasAd = hasAd;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setResID(int resID) {
		this.resID = resID;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getLogurl() {
		return logurl;
	}

	public void setLogurl(String logurl) {
		this.logurl = logurl;
	}

	public void setAdID(int adID) {
		this.adID = adID;
	}

	public void setAffiliateid(int affiliateid) {
		this.affiliateid = affiliateid;
	}
}
