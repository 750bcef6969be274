/*
 * Base of request envelopes holding module and action, both write-only through setters.
 */
package net.ralrivia.wxqd.activity.violation.entity;

public class PublicParams {
	private String module;
	private String action;

	public void setModule(String module) {
		this.module = module;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
