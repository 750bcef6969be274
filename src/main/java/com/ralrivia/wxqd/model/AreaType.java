/*
 * Built from JSON with opt getters, so a missing areaId becomes 0 and a missing area becomes an
 * empty string.
 */
package com.ralrivia.wxqd.model;

import org.json.JSONObject;

/**
 * 路况区域：编号与名称
 */
public class AreaType {

	private int areaId;
	private String area;

	public AreaType(JSONObject object) {
		areaId = object.optInt("areaId");
		area = object.optString("area");
	}

	public int getAreaId() {
		return areaId;
	}

	public String getArea() {
		return area;
	}
}
