/*
 * WebViewClient that intercepts every link a page follows and routes it by pattern: video streams
 * to the player, image downloads to a background thread, special schemes to native screens, and
 * anything unmatched to WebComActivity. Outcomes the hosting screen must react to are posted as
 * Message codes to the Handler given at construction. That Handler therefore has to be non-null
 * whenever a download, login redirect or load error can occur. The optional ProgressBar is shown
 * when a page starts and hidden when it finishes or fails, and JavaScript is switched on at each
 * page start and finish.
 */
package net.ralrivia.wxqd.activity.util.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.baidu.cyberplayer.sdk.BCyberPlayerFactory;
import com.pridavik.gamecenter.activity.GameCenterWeb;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import net.ralrivia.wxqd.activity.bus.BusDetailActivity;
import net.ralrivia.wxqd.activity.bus.model.BusStationModel;
import net.ralrivia.wxqd.activity.common.WebComActivity;
import net.ralrivia.wxqd.activity.common.YouZhanWebActivity;
import net.ralrivia.wxqd.activity.disclosure.activity.DisclosureDetailActivity;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.HttpConnUtil;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.PlayVideoUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class MyWebViewClient extends WebViewClient {
    /**
     * These are the what codes posted to mHandler: FAIL_SHOW on a load error, FINISH before
     * opening login, and the three download outcomes from the image thread.
     */
    public static final int FAIL_SHOW = 5;
    public static final int FINISH = 6;
    public static final int DOWNLOAD_FILE_SUCCESS = 2;
    public static final int DOWNLOAD_FILE_ERROR = 3;
    public static final int FILE_EXITS = 4;
    private final String TAG = "WebViewClient";
    private Context mContext;
    private Handler mHandler;
    private ProgressBar mProgressBar;
    /**
     * Holds the last intercepted URL. The #live branch rewrites it before playing, so it can
     * differ from the url parameter.
     */
    private String contenturl;

    /**
     * progressBar may be null, but handler is used without a null check. The player factory is
     * initialised on every construction.
     */
    public MyWebViewClient(Context context, ProgressBar progressBar,
                           Handler handler) {
        super();
        BCyberPlayerFactory.init(context);
        mContext = context;
        mProgressBar = progressBar;
        mHandler = handler;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        LogUtill.i("MyWebViewClient url=" + url);
        contenturl = url;
        if (contenturl.endsWith(".m3u8") || contenturl.startsWith("rtsp://")) {
            PlayVideoUtil.getInstance(mContext).play(false, url,
                    "", "111");
        } else if (contenturl.endsWith("mp4") || contenturl.contains("#live")) {
            if (contenturl.contains("#live")) {
                contenturl = contenturl.replace("#live", "");
            }
            PlayVideoUtil.getInstance(mContext).play(false, contenturl, "",
                    "111");
        } else if (url.startsWith("https://h5.koudaitong.com")) {
            Intent yzintent = new Intent(mContext, YouZhanWebActivity.class);

            yzintent.putExtra("url", url);
            mContext.startActivity(yzintent);
        } else if (url.contains("NewsContentImage")) {
            StaticMethod.showToast(mContext, "正在下载……");
            // Runs on a new thread; the outcome reaches the hosting screen only as a message to
            // mHandler.
            new Thread() {
                public void run() {
                    // The file name comes from url.hashCode(), which can be negative, e.g.
                    // "-123456.jpg". Two URLs with equal hashes map to one file, and an existing
                    // file is reported as FILE_EXITS without downloading.
                    String fileName = Constant.DOWNLOAD_DIR + "/"
                            + url.hashCode() + ".jpg";
                    Log.i(TAG, fileName);
                    File down = new File(fileName);
                    Message msg = new Message();
                    if (!down.exists()) {
                        int result = HttpConnUtil.saveFileFromWeb(url,
                                fileName);
                        // saveFileFromWeb returning 0 counts as failure; any other value counts as
                        // success.
                        if (result == 0) {
                            msg.what = DOWNLOAD_FILE_ERROR;
                        } else {
                            msg.what = DOWNLOAD_FILE_SUCCESS;
                        }
                    } else {
                        msg.what = FILE_EXITS;
                    }
                    mHandler.sendMessage(msg);
                };
            }.start();
        } else if (url.contains("action.php?data=")) {

            Intent intent = new Intent();
            intent.putExtra("weblink", url);
            intent.setClass(mContext, WebComActivity.class);
            mContext.startActivity(intent);
        } else if (url.contains("login")) {
            // userId 0 is the default loaded from preferences when nobody is signed in. In that
            // case the hosting screen gets FINISH before LoginActivity starts, while a signed-in
            // user loads the URL in place.
            if (Constant.userId == 0) {
                Message msg = new Message();
                msg.what = FINISH;
                mHandler.sendMessage(msg);
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            } else {
                view.loadUrl(url);
            }
        } else if (url.startsWith("tel:")) {
            // The dial action only opens the dialer with the number filled in; it does not place
            // the call.
            Intent callIntent = new Intent(
                    "android.intent.action.DIAL");

            callIntent.setData(Uri.parse(url));

            mContext.startActivity(callIntent);
        } else if (url.endsWith(".apk")) {
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse(url));
            mContext.startActivity(intent);
        }else if (url.contains("GAMENAME")){
            String gameid = "";
            String name = "";
            String pname ="";
            String[] spilts = url.split("&");
            for (String spilt : spilts) {
                if (spilt.contains("GAMEID")) {
                    gameid = spilt.replace("http:/#GAMEID=", "");
                }else if (spilt.contains("GAMENAME")){
                    name =spilt.replace("GAMENAME=", "");
                }else if (spilt.contains("PACKNAME")){
                    pname = spilt.replace("PACKNAME=", "");
                }
            }

            Intent intent = new Intent();
            intent.putExtra("GAMEID", gameid);
            intent.putExtra("GAMENAME",name);
            intent.putExtra("PACKNAME",pname);
            intent.setClass(mContext, GameCenterWeb.class);
            mContext.startActivity(intent);
            return true;
        } else if (url.startsWith("http:/#")) {

            // Dropping the "http:/#" prefix leaves the target URI, which is handed to the system
            // as a view action.
            String urls = url.replace("http:/#", "");
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse(urls));
            mContext.startActivity(intent);

        } else if (url.startsWith("disclose://")) {
            // disclose://detail/{"id":""}

            String urls = url.replace("disclose://detail/", "");

            String ENCODING = "utf-8";
            try {
                // The JSON after the prefix is URL-encoded, so it is decoded before parsing, and
                // optString yields "" for a missing id. The extra key is the literal text shown,
                // which the detail screen must read with the same string. A decode or parse
                // failure only prints the stack trace and opens nothing.
                urls = URLDecoder.decode(urls, ENCODING);
                JSONObject jsonObject = new JSONObject(urls);
                String id = jsonObject.optString("id");
                Intent intent = new Intent(mContext, DisclosureDetailActivity.class);
                intent.putExtra("DisclosureDetailActivity.BUNDLE_DISCLOSURE_MODEL", id);

                mContext.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if(url.startsWith("bus://")){
            // bus://stationDetail/{"name":"","description":"","guid":""}

            String urls = url.replace("bus://stationDetail/", "");
            Log.d("url1", urls);
            String ENCODING = "utf-8";
            try {
                urls = URLDecoder.decode(urls, ENCODING);
                Log.d("url2", urls);
                JSONObject jsonObject = new JSONObject(urls);
                String name = jsonObject.optString("name");
                String description = jsonObject.optString("description");
                String guid = jsonObject.optString("guid");

                // The JSON fields map onto the model as name to name, guid to noteGuid and
                // description to road, with direct left empty. The detail screen opens on tab 0.
                BusStationModel busStationModel = new BusStationModel();
                busStationModel.setName(name);
                busStationModel.setNoteGuid(guid);
                busStationModel.setRoad(description);
                busStationModel.setDirect("");

                Intent intent = new Intent(mContext, BusDetailActivity.class);
                intent.putExtra("currFunctionTab", 0);
                intent.putExtra("BusStationModel", busStationModel);
                mContext.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if(url.equals("sztv://openImg")||url.equals("sztv://closeImg")){
            view.loadUrl(url);
        } else {

            // Fallback for any URL not matched above: it opens in WebComActivity with sharing
            // enabled, unlike the action.php branch, which omits needShare.
            Intent intent = new Intent();
            intent.putExtra("weblink", url);
            intent.putExtra("needShare", true);
            intent.setClass(mContext, WebComActivity.class);
            mContext.startActivity(intent);
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // JavaScript is enabled again at every page start and finish, so it is on for each new
        // page whatever the WebView's initial settings were.
        view.getSettings().setJavaScriptEnabled(true);
        super.onPageFinished(view, url);
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
            // Progress is reset to 0 so the bar starts empty on the next page.
            mProgressBar.setProgress(0);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        view.getSettings().setJavaScriptEnabled(true);
        super.onPageStarted(view, url, favicon);
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        // Hides the bar, shows a toast and posts FAIL_SHOW so the hosting screen learns the load
        // failed.
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        StaticMethod.showToast(mContext, "网络连接异常，请重试。");
        Message msg = new Message();
        msg.what = FAIL_SHOW;
        mHandler.sendMessage(msg);
    }
}
