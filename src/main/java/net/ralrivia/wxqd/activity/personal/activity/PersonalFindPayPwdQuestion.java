/*
 * Runs the security-question step of recovering the payment password. onCreate reads the
 * "verifycode" extra and starts GetQuestionTask. On a good reply that task stores three question
 * texts and their ids, then initView shows them and wires the confirm button. Confirm checks that
 * all three trimmed answers are filled, then CheckSecretQuestionTask sends each id with its
 * answer. If they pass, PersonalPasswordPayReset is opened for a result, and its RESULT_OK closes
 * this screen with RESULT_OK. The id and answer fields are shared state between the two tasks.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.model.BaseModel;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.personal.http.RestService;
import net.ralrivia.wxqd.activity.personal.model.SecurityQuestionModel;
import net.ralrivia.wxqd.activity.personal.model.SecurityQuestionResultModel;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DialogHelper;

/**
 * 忘记密码
 * 选择密保问题
 * 输入答案
 * 
 */
public class PersonalFindPayPwdQuestion extends BaseActivity {
	private EditText mAnswer1;
	private EditText mAnswer2;
	private EditText mAnswer3;
	private Button mConfirm;

	
	private GetQuestionTask mGetQuestionTask = null;

	private Context mContext;
	private String verifycode;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.personal_find_pay_pwd_question);
		setTitle("密保问题");
		// The default result is canceled, so leaving early reports failure to the caller; only the
		// RESULT_OK branch in onActivityResult replaces it.
		setResult(Activity.RESULT_CANCELED);
		mContext = this;
		// Kept only to pass on unchanged to the reset screen.
		verifycode = getIntent().getStringExtra("verifycode");
		findView();

		// The confirm button has no click listener until this fetch succeeds and initView runs.
		getQuestion();

	}

	private void findView() {
		mAnswer1 = (EditText) findViewById(R.id.personal_pay_password_anwser1);
		mAnswer2 = (EditText) findViewById(R.id.personal_pay_password_anwser2);
		mAnswer3 = (EditText) findViewById(R.id.personal_pay_password_anwser3);
		mConfirm = (Button) findViewById(R.id.personal_pay_button);
		questionView1 = (TextView) findViewById(R.id.personal_securityquestion_question1);
		questionView2 = (TextView) findViewById(R.id.personal_securityquestion_question2);
		questionView3 = (TextView) findViewById(R.id.personal_securityquestion_question3);

	}

	private SecurityQuestionResultModel result;
	private TextView questionView1;
	private TextView questionView2;
	private TextView questionView3;
	private String mQuestion1;
	private String mQuestion2;
	private String mQuestion3;
	private BaseModel checkQuestionAnswerModel;

	/**
	 * Called only from GetQuestionTask.doSucess after the question texts and ids are set, so the
	 * button can never send empty ids.
	 */
	private void initView()
	{
		questionView1.setText(mQuestion1);
		questionView2.setText(mQuestion2);
		questionView3.setText(mQuestion3);
		mConfirm.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) {
				/* 隐藏软键盘 */
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard before any alert or progress dialog appears.
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(mAnswer1.getWindowToken(),
							0);
				}
				mAn1 = mAnswer1.getText().toString().trim();
				mAn2 = mAnswer2.getText().toString().trim();
				mAn3 = mAnswer3.getText().toString().trim();
				// Answers are trimmed first, so an answer of only spaces counts as empty and
				// blocks the check.
				if ("".equals(mAn1)||"".equals(mAn2)||"".equals(mAn3))
				{
					// The listener takes no action; the alert only tells the user to fill in the
					// answers.
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {

						}
					};

					DialogHelper.showAlert(mContext, false, false,
							"提示", "请填写答案", "确定", null,
							listener);

				}else
				{
					checkSecretQuestionTask();
				}
			}
		});
	}
	
	private String mAn1;
	private String mAn2;
	private String mAn3;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode alone, so any child result of RESULT_OK closes this screen and
		// passes RESULT_OK back.
		switch (resultCode) {
		case Activity.RESULT_OK:
			setResult(Activity.RESULT_OK);
			finish();
			break;

		default:
			break;
		}
	}

	private String mID1;
	private String mID2;
	private String mID3;

	private void getQuestion() {
		// Starts a new fetch only when AsyncTaskUtil reports the previous task finished, so
		// repeated calls don't run in parallel.
		if (AsyncTaskUtil.isAsyncTaskFinished(mGetQuestionTask)) {
			mGetQuestionTask = new GetQuestionTask("正在获取数据，请稍后",
					mContext);
			mGetQuestionTask.execute();
		}
	}

	private CheckSecretQuestionTask mCheckSecretQuestionTask;
	private void checkSecretQuestionTask()
	{
		if (AsyncTaskUtil.isAsyncTaskFinished(mCheckSecretQuestionTask)) {
			mCheckSecretQuestionTask = new CheckSecretQuestionTask("正在校验密保问题，请稍后",
					mContext);
			mCheckSecretQuestionTask.execute();
		}
	}
	
	class GetQuestionTask extends BaseTask {
		public GetQuestionTask(String preDialogMessage, Context context) {
			super(preDialogMessage, context);
		}

		/**
		 * Stores the response in the outer field result for doSucess to read; the returned string
		 * is null.
		 */
		public String getData() throws Exception {
			result = RestService
					.getSecurityQuestion(Constant.userId + "");

			return null;
		}

		/**
		 * Questions are filled only when errorCode is 0 and errorMsg is empty. A code of 0 with a
		 * message shows that message. A null result or nonzero code shows the generic failure
		 * toast. Data entries 0, 1 and 2 become questions and ids 1, 2 and 3 in that order.
		 */
		public void doSucess() {
			if (result != null) {
				if (result.getErrorCode() == 0) {
					{
						if (TextUtils.isEmpty(result.getErrorMsg())) {
							mQuestion1 = ((SecurityQuestionModel) result.getData().get(0)).getValue();
							mQuestion2 = ((SecurityQuestionModel) result.getData().get(1)).getValue();
							mQuestion3 = ((SecurityQuestionModel) result.getData().get(2)).getValue();
							mID1 = ((SecurityQuestionModel) result.getData().get(0)).getId();
							mID2 = ((SecurityQuestionModel) result.getData().get(1)).getId();
							mID3 = ((SecurityQuestionModel) result.getData().get(2)).getId();
							initView();
						} else {
							Toast.makeText(mContext, result.getErrorMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(mContext, "获取密保问题失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "获取密保问题失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
			}
		}

		public void doFail() {
			Toast.makeText(mContext, "获取密保问题失败，请稍后重试",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onStateError(String resString) {

		}

	}

	/**
	 * Runs only after the three answers pass the empty check in the confirm listener.
	 */
	class CheckSecretQuestionTask extends BaseTask {
		public CheckSecretQuestionTask(String preDialogMessage, Context context) {
			super(preDialogMessage, context);
		}

		/**
		 * Each id is sent next to its own answer (mID1 with mAn1, and so on), matching the order
		 * the questions were shown.
		 */
		public String getData() throws Exception {
			checkQuestionAnswerModel = RestService
					.checkSecretQuestion(mID1, mAn1, mID2, mAn2, mID3, mAn3);

			return null;
		}

		public void doSucess() {
			if (checkQuestionAnswerModel != null) {
				// Passing needs error code "0" and an empty message. Anything else, including a
				// wrong answer, shows the server's message in an alert.
				if ("0".equals(checkQuestionAnswerModel.getErrorCode())&&"".equals(checkQuestionAnswerModel.getErrorMsg())) {
					
					// The reset screen gets the verifycode plus all three id and answer pairs
					// under the keys "question"/"answer", "question2"/"answer2" and
					// "question3"/"answer3".
					Intent intent = new Intent(
							PersonalFindPayPwdQuestion.this,
							PersonalPasswordPayReset.class);
					intent.putExtra("verifycode",
							verifycode);
					intent.putExtra("question", mID1);
					intent.putExtra("question2", mID2);
					intent.putExtra("question3", mID3);
					intent.putExtra("answer", mAn1);
					intent.putExtra("answer2", mAn2);
					intent.putExtra("answer3", mAn3);
					// Started for a result so that its RESULT_OK reaches onActivityResult and
					// closes this screen as well.
					startActivityForResult(intent, 0);

					
				} else {
					// The listener takes no action; the alert only shows the server message.
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					};

					DialogHelper.showAlert(mContext, false, false,
							"提示", checkQuestionAnswerModel.getErrorMsg(), "确定", null,
							listener);
				}
			} else {
				Toast.makeText(mContext, "校验密保问题失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
			}
		}

		public void doFail() {
			Toast.makeText(mContext, "校验密保问题失败，请稍后重试",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onStateError(String resString) {

		}

	}

	@Override
	protected void onResume() {
		// Both analytics libraries start page tracking under the same label that onPause ends, so
		// the page's timing pairs up.
		MobclickAgent.onPageStart("个人中心-密保设置");
		StatService.onPageStart(this,"个人中心-密保设置");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page end and pause are reported after super.onPause, mirroring the start calls made
		// before super.onResume.
		MobclickAgent.onPageEnd("个人中心-密保设置");
		StatService.onPageEnd(this,"个人中心-密保设置");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

}
