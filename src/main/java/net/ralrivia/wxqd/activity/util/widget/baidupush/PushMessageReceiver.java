/*
 * Receives push-service broadcasts and turns them into status-bar notifications or server reports.
 * A MESSAGE broadcast is parsed as JSON. Type "1" with a custom_content object, or type "2009",
 * goes to newsNotification, which reports receipt through pushCallback, builds an Intent for the
 * matching screen and posts a RemoteViews notification keyed by the news id. A RECEIVE broadcast
 * goes to doGetInfo, which on a successful bind stores the ids in Constant and in the push_info
 * preferences, then posts them through register. Network calls always run on a new thread, and the
 * countdown path shares rv, notification, pendingIntent and m_NotificationManager with the
 * handler, so initViewNotification must set them before the first tick.
 */
package net.ralrivia.wxqd.activity.util.widget.baidupush;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.news.NewNewsContentActivity;
import net.ralrivia.wxqd.activity.news.NewsSubjectDetailActivity;
import net.ralrivia.wxqd.activity.news.model.SubjectModel;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.HttpConnUtil;
import net.ralrivia.wxqd.activity.violation.activity.ViolationSearchActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度云推送消息处理receiver：处理透传消息并显示通知，处理绑定结果并上报服务器。
 */
public class PushMessageReceiver extends BroadcastReceiver {
	/** TAG to Log */
	public static final String TAG = PushMessageReceiver.class.getSimpleName();

	/**
	 * Layout of the most recent notification; reassigned by initViewNotification and
	 * newsNotification and read back by the handler on every countdown tick.
	 */
	private RemoteViews rv = null;
	// 通知类Notification,此类继承自Object类
	private Notification notification = null;
	// 通知管理类
	private NotificationManager m_NotificationManager = null;
	// 延迟启动意图
	private PendingIntent pendingIntent = null;
	/**
	 * Target of the next PendingIntent; newsNotification assigns it per news type, while
	 * initViewNotification uses whatever it holds at call time.
	 */
	private Intent intent = null;
	/**
	 * Read only by the handler's final branch to look up the NotificationManager that cancels
	 * notification 0.
	 */
	private Context mContext = null;
	/**
	 * Drives a once-per-second countdown on notification id 0: message 1 reposts itself one second
	 * later while the order is not cancelled and Constant.CONNECTOUTTIME is positive.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Example: with CONNECTOUTTIME at 3, the ticks show 3, 2, 1 because of the
				// post-decrement, then the fourth message finds 0 and takes the else branch.
				if (!Constant.ORDERCANCLEOK && Constant.CONNECTOUTTIME > 0) {
					// Only the first message comes from initViewNotification; every later tick is
					// queued here, so skipping this stops the countdown.
					Message message = handler.obtainMessage(1);
					handler.sendMessageDelayed(message, 1 * 1000);
					rv.setTextViewText(R.id.tv_count_time, "倒计时"
							+ Constant.CONNECTOUTTIME--);
					// Re-posting under the same id 0 replaces the previous countdown text in place
					// instead of stacking notifications.
					notification.contentView = rv;
					notification.contentIntent = pendingIntent;
					m_NotificationManager.notify(0, notification);
				} else {

					// ORDERCANCLEOK alone chooses the final text; either way CONNECTOUTTIME is
					// then forced to 0.
					if (Constant.ORDERCANCLEOK)
						rv.setTextViewText(R.id.tv_count_time, "此订单完成.");
					else
						rv.setTextViewText(R.id.tv_count_time, "倒计时结束.");
					notification = new Notification(R.drawable.icon, "处理订单完成",
							System.currentTimeMillis());
					Constant.CONNECTOUTTIME = 0;
					notification.contentView = rv;
					notification.contentIntent = pendingIntent;
					// The final state is posted and then cancelled at once through a freshly
					// obtained manager, so notification 0 disappears.
					m_NotificationManager.notify(0, notification);
					NotificationManager nm = (NotificationManager) mContext
							.getSystemService(Context.NOTIFICATION_SERVICE);
					nm.cancel(0);
					handler = null;
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	// 初始化通知变量
	private void initViewNotification(Context context, String driver_name,
			String dirver_mobile, String driver_taxi) {

		// Shows driver name, mobile and plate on notification id 0 and starts the handler
		// countdown one second later; the PendingIntent uses request code 0 and flags 0.
		String tickerText = "爱兰州打车...";// 通知类上显示的滚动文字提示
		long when = System.currentTimeMillis();// 当前系统时间
		m_NotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.icon, tickerText, when);
		pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		notification.contentIntent = pendingIntent;

		rv = new RemoteViews(context.getPackageName(), R.layout.noti_layout);

		// ********************************信息显示开始*****************************

		rv.setTextViewText(R.id.tv_driver_name, "司机姓名:" + driver_name);
		rv.setTextViewText(R.id.tv_dirver_mobile, "司机号码:" + dirver_mobile);
		rv.setTextViewText(R.id.tv_driver_taxi, "司机车牌:" + driver_taxi);
		// ********************************信息显示结束*****************************
		notification.contentView = rv;
		m_NotificationManager.notify(0, notification);

		// First message 1; from here the handler reschedules itself.
		Message message = handler.obtainMessage(1);
		handler.sendMessageDelayed(message, 1 * 1000);
	}

	/**
	 * Style codes for newsNotification, each selecting one bpush_identity layout; any other value
	 * drops the notification.
	 */
	public static final int BLACKCHRACTER_WHITEBACKGROUND = 1;
	public static final int WHITECHRACTER_BLACKBACKGROUND = 2;
	public static final int WHITECHRACTER_BLUEBACKGROUND = 3;
	public static final int WHITECHRACTER_REDBACKGROUND = 4;
	/**
	 * Type codes compared with newstype: 1 and 4 arrive in custom_content.news_type, while 2009
	 * comes from message_type itself.
	 */
	public static final int NEWS_MEDIA = (1);
	public static final int WEIZHANG = (2009);
	public static final int NEWS_COMMON = (4);
	public static final String NEWSID = "20001";
	public static final String TAXIID = "10001";

	static final String action_boot = "android.intent.action.BOOT_COMPLETED";
	AlertDialog.Builder builder;

	private void newsNotification(Context context, int newstype, int style,
			String news_id, String news_Title, String link) {
		// The delivery is reported before newstype is checked, so even unknown types and styles
		// reach pushCallback, always with module "1".
		long when = System.currentTimeMillis();// 当前系统时间
		m_NotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.icon, news_Title, when);
		Log.e("pushmessage", "pushmessage news_id=" + news_id + "---<<");
		SharedPreferences sharedPreferences_id = context
				.getSharedPreferences("push_info", Context.MODE_PRIVATE);
		// These ids are written by doGetInfo after a successful bind; the defaults are used only
		// while no bind has been stored.
		String userid = sharedPreferences_id.getString("baidu_userid",
				"android1234567890");
		String baidu_channelid = sharedPreferences_id.getString(
				"baidu_channelid", "android0123456789");
		Log.e("---->userid", "userid=" + userid);
		Log.e("---->baidu_channelid", "baidu_channelid=" + baidu_channelid);
		pushCallback(userid, baidu_channelid, 1 + "", newstype + "", news_id
				+ "");
		// Each known type picks a destination screen; an unknown type returns without posting
		// anything.
		if (NEWS_MEDIA == newstype) {
			intent = new Intent(context, NewNewsContentActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.putExtra("newsTitle", news_Title);
			intent.putExtra("linkUrl", link);
			intent.putExtra("contentType", 0);
			intent.putExtra("newsId", news_id);
			intent.putExtra("channelName", "富媒体消息");
		} else if (WEIZHANG == newstype) {
			// This intent is replaced right below: Constant.userId alone decides the target,
			// LoginActivity when it is 0 and ViolationSearchActivity otherwise.
			intent = new Intent(context, NewsSubjectDetailActivity.class);
			if (Constant.userId == 0) {
				intent = new Intent(context, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			} else {
				intent = new Intent(context, ViolationSearchActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			}
		} else if (NEWS_COMMON == newstype) {
			intent = new Intent(context, NewsSubjectDetailActivity.class);
			// Only link and title are set on the model before it is attached as the SubjectModel
			// extra.
			SubjectModel smodel = new SubjectModel();
			smodel.setLink(link);
			smodel.setTitleString(news_Title);
			intent.putExtra("SubjectModel", smodel);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		} else
			return;

		// The numeric news id serves as both request code and notification id, so each item gets
		// its own entry, and a repeat of the same id replaces the earlier one via
		// FLAG_UPDATE_CURRENT. Example: the 2009 path passes "1", so every such push reuses id 1.
		// A non-numeric id throws NumberFormatException here.
		int idi = Integer.parseInt(news_id);
		pendingIntent = PendingIntent.getActivity(context, idi, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		notification.contentIntent = pendingIntent;
		// 点击后自动删掉通知
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// Assigning flags replaces rather than adds, so FLAG_AUTO_CANCEL is the only flag; sound
		// and vibration use system defaults.
		notification.defaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE;
		// An unknown style returns here after the callback was already sent, without notifying.
		if (style == WHITECHRACTER_BLUEBACKGROUND) {
			rv = new RemoteViews(context.getPackageName(),
					R.layout.bpush_identity_blue_layout);
		} else if (style == BLACKCHRACTER_WHITEBACKGROUND) {
			rv = new RemoteViews(context.getPackageName(),
					R.layout.bpush_identity_white_layout);
		} else if (style == WHITECHRACTER_BLACKBACKGROUND) {
			rv = new RemoteViews(context.getPackageName(),
					R.layout.bpush_identity_black_layout);
		} else if (style == WHITECHRACTER_REDBACKGROUND) {
			rv = new RemoteViews(context.getPackageName(),
					R.layout.bpush_identity_red_layout);
		} else {
			return;
		}
		// ********************************信息显示开始*****************************

		rv.setTextViewText(R.id.content, news_Title);
		// The title slot shows the delivery time, e.g. 14:05, and the content slot shows the
		// message title.
		rv.setTextViewText(R.id.title, getNowTime(when) + "");
		// ********************************信息显示结束*****************************
		notification.contentView = rv;
		m_NotificationManager.notify(idi, notification);

	}

	/**
	 * Formats a millisecond timestamp as 24-hour hours and minutes in the default time zone; for
	 * example 9:07 in the evening gives 21:07.
	 */
	public String getNowTime(long nowtime) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Date dt = new Date();
		dt.setTime(nowtime);
		String sb = sdf.format(dt);
		return sb;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only two actions are handled: MESSAGE carries a JSON payload for notifications, and
		// RECEIVE carries results of push-service calls such as bind; any other action is ignored.
		if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.MESSAGE")) {
			String message = intent.getExtras().getString("message");
			Log.e("message", message + "");
			String message_string = "";
			String message_type = "";
			JSONObject tid = null;
			try {
				JSONObject jsonObject = new JSONObject(message);
				// Both key sets are accepted: message_title falls back to message_string and
				// message_module to message_type. If a fallback key is missing too, the
				// JSONException leaves later fields at their defaults, e.g. message_type stays
				// empty and neither branch below runs.
				if (jsonObject.has("message_title"))
					message_string = jsonObject.getString("message_title");
				else
					message_string = jsonObject.getString("message_string");

				if (jsonObject.has("message_module"))
					message_type = jsonObject.getString("message_module");
				else
					message_type = jsonObject.getString("message_type");
				if (jsonObject.has("custom_content")) {
					tid = jsonObject.getJSONObject("custom_content");
				}
				if (jsonObject.has("message_time")) {
					jsonObject.getString("message_time");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Example: custom_content with news_id 57, news_type 4 and style 3 gives a blue-layout
			// notification with id 57 that opens NewsSubjectDetailActivity.
			if ("1".equals(message_type) && tid != null) {// newsMedia
				String news_id = "";
				String news_type = "";
				String style = "";
				String link = "";
				// A missing key stops the reads at that point and leaves later values empty, which
				// the check below rejects; only a missing link passes, as an empty string.
				try {
					news_id = tid.getString("news_id");
					news_type = tid.getString("news_type");
					style = tid.getString("style");
					link = tid.getString("link");
					Log.e("pushmessage", news_id + "");
					Log.e("pushmessage", news_type + "");
					Log.e("pushmessage", style + "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				SharedPreferences sharedPreferences_push = context
						.getSharedPreferences("push_info", Context.MODE_PRIVATE);
				// Defaults to true, so notifications show until the setting is explicitly stored
				// as false.
				boolean xsts = sharedPreferences_push.getBoolean(
						"SETTINGS_NOTIFICATION_ENABLED", true);
				if (TextUtils.isEmpty(news_id) || TextUtils.isEmpty(news_type)
						|| TextUtils.isEmpty(style) || !xsts)
					return;
				this.newsNotification(context, Integer.parseInt(news_type),
						Integer.parseInt(style), news_id, message_string, link);
			}
			Log.d("message_type---->", message_type);

			// Type 2009 needs no custom_content: it always uses style 1 (white layout) and id "1",
			// and it does not consult SETTINGS_NOTIFICATION_ENABLED.
			if ("2009".equals(message_type)) {
				this.newsNotification(context, Integer.parseInt(message_type), 1,
						"1", message_string, "");
			}
		} else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.RECEIVE")) {

			// 用户登录绑定后的处理
			String method = intent.getStringExtra("method");
			// Read as an int under error_msg; 0 when absent, which doGetInfo treats as success.
			int errorCode = intent.getIntExtra("error_msg", 0);
			// The bytes are decoded with the platform default charset.
			String content = new String(
					intent.getByteArrayExtra("content"));

			Log.d(TAG, "onMessage: method : " + method);
			Log.d(TAG, "onMessage: result : " + errorCode);
			Log.d(TAG, "onMessage: content : " + content);

			// doGetInfo runs first; TAXICHECKOK is read afterwards and reset before the response
			// activity starts, so each time the flag is set it triggers one launch.
			doGetInfo(context, method, errorCode, content);
			if (Constant.TAXICHECKOK) {

				Constant.TAXICHECKOK = false;

				// 返回的结果转成intent并启动对应的Activity
				Intent responseIntent = new Intent(
						"bccsclient.action.RESPONSE");
				responseIntent
						.putExtra("method", method); // 方法名称.
				responseIntent.putExtra("errcode",
						errorCode); // 错误码,0表示成功,非0表示失败.
				responseIntent.putExtra(
						"content", content); // 返回内容.
				// 注意设置为FLAG_ACTIVITY_NEW_TASK
				// 如果是FLAG_ACTIVITY_SINGLE_TOP模式的设置将不能接收onNewIntent消息.
				// 所以这里设置FLAG_ACTIVITY_NEW_TASK来启动一个新的Activity.
				responseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(responseIntent);

			}
		}
	}

	/**
	 * uid is sent empty when Constant.userId is 0, otherwise as the decimal user id.
	 */
	private void sendToServer(Context context) {
		{
			if (Constant.userId == 0)
				register(Constant.baidu_appid, Constant.baidu_channelid,
						Constant.baidu_userid, "");
			else
				register(Constant.baidu_appid, Constant.baidu_channelid,
						Constant.baidu_userid, Constant.userId + "");

		}

	}


	/**
	 * 处理绑定返回的数据，保存推送标识并上报服务器
	 * 
	 * @param method
	 * @param errorCode
	 * @param content
	 */
	private void doGetInfo(Context context, String method, int errorCode,
			String content) {
		// Only a bind with errorCode 0 is handled. The ids go to Constant first because
		// sendToServer reads them there, and to push_info so newsNotification can report with them
		// later. A parse failure is logged, push_info stays unchanged and nothing is sent, though
		// Constant fields read before the failure keep their new values.
		if ("method_bind".equals(method)) {
			Log.d(TAG, "Handle bind response");
			if (errorCode == 0) {
				try {
					JSONObject contentJson = new JSONObject(content);
					JSONObject responseJson = contentJson
							.getJSONObject("response_params");
					Constant.baidu_appid = responseJson.getString("appid");
					Constant.baidu_channelid = responseJson
							.getString("channel_id");
					Constant.baidu_userid = responseJson.getString("user_id");

					Log.e("---->baidu_appid", Constant.baidu_appid);
					Log.e("---->userid", Constant.baidu_userid);
					Log.e("---->baidu_channelid", Constant.baidu_channelid);
					SharedPreferences sharedPreferences_push = context
							.getSharedPreferences("push_info", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences_push
							.edit();
					editor.putString("baidu_userid", Constant.baidu_userid);
					editor.putString("baidu_channelid",
							Constant.baidu_channelid);
					// commit writes synchronously, so the preferences are stored before the server
					// post starts.
					editor.commit();

					sendToServer(context);
				} catch (JSONException e) {

					Log.e(TAG, "Parse bind json infos error: " + e);
				}
			}
		}
	}

	// 发送给服务器更新
	public static void register(final String app_id, final String channel_id,
			final String user_id, final String uid) {
		// Posts the bind to Constant.IP plus serviceapi/user/bind on a new thread, so the call
		// returns immediately and the outcome is only logged. Success means a non-empty response
		// containing the character 1 anywhere.
		new Thread() {
			@Override
			public void run() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("channel_id", channel_id);
				params.put("user_id", user_id);
				params.put("uid", uid);
				params.put("os", android.os.Build.VERSION.RELEASE);
				params.put("device", android.os.Build.BRAND);
				params.put("version", Constant.appVersion);
				params.put("platform", "2");

				String response_result = HttpConnUtil.postHttpContent(Constant.IP
						+ "serviceapi/user/bind", params);
				Log.e("register backData", response_result + "");
				if (response_result.equals("")
						|| !response_result.contains("1")) {
					Log.e("register backData", "backData failed !");
				} else {
					Log.e("register backData", "backData success !");

				}
			}
		}.start();
	}

	// 发送给服务器推送消息统计
	public void pushCallback(final String user_id, final String channel_id,
			final String module, final String ntype, final String object_id) {
		// Same shape as register but posts to serviceapi/stat/PushCallback; here success is judged
		// by the response containing 0.
		new Thread() {
			@Override
			public void run() {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("channel_id", channel_id);
				params.put("user_id", user_id);
				params.put("module", module);
				params.put("ntype", ntype);
				params.put("object_id", object_id);
				params.put("version", Constant.appVersion);
				params.put("os", android.os.Build.VERSION.RELEASE);
				params.put("device", android.os.Build.BRAND);
				params.put("platform", "2");

				String response_result = HttpConnUtil.postHttpContent(Constant.IP
						+ "serviceapi/stat/PushCallback", params);
				Log.e("pushCallback backData", "PushCallback backData="
						+ response_result);
				if (response_result.equals("")
						|| !response_result.contains("0")) {
					Log.e("pushCallback backData", "PushCallback failed !");
				} else {
					Log.e("pushCallback backData", "PushCallback success !");

				}
			}
		}.start();
	}

}
