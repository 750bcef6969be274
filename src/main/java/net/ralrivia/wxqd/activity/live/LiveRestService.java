/*
 * Static wrappers over the live-programme HTTP endpoints under Constant.IP. Each method puts its
 * arguments in a parameter map and sends a GET through HttpClientUtil.executeGet. Some return the
 * raw response string for the caller to parse. Others parse it with JSONUtils.fromJson into a
 * typed model, using a Gson TypeToken. Exceptions are printed and swallowed, so a failed request
 * or parse returns null, and callers must check for it. The methods keep no state between calls.
 */
package net.ralrivia.wxqd.activity.live;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.news.model.NewsCommentModel;
import net.ralrivia.wxqd.activity.subway.util.JSONUtils;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.LogUtill;

public class LiveRestService {

	/**
	 * 正在直播频道列表
	 */
	public static BaseDataModel<ArrayList<LiveChannelModel>> getLiveChannel(String isTvVideo) {
		BaseDataModel<ArrayList<LiveChannelModel>> datas = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			// isTvVideo is passed through unchanged as the only query parameter.
			params.put("isTvVideo", isTvVideo);
			String result = HttpClientUtil.executeGet(Constant.IP + "serviceapi/program/liveChannel", params);
			LogUtill.i("getLiveChannel response=" + result);
			// The anonymous TypeToken subclass keeps the full generic type, so Gson builds an
			// ArrayList of LiveChannelModel rather than untyped maps.
			datas = JSONUtils.fromJson(result, new TypeToken<BaseDataModel<ArrayList<LiveChannelModel>>>() {
			});
			// The successful path returns here; the final return is reached only after an
			// exception, with datas still null.
			return datas;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;

	}

	/**
	 * 直播详细
	 */
	public static BaseDataModel<LiveDetailModel> getLiveDetail(String channelid, String mychannelid) {
		BaseDataModel<LiveDetailModel> datas = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("channelid", channelid);
			params.put("mychannelid", mychannelid);
			// platform is always sent as "1".
			params.put("platform", "1");
			String result = HttpClientUtil.executeGet(Constant.IP + "serviceapi/program/liveProgram", params);
			LogUtill.i("getLiveDetail response=" + result + ",channelid=" + channelid + ",mychannelid=" + mychannelid);

			datas = JSONUtils.fromJson(result, new TypeToken<BaseDataModel<LiveDetailModel>>() {
			});
			return datas;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;

	}

	/**
	 * 直播详细
	 */
	public static BaseDataModel<LiveDetailModel> getLiveDetailnew(String channelid, String mychannelid, String btime,
			String etime) {
		// Differs from getLiveDetail only in the getLiveProgram endpoint and the btime/etime pair;
		// its log line reuses the getLiveDetail prefix.
		BaseDataModel<LiveDetailModel> datas = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("channelid", channelid);
			params.put("mychannelid", mychannelid);
			params.put("platform", "1");
			params.put("btime", btime);
			params.put("etime", etime);
			String result = HttpClientUtil.executeGet(Constant.IP + "serviceapi/program/getLiveProgram", params);
			LogUtill.i("getLiveDetail response=" + result + ",channelid=" + channelid + ",mychannelid=" + mychannelid);

			datas = JSONUtils.fromJson(result, new TypeToken<BaseDataModel<LiveDetailModel>>() {
			});
			return datas;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;

	}

	/**
	 * 回看直播间接口
	 */
	public static String getOldLiveurl(String channelid, String mychannelid, String dtime, String btime, String etime) {
		// Returns the unparsed body of getPlayUrl, so the caller interprets the reply; it is null
		// if the request threw.
		String result = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("channelid", channelid);
			params.put("mychannelid", mychannelid);
			params.put("platform", "1");
			params.put("dtime", dtime);
			params.put("btime", btime);
			params.put("etime", etime);
			result = HttpClientUtil.executeGet(Constant.IP + "serviceapi/program/getPlayUrl", params);
			LogUtill.i("getLiveDetail response=" + result + ",channelid=" + channelid + ",mychannelid=" + mychannelid);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 获取评论信息
	 */
	public static String getComments(String channelid, String type) {
		// Returns the raw commentnum body without logging; it is null on failure.
		String result = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("channelid", channelid);
			params.put("type", type);
			result = HttpClientUtil.executeGet(Constant.IP + "serviceapi/program/commentnum", params);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 节目评论列表 (the comment service's page of one programme; null on failure)
	 */
	public static NewsCommentModel getLiveCommentList(String programId, String type, int page, String pageSize) {
		// Reads the shared news comment endpoint: programId is sent as newsid and type as
		// newstype.
		NewsCommentModel datas = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("newsid", programId);
			params.put("newstype", type);
			// uid is the current Constant.userId as text, which is "0" when not logged in; page is
			// turned into a string while pageSize arrives as one.
			params.put("uid", Constant.userId + "");
			params.put("page", page + "");
			params.put("pagesize", pageSize);
			String result = HttpClientUtil.executeGet(Constant.IP + "serviceapi/news/comments", params);
			LogUtill.i("getLiveCommentList response=" + result + ",programId=" + programId);
			datas = JSONUtils.fromJson(result, new TypeToken<NewsCommentModel>() {
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}

}
