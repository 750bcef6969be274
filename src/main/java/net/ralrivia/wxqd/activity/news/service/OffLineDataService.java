/*
 * onStartCommand starts one DownDataTask unless one is still running; its background pass reads
 * the channel list from ChannelCache, fetches each channel's first page and every linked article,
 * and replaces the stored offline rows in a writable database. Progress flows from publishProgress
 * to onProgressUpdate on the main thread, where sendStatus broadcasts it and updates the
 * notification. When the pass ends, onPostExecute sends the completion or failure status and stops
 * the service. The task and the notification manager are static, so they outlive a service
 * instance and are reachable through the class.
 */
package net.ralrivia.wxqd.activity.news.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.news.CancelOffLineActivity;
import net.ralrivia.wxqd.activity.news.ChannelCache;
import net.ralrivia.wxqd.activity.news.model.ChannelImpl;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DatabaseHelper;
import net.ralrivia.wxqd.activity.util.HttpConnUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Offline download of the news: for each cached channel its first list page goes into
 * news_title_sztv as offline=1 and each article's page into news_context_sztv (favorite=0), the
 * rows the list and article screens read without a network. Progress goes to notification 1111
 * (which opens CancelOffLineActivity) and to the "net.ralrivia.wxqd.activity.action.offline"
 * broadcast.
 */
public class OffLineDataService extends Service {

	public static final String ACTION_OFFLINE = "net.ralrivia.wxqd.activity.action.offline";
	private static final int NOTIFICATION_ID = 1111;

	/**
	 * Public and static: the running task outlives the service object and can be cancelled through
	 * the class.
	 */
	public static DownDataTask _downDataTask;
	/**
	 * Set in onStartCommand before the task runs; sendStatus reads it, so no status may be sent
	 * earlier.
	 */
	public static NotificationManager _notificationManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		_notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// A second start while a download runs reuses it instead of launching another pass.
		if (_downDataTask == null || _downDataTask.getStatus() == AsyncTask.Status.FINISHED) {
			_downDataTask = new DownDataTask();
			_downDataTask.execute();
		}
		// The system does not recreate the service after killing it, so an interrupted download
		// does not resume on its own.
		return START_NOT_STICKY;
	}

	private void sendStatus(String status, String text, int max, int progress) {
		Intent intent = new Intent(ACTION_OFFLINE);
		intent.putExtra("status", status);
		intent.putExtra("text", text);
		// Receivers read max and progress as strings, not ints.
		intent.putExtra("max", String.valueOf(max));
		intent.putExtra("progress", String.valueOf(progress));
		sendBroadcast(intent);
		// The failure status only removes the notification; no new one is built.
		if ("onCancel".equals(status)) {
			_notificationManager.cancel(NOTIFICATION_ID);
			return;
		}
		PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, CancelOffLineActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// onPrepare shows an indeterminate bar, and onComplete lets a tap dismiss the
		// notification.
		Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_notify)
				.setContentTitle(getString(R.string.sztv_offline_data)).setContentText(text)
				.setProgress(max, progress, "onPrepare".equals(status)).setContentIntent(open)
				.setAutoCancel("onComplete".equals(status)).build();
		_notificationManager.notify(NOTIFICATION_ID, notification);
	}

	/** Downloads channel by channel; cancel() stops it after the current request. */
	public class DownDataTask extends AsyncTask<Void, Object, Boolean> {

		public void cancel() {
			// Passing true also interrupts the worker thread; the loops in doInBackground end at
			// their next isCancelled check.
			cancel(true);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the background pass starts.
			sendStatus("onPrepare", "正在准备下载离线新闻", 0, 0);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			List<ChannelImpl> channels = new ChannelCache(OffLineDataService.this).queryAll();
			// Closed in the finally block whether the pass ends normally, by cancel or by an
			// exception.
			SQLiteDatabase sql = new DatabaseHelper(OffLineDataService.this).getWritableDatabase();
			try {
				for (int i = 0; i < channels.size() && !isCancelled(); i++) {
					ChannelImpl channel = channels.get(i);
					// Progress goes from i to i + 1 per channel; with 3 channels the bar reads 0/3
					// at the start and 3/3 after the last.
					publishProgress("正在下载：" + channel.getTitle(), channels.size(), i);
					String page = HttpConnUtil.getHttpContent(Constant.IP + "serviceapi/news/mixeds2?channelid="
							+ channel.getChannelId() + "&page=1");
					// A missing page or any errorCode other than 0, including an absent one read
					// as -1, skips the channel and keeps its earlier offline rows.
					if (TextUtils.isEmpty(page) || new JSONObject(page).optInt("errorCode", -1) != 0) {
						continue;
					}
					// Deleting first keeps a single offline row per channel; rows with offline
					// other than 1 are left alone.
					sql.execSQL("DELETE FROM news_title_sztv WHERE channel_id=? AND offline=1",
							new Object[] { channel.getChannelId() });
					// The whole response text is stored as the title row, with special 0 and the
					// shared list sort order.
					sql.execSQL("INSERT INTO news_title_sztv(channel_id,news_title,sort,special,offline) VALUES(?,?,?,0,1)",
							new Object[] { channel.getChannelId(), page, Constant.NEWS_LIST_SORT_ORDER });
					// A data object without a list key gives null and the inner loop does nothing;
					// a missing data object throws and ends the whole pass as a failure.
					JSONArray list = new JSONObject(page).getJSONObject("data").optJSONArray("list");
					for (int j = 0; list != null && j < list.length() && !isCancelled(); j++) {
						JSONObject news = list.getJSONObject(j);
						String link = news.optString("link");
						// Items without a link are skipped, and any article stored for them stays.
						if (TextUtils.isEmpty(link)) {
							continue;
						}
						String html = HttpConnUtil.getHttpContent(link);
						// An empty download keeps the article row from an earlier pass.
						if (!TextUtils.isEmpty(html)) {
							// Only rows with favorite 0 are replaced, so favourite copies of the
							// same article survive.
							sql.execSQL("DELETE FROM news_context_sztv WHERE news_id=? AND favorite=0",
									new Object[] { news.optString("id") });
							sql.execSQL("INSERT INTO news_context_sztv(news_id,news_title,news_context,favorite) VALUES(?,?,?,0)",
									new Object[] { news.optString("id"), news.optString("title"), html });
						}
					}
					publishProgress("正在下载：" + channel.getTitle(), channels.size(), i + 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				sql.close();
			}
			// When cancel() was called, AsyncTask hands this result to onCancelled instead of
			// onPostExecute.
			return !isCancelled();
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			// Values arrive from publishProgress in the order text, max, progress.
			sendStatus("onChanged", (String) values[0], (Integer) values[1], (Integer) values[2]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				sendStatus("onComplete", "成功下载离线新闻", 1, 1);
			} else {
				sendStatus("onCancel", "离线下载失败", 0, 0);
			}
			// Stops the service after either outcome.
			stopSelf();
		}
	}
}
