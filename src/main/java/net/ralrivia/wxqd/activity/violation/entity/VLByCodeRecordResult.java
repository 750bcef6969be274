/*
 * Flat record of seven String fields, each with a getter and setter and no validation, so values
 * are kept exactly as set.
 */
package net.ralrivia.wxqd.activity.violation.entity;

public class VLByCodeRecordResult {
	
	private String HPZL;
	private String HPHM;
	private String CLSBDH;
	private String SYR;
	private String CLPP1;
	private String ZT;
	private String XSZBH;
	
	
	
	public String getHPZL() {
		return HPZL;
	}
	public void setHPZL(String hPZL) {
		HPZL = hPZL;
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
	public String getSYR() {
		return SYR;
	}
	public void setSYR(String sYR) {
		SYR = sYR;
	}
	public String getCLPP1() {
		return CLPP1;
	}
	public void setCLPP1(String cLPP1) {
		CLPP1 = cLPP1;
	}
	public String getZT() {
		return ZT;
	}
	public void setZT(String zT) {
		ZT = zT;
	}
	public String getXSZBH() {
		return XSZBH;
	}
	public void setXSZBH(String xSZBH) {
		XSZBH = xSZBH;
	}
	/**
	 * Prints all seven fields in declaration order. A field that was never set appears as the text
	 * null, so the output can be built even for a partly filled record.
	 */
	@Override
	public String toString() {
		return "VLByCodeRecordResult [HPZL=" + HPZL + ", HPHM=" + HPHM
				+ ", CLSBDH=" + CLSBDH + ", SYR=" + SYR + ", CLPP1=" + CLPP1
				+ ", ZT=" + ZT + ", XSZBH=" + XSZBH + "]";
	}

}
