/*
 * A camera entry built from JSON, or by DBManager through the no-argument constructor and
 * reflection. DBManager fills the annotated fields directly, since there are no setters. id is the
 * table's primary key.
 */
package com.ralrivia.wxqd.bean;

import com.ralrivia.wxqd.db.annotation.Column;
import com.ralrivia.wxqd.db.annotation.Id;
import com.ralrivia.wxqd.db.annotation.Table;

import org.json.JSONObject;

/**
 * 一路实时路况摄像头：编号、经纬度、缩略图、名称、视频地址；关注的存于 traffic.db 的 traffic 表
 */
@Table(name = "traffic")
public class TrafficBean {

	@Id
	@Column(name = "id")
	private String id;
	@Column(name = "lat")
	private String lat;
	@Column(name = "lon")
	private String lon;
	@Column(name = "icon")
	private String icon;
	@Column(name = "name")
	private String name;
	@Column(name = "url")
	private String url;

	public TrafficBean() {
	}

	public TrafficBean(JSONObject object) {
		// optString turns a missing key into an empty string, not null.
		id = object.optString("id");
		lat = object.optString("lat");
		lon = object.optString("lon");
		icon = object.optString("icon");
		name = object.optString("name");
		url = object.optString("url");
	}

	public String getId() {
		return id;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
