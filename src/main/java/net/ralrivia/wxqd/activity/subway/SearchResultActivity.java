/*
 * Shows a fare query result for two stations passed in the intent under START_STATION and
 * END_STATION. onCreate binds the views and starts GetPriceTask, which stores the raw response in
 * the result field. doSucess then hands it to parseData, which fills the fare, the boarding leg,
 * the optional transfer leg and the end station. Bracketed parts of each instruction line are
 * drawn in orange by changeTextColor.
 */
package net.ralrivia.wxqd.activity.subway;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.subway.util.RestService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends BaseActivity {
	public static final String START_STATION = "SearchResultActivity.START_STATION";
	public static final String END_STATION = "SearchResultActivity.END_STATION";
	private String start_id;
	private String end_id;
	private TextView mStart;
	private TextView mTransfer;
	private TextView mEnd;
	private TextView mMoney;
	private TextView mResultProject;
	private TextView mRideState;
	private TextView mResultTime;
	private TextView mTransferProject;
	private TextView mTransferState;
	private TextView mTransferTime;
	private LinearLayout mTransferLayout;

	/**
	 * Raw JSON from the fare request, written by GetPriceTask.getData and read by doSucess;
	 * getData returns null, so the response travels only through this field.
	 */
	String result;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.subway_search_result);
		setTitle("票价查询");
		start_id = getIntent().getStringExtra(START_STATION);
		end_id = getIntent().getStringExtra(END_STATION);
		findView();
		new GetPriceTask().execute();
	}

	private void findView() {
		mMoney = (TextView) findViewById(R.id.subway_search_result_money);
		mResultProject = (TextView) findViewById(R.id.subway_search_result_project);
		mRideState = (TextView) findViewById(R.id.subway_search_result_ride_pass);
		mResultTime = (TextView) findViewById(R.id.subway_search_result_time);
		mTransferProject = (TextView) findViewById(R.id.subway_search_result_transfer_project);
		mTransferState = (TextView) findViewById(R.id.subway_search_result_transfer_pass);
		mTransferTime = (TextView) findViewById(R.id.subway_search_result_transfer_time);
		mStart = (TextView) findViewById(R.id.subway_search_result_ride_text);
		mTransfer = (TextView) findViewById(R.id.subway_search_result_transfer_text);
		mEnd = (TextView) findViewById(R.id.subway_search_result_end);
		mTransferLayout = (LinearLayout) findViewById(R.id.subway_search_result_transfer_layout);
	}

	private void parseData(String result) {
		try {
			// Expects data.price, data.start_station with a name and a desc array of at least
			// three lines, data.end_station as a plain string, and data.exchange_station as an
			// array. A missing key or a short desc array throws JSONException, which is only
			// printed, so views set after the failing step keep their layout contents.
			JSONObject object = new JSONObject(result);
			JSONObject data = object.getJSONObject("data");
			String price = data.getString("price");
			JSONObject startStation = data.getJSONObject("start_station");
			String startName = startStation.getString("name");
			JSONArray start_desc = startStation.getJSONArray("desc");
			mResultProject.setText(changeTextColor(start_desc.getString(0)));
			mRideState.setText(changeTextColor(start_desc.getString(1)));
			mResultTime.setText(changeTextColor(start_desc.getString(2)));

			String endStation = data.getString("end_station");
			JSONArray exchangeStation = data.getJSONArray("exchange_station");
			if (exchangeStation == null) {
				mTransferLayout.setVisibility(View.GONE);
				mTransfer.setVisibility(View.GONE);
			} else {
				// Only the first transfer station is shown; an empty array hides both the transfer
				// row and the transfer name.
				if (exchangeStation.length() > 0) {
					JSONObject exchangeStationObject = exchangeStation.getJSONObject(0);
					if (exchangeStationObject != null) {
						mTransfer.setText(exchangeStationObject.getString("name"));
						JSONArray transfer_desc = exchangeStationObject.getJSONArray("desc");
						mTransferProject.setText(changeTextColor(transfer_desc.getString(0)));
						mTransferState.setText(changeTextColor(transfer_desc.getString(1)));
						mTransferTime.setText(changeTextColor(transfer_desc.getString(2)));
					} else {
						mTransferLayout.setVisibility(View.GONE);
						mTransfer.setVisibility(View.GONE);
					}
				} else {
					mTransferLayout.setVisibility(View.GONE);
					mTransfer.setVisibility(View.GONE);
				}
			}
			mStart.setText(startName);
			mEnd.setText(endStation);

			// The price string is shown as received, between the currency sign and 元.
			mMoney.setText("￥" + price + "元");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits on '[' and ']', drops the brackets and colors up to two bracketed segments orange.
	 * For "a[bc]d[e]f" the parts are "a", "bc]d" and "e]f": "a" is appended, "bc" spans 1 to 3,
	 * "d" follows, then "e" spans 4 to 5 and "f" ends it, giving "abcdef". Text from a third '['
	 * onward is not appended. A string with no '[' comes back unchanged and uncolored.
	 */
	private SpannableStringBuilder changeTextColor(String str) {
		String str1[] = str.split("\\[");
		SpannableStringBuilder style = new SpannableStringBuilder();
		style.append(str1[0]);
		int firstStart = style.length();
		if (str1.length > 1) {
			String str2[] = str1[1].split("\\]");
			style.append(str2[0]);
			int firstEnd = style.length();
			if (str2.length > 1) {
				style.append(str2[1]);
			}
			style.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.orange)),
				firstStart, firstEnd,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (str1.length > 2) {
			int secondStart = style.length();
			String str3[] = str1[2].split("\\]");
			style.append(str3[0]);
			int SecondEnd = style.length();
			if (str3.length > 1) {
				style.append(str3[1]);
			}
			style.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.orange)),
				secondStart, SecondEnd,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return style;
	}

	class GetPriceTask extends BaseTask {

		public GetPriceTask() {
			super("数据请求中，请稍后...", SearchResultActivity.this);
		}

		@Override
		public String getData() throws Exception {
			result = RestService.getTicketPrice(start_id, end_id);
			return null;
		}

		@Override
		public void doSucess() {
			parseData(result);
		}

		@Override
		public void doFail() {

		}

		@Override
		public void onStateError(String resString) {

		}

	}
}
