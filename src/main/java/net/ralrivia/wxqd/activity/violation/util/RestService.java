/*
 * Static gateway for the traffic-violation feature. Each method builds request parameters, calls a
 * remote endpoint through HttpClientPost, HttpClientUtil or HttpConnUtil, and maps the JSON reply
 * onto an entity with JSONUtils.fromJson and a Gson TypeToken. The class keeps no mutable state
 * apart from the URL prefix, and no method depends on another, so they can be called in any order.
 * Each method returns only after its HTTP call finishes, so it blocks its caller. Exceptions never
 * leave a method: they are caught and printed, and the method returns null or its starting value,
 * so callers must check the result.
 */
package net.ralrivia.wxqd.activity.violation.util;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.caipiao.Base64;
import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.subway.util.AppUtils;
import net.ralrivia.wxqd.activity.subway.util.JSONUtils;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.HttpConnUtil;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.MD5HashUtil;
import net.ralrivia.wxqd.activity.violation.entity.AddOrEditGasStationAccept;
import net.ralrivia.wxqd.activity.violation.entity.AddOrEditGasStationParams;
import net.ralrivia.wxqd.activity.violation.entity.AdvAllList;
import net.ralrivia.wxqd.activity.violation.entity.CarPush;
import net.ralrivia.wxqd.activity.violation.entity.CarType;
import net.ralrivia.wxqd.activity.violation.entity.CarTypeParams;
import net.ralrivia.wxqd.activity.violation.entity.CarTypeParamsAccept;
import net.ralrivia.wxqd.activity.violation.entity.CarViolation;
import net.ralrivia.wxqd.activity.violation.entity.DLByRecordCodeAccept;
import net.ralrivia.wxqd.activity.violation.entity.DLVLByCodeRecordParamsPost;
import net.ralrivia.wxqd.activity.violation.entity.DelCars;
import net.ralrivia.wxqd.activity.violation.entity.DriverNeccessaryDetailsList;
import net.ralrivia.wxqd.activity.violation.entity.DriverNecessaryParams;
import net.ralrivia.wxqd.activity.violation.entity.DriverNecessaryTitle;
import net.ralrivia.wxqd.activity.violation.entity.DriverViolateParamsPost;
import net.ralrivia.wxqd.activity.violation.entity.GetCars;
import net.ralrivia.wxqd.activity.violation.entity.MotorAdvModel;
import net.ralrivia.wxqd.activity.violation.entity.MotorAndDrivingLicenceAccept;
import net.ralrivia.wxqd.activity.violation.entity.RecodModel;
import net.ralrivia.wxqd.activity.violation.entity.SaveCars;
import net.ralrivia.wxqd.activity.violation.entity.SearchGASByDistanceAccept;
import net.ralrivia.wxqd.activity.violation.entity.SearchGASByDistanceParams;
import net.ralrivia.wxqd.activity.violation.entity.SearchGasStationAccept;
import net.ralrivia.wxqd.activity.violation.entity.SearchGasStationParams;
import net.ralrivia.wxqd.activity.violation.entity.VLByCodeRecordAccept;
import net.ralrivia.wxqd.activity.violation.entity.ViolateImgParamsPost;
import net.ralrivia.wxqd.activity.violation.entity.ViolationAd;

import org.json.JSONObject;

/**
 * 
 * 功能描述 :违章api
 * 
 */
public class RestService {
	/**
	 * Used as the connect timeout for every HttpClientPost.executePost call here. The
	 * HttpClientUtil and HttpConnUtil calls take no timeout argument from this class.
	 */
	private static final int CONNECTIMEOUT = 20000;
	/**
	 * Read timeout that goes with CONNECTIMEOUT. Both have the same value, so changing only one
	 * makes the two phases differ.
	 */
	private static final int READTIMEOUT = 20000;

	/**
	 * Prefix for the deletelicence, createlicence, deletecar, createcar and getrecord endpoints.
	 * It is built once, when the class initializes, from Constant.IP; the serviceapi methods
	 * further down read Constant.IP again on every call.
	 */
	private static String URL = Constant.IP + "urecord/violation/";

	/**
	 * 查询广告位
	 * 
	 * @return 广告展示所需信息集合
	 */
	public static List<AdvAllList> getAdvInfo4Get() {
		// Stays null when the request or the parsing throws, so a caller gets null rather than an
		// empty list on failure.
		List<AdvAllList> dataInfo = null;
		try {
			// Plain GET with no parameters; the path ends in the fixed segment 3.5, which is sent
			// as written.
			String result = HttpClientPost
					.getHttpContent(Constant.SERVER + "violate.api.example/api/ad/getAdInfo/3.5");
			dataInfo = JSONUtils.fromJson(result,
					new TypeToken<List<AdvAllList>>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataInfo;
	}

	/**
	 * 功能描述：加载广告
	 * 
	 * @param Position
	 * @param App
	 */
	public static MotorAdvModel getAd(String Position, String App) {
		// Returns null when any step throws; IOException and all other exceptions are handled the
		// same way, by printing the stack trace.
		MotorAdvModel dataInfo = null;
		try {
			// Query parameters for the GET. method is always QueryAd, while Position and App come
			// from the caller unchanged, so a null argument goes into the map as null.
			Map<String, String> params = new HashMap<String, String>();
			params.put("Position", Position);
			params.put("method", "QueryAd");
			params.put("App", App);
			String result = HttpClientUtil.executeGet(
					Constant.SERVER + "content.api.example/api/default", params);
			dataInfo = JSONUtils.fromJson(result,
					new TypeToken<MotorAdvModel>() {
					});
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataInfo;
	}

	/**
	 * 
	 * 功能描述：质疑
	 * 
	 * @param content
	 * @param jdsbh
	 * @param mobile
	 * @return 服务端返回的success字段
	 */
	public static String getDoubtMsg(String content, String jdsbh, String mobile) {
		// Holds the server's success field as text; stays null if the request fails or the field
		// is missing.
		String doubtinfo = null;
		try {
			Map<String, String> contextMap = new HashMap<String, String>();
			// Constant.userId is sent as its decimal text, e.g. 42 becomes "42". There is no login
			// check here, so 0 is sent as well.
			contextMap.put("uid", Constant.userId + "");
			contextMap.put("content", content);
			contextMap.put("jdsbh", jdsbh);
			contextMap.put("mobile", mobile);
			String result = HttpClientPost
					.executePost(
							Constant.SERVER + "violate2.api.example/api/complain/submitComplaint",
							contextMap, CONNECTIMEOUT, READTIMEOUT, "2");
			// org.json's getString throws when success is absent, and the catch below turns that
			// into a null return.
			JSONObject obj = new JSONObject(result);
			doubtinfo = obj.getString("success");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return doubtinfo;
	}

	/**
	 * 功能描述：其他模块默认信息
	 * 
	 * @return 其他模块默认信息集合
	 */
	public static List<DriverNecessaryTitle> getDriverDefaultTitles4get() {
		// Starts as an empty list, so an exception thrown before the assignment below returns an
		// empty list instead of null. Whatever fromJson returns replaces this list.
		List<DriverNecessaryTitle> driverdefaulttitles = new ArrayList<DriverNecessaryTitle>();
		try {
			String result = HttpClientPost
					.getHttpContent(Constant.SERVER + "violate.api.example/api/driver/getDriverdefault");
			driverdefaulttitles = JSONUtils.fromJson(result,
					new TypeToken<List<DriverNecessaryTitle>>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return driverdefaulttitles;
	}

	/**
	 * 
	 * 功能描述：其他模块详细信息
	 * 
	 * @param dnp
	 * @return 其他模块详细信息
	 */
	public static DriverNeccessaryDetailsList getDriverInfoContant(
			DriverNecessaryParams dnp) {
		DriverNeccessaryDetailsList driverdeatial = null;
		try {
			// dnp goes straight to executePost, which builds the request body from it. The final
			// "2" matches the other driver, gas-station and complaint calls, while the violation
			// and licence lookups pass "1".
			String result = HttpClientPost.executePost(
					Constant.SERVER + "violate.api.example/api/driver/getDriverInfo",
					dnp, CONNECTIMEOUT, READTIMEOUT, "2");
			driverdeatial = JSONUtils.fromJson(result,
					new TypeToken<DriverNeccessaryDetailsList>() {
					});
			// Logs the raw reply at error level only after parsing succeeds; if fromJson throws,
			// this line is skipped.
			Log.e("AdvAllListTest:  getDriverInfoContant ", result);
		} catch (Exception e) {
			Log.e("违章查询--->", "机必备其他模块信息IOException-->" + e);
			e.printStackTrace();
		}
		return driverdeatial;
	}

	/**
	 * 下拉框车牌类型
	 * 
	 * @param carTypeParams
	 */
	public static List<CarTypeParamsAccept> getCarType4Select(
			CarTypeParams carTypeParams) {
		// Returns null on any failure. Unlike getDriverDefaultTitles4get, there is no empty-list
		// default.
		List<CarTypeParamsAccept> driver = null;
		try {
			String result = HttpClientPost.executePost(
					Constant.SERVER + "violate.api.example/api/driver/getCarType",
					carTypeParams, CONNECTIMEOUT, READTIMEOUT, "2");
			driver = JSONUtils.fromJson(result,
					new TypeToken<List<CarTypeParamsAccept>>() {
					});
		} catch (Exception e) {
			Log.e("违章查询--->", "获取汽车品牌类型IOException-->" + e);
			e.printStackTrace();

		}
		return driver;
	}

	/**
	 * 
	 * 功能描述：查询违章信息
	 * 
	 * @param driverViolatePost
	 * @return 违章信息
	 */
	public static MotorAndDrivingLicenceAccept getSearchDriverViolateInfo(
			DriverViolateParamsPost driverViolatePost) {
		// The caller can get three outcomes: null when the call or the JSON parsing fails, an
		// entity with only errormsg set when the server reports an error, or the fully parsed
		// reply.
		MotorAndDrivingLicenceAccept dataInfo = null;
		try {
			String result = HttpClientPost
					.executePost(
							Constant.SERVER + "violate.api.example/api/violate/postDriverViolate",
							driverViolatePost, CONNECTIMEOUT, READTIMEOUT, "1");
			JSONObject obj = new JSONObject(result);
			// getString throws if errormsg is absent, so a reply without that key ends in the
			// catch and returns null, even if the rest of it holds data.
			String errmsg = obj.getString("errormsg");
			// A message that is not blank skips full parsing. The entity carries the message and
			// an explicit null result, which lets callers tell a server error apart from a failed
			// call.
			if (!AppUtils.isBlank(errmsg)) {
				dataInfo = new MotorAndDrivingLicenceAccept();
				dataInfo.setErrormsg(errmsg);
				dataInfo.setResult(null);
			} else {
				dataInfo = new MotorAndDrivingLicenceAccept();
				// The parsed object replaces the instance created on the line above. Its errormsg
				// is whatever the reply itself carries.
				dataInfo = JSONUtils.fromJson(result,
						new TypeToken<MotorAndDrivingLicenceAccept>() {
						});
				Log.e("AdvAllListTest:  getSearchDriverViolateInfo ", result);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Set back to null so the caller sees a plain failure rather than any object assigned
			// before the exception.
			dataInfo = null;
		}
		return dataInfo;
	}

	/**
	 * 
	 * 功能描述：根据驾驶证编号和档案编号查询驾驶证信息
	 * 
	 * @param dlRcordPost
	 */
	public static DLByRecordCodeAccept getDLByRecordAcceptInfo(
			DLVLByCodeRecordParamsPost dlRcordPost) {
		DLByRecordCodeAccept dataInfo = null;
		try {
			String result = HttpClientPost
					.executePost(
							Constant.SERVER + "violate.api.example/api/violate/postDLByReCord",
							dlRcordPost, CONNECTIMEOUT, READTIMEOUT, "1");
			// The fromJson result is returned as is, including one that describes an error reply.
			// Unlike getDLByRecord, no errormsg check is made, so callers inspect the entity
			// themselves.
			dataInfo = JSONUtils.fromJson(result,
					new TypeToken<DLByRecordCodeAccept>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataInfo;
	}

	/**
	 * 
	 * 功能描述：根据驾驶证证芯编号查询驾驶证信息
	 * 
	 * @param dlCodePost
	 */
	public static DLByRecordCodeAccept getDLByCodeAcceptInfo(
			DLVLByCodeRecordParamsPost dlCodePost) {
		DLByRecordCodeAccept dataInfo = null;
		try {
			String result = HttpClientPost
					.executePost(
							Constant.SERVER + "violate.api.example/api/violate/postDLByCode",
							dlCodePost, CONNECTIMEOUT, READTIMEOUT, "1");
			// Same flow as getDLByRecordAcceptInfo but against postDLByCode: no errormsg check,
			// and null only when something throws.
			dataInfo = JSONUtils.fromJson(result,
					new TypeToken<DLByRecordCodeAccept>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataInfo;
	}

	/**
	 * 
	 * 功能描述：行驶证查询汽车信息（二维码）
	 * 
	 * @param vlCodePost
	 * @return 车辆信息
	 */
	public static VLByCodeRecordAccept getVLByCodedAcceptInfo(
			DLVLByCodeRecordParamsPost vlCodePost) {
		VLByCodeRecordAccept dataInfo = null;
		try {
			String result = HttpClientPost
					.executePost(
							Constant.SERVER + "violate.api.example/api/violate/postVLByCode",
							vlCodePost, CONNECTIMEOUT, READTIMEOUT, "1");
			// Returned without looking at errormsg; a server-side error arrives as a parsed
			// entity, not as null.
			dataInfo = JSONUtils.fromJson(result,
					new TypeToken<VLByCodeRecordAccept>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataInfo;
	}

	/**
	 * 
	 * 功能描述：根据车牌号 和车架号 查询车辆信息
	 * 
	 * @param vlRecordPost
	 */
	public static VLByCodeRecordAccept getVLByRecordAcceptInfo(
			DLVLByCodeRecordParamsPost vlRecordPost) {
		VLByCodeRecordAccept dataInfo = null;
		try {
			// Posts to the same postVLByCode path as getVLByCodedAcceptInfo, so the two calls
			// differ only in the parameter object passed.
			String result = HttpClientPost
					.executePost(
							Constant.SERVER + "violate.api.example/api/violate/postVLByCode",
							vlRecordPost, CONNECTIMEOUT, READTIMEOUT, "1");
			dataInfo = JSONUtils.fromJson(result,
					new TypeToken<VLByCodeRecordAccept>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataInfo;
	}

	/**
	 * 
	 * 功能描述：根据车牌号 和车架号 查询车辆信息
	 * 
	 * @param HPHM
	 *            ，CLSBDH
	 * @return 车辆信息
	 */
	public static VLByCodeRecordAccept getVLByRecord(Context ctx, String HPHM,
			String CLSBDH) {
		VLByCodeRecordAccept dataInfo = null;
		try {
			// 构造post实体
			Map<String, String> contextMap = new HashMap<String, String>();
			// HPHM and CLSBDH go into a nested params map, giving a body shaped like {module:
			// violate, action: getVLByRecord, params: {HPHM, CLSBDH}}. How the nested map is
			// encoded is up to executePost.
			contextMap.put("HPHM", HPHM);
			contextMap.put("CLSBDH", CLSBDH);
			Map<String, Object> postMap = new HashMap<String, Object>();
			postMap.put("module", "violate");
			postMap.put("action", "getVLByRecord");
			postMap.put("params", contextMap);
			// getVLByCode uses the same path, so the action entry in postMap is what separates the
			// two requests.
			String result = HttpClientPost.executePost(
					Constant.SERVER + "violate.api.example/api/violate/postVLByCode",
					postMap, CONNECTIMEOUT, READTIMEOUT, "1");

			JSONObject obj = new JSONObject(result);
			// A missing errormsg throws and leads to a null return. A present message that is not
			// blank leads to an entity carrying only that message.
			String errmsg = obj.getString("errormsg");
			if (!AppUtils.isBlank(errmsg)) {
				dataInfo = new VLByCodeRecordAccept();
				dataInfo.setErrormsg(errmsg);
				dataInfo.setResult(null);
			} else {
				dataInfo = new VLByCodeRecordAccept();
				dataInfo = JSONUtils.fromJson(result,
						new TypeToken<VLByCodeRecordAccept>() {
						});
			}
		} catch (Exception e) {
			Log.e("违章查询--->", "根据车牌号 和车架号查询ZXBHIOException-->" + e);
			e.printStackTrace();
			// null here means a transport or parse failure, which is different from the
			// errormsg-only entity returned for server-side errors.
			dataInfo = null;
		}
		return dataInfo;
	}

	/**
	 * 
	 * 功能描述：行驶证查询汽车信息（二维码）
	 * 
	 * @param ZXBH
	 *            ZXBH
	 * @return 车辆信息
	 */
	public static VLByCodeRecordAccept getVLByCode(Context ctx, String ZXBH) {
		VLByCodeRecordAccept dataInfo = null;
		try {
			// 构造post实体
			Map<String, String> contextMap = new HashMap<String, String>();
			// Only ZXBH is sent. The action value getVLByCode separates this request from
			// getVLByRecord on the same path.
			contextMap.put("ZXBH", ZXBH);
			Map<String, Object> postMap = new HashMap<String, Object>();
			postMap.put("module", "violate");
			postMap.put("action", "getVLByCode");
			postMap.put("params", contextMap);
			String result = HttpClientPost.executePost(
					Constant.SERVER + "violate.api.example/api/violate/postVLByCode",
					postMap, CONNECTIMEOUT, READTIMEOUT, "1");

			JSONObject obj = new JSONObject(result);
			String errmsg = obj.getString("errormsg");
			if (!AppUtils.isBlank(errmsg)) {
				dataInfo = new VLByCodeRecordAccept();
				dataInfo.setErrormsg(errmsg);
				dataInfo.setResult(null);
			} else {
				dataInfo = new VLByCodeRecordAccept();
				dataInfo = JSONUtils.fromJson(result,
						new TypeToken<VLByCodeRecordAccept>() {
						});
			}
		} catch (Exception e) {
			Log.e("违章查询--->", "根据行驶证证芯编号查询车辆信息(二维码)IOException-->" + e);
			e.printStackTrace();
			dataInfo = null;
		}
		return dataInfo;
	}

	/**
	 * 
	 * 功能描述：根据身份证明号码和档案编号查询驾驶证信息
	 * 
	 * @param SFZMHM
	 *            ,DABH
	 * @return 驾驶证信息
	 */
	public static DLByRecordCodeAccept getDLByRecord(Context ctx,
			String SFZMHM, String DABH) {
		DLByRecordCodeAccept dataInfo = null;
		try {
			// 构造post实体
			Map<String, String> contextMap = new HashMap<String, String>();
			// SFZMHM and DABH are wrapped the same way as in the vehicle lookups, with action
			// getDLByRecord and the postDLByReCord path.
			contextMap.put("SFZMHM", SFZMHM);
			contextMap.put("DABH", DABH);
			Map<String, Object> postMap = new HashMap<String, Object>();
			postMap.put("module", "violate");
			postMap.put("action", "getDLByRecord");
			postMap.put("params", contextMap);
			String result = HttpClientPost.executePost(
					Constant.SERVER + "violate.api.example/api/violate/postDLByReCord",
					postMap, CONNECTIMEOUT, READTIMEOUT, "1");
			JSONObject obj = new JSONObject(result);
			String errmsg = obj.getString("errormsg");
			// Same rule as the vehicle lookups: a message that is not blank becomes an
			// errormsg-only entity with a null result, and otherwise the whole reply is parsed.
			if (!AppUtils.isBlank(errmsg)) {
				dataInfo = new DLByRecordCodeAccept();
				dataInfo.setErrormsg(errmsg);
				dataInfo.setResult(null);
			} else {
				dataInfo = new DLByRecordCodeAccept();
				dataInfo = JSONUtils.fromJson(result,
						new TypeToken<DLByRecordCodeAccept>() {
						});
			}

		} catch (Exception e) {
			Log.e("违章查询--->", "根据驾驶证编号和档案编号查询ZXBHException-->" + e);
			e.printStackTrace();
			dataInfo = null;
		}
		return dataInfo;
	}

	/**
	 * 
	 * 功能描述：查询驾驶证信息（二维码）
	 * 
	 * @param ZXBH
	 * @return 驾驶证信息
	 */
	public static DLByRecordCodeAccept getDLByCode(Context ctx, String ZXBH) {
		DLByRecordCodeAccept dataInfo = null;
		try {
			// 构造post实体
			Map<String, String> contextMap = new HashMap<String, String>();
			// A single ZXBH parameter, posted with action getDLByCode to postDLByCode; the reply
			// is handled like getDLByRecord.
			contextMap.put("ZXBH", ZXBH);
			Map<String, Object> postMap = new HashMap<String, Object>();
			postMap.put("module", "violate");
			postMap.put("action", "getDLByCode");
			postMap.put("params", contextMap);
			String result = HttpClientPost.executePost(
					Constant.SERVER + "violate.api.example/api/violate/postDLByCode",
					postMap, CONNECTIMEOUT, READTIMEOUT, "1");
			JSONObject obj = new JSONObject(result);
			String errmsg = obj.getString("errormsg");
			if (!AppUtils.isBlank(errmsg)) {
				dataInfo = new DLByRecordCodeAccept();
				dataInfo.setErrormsg(errmsg);
				dataInfo.setResult(null);
			} else {
				dataInfo = new DLByRecordCodeAccept();
				dataInfo = JSONUtils.fromJson(result,
						new TypeToken<DLByRecordCodeAccept>() {
						});
			}

		} catch (Exception e) {
			Log.e("违章查询--->", "根据驾驶证证芯编号查询驾驶证信息（二维码）Exception-->" + e);
			e.printStackTrace();
			dataInfo = null;
		}
		return dataInfo;
	}

	/**
	 * 
	 * 功能描述：行驶证车牌号查询
	 * 
	 * @return 违章信息
	 */
	public static MotorAndDrivingLicenceAccept searchDriverViolateByHPHM(
			Context ctx, String CLSBDH, String HPHM, int searchType, int start,
			int end, int uid, String deviceId) {
		MotorAndDrivingLicenceAccept dataInfo = null;
		try {
			// 构造post实体
			Map<String, Object> contextMap = new HashMap<String, Object>();
			// type 3 marks a search by HPHM and CLSBDH. searchDriverViolateByDJ sends type 1 with
			// JSZH and DABH to the same action and path, so this value is what sets the two
			// searches apart.
			contextMap.put("type", 3);
			contextMap.put("CLSBDH", CLSBDH);
			contextMap.put("HPHM", HPHM);
			// searchType, start and end are passed through unchanged; this method does not check
			// their ranges or that start comes before end.
			contextMap.put("searchType", searchType);
			contextMap.put("start", start);
			contextMap.put("end", end);
			// uid and deviceId are boxed into the map exactly as given; neither is checked, so a
			// uid of 0 or a null deviceId is sent as is.
			contextMap.put("uid", uid);
			contextMap.put("deviceId", deviceId);
			// The same fixed source string is sent with every violation search in this class.
			contextMap.put("source", "爱青岛");
			Map<String, Object> postMap = new HashMap<String, Object>();
			postMap.put("module", "violate");
			postMap.put("action", "searchDriverViolate");
			postMap.put("params", contextMap);
			// The reply is handled like getSearchDriverViolateInfo: errormsg is read first, and
			// the full reply is parsed only when errormsg is blank.
			String result = HttpClientPost.executePost(
					Constant.SERVER + "violate.api.example/api/violate/postDriverViolate",
					postMap, CONNECTIMEOUT, READTIMEOUT, "1");
			JSONObject obj = new JSONObject(result);
			String errmsg = obj.getString("errormsg");
			if (!AppUtils.isBlank(errmsg)) {
				dataInfo = new MotorAndDrivingLicenceAccept();
				dataInfo.setErrormsg(errmsg);
				dataInfo.setResult(null);
			} else {
				dataInfo = new MotorAndDrivingLicenceAccept();
				dataInfo = JSONUtils.fromJson(result,
						new TypeToken<MotorAndDrivingLicenceAccept>() {
						});
			}

		} catch (Exception e) {
			Log.e("违章查询--->", "searchDriverViolate" + "   行驶证证芯查询Exception-->" + e);
			e.printStackTrace();
			dataInfo = null;
		}
		return dataInfo;
	}

	/**
	 * 
	 * 功能描述：根据驾驶证号和档案编号查询
	 * 
	 * @return 违章信息
	 */
	public static MotorAndDrivingLicenceAccept searchDriverViolateByDJ(
			Context ctx, String JSZH, String DABH, int searchType, int start,
			int end, int uid, String deviceId) {
		MotorAndDrivingLicenceAccept dataInfo = null;
		try {
			// 构造post实体
			Map<String, Object> contextMap = new HashMap<String, Object>();
			// type 1 goes with JSZH and DABH; everything else matches searchDriverViolateByHPHM,
			// including the paging values and the errormsg handling.
			contextMap.put("type", 1);
			contextMap.put("DABH", DABH);
			contextMap.put("JSZH", JSZH);
			contextMap.put("searchType", searchType);
			contextMap.put("start", start);
			contextMap.put("end", end);
			contextMap.put("uid", uid);
			contextMap.put("deviceId", deviceId);
			contextMap.put("source", "爱青岛");
			Map<String, Object> postMap = new HashMap<String, Object>();
			postMap.put("module", "violate");
			postMap.put("action", "searchDriverViolate");
			postMap.put("params", contextMap);
			String result = HttpClientPost.executePost(
					Constant.SERVER + "violate.api.example/api/violate/postDriverViolate",
					postMap, CONNECTIMEOUT, READTIMEOUT, "1");
			JSONObject obj = new JSONObject(result);
			String errmsg = obj.getString("errormsg");
			if (!AppUtils.isBlank(errmsg)) {
				dataInfo = new MotorAndDrivingLicenceAccept();
				dataInfo.setErrormsg(errmsg);
				dataInfo.setResult(null);
			} else {
				dataInfo = new MotorAndDrivingLicenceAccept();
				dataInfo = JSONUtils.fromJson(result,
						new TypeToken<MotorAndDrivingLicenceAccept>() {
						});
			}

		} catch (Exception e) {
			Log.e("违章查询--->", "searchDriverViolateByJSZ  " + "根据驾驶证证芯编号查询Exception-->"
					+ e);
			e.printStackTrace();
			dataInfo = null;
		}
		return dataInfo;
	}

	/**
	 * 
	 * 功能描述：查询加油站--按油价查询
	 * 
	 * @param searchpost
	 */
	public static SearchGasStationAccept getSearchGasStationInfo(
			SearchGasStationParams searchpost) {
		SearchGasStationAccept searchGas = null;
		try {
			// searchpost becomes the request body directly. null is returned when the call or the
			// parsing throws.
			String result = HttpClientPost
					.executePost(
							Constant.SERVER + "violate.api.example/api/driver/searchGasStation",
							searchpost, CONNECTIMEOUT, READTIMEOUT, "2");
			searchGas = JSONUtils.fromJson(result,
					new TypeToken<SearchGasStationAccept>() {
					});
		} catch (Exception e) {
			Log.e("违章查询--->", "查询加油站--按油价查询Exception-->" + e);
			e.printStackTrace();
		}
		return searchGas;
	}

	/**
	 * 
	 * 功能描述：查询加油站--按距离查询
	 * 
	 * @param searchByDistancepost
	 * @return 加油站列表
	 */
	public static SearchGASByDistanceAccept getSearchGASByDistanceInfo(
			SearchGASByDistanceParams searchByDistancepost) {
		SearchGASByDistanceAccept searchByDStance = null;
		try {
			String result = HttpClientPost
					.executePost(
							Constant.SERVER + "violate.api.example/api/driver/searchGASByDistance",
							searchByDistancepost, CONNECTIMEOUT, READTIMEOUT,
							"2");
			searchByDStance = JSONUtils.fromJson(result,
					new TypeToken<SearchGASByDistanceAccept>() {
					});
			// Logged after parsing, so when parsing fails the raw reply is not logged and only the
			// exception text is.
			Log.e("RestService:  getSearchGASByDistanceInfo ", result);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("RestService:  getSearchGASByDistanceInfo ", e + "");
		}
		return searchByDStance;
	}

	/**
	 * 
	 * 功能描述：添加加油站
	 * 
	 * @param addParams
	 */
	public static AddOrEditGasStationAccept getAddGasStationInfo(
			AddOrEditGasStationParams addParams) {
		AddOrEditGasStationAccept addGasStation = null;
		try {
			String result = HttpClientPost
					.executePost(
							Constant.SERVER + "violate.api.example/api/driver/addGasStation",
							addParams, CONNECTIMEOUT, READTIMEOUT, "2");
			// The add and edit calls parse the same AddOrEditGasStationAccept type and differ only
			// in the path and the parameter object.
			addGasStation = JSONUtils.fromJson(result,
					new TypeToken<AddOrEditGasStationAccept>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return addGasStation;
	}

	/**
	 * 
	 * 功能描述：编辑加油站
	 * 
	 * @param editParams
	 */
	public static AddOrEditGasStationAccept getEditGasStationInfo(
			AddOrEditGasStationParams editParams) {
		AddOrEditGasStationAccept editGasStation = null;
		try {
			String result = HttpClientPost
					.executePost(
							Constant.SERVER + "violate.api.example/api/driver/editGasStation",
							editParams, CONNECTIMEOUT, READTIMEOUT, "2");
			editGasStation = JSONUtils.fromJson(result,
					new TypeToken<AddOrEditGasStationAccept>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return editGasStation;
	}

	/**
	 * 
	 * 功能描述：查看违章图片
	 * 
	 * @param violateImagePost
	 * @return 服务端返回的原始内容
	 */
	public static String getSearchViolateImage(ViolateImgParamsPost violateImagePost) {
		// Returns the raw reply text with no parsing, so the caller must interpret the image data;
		// null on failure.
		String result = null;
		try {
			result = HttpClientPost
					.executePost(
							Constant.SERVER + "violate.api.example/api/violate/postViolateImage",
							violateImagePost, CONNECTIMEOUT, READTIMEOUT, "1");
		} catch (Exception e) {
			Log.e("违章查询--->", "查看违章图片Exception-->" + e);
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 删除我的驾驶证
	 */
	public static void deletelicence(String licence) {
		// 1.判断用户有没有登录
		if (Constant.userId != 0) {
			// The form map holds uid, licence and sign. When Constant.userId is 0, nothing is sent
			// and the method returns silently.
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("uid", Constant.userId + "");
			maps.put("licence", licence);
			// sign -参数加密规则，使用MD5-->字段（uid）
			maps.put("sign", MD5HashUtil.sign(Constant.userId + ""));
			try {
				// The reply is discarded and exceptions are swallowed, so the caller cannot tell
				// whether the server deleted anything.
				HttpClientUtil.executePost(URL + "deletelicence",
						maps);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 保存我的驾驶证
	 */
	public static void createlicence(String licence, String file_number,
			String realname, String zjcx, String effective_date) {
		// 1.判断用户有没有登录
		if (Constant.userId != 0) {
			// Every field goes into the form map as given; a null argument is stored as null, and
			// how it is sent depends on HttpClientUtil.
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("uid", Constant.userId + "");
			maps.put("licence", licence);
			maps.put("file_number", file_number);
			maps.put("realname", realname);
			maps.put("zjcx", zjcx);
			maps.put("effective_date", effective_date);
			// sign -参数加密规则，使用MD5-->字段（uid）
			maps.put("sign", MD5HashUtil.sign(Constant.userId + ""));
			try {
				// Works the same way as deletelicence: the result is ignored and failures are
				// swallowed.
				HttpClientUtil.executePost(URL + "createlicence",
						maps);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 删除我的汽车信息
	 */
	public static void deletecar(String chepaihao) {
		// 1.判断用户有没有登录
		if (Constant.userId != 0) {
			// Only uid, chepaihao and sign are sent; nothing is sent when Constant.userId is 0.
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("uid", Constant.userId + "");
			maps.put("chepaihao", chepaihao);
			/*
			 * sign -参数加密规则，使用MD5-->字段（uid）
			 */
			maps.put("sign", MD5HashUtil.sign(Constant.userId + ""));
			try {
				// There is no return value or exception, so a failed deletion looks the same to
				// the caller as a successful one.
				HttpClientUtil
						.executePost(URL + "deletecar", maps);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 保存我的汽车信息
	 */
	public static void createcar(String chepaihao, String chejiahao, String pinpai, String xinghao, String icon) {
		// 1.判断用户有没有登录
		if (Constant.userId != 0) {
			// All five car fields are sent as given, together with uid and a sign that depends on
			// uid only.
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("uid", Constant.userId + "");
			maps.put("chepaihao", chepaihao);
			maps.put("chejiahao", chejiahao);
			maps.put("pinpai", pinpai);
			maps.put("xinghao", xinghao);
			maps.put("icon", icon);
			/*
			 * sign -参数加密规则，使用MD5-->字段（uid）
			 */
			maps.put("sign", MD5HashUtil.sign(Constant.userId + ""));
			try {
				// The reply is discarded and errors are swallowed, just as in the other write
				// methods that use URL.
				HttpClientUtil
						.executePost(URL + "createcar", maps);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 查询违章记录
	 */
	public static BaseDataModel<RecodModel> getrecord() {
		// Stays null when userId is 0, when the request throws, or when parsing fails.
		BaseDataModel<RecodModel> dataInfo = null;
		// 1.判断用户有没有登录
		String jsonstr = "";
		if (Constant.userId != 0) {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("uid", Constant.userId + "");
			// 参数加密规则，使用MD5-->字段（uid）
			maps.put("sign", MD5HashUtil.sign(Constant.userId + ""));
			try {
				// Unlike the other URL-based methods, the reply here is kept and parsed into a
				// generic BaseDataModel wrapping RecodModel.
				jsonstr = HttpClientUtil.executePost(URL
						+ "getrecord", maps);

				dataInfo = JSONUtils.fromJson(jsonstr,
						new TypeToken<BaseDataModel<RecodModel>>() {
						});
			} catch (Exception e) {

			}
		}

		return dataInfo;

	}

	/**
	 * 获取车辆类型
	 */
	public static CarType getCarType() {
		// Returns null when the request or the parsing throws.
		CarType dataInfo = null;
		try {
			// Empty map, so the POST carries no parameters.
			Map<String, Object> contextMap = new HashMap<String, Object>();
			String result = HttpConnUtil.postHttpContent(Constant.IP
					+ "serviceapi/violate2/getCarType", contextMap);
			dataInfo = JSONUtils.fromJson(result,
					new TypeToken<CarType>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataInfo;
	}

	/**
	 * 查询车辆违章信息，返回内容经混淆和Base64编码，需先还原再解析
	 */
	public static CarViolation carViolation(String car_type, String car_num,
			String chejia, String uid) {
		CarViolation dataInfo = null;
		try {
			Map<String, Object> contextMap = new HashMap<String, Object>();
			contextMap.put("car_type", car_type);
			contextMap.put("car_num", car_num);
			contextMap.put("chejia", chejia);
			contextMap.put("uid", uid);
			// The sign depends only on uid, so one user sends the same sign for every car lookup.
			contextMap.put("sign", MD5HashUtil.sign(uid));
			String result = HttpConnUtil.postHttpContent(Constant.IP
					+ "serviceapi/violate2/carViolation", contextMap);
			Log.e("url", Constant.IP + "serviceapi/violate/carViolation"
					+ "?car_type=" + car_type + "&car_num=" + car_num
					+ "&chejia=" + chejia + "&uid=" + uid + "&sign="
					+ MD5HashUtil.sign(uid));
			result = AppUtils.obfuscate(result, 5);
			// new String turns the decoded bytes into text using the platform default charset.
			String jsonstr = new String(Base64.decode(result));
			// Rewrites an empty data array as an object holding an empty dataList, e.g.
			// {"code":0,"data":[]} becomes {"code":0,"data":{"dataList":[]}}, so the reply fits
			// the CarViolation shape. Only the exact text "data":[] with no spaces is matched.
			jsonstr = jsonstr.replace("\"data\":[]", "\"data\":{\"dataList\":[]}");
			dataInfo = JSONUtils.fromJson(jsonstr, new TypeToken<CarViolation>() {
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataInfo;
	}

	/**
	 * 获取已绑定的车信息
	 */
	public static GetCars getCars(String uid) {
		GetCars dataInfo = null;
		try {
			Map<String, Object> contextMap = new HashMap<String, Object>();
			// uid is sent with a sign computed from that same uid; no login check is made here.
			contextMap.put("uid", uid);
			contextMap.put("sign", MD5HashUtil.sign(uid));
			String result = HttpConnUtil.postHttpContent(Constant.IP
					+ "serviceapi/violate2/getCars", contextMap);

			dataInfo = JSONUtils.fromJson(result, new TypeToken<GetCars>() {
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataInfo;
	}

	/**
	 * 获取缓存内容
	 */
	public static String showCache(String cid, String uid) {
		// Returns the raw reply text without parsing; null on failure.
		String dataInfo = null;
		try {
			Map<String, Object> contextMap = new HashMap<String, Object>();
			contextMap.put("cid", cid);
			contextMap.put("uid", uid);
			contextMap.put("sign", MD5HashUtil.sign(uid));
			dataInfo = HttpConnUtil.postHttpContent(Constant.IP
					+ "serviceapi/violate2/showCache", contextMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataInfo;
	}

	/**
	 * 获取用户是否屏蔽了新的违章查询推送
	 */
	public static CarPush closePushGet(String uid) {
		CarPush dataInfo = null;
		try {
			// GET with sign and uid in the query string. trim only strips leading and trailing
			// whitespace from the assembled URL.
			String url = Constant.IP + "serviceapi/violate2/closePushGet"
					+ "?sign=" + MD5HashUtil.sign(uid) + "&uid=" + uid;
			String result = HttpConnUtil.getHttpContent(url.trim());
			// The debug log rebuilds the same URL, so the sign is computed a second time.
			LogUtill.d("返回结果：" + result + "--->" + Constant.IP
					+ "serviceapi/violate2/closePushGet"
					+ "?sign=" + MD5HashUtil.sign(uid) + "&uid=" + uid);
			dataInfo = JSONUtils.fromJson(result,
					new TypeToken<CarPush>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataInfo;
	}

	/**
	 * 保存汽车信息
	 */
	public static SaveCars saveCars(String uid, String car_type, String car_num,
			String chejia) {
		SaveCars dataInfo = null;
		try {
			// All four car fields are sent with a sign computed from uid alone.
			Map<String, Object> contextMap = new HashMap<String, Object>();
			contextMap.put("uid", uid);
			contextMap.put("car_type", car_type);
			contextMap.put("car_num", car_num);
			contextMap.put("chejia", chejia);
			contextMap.put("sign", MD5HashUtil.sign(uid));
			String result = HttpConnUtil.postHttpContent(Constant.IP
					+ "serviceapi/violate2/saveCars", contextMap);

			dataInfo = JSONUtils.fromJson(result, new TypeToken<SaveCars>() {
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataInfo;
	}

	/**
	 * 删除已绑定的车信息
	 */
	public static DelCars delCars(String id, String uid) {
		DelCars dataInfo = null;
		try {
			// id picks the binding to delete; uid and its sign go with it.
			Map<String, Object> contextMap = new HashMap<String, Object>();
			contextMap.put("uid", uid);
			contextMap.put("id", id);
			contextMap.put("sign", MD5HashUtil.sign(uid));
			String result = HttpConnUtil.postHttpContent(Constant.IP
					+ "serviceapi/violate2/delCars", contextMap);

			dataInfo = JSONUtils.fromJson(result, new TypeToken<DelCars>() {
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataInfo;
	}
	
	
	/**
	 * 获取广告
	 */
	public static ViolationAd getViolateAd() {
		ViolationAd dataInfo = null;
		try {
			// Empty map, so the POST sends no parameters.
			Map<String, Object> contextMap = new HashMap<String, Object>();
			String result = HttpConnUtil.postHttpContent(Constant.IP
					+ "serviceapi/violate2/getAd", contextMap);
			// An empty data array becomes an empty object, e.g. "data":[] turns into "data":{}, so
			// the data field parses as an object. A null result makes replace throw, and the catch
			// turns that into a null return.
			result = result.replace("\"data\":[]", "\"data\":{}");
			dataInfo = JSONUtils.fromJson(result,
					new TypeToken<ViolationAd>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataInfo;
	}
}
