/*
 * Fetches the help question list from the server and shows each title in a list; tapping a row
 * opens SettingAnswerActivity with that row's faqId. init creates the shared mQuestionList, starts
 * GetHelpListTask, and hands the same list object to the adapter. parseHelpList can then fill that
 * list in place and notify the adapter. The task uses the result from parseHelpList to choose
 * which toast, if any, to show, and reads the mErrorMessage that parseHelpList wrote.
 */
package net.ralrivia.wxqd.activity.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingQuestionActivity extends BaseActivity {
	/** Debug field */
	private static final String TAG = "SettingQuestionActivity";

	/** UI field */
	private SettingQuestionAdapter adapter;

	/** Common field */
	private String mErrorMessage;
	private ArrayList<Map<String, String>> mQuestionList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.setting_question_activity);

		setTitle("帮助信息");

		init();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void init() {
		final ListView list = (ListView) findViewById(R.id.setting_question_list);
		mQuestionList = new ArrayList<Map<String, String>>();

		// The task starts before the adapter exists. onPostExecute is posted to the main thread
		// and runs only after onCreate returns, so adapter is set by the time parseHelpList
		// notifies it.
		new GetHelpListTask().execute();

		adapter = new SettingQuestionAdapter(SettingQuestionActivity.this,
				mQuestionList);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				// Rows are the maps built in parseHelpList, and each of them holds a faqId key.
				String id = ((Map<String, String>) parent
						.getItemAtPosition(position)).get("faqId");

				Intent intent = new Intent(SettingQuestionActivity.this,
						SettingAnswerActivity.class);
				intent.putExtra("faqId", id);
				startActivity(intent);
			}
		});
	}

	/**
	 * Maps the response to a NetworkFeedback. A null or empty response gives NETWORK_FAILED, a
	 * non-zero errorCode gives DATA_ERROR, and an empty list gives NO_DATA; otherwise the items
	 * are appended and SUCCESS is returned. A JSONException, such as one from a missing
	 * errorMessage key, leaves the result at SUCCESS.
	 */
	private Constant.NetworkFeedback parseHelpList(String response) {
		Constant.NetworkFeedback result = Constant.NetworkFeedback.SUCCESS;
		JSONArray list;

		if (response == null || response.equals("")) {
			result = Constant.NetworkFeedback.NETWORK_FAILED;
		} else {
			try {
				JSONObject json = new JSONObject(response);
				int errorCode = json.getInt("errorCode");
				mErrorMessage = json.getString("errorMessage");

				if (errorCode == 0) {
					list = json.getJSONArray("list");
				} else {
					list = null;
				}

				if (errorCode != 0) {
					result = Constant.NetworkFeedback.DATA_ERROR;
					Log.w(TAG, mErrorMessage);
				} else {
					// Each entry keeps only faqId and title as strings. Items are appended, so a
					// second call would add rows after the existing ones.
					if (list.length() == 0) {
						result = Constant.NetworkFeedback.NO_DATA;
					} else {
						JSONObject question;
						Map<String, String> item;
						int len = list.length();

						for (int i = 0; i < len; i++) {
							question = (JSONObject) list.opt(i);
							item = new HashMap<String, String>();

							item.put("faqId", question.getString("faqId"));
							item.put("title", question.getString("title"));
							mQuestionList.add(item);
						}
						adapter.notifyDataSetChanged();
					}
				}
			} catch (JSONException e) {
				Log.w(TAG, "parsing reponse to JSONObject error");
				e.printStackTrace();
			}
		}

		return result;
	}

	/*********************************************************************
	 * AsyncTask get help list
	 **********************************************************************/
	class GetHelpListTask extends AsyncTask<String, Integer, String> {
		ProgressDialog mDialog;
		private String response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(SettingQuestionActivity.this);
			mDialog.setMessage("正在提交，请稍候...");
			mDialog.setCancelable(false);
			mDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// The request carries only the method name, platform 2 and the app version; params
			// passed to execute are not used.
			String url = Constant.URL + "?method=GetHelpList&platform=2"
					+ "&appVersion="
					+ Constant.appVersion;

			Log.i(TAG, "URL: " + url);
			try {
				response = HttpClientUtil.executeGet(url, null);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.i(TAG, "Response: " + response);

			return response;
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			mDialog.dismiss();

			// NETWORK_FAILED and NO_DATA show the enum's own text, DATA_ERROR shows the server's
			// errorMessage kept by parseHelpList, and SUCCESS shows nothing.
			Constant.NetworkFeedback result = Constant.NetworkFeedback.SUCCESS;
			result = parseHelpList(response);
			switch (result) {
			case NETWORK_FAILED:
			case NO_DATA:
				StaticMethod.showToastShort(SettingQuestionActivity.this,
						result.getValue());
				break;
			case DATA_ERROR:
				StaticMethod.showToastShort(SettingQuestionActivity.this,
						mErrorMessage);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Adapter over the activity's own list: count and items come straight from that list, and the
	 * row position serves as the id.
	 */
	class SettingQuestionAdapter extends BaseAdapter {
		private final ArrayList<Map<String, String>> mList;
		private final Context mContext;

		public SettingQuestionAdapter(Context context,
				ArrayList<Map<String, String>> list) {
			mList = list;
			mContext = context;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.setting_question_list_item,
					null);
			TextView text = (TextView) view
					.findViewById(R.id.setting_question_list_item_text);
			text.setText(mList.get(position).get("title"));
			return view;
		}

	}
}
