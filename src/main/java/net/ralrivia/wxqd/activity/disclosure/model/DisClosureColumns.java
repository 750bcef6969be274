/*
 * Plain holder for an error message string and a list of DisClosureAddColumn details, exposed
 * through getters and setters with no other logic.
 */
package net.ralrivia.wxqd.activity.disclosure.model;

import java.util.List;

public class DisClosureColumns {
	private String errormsg = null;
	private List<DisClosureAddColumn> detail;

	public String getErrormsg() {
		return errormsg;
	}

	public void setErrormsg(String errormsg) {
		this.errormsg = errormsg;
	}

	public List<DisClosureAddColumn> getDetail() {
		return detail;
	}

	public void setDetail(List<DisClosureAddColumn> detail) {
		this.detail = detail;
	}

}
