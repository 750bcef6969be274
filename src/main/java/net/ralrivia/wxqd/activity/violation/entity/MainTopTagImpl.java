/*
 * Serializable record of eleven text fields for one tag entry, covering either a vehicle or a
 * licence. Every field starts as null and is filled only through its setter. TYPE is kept as a
 * String, so callers compare it as text.
 */
package net.ralrivia.wxqd.activity.violation.entity;

import java.io.Serializable;

public class MainTopTagImpl implements Serializable{

	/**
	 * Kept at 1L so Java serialization still matches stored instances to this class. Change it
	 * only when the field layout changes in a way old data cannot follow.
	 */
	private static final long serialVersionUID = 1L;

	private String JSZH = null; // 驾驶证号

	private String DABH = null; // 档案编号

	private String XM = null; // 姓名

	private String ZJCX = null; // 准驾车型

	private String YXQZ = null; // 有限期至（yyyy-MM-dd）

	private String CLSBDH = null; // 车辆识别代号

	private String CLPP1 = null; // 品牌

	private String imageUrl = null; // 品牌logo

	private String HPHM = null; // 车辆号牌(驾驶证页面该字段为空)

	private String TYPE = null; // 类型（车辆0/驾驶1）

	public String getXM() {
		return XM;
	}

	public void setXM(String xM) {
		XM = xM;
	}

	public String getZJCX() {
		return ZJCX;
	}

	public void setZJCX(String zJCX) {
		ZJCX = zJCX;
	}

	public String getYXQZ() {
		return YXQZ;
	}

	public void setYXQZ(String yXQZ) {
		YXQZ = yXQZ;
	}

	public String getCLSBDH() {
		return CLSBDH;
	}

	public void setCLSBDH(String cLSBDH) {
		CLSBDH = cLSBDH;
	}

	public String getCLPP1() {
		return CLPP1;
	}

	public void setCLPP1(String cLPP1) {
		CLPP1 = cLPP1;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getHPHM() {
		return HPHM;
	}

	public void setHPHM(String hPHM) {
		HPHM = hPHM;
	}

	public String getTYPE() {
		return TYPE;
	}

	/**
	 * Stored as text with no check, so values other than "0" and "1" are kept unchanged.
	 */
	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}

	public String getJSZH() {
		return JSZH;
	}

	public void setJSZH(String jSZH) {
		JSZH = jSZH;
	}

	public String getDABH() {
		return DABH;
	}

	public void setDABH(String dABH) {
		DABH = dABH;
	}

}
