/*
 * Adds the query object to the module and action of PublicParams; the object is write-only, set
 * through setParams.
 */
package net.ralrivia.wxqd.activity.violation.entity;

/** The searchDriverViolate envelope: module, action and the query in params. */
public class DriverViolateParamsPost extends PublicParams {
	private DriverViolateParams params;

	public void setParams(DriverViolateParams params) {
		this.params = params;
	}
}
