/*
 * Record of one person's entry: an int id plus eleven String fields, with setters for each. Three
 * constructors fill different subsets, and any field a constructor skips keeps its default, null
 * for Strings and 0 for id. Pick the constructor that matches the data at hand and fill the rest
 * through the setters.
 */
package net.ralrivia.wxqd.activity.violation.entity;

public class PersionalInfo {

	private int id;
	private String persionName;
	private String modelType;
	private String dateTime;
	private String dabh;//档案编号
	private String sfzmhm;//身份证号
	private String zt;//状态
	private String ljje;//累计金额
	private String zxbh;//注册编号(驾驶证页面该字段为空)
	private String syrq;//所有日期(使用日期，驾驶证页面该字段为空)
	private String qfrq;//签发日期(驾驶证页面该字段为空)
	
	/**
	 * type accepts any String, since no fixed set of values is checked here.
	 */
	private String type;

	/**
	 * Leaves id at 0 and every String null; all fields are then filled through the setters.
	 */
	public PersionalInfo() {

	}

	/**
	 * Sets every field except id, which stays 0. Use the next constructor when an id is already
	 * known.
	 */
	public PersionalInfo(String persionName, String modelType, String dateTime,
			String dabh, String sfzmhm, String zt, String ljje, String zxbh,
			String syrq, String qfrq, String type) {
		super();
		this.persionName = persionName;
		this.modelType = modelType;
		this.dateTime = dateTime;
		this.dabh = dabh;
		this.sfzmhm = sfzmhm;
		this.zt = zt;
		this.ljje = ljje;
		this.zxbh = zxbh;
		this.syrq = syrq;
		this.qfrq = qfrq;
		this.type = type;
	}

	/**
	 * Same as the previous constructor, but id is also set.
	 */
	public PersionalInfo(int id, String persionName, String modelType,
			String dateTime, String dabh, String sfzmhm, String zt,
			String ljje, String zxbh, String syrq, String qfrq, String type) {
		super();
		this.id = id;
		this.persionName = persionName;
		this.modelType = modelType;
		this.dateTime = dateTime;
		this.dabh = dabh;
		this.sfzmhm = sfzmhm;
		this.zt = zt;
		this.ljje = ljje;
		this.zxbh = zxbh;
		this.syrq = syrq;
		this.qfrq = qfrq;
		this.type = type;
	}

	/**
	 * Sets only id, persionName, dabh and sfzmhm. modelType, dateTime, zt, ljje, zxbh, syrq, qfrq
	 * and type stay null until their setters are called.
	 */
	public PersionalInfo(int id, String persionName, String dabh, String sfzmhm) {
		super();
		this.id = id;
		this.persionName = persionName;
		this.dabh = dabh;
		this.sfzmhm = sfzmhm;
	}

	public String getPersionName() {
		return persionName;
	}

	public void setPersionName(String persionName) {
		this.persionName = persionName;
	}

	public String getModelType() {
		return modelType;
	}

	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getDabh() {
		return dabh;
	}

	public void setDabh(String dabh) {
		this.dabh = dabh;
	}

	public String getSfzmhm() {
		return sfzmhm;
	}

	public void setSfzmhm(String sfzmhm) {
		this.sfzmhm = sfzmhm;
	}

	public String getZt() {
		return zt;
	}

	public void setZt(String zt) {
		this.zt = zt;
	}

	public String getLjje() {
		return ljje;
	}

	public void setLjje(String ljje) {
		this.ljje = ljje;
	}

	public String getZxbh() {
		return zxbh;
	}

	public void setZxbh(String zxbh) {
		this.zxbh = zxbh;
	}

	public String getSyrq() {
		return syrq;
	}

	public void setSyrq(String syrq) {
		this.syrq = syrq;
	}

	public String getQfrq() {
		return qfrq;
	}

	public void setQfrq(String qfrq) {
		this.qfrq = qfrq;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
