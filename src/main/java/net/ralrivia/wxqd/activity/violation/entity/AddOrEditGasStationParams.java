/*
 * Plain mutable holder of app and station names, an address, four double values gas90, gas93,
 * gas97 and gas0, lat and lng as strings, and the ints did, type and uid. It has no logic beyond
 * assigning fields, so every value arrives as given, including nulls. The two full constructors
 * differ only in whether they take did.
 */
package net.ralrivia.wxqd.activity.violation.entity;

public class AddOrEditGasStationParams {
	private String appName;
	private String name;
	private String address;
	private double gas90;
	private double gas93;
	private double gas97;
	private double gas0;
	private String lat;
	private String lng;
	private int did;
	private int type;
	private int uid;
	/**
	 * Leaves did at 0, the int default; the twelve-argument form below takes did between lng and
	 * type.
	 */
	public AddOrEditGasStationParams(String appName, String name,
			String address, double gas90, double gas93, double gas97,
			double gas0, String lat, String lng, int type, int uid) {
		super();
		this.appName = appName;
		this.name = name;
		this.address = address;
		this.gas90 = gas90;
		this.gas93 = gas93;
		this.gas97 = gas97;
		this.gas0 = gas0;
		this.lat = lat;
		this.lng = lng;
		this.type = type;
		this.uid = uid;
	}
	
	public AddOrEditGasStationParams(String appName, String name,
			String address, double gas90, double gas93, double gas97,
			double gas0, String lat, String lng, int did, int type, int uid) {
		super();
		this.appName = appName;
		this.name = name;
		this.address = address;
		this.gas90 = gas90;
		this.gas93 = gas93;
		this.gas97 = gas97;
		this.gas0 = gas0;
		this.lat = lat;
		this.lng = lng;
		this.did = did;
		this.type = type;
		this.uid = uid;
	}

	/**
	 * Every string starts null and every number starts at 0 until the setters are called.
	 */
	public AddOrEditGasStationParams() {
	
	}

	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	
	public int getDid() {
		return did;
	}

	public void setDid(int did) {
		this.did = did;
	}

	/**
	 * Overload that takes an int. A call such as setGas0(5) picks this one over the double
	 * version, and the value is widened to 5.0 on assignment, so both overloads store the same
	 * result.
	 */
	public void setGas0(int gas0) {
		this.gas0 = gas0;
	}

	public String getLat() {
		return lat;
	}
	public double getGas90() {
		return gas90;
	}
	public void setGas90(double gas90) {
		this.gas90 = gas90;
	}
	public double getGas93() {
		return gas93;
	}
	public void setGas93(double gas93) {
		this.gas93 = gas93;
	}
	public double getGas97() {
		return gas97;
	}
	public void setGas97(double gas97) {
		this.gas97 = gas97;
	}
	public double getGas0() {
		return gas0;
	}
	public void setGas0(double gas0) {
		this.gas0 = gas0;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}


	
	
	
}
