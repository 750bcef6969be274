package com.wxsz.http;

/**
 * 同 com.pridavik.gamecenter.netUtils.AsyncHttpResponseHandler
 */
public class AsyncHttpResponseHandler extends com.pridavik.gamecenter.netUtils.AsyncHttpResponseHandler {
}
