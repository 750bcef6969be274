/*
 * Holds one on-demand column and the sub-columns listed under it in z_cate. Field names match the
 * server's JSON keys so a parser can fill them directly, and the setters let code build instances
 * by hand.
 */
package net.ralrivia.wxqd.activity.dianbo.model;

import java.util.ArrayList;

/**
 * A column of serviceapi/program/dibblingChannel with its sub-columns (z_cate).
 */
public class DianboModel {
	private String id;
	private String pid;
	private String title;
	private String ico;
	/**
	 * The underscore name has to stay so it matches the JSON key. It is null when the answer has
	 * no sub-columns.
	 */
	private ArrayList<Cate> z_cate;

	public void setId(String id) {
		this.id = id;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIco() {
		return ico;
	}

	public void setIco(String ico) {
		this.ico = ico;
	}

	public ArrayList<Cate> getZ_cate() {
		return z_cate;
	}

	public void setZ_cate(ArrayList<Cate> z_cate) {
		this.z_cate = z_cate;
	}

	/** A sub-column of the column: opens its programme list. */
	public class Cate {
		private String id;
		private String pid;
		private String title;
		private String third_id;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getPid() {
			return pid;
		}

		public void setPid(String pid) {
			this.pid = pid;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getThird_id() {
			return third_id;
		}

		public void setThird_id(String third_id) {
			this.third_id = third_id;
		}
	}
}
