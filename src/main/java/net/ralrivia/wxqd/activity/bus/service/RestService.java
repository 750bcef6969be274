/*
 * Static HTTP calls for bus features. Per-user calls under URL create and delete saved lines and
 * stations, check their saved status and fetch the record. Open calls fetch an ad, nearby stations
 * and line-data updates. The per-user calls do nothing unless Constant.userId is non-zero, and
 * they add uid plus a sign value built from that id alone. Create and delete calls start a
 * background thread and return at once, only logging the outcome; status and fetch calls block the
 * caller and return false, null or a partly filled model when anything fails.
 */
package net.ralrivia.wxqd.activity.bus.service;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.bus.model.BusAdModel;
import net.ralrivia.wxqd.activity.bus.model.BusLineModelShort;
import net.ralrivia.wxqd.activity.bus.model.BusLineUpdateInfo;
import net.ralrivia.wxqd.activity.bus.model.BusNearbyStationModel;
import net.ralrivia.wxqd.activity.bus.model.BusRecordModel;
import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.subway.util.JSONUtils;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.MD5HashUtil;
import net.ralrivia.wxqd.activity.violation.util.HttpClientPost;

import org.json.JSONException;
import org.json.JSONObject;

public class RestService {
	/**
	 * Both timeouts go to HttpClientPost.executePost on every POST here; the GET calls through
	 * HttpClientUtil do not take them.
	 */
	private static final int CONNECTIMEOUT = 20000;
	private static final int READTIMEOUT = 20000;
	/**
	 * Base for the per-user endpoints; each method appends its action name, for example URL +
	 * "createline".
	 */
	private static final String URL = Constant.IP + "urecord/bus/";

	public static void createline(String name, String guid, String start,String end, String direct) {
		// With a zero user id no map is built and no thread starts; the call just returns.
		if (Constant.userId != 0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", "" + Constant.userId);
			params.put("name", name);
			params.put("guid", guid);
			params.put("start", start);
			params.put("end", end);
			params.put("direct", direct);
			// The sign is computed from the user id only, not from name, guid or the other values.
			String sign = MD5HashUtil.sign(Constant.userId + "");
			params.put("sign", sign);
			// The map is complete before the thread starts and this method never touches it again;
			// the response is only logged.
			new Thread(new Runnable() {

				@Override
				public void run() {
					String response;
					try {
						response = HttpClientPost.executePost( URL + "createline", params, CONNECTIMEOUT,READTIMEOUT, "2");
						Log.d("tt",response);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * Same pattern as createline, sending linename in place of start, end and direct; the response
	 * goes only to standard output.
	 */
	public static void createStation(String name, String guid, String lineName) {
		if (Constant.userId != 0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", "" + Constant.userId);
			params.put("name", name);
			params.put("guid", guid);
			params.put("linename", lineName);
			String sign = MD5HashUtil.sign(Constant.userId + "");
			params.put("sign", sign);
			new Thread(new Runnable() {
				@Override
				public void run() {
					String response;
					try {
						response = HttpClientPost.executePost(URL+ "createstation", params, CONNECTIMEOUT,READTIMEOUT, "2");
						System.out.println("" + response);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * A station is removed by guid alone, while deleteLine also needs direct; the response is
	 * ignored.
	 */
	public static void deleteStation(String guid) {
		if (Constant.userId != 0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", "" + Constant.userId);
			params.put("guid", guid);
			String sign = MD5HashUtil.sign(Constant.userId + "");
			params.put("sign", sign);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						HttpClientPost.executePost(URL + "deletestation",params, CONNECTIMEOUT,READTIMEOUT, "2");
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}).start();
		}
	}

	/**
	 * A line is identified by guid and direct together, the same pair that createline and
	 * isStoreLine send.
	 */
	public static void deleteLine(String guid, String direct) {
		if (Constant.userId != 0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", "" + Constant.userId);
			params.put("guid", guid);
			params.put("direct", direct);
			String sign = MD5HashUtil.sign(Constant.userId + "");
			params.put("sign", sign);
			new Thread(new Runnable() {

				@Override
				public void run() {
					String response;
					try {
						response = HttpClientPost.executePost(URL + "deleteline", params, CONNECTIMEOUT,READTIMEOUT, "2");
						Log.d("sss",response);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	/**
	 * Runs on the caller's thread and returns true only when every check below passes. A zero user
	 * id, empty response, network failure or missing key each give false.
	 */
	public static boolean isStoreStation(String guid) {
		boolean isStore = false;
		if (Constant.userId != 0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", "" + Constant.userId);
			params.put("guid", guid);
			String sign = MD5HashUtil.sign(Constant.userId + "");
			params.put("sign", sign);
			String response = "";
			try {
				response = HttpClientPost.executePost(URL+ "collectStationStatus", params, CONNECTIMEOUT,READTIMEOUT, "2");
				if(!TextUtils.isEmpty(response)){
					JSONObject joRoot = new JSONObject(response);
					String errorCode = joRoot.getString("errorCode");
					// For {"errorCode":"0","errorMsg":"","data":{"status":"1"}} every test passes
					// and the result is true; errorCode "1", a non-empty errorMsg or status "0"
					// each leave it false.
					if(errorCode.equals("0")){
						String errorMsg = joRoot.getString("errorMsg");
						if(TextUtils.isEmpty(errorMsg)){
							JSONObject data = joRoot.getJSONObject("data");
							String status = data.getString("status");
							if(status.equals("1")){
								isStore = true;
							}
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isStore;
	}

	/**
	 * Same checks and outcome as isStoreStation, keyed by guid plus direct and posted to
	 * collectLineStatus.
	 */
	public static boolean isStoreLine(String guid, String direct) {
		boolean isSuccious = false;		
		if (Constant.userId != 0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", "" + Constant.userId);
			params.put("guid", guid);
			params.put("direct", direct);
			String sign = MD5HashUtil.sign(Constant.userId + "");
			params.put("sign", sign);

			String response = "";
			try {
				response = HttpClientPost.executePost(URL + "collectLineStatus",params, CONNECTIMEOUT,READTIMEOUT, "2");
				if(!TextUtils.isEmpty(response)){
					JSONObject joRoot = new JSONObject(response);
					String errorCode = joRoot.getString("errorCode");
					if(errorCode.equals("0")){
						String errorMsg = joRoot.getString("errorMsg");
						if(TextUtils.isEmpty(errorMsg)){
							JSONObject data = joRoot.getJSONObject("data");
							String status = data.getString("status");
							if(status.equals("1")){
								isSuccious = true;
							}
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isSuccious;
	}

	/**
	 * Null when the user id is zero or the request or parse fails; otherwise whatever JSONUtils
	 * builds from the response.
	 */
	public static BaseDataModel<BusRecordModel> getRecord() {
		BaseDataModel<BusRecordModel> recordModel = null;
		if (Constant.userId != 0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", "" + Constant.userId);
			String sign = MD5HashUtil.sign(Constant.userId + "");
			params.put("sign", sign);
			String response;
			try {
				response = HttpClientPost.executePost(URL + "getrecord",params, CONNECTIMEOUT,READTIMEOUT, "2");
				// The anonymous TypeToken subclass keeps the full generic type, so the nested
				// BusRecordModel is known at parse time.
				recordModel = JSONUtils.fromJson(response,new TypeToken<BaseDataModel<BusRecordModel>>() {});
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return recordModel;
	}

	/**
	 * Position is sent as the mid query value. Every failure is swallowed and a BusAdModel is
	 * always returned, so callers must check its contents rather than test for null.
	 */
	public static BusAdModel getAd(String Position, String Add) {
		// 定义广告图片
		BusAdModel urlAd = new BusAdModel();
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("mid", Position);
			String response = HttpClientUtil.executeGet(Constant.SERVER + "adapi.example/systemapi_v38/ad/info/", params);
			LogUtill.i("response=" + response);
			JSONObject res = new JSONObject(response);

			// BusAdModelRelust is an inner class, so it is created through the urlAd instance.
			BusAdModel.BusAdModelRelust busAd = urlAd.new BusAdModelRelust();
			if (res.has("data")) {
				JSONObject jdata =res.getJSONObject("data");
				// Reads only the first element of dataList.pos1 and only its first img entry; an
				// empty pos1 array throws inside the try and leaves urlAd with no list set.
				if(jdata.has("dataList") && jdata.getJSONObject("dataList").has("pos1")){
					JSONObject jpos1 = jdata.getJSONObject("dataList").getJSONArray("pos1").getJSONObject(0);
					if(jpos1.has("img")){
						String image = jpos1.getJSONArray("img").getString(0);
						busAd.setImage(image);
					}
					// optString gives an empty string when link or jumptype is absent, so these
					// lines do not throw.
					busAd.setUrl(jpos1.optString("link"));
					busAd.setType(jpos1.optString("jumptype"));
				}
			}
			// Also reached when data or pos1 is missing, in which case the attached result has no
			// values set.
			urlAd.setList(busAd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return urlAd;
	}

	/**
	 * 获取附近站点和路线信息
	 * @param lat
	 * @param lon
	 * @return
	 */
	public static BaseDataModel<List<BusNearbyStationModel>> getNearbyStation(double lat,double lon ) {
		// Null on any failure, including a network error or an unparsable response; lat and lon
		// are sent as Java's default decimal text, so 31.5 becomes "31.5".
		BaseDataModel<List<BusNearbyStationModel>> nearbyModel = null;

		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("lat", lat + "");
			params.put("lon", lon + "");

			String response = HttpClientUtil.executeGet(Constant.IP+"serviceapi/bus/getNearByStation", params);
			 nearbyModel = JSONUtils.fromJson(response, new TypeToken<BaseDataModel<List<BusNearbyStationModel>>>() {});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nearbyModel;
	}
	/**
	 * 获取公交数据更新信息
	 * @return
	 */
	public static BusLineUpdateInfo getBuslineUpdateInfo() {
		BusLineUpdateInfo busLineUpdateInfo = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			String response = HttpClientUtil.executeGet(Constant.IP+"serviceapi/bus/getBusLineCache", params);
			
			JSONObject jsonObject = new JSONObject(response);
			// optInt returns 0 when errorCode is absent, so such a response counts as success.
			int errorCode = jsonObject.optInt("errorCode");
			if(errorCode == 0){
				// When data is missing, optJSONObject returns null and setFile throws; the catch
				// then leaves the result null.
				JSONObject data = jsonObject.optJSONObject("data");
				busLineUpdateInfo = new BusLineUpdateInfo();
				busLineUpdateInfo.setFile(data.optString("file"));	
				// file falls back to an empty string and lastTime to 0 when either is absent.
				busLineUpdateInfo.setLastTime(data.optLong("lastTime"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return busLineUpdateInfo;
	}
	
	/**
	 * 获取公交数据更新内容
	 * @return
	 */
	public static List<BusLineModelShort> getBuslineUpdateData(String url) {
		// The url is used as given, with no base prepended and no parameters; null is returned on
		// any failure.
		List<BusLineModelShort> busLineModelShorts = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			String response = HttpClientUtil.executeGet(url, params);
			// The TypeToken tells JSONUtils to build a List of BusLineModelShort rather than a raw
			// list.
			busLineModelShorts = JSONUtils.fromJson(response, new TypeToken<List<BusLineModelShort>>() {});			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return busLineModelShorts;
	}
}
