/*
 * Mutable set of five string fields, ZXBH, SFZMHM, DABH, HPHM and CLSBDH. Its constructors fill
 * one of two groups of these fields.
 */
package net.ralrivia.wxqd.activity.violation.entity;

/**
 * 查询提交参数
 *
 */
public class DLVLByCodeRecordParams {
	private String ZXBH;
	private String SFZMHM; //证件号
	private String DABH;

	private String HPHM; //车牌号
	private String CLSBDH; //车辆识别代号
	
	/**
	 * Sets SFZMHM, DABH, HPHM and CLSBDH, and leaves ZXBH null.
	 */
	public DLVLByCodeRecordParams(String sFZMHM, String dABH, String hPHM,
			String cLSBDH) {
		super();
		SFZMHM = sFZMHM;
		DABH = dABH;
		HPHM = hPHM;
		CLSBDH = cLSBDH;
	}

	/**
	 * Sets only ZXBH; the other four fields stay null.
	 */
	public DLVLByCodeRecordParams(String zXBH) {
		super();
		ZXBH = zXBH;
	}
	
	/**
	 * All five fields start null.
	 */
	public DLVLByCodeRecordParams() {
		super();
	}
	public String getSFZMHM() {
		return SFZMHM;
	}
	public void setSFZMHM(String sFZMHM) {
		SFZMHM = sFZMHM;
	}
	public String getDABH() {
		return DABH;
	}
	public void setDABH(String dABH) {
		DABH = dABH;
	}
	public String getZXBH() {
		return ZXBH;
	}
	public void setZXBH(String zXBH) {
		ZXBH = zXBH;
	}

	public String getHPHM() {
		return HPHM;
	}

	public void setHPHM(String hPHM) {
		HPHM = hPHM;
	}
	
	public String getCLSBDH() {
		return CLSBDH;
	}

	public void setCLSBDH(String cLSBDH) {
		CLSBDH = cLSBDH;
	}	
}
