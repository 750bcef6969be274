/*
 * Serializable holder of the user's records, so it can travel as one Serializable extra; car and
 * license are separate lists with no link between their entries, and both getters return the
 * stored lists themselves.
 */
package net.ralrivia.wxqd.activity.violation.entity;

import java.io.Serializable;
import java.util.List;

/** data of urecord/violation/getrecord: the user's cars and driving licences kept on the server. */
public class RecodModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<CarModel> car;
	private List<LicenseModel> license;

	public List<CarModel> getCar() {
		return car;
	}

	public List<LicenseModel> getLicense() {
		return license;
	}

	/**
	 * One stored car with five read-only string values; the nested class must stay Serializable as
	 * well, or serializing the enclosing model with a non-empty car list fails.
	 */
	public static class CarModel implements Serializable {

		private static final long serialVersionUID = 1L;
		private String chepaihao;
		private String chejiahao;
		private String pinpai;
		private String xinghao;
		private String icon;

		public String getChepaihao() {
			return chepaihao;
		}

		public String getChejiahao() {
			return chejiahao;
		}

		public String getPinpai() {
			return pinpai;
		}

		public String getXinghao() {
			return xinghao;
		}

		public String getIcon() {
			return icon;
		}
	}

	/**
	 * One stored driving licence with read-only string values; effective_date is kept as text in
	 * whatever form it arrives, so it needs parsing before any date arithmetic, and it must stay
	 * Serializable like the car entries.
	 */
	public static class LicenseModel implements Serializable {

		private static final long serialVersionUID = 1L;
		private String licence;
		private String file_number;
		private String realname;
		private String zjcx;
		private String effective_date;

		public String getLicence() {
			return licence;
		}

		public String getFile_number() {
			return file_number;
		}

		public String getRealname() {
			return realname;
		}

		public String getZjcx() {
			return zjcx;
		}

		public String getEffective_date() {
			return effective_date;
		}
	}
}
