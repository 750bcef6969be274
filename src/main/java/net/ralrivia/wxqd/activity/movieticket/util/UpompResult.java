/*
 * Plain holder filled by the parser. Each field stays null when its tag is absent, so check for
 * null before comparing getRespCode.
 */
package net.ralrivia.wxqd.activity.movieticket.util;

/**
 * 银联手机支付 (upomp) 返回报文中的应答码和应答说明
 */
public class UpompResult {
	private String respCode;
	private String respDesc;

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getRespDesc() {
		return respDesc;
	}

	public void setRespDesc(String respDesc) {
		this.respDesc = respDesc;
	}
}
