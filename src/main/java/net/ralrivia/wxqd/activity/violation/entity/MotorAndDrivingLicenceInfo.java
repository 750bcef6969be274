/*
 * Flat record of eleven String fields, each with a plain getter and setter. No field is validated,
 * trimmed or parsed, so every value stays text exactly as set.
 */
package net.ralrivia.wxqd.activity.violation.entity;

public class MotorAndDrivingLicenceInfo {
	
	private String JDSBH;
	private String FXJGMC;
	private String HPHM;
	private String WFSJ;
	private String WFXW;
	private String WFDZ;
	private String WFJFS;
	private String FKJE;
	private String CFZL;
	private String JKBJ;
	/**
	 * image is the only field with a lowercase name; its accessors are getImage and setImage.
	 */
	private String image;
	
	public String getJDSBH() {
		return JDSBH;
	}
	public void setJDSBH(String jDSBH) {
		JDSBH = jDSBH;
	}
	public String getFXJGMC() {
		return FXJGMC;
	}
	public void setFXJGMC(String fXJGMC) {
		FXJGMC = fXJGMC;
	}
	public String getHPHM() {
		return HPHM;
	}
	public void setHPHM(String hPHM) {
		HPHM = hPHM;
	}
	public String getWFSJ() {
		return WFSJ;
	}
	public void setWFSJ(String wFSJ) {
		WFSJ = wFSJ;
	}
	public String getWFXW() {
		return WFXW;
	}
	public void setWFXW(String wFXW) {
		WFXW = wFXW;
	}
	public String getWFDZ() {
		return WFDZ;
	}
	public void setWFDZ(String wFDZ) {
		WFDZ = wFDZ;
	}
	public String getWFJFS() {
		return WFJFS;
	}
	public void setWFJFS(String wFJFS) {
		WFJFS = wFJFS;
	}
	public String getFKJE() {
		return FKJE;
	}
	public void setFKJE(String fKJE) {
		FKJE = fKJE;
	}
	public String getCFZL() {
		return CFZL;
	}
	public void setCFZL(String cFZL) {
		CFZL = cFZL;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	/**
	 * Prints all eleven fields, including JKBJ and image, in one line. A field that was never set
	 * prints as the text null, so the output can be built even for a partly filled record.
	 */
	@Override
	public String toString() {
		return "MotorAndDrivingLicenceInfo [JDSBH=" + JDSBH + ", FXJGMC="
				+ FXJGMC + ", HPHM=" + HPHM + ", WFSJ=" + WFSJ + ", WFXW="
				+ WFXW + ", WFDZ=" + WFDZ + ", WFJFS=" + WFJFS + ", FKJE="
				+ FKJE + ", CFZL=" + CFZL + ", JKBJ=" + JKBJ + ",image=" + image+ "]";
	}
	public String getJKBJ() {
		return JKBJ;
	}
	public void setJKBJ(String jKBJ) {
		JKBJ = jKBJ;
	}



}
