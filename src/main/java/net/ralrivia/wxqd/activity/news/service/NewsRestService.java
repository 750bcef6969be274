/*
 * Static helpers that call the news server for comments, favourites, click counts, detail pages
 * and search. Each one builds request parameters from its arguments, in most cases adding the user
 * id from Constant.userId, sends them through HttpClientUtil or HttpClientPost, and then parses
 * the JSON reply with JSONUtils, inspects it key by key, or returns the raw text. I/O failures are
 * caught and printed in every method rather than thrown, so callers see null or false instead. The
 * favourite methods make no request when Constant.userId is 0, and the two click methods post on a
 * new thread and return at once.
 */
package net.ralrivia.wxqd.activity.news.service;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.common.model.BaseModel;
import net.ralrivia.wxqd.activity.dianbo.model.DianboCommentModel;
import net.ralrivia.wxqd.activity.news.model.NewsCommentModel;
import net.ralrivia.wxqd.activity.news.model.NewsServerModel;
import net.ralrivia.wxqd.activity.subway.util.JSONUtils;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.MD5HashUtil;
import net.ralrivia.wxqd.activity.violation.util.HttpClientPost;

import org.json.JSONObject;

/**
 * 新闻相关Rest service
 */
public class NewsRestService { //服务接口（协议）

	/**
	 * 连接超时
	 */
	private static final int CONNECTIMEOUT = 20 * 1000;
	/**
	 * 读取超时
	 */
	private final static int READTIMEOUT = 20 * 1000;
	/**
	 * @方法名: getCommentList
	 * @功能描述: 获取新闻评论列表
	 * @返回类型：NewsCommentModel
	 */
	public static NewsCommentModel getCommentList(String url, String newsid, String typeid, int page) {
        String response = null;
        NewsCommentModel commentModel = null;
        try {
            // Builds the query by plain concatenation without URL-encoding: url "U", newsid "12",
            // userId 5, typeid "1" and page 2 give "U?newsid=12&uid=5&newstype=1&page=2".
            String getUrl = url + "?newsid=" + newsid+ "&uid="
                    + Constant.userId
                    + "&newstype="+typeid
                    + "&page="+page;
            response = HttpClientUtil.executeGet(getUrl, null);

            // These logs run only after executeGet returns; if it throws, neither line is written.
            LogUtill.i("getCommentList url:" + getUrl);
            LogUtill.i("getCommentList response:" + response);
            // The anonymous TypeToken subclass carries NewsCommentModel as the target type; any
            // exception from the parse is caught below and the method returns null.
            commentModel = JSONUtils.fromJson(response,
                    new TypeToken<NewsCommentModel>() {
                    });
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
		return commentModel;
	}

    /**
     * @param newsid 每篇新闻的ID
     * @param page 当前分页数
     * @param pagesize 分页大小
     * @param type 评论类型
     * @return DianboCommentModel 评论实体类
     */
    public static DianboCommentModel getDianboCommentList(String newsid, int page, String pagesize, String type) {
        DianboCommentModel comment = null;
        try {
            Map<String, String> params = new HashMap<String, String>();
            // The numeric id is turned into text, so a logged-out user is sent as "0"; unlike the
            // favourite methods, this one still sends the request in that case.
            params.put("uid", Constant.userId + "");
            params.put("newsid", newsid);
            params.put("type", type);
            if(TextUtils.isEmpty(page + "")){
                page = 1;
            }
            // page is sent exactly as passed, for example 3 becomes "3".
            params.put("page", page + "");
            if(TextUtils.isEmpty(pagesize)){
            }
            // The two 20000 arguments equal the 20 * 1000 values of CONNECTIMEOUT and READTIMEOUT
            // but are written here as literals; "2" is passed through to HttpClientPost unchanged.
            String response = HttpClientPost.executePost(Constant.IP + "serviceapi/program/comments", params, 20000, 20000, "2");
            comment = JSONUtils.fromJson(response,new TypeToken<DianboCommentModel>() {});
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return comment;
    }

	/**
	 * @方法名: collectNews
	 * @功能描述: 收藏新闻
	 * @返回类型：BaseModel
	 */
	public static BaseModel collectNews(String newsid, String newstype ,String mid) {
        BaseModel newsModel = null;
        // userId 0 is treated as logged out: no request is made and null is returned, so null can
        // mean either "not logged in" or "request or parse failed".
        if (Constant.userId == 0) {
            // 未登录
        } else {
            Map<String, String> params = new HashMap<String, String>();
            // http的post请求，参数传递
            params.put("mid", mid);
            params.put("newsid", newsid);
            params.put("newstype", newstype);
            params.put("uid", Constant.userId + "");
            // The signature is computed from the user id only, not from newsid, newstype or mid.
            params.put("sign",
                    MD5HashUtil.sign(Constant.userId + ""));
            try {
                String response = HttpClientUtil.executePost(Constant.IP+"serviceapi/favs/addfav",
                        params);

                newsModel = JSONUtils.fromJson(
                        response, new TypeToken<BaseModel>() {
                        });
                // This log runs after the parse, so a parse exception skips it.
                Log.d("newsid", newsid + "  response:" + response);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
		return newsModel;
	}

	/**
	 * @方法名: deleteCollectedNews
	 * @功能描述: 删除收藏的新闻
	 * @返回类型：BaseModel
	 */
	public static BaseModel deleteCollectedNews(String newsid, String newstype,String mid) {

        // Uses the same login guard and signature as collectNews, with an extra method entry, and
        // posts to the delfav endpoint instead.
        BaseModel baseModel = null;
        if (Constant.userId == 0) {
            // 未登录
        } else {
            Map<String, String> params = new HashMap<String, String>();
            // http的post请求，参数传递
            params.put("mid", mid);
            params.put("method", "deletecollectednews");
            params.put("newsid", newsid);
            params.put("newstype", newstype);
            params.put("uid", Constant.userId + "");
            params.put("sign",
                    MD5HashUtil.sign(Constant.userId + ""));
            try {
                String response = HttpClientUtil.executePost(Constant.IP+"serviceapi/favs/delfav",
                        params);

                baseModel = JSONUtils.fromJson(
                        response, new TypeToken<BaseModel>() {
                        });
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
		return baseModel;
	}

	/**
	 * @方法名: getCollectedNews
	 * @功能描述: 获取已收藏的新闻（请求结果未解析，始终返回null）
	 * @返回类型：BaseDataModel<ArrayList<NewsServerModel>>
	 */
	public static BaseDataModel<ArrayList<NewsServerModel>> getCollectedNews(String newstype) {

		// newsModel is never assigned after this line, so every path ends by returning this null.
		BaseDataModel<ArrayList<NewsServerModel>> newsModel = null;
        if (Constant.userId == 0) {
            // 未登录
        } else {
            Map<String, String> params = new HashMap<String, String>();
            // http的post请求，参数传递
            params.put("method", "getcollectednews");
            params.put("newstype", newstype);
            params.put("uid", Constant.userId + "");
            params.put("sign",
                    MD5HashUtil.sign(Constant.userId + ""));
            try {
                // Posts to Constant.URL rather than a Constant.IP-based path; the reply is not
                // stored, and only IOException is caught here.
                HttpClientUtil.executePost(Constant.URL,
                        params);
            } catch (IOException e) {
                e.printStackTrace();

            }
        }
		return newsModel;

	}

	/**
	 * @方法名: getNewsDetailContent
	 * @功能描述: 获取新闻详情内容
	 * @返回类型：String
	 */
    public static String getNewsDetailContent(String newsDetailLink) {
        // Fetches the given address as-is and returns the raw body text, or null if the request
        // throws anything.
        String response = null;
        try {
            response = HttpClientUtil.executeGet(newsDetailLink, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 点击数上传
     */
	public static void clickStat(String tag, final String type, final String id) {
		
        	// The post runs on a new, unmanaged thread, so the caller never waits and gets no
        	// success or failure signal back.
        	new Thread(){
					@Override
					public void run() {
						try {
							// Only news_type and news_id are sent; no uid or sign is included.
							Map<String, String> params = new HashMap<String, String>();
							// http的post请求，参数传递
							params.put("news_type", type);
							params.put("news_id", id);
							HttpClientUtil.executePost(Constant.IP+"serviceapi/news/click",
									params);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
        	}.start();
	}
    /**
     * Follows the same background-thread pattern as clickStat, but posts to the wateraffairs click
     * endpoint.
     */
    public static void clickWaterStat(final String tag, final String type, final String id) {

            // http的post请求，参数传递

            new Thread(){
                @Override
                public void run() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("news_type", type);
            params.put("news_id", id);
                    try {
                        HttpClientUtil.executePost(Constant.IP + "serviceapi/wateraffairs/click",
                                params);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
    }
    public static boolean isCollectedNews(String newsid, String newstype,String mid) {
        // Stays false unless every check below passes, so being logged out, an empty reply or any
        // parse error all read as "not collected".
        boolean flag = false;
        if (Constant.userId == 0) {
            // 未登录
        } else {
            Map<String, String> params = new HashMap<String, String>();
            // http的post请求，参数传递
            params.put("mid", mid);
            params.put("newsid", newsid);
            params.put("newstype", newstype);
            params.put("uid", Constant.userId + "");
            params.put("sign", MD5HashUtil.sign(Constant.userId + ""));
            try {
                String response = HttpClientUtil.executePost(Constant.IP + "serviceapi/favs/isfav",
                        params);
                // Returns true only for a reply like
                // {"errorCode":"0","errorMsg":"","data":{"status":"1"}}; the same reply with
                // status "0" gives false.
                if(!TextUtils.isEmpty(response)){
                    JSONObject errorCodeJson = new JSONObject(response);
                    // getString throws if the key is missing; that exception is caught below and
                    // leaves flag false.
                    String errorCode = errorCodeJson.getString("errorCode");
                    if("0".equals(errorCode)){
                        String errorMsg = errorCodeJson.getString("errorMsg");
                        // A non-empty errorMsg counts as a failure even when errorCode is "0".
                        if(TextUtils.isEmpty(errorMsg)){
                            JSONObject dataJson = errorCodeJson.getJSONObject("data");
                            String status = dataJson.getString("status");
                            if("1".equals(status)){
                                flag = true;
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }    catch (Exception e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

	/**
	 * Posts keyWord and page to the url supplied by the caller and returns the raw reply, or null
	 * on failure; unlike the other methods it sends no uid or sign.
	 */
	public static String searchNews(String url, String keyWord,String page){
		String rs =null;
		Map<String, String> params = new HashMap<String, String>();
		// http的post请求，参数传递
		params.put("keyWord", keyWord);
		params.put("page", page);
		try {
			rs = HttpClientUtil.executePost(url, params);
			// This log runs only when the post returns, so a failed request is not logged here.
			Log.d("searchNews", "response:"+rs);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rs;
	}


}
