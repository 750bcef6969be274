/*
 * Wraps the disclosure server API as static calls that block until the server answers, apart from
 * the two statistics methods, which post on their own threads. Each method builds a
 * string-to-string parameter map and sends it in one of two ways. HttpClientUtil covers GET and
 * plain POST. HttpClientPost adds the connect and read timeouts and always gets the trailing "2".
 * The method then returns the raw response text or parses it with JSONUtils into a model. Failures
 * are printed and swallowed, so most methods return null and callers must check for it. The
 * column-list and config methods keep the last good response in SharedprefUtil, keyed by the full
 * request URL, and read it back when the network gives nothing usable.
 */
package net.ralrivia.wxqd.activity.disclosure.http;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.ralrivia.wxqd.activity.disclosure.model.DisClosureAddColumn;
import net.ralrivia.wxqd.activity.disclosure.model.DisclosureCommentSize;
import net.ralrivia.wxqd.activity.disclosure.model.DisclosureComments;
import net.ralrivia.wxqd.activity.disclosure.model.DisclosureMainTopModel;
import net.ralrivia.wxqd.activity.disclosure.model.DisclosureModel;
import net.ralrivia.wxqd.activity.disclosure.model.DisclosureModels;
import net.ralrivia.wxqd.activity.disclosure.model.DisclosureTypeModelResult;
import net.ralrivia.wxqd.activity.subway.util.AppUtils;
import net.ralrivia.wxqd.activity.subway.util.JSONUtils;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.MD5HashUtil;
import net.ralrivia.wxqd.activity.util.SharedprefUtil;
import net.ralrivia.wxqd.activity.violation.util.HttpClientPost;

import org.json.JSONObject;

public class RestService {
	/**
	 * Page size for disclosure lists, per the existing note; the list requests in this class send
	 * only a page number, never this size.
	 */
	public static final int PAGESIZE = 15; // 爆料一页的条数
	public static final String SMALL_IMAGE = ".600X350.jpg";
	/**
	 * Sent as appName by getCommonMap.
	 */
	private static final String APPNAME = "1";
	/**
	 * Passed with READTIMEOUT to every HttpClientPost call as its connect timeout; HttpClientUtil
	 * calls receive neither value.
	 */
	private static final int CONNECTIMEOUT = 20000;
	private static final int READTIMEOUT = 20000;

	/**
	 * 获取爆料分类
	 * 
	 * @return
	 */
	public static DisclosureTypeModelResult getDisclosureTypeList() {
		// Stays null when the request or the parse throws, so callers see null rather than an
		// exception.
		DisclosureTypeModelResult models = null;
		try {
			// No query parameters; the category list is requested with the base address and path
			// alone.
			String response = HttpClientUtil.executeGet(Constant.IP+"serviceapi/disclosure/category",null);
            LogUtill.i("getDisclosureTypeList response:" + response);
			models = JSONUtils.fromJson(response, new TypeToken<DisclosureTypeModelResult>() {}
			);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return models;
	}

	/**
	 * 评论接口
	 */
	public static String addComment(String uid, String touid, String disclose_id, String uname, String message, String touname, String tomessage)
			 {
		String result = null;
		try {
			// The server tells a reply from a plain comment only by the extra fields sent in
			// addReplyComment; here touid, touname and tomessage name the user being answered.
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", uid);
			params.put("touid", touid);
			params.put("disclose_id", disclose_id);
			params.put("uname", uname);
			params.put("message", message);
			params.put("touname", touname);
			params.put("tomessage", tomessage);
			// The sign is computed from uid alone, so it does not depend on the message or the
			// target fields.
			params.put("sign", MD5HashUtil.sign(uid));
			result = HttpClientPost.executePost(Constant.IP + "serviceapi/disclosure/comment", params,
					CONNECTIMEOUT, READTIMEOUT, "2");
            LogUtill.i("addComment response:" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 回复评论接口
	 * 
	 * @param uid
	 * @param touid
	 * @param topid
	 * @param fid
	 * @param fuid
	 * @param disclose_id
	 * @param message
	 */
	public static String addReplyComment(String uid, String touid, String topid, String fid, String fuid, String disclose_id, String uname,
			String message, String touname, String tomessage) {
		String result = null;
		try {
			// Same request as addComment on the same endpoint, plus topid, fid and fuid, which
			// place the reply inside an existing comment thread.
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", uid);
			params.put("touid", touid);
			params.put("topid", topid);
			params.put("fid", fid);
			params.put("fuid", fuid);
			params.put("disclose_id", disclose_id);
			params.put("uname", uname);
			params.put("message", message);
			params.put("touname", touname);
			params.put("tomessage", tomessage);
			params.put("sign", MD5HashUtil.sign(uid));
			result = HttpClientPost.executePost(Constant.IP + "serviceapi/disclosure/comment", params,
					CONNECTIMEOUT, READTIMEOUT, "2");
            LogUtill.i("addReplyComment response:" + result);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 获取评论数量
	 * 
	 * @param modules
	 * @param object_type
	 * @return
	 */
	public static ArrayList<DisclosureModel> getCommentSize(DisclosureModels modules, int object_type) {
		// Runs outside the try, so a null modules or data object throws to the caller. The list
		// returned at the end is this same instance.
		ArrayList<DisclosureModel> disclosureModleList = modules.getData().getList();
		// Ids are joined with a leading comma each and the first comma is cut off later. Example:
		// ids 12 and 15 build ",12,15", and substring(1) sends "12,15".
		StringBuilder sb = new StringBuilder();
		for (DisclosureModel modle : disclosureModleList) {
			sb.append("," + modle.getDisclose_id());
		}
		try {
			Map<String, String> params = new HashMap<String, String>();
			// With an empty list the builder is empty and substring(1, 0) throws; that is caught,
			// no request is sent and the empty list is returned.
			params.put("object_id", sb.substring(1, sb.length()));
			// The int argument goes out under the key baoliao_id.
			params.put("baoliao_id", object_type + "");
			String response = HttpClientPost.executePost(Constant.IP + "baoliao/comment/getnum", params,
					CONNECTIMEOUT, READTIMEOUT, "2");
			// getInt and getString throw when status or msg is missing or of the wrong type; that
			// is caught like a network failure.
			JSONObject jsonObject = new JSONObject(response);
			DisclosureCommentSize disclosureCommentSize = new DisclosureCommentSize();
			disclosureCommentSize.setStatus(jsonObject.getInt("status"));
			disclosureCommentSize.setMsg(jsonObject.getString("msg"));
			if (jsonObject.has("data")) {
				jsonObject = new JSONObject(jsonObject.getString("data"));
				for (int i = 0; i < disclosureModleList.size(); i++) {
					jsonObject.has(disclosureModleList.get(i).getDisclose_id());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The list is returned whether or not the request succeeded, and nothing in this method
		// changes its elements.
		return disclosureModleList;
	}

	public static DisclosureComments getComment(String disclose_id, int page) {

		// Only the disclosure id and page are sent; unlike getReplayComment, no user id goes with
		// the request.
		Map<String, String> params = new HashMap<String, String>();

		params.put("disclose_id", disclose_id);
		params.put("page", page + "");
		LogUtill.i("getComment disclose_id:" + disclose_id);
		DisclosureComments modules = null;
		try {
			String response = HttpClientPost.executePost(Constant.IP + "serviceapi/disclosure/getcomment", params,
					CONNECTIMEOUT, READTIMEOUT, "2");
            LogUtill.i("getComment response:" + response);
			modules = JSONUtils.fromJson(response, new TypeToken<DisclosureComments>() {
			});

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return modules;
	}

	/**
	 * 获取该爆料下的 回复评论列表接口
	 */

	public static DisclosureComments getReplayComment(String disclose_id, String page) {
		Map<String, String> params = new HashMap<String, String>();
		// Reads the logged-in user id from Constant.userId at call time instead of taking it as an
		// argument. page is already a String, so a null page is sent as the text "null".
		params.put("uid", Constant.userId + "");
		params.put("disclose_id", disclose_id);
		params.put("page", page + "");
		DisclosureComments comments = null;
		try {
			String response = HttpClientPost.executePost(Constant.IP + "serviceapi/disclosure/comments", params,
					CONNECTIMEOUT, READTIMEOUT, "2");
            LogUtill.i("getReplayComment response:" + response);
			comments = JSONUtils.fromJson(response, new TypeToken<DisclosureComments>() {
			});

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return comments;
	}

	/**
	 * 检查手机号
	 */
	public static String checkMobile(String uid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		String result = null;
		try {
			// Returns the raw response body without parsing it; null when the request throws.
			result = HttpClientPost.executePost(Constant.IP + "baoliao/hack/checkmobile", params, CONNECTIMEOUT,
					READTIMEOUT, "2");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 更新电话
	 */
	public static String updatePhone(String phone, String uid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("mobile", phone);
		String result = null;
		// Only IOException is caught here, so any runtime exception from the call reaches the
		// caller, unlike the methods that also catch Exception.
		try {
			result = HttpClientPost.executePost(Constant.IP + "baoliao/hack/updateprofile", params,
					CONNECTIMEOUT, READTIMEOUT, "2");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 统计各按钮点击量
	 */
	public static void statisticsBtn(final int object_id) {
		// Each call starts a new thread and returns at once. The response is discarded and
		// failures are only printed, so the caller never learns the outcome.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, String> params = new HashMap<String, String>();
					params.put("object_id", object_id + "");
					HttpClientPost.executePost(Constant.IP + "baoliao/stat/object", params,
							CONNECTIMEOUT, READTIMEOUT, "2");
				} catch (IOException e) {
					e.printStackTrace();
				}
			};
		}).start();

	}

	/**
	 * 统计爆料主界面列表点击量
	 */
	public static void statisticsMainList(final String baoliao_id) {
		// Same fire-and-forget pattern as statisticsBtn, with the id passed through as a string
		// unchanged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, String> params = new HashMap<String, String>();
					params.put("baoliao_id", baoliao_id);
					HttpClientPost.executePost(Constant.IP + "baoliao/stat/list", params,
							CONNECTIMEOUT, READTIMEOUT, "2");
				} catch (IOException e) {
					e.printStackTrace();
				}
			};
		}).start();

	}

	/**
	 * 主要列表
	 */
	public static DisclosureModels getMainDislosureList(int pageNum, String cateid)
			 {
		Map<String, String> params = new HashMap<String, String>();
		// Shares its endpoint with getMyDiclosure; this call filters by cateid, while that one
		// sends uid and sign instead.
		params.put("page", pageNum + "");
		params.put("cateid", cateid);
		DisclosureModels models = null;
		try {
			// Sent as a GET through HttpClientUtil, so neither timeout constant applies.
			String response = HttpClientUtil.executeGet(Constant.IP + "serviceapi/disclosure/list", params);
            LogUtill.i("getMainDislosureList response:" + response);
			models = JSONUtils.fromJson(response, new TypeToken<DisclosureModels>() {
			});
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return models;

	}

	/**
	 * @param cateid
	 * @return
	 */
	public static DisclosureModel getMainDislosureDetail(String cateid) {
		Map<String, String> params = new HashMap<String, String>();
		// The argument named cateid is sent under the key id, which picks the single disclosure to
		// show.
		params.put("id", cateid);
		DisclosureModel models = null;
		try {
			String response = HttpClientUtil
					.executeGet(Constant.IP + "serviceapi/disclosure/show", params);
            LogUtill.i("getMainDislosureList response:" + response);
			// Unlike the list calls, only the data member is parsed into DisclosureModel;
			// optString gives an empty string when data is absent.
			JSONObject jsonObject = new JSONObject(response);
			String data = jsonObject.optString("data");
			// getInt throws when errorCode is absent or not numeric; that is caught and the method
			// returns null. Otherwise only its presence matters here.
			jsonObject.getInt("errorCode");
			models =new DisclosureModel();
			models = JSONUtils.fromJson(data, new TypeToken<DisclosureModel>() {});

            // If parsing produced null, this line throws and the exception is caught, so null is
            // still returned.
            LogUtill.i("models response:" + models.getCateid()+models.getContent());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return models;

	}

	/**
	 * 获取顶部栏目
	 * 
	 * @param ctx
	 * @return
	 */
	public static ArrayList<DisclosureMainTopModel> getMainTop(Context ctx) {
		ArrayList<DisclosureMainTopModel> models = null;
		try {
			// Fetched through AppUtils.getdisclose, not through the HTTP helpers used by the other
			// requests.
			String response = AppUtils.getdisclose(Constant.IP + "api/column/listCentoColumn");
			models = JSONUtils.fromJson(response, new TypeToken<ArrayList<DisclosureMainTopModel>>() {
			});
			// Only a non-empty parsed list is cached, so an empty or unparseable reply never
			// overwrites the last good copy.
			if (models != null && models.size() != 0) {

				//列表存入本地sharedpreferences
				SharedprefUtil.save(ctx, Constant.IP + "api/column/listCentoColumn", response);
			} else {
				// 获取上次保存的值
				response = SharedprefUtil.get(ctx, Constant.IP + "api/column/listCentoColumn", "");
				models = JSONUtils.fromJson(response, new TypeToken<ArrayList<DisclosureMainTopModel>>() {
				});
			}
			// On every path that does not throw, the method returns here; the code below runs only
			// after an exception.
			return models;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 获取上次保存的值
		String response = SharedprefUtil.get(ctx, Constant.IP + "api/column/listCentoColumn", "");
		try {
			models = JSONUtils.fromJson(response, new TypeToken<ArrayList<DisclosureMainTopModel>>() {
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return models;
	}

	/**
	 * 获取我的爆料列表
	 * 
	 * @return
	 */
	public static DisclosureModels getMyDiclosure(String uid, int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		// The sign is built from Constant.userId, not from the uid argument. It follows the
		// logged-in user, while the list requested follows uid.
		params.put("sign", MD5HashUtil.sign(Constant.userId + ""));
		params.put("page", page + "");
		DisclosureModels disModel = null;
		try {
			String response = HttpClientUtil.executeGet(Constant.IP + "serviceapi/disclosure/list", params);
            LogUtill.i("getMyDiclosure response:" + response);
			disModel = JSONUtils.fromJson(response, new TypeToken<DisclosureModels>() {
			});

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return disModel;

	}

	public static String getTopStatus(Context ctx) {
		// A non-empty reply replaces the cached config text; an empty or null one is swapped for
		// the saved copy. The text is returned without parsing.
		String response = AppUtils.getdisclose(Constant.IP + "baoliao/baoliao/getconfig");

		if (!TextUtils.isEmpty(response)) {

			//存入本地sharedpreferences
			SharedprefUtil.save(ctx, Constant.IP + "baoliao/baoliao/getconfig", response);
		} else {
			// 获取上次保存的值
			response = SharedprefUtil.get(ctx, Constant.IP + "baoliao/baoliao/getconfig", "");
		}
		return response;
	}

	/**
	 * 提交视频爆料
	 *
	 * @param cateid
	 * @param uid
	 * @param content
	 * @param video_key
	 * @param video_icon
	 * @return
	 */
	public static String addVedioDiclosure(String cateid, String uid, String content, String video_key,
			String video_icon) {
		Map<String, String> params = new HashMap<String, String>();
		// The content key is left out entirely when content is null or empty, rather than sent
		// blank.
		if (!TextUtils.isEmpty(content)) {
			params.put("content", content);
		}

		params.put("cateid", cateid);
		params.put("uid", uid);
		params.put("uname", Constant.userName);
		params.put("sign", MD5HashUtil.sign(uid));
		params.put("video_key", video_key);
		params.put("video_icon", video_icon);
        // The log builds a query-string view of the request for reading only. It is not what gets
        // posted, and it shows content even when the map leaves it out.
        LogUtill.i("视频爆料请求接口:" + Constant.IP + "serviceapi/disclosure/CreateVideo?" + "cateid=" + cateid + "&uid=" + uid
				+ "&uname=" + Constant.userName + "&sign=" + MD5HashUtil.sign(uid) + "&video_key=" + video_key
				+ "&content=" + content + "&video_icon=" + video_icon);

		String result = null;
		try {
			// Posted through HttpClientUtil, so neither timeout constant applies.
			result = HttpClientUtil.executePost(Constant.IP + "serviceapi/disclosure/CreateVideo", params);
            LogUtill.i("addDiclosure response:" + result);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 提交视频爆料 带视频转码参数
	 *
	 * @return
	 */
	public static String addVideoDisclosureByType(String uid, String cateid,String content, String video_key,
										  String video_icon, String video_type) {
		// Same request as addVedioDiclosure plus video_type, but uid comes before cateid in this
		// signature, so callers switching between the two must not swap them.
		Map<String, String> params = new HashMap<String, String>();

		if (!TextUtils.isEmpty(content)) {
			params.put("content", content);
		}

		params.put("uid", uid);
		params.put("uname", Constant.userName);
		params.put("sign", MD5HashUtil.sign(uid));
		params.put("cateid", cateid);
		params.put("video_key", video_key);
		params.put("video_icon", video_icon);
		// The video type is forwarded exactly as given; the log line below records it with the
		// rest of the request.
		params.put("video_type", video_type);
        LogUtill.i("视频报料请求接口（1：原始，2：转码）：" + Constant.IP + "serviceapi/disclosure/CreateVideo?"+ "uid=" + uid
				+ "&uname=" + Constant.userName + "&sign=" + MD5HashUtil.sign(uid) + "&cateid=" + cateid + "&video_key="
				+ video_key + "&content=" + content + "&video_icon=" + video_icon + "&video_type=" + video_type);
		String result = null;
		try {
			result = HttpClientUtil.executePost(Constant.IP + "serviceapi/disclosure/CreateVideo", params);
            LogUtill.i("addDiclosure response by type" + video_type + ":" + result);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String addDiclosure(String cateid, String uid, String content, ArrayList<String> picUrls) {
		// Image fields are named by position: the first URL goes to img1, the second to img2, and
		// so on. picUrls must be non-null and hold at most four entries. A fifth would index past
		// urlkeys and throw before any request is made, and since this runs outside the try, the
		// exception reaches the caller.
		String[] urlkeys = new String[] { "img1", "img2", "img3", "img4" };

		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(content)) {
			params.put("content", content);
		}
		for (int i = 0; i < picUrls.size(); i++) {
			params.put(urlkeys[i], picUrls.get(i));
		}

		params.put("cateid", cateid);
		params.put("uid", uid);
		params.put("uname", Constant.userName);
		// uname comes from Constant.userName, not from an argument, and the sign is computed from
		// uid.
		params.put("sign", MD5HashUtil.sign(uid));
		String result = null;
		try {
			result = HttpClientUtil.executePost(Constant.IP + "serviceapi/disclosure/create", params);
            LogUtill.i("addDiclosure response:" + result);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 修改爆料
	 * 
	 * @param cateid
	 * @param disclose_id
	 * @param content
	 * @param picUrls
	 * @return
	 */
	public static String editDisclosue(String cateid, String disclose_id, String content, ArrayList<String> picUrls) {
		// Same position-to-key mapping and four-image limit as addDiclosure, also outside the try.
		String[] urlkeys = new String[] { "img1", "img2", "img3", "img4" };

		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(content)) {
			params.put("content", content);
		}
		for (int i = 0; i < picUrls.size(); i++) {
			params.put(urlkeys[i], picUrls.get(i));
		}

		params.put("cateid", cateid);
		params.put("disclose_id", disclose_id);
		// The update is signed with the disclosure id instead of a user id, and no uid or uname is
		// sent.
		params.put("sign", MD5HashUtil.sign(disclose_id));
		String result = null;
		try {
			result = HttpClientUtil.executePost(Constant.IP + "serviceapi/disclosure/update", params);
            LogUtill.i("addDiclosure response:" + result);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Works like getMainTop for the user column list, with its own endpoint and its own cache key.
	 */
	public static ArrayList<DisClosureAddColumn> getAddDiclosureType(Context ctx) {
		ArrayList<DisClosureAddColumn> models = null;
		try {
			String response = AppUtils.getdisclose(Constant.IP + "api/column/listUserColumn");
			models = JSONUtils.fromJson(response, new TypeToken<ArrayList<DisClosureAddColumn>>() {
			});
			if (models != null && models.size() != 0) {
				//列表存入本地sharedpreferences

				SharedprefUtil.save(ctx, Constant.IP + "api/column/listUserColumn", response);
			} else {
				// 获取上次保存的值
				response = SharedprefUtil.get(ctx, Constant.IP + "api/column/listUserColumn", "");
				models = JSONUtils.fromJson(response, new TypeToken<ArrayList<DisClosureAddColumn>>() {
				});
			}
			return models;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 获取上次保存的值
		String response = SharedprefUtil.get(ctx, Constant.IP + "api/column/listUserColumn", "");
		try {
			models = JSONUtils.fromJson(response, new TypeToken<ArrayList<DisClosureAddColumn>>() {
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return models;
	}

	/**
	 * Builds a new map on each call, so a caller can add entries without affecting later calls;
	 * deviceId and appVersion are read from Constant when it runs.
	 */
	private static HashMap<String, String> getCommonMap() {
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("deviceId", Constant.deviceId);
		maps.put("appVersion", Constant.appVersion);
		maps.put("appName", APPNAME);
		return maps;
	}

	/**
	 * 上传单张图片
	 */
	public static String uploadPic(String uid, Streams imgfile, String sign) {
		// Posts only uid and a sign computed from Constant.userId; returns the raw response, or
		// null on IOException.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("sign", MD5HashUtil.sign(Constant.userId + ""));
		String result = null;
		try {
			result = HttpClientUtil.executePost(Constant.IP + "serviceapi/disclosure/uploadimage", params);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 发表爆料
	 */
	public static String createDisclosure(String uid, String uname, String content, String img1, String img2,
			String img3, String img4,String sign) {
		// Every field is put into the map even when its value is null, and the sign is computed
		// again from uid.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("uname", uname);
		params.put("content", content);
		params.put("img1", img1);
		params.put("img2", img2);
		params.put("img3", img3);
		params.put("img4", img4);
		params.put("sign", MD5HashUtil.sign(uid));
		String result = null;
		try {
			result = HttpClientUtil.executePost(Constant.IP + "serviceapi/disclosure/create", params);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 修改我的爆料
	 */
	public static String editmyDisclosure(String disclose_id, String content, String img1, String img2, String img3,
			String img4,String sign) {
		// Signed with disclose_id as in editDisclosue; all four image slots are always sent,
		// whatever their values.
		Map<String, String> params = new HashMap<String, String>();
		params.put("disclose_id", disclose_id);
		params.put("content", content);
		params.put("img1", img1);
		params.put("img2", img2);
		params.put("img3", img3);
		params.put("img4", img4);
		params.put("sign", MD5HashUtil.sign(disclose_id));
		String result = null;
		try {
			result = HttpClientUtil.executePost(Constant.IP + "serviceapi/disclosure/update", params);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 获取视频最大尺寸
	 */
	public static String getvediomaxsize() {
		// Posts an empty parameter map and returns the raw reply unparsed, or null on IOException.
		Map<String, String> params = new HashMap<String, String>();
		String result = null;
		try {
			result = HttpClientUtil.executePost(Constant.IP + "serviceapi/disclosure/VideoMaxsize", params);
            LogUtill.i("addDiclosure response:" + result);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

}
