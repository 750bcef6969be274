/*
 * Holds one order's details in a single process-wide instance, so different screens can set and
 * read the same customer, driver, vehicle, position and order-identifier values. Callers reach the
 * shared object through getInstance and fill it with setters, and isNull reports whether the three
 * key fields have been set yet. String fields start empty rather than null. The coordinate getters
 * substitute fixed fallback values while a coordinate is still zero.
 */
package net.ralrivia.wxqd.activity.taxi.tool;

import android.text.TextUtils;

public class ExchangDealModify {

	
	private String customerName="";
	private String customerSex="";
	private String customerTel="";
	private String orderTime="";
	private long orderSuccessTime=0;//下单时间的转化
	private String taxiCard="";
	private String driverName="";
	private String driverTel="";
	private String carType="";
	private double mLat = 0;
	private double mLon = 0;
	private String orderAddress="";
	private String UUID="";
	
	/**
	 * The nested holder class is loaded only on the first getInstance call, so the instance is
	 * created lazily, and JVM class-initialization rules make that creation happen once even
	 * across threads.
	 */
	private static class SingletonHolder {  
        public static final ExchangDealModify instance = new ExchangDealModify();  
    }  
	
    public static ExchangDealModify getInstance() {  
        return SingletonHolder.instance;  
    } 
    
    /**
     * Returns true when any of customerName, taxiCard or driverName is null or empty; the other
     * fields are not checked, so an object with only these three set counts as filled.
     */
    public  boolean isNull(){
    	if(TextUtils.isEmpty(customerName)||TextUtils.isEmpty(taxiCard)||TextUtils.isEmpty(driverName))
    		return true;
    	return false;
    }
    
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getCustomerSex() {
		return customerSex;
	}
	public void setCustomerSex(String customerSex) {
		this.customerSex = customerSex;
	}
	public String getCustomerTel() {
		return customerTel;
	}
	public void setCustomerTel(String customerTel) {
		this.customerTel = customerTel;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public long getOrderSuccessTime() {
		return orderSuccessTime;
	}

	public void setOrderSuccessTime(long orderSuccessTime) {
		this.orderSuccessTime = orderSuccessTime;
	}

	public String getTaxiCard() {
		return taxiCard;
	}
	public void setTaxiCard(String taxiCard) {
		this.taxiCard = taxiCard;
	}
	public String getDriverName() {
		return driverName;
	}
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	public String getDriverTel() {
		return driverTel;
	}
	public void setDriverTel(String driverTel) {
		this.driverTel = driverTel;
	}
	public String getCarType() {
		return carType;
	}
	public void setCarType(String carType) {
		this.carType = carType;
	}

	/**
	 * A stored value of exactly 0 counts as unset: the first read replaces it with a fixed
	 * fallback latitude and keeps that value until setmLat is called.
	 */
	public double getmLat() {
		if(mLat==0)
			mLat=31.289738;
		return mLat;
	}

	public void setmLat(double mLat) {
		this.mLat = mLat;
	}

	/**
	 * Works like getmLat, with a fixed fallback longitude written back into mLon.
	 */
	public double getmLon() {
		if(mLon==0)
			mLon=120.653427;
		return mLon;
	}

	public void setmLon(double mLon) {
		this.mLon = mLon;
	}

	public String getOrderAddress() {
		return orderAddress;
	}

	public void setOrderAddress(String orderAddress) {
		this.orderAddress = orderAddress;
	}

	public String getUUID() {
		return UUID;
	}

	public void setUUID(String uUID) {
		UUID = uUID;
	}
	
}
