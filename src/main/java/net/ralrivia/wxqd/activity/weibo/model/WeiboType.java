/*
 * Read-only category with an int id and a title; it has no setters, so only field-based parsing
 * fills it.
 */
package net.ralrivia.wxqd.activity.weibo.model;

/**
 * 微博圈分类：id 为 0 表示全部
 */
public class WeiboType {

	private int id;
	private String title;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
