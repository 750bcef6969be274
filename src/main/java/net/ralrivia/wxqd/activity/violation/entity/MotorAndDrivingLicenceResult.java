/*
 * Groups one MotorAndDrivingLicenceSummary with a list of MotorAndDrivingLicenceInfo records;
 * MotorAndDrivingLicenceAccept holds it as its result.
 */
package net.ralrivia.wxqd.activity.violation.entity;

import java.util.List;

public class MotorAndDrivingLicenceResult {
	
	private MotorAndDrivingLicenceSummary summary;
	private List<MotorAndDrivingLicenceInfo> info;
	
	public MotorAndDrivingLicenceSummary getSummary() {
		return summary;
	}
	public void setSummary(MotorAndDrivingLicenceSummary summary) {
		this.summary = summary;
	}
	public List<MotorAndDrivingLicenceInfo> getInfo() {
		return info;
	}
	/**
	 * Keeps the caller's list reference, so later changes to that list show through getInfo.
	 */
	public void setInfo(List<MotorAndDrivingLicenceInfo> info) {
		this.info = info;
	}
	@Override
	public String toString() {
		return "MotorAndDrivingLicenceResult [summary=" + summary + ", info="
				+ info + "]";
	}

}
