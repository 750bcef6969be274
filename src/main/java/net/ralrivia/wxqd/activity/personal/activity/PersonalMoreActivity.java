/*
 * Settings screen that stores the push-notification switch, shows an unread-mail badge and a
 * first-visit dot, and routes each tapped row through one click handler. The handler opens
 * sub-pages, clears offline news, shares the app, checks for updates or logs the user out. Logout
 * resets the shared login fields in Constant, the stored preferences, cookies, a notification and
 * the road tables. update() stores the download URL in downUrl. DataReceiver, which is registered
 * only between onResume and onPause, later reads downUrl to start the download dialog.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.down.DownRestService;
import net.ralrivia.wxqd.activity.down.UpdateManager;
import net.ralrivia.wxqd.activity.down.UpdateTipsDialog;
import net.ralrivia.wxqd.activity.mainPage.newmain.MainConfigModel;
import net.ralrivia.wxqd.activity.personInfo.PersonInfoEmailActivity;
import net.ralrivia.wxqd.activity.setting.AboutPageActivity;
import net.ralrivia.wxqd.activity.setting.PifuUesrTagCache;
import net.ralrivia.wxqd.activity.setting.SettingBoundWeiboActivity;
import net.ralrivia.wxqd.activity.setting.SettingFeedbackActivity;
import net.ralrivia.wxqd.activity.setting.SettingHelpActivity;
import net.ralrivia.wxqd.activity.setting.SettingQuestionActivity;
import net.ralrivia.wxqd.activity.subway.util.JSONUtils;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DatabaseHelper;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.SharedprefUtil;
import net.ralrivia.wxqd.activity.util.SlipButton;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.util.SystemUtil;
import net.ralrivia.wxqd.activity.util.share.um.UMShareUtil;

/**
 * 设置页面
 */
public class PersonalMoreActivity extends BaseActivity implements View.OnClickListener {
	
	//推送开启以及关闭
	public static final int PUSH_ON = 1;
	public static final int PUSH_OFF = 0;
	//推送按钮
	private SlipButton sb;
	/**
	 * Unread-mail badge; it becomes visible only when Constant.unReadNum holds a non-zero count.
	 */
	TextView point;
	private TextView changeTextView;
	/**
	 * Created in findView and used only by the logout branch, which deletes the road tables and
	 * then closes this helper.
	 */
	private DatabaseHelper databaseHelper;
	/**
	 * Created once in onCreate, registered in onResume and unregistered in onPause, so it receives
	 * broadcasts only while this screen is in the foreground.
	 */
	private DataReceiver dataReceiver;
	/**
	 * Set by update() only when the server reports that an update is needed. It stays null until
	 * then, and DataReceiver passes whatever it holds to UpdateManager.
	 */
	private String downUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.personal_more);
		setTitle("设置");
		//广播
		dataReceiver = new DataReceiver();
		//添加到list集合便于管理所有的activity用于最后退出程序
		Constant.activityList.add(this);
		// findView must run after setInitLayout, because every lookup in it is by view id inside
		// the inflated layout.
		findView();
	}
	
	//暂停
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Unregistering here pairs with the registration in onResume, so each foreground period
		// holds exactly one registration.
		StatService.onPause(this);
		//解除广播
		unregisterReceiver(dataReceiver);
	}

	/**
	 * Reads the stored settings into the views, then attaches this activity as the click listener
	 * for every row, so all taps arrive in onClick.
	 */
	private void findView() {
		// 查找推送开关
		sb = (SlipButton) findViewById(R.id.sb_push_split);
		SharedPreferences settings = getSharedPreferences("push_info",
				Context.MODE_PRIVATE);
		boolean isOpen = settings.getBoolean("SETTINGS_NOTIFICATION_ENABLED",
				true);
		// The listener ignores checkState and flips the stored flag instead. A stored true (or no
		// value yet, which defaults to true) is written as false and the switch is set off, so the
		// preference and the switch stay in step.
		sb.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean checkState) {
				SharedPreferences share = getSharedPreferences("push_info",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = share.edit();
				boolean isOpen = share.getBoolean("SETTINGS_NOTIFICATION_ENABLED", true);
				edit.putBoolean("SETTINGS_NOTIFICATION_ENABLED", !isOpen);
				edit.commit();
				sb.setCheck(!isOpen);
			}
		});
		// The switch starts from the stored flag, which is on when the preference has never been
		// written.
		sb.setCheck(isOpen);
		// 设置view
		RelativeLayout flowControlLayout = (RelativeLayout) findViewById(R.id.setting_flow_control);
		RelativeLayout helpLayout = (RelativeLayout) findViewById(R.id.setting_help);
		RelativeLayout questionLayout = (RelativeLayout) findViewById(R.id.setting_questin_and_answer);
		RelativeLayout feedbackLayout = (RelativeLayout) findViewById(R.id.setting_feedback);
		RelativeLayout recommend = (RelativeLayout) findViewById(R.id.setting_recommend);
		RelativeLayout messageLayout = (RelativeLayout) findViewById(R.id.setting_message);
		RelativeLayout upgradeLayout = (RelativeLayout) findViewById(R.id.setting_upgrade);
		RelativeLayout aboutLayout = (RelativeLayout) findViewById(R.id.setting_about);
		RelativeLayout changeViewLayout = (RelativeLayout) findViewById(R.id.setting_change_view_rel);
		ImageView imageView = (ImageView) findViewById(R.id.personal_setting_recommend_tip);
		// 未读邮箱显示
		point = (TextView) findViewById(R.id.point);
		// 检测未读邮箱
		if (!TextUtils.isEmpty(Constant.unReadNum)) {
			// unReadNum must be a decimal integer string. For example, "3" shows "3", "12" shows
			// "···" because only one digit fits, and "0" leaves the badge hidden.
			int num = Integer.valueOf(Constant.unReadNum);
			if (num != 0) {
				point.setVisibility(View.VISIBLE);
				if (num > 9) {
					point.setText("···");
				} else {
					point.setText(Constant.unReadNum);
				}
			}
		}
		// 一键阅读感兴趣的文章的小圆点
		if (SharedprefUtil.getBoolean(this,
				"personal_settings_news_first_start", true)) {
			// The dot stays visible until the recommend row is tapped, because that branch of
			// onClick saves false under the same key.
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
		}
		// 皮肤
		changeTextView = (TextView) findViewById(R.id.setting_change_view_name);
		databaseHelper = new DatabaseHelper(this);

		PifuUesrTagCache cahce = new PifuUesrTagCache(this);
		// The skin name is replaced only when the cache reports 1. Otherwise the text from the
		// layout stays as it is.
		if (cahce.isCache() == 1) {
			changeTextView.setText(new StringBuilder().append(cahce.querrByName("1")).toString());
		}
		findViewById(R.id.setting_change_view_mail).setOnClickListener(this);
		findViewById(R.id.setting_other_bind).setOnClickListener(this);
		flowControlLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		questionLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		upgradeLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		changeViewLayout.setOnClickListener(this);
		recommend.setOnClickListener(this);
		findViewById(R.id.setting_my_account_logout).setOnClickListener(this);
	}

	// 退出通知推送
	private void logoutNotifyPushServer(final int uid) {
		// The unbind request is posted on a new thread because it makes a blocking network call.
		// It sends the stored push user id together with the uid captured at call time, and it
		// does not act on the response.
		new Thread() {
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id", Constant.baidu_userid);
				map.put("uid", uid + "");
				Log.e("uid  ========== ", uid + "");

				String backData = "";
				try {
					backData = HttpClientUtil.executePost(Constant.IP
							+ "mcenter/push/cancelbind", map);
				} catch (IOException e) {
					e.printStackTrace();
				}

				// backData stays empty when the POST throws, so the thread simply ends.
				if (backData.equals("")) {
					return;
				}

			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_change_view_rel:
			Intent intent = new Intent(this, SetingChangItemImageActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.enter_left_in, R.anim.enter_out);
			break;
		case R.id.setting_change_view_mail:
			if (SystemUtil.checkNetworkConnectionState(this)) {
				// A userId of 0 means nobody is logged in. The logout branch below sets it back to
				// 0.
				if (0 != Constant.userId) {
					startActivity(new Intent(this, PersonInfoEmailActivity.class));
				} else {
					StaticMethod.showToast(this, "登录后才能查看您的邮件");
					startActivity(new Intent(this, LoginActivity.class));
					overridePendingTransition(R.anim.enter_left_in,
							R.anim.enter_out);
				}
			} else {
				StaticMethod.showToast(this, "网络连接失败，请检查网络");
			}
			break;
		case R.id.setting_flow_control:
			// 清除离线缓存的新闻内容
			DatabaseHelper databaseHelper = new DatabaseHelper(this);
			SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
			Cursor cursor = sqLiteDatabase.rawQuery(
					"SELECT news_title FROM news_title_sztv WHERE offline=0", null);
			// The count is checked before asking, so with no matching rows the user sees only a
			// toast and no dialog.
			if (cursor.getCount() > 0) {
				cursor.close();
				AlertDialog.Builder builderOffline = new AlertDialog.Builder(this);
				builderOffline.setTitle("提醒");
				builderOffline.setMessage("您确定要清除离线新闻内容吗?");
				builderOffline.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The outer database is closed as soon as the dialog has been
								// shown, so the confirm handler opens its own connection from the
								// same helper.
								SQLiteDatabase sql = databaseHelper
										.getReadableDatabase();
								sql.execSQL("DELETE FROM news_title_sztv WHERE offline=0");
								// Only article bodies with favorite=0 are deleted, so favourites
								// survive the clean-up.
								sql.execSQL("DELETE FROM news_context_sztv WHERE favorite=0");
								StaticMethod.showToast(
										PersonalMoreActivity.this, "清除完成");
								if (sql.isOpen()) {
									sql.close();
								}
							}
						});
				builderOffline.setNegativeButton("取消", null);
				builderOffline.show();
			} else {
				StaticMethod.showToast(this, "暂时没有离线新闻数据了");
			}
			// These close calls run whether or not the dialog was shown. The confirm handler does
			// not depend on the outer connection.
			cursor.close();
			sqLiteDatabase.close();
			break;
		case R.id.setting_help:
			Intent helpIntent = new Intent(this, SettingHelpActivity.class);
			startActivity(helpIntent);
			overridePendingTransition(R.anim.enter_left_in, R.anim.enter_out);
			break;
		case R.id.setting_questin_and_answer:
			Intent questionIntent = new Intent(this,
					SettingQuestionActivity.class);
			startActivity(questionIntent);
			overridePendingTransition(R.anim.enter_left_in, R.anim.enter_out);
			break;
		case R.id.setting_message:
			UMShareUtil.getInstance().share(
					"快来下载爱青岛——青岛第一手机APP", this,
					Constant.SERVER + "share.example/",
					"看直播、查违章、看路况、查公交、买影票……爱青岛，青岛本地最赞的手机APP，快来下载体验吧！",
					UMShareUtil.ShareType.Other);

			break;
		case R.id.setting_other_bind:
			startActivity(new Intent(PersonalMoreActivity.this,
					SettingBoundWeiboActivity.class));
			overridePendingTransition(R.anim.enter_left_in, R.anim.enter_out);
			break;
		case R.id.setting_recommend:
			// Saving false hides the dot the next time findView runs. Nothing refreshes the
			// current view.
			SharedprefUtil.save(this,
					"personal_settings_news_first_start", false);
			startActivity(new Intent(this, PersonalRecommendReadActivity.class));
			overridePendingTransition(R.anim.enter_left_in, R.anim.enter_out);
			break;
		case R.id.setting_feedback:
			Intent feedbackIntent = new Intent(this,
					SettingFeedbackActivity.class);
			startActivity(feedbackIntent);
			overridePendingTransition(R.anim.enter_left_in, R.anim.enter_out);
			break;
		case R.id.setting_upgrade:
			//检测更新
			update();
			break;
		case R.id.setting_about:
			startActivity(new Intent(this, AboutPageActivity.class));
			break;
		case R.id.setting_my_account_logout:
			Log.e("Constant.userId  ========== ", Constant.userId + "");
			// The push server is unbound first, while Constant.userId still holds the logged-in
			// id. The id is reset to 0 further down.
			logoutNotifyPushServer(Constant.userId);
			// 退出登录时清空cookie信息
			clearCookie();
			((NotificationManager) this
					.getSystemService(NOTIFICATION_SERVICE))
					.cancel(99);
			SharedPreferences settings = StaticMethod
					.getSharedPreferences(PersonalMoreActivity.this);
			SharedPreferences.Editor editor = settings.edit();
			// loginType 1, 2 and 3 select the third-party account whose tokens are erased, and the
			// same number indexes boundWeibo. Type 0 skips this block.
			if (Constant.loginType != 0) {
				if (2 == Constant.loginType) {
					Constant.boundWeibo[2] = false;
					Constant.qqToken = "";
					editor.putString("qqToken", "");
					editor.putString("qqTokenSecret", "");
					editor.commit();
				} else if (3 == Constant.loginType) {
					Constant.boundWeibo[3] = false;
					Constant.renrenToken = "";
					editor.putString("renrenToken", "");
					editor.putString("renrenTokenSecret", "");
					editor.commit();
				} else if (1 == Constant.loginType) {
					Constant.boundWeibo[1] = false;
					// The per-account user-name key is built from sinaToken, so it must be written
					// before sinaToken is cleared on the next line.
					editor.putString("sinaUserName" + Constant.sinaToken, "");
					Constant.sinaToken = "";
					Constant.sinaUserName = "";
					editor.putString("sinaToken", "");
					editor.putString("sinaTokenSecret", "");
					editor.commit();
				}
			}
			// The in-memory fields are reset first, and the persisted copies below are then
			// written from those reset values (userId 0, login_type -1).
			Constant.loginType = -1;
			Constant.userId = 0;
			Constant.userName = "";
			Constant.password = "";
			Constant.unReadNum = "";
			Constant.userPhoneNum = "";
			editor.putInt("userId", Constant.userId);
			editor.putInt("login_type", -1);
			editor.putString("userName", "");
			editor.putString("password", "");
			editor.putString("phoneNum", "");
			// 如果退出了，那么将查询的坐车默认距离设置为原始10000米，然后在进行save操作
			editor.putInt("road_distance", 10000);
			editor.commit();
			// delete with a null where clause removes every row in these tables but keeps the
			// tables themselves.
			SQLiteDatabase sql = this.databaseHelper.getReadableDatabase();
			sql.delete("ROAD_KEYWORD", null, null);
			sql.delete("ROAD_POINT", null, null);
			sql.delete("ROAD_LINE", null, null);
			sql.close();
			// This closes the helper that findView created. The flow-control branch uses its own
			// local helper instead.
			this.databaseHelper.close();
			break;
		}
	}
	/**
	 * Runs on the caller's thread. It parses the config text from DownRestService and compares
	 * need_update with "1". Any other value shows the up-to-date toast, and a parse failure or a
	 * null field ends in the catch block with nothing shown.
	 */
	private void update() {
		// 检查更新
				final String json = DownRestService.getIntroText(this);
				try {
					MainConfigModel configModel = JSONUtils.fromJson(json,
							new TypeToken<MainConfigModel>() {
							});
					if (configModel.getDataList().getNeed_update().equals("1")) {
						downUrl = configModel.getDataList().getVersion()
								.getAndr_url();
						String introduction = configModel.getDataList()
								.getVersion().getDescription();
						int platform = Integer.parseInt(configModel
								.getDataList().getVersion().getPlatform());
						int update_level = -1;

						// The dialog is shown only for platform 0 or 1. For any other platform
						// nothing is shown, although downUrl has already been set.
						if (platform == 0 || platform == 1) {
							String temp_update_level = configModel.getDataList()
									.getVersion().getForced_update();
							// update_level stays -1 when forced_update is empty. A value of "1",
							// for example, passes 1 to the dialog.
							if (!TextUtils.isEmpty(temp_update_level)) {
								update_level = Integer
										.valueOf(temp_update_level);
							}
							
							UpdateTipsDialog dialog = new UpdateTipsDialog(this, introduction,
									update_level);
							dialog.show();
						}
					} else {
						StaticMethod.showToast(this, "当前版本为最新版本");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
	}
	
	/**
	 * 退出登录时，清空cookie
	 */
	private void clearCookie() {
		// removeAllCookie clears every WebView cookie in the app, not only the ones this screen
		// uses.
		CookieManager cookieManager = CookieManager.getInstance();
		// 移除所有的Cookie
		cookieManager.removeAllCookie();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = UMShareUtil.getInstance().getSocialService()
				.getConfig().getSsoHandler(requestCode);
		// getSsoHandler returns null for request codes that did not come from an SSO login, and
		// those results are ignored here.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onResume() {
		// Registration happens on every resume, to match the unregister call in onPause.
		IntentFilter dataIntentFilter = new IntentFilter();
		dataIntentFilter.addAction("UPDOWNLBROADCAST");
		registerReceiver(dataReceiver, dataIntentFilter);
		StatService.onResume(this);
		super.onResume();
	}
	
	/**
	 * Starts the download only for the UPDOWNLBROADCAST action with STUS equal to "更新", using the
	 * downUrl that update() stored. The STUS extra must be present for the comparison to run.
	 */
	private class DataReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("UPDOWNLBROADCAST")) {
				String stus = intent.getStringExtra("STUS");
				if (stus.equals("更新")) {
					UpdateManager updateManager = new UpdateManager(PersonalMoreActivity.this,"",downUrl);
					updateManager.showDownloadDialog();
				}
			}
		}
	}
}
