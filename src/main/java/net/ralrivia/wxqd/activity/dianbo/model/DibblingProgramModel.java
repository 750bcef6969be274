/*
 * Holds one on-demand programme: its title, news_id and creation time, all kept as the strings the
 * server sends, with snake_case names matching the JSON keys.
 */
package net.ralrivia.wxqd.activity.dianbo.model;

/**
 * One programme of serviceapi/program/dibblingProgram.
 */
public class DibblingProgramModel {
	private String title;
	private String news_id;
	private String create_time;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNews_id() {
		return news_id;
	}

	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
