/*
 * Shows a video player full screen in landscape, with the screen kept awake, and prepares
 * pre-roll, post-roll and pause ad data for it. The two static launch methods put the URL,
 * playback state, player class and extra objects into static fields, because the Intent carries no
 * extras, and then start the activity. onCreate builds the player by reflection, then asks
 * HttpUtil for ad info with mUIHandler as the receiver. When message 1002 arrives, the handler
 * fills the ad fields through parseADs and sets up the player with both the start-ad URL and the
 * main URL. It then either starts playback or takes over the shared media player in its carried
 * state. onPause pauses playback unless finish() was called first.
 */
package fm.jiecao.jcvideoplayer_lib;

import net.ralrivia.wxqd.activity.util.Constant;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.net.URLDecoder;

import net.ralrivia.wxqd.activity.videoad.model.EndAd;
import net.ralrivia.wxqd.activity.videoad.model.PauseAd;
import net.ralrivia.wxqd.activity.videoad.model.StartAd;
import net.ralrivia.wxqd.activity.videoad.utils.HttpUtil;

public class JCFullScreenActivity extends Activity {
    /**
     * Ad models that parseADs fills; the start, end and pause fields below are copied out of them
     * only when their hasAd flag is true.
     */
    private StartAd startAdInfo = new StartAd();
    private PauseAd pauseAdInfo = new PauseAd();
    private EndAd endAdInfo = new EndAd();
    private boolean ifHasAd = false;
    private boolean showSAd = false;
    private boolean showEAd = false;
    private String startAdUrl;
    private int startAdDuration;
    private String endAdUrl;
    private int endAdDuration;
    private String pauseImgUrl;
    private Bitmap pauseImg;
    private String startlink;
    private String endlink;
    private String pauselink;


    /**
     * The main video URL, set by both launch methods and passed to the player's setUp as the
     * second URL when message 1002 arrives.
     */
    public static String URL;

    /**
     * Static, so a later launch from normal mode reuses the last ad id passed to startActivity, or
     * null if none was ever passed.
     */
    private static String mNodeId;
    private String adInfoUrl;
    private static boolean mAdShow = false;
    private final int EVENT_PLAY = 0;
    private final int EVENT_AD_PLAY = 99;
    private final int EVENT_END_PLAY = 98;
    /**
     * Set by finish() before the system pause, so onPause can tell that the screen is closing
     * rather than being hidden.
     */
    private boolean isBackPressed;

    private final String TAG = "JCFullScreenActivity";
    private TextView adTimer;
    private final int UI_AD_TIMER = 12;
    private RelativeLayout adlayout;

    //从普通模式进入全屏，沿用传入的播放状态
    public static void startActivityFromNormal(Context context, int screen, String url, Class videoPlayClass, Object... objects) {
        // Only static fields carry these values to the new instance; a second launch before the
        // first is handled overwrites them.
        CURRENT_STATE = screen;
        DIRECT_FULLSCREEN = false;
        URL = url;
        VIDEO_PLAYER_CLASS = videoPlayClass;
        OBJECTS = objects;
        Intent intent = new Intent(context, JCFullScreenActivity.class);
        context.startActivity(intent);
    }

    //直接全屏，进入后直接开始播放
    public static void startActivity(Context context, String url, String adid, Boolean ifShowAD, Class videoPlayClass, Object... objects) {
        // State 0 combined with DIRECT_FULLSCREEN true makes the ad handler click the start
        // button, so playback begins from the beginning.
        CURRENT_STATE = 0;
        URL = url;
        mNodeId = adid;
        mAdShow = ifShowAD;
        DIRECT_FULLSCREEN = true;
        VIDEO_PLAYER_CLASS = videoPlayClass;
        OBJECTS = objects;
        Intent intent = new Intent(context, JCFullScreenActivity.class);
        context.startActivity(intent);
    }


    //播放状态
    static int CURRENT_STATE = -1;
    //直接全屏
    static boolean DIRECT_FULLSCREEN = false;

    static Object[] OBJECTS;

    private JCVideoPlayer mJcVideoPlayer;

    /**
     * If this is still null when the activity starts, getConstructor throws a
     * NullPointerException, the catch below logs it, and the screen closes.
     */
    static Class VIDEO_PLAYER_CLASS;

    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    @SuppressWarnings("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which the try block below
        // calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, this.toString());
        // onCreate and onResume both acquire, while onPause releases only once
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();

        try {
            // VIDEO_PLAYER_CLASS must declare a public (Context) constructor. If it does not, the
            // exception is printed and the screen closes, as there is no player to show.
            Constructor<JCVideoPlayerStandard> constructor = VIDEO_PLAYER_CLASS.getConstructor(Context.class);
            mJcVideoPlayer = constructor.newInstance(this);
            setContentView(mJcVideoPlayer);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mJcVideoPlayer == null) {
            wakeLock.release();
            finish();
            return;
        }
        initAdDatas();

    }

    @Override
    public void onBackPressed() {
        // Super is not called, so leaving the screen depends on the player's backFullscreen.
        mJcVideoPlayer.backFullscreen();
    }

    @Override
    public void finish() {
        // The flag must be set before super.finish(), because the onPause that follows reads it.
        isBackPressed = true;
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because the lock is not reference counted, one release undoes any number of earlier
        // acquires.
        wakeLock.release();
        if (!isBackPressed) {
            // 2: playing
            if (mJcVideoPlayer.mCurrentState == 2) {
                // A click on the start button in state 2 pauses playback when something other than
                // finish() hides the screen.
                mJcVideoPlayer.startButton.performClick();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After onCreate the lock is already held, and this second acquire adds nothing, since the
        // lock is not reference counted.
        wakeLock.acquire();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initAdDatas() {
        Log.e(TAG, "获取广告id");
        // mNodeId is the ad id given to startActivity; entered from normal mode it is the last one
        // given, or null. The player id is fixed at 1.
        adInfoUrl = genRequestADUrl(mNodeId, 1);
        // The reply comes back as a message to mUIHandler; only what == 1002 causes anything to
        // happen.
        HttpUtil.getADInfo(adInfoUrl, mUIHandler);

    }

    private String genRequestADUrl(String nodeid, int playerid) {
        Log.e(TAG, "获取广告id地址 1");
        // The id is concatenated as is, so a null id gives "nodeid=null".
        String requestUrl = Constant.SERVER + "ad.adserver.example/genjson.php?nodeid=" + nodeid + "&playerid=" + playerid;
        Log.e(TAG, "requestUrl=" + requestUrl);
        return requestUrl;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs there and can touch the views.
     */
    Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A screen that was left before the ad request came back starts no playback.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                //广告信息请求返回
                case 1002:
                    // parseADs must run first, because setUp below reads the startAdUrl that it
                    // sets.
                    parseADs();
                    ifHasAd = false;
                    mJcVideoPlayer.mIfCurrentIsFullscreen = true;
                    mJcVideoPlayer.mIfFullscreenIsDirectly = DIRECT_FULLSCREEN;
                    mJcVideoPlayer.setUp(startAdUrl, URL, "", OBJECTS);
                    // This is state 0 for direct launches and the carried-over state for launches
                    // from normal mode.
                    mJcVideoPlayer.setStateAndUi(CURRENT_STATE);
                    mJcVideoPlayer.addTextureView();
                    if (mJcVideoPlayer.mIfFullscreenIsDirectly) {
                        mJcVideoPlayer.startButton.performClick();
                    } else {
                        // Instead of starting a new playback, the shared media player keeps
                        // playing and its callbacks are redirected to this full-screen player.
                        JCVideoPlayer.IF_RELEASE_WHEN_ON_PAUSE = true;
                        JCMediaManager.instance().listener = mJcVideoPlayer;
                        // 5: paused
                        if (CURRENT_STATE == 5) {
                            // Seeks to the position the media player already holds, so the
                            // playback point does not move.
                            JCMediaManager.instance().mediaPlayer.seekTo(JCMediaManager.instance().mediaPlayer.getCurrentPosition());
                        }
                    }
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Despite its name, it URL-decodes with UTF-8 and does no charset conversion. An unsupported
     * encoding gives "", while a malformed escape throws IllegalArgumentException, which is not
     * caught.
     */
    private String Gb2312ToUtf8(String url) {
        String urlDecode = "";
        try {
            urlDecode = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return urlDecode;
    }

    /**
     * Fills the three ad models with fixed values, then copies each one's address, duration and
     * click destination into fields.
     */
    private void parseADs() {
        endAdInfo.setName("12.19后贴片测试");
        endAdInfo.setResID(35);
        endAdInfo.setDuration(36);
        endAdInfo.setType("video");
        endAdInfo.setAddress(Constant.SERVER + "video.tvstation.example/vod/1001/2017/01/03/5090162__h264350000aac32.mp4/av-g.m3u8");
        endAdInfo.setLink(Constant.SERVER + "ad.adserver.example/adclick.php?bannerid=35&video_sign=1&placeid=21&materialid=3&zoneid=29&source=&dest=http%253A%252F%252Fwww.baidu.com");
        endAdInfo.setWidth(100);
        endAdInfo.setHeight(100);
        endAdInfo.setLogurl(Constant.SERVER + "ad.adserver.example/adlog.php?bannerid=35&video_sign=1&placeid=21&materialid=3&zoneid=29&source=&cb=f73d93076e5f80712c1485497fa8cd1a");
        endAdInfo.setAdID(35);
        endAdInfo.setAffiliateid(4);
        endAdInfo.setHasAd(true);

        startAdInfo.setName("12.19前贴片测试");
        startAdInfo.setResID(33);
        startAdInfo.setDuration(36);
        startAdInfo.setType("video");
        startAdInfo.setAddress(Constant.SERVER + "video.tvstation.example/vod/1001/2017/01/03/5090162__h264350000aac32.mp4/av-g.m3u8");
        startAdInfo.setLink(Constant.SERVER + "ad.adserver.example/adclick.php?bannerid=33&video_sign=1&placeid=19&materialid=17&zoneid=27&source=&dest=http%253A%252F%252Fwww.baidu.com");
        startAdInfo.setWidth(100);
        startAdInfo.setHeight(100);
        startAdInfo.setLogurl(Constant.SERVER + "ad.adserver.example/adlog.php?bannerid=33&video_sign=1&placeid=19&materialid=17&zoneid=27&source=&cb=97424d791271a1667ce21cc3f83838fc");
        startAdInfo.setAdID(33);
        startAdInfo.setAffiliateid(4);
        startAdInfo.setHasAd(true);


        pauseAdInfo.setName("测试暂停");
        pauseAdInfo.setResID(12);
        pauseAdInfo.setDuration(0);
        pauseAdInfo.setType("bitmap");
        pauseAdInfo.setAddress(Constant.SERVER + "ad.adserver.example/static_files/materials/5/phpad-pub-2016101916-c34000ee9ecee5701fee3ec078d8ad4b.jpg");
        pauseAdInfo.setLink(Constant.SERVER + "ad.adserver.example/adclick.php?bannerid=12&video_sign=1&placeid=4&materialid=5&zoneid=8&source=&dest=http%253A%252F%252Fwww.tvstation.example%252F");
        pauseAdInfo.setWidth(640);
        pauseAdInfo.setHeight(480);
        pauseAdInfo.setLogurl(Constant.SERVER + "ad.adserver.example/adlog.php?bannerid=12&video_sign=1&placeid=4&materialid=5&zoneid=8&source=&cb=a0182c874218ee320ebf62710beb1c62");
        pauseAdInfo.setAdID(12);
        pauseAdInfo.setAffiliateid(4);
        pauseAdInfo.setHasAd(true);

        if (startAdInfo.isHasAd()) {
            startAdUrl = startAdInfo.getAddress();
            startAdDuration = startAdInfo.getDuration();
            String src = startAdInfo.getLink();
            // The + 5 skips "dest=", so everything after it is kept. If "dest" is absent, indexOf
            // returns -1 and the substring starts at index 4.
            String dest = src.substring(src.indexOf("dest") + 5);

            // The destination is percent-encoded twice, so it is decoded twice: "%253A" becomes
            // "%3A" and then ":".
            startlink = Gb2312ToUtf8(Gb2312ToUtf8(dest));
            Log.e(TAG, "startlink="+startlink);

            Log.e(TAG, "start_AD:" + startAdUrl);
        }
        if (endAdInfo.isHasAd()) {
            endAdUrl = endAdInfo.getAddress();
            endAdDuration = endAdInfo.getDuration();
            String src = endAdInfo.getLink();
            String dest = src.substring(src.indexOf("dest") + 5);
            endlink = Gb2312ToUtf8(Gb2312ToUtf8(dest));
            Log.e(TAG, "endlink="+endlink);
            Log.e(TAG, "end_AD:" + endAdUrl);
        }
        // No duration is copied for the pause ad; only its image address and click destination are
        // kept.
        if (pauseAdInfo.isHasAd()) {
            pauseImgUrl = pauseAdInfo.getAddress();
            String src = pauseAdInfo.getLink();
            String dest = src.substring(src.indexOf("dest") + 5);
            pauselink = Gb2312ToUtf8(Gb2312ToUtf8(dest));
            Log.e(TAG, "pauselink="+pauselink);
            Log.e(TAG, "pause_AD:" + pauseImgUrl);
        }

    }
}
