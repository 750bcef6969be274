/*
 * Process-wide mutable state in public static fields: server addresses, user and third-party
 * account data, device facts, display settings and flags read and written across the app. Nothing
 * here is synchronised, and values last only as long as the process. Activities registered in
 * activityList or activityList01 can be closed together through killApp or killApp01.
 */
package net.ralrivia.wxqd.activity.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.personal.model.UserInfo;

/**
 * 全局常量与运行状态
 */
public class Constant {

	/** 服务器地址：系统属性 wxqd.server，默认本机 */
	public static final String SERVER = System.getProperty("wxqd.server", "http://127.0.0.1:8080/");
	/**
	 * Every address constant derives from SERVER, so changing the property moves all endpoints;
	 * URL and sztvURL append fixed paths.
	 */
	public static final String IP = SERVER;
	/** 旧接口入口，调用方追加 "?method=..." */
	public static final String URL = SERVER + "api";
	public static final String URLTEST = SERVER;
	public static final String sztvURL = SERVER + "sztv/";

	/** 网络请求结果 */
	public enum NetworkFeedback {
		/**
		 * getValue gives the text shown to the user for each outcome.
		 */
		SUCCESS("成功"), NETWORK_FAILED("网络连接错误，请重试"), DATA_ERROR("数据错误"), NO_DATA("暂无数据"), NO_MORE_DATA("没有更多数据了");

		private final String value;

		NetworkFeedback(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	// 用户信息
	public static int userId = 0;
	public static String userName = "";
	public static String password = "";
	public static String userPhoneNum = "";
	public static int userSex = 0;
	public static int loginType = -1;
	public static UserInfo userInfo;
	public static String avatar = "";
	public static String unReadNum = "";
	public static String MOVIE_MUID = "";
	public static String ELECTRICITY_USERID = "";

	// 第三方账号
	public static String sinaToken = "";
	public static String sinaTokenSecret = "";
	public static String sinaUserId = "";
	public static String sinaUserName = "";
	public static String sinaSecret = "";
	public static String sinaKey = "";
	public static String qqToken = "";
	public static String renrenToken = "";
	/**
	 * Four slots, all false at start.
	 */
	public static boolean[] boundWeibo = new boolean[4];

	// 百度推送
	public static String baidu_appid = "";
	public static String baidu_channelid = "";
	public static String baidu_userid = "";

	// 设备信息
	public static String deviceId = "";
	public static String deviceModel = "";
	public static String osVersion = "";
	public static String appVersion = "";
	public static float density = 1;
	public static int screenWidth;
	public static int screenHeight;
	public static Double lat = 0.0;
	public static Double lng = 0.0;
	public static boolean networkConnection = true;
	public static boolean isAppStart = false;
	public static String source = "android";
	public static String mShareName = "wxqd";

	// 文件目录，由 FileUtil.initImageCache 设置
	public static String IMAGE_CACHE_DIR;
	public static String DOWNLOAD_DIR;

	// 新闻正文字号，对应样式 "news" + FONT_SIZE[i]
	public static final String[] FONT_SIZE = { "14", "16", "18", "20", "22" };
	/**
	 * Index into FONT_SIZE, valid from 0 to 4.
	 */
	public static int NEWS_CONTENT_FONT_SIZE = 1;
	public static int NEWS_LIST_SORT_ORDER = 3;
	public static int NEWS_LIST_SORT_ORDER_POSITION = 0;

	// 打车、支付状态
	public static int CONNECTOUTTIME = 0;
	public static boolean ORDERCANCLEOK = false;
	public static boolean TAXICHECKOK = false;
	public static boolean isStartWxPay = false;

	// 引导提示
	public static boolean needNewsContentTip = true;
	public static boolean needPersonalCollectionTip = true;

	/**
	 * killApp finishes the pages registered in either list; killApp01 finishes only those in
	 * activityList01.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();
	public static List<Activity> activityList01 = new ArrayList<Activity>();

	/** 退出程序：关闭所有登记的页面 */
	public static void killApp() {
		finishAll(activityList);
		finishAll(activityList01);
	}

	/** 关闭 activityList01 中登记的页面 */
	public static void killApp01() {
		finishAll(activityList01);
	}

	private static void finishAll(List<Activity> list) {
		// Loops over a copy, so changes to the list during finish() do not disturb the iteration.
		for (Activity activity : new ArrayList<Activity>(list)) {
			// Null entries and pages already finishing are skipped, and the list is emptied either
			// way.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		list.clear();
	}
}
