/*
 * Holds a count num beside a list of SearchGasStationDetail. The two are set separately, so
 * nothing here keeps num equal to the list size.
 */
package net.ralrivia.wxqd.activity.violation.entity;

import java.util.List;

public class SearchGasStationAccept {
	
	private int num;
	private List<SearchGasStationDetail> detail;
	
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public List<SearchGasStationDetail> getDetail() {
		return detail;
	}
	public void setDetail(List<SearchGasStationDetail> detail) {
		this.detail = detail;
	}
	@Override
	public String toString() {
		return "SearchGasStationAccept [num=" + num + ", detail=" + detail
				+ "]";
	}

}
