package com.wxsz.http;

/**
 * 同 com.pridavik.gamecenter.netUtils.RequestParams
 */
public class RequestParams extends com.pridavik.gamecenter.netUtils.RequestParams {
}
