/*
 * Mutable holder for a request's settings: a type flag, a start and end value, up to five
 * identifier strings, a user id, a device id and a source. No method checks or converts anything,
 * so values are read back exactly as given. Callers choose one of the two full constructors
 * according to which identifiers they have, and may adjust any field later through the setters.
 */
package net.ralrivia.wxqd.activity.violation.entity;

public class DriverViolateParams {

	private int type = 0; // 0 历史违章 ;1 最近获取违章记录
	private int start = 0;// 第一个年月
	private int end = 0;// 最后一个年月
	private String DABH;// 档案编号
	private String JSZH;// 驾驶证号
	private String ZXBH;// 注册编号
	private String HPHM;// 号牌号码
	private String CLSBDH;// 车辆识别代号
	private int uid = 0;// 用户Id
	private String deviceId = null;// 设备编号
	private String source = null;// 来源
	
	public DriverViolateParams(){
		
	}

	/**
	 * Sets ZXBH as the only identifier, so DABH, JSZH, HPHM and CLSBDH stay null.
	 */
	public DriverViolateParams(int type, int start, int end, String zXBH,
			int uid, String deviceId, String source) {
		super();
		this.type = type;
		this.start = start;
		this.end = end;
		ZXBH = zXBH;
		this.uid = uid;
		this.deviceId = deviceId;
		this.source = source;
	}

	/**
	 * Sets DABH, JSZH, HPHM and CLSBDH but leaves ZXBH null. The two full constructors thus fill
	 * separate identifier groups while sharing type, start, end, uid, deviceId and source.
	 */
	public DriverViolateParams(int type, int start, int end, String dABH,
			String jSZH, String hPHM, String cLSBDH, int uid, String deviceId,
			String source) {
		super();
		this.type = type;
		this.start = start;
		this.end = end;
		DABH = dABH;
		JSZH = jSZH;
		HPHM = hPHM;
		CLSBDH = cLSBDH;
		this.uid = uid;
		this.deviceId = deviceId;
		this.source = source;
	}

	public int getType() {
		return type;
	}

	/**
	 * Any int is stored as given; nothing limits type to 0 or 1.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public int getStart() {
		return start;
	}

	/**
	 * start and end are kept independently, so no rule here makes start come before end.
	 */
	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public String getDABH() {
		return DABH;
	}

	public void setDABH(String dABH) {
		DABH = dABH;
	}

	public String getJSZH() {
		return JSZH;
	}

	public void setJSZH(String jSZH) {
		JSZH = jSZH;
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

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

}
