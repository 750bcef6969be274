/*
 * Builds GET requests for the news channel lists, pages of image news and one user's messages. All
 * of them go through one private helper, which logs any exception and turns it or a null response
 * into an empty string. Every request carries appVersion, and the channel lists differ only in
 * their type parameter. Callers reach the class through a lazily created shared instance.
 */
package net.ralrivia.wxqd.activity.mainPage;

import java.util.HashMap;
import java.util.Map;

import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.LogUtill;

/**
 * 首页与新闻的数据请求：频道列表、图片新闻、私信。失败时返回空串。
 */
public class HttpRequest {

	private static final String CHANNEL_URL = Constant.IP + "serviceapi/news/channels";

	private static HttpRequest instance;

	/**
	 * Synchronized so that two threads calling at the same moment can't each create their own
	 * instance.
	 */
	public static synchronized HttpRequest getInstance() {
		if (instance == null) {
			instance = new HttpRequest();
		}
		return instance;
	}

	private String get(String url, Map<String, String> params) {
		try {
			String response = HttpClientUtil.executeGet(url, params);
			// Callers never get null: a null body and a thrown error both come back as "", so they
			// must check for empty before parsing.
			return response == null ? "" : response;
		} catch (Exception e) {
			LogUtill.e("HttpRequest " + url + " failed: " + e);
			return "";
		}
	}

	private String channels(String type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("appVersion", Constant.appVersion);
		return get(CHANNEL_URL, params);
	}

	/** 普通新闻频道 */
	public String getChannelList() {
		return channels("news");
	}

	/** 全城（生活圈）频道 */
	public String getLifeChannelList() {
		return channels("life");
	}

	/** 供电频道 */
	public String getElectricityChannelList() {
		return channels("electricity");
	}

	/** 供水频道 */
	public String getWaterChannelList() {
		return channels("water");
	}

	/** 视频新闻频道 */
	public String GetVideoNewsChannelList() {
		return channels("video");
	}

	/** 图片新闻列表，按页 */
	public String getImageNewsList(String page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", page);
		params.put("appVersion", Constant.appVersion);
		return get(Constant.IP + "serviceapi/news/imagenews", params);
	}

	/** 用户私信列表（list）与未读数（list2.noreadCount） */
	public String getEmail(int userId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "GetMessageList");
		params.put("userId", String.valueOf(userId));
		params.put("appVersion", Constant.appVersion);
		// Unlike the other requests, this one goes to Constant.URL and picks the operation through
		// the method parameter.
		return get(Constant.URL, params);
	}
}
