/*
 * Signs a user in, either with an account and password typed into the form or with a token from a
 * Sina, QQ (Tencent) or Renren OAuth flow, and records the user's identity in static Constant
 * fields and in shared preferences. A form click calls login() directly, while a social click goes
 * through doOauth, whose callback stores the token and calls autoLogin, which then calls login().
 * login() sends the request on a background thread and reports back to the UI thread by posting
 * message codes to the handler. On a successful reply it downloads road-condition settings into
 * preferences and a local SQLite database; a social account the server does not know yet is
 * registered through weiBORegister and register. A social login then opens a phone-binding screen,
 * and its result (request 100) either completes the login through MSG_MESSAGE_YES or clears every
 * stored identity field.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.pridavik.gamecenter.utils.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.io.IOException;
import java.util.regex.Pattern;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.mainPage.iconsetting.ChannelActivity;
import net.ralrivia.wxqd.activity.movieticket.http.MovieRestService;
import net.ralrivia.wxqd.activity.movieticket.model.MovieLoginBaseModel;
import net.ralrivia.wxqd.activity.personal.http.RestService;
import net.ralrivia.wxqd.activity.personal.model.PersonalInfo;
import net.ralrivia.wxqd.activity.setting.RecoverPasswordActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DatabaseHelper;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.MD5HashUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.util.SystemUtil;
import net.ralrivia.wxqd.activity.util.widget.baidupush.PushMessageReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes that the worker threads in login() and register() post to the handler, which
     * acts on them on the UI thread.
     */
    private static final int MSG_DATA_ERROR = 1;
    private static final int MSG_NETWORK_ERROR = 2;
    private static final int MSG_CLOSE_DIALOG = 3;
    private static final int MSG_MESSAGE_YES = 4;
    public static final int YouZanWebCode = 9;

    private EditText username, password;
    private Button login, register, recommand;
    private ImageView sina, qq, renren, red;
    private ProgressDialog progressDialog;
    private UMSocialService mController = null;
    /**
     * Error text from the latest server reply; the worker thread writes it before posting
     * MSG_DATA_ERROR, and the handler shows it as a toast.
     */
    private String backInfo;
    /**
     * onClick and autoLogin set this to 0 for the form, 1 for Sina, 2 for QQ and 3 for Renren; the
     * success branch of the handler treats 0 and 6 alike.
     */
    private int login_type;
    /**
     * Blocks repeated Sina taps while its OAuth flow is open; it is cleared when there is no
     * network, on cancel and on error.
     */
    private boolean pressed = false;
    private SharedPreferences userInfo;
    private Animation shake;
    /**
     * Distance values read from resources; downloadSetting looks for the server's roadScope among
     * them and stores the matching index rather than the value.
     */
    private String[] mRangeArray;

    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity, the
     * main thread, and every toast, dialog change and finish posted from worker threads runs
     * there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DATA_ERROR:
                    StaticMethod.showToast(LoginActivity.this, backInfo);
                    break;
                case MSG_NETWORK_ERROR:
                    StaticMethod.showToast(LoginActivity.this, "网络连接错误，请重试");
                    break;
                case MSG_CLOSE_DIALOG:
                    // login() creates and shows progressDialog before it starts the thread that
                    // posts this code, so the dialog exists when the message arrives.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
                case MSG_MESSAGE_YES:
                    // One editor is shared by the movie-login thread below and the synchronous
                    // writes that follow; each commit writes whatever changes are pending.
                    final SharedPreferences.Editor editor = userInfo.edit();
                    new Thread() {
                        public void run() {
                            // The movie login uses Constant.userId, which login() or register()
                            // sets before posting MSG_MESSAGE_YES; the MUID is stored only when
                            // the reply carries a non-empty one.
                            MovieLoginBaseModel mMovieLoginBaseModel = MovieRestService
                                    .MovieLogin(String
                                            .valueOf(Constant.userId));
                            if (mMovieLoginBaseModel != null
                                    && mMovieLoginBaseModel.getList() != null
                                    && !TextUtils.isEmpty(mMovieLoginBaseModel
                                            .getList().getMUID())) {
                                Constant.MOVIE_MUID = mMovieLoginBaseModel
                                        .getList().getMUID();
                                editor.putString("moviemuid",
                                        Constant.MOVIE_MUID);
                                editor.commit();
                            }
                        }
                    }.start();
                    StaticMethod.showToastShort(LoginActivity.this, "登录成功");
                    // Only form-style logins (0 and 6) save the phone number and the hashed
                    // password; social logins keep only what login() or register() already stored.
                    if (login_type == 0) {
                        Constant.loginType = 0;
                        Constant.userPhoneNum = username.getText().toString()
                                .trim();
                        // The trimmed password is hashed here as well, giving the same value that
                        // login() saved as gameCenterPassword.
                        Constant.password = MD5HashUtil.hashCode(password
                                .getText().toString().trim());
                        editor.putInt("login_type", Constant.loginType);
                        editor.putString("username", Constant.userName);
                        editor.putString("password", Constant.password);
                        editor.putString("phoneNum", Constant.userPhoneNum);
                        editor.commit();
                    }
                    if (login_type == 6) {
                        Constant.loginType = 6;
                        Constant.userPhoneNum = username.getText().toString()
                                .trim();
                        Constant.password = MD5HashUtil.hashCode(password
                                .getText().toString().trim());
                        editor.putInt("login_type", Constant.loginType);
                        editor.putString("username", Constant.userName);
                        editor.putString("password", Constant.password);
                        editor.putString("phoneNum", Constant.userPhoneNum);
                        editor.commit();
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(username.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
                    // Each setResult call replaces the one before it, so the caller receives code
                    // 900 together with the empty intent.
                    setResult(RESULT_OK);
                    setResult(9);
                    ChannelActivity.iconRefresh = true;
                    Intent intent = new Intent();
                    LoginActivity.this.setResult(900, intent);
                    finish();
                    // Uses the same slide-back animation as the back key in onKeyDown.
                    overridePendingTransition(R.anim.back_in,
                            R.anim.back_left_out);
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitLayout(R.layout.login);
        setTitle("登录");
        // doOauth uses this social service instance to run every third-party authorisation.
        mController = UMServiceFactory.getUMSocialService(
                "net.ralrivia.wxqd.activity.share", RequestType.SOCIAL);
        userInfo = StaticMethod.getSharedPreferences(this);
        recommand=(Button)findViewById(R.id.login_recommand);
        username = (EditText) findViewById(R.id.login_username);
        password = (EditText) findViewById(R.id.login_password);
        login = (Button) findViewById(R.id.login_login);
        login.setOnClickListener(this);
        register = (Button) findViewById(R.id.login_register);
        register.setOnClickListener(this);
        sina = (ImageView) findViewById(R.id.login_sina);
        sina.setOnClickListener(this);
        qq = (ImageView) findViewById(R.id.login_qq);
        qq.setOnClickListener(this);
        renren = (ImageView) findViewById(R.id.login_renren);
        renren.setOnClickListener(this);
        red = (ImageView) findViewById(R.id.login_red);
        red.setOnClickListener(this);
        recommand.setOnClickListener(this);
        // This shake animation plays on whichever field is left empty when the login button is
        // pressed.
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        mRangeArray = getResources().getStringArray(R.array.road_scope_arr);
        findViewById(R.id.personal_login_forget).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(LoginActivity.this,
                                RecoverPasswordActivity.class);
                        startActivity(intent);
                    }
                });
    }

    @Override
    protected void onResume() {
        // Page and session statistics for both analytics services start before super.onResume, and
        // onPause ends them in the same order.
        MobclickAgent.onPageStart("个人中心-登录页"); // 统计页面
        StatService.onPageStart(this, "个人中心-登录页"); // 百度统计页面
        MobclickAgent.onResume(this);
        StatService.onResume(this); // 百度统计时长
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人中心-登录页");
        StatService.onPageEnd(this, "个人中心-登录页");
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_register:
                Intent intent = new Intent(LoginActivity.this,
                        RegisterActivity.class);
                // Starts registration with request code 120; onActivityResult closes this screen
                // when the registration result carries isRegist.
                startActivityForResult(intent, 120);
                overridePendingTransition(R.anim.enter_left_in,
                        R.anim.enter_out);
                break;
            case R.id.login_login:
                // The type is set before validation, so a rejected attempt still leaves login_type
                // at 0.
                login_type = 0;
                // The text is trimmed first, so input made only of spaces counts as empty; break
                // leaves the switch without sending any request.
                if (username.getText().toString().trim().equals("")==true) {
                    StaticMethod.showToast(LoginActivity.this, "账号不能为空");
                    username.requestFocus();
                    username.startAnimation(shake);
                    break;
                }
                if (password.getText().toString().trim().equals("") == true) {
                    StaticMethod.showToast(LoginActivity.this, "密码不能为空");
                    password.requestFocus();
                    password.startAnimation(shake);
                    break;
                }
                // Passes the trimmed password as typed; login() hashes it only for the game-centre
                // statistics and the preferences.
                login(0, username.getText().toString().trim(), password.getText()
                        .toString().trim());
                break;
            case R.id.login_sina:
                // Only the Sina button has the pressed guard; a second tap is ignored until the
                // flag is cleared.
                if (!pressed) {
                    pressed = true;
                    login_type = 1;
                    // Checks the network before opening OAuth; if it is down, pressed is cleared
                    // again so the button can be tapped later.
                    if (SystemUtil.checkNetworkConnectionState(this)) {
                        doOauth(SHARE_MEDIA.SINA);
                    } else {
                        pressed = false;
                        StaticMethod.showToastShort(this, "网络不可用，不能进行微博认证");
                    }
                }
                break;
            case R.id.login_renren:
                // Renren and QQ run the same network check as Sina but have no repeated-tap guard.
                login_type = 3;
                if (SystemUtil.checkNetworkConnectionState(this)) {
                    doOauth(SHARE_MEDIA.RENREN);
                } else {
                    StaticMethod.showToastShort(this, "网络不可用，不能进行微博认证");
                }
                break;
            case R.id.login_qq:
                login_type = 2;
                if (SystemUtil.checkNetworkConnectionState(this)) {
                    doOauth(SHARE_MEDIA.TENCENT);
                } else {
                    StaticMethod.showToastShort(this, "网络不可用，不能进行微博认证");
                }
                break;

            case R.id.login_red:
                Intent intentred = new Intent(LoginActivity.this,
                        RedLoginActivity.class);
                // The red-login screen reports success with result code 900 on request 130, which
                // onActivityResult handles.
                startActivityForResult(intentred, 130);
                break;
            case R.id.login_recommand:
                Intent intent2 = new Intent(this, RecommendPersonActivity.class);
                startActivity(intent2);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 120: RESULT_OK with isRegist true closes this screen with code 900, and any
        // other result resets login_type to 0.
        if (requestCode == 120) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null
                        && data.getBooleanExtra("isRegist", false)) {
                    setResult(900);
                    finish();
                }
            } else {
                login_type = 0;
            }
        }
        // Request 100 comes from the phone-binding screen that login() opens for social logins.
        // RESULT_OK completes the login, and any other result clears the user id, login type,
        // name, movie MUID and game-centre credentials in Constant and in preferences, so an
        // unfinished social login leaves no one signed in.
        if (requestCode==100) {
            if (resultCode==Activity.RESULT_OK) {
                handler.sendEmptyMessage(MSG_MESSAGE_YES);
            }else{
                Constant.userId = 0;
                Constant.loginType = -1;
                Constant.userName = "";
                Constant.MOVIE_MUID = "";
                Constant.userPhoneNum = "";
                // This local userInfo hides the field but comes from the same StaticMethod
                // preferences.
                SharedPreferences userInfo=StaticMethod.getSharedPreferences(this);
                SharedPreferences.Editor editor=userInfo.edit();
                editor.putInt("userId", 0);
                editor.putString("userName", "");
                editor.putString("moviemuid", "");
                editor.putString("gameCenterUserName", "");
                editor.putString("gameCenterPassword", "");
                editor.putString("gameCenterToken", "");
                editor.commit();
                StaticMethod.showToast(this, "登陆失败");
            }
        }
        // The red-login screen signals success only through result code 900; any other result
        // leaves this screen open.
        if(requestCode == 130 && resultCode == 900){
            StaticMethod.showToast(this, "登陆成功");
            setResult(900);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The OAuth token is passed as both the username and the password. Constant holds the token
     * because doOauth's onComplete stored it just before this call, and any type other than 1, 2
     * or 3 sends no request.
     */
    private void autoLogin(int type) {
        login_type = type;
        switch (type) {
            case 1:
                login(type, Constant.sinaToken, Constant.sinaToken);
                break;
            case 2:
                login(type, Constant.qqToken, Constant.qqToken);
                break;
            case 3:
                login(type, Constant.renrenToken, Constant.renrenToken);
                break;
        }
    }

    /**
     * @Title: login
     * @Description: 登陆
     */
    private void login(final int type, final String username,
            final String password) {
        // The game centre gets, and the preferences keep, only the password's MD5.
        String passwordMd5 = MD5HashUtil.hashCode(password.trim());
        // The statistics call and the game-centre preference writes both happen on the UI thread
        // before the request, whether or not the login succeeds.
        StatisticsUtils.getInstance().userLogin(LoginActivity.this, username,
                passwordMd5);
        SharedPreferences.Editor editor = userInfo.edit();
        editor.putString("gameCenterUserName", username);
        editor.putString("gameCenterPassword", passwordMd5);
        editor.commit();
        // The dialog is shown before the thread starts, and MSG_CLOSE_DIALOG dismisses it whatever
        // the outcome.
        progressDialog = StaticMethod.createProgressDialog(this, "正在为您登录，请稍候...");
        progressDialog.show();
        new Thread() {
            @Override
            public void run() {
                // Constant.loginType is set before the request is sent, so it keeps this value
                // even when the login fails.
                Constant.loginType = type;
                BaseDataModel<PersonalInfo> persinlaInfo = RestService
                        .login(username, password);
                // The dismiss message is posted before the reply is examined, so the dialog closes
                // before any toast or next screen appears.
                handler.sendEmptyMessage(MSG_CLOSE_DIALOG);
                if (persinlaInfo != null) {
                    backInfo = persinlaInfo.getErrorMsg();
                    // errorCode "0" with an empty message means success. "0" with a message, or
                    // any code other than "1", shows backInfo. "1" means an unregistered account:
                    // a form login shows the error, and a token login registers. For example, code
                    // "1" with type 2 leads to weiBORegister(2), then register(2, qqToken, "0"). A
                    // null model is reported as a network error.
                    if (persinlaInfo.getErrorCode().equals("0")) {
                        if (TextUtils.isEmpty(backInfo)) {
                            final SharedPreferences.Editor editor = userInfo.edit();
                            // The uid is parsed with Integer.parseInt; a uid that is not numeric
                            // throws NumberFormatException on this worker thread.
                            Constant.userId = Integer.parseInt(persinlaInfo
                                    .getData().getUid());
                            Constant.userName = persinlaInfo.getData()
                                    .getUname();
                            Constant.userSex = persinlaInfo.getData()
                                    .getGender();
                            editor.putInt("userId", Constant.userId);
                            editor.putString("userName", Constant.userName);
                            editor.putInt("userSex", Constant.userSex);
                            editor.commit();
                            // downloadSetting runs synchronously on this worker thread, so the
                            // road settings are stored before success is posted or the binding
                            // screen opens.
                            downloadSetting();
                            // A form login ends here through the handler; a token login first
                            // opens the phone-binding screen with request 100, and
                            // onActivityResult handles its result.
                            if (type==0) {
                                handler.sendEmptyMessage(MSG_MESSAGE_YES);
                            }else{
                                Intent intent = new Intent(LoginActivity.this, PersonalMobileBundActivity.class);
                                startActivityForResult(intent,100);
                            }
                            
                        } else {
                            handler.sendEmptyMessage(MSG_DATA_ERROR);
                        }
                    } else if (persinlaInfo.getErrorCode().equals("1")) {
                        // 微博认证成功但没有注册，执行注册操作
                        if (type == 0) {
                            handler.sendEmptyMessage(MSG_DATA_ERROR);
                        } else {
                            weiBORegister(type);
                        }
                    } else {
                        handler.sendEmptyMessage(MSG_DATA_ERROR);
                    }
                } else {
                    handler.sendEmptyMessage(MSG_NETWORK_ERROR);
                }
                // Push registration runs after every attempt, successful or not, using whatever
                // Constant.userId holds at that point; the code above sets it only on success.
                PushMessageReceiver.register(Constant.baidu_appid,
                        Constant.baidu_channelid, Constant.baidu_userid,
                        Constant.userId + "");
            }

        }.start();
    }

    /**
     * @Title: weiBORegister
     * @Description: 注册
     */
    private void weiBORegister(int type) {
        // Chooses the token and second argument for each social type: Sina passes its user id,
        // while QQ and Renren pass "0"; any other type does nothing.
        switch (type) {
            case 1:
                register(1, Constant.sinaToken, Constant.sinaUserId);
                break;
            case 2:
                register(2, Constant.qqToken, "0");
                break;
            case 3:
                register(3, Constant.renrenToken, "0");
                break;
        }
    }

    /**
     * @Title: register
     * @Description: 注册
     */
    private void register(int type, final String username,
            final String password) {
        // Runs on login()'s worker thread. The server receives the token, the type as a string and
        // an empty third value; for example, type 3 sends (renrenToken, "3", "").
        BaseDataModel<PersonalInfo> model = RestService.registerByToken(
                username, "" + type, "");
        if (model != null) {
            backInfo = model.getErrorMsg();
            // Success follows the same rule as login(), code "0" with an empty message, but only
            // the uid and name are stored; no gender is saved and no settings are downloaded.
            if (model.getErrorCode().equals("0") && TextUtils.isEmpty(backInfo)) {
                final SharedPreferences.Editor editor = userInfo.edit();
                Constant.userId = Integer.parseInt(model.getData().getUid());
                Constant.userName = model.getData().getUname();
                editor.putInt("userId", Constant.userId);
                editor.putString("userName", Constant.userName);
                editor.commit();
                handler.sendEmptyMessage(MSG_MESSAGE_YES);
            } else {
                handler.sendEmptyMessage(MSG_DATA_ERROR);
            }
        } else {
            handler.sendEmptyMessage(MSG_NETWORK_ERROR);
        }
    }

    private void downloadSetting() {
        // If the GET throws, response stays empty and new JSONObject("") throws a JSONException
        // that the handler below catches, so the stored settings stay as they were.
        String response = "";
        try {
            response = HttpClientUtil.executeGet(Constant.URL
                    + "?method=GetRoadset&appVersion=" + Constant.appVersion
                    + "&userId=" + Constant.userId, null);
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        try {
            JSONObject all = new JSONObject(response);
            // When errorCode is anything other than 0, no preference or database change is made.
            int errorCode = all.getInt("errorCode");
            if (errorCode == 0) {
                JSONObject data = all.getJSONObject("str");
                String keywords_str = data.getString("roadKeyword");
                String points_str = data.getString("roadAnchor");
                String lines_str = data.getString("roadRoute");
                int scope_str = data.getInt("roadScope");

                JSONArray keywords = new JSONArray();
                JSONArray points = new JSONArray();
                JSONArray lines = new JSONArray();
                // An empty or null string leaves an empty array, so updateSetting still clears
                // that table instead of skipping it.
                if (keywords_str != null && !keywords_str.equals("")) {
                    keywords = new JSONArray(keywords_str);
                }
                if (points_str != null && !points_str.equals("")) {
                    points = new JSONArray(points_str);
                }
                if (lines_str != null && !lines_str.equals("")) {
                    lines = new JSONArray(lines_str);
                }
                
                SharedPreferences.Editor editor = StaticMethod.getSharedPreferences(this).edit();
                // Each show flag from the server is stored as a boolean, true only when the value
                // is 1.
                editor.putBoolean("keyword_on",
                        data.getInt("roadKeywordShow") == 1);
                editor.putBoolean("point_on",
                        data.getInt("roadAnchorShow") == 1);
                editor.putBoolean("line_on", data.getInt("roadRouteShow") == 1);

                // Index 4 is kept when roadScope matches no entry. If it equals the parsed entry
                // at index 2, then 2 is stored. Each entry goes through Integer.parseInt.
                int rangeArrayIndex = 4;
                for (int i = 0; i < mRangeArray.length; i++) {
                    if (scope_str == Integer.parseInt(mRangeArray[i])) {
                        rangeArrayIndex = i;
                        break;
                    }
                }
                editor.putInt("road_distance", rangeArrayIndex);
                editor.commit();
                
                //更新路况设置数据库
                updateSetting(keywords, points, lines);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    private void updateSetting(JSONArray keywords, JSONArray points,
            JSONArray lines) {
        // Everything below runs in one transaction: the tables are created if they are missing,
        // emptied, and then refilled, so the server reply replaces the stored settings completely.
        DatabaseHelper databaseHelper = new DatabaseHelper(LoginActivity.this);
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        database.beginTransaction();
        database.execSQL("CREATE TABLE IF NOT EXISTS ROAD_KEYWORD (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,is_show INTEGER DEFAULT 0,keyword text)");
        database.execSQL("CREATE TABLE IF NOT EXISTS ROAD_POINT (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,longitude REAL DEFAULT 0,latitude REAL DEFAULT 0,describe text,is_show INTEGER DEFAULT 0,list_id INTEGER DEFAULT 0,range INTEGER DEFAULT 0)");
        database.execSQL("CREATE TABLE IF NOT EXISTS ROAD_LINE (_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,is_show INTEGER DEFAULT 0, list_id INTEGER DEFAULT 0,title text, describe text, line text)");
        // All rows are deleted first, so each table ends up holding exactly the items in this
        // reply, and an empty array leaves it empty.
        database.execSQL("delete from ROAD_KEYWORD");
        database.execSQL("delete from ROAD_POINT");
        database.execSQL("delete from ROAD_LINE");
        for (int i = 0; i < keywords.length(); i++) {
            ContentValues values = new ContentValues();
            try {
                // (show + 1) % 2 flips the flag: show 0 gives is_show 1, and show 1 gives 0.
                values.put("is_show", (keywords.getJSONObject(i).getInt("show") + 1) % 2);
                values.put("keyword", keywords.getJSONObject(i).getString("word"));
                database.insert("ROAD_KEYWORD", null, values);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < points.length(); i++) {
            ContentValues values = new ContentValues();
            try {
                values.put("is_show",
                        (points.getJSONObject(i).getInt("show") + 1) % 2);
                // pos holds "longitude,latitude": "116.4,39.9" is split into longitude "116.4" and
                // latitude "39.9".
                values.put("longitude",
                        points.getJSONObject(i).getString("pos").split(",")[0]);
                values.put("latitude", points.getJSONObject(i).getString("pos")
                        .split(",")[1]);
                values.put("describe", points.getJSONObject(i).getString("name"));
                // scope is put in as text; SQLite's INTEGER affinity stores numeric text as a
                // number, and list_id keeps its default of 0.
                values.put("range", points.getJSONObject(i).getString("scope"));
                database.insert("ROAD_POINT", null, values);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < lines.length(); i++) {
            ContentValues values = new ContentValues();
            try {
                values.put("is_show",
                        (lines.getJSONObject(i).getInt("show") + 1) % 2);
                values.put("title", lines.getJSONObject(i).getString("name"));
                JSONArray point_list = new JSONArray();
                // Each route's pos is an array of "longitude,latitude" strings. Each one becomes
                // an object stamped with the current time, and the whole list is stored as JSON
                // text in the line column.
                JSONArray line = lines.getJSONObject(i).getJSONArray("pos");
                for (int j = 0; j < line.length(); j++) {
                    JSONObject add_point = new JSONObject();
                    Pattern pattern = Pattern.compile(",");
                    String[] pos = pattern.split(line.getString(j));
                    add_point.put("longitude", pos[0]);
                    add_point.put("latitude", pos[1]);
                    add_point.put("time", System.currentTimeMillis());
                    point_list.put(add_point);
                }
                // Concatenating with "" calls JSONArray.toString, giving the compact JSON text of
                // the point list.
                values.put("line", point_list + "");
                database.insert("ROAD_LINE", null, values);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Marking the transaction successful before endTransaction is what commits the deletes and
        // inserts; without it they would be rolled back.
        database.setTransactionSuccessful();
        database.endTransaction();
        database.close();
        databaseHelper.close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // The back key finishes this screen with the slide-back animation and sets no result here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.back_in, R.anim.back_left_out);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void doOauth(SHARE_MEDIA testMedia) {
        // On completion the platform's access_key (and, for Sina, access_secret) is stored in
        // Constant, and autoLogin is called with 1 for Sina, 2 for Tencent or 3 for Renren; any
        // other platform is ignored.
        mController.doOauthVerify(this, testMedia, new SocializeListeners.UMAuthListener() {

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                if (platform == SHARE_MEDIA.SINA) {
                    Constant.sinaToken = value.getString("access_key");
                    Constant.sinaSecret = value.getString("access_secret");
                    autoLogin(1);
                } else if (platform == SHARE_MEDIA.TENCENT) {
                    Constant.qqToken = value.getString("access_key");
                    autoLogin(2);
                } else if (platform == SHARE_MEDIA.RENREN) {
                    Constant.renrenToken = value.getString("access_key");
                    autoLogin(3);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                // Cancel and error clear pressed so the Sina button responds again; onComplete
                // leaves it set.
                pressed = false;
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                pressed = false;
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {
            }
        });
    }

}
