/*
 * Static helpers that call remote HTTP services for a transit app: loading-screen images, skin
 * lists and programs, metro line news, station exits, bus stops and shops, arrival times, fares,
 * polls and votes, place search and bus route planning. Each method builds a form map or query
 * string, sends it through one of several HTTP helpers, and either returns the raw body or
 * converts it with JSONUtils.fromJson and a Gson TypeToken. The methods share only constant
 * endpoint bases and timeouts, so they can be called in any order. Failures are caught inside each
 * method and show up as a null result, or an empty list from getLoadingImage, rather than as
 * thrown exceptions.
 */
package net.ralrivia.wxqd.activity.subway.util;

import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.bus.model.BusRouteDetailModel;
import net.ralrivia.wxqd.activity.bus.model.BusRouteDetailModels;
import net.ralrivia.wxqd.activity.bus.model.BusRouteStationModel;
import net.ralrivia.wxqd.activity.bus.model.BusRouteStationModels;
import net.ralrivia.wxqd.activity.mainPage.SkinListImpl;
import net.ralrivia.wxqd.activity.mainPage.SkinProgramListImpl;
import net.ralrivia.wxqd.activity.subway.entity.BusStopMessageImp;
import net.ralrivia.wxqd.activity.subway.entity.ExitMessageImp;
import net.ralrivia.wxqd.activity.subway.entity.ListVoteidImp;
import net.ralrivia.wxqd.activity.subway.entity.LogImage;
import net.ralrivia.wxqd.activity.subway.entity.MobileVoteImp;
import net.ralrivia.wxqd.activity.subway.entity.NewMetroLineImpl;
import net.ralrivia.wxqd.activity.subway.entity.ShopMessageImp;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.HttpConnUtil;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.MapBarHttpClientPost;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestService{
	/**
	 * Tag for the response logs in the exit, bus stop, shop, place search and route methods; their
	 * catch blocks log under the literal "TAG".
	 */
	private static final String TAG = "RestService";
	
	/***********HTTP POST连接参数**************/
	private static final int connectTimeout = 20000;	// 20秒
	/**
	 * Both timeouts are in milliseconds (20000 ms = 20 s) and are passed only to the
	 * HttpClientContext and MapBarHttpClientPost calls; the HttpClientUtil and HttpConnUtil calls
	 * here take no timeout arguments.
	 */
	private static final int readTimeout = 20000;		// 20秒
	
	/**
	 * Base for the station services; each method appends the service name, e.g. url + "getExits".
	 */
	private static final String url = Constant.SERVER + "webservice.metro-info.example/service/gettraininfo.asmx/";	// 生成具体接口地址
	/**
	 * Base for the map services; getPoiNameByKeyword and getBusBigCity are appended to it.
	 */
	private static final String MAPBARURL= Constant.SERVER + "content.citymap.example/api/map/map/";
	// 开屏图url
	private static final String logimage = Constant.SERVER + "webservice.metro-info.example/service/GetLoadingImg.asmx/";
	
	/******************************** 共享单车系统 ********************************/
	
	private static final String BicycleUrl = Constant.IP+"api/bike/bike/";
	// 注意：业务接口中的“app_name”、“app_version”、由客户端传递,值为app_name: “android”、app_version: “1.0”
	private static final String BicycleAppName = "android";
	private static final String BicycleAppVersion = "1.0";
	
	/******************************** 投票 ********************************/
	private static final String voitedUrl = Constant.IP+"serviceapi/news/vote";
	/******************************** 换肤 ********************************/
	private static final String changeImagUrl = Constant.IP+"api/bike/skin/";
	
	/**
	 * Sends one keyword query to the map service and discards the response; every exception is
	 * swallowed, so the caller gets no result and no error.
	 */
	public static void mapBarGetPoiByKeyword(String start,String start_id) {
		try {
			HashMap<String, String> PostData = new HashMap<String, String>();
			String city = "青岛";
			
			// The keyword, city, type, size and paging fields are all fixed literals here.
			PostData.put("keyword", "东吴塔");
			PostData.put("city", city);
			PostData.put("type", "公交车站");
			PostData.put("width", "600");
			PostData.put("height", "400");
			PostData.put("nlimit","10");
			PostData.put("pn","2");
			PostData.put("cn","1");
			PostData.put("customer","2");
			PostData.put("encode","UTF-8");
			MapBarHttpClientPost.executePost(MAPBARURL+"getPoiNameByKeyword", PostData,connectTimeout, readTimeout);
			
		} catch (Exception e) {
			
		}
	}

	/**
	 * 获取开屏图列表
	 */
	@SuppressWarnings({ "finally", "unchecked" })
	public static List<Map<String, Object>> getLoadingImage() {
		// The returned list is never null; it stays empty when the request fails, the body is
		// empty or the JSON lacks the expected keys.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		JSONArray dataList = null;
		LogImage LogImage = new LogImage();;
		String contentResponse;
		try {
			contentResponse = null;
			HashMap<String, String> PostData = new HashMap<String, String>();
			try {
				// GET with an empty parameter map; an IOException is caught here and leaves
				// contentResponse null, so the parse block below is skipped.
				contentResponse = HttpClientUtil.executeGet(Constant.URLTEST + "systemapi_v38/loadingimg/info/",PostData); //接口URLTEST
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Expects a body shaped like {"data": {"dataList": [...]}}; a missing key throws
			// JSONException, which is caught below and leaves dataList null.
			if(contentResponse != null && contentResponse.length() > 0) {

				JSONObject jsonObjRecode = new JSONObject(contentResponse);

				// Reading "data" with get().toString() and reparsing it accepts either a nested
				// object or a string that holds JSON text.
				String dataResonse = jsonObjRecode.get("data").toString();
				JSONObject dataObjRecode = new JSONObject(dataResonse);

				dataList = dataObjRecode.getJSONArray("dataList");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		list.clear();
		if (dataList != null) {
			for (int i = 0; i < dataList.length(); i++) {
				Map<String, Object> map;
				JSONObject objectOne = dataList.optJSONObject(i);

				// optString yields an empty string for absent keys, so every map gets all eight
				// keys with string values.
				String id = objectOne.optString("id");
				String title = objectOne.optString("title");
				String show_time = objectOne.optString("show_time");
				String img_andr1 = objectOne.optString("img_andr1");
				String img_andr2 = objectOne.optString("img_andr2");
				String img_andr3 = objectOne.optString("img_andr3");
				String jump_time = objectOne.optString("jump_time");
				String link = objectOne.optString("link");
				
				map = new HashMap<String, Object>();
				map.put("id", id);
				map.put("title", title);
				map.put("show_time", show_time);
				map.put("img_andr1", img_andr1);
				map.put("img_andr2", img_andr2);
				map.put("img_andr3", img_andr3);
				map.put("jump_time", jump_time);
				map.put("link", link);
				list.add(map);
			}
		}
		// Debug log of the first entry's third Android image, guarded so get(0) is never called on
		// an empty list.
		if (!list.isEmpty()) {
			android.util.Log.d("-------->" ,"tag"+list.get(0).get("img_andr3"));
		}
		return list;
	}
	
	/**
	 * Posts the screen class and app version to the skin service and maps the reply onto
	 * SkinListImpl; returns null if the request or the conversion throws.
	 */
	public static SkinListImpl getSkinList(String hvga) {
		SkinListImpl data = null;
		String contentResponse;
		try {
			HashMap<String, String> PostData = new HashMap<String, String>();
			PostData.put("hvga", hvga);
			PostData.put("version", Constant.appVersion);
			contentResponse = HttpClientUtil.executeGzipPost(changeImagUrl+"getSkinList", PostData);
			data = JSONUtils.fromJson(contentResponse,new TypeToken<SkinListImpl>(){});
		} catch (Exception e) {
			// Concatenating "" turns a null exception message into the text "null", so the log
			// call always gets a non-null string.
			android.util.Log.v("TAG",e.getMessage()+"");
		}

		return data;
	}
	
	/**
	 * Same form fields as getSkinList, but the raw response text is returned for the caller to
	 * interpret; null on failure.
	 */
	public static String checkSkinStatus(String hvga) {
		String contentResponse = null;
		try {
			HashMap<String, String> PostData = new HashMap<String, String>();
			PostData.put("hvga", hvga);
			PostData.put("version", Constant.appVersion);
			contentResponse = HttpClientUtil.executeGzipPost(changeImagUrl+"checkSkinStatus", PostData);
			
		} catch (Exception e) {
			android.util.Log.v("TAG",e.getMessage()+"");
		}

		return contentResponse;
	}
	
	/**
	 * Like getSkinList with an extra pid field, mapped onto SkinProgramListImpl.
	 */
	public static SkinProgramListImpl getSkinProgram(String pid,String hvga) {
		SkinProgramListImpl data = null;
		String contentResponse;
		try {
			HashMap<String, String> PostData = new HashMap<String, String>();
			PostData.put("pid", pid);
			PostData.put("hvga", hvga);
			PostData.put("version", Constant.appVersion);
			contentResponse = HttpClientUtil.executeGzipPost(changeImagUrl+"getSkinProgram", PostData);
			data = JSONUtils.fromJson(contentResponse,new TypeToken<SkinProgramListImpl>(){});
		} catch (Exception e) {
			android.util.Log.v("TAG",e.getMessage()+"");
		}

		return data;
	}
	
	public static NewMetroLineImpl getNewMetroLine()
	{
		String contentResponse;
		NewMetroLineImpl subway = null;
		try {
			// No form fields are sent; the reply is mapped onto NewMetroLineImpl, and null is
			// returned on any exception.
			contentResponse = HttpClientUtil.executeGzipPost(Constant.sztvURL+"getTrainNews",null);

			subway = JSONUtils.fromJson(contentResponse,new TypeToken<NewMetroLineImpl>(){});
		} catch (Exception e) {
			android.util.Log.v("TAG",e.getMessage()+"");
		}

		return subway;
	}
	

	
	/**
	 * 功能:得到出口信息
	 **/
	public static List<ExitMessageImp> getExitMessage(String station)
	{
		// Stays null unless both the POST and the conversion succeed.
		String contentResponse = null;
		List<ExitMessageImp> exitMessageImp = null;
		HashMap<String, String> PostData = new HashMap<String, String>();
		PostData.put("F_StationID", station);

		try {
			// Posts the station id and reads the reply as a JSON array of exits; the log after the
			// conversion runs only when the conversion did not throw.
			contentResponse = HttpClientContext.executePost(url+"getExits",PostData, connectTimeout, readTimeout);	// 获取站点信息
			exitMessageImp = JSONUtils.fromJson(contentResponse,new TypeToken<List<ExitMessageImp>>(){});
			Log.v(TAG, "StationImp:" + contentResponse);

		} catch (Exception e) {
			android.util.Log.v("TAG",e.getMessage()+"");
		}
		return exitMessageImp;
	}

	/**
	 * 功能:得到到站时间
	 **/
	public static String getArriveTime(String line_id,String station_id,String direct) {
		// Returns the raw arrival-time body for a line, station and direction, or null after
		// printing the stack trace of any failure.
		String contentResponse = null;
		HashMap<String, String> PostData = new HashMap<String, String>();
		PostData.put("line_id", line_id);
		PostData.put("station_id", station_id);
		PostData.put("direct", direct);
		try {
			// The IOException branch comes first because Java rejects a subtype catch placed after
			// its supertype; both branches act the same.
			contentResponse = HttpClientUtil.executePost(Constant.IP+"subway/timecard/index",PostData);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contentResponse;
	}

	/**
	 * 功能:得到地铁票价
	 **/
	public static String getTicketPrice(String start_id,String end_id) {
		// Returns the raw fare body for a start and end station id, or null on any failure.
		String contentResponse = null;
		HashMap<String, String> PostData = new HashMap<String, String>();
		PostData.put("start_id", start_id);
		PostData.put("end_id", end_id);
		try {
			contentResponse = HttpClientUtil.executePost(Constant.IP+"subway/price/index",PostData);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contentResponse;
	}

	/**
	 * 功能:得到公交信息
	 **/
	public static List<BusStopMessageImp> getBusStopMessage(String station)
	{
		String contentResponse = null;
		List<BusStopMessageImp> busStopMessageImp = null;
		HashMap<String, String> PostData = new HashMap<String, String>();
		PostData.put("F_StationID", station);

		try {
			// Same flow as getExitMessage against the bus stop service, read as a list of
			// BusStopMessageImp.
			contentResponse = HttpClientContext.executePost(url+"getBusStopMessage",PostData, connectTimeout, readTimeout);	// 获取站点信息
			busStopMessageImp = JSONUtils.fromJson(contentResponse,new TypeToken<List<BusStopMessageImp>>(){});
			Log.v(TAG, "StationImp:" + contentResponse);

		} catch (Exception e) {
			android.util.Log.v("TAG",e.getMessage()+"");
		}
		return busStopMessageImp;
	}
	
	/**
	 * 功能:得到商铺信息
	 **/
	public static List<ShopMessageImp> getShopMessage(String station)
	{
		String contentResponse = null;
		List<ShopMessageImp> shopMessageImp = null;
		HashMap<String, String> PostData = new HashMap<String, String>();
		PostData.put("F_StationID", station);

		try {
			// Same flow again against the shop service, read as a list of ShopMessageImp.
			contentResponse = HttpClientContext.executePost(url+"getShopMessage",PostData, connectTimeout, readTimeout);	// 获取站点信息
			shopMessageImp = JSONUtils.fromJson(contentResponse,new TypeToken<List<ShopMessageImp>>(){});
			Log.v(TAG, "StationImp:" + contentResponse);

		} catch (Exception e) {
			android.util.Log.v("TAG",e.getMessage()+"");
		}
		return shopMessageImp;
	}
	
	/**
	 * 功能:Listvoteid
	 **/
	   
	public static ListVoteidImp getListVoteid(String deviceid,String density)
	{
		String contentResponse = null;
		ListVoteidImp  listVoteidImp = null;

		try {
			// GET with deviceid and density appended to the polls path as a query string; the body
			// is mapped onto ListVoteidImp.
			contentResponse = HttpConnUtil.getHttpContent(Constant.IP+"serviceapi/news/polls"+"?deviceid="+deviceid+"&density="+density);
			listVoteidImp = JSONUtils.fromJson(contentResponse,new TypeToken<ListVoteidImp>(){});

		} catch (Exception e) { 
			e.printStackTrace();
		}
		return listVoteidImp;
	}
	/**
	 * 功能:Listvoteid
	 **/
	public static synchronized ListVoteidImp getVoteid(String deviceid,String density,String voteid)
	{
		String contentResponse = null;
		ListVoteidImp  listVoteidImp = null;

		try {
			// Same polls request as getListVoteid with the voteid added to select one poll.
			contentResponse = HttpConnUtil.getHttpContent(Constant.IP+"serviceapi/news/polls"+"?deviceid="+deviceid+"&density="+density+"&voteid="+voteid);
			listVoteidImp = JSONUtils.fromJson(contentResponse,new TypeToken<ListVoteidImp>(){});

		} catch (Exception e) {
			android.util.Log.v("TAG",e.getMessage()+"");
		}
		return listVoteidImp;
	}
	
	public static MobileVoteImp getmobileVote(String voteid,String voteitemid,String deviceid)
	{
		String response = null;
		MobileVoteImp  mobileVoteImp = null;

		try {
			
			// Sends the chosen vote item for a poll and device as query parameters to the vote
			// service.
			response = HttpConnUtil.getHttpContent(voitedUrl+"?deviceid="+deviceid+"&voteitemid="+voteitemid+"&voteid="+voteid);
			// The raw response is logged before conversion, so it is visible even when fromJson
			// then throws.
			LogUtill.i("getmobileVote response="+response);
			mobileVoteImp = JSONUtils.fromJson(response,new TypeToken<MobileVoteImp>(){});

		} catch (Exception e) {
			LogUtill.i("getmobileVote TAG err="+e);
		}
		return mobileVoteImp;
	}
	
	/**
	 * 功能:得到poi信息
	 * 
	 **/
	public static List<BusRouteStationModel> getPoiNameByKeyword(String stationName){
		String contentResponse = null;
		List<BusRouteStationModel> busRouteStationModels = null;
		HashMap<String, String> PostData = new HashMap<String, String>();
		// City, customer and encoding are fixed; only the keyword comes from the caller.
		PostData.put("city", "青岛市");
		PostData.put("keyword", stationName);	
		PostData.put("customer","2");
		PostData.put("encode","UTF-8");
		try {
			contentResponse = MapBarHttpClientPost.executePost(MAPBARURL+"getPoiNameByKeyword",PostData,connectTimeout, readTimeout);
			BusRouteStationModels poiModels = JSONUtils.fromJson(contentResponse,new TypeToken<BusRouteStationModels>(){});
			// A null wrapper or a null result list returns null straight away, skipping the log.
			if (poiModels == null||poiModels.getResult()==null) return busRouteStationModels;
			Log.v(TAG, "StationImp:" + contentResponse);
				// Unwraps the station list from the result field of the wrapper.
				busRouteStationModels = poiModels.getResult();
		} catch (Exception e) {
			android.util.Log.v("TAG",e.getMessage()+"");
		}
		return busRouteStationModels;
	}
	
	/**
	 * Asks the map service for bus plans between two place names in a fixed city; "all" is sent as
	 * "1" on every call.
	 */
	public static List<BusRouteDetailModel> getBusBigCity(String origName, String destName) {
		String contentResponse = null;
		List<BusRouteDetailModel> modelList = null;
		HashMap<String, String> PostData = new HashMap<String, String>();
		PostData.put("city", "青岛市");
		PostData.put("orig", origName);
		PostData.put("dest", destName);
		PostData.put("all", "1");
		PostData.put("customer","2");
		PostData.put("encode","UTF-8");
		try {
			//公交方案查询 
			contentResponse = MapBarHttpClientPost.executePost(MAPBARURL+"getBusBigCity",PostData,connectTimeout, readTimeout);
			BusRouteDetailModels data = JSONUtils.fromJson(contentResponse,new TypeToken<BusRouteDetailModels>(){});
			// Same guard as in getPoiNameByKeyword: a null reply or result yields null.
			if(data == null||data.getResult()==null) return modelList;
			Log.v(TAG, "StationImp:" + contentResponse);
				// Returns the wrapper's route list as is; it is null only when an exception was
				// thrown.
				modelList = data.getResult();
			
		} catch (Exception e) {
			android.util.Log.v("TAG",e.getMessage()+"");
		}
		return modelList;
	}
	
	
	
}
