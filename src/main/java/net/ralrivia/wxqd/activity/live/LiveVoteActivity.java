/*
 * Screen showing one live poll. Its question and options come from intent extras, and
 * initVotePanel builds one lettered row per option. A local LIVE_VOTE table keyed by userId and
 * voteId records successful votes; checkVoted reads it both to block a second submission and to
 * lock the panel on the earlier choice. The chosen index lives in currChoise: setChoise updates it
 * and DataAsyncTask reads it to build the request. After a successful vote the row is stored, the
 * rows lose their listeners and the result screen opens.
 */
package net.ralrivia.wxqd.activity.live;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DatabaseHelper;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;

import org.json.JSONObject;

/**
 * 直播投票类
 */
public class LiveVoteActivity extends BaseActivity {

	private Button voteBtn;
	/** 题目 */
	private TextView voetQuestion;
	/** 选项 */
	private LinearLayout voteLayout;
	private LayoutInflater inflater;
	/**
	 * Defaults to 0, which matches the first row being shown as checked when not yet voted; it
	 * indexes voteOptionId and equals the row's tag.
	 */
	private int currChoise;
	private AsyncTask<String, Integer, Long> task;
	/**
	 * voteId and the chosen voteOptionId are appended per request.
	 */
	private final String URL = Constant.URL + "?method=SaveVote&appVersion=" + Constant.appVersion;
	private DatabaseHelper db;
	private String errorCode;
	private String errorMessage;
	private Dialog dialog;
	private String voteId;
	/**
	 * Parallel to voteOptionId: entry i is the text of option i, so it needs at least as many
	 * entries or row building throws.
	 */
	private String[] voteContent;
	private String[] voteOptionId;
	/**
	 * Filled by checkVoted with the option stored for this user and vote.
	 */
	private String voteOption;
	private String programScheduleId;
	private int REQ_LOGIN = 100;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局
		setInitSecondLayout(R.layout.live_vote);
		setTitle(R.string.live_vote);
		// 设置标题栏右侧按钮样式
		setRightBtnBackground(R.drawable.titlebar_rightbtn);
		// The right title button opens the result screen whether or not the user has voted.
		setRightBtn(R.string.live_view_result);
		// 为标题栏右侧按钮设置监听
		setRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(LiveVoteActivity.this, LiveVoteResultActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("programScheduleId", programScheduleId);
				it.putExtras(bundle);
				startActivity(it);
			}
		});
		// Order matters: views are found first, initView loads the arrays, db and inflater, and
		// only then can initVotePanel build rows.
		findView();
		initView();
		initVotePanel();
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

	private void findView() {
		voteBtn = (Button) findViewById(R.id.live_vote_submit);
		voetQuestion = (TextView) findViewById(R.id.live_vote_question);
		voteLayout = (LinearLayout) findViewById(R.id.live_vote_choise_layout);
	}

	private void initView() {
		Intent it = getIntent();
		voteOptionId = it.getExtras().getStringArray("voteOptionId");
		voteContent = it.getExtras().getStringArray("voteContent");
		voteId = it.getExtras().getString("voteId");
		voetQuestion.setText(it.getExtras().getString("voteTitle"));
		programScheduleId = it.getExtras().getString("programScheduleId");
		db = new DatabaseHelper(this);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		voteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A userId of 0 means not logged in; login is started for a result, and
				// onActivityResult rechecks stored votes.
				if (Constant.userId == 0) {
					StaticMethod.showToast(LiveVoteActivity.this, "请先登录");
					Intent it = new Intent(LiveVoteActivity.this, LoginActivity.class);
					startActivityForResult(it, REQ_LOGIN);
				} else {
					if (checkVoted()) {
						StaticMethod.showToastShort(LiveVoteActivity.this, "您已经投过票了哦~");
					} else {
						task = new DataAsyncTask();
						task.execute(null, null, null);
					}
				}
			}
		});
	}

	private void setVoted() {
		voteBtn.setText("已投票");
		voteBtn.setClickable(false);
	}

	private boolean checkVoted() {
		// Bound parameters select this user's row for this vote; only the first row's voteOption
		// is read, and the cursor is closed on both paths.
		Cursor cursor = db.getWritableDatabase().rawQuery("select * from LIVE_VOTE where userId=? and voteId=?",
				new String[] { String.valueOf(Constant.userId), String.valueOf(voteId) });
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			voteOption = cursor.getString(cursor.getColumnIndex("voteOption"));
			cursor.close();
			return true;
		} else {
			cursor.close();
			return false;
		}
	}

	private void initVotePanel() {
		// Twenty density-scaled pixels, split across both sides: with density 2.0, margin is 40
		// and each side gets 20 px. The same params object is shared by the header, rows and
		// dividers.
		int margin = (int) (10 * 2 * Constant.density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(margin / 2, 0, margin / 2, 0);
		// Checked once while building: a voted panel gets no row listeners and shows the stored
		// option as checked.
		boolean isVoted = checkVoted();
		if (isVoted) {
			setVoted();
		}
		ImageView voteTitle = new ImageView(this);
		voteTitle.setLayoutParams(params);
		voteTitle.setImageResource(R.drawable.live_bg_grayup);
		voteTitle.setScaleType(ImageView.ScaleType.FIT_XY);
		voteLayout.addView(voteTitle);
		for (int i = 0; i < voteOptionId.length; i++) {
			RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.live_vote_item, null);
			layout.setLayoutParams(params);
			// The Integer tag lets setChoise find this row with findViewWithTag; the header and
			// dividers have no tag.
			layout.setTag(i);
			int index = i;
			if (!isVoted) {
				layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						setChoise(index);
					}
				});
			}
			TextView voteNum = (TextView) layout.findViewById(R.id.live_vote_item_num);
			// 选项编号显示为 A、B、C...
			voteNum.setText(String.valueOf((char) (i + 65)));
			TextView voteCont = (TextView) layout.findViewById(R.id.live_vote_item_content);
			voteCont.setText(voteContent[i]);
			ImageView check = (ImageView) layout.findViewById(R.id.live_vote_item_check);

			if (isVoted) {
				// If the stored option matches no id, no row is checked.
				if (voteOptionId[i].equals(voteOption)) {
					check.setVisibility(View.VISIBLE);
				}
			} else {
				if (i == 0) {
					check.setVisibility(View.VISIBLE);
				}
			}
			voteLayout.addView(layout);
			layout.setId(456);
			ImageView divideImg = new ImageView(this);
			divideImg.setLayoutParams(params);
			divideImg.setScaleType(ImageView.ScaleType.FIT_XY);

			voteLayout.addView(divideImg);
			// The last divider uses the bottom cap image, closing the box opened by the header
			// image.
			if (i == voteOptionId.length - 1) {
				divideImg.setImageResource(R.drawable.live_bg_graydown);
			} else {
				divideImg.setImageResource(R.drawable.live_line_gray);
				divideImg.setId(123);
			}
		}
	}

	private void setChoise(int index) {
		// Clears the old checkmark and sets the new one; currChoise changes only when a row with
		// that tag exists.
		RelativeLayout oldLayout = (RelativeLayout) voteLayout.findViewWithTag(currChoise);
		if (oldLayout != null) {
			((ImageView) (oldLayout.findViewById(R.id.live_vote_item_check))).setVisibility(View.INVISIBLE);
		}
		RelativeLayout newLayout = (RelativeLayout) voteLayout.findViewWithTag(index);
		if (newLayout != null) {
			((ImageView) (newLayout.findViewById(R.id.live_vote_item_check))).setVisibility(View.VISIBLE);
			currChoise = index;
		}
	}

	/**
	 * Locks the button and removes every child's listener so the choice cannot change, then opens
	 * the results for programScheduleId.
	 */
	private void showResult() {
		setVoted();
		for (int i = 0; i < voteLayout.getChildCount(); i++) {
			voteLayout.getChildAt(i).setOnClickListener(null);
		}
		Intent it = new Intent(this, LiveVoteResultActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("programScheduleId", programScheduleId);
		it.putExtras(bundle);
		startActivity(it);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a successful login, a vote already stored for this user locks the button and moves
		// the checkmark to the stored option.
		if (requestCode == REQ_LOGIN && resultCode == RESULT_OK) {
			if (Constant.userId != 0 && checkVoted()) {
				setVoted();
				for (int i = 0; i < voteOptionId.length; i++) {
					if (voteOptionId[i].equals(voteOption)) {
						setChoise(i);
						break;
					}
				}
			}
		}
	}

	// 异步任务
	class DataAsyncTask extends AsyncTask<String, Integer, Long> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(LiveVoteActivity.this, "", "正在加载，请稍候...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Long doInBackground(String... params) {
			long result = 0; // normal
			// The submitted option is voteOptionId[currChoise], that is, the row last picked or
			// the first by default.
			String encoderUrl = URL + "&voteId=" + voteId + "&voteOptionId=" + voteOptionId[currChoise];
			String response = "";
			try {
				// 执行GET请求并返回服务器的响应信息
				response = HttpClientUtil.executeGet(encoderUrl, null);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// The response stays "" when executeGet throws, so a failed request and an empty body
			// both give code 1.
			if ("".equals(response)) { // error
				result = 1;
			} else {
				try {
					// 解析Response字符串
					JSONObject obj = new JSONObject(response);
					// Only errorCode "0" stores the local LIVE_VOTE row that checkVoted uses; a
					// failing insert also ends in the catch with code 2.
					errorCode = obj.getString("errorCode");
					if (!"0".equals(errorCode)) {
						errorMessage = obj.getString("errorMessage");
						result = 2;
					} else {
						// 服务器返回"0"时表示投票提交成功
						// 插入本地数据库，避免用户多次投票
						db.getWritableDatabase().execSQL(
								"insert into LIVE_VOTE(userId,voteId,voteOption) values(?,?,?)",
								new Object[] { Constant.userId, voteId, voteOptionId[currChoise] });
					}
				} catch (Exception e) {
					e.printStackTrace();
					result = 2;// parse error
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Long result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// 根据result判断返回信息
			if (result == 1) {
				StaticMethod.showToastShort(LiveVoteActivity.this, "网络连接异常");
			} else if (result == 2) {
				StaticMethod.showToastShort(LiveVoteActivity.this, errorMessage);
			} else {
				StaticMethod.showToastShort(LiveVoteActivity.this, "投票成功!");
				// On success the panel is locked and the result screen is opened.
				showResult();
			}
		}

	}

}
