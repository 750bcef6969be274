/*
 * Bridge object for a WebView page: it stores the activity, handler, WebView and a Gson instance,
 * and exposes one annotated method, toast, for page scripts to call.
 */
package com.ralrivia.wxqd.util;

import android.app.Activity;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;

public class JavascriptInterface {
    private static final int LOGIN_REPLAY = 99;
    private static final int LOGINJS_REPLAY = 100;
    private Activity context;
    private Handler mHandler;
    //加载视频URL
    private String videourl = "";
    private Gson mgson;
    private int vedioposition;
    //集锦
    private String[] videoArray;
    private WebView mmWebview;

    public JavascriptInterface(Activity context, Handler mHandler, WebView mWebview) {
        this.context = context;
        this.mHandler = mHandler;
        mmWebview = mWebview;
        mgson = new Gson();
    }

    /**
     * The annotation is what lets page JavaScript call this method.
     */
    @android.webkit.JavascriptInterface
    public void toast(String object) {
        Toast.makeText(context, object, Toast.LENGTH_SHORT).show();
    }

}
