/*
 * Fetches app configuration from a remote endpoint and keeps the raw payload in default shared
 * preferences. It also copies three values read from config.index into the static fields
 * huanDengdelayTime, guangBodelayTime and moreBtnSrc of MainNewsNewListAcitvity.
 * postServicePushDatas posts platform, version and an optional lastTime, and its success callback
 * parses the JSON envelope. Data is stored and applied only when errorCode is 0. setIntroText and
 * getIntroText share one preference key, so getIntroText returns whatever the last successful call
 * saved.
 */
package net.ralrivia.wxqd.activity.down;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.reflect.TypeToken;
import com.pridavik.gamecenter.netUtils.AsyncHttpClient;
import com.pridavik.gamecenter.netUtils.LoadCacheResponseLoginouthandler;
import com.pridavik.gamecenter.netUtils.LoadDatahandler;
import com.umeng.socialize.utils.Log;

import net.ralrivia.wxqd.activity.mainPage.newmain.MainConfigModel;
import net.ralrivia.wxqd.activity.mainPage.newmain.MainNewsNewListAcitvity;
import net.ralrivia.wxqd.activity.subway.util.JSONUtils;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.LogUtill;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class DownRestService {
	public static final String BASE_URL = Constant.URLTEST + "systemapi_v38/appConf/index";
	public static final int DEFAULT_SOCKET_TIMEOUT = 30 * 1000;
    public static final int DEFAULT_MAX_CONNECTIONS = 30 * 1000;
    
    /**
	 * 获取版本信息
	 * @param context
	 * @param version
	 * @param lastTime
	 */
	public static void postServicePushDatas(final Context context, String version, String lastTime) {
		AsyncHttpClient client = new AsyncHttpClient(DEFAULT_MAX_CONNECTIONS,
				DEFAULT_SOCKET_TIMEOUT);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("platform", 1);// 客户端类型
		params.put("version", version);// 客户端版本号
		// lastTime is sent only when it is non-null and non-empty, so a first request carries just
		// platform and version.
		if(lastTime!=null && !"".equals(lastTime)){
			params.put("lastTime", lastTime);//上次获取数据时的时间
		}
		client.post01(context, BASE_URL,null, params, "html/text",
				new LoadCacheResponseLoginouthandler(context,
						new LoadDatahandler() {

							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(String data) {
								super.onSuccess(data);
								try {
									LogUtill.i("postServicePushDatas data="+data);
									// A null or empty body is ignored without touching preferences
									// or the static fields.
									if(data!=null && !"".equals(data)){
										JSONObject jsonObject = new JSONObject(data);
										int errorCode = jsonObject.getInt("errorCode");
										// Any nonzero errorCode leaves stored config untouched; a
										// missing errorCode key throws JSONException, which the
										// catch below absorbs.
										if (errorCode == 0) {
											String range = jsonObject.getString("data");
											// The raw data string is saved before it is parsed, so
											// it stays stored even if the model fails to parse or
											// a field below throws.
											setIntroText(context, range);//保存入取里面
											MainConfigModel modal = JSONUtils.fromJson(range, new TypeToken<MainConfigModel>(){});
											if(modal!=null){
												// A non-numeric value makes parseInt throw, and a
												// null link in the getter chain does the same; the
												// catch then skips the remaining assignments,
												// leaving any earlier ones in place.
												MainNewsNewListAcitvity.huanDengdelayTime = Integer.parseInt(modal.getDataList().getConfig().getIndex().getHuandeng());
												MainNewsNewListAcitvity.guangBodelayTime = Integer.parseInt(modal.getDataList().getConfig().getIndex().getGuangbo());
												MainNewsNewListAcitvity.moreBtnSrc = modal.getDataList().getConfig().getIndex().getMorebtn();
												Log.i("DownRestService->postServicePushDatas", "onSuccess moreBtnSrc=" + modal.getDataList().getConfig().getIndex().getMorebtn());
											}
										}
									}	
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(String error, String message) {
								super.onFailure(error, message);
							}

							@Override
							public void onFinish() {
								super.onFinish();
							}
						}));
	}
	
	/**
	 * 获取版本信息中的更新说明
	 * 
	 * @param context
	 * @return
	 */
	public static String getIntroText(Context context) {
		// Returns an empty string when setIntroText has never run.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getString("update_intro", "");
	}

	/**
	 * 存要更新的内容，以便更新的时候去取
	 * 
	 * @param context
	 * @param help
	 */
	public static void setIntroText(Context context, String help) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("update_intro", help);
		// commit writes synchronously before returning, so a later getIntroText sees the new
		// value.
		editor.commit();
	}
}
