/*
 * Resets the security question once the user proves they hold the bound mobile number and know the
 * current answer. onCreate reads the "mobile" extra, shows part of it on screen and fetches the
 * current question, and the confirm button gets its listener only after that fetch succeeds. On
 * confirm, CheckCodeTask checks the SMS code and, if it passes, starts CheckSecretQuestionTask,
 * which then opens PersonalPasswordPayQuestion for a result. Each task stores its server reply in
 * an activity field that its doSucess reads, and a RESULT_OK from the next screen is passed back
 * before this screen finishes.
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
import net.ralrivia.wxqd.activity.taxi.tool.MyCountTime;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.StaticMethod;

/**
 * 手机找回密保
 */
public class PersonalSecurityQuestionResetByMobile extends BaseActivity {
	private EditText mAnswer;
	private EditText mSecurity;
	private TextView mGetSecurity;
	private Button mConfirm;
	/**
	 * The task handles are kept so that each starter method can refuse to launch a second request
	 * while the previous one has not finished.
	 */
	private CheckCodeTask mCheckCodeTask;
	private GetQuestionTask mGetQuestionTask = null;
	private GetCodeTask mGetCodeTask;
	private CheckSecretQuestionTask mCheckSecretQuestionTask;
	/**
	 * Holds the text of the first question returned by GetQuestionTask, shown by initListener; its
	 * id, stored in mQuestionID1, is what CheckSecretQuestionTask submits with the answer.
	 */
	private String question;
	private SecurityQuestionResultModel result;
	private Context mContext;
	/** 密保问题内容 **/
	private TextView questionView;
	private Animation shake;
	/** 验证码 **/
	private String mSecuritys;
	/** 密保问题答案 **/
	private String mAn;
	/** 电话号码 **/
	private String mMobile;
	/**
	 * Holds the reply to the SMS code request; GetCodeTask.getData overwrites the instance made in
	 * initView before doSucess reads it.
	 */
	private BaseModel mBase;
	private MyCountTime mMyCountTime;
	/** 手机号前三位和后四位 **/
	private TextView mFront, mBack;
	/** 手机号校验和密保校验 **/
	private BaseModel checkVerifyCodeModel, checkQuestionAnswerModel;
	private String mQuestionID1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.personal_securityquestion_reset_by_mobile);
		setTitle("密保问题重置");
		// The result defaults to cancelled, so leaving by back reports RESULT_CANCELED; only
		// onActivityResult switches it to RESULT_OK.
		setResult(RESULT_CANCELED);
		mContext = this;
		findView();
		initView();
	}

	/**
	 * 初始化组件
	 */
	private void findView() {
		mAnswer = (EditText) findViewById(R.id.personal_pay_password_find_anwser);
		mSecurity = (EditText) findViewById(R.id.personal_pay_find_verify);
		mGetSecurity = (TextView) findViewById(R.id.person_find_code_button);
		mConfirm = (Button) findViewById(R.id.personal_pay_password_find_button);
		questionView = (TextView) findViewById(R.id.personal_securityquestion_question);
		mFront = (TextView) findViewById(R.id.personal_pay_front);
		mBack = (TextView) findViewById(R.id.personal_pay_back);
		this.shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);

	}

	/**
	 * 初始化并监听
	 */
	private void initView() {
		mBase = new BaseModel();
		// 接收手机号
		mMobile = getIntent().getStringExtra("mobile");
		// 显示手机号前三位和后四位
		mFront.setText(mMobile.substring(0, 3));
		mBack.setText(mMobile.substring(7, 11));
		// 获取验证码
		mGetSecurity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getVerifyCodeTask();
			}
		});
		// 获取密保问题
		getQuestion();
	}

	/**
	 * Called only from GetQuestionTask.doSucess, so the question text and the confirm listener
	 * appear only after a question has loaded.
	 */
	private void initListener() {

		questionView.setText(question);
		mConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the keyboard from whichever of the two inputs holds it, before any toast,
				// dialog or request.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				if (imm.isActive(mSecurity)) {  
					 imm.hideSoftInputFromWindow(mSecurity.getWindowToken(), 0 ); 
				}
				else if (imm.isActive(mAnswer)) {  
					 imm.hideSoftInputFromWindow(mAnswer.getWindowToken(), 0 ); 
				}
				mAn = mAnswer.getText().toString().trim();
				mSecuritys = mSecurity.getText().toString().trim();
				// Inputs are checked in order, code first, so with both empty only the code field
				// is flagged; the trimmed values stay in mSecuritys and mAn, and the tasks send
				// those rather than anything typed later.
				if (mSecuritys.equals("")) {

					StaticMethod.showToast(mContext, "验证码不能为空");
					mSecurity.requestFocus();
					mSecurity.startAnimation(shake);

				} else if (mAn.equals("")) {

					StaticMethod.showToast(mContext, "密保答案不能为空");
					mAnswer.requestFocus();
					mAnswer.startAnimation(shake);

				} else {

					checkVerifyCodeTask();
				}
			}
		});
	}
	
	/**
	 * Only resultCode is checked: a RESULT_OK from the next screen is forwarded and this screen
	 * closes, while any other result leaves it open for another try.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (resultCode) {

		case RESULT_OK:
			setResult(RESULT_OK);
			finish();
			break;
		case RESULT_CANCELED:
			break;
		default:
			break;
		}
	}
	/**
	 * 获取密保问题异步任务
	 */
	private void getQuestion() {

		// A new task starts only when the utility reports the previous one finished, so taps
		// during a request launch nothing extra; the other three starters use the same guard.
		if (AsyncTaskUtil.isAsyncTaskFinished(mGetQuestionTask)) {
			mGetQuestionTask = new GetQuestionTask("正在获取数据，请稍后", mContext);
			mGetQuestionTask.execute();

		}
	}

	/**
	 * 获取验证码异步任务
	 */
	private void getVerifyCodeTask() {

		if (AsyncTaskUtil.isAsyncTaskFinished(mGetCodeTask)) {
			mGetCodeTask = new GetCodeTask("正在获取，请稍后", mContext);
			mGetCodeTask.execute();

		}
	}

	/**
	 * 手机短信验证码校验
	 */
	private void checkVerifyCodeTask() {

		if (AsyncTaskUtil.isAsyncTaskFinished(mCheckCodeTask)) {
			mCheckCodeTask = new CheckCodeTask("正在校验短信验证码，请稍后", mContext);
			mCheckCodeTask.execute();

		}
	}

	/**
	 * 密保校验
	 */
	private void checkSecretQuestionTask() {

		if (AsyncTaskUtil.isAsyncTaskFinished(mCheckSecretQuestionTask)) {
			mCheckSecretQuestionTask = new CheckSecretQuestionTask("正在校验密保问题，请稍后", mContext);
			mCheckSecretQuestionTask.execute();

		}
	}

	/**
	 * 短信验证码校验
	 */
	class CheckCodeTask extends BaseTask {

		public CheckCodeTask(String preDialogMessage, Context context) {
			super(preDialogMessage, context);

		}

		@Override
		public String getData() throws Exception {

			// The reply goes into checkVerifyCodeModel, which doSucess reads, rather than being
			// returned.
			checkVerifyCodeModel = RestService.checkVerifyCode(mSecuritys, mMobile);
			return null;

		}

		@Override
		public void onStateError(String resString) {

		}

		@Override
		public void doSucess() {

			// Success needs an error code of "0" and an error message that is exactly empty, so a
			// null message falls into the alert branch; the answer is checked only after the code
			// passes.
			if (checkVerifyCodeModel != null) {

				if ("0".equals(checkVerifyCodeModel.getErrorCode()) && "".equals(checkVerifyCodeModel.getErrorMsg())) {
					checkSecretQuestionTask();
				} else {
					// Dismissing the alert clears the code field and focuses it for re-entry.
					DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mSecurity.requestFocus();
							mSecurity.setText("");
						}
					};
					DialogHelper.showAlert(mContext, false, false, "提示", checkVerifyCodeModel.getErrorMsg(), "确定", null, l);
				}

			} else {

				Toast.makeText(mContext, "校验短信验证码失败，请稍后重试", Toast.LENGTH_SHORT).show();

			}
		}

		@Override
		public void doFail() {

			Toast.makeText(mContext, "校验短信验证码失败，请稍后重试", Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * 密保校验
	 */
	class CheckSecretQuestionTask extends BaseTask {

		public CheckSecretQuestionTask(String preDialogMessage, Context context) {
			super(preDialogMessage, context);

		}

		@Override
		public String getData() throws Exception {

			// Sends the question id loaded earlier with the trimmed answer; the other four
			// arguments are passed as null.
			checkQuestionAnswerModel = RestService.checkSecretQuestion(mQuestionID1, mAn, null, null, null, null);
			return null;

		}

		@Override
		public void onStateError(String resString) {

		}

		@Override
		public void doSucess() {

			if (checkQuestionAnswerModel != null) {

				// If the answer matches, the next screen opens with requesttype 0 for a result,
				// which onActivityResult relays.
				if ("0".equals(checkQuestionAnswerModel.getErrorCode())
						&& "".equals(checkQuestionAnswerModel.getErrorMsg())) {

					Intent intent = new Intent(PersonalSecurityQuestionResetByMobile.this, PersonalPasswordPayQuestion.class);
					intent.putExtra("requesttype", 0);
					startActivityForResult(intent, 0);

				} else {
					DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mAnswer.requestFocus();
							mAnswer.setText("");
						}
					};
					DialogHelper.showAlert(mContext, false, false, "提示", checkQuestionAnswerModel.getErrorMsg(), "确定", null, l);
				}
			} else {

				Toast.makeText(mContext, "校验密保问题失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void doFail() {
			Toast.makeText(mContext, "校验密保问题失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取验证码
	 */
	class GetCodeTask extends BaseTask {

		public GetCodeTask(String preDialogMessage, Context context) {
			super(preDialogMessage, context);

		}

		@Override
		public String getData() throws Exception {

			// Replaces mBase with the server reply; a null reply is handled in doSucess.
			mBase = RestService.getMobileCode(mMobile);
			return null;
		}

		@Override
		public void onStateError(String resString) {

		}

		@Override
		public void doSucess() {

			// Unlike the two check tasks, success here needs the error code to be the string "0"
			// and the message only null or empty, through TextUtils.isEmpty.
			if (mBase != null && mBase.getErrorCode().equals("0")) {

				if (TextUtils.isEmpty(mBase.getErrorMsg())) {

					Toast.makeText(mContext, "验证码获取成功，请查看短信", Toast.LENGTH_SHORT).show();

					// 获取验证码倒计时
					mMyCountTime = new MyCountTime(mContext, 60000, 1000, mGetSecurity, "获取验证码", "重试", null, false);
					// Starts a countdown of 60000 ms with 1000 ms ticks on the get-code text,
					// which is 60 one-second steps, and only after a code has been sent
					// successfully.
					mMyCountTime.start();

				} else {

					Toast.makeText(mContext, mBase.getErrorMsg(), Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(mContext, "验证码获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void doFail() {


		}
	}

	/**
	 * 获取密保问题异步任务
	 */
	class GetQuestionTask extends BaseTask {

		public GetQuestionTask(String preDialogMessage, Context context) {
			super(preDialogMessage, context);
		}

		@Override
		public String getData() throws Exception {
			// Looks up questions by the global user id, turned into a string.
			result = RestService.getSecurityQuestion(Constant.userId + "");
			return null;
		}

		@Override
		public void onStateError(String resString) {

		}

		@Override
		public void doSucess() {
			// Here the error code is compared as an int; on success only the first entry of the
			// data list is used, for both the question text and its id.
			if (result != null && result.getErrorCode() == 0) {

				if (TextUtils.isEmpty(result.getErrorMsg())) {
					question = ((SecurityQuestionModel) result.getData().get(0)).getValue();
					mQuestionID1 = ((SecurityQuestionModel) result.getData().get(0)).getId();
					initListener();

				} else {
					// 返回了错误信息
					Toast.makeText(mContext, result.getErrorMsg(), Toast.LENGTH_SHORT).show();

				}
			} else {
				// 获取错误返回
				Toast.makeText(mContext, "获取密保问题失败，请稍后重试", Toast.LENGTH_SHORT).show();

			}
		}

		@Override
		public void doFail() {

			Toast.makeText(mContext, "获取密保问题失败，请稍后重试", Toast.LENGTH_SHORT).show();

		}
	}

	/** 页面开始 计量 */
	@Override
	protected void onResume() {
		// The page name must match the one in onPause so that both analytics services pair the
		// start and end of the visit.
		MobclickAgent.onPageStart("个人中心-手机号重置密保"); // 统计页面
		StatService.onPageStart(this, "个人中心-手机号重置密保");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人中心-手机号重置密保");
		StatService.onPageEnd(this, "个人中心-手机号重置密保");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

}
