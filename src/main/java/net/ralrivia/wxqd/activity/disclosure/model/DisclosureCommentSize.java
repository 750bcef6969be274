/*
 * Holds the status code and message of the comment-count answer, through setters only.
 */
package net.ralrivia.wxqd.activity.disclosure.model;

/**
 * Answer of baoliao/comment/getnum: status and message.
 */
public class DisclosureCommentSize {
	private int status;
	private String msg;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
