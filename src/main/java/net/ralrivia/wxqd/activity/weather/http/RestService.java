/*
 * Makes static HTTP calls for the weather feature, posting form maps through HttpClientUtil and
 * parsing the replies with JSONUtils into BaseDataModel wrappers. The per-user city calls (create,
 * delete, select) run only when Constant.userId is nonzero, and they sign the user id with
 * MD5HashUtil.sign. The weather, hot-city and city-lookup calls need no user. getWeatherData adds
 * a double hash of the city ids with KEY and decodes its reply before parsing. Exceptions are
 * caught and printed, so callers get null, an empty string or nothing, never a thrown error.
 */
package net.ralrivia.wxqd.activity.weather.http;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.subway.util.AppUtils;
import net.ralrivia.wxqd.activity.subway.util.JSONUtils;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.MD5HashUtil;
import net.ralrivia.wxqd.activity.weather.model.CityBigDataModel;
import net.ralrivia.wxqd.activity.weather.model.CityModel;
import net.ralrivia.wxqd.activity.weather.model.InitCityModel;
import net.ralrivia.wxqd.activity.weather.model.WeatherModel;

import org.apache.commons.codec.binary.Base64;

/**
 * desction: 天气rest接口请求
 */
public class RestService {
	/**
	 * Base URL for the per-user city endpoints; action names such as createcity and deletecity are
	 * appended to it directly.
	 */
	private static final String SOURCEURL = Constant.IP+"urecord/weather/";
	/**
	 * 密钥
	 */
	private static final String KEY = "YOUR_WEATHER_API_KEY";

	/**
	 * 创建天气记录
	 * 
	 * @param city_code
	 * @param city_name
	 * @return
	 */
	public static String createCity(String city_code, String city_name) {
		String response;
		

		// Returns null when no user is logged in but "" when the post throws, so a caller can tell
		// the two cases apart.
		if (Constant.userId == 0) {// 未登录不让用
			response = null;
		} else {// 用户已登录，同步本地数据到服务器
			HashMap<String, String> PostData = new HashMap<String, String>();
			PostData.put("uid", String.valueOf(Constant.userId));
			// The sign is computed over the user id only; the city fields are not part of it.
			PostData.put("sign", MD5HashUtil.sign(String.valueOf(Constant.userId)));

			// 提交天气数据
			PostData.put("city_code", city_code);
			PostData.put("city_name", city_name);
			try {
				response = HttpClientUtil.executePost(SOURCEURL+"createcity", PostData);
				LogUtill.i("createCity response:" + response);
				
			} catch (Exception e) {
				response = "";
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * 删除服务器上的用户天气
	 * 
	 * @param city_code
	 */
	public static void delCity(String city_code) {

		// With no user nothing is sent. A failed post is only printed, so the caller gets no
		// signal either way.
		if (Constant.userId != 0) {// 用户已登录，同步本地数据到服务器
			HashMap<String, String> PostData = new HashMap<String, String>();
			PostData.put("uid", String.valueOf(Constant.userId));
			PostData.put("sign", MD5HashUtil.sign(String.valueOf(Constant.userId)));

			// 提交天气数据
			PostData.put("city_code", city_code);
			try {
				HttpClientUtil.executePost(SOURCEURL+"deletecity", PostData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 批量获取服务器上用户的自定义天气
	 */
	public static BaseDataModel<ArrayList<CityBigDataModel>> getCities() {
		BaseDataModel<ArrayList<CityBigDataModel>> model = null;

		if (Constant.userId == 0) {// 未登录不让用
			model = null;
		} else {// 用户已登录
			HashMap<String, String> PostData = new HashMap<String, String>();
			PostData.put("uid", String.valueOf(Constant.userId));
			PostData.put("sign", MD5HashUtil.sign(String.valueOf(Constant.userId)));
			LogUtill.i("getCities uid="+Constant.userId);
			try {
				String response = HttpClientUtil.executePost(SOURCEURL+"selectcity", PostData);
				LogUtill.i("getCities response:" + response);
				// model stays null when no user is logged in or when any step throws, including a
				// parse failure.
				model = JSONUtils.fromJson(response, new TypeToken<BaseDataModel<ArrayList<CityBigDataModel>>>(){});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return model;

	}

	/**
	 * 根据城市ID获取天气数据
	 * 
	 * @param cityids
	 * @return
	 */
	public static BaseDataModel<ArrayList<WeatherModel>> getWeatherData(
			String cityids) {
		BaseDataModel<ArrayList<WeatherModel>> model = null;
		HashMap<String, String> PostData = new HashMap<String, String>();
		PostData.put("cityids", cityids);
		PostData.put("key", KEY);
		// sign = hash(hash(cityids + KEY) + KEY); the key itself is also sent as the "key" field.
		String firstHash = MD5HashUtil.hashCode(cityids+KEY);
		String secondHash = MD5HashUtil.hashCode(firstHash+KEY);
		PostData.put("sign", secondHash);
		
		try {
			String response = HttpClientUtil.executePost(Constant.IP+"weather/main/getweather", PostData);
			// The raw reply goes through AppUtils with a parameter of 5, and the result is then
			// Base64-decoded into JSON text. Both steps must run in this order before parsing can
			// succeed.
			String MDStr = AppUtils.obfuscate(response, 5);
			// BASE64解码
			String responseJSON = new String(Base64.decodeBase64(MDStr
					.getBytes()));

			// On any exception above, model stays null and the method returns null.
			model = JSONUtils.fromJson(responseJSON,new TypeToken<BaseDataModel<ArrayList<WeatherModel>>>(){});
		} catch (Exception e) {
			
			e.printStackTrace();
		}

		return model;
	}
	
	/**
	 * 获取热门城市
	 */
	public static BaseDataModel<ArrayList<CityModel>> getHotCity(){
		BaseDataModel<ArrayList<CityModel>> model = null;
		// Nothing goes in the map, so the post carries no parameters.
		HashMap<String, String> PostData = new HashMap<String, String>();
		try {
			
			String response = HttpClientUtil.executePost(Constant.IP+"weather/main/gethotcity", PostData);
			model = JSONUtils.fromJson(response, new TypeToken<BaseDataModel<ArrayList<CityModel>>>(){});
				
		} catch (Exception e) {
			
			e.printStackTrace();
		}

		return model;
	}
	
	/**
	 * 定位城市
	 */
	public static BaseDataModel<InitCityModel> getCity(){
		BaseDataModel<InitCityModel> model = null;
		HashMap<String, String> PostData = new HashMap<String, String>();
		try {
			
			// Sends no parameters, so the city comes entirely from the server's reply.
			String response = HttpClientUtil.executePost(Constant.IP+"weather/main/getcity", PostData);
			model = JSONUtils.fromJson(response, new TypeToken<BaseDataModel<InitCityModel>>(){});
				
		} catch (Exception e) {
			
			e.printStackTrace();
		}

		return model;
	}
	
}
