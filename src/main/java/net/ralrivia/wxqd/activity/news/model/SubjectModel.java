/*
 * Serializable topic entry holding an id, title, image address and link, plus a type code that
 * marks it as a topic, a "more" entry or a TYPE_YOUZAN entry.
 */
package net.ralrivia.wxqd.activity.news.model;

import java.io.Serializable;

public class SubjectModel implements Serializable{

	/**
	 * 序列化id
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Codes run from 0 to 2; an object whose setType was never called reads as TYPE_SUBJECT,
	 * because int fields default to 0.
	 */
	public static final int TYPE_SUBJECT = 0;
	public static final int TYPE_MORE = 1;
	public static final int TYPE_YOUZAN = 2;
	
	/**
	 * 专题Id
	 */
	private String subjectIdString;
	/**
	 * 标题
	 */
	private String titleString;
	/**
	 * 图片地址
	 */
	private String imgSrcString;
	
	private int type;
	
	private String link;
	
	public String getSubjectIdString() {
		return subjectIdString;
	}
	public void setSubjectIdString(String subjectIdString) {
		this.subjectIdString = subjectIdString;
	}
	public String getTitleString() {
		return titleString;
	}
	public void setTitleString(String titleString) {
		this.titleString = titleString;
	}
	public String getImgSrcString() {
		return imgSrcString;
	}
	public void setImgSrcString(String imgSrcString) {
		this.imgSrcString = imgSrcString;
	}
	public int getType() {
		return type;
	}
	/**
	 * Any int is accepted; nothing limits it to the three TYPE_ codes.
	 */
	public void setType(int type) {
		this.type = type;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	
}
