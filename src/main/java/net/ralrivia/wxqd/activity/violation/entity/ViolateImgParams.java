/*
 * Immutable request parameters set only in the constructor; appName is an int and xh a string.
 */
package net.ralrivia.wxqd.activity.violation.entity;

/** params of the searchViolateImage action: the violation record number xh. */
public class ViolateImgParams {
	private int appName;
	private String xh;

	public ViolateImgParams(int appName, String xh) {
		this.appName = appName;
		this.xh = xh;
	}
}
