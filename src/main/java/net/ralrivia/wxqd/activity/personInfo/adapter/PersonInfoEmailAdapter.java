/*
 * Builds the private-message list: the constructor starts a thread that fetches the current user's
 * messages, and the Handler brings the reply back to the constructing thread, where showResponse
 * parses it, refreshes the unread count and redraws. Until that reply arrives the list is empty.
 * Rows are JSON objects shown as title, time and an unread marker.
 */
package net.ralrivia.wxqd.activity.personInfo.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.mainPage.HttpRequest;
import net.ralrivia.wxqd.activity.personInfo.PersonInfoEmailActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.StaticMethod;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 私信列表：创建时在后台取当前用户的私信（list）与未读数（list2.noreadCount），
 * 行 id 为 noticeId；未读数写到 PersonInfoEmailActivity.emailRead。
 */
public class PersonInfoEmailAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<JSONObject> mMails = new ArrayList<JSONObject>();

	/**
	 * Bound to the Looper of the constructing thread, which must have one; showResponse runs on
	 * that thread, so it must be the UI thread for the view updates to work.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showResponse((String) msg.obj);
		}
	};

	public PersonInfoEmailAdapter(Context context) {
		mContext = context;
		new Thread() {
			@Override
			public void run() {
				// Blocking request kept off the main thread; a null or empty result is reported by
				// showResponse as a network error.
				mHandler.obtainMessage(0, HttpRequest.getInstance().getEmail(Constant.userId)).sendToTarget();
			}
		}.start();
	}

	private void showResponse(String response) {
		if (response == null || response.length() == 0) {
			StaticMethod.showToast(mContext, "网络连接错误，请重试");
			return;
		}
		try {
			JSONObject json = new JSONObject(response);
			// getString also returns a numeric 0 as "0"; a missing errorCode throws and ends in
			// the data-error toast.
			if (!"0".equals(json.getString("errorCode"))) {
				StaticMethod.showToast(mContext, json.optString("errorMessage"));
				return;
			}
			// Cleared before refilling so a repeated reply does not double the rows.
			mMails.clear();
			JSONArray list = json.optJSONArray("list");
			for (int i = 0; list != null && i < list.length(); i++) {
				mMails.add(list.getJSONObject(i));
			}
			JSONObject list2 = json.optJSONObject("list2");
			int noRead = list2 == null ? 0 : list2.optInt("noreadCount");
			// Zero unread gives an empty string rather than "0".
			Constant.unReadNum = noRead > 0 ? String.valueOf(noRead) : "";
			if (PersonInfoEmailActivity.emailRead != null) {
				// Example: 2 unread of 5 messages gives "未读私信 2 条，共 5 条".
				PersonInfoEmailActivity.emailRead.setText("未读私信 " + noRead + " 条，共 " + mMails.size() + " 条");
			}
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
			StaticMethod.showToast(mContext, "数据错误");
		}
	}

	@Override
	public int getCount() {
		return mMails.size();
	}

	@Override
	public Object getItem(int position) {
		return mMails.get(position);
	}

	@Override
	public long getItemId(int position) {
		// optLong gives 0 when a message has no noticeId.
		return mMails.get(position).optLong("noticeId");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against parent without attaching keeps the row's layout parameters.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.person_info_email_no_read_adapter, parent, false);
		}
		JSONObject mail = mMails.get(position);
		((TextView) convertView.findViewById(R.id.person_email_item_title)).setText(mail.optString("title"));
		((TextView) convertView.findViewById(R.id.person_email_item_time)).setText(mail.optString("time"));
		// INVISIBLE keeps the marker's space, so read and unread rows keep the same layout.
		convertView.findViewById(R.id.person_email_item_unread).setVisibility(
				"0".equals(mail.optString("isRead")) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
