/*
 * Adds one nested DLVLByCodeRecordParams field, with a getter and a setter, to what PublicParams
 * provides.
 */
package net.ralrivia.wxqd.activity.violation.entity;

public class DLVLByCodeRecordParamsPost extends PublicParams {
	private DLVLByCodeRecordParams params;

	
	public DLVLByCodeRecordParams getParams() {
		return params;
	}

	public void setParams(DLVLByCodeRecordParams params) {
		this.params = params;
	}


}
