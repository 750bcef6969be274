/*
 * One security question, made of an id and its display value.
 */
package net.ralrivia.wxqd.activity.personal.model;

/**
 * 密保问题
 */
public class SecurityQuestionModel {

	private String id;
	private String value;

	public String getId() {
		return id;
	}

	public String getValue() {
		return value;
	}
}
