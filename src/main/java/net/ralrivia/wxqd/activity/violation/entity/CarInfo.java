/*
 * Mutable holder of an int id and ten string fields. The three constructors fill different
 * subsets. Any field a constructor skips keeps its default, null for strings and 0 for id, until
 * its setter is called.
 */
package net.ralrivia.wxqd.activity.violation.entity;

/**
 * 车辆信息
 *
 */
public class CarInfo {
	private int id;
	private String carimg;
	private String carNumber;
	private String carModel;
	private String hpzl;
	private String clsbdh;
	private String syr;
	private String clpp1;
	private String zt;
	private String xszbh;
	private String type;

	/**
	 * Short form that sets id, carimg, carNumber, carModel and clsbdh only; hpzl, syr, clpp1, zt,
	 * xszbh and type stay null.
	 */
	public CarInfo(int id, String carimg,String carNumber, String carModel,
			String clsbdh) {
		super();
		this.id = id;
		this.carimg=carimg;
		this.carNumber = carNumber;
		this.carModel = carModel;
		this.clsbdh = clsbdh;
	}
	
	/**
	 * Sets all ten strings; id stays 0 until setId is called.
	 */
	public CarInfo(String carimg,String carNumber, String carModel,String hpzl,
			String clsbdh,String syr,String clpp1,String zt,String xszbh,String type) {
		super();
		this.carimg=carimg;
		this.carNumber = carNumber;
		this.carModel = carModel;
		this.hpzl=hpzl;
		this.clsbdh = clsbdh;
		this.syr=syr;
		this.clpp1=clpp1;
		this.zt=zt;
		this.xszbh=xszbh;
		this.type=type;
	}
	
	/**
	 * Full form: the same as the ten-string constructor, with id set as well.
	 */
	public CarInfo(int id,String carimg,String carNumber, String carModel,String hpzl,
			String clsbdh,String syr,String clpp1,String zt,String xszbh,String type) {
		super();
		this.id=id;
		this.carimg=carimg;
		this.carNumber = carNumber;
		this.carModel = carModel;
		this.hpzl=hpzl;
		this.clsbdh = clsbdh;
		this.syr=syr;
		this.clpp1=clpp1;
		this.zt=zt;
		this.xszbh=xszbh;
		this.type=type;
	}
	
	
	public String getCarimg() {
		return carimg;
	}

	public void setCarimg(String carimg) {
		this.carimg = carimg;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public String getCarModel() {
		return carModel;
	}

	public void setCarModel(String carModel) {
		this.carModel = carModel;
	}
	
	public String getHpzl() {
		return hpzl;
	}

	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}

	public String getClsbdh() {
		return clsbdh;
	}

	public void setClsbdh(String clsbdh) {
		this.clsbdh = clsbdh;
	}

	public String getSyr() {
		return syr;
	}

	public void setSyr(String syr) {
		this.syr = syr;
	}
	

	public String getClpp1() {
		return clpp1;
	}

	public void setClpp1(String clpp1) {
		this.clpp1 = clpp1;
	}

	public String getZt() {
		return zt;
	}

	public void setZt(String zt) {
		this.zt = zt;
	}

	public String getXszbh() {
		return xszbh;
	}

	public void setXszbh(String xszbh) {
		this.xszbh = xszbh;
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
