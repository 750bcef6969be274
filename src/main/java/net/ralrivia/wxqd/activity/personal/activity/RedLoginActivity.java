/*
 * Signs a user in, either with a typed account and password or through an OAuth grant from the
 * social SDK, then keeps the resulting identity in the shared Constant fields and in
 * SharedPreferences. onClick checks the typed input or starts doOauth, and a granted token goes
 * through autoLogin; both routes end in login, which calls the REST service on a worker thread.
 * Worker threads report back by posting message codes to handler, which shows toasts, closes the
 * progress dialog, or on success stores credentials and finishes. Third-party accounts the server
 * does not know (error code "1") go to register, while other third-party successes first pass a
 * phone-binding screen whose answer comes back through onActivityResult. After a successful login,
 * downloadSetting fetches per-user road settings and updateSetting replaces three local SQLite
 * tables with them.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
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

/**
 * 爱红岛用户登录界面 包括第三方登录。例如新浪，QQ等
 */
public class RedLoginActivity extends BaseActivity implements View.OnClickListener {

	private Button login;
	private Button register;
	private Button recommand;
	private EditText username;
	private EditText password;
	private ImageView sina;
	private ImageView renren;
	private ImageView qq;
	private Animation shake;
	/**
	 * Server error text, written by a worker thread before it posts MSG_DATA_ERROR; handler shows
	 * it as the toast text, so it must be assigned before that message is sent.
	 */
	private String backInfo;
	private ProgressDialog progressDialog;
	/**
	 * Message codes for handler; onActivityResult sends 4 as a literal, so MSG_MESSAGE_YES must
	 * keep that value.
	 */
	private static final int MSG_DATA_ERROR = 1;
	private static final int MSG_NETWORK_ERROR = 2;
	private static final int MSG_CLOSE_DIALOG = 3;
	private static final int MSG_MESSAGE_YES = 4;
	public static final int YouZanWebCode = 9;
	private SharedPreferences userInfo;
	/**
	 * 0 means a typed account, 1 Sina, 2 QQ (sent as SHARE_MEDIA.TENCENT), 3 Renren; set in
	 * onClick or autoLogin and read by handler to decide whether the typed credentials get stored.
	 */
	private int login_type;
	/**
	 * Distance values from a string resource, read as integers; downloadSetting stores the index
	 * of the entry that matches the server's roadScope, not the value.
	 */
	private String[] mRangeArray;
	private UMSocialService mController = null;
	/**
	 * Blocks repeated taps on the Sina button while its OAuth flow runs; it is cleared when there
	 * is no network and on OAuth error or cancel.
	 */
	private boolean pressed = false;

	/**
	 * Built during field initialisation on the main thread, so handleMessage runs on the UI thread
	 * and worker threads can show toasts and finish the screen through it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent;
			switch (msg.what) {
			case MSG_DATA_ERROR:
				StaticMethod.showToast(RedLoginActivity.this, backInfo);
				break;
			case MSG_NETWORK_ERROR:
				StaticMethod.showToast(RedLoginActivity.this, "网络连接错误，请重试");
				break;
			case MSG_CLOSE_DIALOG:
				// login creates progressDialog before any thread can post MSG_CLOSE_DIALOG; the
				// isShowing check stops a second dismiss.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				break;
			case MSG_MESSAGE_YES:
				// One editor is used by the movie-UID thread and by the writes below; each commit
				// saves whatever has been put so far.
				final SharedPreferences.Editor editor = userInfo.edit();
				// 获取用户电影UID
				new Thread() {
					public void run() {
						MovieLoginBaseModel mMovieLoginBaseModel = MovieRestService.MovieLogin(String.valueOf(Constant.userId));
						if (mMovieLoginBaseModel != null) {
							if (mMovieLoginBaseModel.getList() != null) {
								if (!TextUtils.isEmpty(mMovieLoginBaseModel.getList().getMUID())) {
									Constant.MOVIE_MUID = mMovieLoginBaseModel.getList().getMUID();
									editor.putString("moviemuid", Constant.MOVIE_MUID);
									editor.commit();
								}
							}
						}
					}
				}.start();

				StaticMethod.showToastShort(RedLoginActivity.this, "登录成功");
				// For a typed login this stores the trimmed phone number and the MD5 of the typed
				// password, together with the userName taken from the login response.
				if (login_type == 0) {
					Constant.loginType = 0;
					Constant.userPhoneNum = username.getText().toString().trim();
					Constant.password = MD5HashUtil.hashCode(password.getText().toString().trim());
					editor.putInt("login_type", Constant.loginType);
					editor.putString("username", Constant.userName);
					editor.putString("password", Constant.password);
					editor.putString("phoneNum", Constant.userPhoneNum);
					editor.commit();
				}
				if (login_type == 6) {
					Constant.loginType = 6;
					Constant.userPhoneNum = username.getText().toString().trim();
					Constant.password = MD5HashUtil.hashCode(password.getText().toString().trim());
					editor.putInt("login_type", Constant.loginType);
					editor.putString("username", Constant.userName);
					editor.putString("password", Constant.password);
					editor.putString("phoneNum", Constant.userPhoneNum);
					editor.commit();
				}
				// Hides the keyboard from both fields before the screen closes.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(username.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
				setResult(RESULT_OK);
				setResult(YouZanWebCode);
				ChannelActivity.iconRefresh = true;

				// The last setResult call decides the result, so the caller gets code 900 with an
				// empty intent, not RESULT_OK or YouZanWebCode.
				intent = new Intent();
				RedLoginActivity.this.setResult(900, intent);
				finish();
				overridePendingTransition(R.anim.back_in, R.anim.back_left_out);
				break;
			}
		}
	};

	/**
	 * Binds the views and sends every click target except forgot-password to onClick; the shake
	 * animation is loaded once and reused to mark an empty field.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.red_login);
		getTitleBar().setBackgroundColor(Color.parseColor("#ae001b"));
		setTitle("登录");
		mController = UMServiceFactory.getUMSocialService("net.ralrivia.wxqd.activity.share",
				RequestType.SOCIAL);
		userInfo = StaticMethod.getSharedPreferences(this);
		recommand = (Button) findViewById(R.id.login_recommand);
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
		recommand.setOnClickListener(this);
		shake = AnimationUtils.loadAnimation(this, R.anim.shake);
		// Loaded here so downloadSetting can map the server's roadScope to a list index.
		mRangeArray = getResources().getStringArray(R.array.road_scope_arr);

		findViewById(R.id.personal_login_forget).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RedLoginActivity.this, RecoverPasswordActivity.class);
				startActivity(intent);

			}
		});
	}

	/**
	 * 友盟页面统计
	 */
	protected void onResume() {
		// Both analytics libraries get the page start before their resume call, and this runs
		// before super; onPause calls them in reverse order after super.
		MobclickAgent.onPageStart("个人中心-爱红岛登录页");
		com.baidu.mobstat.StatService.onPageStart(this, "个人中心-爱红岛登录页");
		MobclickAgent.onResume(this);
		com.baidu.mobstat.StatService.onResume(this);
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人中心-爱红岛登录页");
		com.baidu.mobstat.StatService.onPageEnd(this, "个人中心-爱红岛登录页");
		MobclickAgent.onPause(this);
		com.baidu.mobstat.StatService.onPause(this);
	}

	protected void onDestroy() {
		super.onDestroy();

	}

	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.login_register:
			// 快速注册
			intent = new Intent(this, RegisterActivity.class);
			startActivityForResult(intent, 120);
			overridePendingTransition(R.anim.enter_left_in, R.anim.enter_out);
			break;
		case R.id.login_login:
			// 爱红岛登录
			login_type = 0;
			if (username.getText().toString().trim().equals("")) {
				StaticMethod.showToast(RedLoginActivity.this, "账号不能为空");
				username.requestFocus();
				username.startAnimation(shake);
			} else if (password.getText().toString().trim().equals("")) {
				StaticMethod.showToast(RedLoginActivity.this, "密码不能为空");
				password.requestFocus();
				password.startAnimation(shake);
			} else {
				// The trimmed text is passed on; login hashes the password itself for the game
				// centre and preferences.
				login(0, username.getText().toString().trim(), password.getText().toString().trim());

			}
			break;
		case R.id.login_sina:
			// 新浪登录
			if (!pressed) {
				pressed = true;
				login_type = 1;
				if (SystemUtil.checkNetworkConnectionState(this)) {
					doOauth(SHARE_MEDIA.SINA);
				} else {
					pressed = false;
					StaticMethod.showToastShort(this, "网络不可用，不能进行微博认证");
				}
			}
			break;
		case R.id.login_renren:
			// 人人登录
			login_type = 3;
			if (SystemUtil.checkNetworkConnectionState(this)) {
				doOauth(SHARE_MEDIA.RENREN);
			} else {
				StaticMethod.showToastShort(this, "网络不可用，不能进行微博认证");
			}
			break;
		case R.id.login_qq:
			// QQ登录
			login_type = 2;
			if (SystemUtil.checkNetworkConnectionState(this)) {
				doOauth(SHARE_MEDIA.TENCENT);
			} else {
				StaticMethod.showToastShort(this, "网络不可用，不能进行微博认证");
			}
			break;
		case R.id.login_recommand:
			// 推荐人
			intent = new Intent(this, RecommendPersonActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 快速注册
		if (requestCode == 120) {
			if (resultCode == RESULT_OK) {
				if(data!=null&&data.getBooleanExtra("isRegist", false)) {
					setResult(900);
					finish();
				}
			} else
				login_type = 0;
		}
		// 手机绑定界面
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				handler.sendEmptyMessage(4);
			} else {
				Constant.userId = 0;
				Constant.loginType = -1;
				Constant.userName = "";
				Constant.MOVIE_MUID = "";
				Constant.userPhoneNum = "";

				// A local lookup that hides the userInfo field; it returns the same preferences
				// through StaticMethod.
				SharedPreferences userInfo = StaticMethod.getSharedPreferences(this);
				SharedPreferences.Editor editor = userInfo.edit();
				editor.putInt("userId", 0);
				editor.putString("userName", "");
				editor.putString("moviemuid", "");
				editor.putString("gameCenterUserName", "");
				editor.putString("gameCenterPassword", "");
				editor.putString("gameCenterToken","");
				editor.commit();
				StaticMethod.showToast(this, "登陆失败");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 自动更新登录
	 * 
	 * @param type
	 */
	private void autoLogin(int type) {
		// The OAuth token is passed as both username and password; types other than 1 to 3 only
		// set login_type and send no request.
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
	 * 登录
	 * 
	 * @param type
	 * @param username
	 * @param password
	 */
	private void login(final int type, final String username, final String password) {
		// The game centre gets, and the preferences keep, only the password's MD5.
		String passwordMd5 = MD5HashUtil.hashCode(password.trim());
		// Reports the login to StatisticsUtils before the network call, whatever the later
		// outcome.
		StatisticsUtils.getInstance().userLogin(this, username, passwordMd5);
		SharedPreferences.Editor editor = userInfo.edit();
		editor.putString("gameCenterUserName", username);
		editor.putString("gameCenterPassword", passwordMd5);
		editor.commit();
		// Shown on the UI thread before the worker starts, so the worker's MSG_CLOSE_DIALOG always
		// finds a dialog.
		progressDialog = StaticMethod.createProgressDialog(this, "正在为您登录，请稍候...");
		progressDialog.show();
		new Thread() {
			public void run() {
				BaseDataModel<PersonalInfo> persinlaInfo;
				Constant.loginType = type;
				persinlaInfo = RestService.login(username, password);
				// Sent before the result is read, so the dialog closes in every branch below.
				handler.sendEmptyMessage(MSG_CLOSE_DIALOG);
				if (persinlaInfo != null) {
					backInfo = persinlaInfo.getErrorMsg();
					// Success needs code "0" and an empty error message; code "0" with a message
					// shows that message as an error.
					if (persinlaInfo.getErrorCode().equals("0")) {
						if (TextUtils.isEmpty(backInfo)) {
							SharedPreferences.Editor editor = userInfo.edit();
							Constant.userId = Integer.parseInt(persinlaInfo.getData().getUid());
							Constant.userName = persinlaInfo.getData().getUname();
							Constant.userSex = persinlaInfo.getData().getGender();
							editor.putInt("userId", Constant.userId);
							editor.putString("userName", Constant.userName);
							editor.putInt("userSex", Constant.userSex);

							editor.commit();
							// Runs synchronously on this worker thread, so the settings download
							// and database rewrite finish before the success message or the
							// binding screen.
							downloadSetting();
							// Typed logins finish at once; third-party logins must first pass
							// PersonalMobileBundActivity under request code 100.
							if (type == 0) {
								handler.sendEmptyMessage(MSG_MESSAGE_YES);
							} else {
								Intent intent = new Intent(RedLoginActivity.this,
										PersonalMobileBundActivity.class);
								startActivityForResult(intent, 100);
							}
						} else {
							handler.sendEmptyMessage(MSG_DATA_ERROR);
						}
					} else if (persinlaInfo.getErrorCode().equals("1")) {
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
				// 注册推送
				PushMessageReceiver.register(Constant.baidu_appid, Constant.baidu_channelid, Constant.baidu_userid, "" + Constant.userId);
			}
		}.start();
	}

	/**
	 * 第三方登录，与后台验证账号是否注册
	 * 
	 * @param type
	 */
	private void weiBORegister(int type) {
		// Picks the token and second argument for the platform; types other than 1 to 3 do
		// nothing, so no message reaches handler.
		switch (type) {
		case 1:
			register(1, Constant.sinaToken, Constant.sinaUserId);
			break;
		case 2:
			// QQ登录没有密码，密码填写为“0”
			register(2, Constant.qqToken, "0");
			break;
		case 3:
			register(3, Constant.renrenToken, "0");
			break;
		}
	}

	/**
	 * 第三方注册
	 * 
	 * @param type
	 *            类型 1新浪 2QQ 3人人
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 */
	private void register(int type, String username, String password) {
		// Runs on login's worker thread. The token and the type number as text are sent; success
		// needs code "0" and an empty message, and it posts MSG_MESSAGE_YES directly, skipping the
		// binding screen and downloadSetting.
		BaseDataModel<PersonalInfo> model = RestService.registerByToken(username, type + "", "");
		if (model != null) {
			backInfo = model.getErrorMsg();
			if (model.getErrorCode().equals("0") && TextUtils.isEmpty(backInfo)) {
				SharedPreferences.Editor editor = userInfo.edit();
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

	/**
	 * 登录的时候，自动下载保存每个用户的默认设置
	 */
	private void downloadSetting() {
		// Holds the response body, not a URL; if the request throws, it stays "", new
		// JSONObject("") throws JSONException, and the catch below leaves the settings untouched.
		String url = "";
		try {
			url = HttpClientUtil.executeGet(Constant.URL + "?method=GetRoadset&appVersion="
					+ Constant.appVersion + "&userId=" + Constant.userId, null);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			JSONObject all = new JSONObject(url);
			// Only errorCode 0 changes anything.
			int error = all.getInt("errorCode");
			if (error == 0) {
				JSONObject data = all.getJSONObject("str");
				String keywords_str = data.getString("roadKeyword");
				String points_str = data.getString("roadAnchor");
				String lines_str = data.getString("roadRoute");
				int scope_str = data.getInt("roadScope");
				JSONArray keywords = new JSONArray();
				JSONArray points = new JSONArray();
				JSONArray lines = new JSONArray();
				// A null or empty field keeps an empty array, so updateSetting still clears that
				// table but inserts nothing.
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
				// Only the value 1 turns a layer on; any other number stores false.
				editor.putBoolean("keyword_on", data.getInt("roadKeywordShow") == 1);
				editor.putBoolean("point_on", data.getInt("roadAnchorShow") == 1);
				editor.putBoolean("line_on", data.getInt("roadRouteShow") == 1);

				// 4 is the fallback when roadScope matches no entry; a scope equal to the third
				// entry stores 2.
				int j = 4;
				for (int i = 0; i < mRangeArray.length; i++) {
					if (scope_str == Integer.parseInt(mRangeArray[i])) {
						j = i;
						break;
					}
				}
				editor.putInt("road_distance", j);
				editor.commit();
				// Preferences are committed first, so they are saved even if the database rewrite
				// then throws.
				updateSetting(keywords, points, lines);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新道路数据
	 * 
	 * @param keywords
	 *            关键字
	 * @param points
	 *            锚点
	 * @param lines
	 *            路线
	 */
	private void updateSetting(JSONArray keywords, JSONArray points, JSONArray lines) {
		// The tables are created if missing, emptied, then refilled inside one transaction, so the
		// server data replaces local rows wholesale.
		DatabaseHelper databaseHelper = new DatabaseHelper(this);
		SQLiteDatabase database = databaseHelper.getReadableDatabase();
		database.beginTransaction();

		String CONTACT_TABLE_RCOD = "CREATE TABLE IF NOT EXISTS ROAD_KEYWORD "
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,"
				+ "is_show INTEGER DEFAULT 0," + "keyword text)";
		String CONTACT_TABLE_RCOD1 = "CREATE TABLE IF NOT EXISTS ROAD_POINT "
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,"
				+ "longitude REAL DEFAULT 0," + "latitude REAL DEFAULT 0," + "describe text,"
				+ "is_show INTEGER DEFAULT 0," + "list_id INTEGER DEFAULT 0," + "range INTEGER DEFAULT 0)";
		String CONTACT_TABLE_RCOD2 = "CREATE TABLE IF NOT EXISTS ROAD_LINE "
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,"
				+ "is_show INTEGER DEFAULT 0,"
				+ " list_id INTEGER DEFAULT 0,"
				+ "title text,"
				+ " describe text," + " line text)";
		database.execSQL(CONTACT_TABLE_RCOD); // 表不存在时创建
		database.execSQL(CONTACT_TABLE_RCOD1); // 表不存在时创建
		database.execSQL(CONTACT_TABLE_RCOD2); // 表不存在时创建

		database.execSQL("delete from ROAD_KEYWORD");
		database.execSQL("delete from ROAD_POINT");
		database.execSQL("delete from ROAD_LINE");

		for (int i = 0; i < keywords.length(); i++) {
			ContentValues values = new ContentValues();
			// A bad entry throws JSONException, is skipped, and the remaining rows are still
			// inserted and committed.
			try {
				// Flips the flag: show 0 stores is_show 1 and show 1 stores is_show 0.
				values.put("is_show", (keywords.getJSONObject(i).getInt("show") + 1) % 2);
				values.put("keyword", keywords.getJSONObject(i).getString("word"));
				database.insert("ROAD_KEYWORD", null, values);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		for (int i = 0; i < points.length(); i++) {
			ContentValues values = new ContentValues();
			try {
				values.put("is_show", (points.getJSONObject(i).getInt("show") + 1) % 2);
				// pos holds "longitude,latitude"; "1.5,2.5" stores longitude "1.5" and latitude
				// "2.5".
				values.put("longitude", points.getJSONObject(i).getString("pos").split(",")[0]);
				values.put("latitude", points.getJSONObject(i).getString("pos").split(",")[1]);
				values.put("describe", points.getJSONObject(i).getString("name"));
				values.put("range", points.getJSONObject(i).getString("scope"));
				database.insert("ROAD_POINT", null, values);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		for (int i = 0; i < lines.length(); i++) {
			ContentValues values = new ContentValues();
			try {
				values.put("is_show", (lines.getJSONObject(i).getInt("show") + 1) % 2);
				values.put("title", lines.getJSONObject(i).getString("name"));
				JSONArray point_list = new JSONArray();
				// Each route point string becomes an object with longitude, latitude and the
				// current time, and the column stores the text of the whole array.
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
				values.put("line", point_list + "");
				database.insert("ROAD_LINE", null, values);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		// Marking success before endTransaction commits the deletes and inserts together; an
		// uncaught exception before this point skips the commit.
		database.setTransactionSuccessful();
		database.endTransaction();
		database.close();
		databaseHelper.close();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes with the same exit animation as a successful login and consumes the key;
		// with no setResult here, the caller gets RESULT_CANCELED unless a result was set earlier.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.back_in, R.anim.back_left_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 授权。如果授权成功，则获取用户信息</br>
	 * 
	 * @param testMedia
	 */
	private void doOauth(SHARE_MEDIA testMedia) {
		// On completion the access_key token from the bundle goes to the platform's Constant field
		// (Sina also keeps access_secret), then autoLogin starts the server login.
		mController.doOauthVerify(RedLoginActivity.this, testMedia, new SocializeListeners.UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				// Clearing the flag lets the Sina button start a new attempt.
				pressed = false;
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				if (platform == SHARE_MEDIA.SINA) {
					// 获取授权新浪微博新浪token
					Constant.sinaToken = value.getString("access_key");
					Constant.sinaSecret = value.getString("access_secret");
					autoLogin(1);
				} else if (platform == SHARE_MEDIA.TENCENT) {
					// 获取授权QQtoken
					Constant.qqToken = value.getString("access_key");
					autoLogin(2);
				} else if (platform == SHARE_MEDIA.RENREN) {
					// 获取授权人人token
					Constant.renrenToken = value.getString("access_key");
					autoLogin(3);
				}

			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				pressed = false;
			}

		});
	}

}
