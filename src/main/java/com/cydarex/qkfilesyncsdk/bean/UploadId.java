/*
 * Wraps the upload id the server returns when an upload starts. The upload task copies it into the
 * file status, where 0 means no server upload yet.
 */
package com.cydarex.qkfilesyncsdk.bean;

public class UploadId {

	private long id;

	public long getId() {
		return this.id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[UploadId]:");
		sb.append("").append(this.id);
		sb.append("\n");
		return sb.toString();
	}

}
