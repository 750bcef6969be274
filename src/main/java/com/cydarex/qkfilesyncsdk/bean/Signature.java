/*
 * Holds a signature string and the date the server returned with it. The app-key check recomputes
 * the signature from this date and its own nonce, then compares the two.
 */
package com.cydarex.qkfilesyncsdk.bean;

public class Signature {

	private String signature;
	private String date;

	public String getSignature() {
		return this.signature;
	}

	public String getDate() {
		return this.date;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[Signature]:");
		sb.append("date=").append(this.date);
		sb.append(",signature=").append(this.signature);
		sb.append("\n");
		return sb.toString();
	}

}
