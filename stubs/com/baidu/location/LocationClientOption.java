// Stand-in for the Baidu location SDK (not served): the options a LocationClient is given.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String coorType;
	String addrType;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/**
	 * Fixes are never converted to this coordinate type.
	 */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
