/*
 * Plain mutable holder of ten string fields, DABH through QFRQ, each with a getter and a setter
 * that assign directly without checks. It is the element type of the result list in
 * DLByRecordCodeAccept.
 */
package net.ralrivia.wxqd.activity.violation.entity;

public class DLByRecordCodeResult {
	private String DABH;
	private String SFZMHM;
	private String ZJCX;
	private String XM;
	private String YXQZ;
	private String ZT;
	private String LJJF;
	private String ZXBH;
	private String SYRQ; //首次领证时间
	private String QFRQ; //发证时间
	public String getDABH() {
		return DABH;
	}
	/**
	 * The setter parameters differ in case from the fields, so the plain assignment writes the
	 * field without needing this.
	 */
	public void setDABH(String dABH) {
		DABH = dABH;
	}
	public String getSFZMHM() {
		return SFZMHM;
	}
	public void setSFZMHM(String sFZMHM) {
		SFZMHM = sFZMHM;
	}
	public String getZJCX() {
		return ZJCX;
	}
	public void setZJCX(String zJCX) {
		ZJCX = zJCX;
	}
	public String getXM() {
		return XM;
	}
	public void setXM(String xM) {
		XM = xM;
	}
	public String getYXQZ() {
		return YXQZ;
	}
	public void setYXQZ(String yXQZ) {
		YXQZ = yXQZ;
	}
	public String getZT() {
		return ZT;
	}
	public void setZT(String zT) {
		ZT = zT;
	}
	public String getLJJF() {
		return LJJF;
	}
	public void setLJJF(String lJJF) {
		LJJF = lJJF;
	}
	public String getZXBH() {
		return ZXBH;
	}
	public void setZXBH(String zXBH) {
		ZXBH = zXBH;
	}
	
	public String getSYRQ() {
		return SYRQ;
	}
	public void setSYRQ(String sYRQ) {
		SYRQ = sYRQ;
	}
	
	public String getQFRQ() {
		return QFRQ;
	}
	public void setQFRQ(String qFRQ) {
		QFRQ = qFRQ;
	}
	/**
	 * Prints all ten fields in declaration order; a field never set shows as null in the text.
	 */
	@Override
	public String toString() {
		return "DLByRecordCodeResult [DABH=" + DABH + ", SFZMHM=" + SFZMHM
				+ ", ZJCX=" + ZJCX + ", XM=" + XM + ", YXQZ=" + YXQZ + ", ZT="
				+ ZT + ", LJJF=" + LJJF + ", ZXBH=" + ZXBH + ", SYRQ=" + SYRQ
				+ ", QFRQ=" + QFRQ + "]";
	}
	
	
	
	
}
