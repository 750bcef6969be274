/*
 * Reports usage statistics (module clicks, live-program clicks, ad clicks, game clicks and
 * downloads) to server endpoints, and sends a login request whose reply supplies a token saved to
 * shared preferences. One eagerly built instance, reached through getInstance, holds the endpoint
 * URLs and a lazily filled preferences reference. Most methods post through a new AsyncHttpClient
 * sized by GameCenterClient limits, with a LoadCacheResponseLoginouthandler around an empty
 * LoadDatahandler, so replies are not used. mainPageStatis and adStatis instead start a plain
 * Thread that calls HttpClientUtil.executePost and prints the reply.
 */
package com.pridavik.gamecenter.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.pridavik.gamecenter.netUtils.AsyncHttpClient;
import com.pridavik.gamecenter.netUtils.LoadCacheResponseLoginouthandler;
import com.pridavik.gamecenter.netUtils.LoadDatahandler;
import com.pridavik.gamecenter.netUtils.RequestParams;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.ralrivia.wxqd.activity.subway.util.AppUtils;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsUtils {
	/**
	 * Created when the class loads; with the constructor private, every caller shares this one
	 * object.
	 */
	private static StatisticsUtils statisticsUtils = new StatisticsUtils();
	/**
	 * These URLs are joined from Constant values once, when the singleton is constructed.
	 */
	private String statmoduleclick_URL = Constant.IP + "stat/main/statmoduleclick";
	private String adClick_URL = Constant.URLTEST + "systemapi_v38/stat/tuijianStat";
	private String liveclick_URL = Constant.IP + "serviceapi/stat/programStat";
	/**
	 * Filled on the first successful login and reused by later logins.
	 */
	private SharedPreferences userInfo;
	
	private StatisticsUtils() {
		super();
	}

	public static StatisticsUtils getInstance() {
		return statisticsUtils;
	}
	
	/**
	 * Module becomes text by concatenation, so 5 is sent as "5"; OS and device are read from Build
	 * at call time.
	 */
	public void liveClick(Context context, int module, String channel_id, String obj_id) {
		AsyncHttpClient httpClient = new AsyncHttpClient(GameCenterClient.DEFAULT_MAX_CONNECTIONS, GameCenterClient.DEFAULT_SOCKET_TIMEOUT);
		RequestParams params = new RequestParams();
		params.put("obj_id", obj_id);
		params.put("channel_id", channel_id);
		params.put("module", module + "");
		params.put("version", AppUtils.getVersion(context));
		params.put("platform", "2");
		params.put("os", Build.VERSION.RELEASE);
		params.put("device", Build.MODEL);
		// The empty LoadDatahandler overrides nothing, so this call does nothing with the reply.
		httpClient.post(liveclick_URL, params, new LoadCacheResponseLoginouthandler(context, new LoadDatahandler(){}));
	}

	/**
	 * Same endpoint as statmoduleclick, but the module id arrives as text and OS, device and
	 * version come from Constant fields.
	 */
	public void mainPageStatis(String id) {
		final String url = statmoduleclick_URL;
		final Map<String, String> params = new HashMap<String, String>();
		params.put("module", id);
		params.put("platform", "2");
		params.put("os", Constant.osVersion);
		params.put("device", Constant.deviceModel);
		params.put("version", Constant.appVersion);
		// A new thread per call keeps the network work off the caller's thread; an IOException is
		// only printed, with no retry.
		new Thread() {
			@Override
			public void run() {
				try {
					String responseBody = HttpClientUtil.executePost(url, params);
					System.out.print(responseBody);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	/**
	 * The ad endpoint is built from Constant.URLTEST rather than Constant.IP.
	 */
	public void adStatis(String obj_id, String pos_id, String module, Context context) {
		final String url = adClick_URL;
		final Map<String, String> params = new HashMap<String, String>();
		params.put("obj_id", obj_id);
		params.put("pos_id", pos_id);
		params.put("module", module);
		params.put("platform", "2");
		params.put("os", Constant.osVersion);
		params.put("device", Constant.deviceModel);
		// Appending "" turns any getVersion result into text, so a null would be sent as "null".
		params.put("version", AppUtils.getVersion(context) + "");
		new Thread() {
			@Override
			public void run() {
				try {
					String responseBody = HttpClientUtil.executePost(url, params);
					System.out.print(responseBody);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	/**
	 * Same fields as liveClick minus obj_id and channel_id, sent to the module-click URL.
	 */
	public void statmoduleclick(Context context, int module){
		AsyncHttpClient httpClient = new AsyncHttpClient(GameCenterClient.DEFAULT_MAX_CONNECTIONS, GameCenterClient.DEFAULT_SOCKET_TIMEOUT);
		RequestParams params = new RequestParams();
		params.put("module", module + "");
		params.put("version", AppUtils.getVersion(context));
		params.put("platform", "2");
		params.put("os", Build.VERSION.RELEASE);
		params.put("device", Build.MODEL);
		httpClient.post(statmoduleclick_URL, params, new LoadCacheResponseLoginouthandler(context, new LoadDatahandler(){}));
	}
	/**
	 * This method and the next two build their URL from GameCenterClient.BASE_URL instead of the
	 * fields and pass an Object map to a different post overload.
	 */
	public void clickgame(Context context, String game_id) {
		AsyncHttpClient httpClient = new AsyncHttpClient(GameCenterClient.DEFAULT_MAX_CONNECTIONS, GameCenterClient.DEFAULT_SOCKET_TIMEOUT);
		Map<String, Object> params =new HashMap<String, Object>();
		String url = GameCenterClient.BASE_URL+"stat/clickgame";
		params.put("plat",Constants.PLAT);
		params.put("game_id",game_id);
		params.put("device_token", AppUtils.getOnlyTag(context));
		httpClient.post(context, url, null, params, "html/text", new LoadCacheResponseLoginouthandler(context, new LoadDatahandler(){}));
	}
	
	/**
	 * The token comes from the caller; no stored token is read here.
	 */
	public void download(Context context, String game_id, String version, String token) {
		AsyncHttpClient httpClient = new AsyncHttpClient(GameCenterClient.DEFAULT_MAX_CONNECTIONS, GameCenterClient.DEFAULT_SOCKET_TIMEOUT);
		Map<String, Object> params =new HashMap<String, Object>();
		String url = GameCenterClient.BASE_URL+"stat/download";
		params.put("token",token);
		params.put("game_id",game_id);
		params.put("version",version);
		params.put("device_token", AppUtils.getOnlyTag(context));
		httpClient.post(context, url, null, params, "html/text", new LoadCacheResponseLoginouthandler(context, new LoadDatahandler(){}));
	}
	
	public void userLogin(final Context context, String account, String passWord) {
		AsyncHttpClient httpClient = new AsyncHttpClient(GameCenterClient.DEFAULT_MAX_CONNECTIONS, GameCenterClient.DEFAULT_SOCKET_TIMEOUT);
		Map<String, Object> params =new HashMap<String, Object>();
		String url = GameCenterClient.BASE_URL+"user/login";
		params.put("account",account);
		// passWord is already the password's MD5, as the login screens keep it.
		params.put("password",passWord);
		params.put("plat",Constants.PLAT);
		// Sent as the number 0, not as text.
		params.put("game_id", 0);
		params.put("device_token", AppUtils.getOnlyTag(context));
		httpClient.post(context, url, null, params, "html/text", new LoadCacheResponseLoginouthandler(context, new LoadDatahandler(){
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onLoadCaches(String response) {
				super.onLoadCaches(response);
			}
			
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				// A null reply is skipped, so no token is stored.
				if(response!=null){
					try {
						JSONObject jsonObject = new JSONObject(response);
						// Only status 1 stores a token; a missing status makes getInt throw, and
						// the catch below handles it.
						if(jsonObject.getInt("status")==1){
							String data ,token;
							// The data value is read as text and parsed a second time to reach the
							// token.
							data = jsonObject.getString("data");
							JSONObject obj = new JSONObject(data);
							token = obj.getString("token");
							// The preferences are looked up once, then kept in the shared field.
							if(userInfo==null){
								userInfo = StaticMethod.getSharedPreferences(context);
							}
							SharedPreferences.Editor editor = userInfo.edit();
							editor.putString("gameCenterToken", token);
							// commit writes at once and blocks this callback until the write ends.
							editor.commit();
						}
					} catch (JSONException e) {
						// Any parse failure leaves the stored token unchanged.
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(String source, String error) {
				super.onFailure(source, error);
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
		}));
	}
}
