/*
 * One aggregated-reading entry: a title, a notice_type and the newsid it refers to, all read-only
 * strings.
 */
package net.ralrivia.wxqd.activity.personal.model;

/**
 * 聚合阅读条目
 */
public class ReaderModel {

	private String title;
	private String notice_type;
	private String newsid;

	public String getTitle() {
		return title;
	}

	public String getNotice_type() {
		return notice_type;
	}

	public String getNewsid() {
		return newsid;
	}
}
