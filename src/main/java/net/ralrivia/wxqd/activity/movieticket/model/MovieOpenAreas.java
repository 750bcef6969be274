/*
 * Area entry under a city. Unlike most models here it has public setters, so instances can also be
 * built or edited in code.
 */
package net.ralrivia.wxqd.activity.movieticket.model;

/**
 * 城市下开放的区域 (QueryOpenAreas)
 */
public class MovieOpenAreas {
	private String ExAreaName;
	private String ExAreaNo;
	/**
	 * Total is a count held as text.
	 */
	private String Total;

	public String getExAreaName() {
		return ExAreaName;
	}

	public void setExAreaName(String ExAreaName) {
		this.ExAreaName = ExAreaName;
	}

	public String getExAreaNo() {
		return ExAreaNo;
	}

	public void setExAreaNo(String ExAreaNo) {
		this.ExAreaNo = ExAreaNo;
	}

	public String getTotal() {
		return Total;
	}

	public void setTotal(String Total) {
		this.Total = Total;
	}
}
