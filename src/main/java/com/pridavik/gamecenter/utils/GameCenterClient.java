/*
 * Sends game center POST requests through one shared AsyncHttpClient, prefixing each relative path
 * with BASE_URL. Cancelling by context goes through the same client, so it reaches only requests
 * issued here, not the per-call clients that StatisticsUtils creates.
 */
package com.pridavik.gamecenter.utils;

import net.ralrivia.wxqd.activity.util.Constant;
import android.content.Context;

import com.pridavik.gamecenter.netUtils.AsyncHttpClient;
import com.pridavik.gamecenter.netUtils.AsyncHttpResponseHandler;
import com.pridavik.gamecenter.netUtils.RequestParams;

public class GameCenterClient {
	public static final String BASE_URL = Constant.SERVER + "games.example/";
    public final static int DEFAULT_SOCKET_TIMEOUT = 10 * 1000;
    /**
     * This evaluates to 10000 and is passed as the first constructor argument, with the timeout as
     * the second.
     */
    public final static int DEFAULT_MAX_CONNECTIONS = 10 * 1000;
    /**
     * It is created once when the class loads, and every call below shares it.
     */
    private static AsyncHttpClient client = new AsyncHttpClient(DEFAULT_MAX_CONNECTIONS,DEFAULT_SOCKET_TIMEOUT);
    public static void gameCenterListPost(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(getAbsoluteUrl(url), params, responseHandler);
    }
    public static void cancleNetWork(Context context , boolean mayInterruptIfRunning){
    	client.cancelRequests(context, mayInterruptIfRunning);
    }
    private static String getAbsoluteUrl(String relativeUrl){
    	return BASE_URL+relativeUrl;
    }
}
