/*
 * Serializable record of one favourites entry: title, categoty, keyword, start and end stations,
 * road and Direct, each with plain accessors. BusStoreAdapter shows the title and road and sends
 * the whole object as an Intent extra to BusDetailActivity, so it has to stay Serializable.
 */
package net.ralrivia.wxqd.activity.bus.model;

import java.io.Serializable;

public class BusStoreModel implements Serializable {

	/**
	 * A fixed id lets data serialized before a compatible field change still deserialize; changing
	 * the id makes that older data unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String title; // 标题
	private int categoty; // 分类
	private String keyword;
	private String startEndStation;
	/**
	 * The adapter shows this in parentheses after the title, and only when it is non-empty.
	 */
	private String road;//路线方向
	/**
	 * A String here, unlike the int Direct in BusLineTotalModel.
	 */
	private String Direct; // 用于判断方向

	public String getDirect() {
		return Direct;
	}

	public void setDirect(String direct) {
		Direct = direct;
	}

	public String getRoad() {
		return road;
	}

	public void setRoad(String road) {
		this.road = road;
	}

	public int getCategoty() {
		return categoty;
	}

	public void setCategoty(int categoty) {
		this.categoty = categoty;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStartEndStation() {
		return startEndStation;
	}

	public void setStartEndStation(String startEndStation) {
		this.startEndStation = startEndStation;
	}

}
