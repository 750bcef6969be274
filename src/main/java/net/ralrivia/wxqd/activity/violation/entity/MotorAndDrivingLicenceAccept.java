/*
 * Pairs an error message with a MotorAndDrivingLicenceResult; both start null.
 */
package net.ralrivia.wxqd.activity.violation.entity;

public class MotorAndDrivingLicenceAccept {
	
	private String errormsg;
	private MotorAndDrivingLicenceResult result;
	
	public String getErrormsg() {
		return errormsg;
	}
	public void setErrormsg(String errormsg) {
		this.errormsg = errormsg;
	}
	public MotorAndDrivingLicenceResult getResult() {
		return result;
	}
	public void setResult(MotorAndDrivingLicenceResult result) {
		this.result = result;
	}
	/**
	 * Builds its text from both fields, with result printed through its own toString.
	 */
	@Override
	public String toString() {
		return "MotorAndDrivingLicenceAccept [errormsg=" + errormsg
				+ ", result=" + result + "]";
	}

}
