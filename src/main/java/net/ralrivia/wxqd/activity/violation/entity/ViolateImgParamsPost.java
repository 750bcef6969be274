/*
 * Adds a ViolateImgParams object, params, to what PublicParams carries; params starts null.
 */
package net.ralrivia.wxqd.activity.violation.entity;

/**
 * 图片
 *
 */
public class ViolateImgParamsPost extends PublicParams{
	
	private ViolateImgParams params;

	public ViolateImgParams getParams() {
		return params;
	}

	public void setParams(ViolateImgParams params) {
		this.params = params;
	}

}
