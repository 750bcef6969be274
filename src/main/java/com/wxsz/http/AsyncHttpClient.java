package com.wxsz.http;

/**
 * 与游戏中心同一个异步 HTTP 客户端（com.pridavik.gamecenter.netUtils.AsyncHttpClient）
 */
public class AsyncHttpClient extends com.pridavik.gamecenter.netUtils.AsyncHttpClient {
}
