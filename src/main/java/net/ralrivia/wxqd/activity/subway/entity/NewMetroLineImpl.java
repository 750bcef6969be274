/*
 * Data holder that groups a list of LineInfoImpl entries with a train news text and its title. It
 * performs no copying or validation: the setter stores the caller's list reference as given, and
 * the getter returns that same reference.
 */
package net.ralrivia.wxqd.activity.subway.entity;

import java.util.List;

public class NewMetroLineImpl {
	private List<LineInfoImpl>  lineInfo=null; //地铁线路信息
	/**
	 * Has no inline note, unlike its neighbours; like them, it stays null until setTrainNews is
	 * called.
	 */
	private String trainNews=null;
	private String trainNewsTitle=null;//列车信息
	/**
	 * @return the lineInfo
	 */
	public List<LineInfoImpl> getLineInfo() {
		return lineInfo;
	}
	/**
	 * @param lineInfo the lineInfo to set
	 */
	public void setLineInfo(List<LineInfoImpl> lineInfo) {
		this.lineInfo = lineInfo;
	}
	/**
	 * @return the trainNews
	 */
	public String getTrainNews() {
		return trainNews;
	}
	/**
	 * @param trainNews the trainNews to set
	 */
	public void setTrainNews(String trainNews) {
		this.trainNews = trainNews;
	}
	/**
	 * @return the trainNewsTitle
	 */
	public String getTrainNewsTitle() {
		return trainNewsTitle;
	}
	/**
	 * @param trainNewsTitle the trainNewsTitle to set
	 */
	public void setTrainNewsTitle(String trainNewsTitle) {
		this.trainNewsTitle = trainNewsTitle;
	}
	

}
