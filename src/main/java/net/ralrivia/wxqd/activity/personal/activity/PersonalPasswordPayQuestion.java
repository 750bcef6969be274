/*
 * Lets the user pick three security questions and answer them, then submits them either to turn on
 * a payment password or to reset existing questions, depending on the "requesttype" intent extra.
 * On create it fetches the question list through GetQuestionTask. On success that list fills three
 * spinners whose first entry is a hint, and each spinner's chosen position is kept in mPosition1
 * to mPosition3. The confirm button checks that every spinner holds a real question and every
 * answer is non-empty, maps positions to question ids, and then starts PayPasswordTask in open
 * mode or ResetSecretQuestionTask in reset mode. Each task keeps its response in an activity field
 * and reports through toasts; on success the activity sets RESULT_OK and finishes.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.model.BaseModel;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.personal.http.RestService;
import net.ralrivia.wxqd.activity.personal.model.SecurityQuestionResultModel;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.LogUtill;

/**
 * 支付密码密保问题设置
 */
public class PersonalPasswordPayQuestion extends BaseActivity {

	/**
	 * Values of the "requesttype" extra; any other value, including the default -1, makes a
	 * confirm click that passes its checks start nothing.
	 */
	public static final int REQUEST_TYPE_RESET = 0;
	public static final int REQUEST_TYPE_OPEN = 1;

	private Context mContext;
	private EditText mAnswer1, mAnswer2, mAnswer3;
	private Button mConfirm;
	/**
	 * Read from the intent only in open mode; in reset mode they stay null and are not sent.
	 */
	private String mPw1, mPw2;
	/**
	 * Set on each confirm click just before a task starts; the tasks read these fields, so they
	 * hold the latest submission.
	 */
	private String mAn1, mAn2, mAn3;
	private String mID1, mID2, mID3;
	private BaseModel mBase, mResetBase;
	/**
	 * Question list from the server; confirm also uses it to turn spinner positions into ids.
	 */
	private SecurityQuestionResultModel result;
	private PayPasswordTask mPayPasswordTask = null;
	private GetQuestionTask mGetQuestionTask = null;
	private ResetSecretQuestionTask mResetSecretQuestionTaskTask = null;

	private Animation shake;
	private String[] curs;
	private Spinner mSpinner1, mSpinner2, mSpinner3;
	/**
	 * These stay 0 until the list loads and a real question is picked, which is what makes the
	 * confirm check show the choose-question alert.
	 */
	private int mPosition1, mPosition2, mPosition3;

	private int requestType = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.personal_pay_password_question);
		setTitle("密保问题设置");
		// Starts as canceled so leaving by back reports RESULT_CANCELED; only a successful submit
		// switches it to RESULT_OK.
		setResult(RESULT_CANCELED);
		mContext = this;

		requestType = getIntent().getIntExtra("requesttype", -1);
		if (requestType == REQUEST_TYPE_OPEN) {
			mPw1 = getIntent().getStringExtra("Password1");
			mPw2 = getIntent().getStringExtra("Password2");
		}
		// findView must run first, since initView attaches the listener to mConfirm found there.
		findView();
		initView();
	}

	private void findView() {
		mAnswer1 = (EditText) findViewById(R.id.personal_pay_password_anwser1);
		mAnswer2 = (EditText) findViewById(R.id.personal_pay_password_anwser2);
		mAnswer3 = (EditText) findViewById(R.id.personal_pay_password_anwser3);
		mConfirm = (Button) findViewById(R.id.personal_pay_button);

		shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
		mSpinner1 = (Spinner) findViewById(R.id.personal_pay_spinner1);
		mSpinner2 = (Spinner) findViewById(R.id.personal_pay_spinner2);
		mSpinner3 = (Spinner) findViewById(R.id.personal_pay_spinner3);
	}

	private void initView() {
		getQuestion();
		mConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Position 0 is the hint entry, so this also catches the case where the list never
				// loaded and no spinner was filled.
				if (mPosition1 == 0 || mPosition2 == 0 || mPosition3 == 0) {
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						// 按钮监听
						public void onClick(DialogInterface dialog, int which) {

						}
					};
					DialogHelper.showAlert(mContext, false, false, "提示",
							"请选择问题", "确定", null, listener);
				} else {
					mAn1 = mAnswer1.getText().toString().trim();
					mAn2 = mAnswer2.getText().toString().trim();
					mAn3 = mAnswer3.getText().toString().trim();
					// Answers are trimmed first, so whitespace-only answers count as empty.
					if ("".equals(mAn1) || "".equals(mAn2) || "".equals(mAn3)) {
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							// 按钮监听
							public void onClick(DialogInterface dialog,
									int which) {
							}
						};
						DialogHelper.showAlert(mContext, false, false, "提示",
								"请填写答案", "确定", null, listener);
					} else {
						// spinner position 0 is the "请选择问题" hint, hence the -1 offset
						mID1 = result.getData().get(mPosition1 - 1).getId();
						// As with mID1, picking the third listed question gives position 3 and
						// reads data index 2; nothing checks that the three picks differ.
						mID2 = result.getData().get(mPosition2 - 1).getId();
						mID3 = result.getData().get(mPosition3 - 1).getId();

						// Reset sends only the ids and answers, while open also sends the two
						// passwords from the intent.
						if (requestType == REQUEST_TYPE_RESET) {
							resetSecretQuestionTask();
						} else if (requestType == REQUEST_TYPE_OPEN) {
							setPayPasswordTask();
						}
					}
				}
			}
		});

	}

	/**
	 * Each spinner gets its own adapter over the same curs array and only records its selected
	 * position; the three init methods differ just in spinner and field.
	 */
	private void initSpiner1() {
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
				R.layout.personal_spinner, curs);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinner1.setAdapter(adapter1);
		mSpinner1
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						mPosition1 = position;

					}

					public void onNothingSelected(AdapterView<?> parent) {
						LogUtill.i("onNothingSelected pos:");
					}
				});
	}

	private void initSpiner2() {
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
				R.layout.personal_spinner, curs);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinner2.setAdapter(adapter2);
		mSpinner2
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						mPosition2 = position;

					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	private void initSpiner3() {
		ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this,
				R.layout.personal_spinner, curs);
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinner3.setAdapter(adapter3);
		mSpinner3
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						mPosition3 = position;
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	/**
	 * Page tracking runs before super.onResume here and after super.onPause in onPause, with the
	 * same page name so start and end pair up.
	 */
	protected void onResume() {
		/**
		 * 友盟
		 */
		MobclickAgent.onPageStart("个人中心-支付密保问题设置");
		/**
		 * 百度
		 */
		StatService.onPageStart(this, "个人中心-支付密保问题设置");
		MobclickAgent.onResume(this);
		/**
		 * 百度
		 */
		StatService.onResume(this);
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
		/**
		 * 友盟
		 */
		MobclickAgent.onPageEnd("个人中心-支付密保问题设置");
		/**
		 * 百度
		 */
		StatService.onPageEnd(this, "个人中心-支付密保问题设置");
		/**
		 * 友盟
		 */
		MobclickAgent.onPause(this);
		/**
		 * 百度
		 */
		StatService.onPause(this);
	}

	/**
	 * 获取密保问题
	 */
	private void getQuestion() {
		// A new task is made only when the previous one is finished, so a repeated call while it
		// runs starts nothing.
		if (AsyncTaskUtil.isAsyncTaskFinished(mGetQuestionTask)) {
			mGetQuestionTask = new GetQuestionTask("正在获取数据，请稍后", mContext);
			mGetQuestionTask.execute();
		}
	}

	class GetQuestionTask extends BaseTask {

		public GetQuestionTask(String preDialogMessage, Context context) {
			super(preDialogMessage, context);
		}

		@Override
		public String getData() throws Exception {
			// The response goes into the activity field result rather than the return value, and
			// doSucess reads it from there.
			result = RestService.getSecurityQuestion(null);
			return null;
		}

		@Override
		public void onStateError(String result) {
		}

		@Override
		public void doSucess() {
			// Here result is the activity field, the same object as the qualified form below; this
			// model's error code is an int, unlike the string codes checked by the other tasks.
			if (result != null && result.getErrorCode() == 0) {
				if (TextUtils.isEmpty(PersonalPasswordPayQuestion.this.result
						.getErrorMsg())) {
					// With four questions, curs gets five entries: the hint at 0 and the values at
					// 1 to 4, so spinner position k matches data index k - 1.
					int size = result.getData().size();
					curs = new String[size + 1];
					curs[0] = "请选择问题";
					for (int i = 0; i < size; i++) {
						curs[i + 1] = result.getData().get(i).getValue();
					}
					// The spinners are built only here, after the list arrives, so until then
					// every position stays 0.
					initSpiner1();
					initSpiner2();
					initSpiner3();

				} else {
					Toast.makeText(mContext,
							PersonalPasswordPayQuestion.this.result.getErrorMsg(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "获取密保问题失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void doFail() {
			Toast.makeText(mContext, "获取密保问题失败，请稍后重试", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * 支付密码
	 */
	private void setPayPasswordTask() {
		// Same finished check as getQuestion, so a double tap on confirm starts one upload.
		if (AsyncTaskUtil.isAsyncTaskFinished(mPayPasswordTask)) {
			mPayPasswordTask = new PayPasswordTask("正在上传数据，请稍后", mContext);
			mPayPasswordTask.execute();
		}
	}

	class PayPasswordTask extends BaseTask {

		public PayPasswordTask(String preDialogMessage, Context context) {
			super(preDialogMessage, context);
		}

		@Override
		public String getData() throws Exception {
			// Sends both passwords from the intent with the three id and answer pairs set by the
			// confirm click.
			mBase = RestService.setPayPassword(mPw1, mPw2, mID1, mAn1, mID2,
					mAn2, mID3, mAn3);
			return null;
		}

		@Override
		public void onStateError(String result) {
		}

		@Override
		public void doSucess() {
			// Success needs the code "0" and an empty message; a "0" code with a message only
			// shows that message and keeps the activity open.
			if (mBase != null && mBase.getErrorCode().equals("0")) {
				if (TextUtils.isEmpty(mBase.getErrorMsg())) {

					Toast.makeText(mContext, "支付密码开启成功", Toast.LENGTH_SHORT)
							.show();
					setResult(RESULT_OK);
					finish();
				} else {
					Toast.makeText(mContext, mBase.getErrorMsg(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "支付密码开启失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void doFail() {
			Toast.makeText(mContext, "支付密码开启失败，请稍后重试", Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * 重置密保问题
	 */
	private void resetSecretQuestionTask() {
		if (AsyncTaskUtil.isAsyncTaskFinished(mResetSecretQuestionTaskTask)) {
			mResetSecretQuestionTaskTask = new ResetSecretQuestionTask(
					"正在上传数据，请稍后", mContext);
			mResetSecretQuestionTaskTask.execute();
		}
	}

	class ResetSecretQuestionTask extends BaseTask {

		public ResetSecretQuestionTask(String preDialogMessage, Context context) {
			super(preDialogMessage, context);
		}

		@Override
		public String getData() throws Exception {
			mResetBase = RestService.resetSecretQuestion(mID1, mAn1, mID2, mAn2,
					mID3, mAn3);
			return null;
		}

		@Override
		public void onStateError(String result) {
		}

		@Override
		public void doSucess() {
			if (mResetBase != null && mResetBase.getErrorCode().equals("0")) {
				if (TextUtils.isEmpty(mResetBase.getErrorMsg())) {

					Toast.makeText(mContext, "密保问题重置成功", Toast.LENGTH_SHORT)
							.show();
					// Unlike the open flow, a reset success also opens PersonalSecurityActivity
					// before finishing.
					setResult(RESULT_OK);
					Intent intent = new Intent(
							PersonalPasswordPayQuestion.this,
							PersonalSecurityActivity.class);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(mContext, mResetBase.getErrorMsg(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "密保问题重置失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void doFail() {
			Toast.makeText(mContext, "密保问题重置失败，请稍后重试", Toast.LENGTH_SHORT)
					.show();
		}

	}

}
