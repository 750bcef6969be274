/*
 * Holds an error message string and a list of DLByRecordCodeResult entries; both stay null until
 * set.
 */
package net.ralrivia.wxqd.activity.violation.entity;

import java.util.List;

/**
 * 驾照查询结果接收类
 *
 */
public class DLByRecordCodeAccept {
	private String  errormsg;
	private List<DLByRecordCodeResult> result;
	public String getErrormsg() {
		return errormsg;
	}
	public void setErrormsg(String errormsg) {
		this.errormsg = errormsg;
	}
	public List<DLByRecordCodeResult> getResult() {
		return result;
	}
	public void setResult(List<DLByRecordCodeResult> result) {
		this.result = result;
	}
	/**
	 * Prints both fields, with the list printed through its own toString.
	 */
	@Override
	public String toString() {
		return "DLByRecordCodeAccept [errormsg=" + errormsg + ", result="
				+ result + "]";
	}
	
	
	
	
	
	
}
