/*
 * Shared static settings for the violation screens: two timeouts, endpoint addresses that each
 * append a path to Constant.SERVER, fixed local file paths, a broadcast action string, and request
 * module and action names grouped in Params. Every value is final except barcode and result, which
 * are plain static fields that any code in the process can read or replace.
 */
package net.ralrivia.wxqd.activity.violation.util;

import net.ralrivia.wxqd.activity.util.Constant;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

public class Constants {
	public static final String APPNAME = "1";

	public static final int CONNECTIMEOUT = 20000;
	public static final int READTIMEOUT = 20000;

	/**
	 * Every address in this block is built by string concatenation on Constant.SERVER, so all of
	 * them share that one prefix and differ only in the path after it.
	 */
	public static final String DRI_NEC_URL = Constant.SERVER + "traffic.example/api/driver/getDriverInfo";
	public static final String DRI_DEF_URL = Constant.SERVER + "traffic.example/api/driver/getDriverdefault";
	public static final String DRI_MAP_URL = Constant.SERVER + "traffic.example/api/driver/getDriverMap";
	public static final String DRI_VIO_URL = Constant.SERVER + "traffic.example/api/violate/postDriverViolate";
	public static final String VL_CORD_URL = Constant.SERVER + "traffic.example/api/violate/postVLByCode";
	public static final String DL_CORD_URL = Constant.SERVER + "traffic.example/api/violate/postDLByCode";
	public static final String VL_RECORD_URL = Constant.SERVER + "traffic.example/api/violate/postVLByCode";
	public static final String DL_RECORD_URL = Constant.SERVER + "traffic.example/api/violate/postDLByReCord";
	public static final String CAR_TYPE_URL = Constant.SERVER + "traffic.example/api/driver/getCarType";
	public static final String ADD_GAS_URL = Constant.SERVER + "traffic.example/api/driver/addGasStation";
	public static final String SEAR_GAS_PRICE_URL = Constant.SERVER + "traffic.example/api/driver/searchGasStation";
	public static final String SEAR_GAS_DIS_URL = Constant.SERVER + "traffic.example/api/driver/searchGASByDistance";
	public static final String EDIT_GAS_URL = Constant.SERVER + "traffic.example/api/driver/editGasStation";
	public static final String GET_ADINFO_URL = Constant.SERVER + "traffic.example/api/ad/getAdInfo/3.5";
	public static final String IMG_FILE = "/data/data/com.wxyyviolation/databases";
	public static final String DB_FILE = "/data/data/com.wxyyviolation/databases/cartype.db";
	public static final String Broad_cast = "com.wxyyviolation.intent.cast";
	public static final String VIO_IMG_URL = Constant.SERVER + "traffic.example/api/violate/postViolateImage";

	/**
	 * Evaluated once, when this class is first initialised, so it keeps whatever external storage
	 * directory the platform reported at that moment.
	 */
	public final static File IMG_PATH = Environment
			.getExternalStorageDirectory();

	/**
	 * Mutable static state that lives as long as this class stays loaded; this class does nothing
	 * to guard concurrent reads and writes.
	 */
	public static Bitmap barcode;

	/**
	 * Params is a non-static inner class, but all its fields are compile-time constants, so
	 * callers read them as Constants.Params.NAME without creating any instance.
	 */
	public class Params {
		public static final int START = 1;
		public static final int END = 4;
		public final static String VIOLATEMODULE = "violate";
		public final static String DRIVERMODULE = "driver";
		public final static String SEARCHDRIVERACTION = "searchDriverViolate";
		public final static String GETDRIVERINFOACTION = "getDriverInfo";
		public final static String GETDRIVERDEFAULTACTION = "getDriverdefault";
		public final static String GETDRIVERMAPACTION = "getDriverMap";
		/**
		 * BRANDACTION and GETCARTYPEACTION hold equal strings, so a comparison against an action
		 * value cannot tell the two apart.
		 */
		public final static String BRANDACTION = "getCarType";
		public final static String GETDLBYCODEACTION = "getDLByCode";
		public final static String GETVLBYCODEACTION = "getVLByCode";
		public final static String GETCARTYPEACTION = "getCarType";
		public final static String GETVLBYRECORDACTION = "getVLByRecord";
		public final static String GETDLBYRECORDACTION = "getDLByRecord";
		public final static String SEARCHVIOLATEIMAGE = "searchViolateImage";
		public static final int TYPE1 = 1;
		public static final int TYPE2 = 2;
		public static final int TYPE3 = 3;
		public static final int TYPE4 = 4;
		public static final int TYPE5 = 5;
		public static final int TYPE6 = 6;
		public static final int TYPE11 =11;
		public static final int TYPE12 =12;
		public static final String ADDGASACTION = "addGasStation";
		public final static String SEARCHGASACTION = "searchGasStation";
		public final static String SEARCHGASBYDISACTION = "searchGASByDistance";
		public final static String EDITGASACTION = "editGasStation";

	}

	public static String result;
}
