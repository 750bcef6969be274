/*
 * Pairs an error message with a list of VLByCodeRecordResult entries. result starts null, and
 * toString prints the list through each entry's toString.
 */
package net.ralrivia.wxqd.activity.violation.entity;

import java.util.List;

public class VLByCodeRecordAccept {
	private String errormsg;
	private List<VLByCodeRecordResult> result;
	public String getErrormsg() {
		return errormsg;
	}
	public void setErrormsg(String errormsg) {
		this.errormsg = errormsg;
	}
	public List<VLByCodeRecordResult> getResult() {
		return result;
	}
	public void setResult(List<VLByCodeRecordResult> result) {
		this.result = result;
	}
	@Override
	public String toString() {
		return "VLByCodeRecordAccept [errormsg=" + errormsg + ", result="
				+ result + "]";
	}

	

}
