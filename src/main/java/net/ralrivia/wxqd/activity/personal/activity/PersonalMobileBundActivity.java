/*
 * Runs the phone-binding screen, where a user ties a mobile number to the account, verifies an
 * existing one, or replaces it. The mode comes from the TYPE_FLAG intent extra, and showView sets
 * up the layout for that mode. The user types a number, and once it reaches 11 characters the
 * get-code button turns clickable. getCheckCode asks the server for an SMS code and starts a
 * countdown on that button. bind then sends the number and code and, on success, shows a
 * full-screen popup whose button returns RESULT_OK. Both requests read the shared mMobilePhone
 * field, and bind cancels any running countdown started by getCheckCode.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.BaseAdWeb;
import net.ralrivia.wxqd.activity.common.model.BaseModel;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.personal.http.RestService;
import net.ralrivia.wxqd.activity.taxi.tool.MyCountTime;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.StaticMethod;

/**
 * *****************************************************
 * 类名及功能描述：手机绑定
 * *****************************************************
 */
public class PersonalMobileBundActivity extends BaseActivity {

	// 绑定类型
	public static final String TYPE_FLAG = "PersonalMobileBundActivity_type_flag";

	// 第三方帐号登录
	public static final int OTHER_LOGIN_TYPE = 1;
	// 验证登录
	public static final int CHECK_TYPE = 2;
	// 手机换绑
	public static final int UPDATE_TYPE = 3;

	// 绑定类型
	private int mType;

	private TextView mBack;// 手机号后四位
	private TextView mFront;// 手机号前三位
	private TextView mGetCodeBtn;// 获取验证码
	private TextView mGotoNext;// 关闭页面
	private ImageView mPicImage;// 头像
	private EditText mUserPhone;// 手机号
	private EditText mCode;// 验证码
	private TextView mSmsTips;// 短信验证码提示
	private LinearLayout mBindCompleteInfo;// 输入新的手机号

	/**
	 * Trimmed phone input, rewritten by each getCheckCode or bind call before validation; the
	 * background tasks and the login-type update read it later, so it must hold the number that
	 * was sent.
	 */
	private String mMobilePhone;
	/**
	 * Written by bind's background getData and read in doSucess; it stays null when the request
	 * returned no model, which leads to the generic failure toast.
	 */
	private BaseModel mCheckModel;
	private TextView mBindBtn;
	private CheckBox mCheckBox;// 服务规则的复选框

	private TextView mBindTopTips, bind_url;
	private TextView mBindType;
	private LinearLayout mPhoneBindLayout;
	private ImageView mBindTypImage;

	private Context mContext;

	private LinearLayout mPhoneText;

	/**
	 * Countdown started after a code is sent; bind cancels it and sets it to null so it no longer
	 * drives mGetCodeBtn once binding begins.
	 */
	private MyCountTime mMyCountTime = null;// 计时器

	/**
	 * Success popup; the OK button checks this field, so it must be assigned before the user can
	 * tap.
	 */
	private PopupWindow mBottomPop;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = PersonalMobileBundActivity.this;

		// A missing extra falls back to OTHER_LOGIN_TYPE, so callers that pass nothing get the
		// unbound-account layout.
		mType = getIntent().getIntExtra(TYPE_FLAG, OTHER_LOGIN_TYPE);

		setInitLayout(R.layout.personal_mobile_bund);
        setTitle("手机绑定");// 标题

		TextView userName = (TextView) findViewById(R.id.bind_username);
		userName.setText(Constant.userName);
		mUserPhone = (EditText) findViewById(R.id.person_phonenumber);// 手机号
		mCode = (EditText) findViewById(R.id.bind_checkcode);// 验证码
		mGetCodeBtn = (TextView) findViewById(R.id.person_get_code_button);// 获取验证码
		mGotoNext = (TextView) findViewById(R.id.bind_go);
		mPicImage = (ImageView) findViewById(R.id.personal_home_head);// 头像
		mBindType = (TextView) findViewById(R.id.bind_type);

		mPhoneText = (LinearLayout) findViewById(R.id.bind_phone_text);
		mFront = (TextView) findViewById(R.id.bind_phone_front);
		mBack = (TextView) findViewById(R.id.bind_phone_back);

		mBindCompleteInfo = (LinearLayout) findViewById(R.id.personal_bund_complete_info);

		mSmsTips = (TextView) findViewById(R.id.bind_sms_tips);// 提示
		mBindBtn = (TextView) findViewById(R.id.personal_bind);// 绑定按钮
		mCheckBox = (CheckBox) findViewById(R.id.bind_checkbox);

		mBindTopTips = (TextView) findViewById(R.id.bind_top_tips);// 顶部提示
		mBindTypImage = (ImageView) findViewById(R.id.personal_home_head2);
		mPhoneBindLayout = (LinearLayout) findViewById(R.id.personal_bund);

		bind_url = (TextView) findViewById(R.id.bind_url);

		// 获取验证码
		mGetCodeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getCheckCode();
			}
		});

		mGotoNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 绑定按钮
		mBindBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bind();
			}
		});

		// 规则说明
		bind_url.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bindUrlRules();
			}
		});

		mUserPhone.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Enables the get-code button only at 11 or more characters: "1381234567" (10)
				// keeps it grey and unclickable, and one more digit turns it blue.
				if (s.length() > 10) {
					mGetCodeBtn.setClickable(true);
					mGetCodeBtn.setBackgroundColor(getResources().getColor(
							R.color.blue));
				} else {
					mGetCodeBtn.setClickable(false);
					mGetCodeBtn.setBackgroundColor(Color.parseColor("#cbcbcb"));
				}
			}
		});

		// Runs after every view is looked up and every listener is set, because showView writes
		// into mUserPhone and the other views.
		showView();
	}

	/**
	 * Sets up the layout for mType; any value other than the three constants leaves the layout as
	 * inflated.
	 */
	private void showView() {

		if (mType == OTHER_LOGIN_TYPE) {
			// 其他登录
			mBindType.setText("未绑定");
			mBindCompleteInfo.setVisibility(View.VISIBLE);
			mPhoneText.setVisibility(View.GONE);
			mBindTopTips.setVisibility(View.VISIBLE);
			mGotoNext.setVisibility(View.GONE);
			mBindTypImage.setImageResource(R.drawable.personal_unbind);
		} else if (mType == CHECK_TYPE) {
			// 验证登录
			mBindType.setText("已验证 未绑定");
			mPhoneText.setVisibility(View.VISIBLE);
			// Requires Constant.userPhoneNum to have at least 11 characters, or substring throws;
			// for "13812345678" this shows "138" and "5678".
			mFront.setText(Constant.userPhoneNum.substring(0, 3));
			mBack.setText(Constant.userPhoneNum.substring(7, 11));
			mBindCompleteInfo.setVisibility(View.VISIBLE);
			// Fills in the stored number so the user only has to request and enter the code to
			// verify it.
			mUserPhone.setText(Constant.userPhoneNum);
			mBindBtn.setText("立即验证");
			mBindTopTips.setVisibility(View.GONE);
			mGotoNext.setVisibility(View.GONE);
			mBindTypImage.setImageResource(R.drawable.personal_unverified);
		} else if (mType == UPDATE_TYPE) {
			mBindType.setText("已绑定");
			mBindCompleteInfo.setVisibility(View.VISIBLE);
			mPhoneText.setVisibility(View.VISIBLE);
			// Shows the current number masked as in CHECK_TYPE, while the input field stays empty
			// and is hinted for the new number.
			mFront.setText(Constant.userPhoneNum.substring(0, 3));
			mBack.setText(Constant.userPhoneNum.substring(7, 11));
			mUserPhone.setHint("输入新手机号");
			mBindBtn.setText("绑定新手机号");
			mBindTopTips.setVisibility(View.GONE);
			mGotoNext.setVisibility(View.GONE);
			mBindTypImage.setImageResource(R.drawable.personal_bind_verified);
		}

	}

	/**
	 * 绑定
	 */
	private void bind() {
		// Validation runs in order: empty number, number rejected by isMobileNO (which also clears
		// the field), empty code, then unticked agreement; only the first failing check shows a
		// toast.
		mMobilePhone = mUserPhone.getText().toString().trim();

		final String code = mCode.getText().toString().trim();
		if (TextUtils.isEmpty(mMobilePhone)) {
			DialogHelper.showToast(PersonalMobileBundActivity.this, "手机号码不能为空");
		} else if (!isMobileNO(mMobilePhone)) {
			DialogHelper.showToast(PersonalMobileBundActivity.this, "请填写正确的手机号码");
			mUserPhone.setText("");
		} else if (TextUtils.isEmpty(code)) {
			DialogHelper.showToast(PersonalMobileBundActivity.this, "请输入验证码");
		} else if (!mCheckBox.isChecked()) {
			DialogHelper.showToast(PersonalMobileBundActivity.this, "请勾选同意事项");
		} else {

			// 取消倒计时
			if (mMyCountTime != null) {
				mMyCountTime.cancel();
				mMyCountTime = null;
			}

			BaseTask task = new BaseTask("手机绑定中，请稍后",
					PersonalMobileBundActivity.this) {

				@Override
				public String getData() throws Exception {
					mCheckModel = RestService.bindMobile(mMobilePhone, code);
					return null;
				}

				@Override
				public void doSucess() {

					if (mCheckModel != null) {

						// Binding counts as successful only when the error code is "0" and the
						// error message is empty; any other code or non-empty message is shown to
						// the user as given.
						if (mCheckModel.getErrorCode().equals("0")) {// 绑定成功

							if (TextUtils.isEmpty(mCheckModel.getErrorMsg())) {

								// A non-zero login type means a third-party login. After binding
								// it becomes 0 and is stored with the new number under login_type
								// and phoneNum, and the text popup explains the new login rules.
								// Users already logged in with type 0 get the picture popup
								// instead.
								if (Constant.loginType != 0) {

									// 绑定成功要把登陆类型改一下
									Constant.loginType = 0;
									SharedPreferences.Editor editor = StaticMethod
											.getSharedPreferences(mContext)
											.edit();
									editor.putInt("login_type",
											Constant.loginType);
									editor.putString("phoneNum", mMobilePhone);
									editor.commit();
									showPop(false);
								} else
									showPop(true);

								// Shown in addition to the popup; both branches above reach this
								// line.
								DialogHelper.showToast(mContext, "绑定成功");

							} else// 绑定失败
								DialogHelper.showToast(mContext,
										mCheckModel.getErrorMsg());

						} else
							DialogHelper.showToast(mContext,
									mCheckModel.getErrorMsg());
					} else
						DialogHelper.showToast(mContext, "绑定失败，请重新尝试绑定");

				}

				@Override
				public void doFail() {
				}

				@Override
				public void onStateError(String resString) {
				}

			};
			task.execute();
		}
	}

	/**
	 * 获取验证码
	 */
	private void getCheckCode() {
		// Uses the same number checks as bind, without the code and agreement checks, since only
		// the number is needed to request an SMS.
		mMobilePhone = mUserPhone.getText().toString().trim();
		if (TextUtils.isEmpty(mMobilePhone)) {
			DialogHelper.showToast(PersonalMobileBundActivity.this, "手机号码不能为空");
		} else if (!isMobileNO(mMobilePhone)) {
			DialogHelper.showToast(PersonalMobileBundActivity.this, "请填写正确的手机号码");
			mUserPhone.setText("");
		} else {

			BaseTask task = new BaseTask(PersonalMobileBundActivity.this) {

				@Override
				public String getData() throws Exception {

					BaseModel bootPageModel = RestService
							.getMobileCode(mMobilePhone);

					String error = null;

					// 不为空，说明发送失败
					if (!(bootPageModel.getErrorCode().equals("0") && TextUtils
							.isEmpty(bootPageModel.getErrorMessage())))
						error = "1";

					return error;
				}

				@Override
				public void doSucess() {

					// Uses mGetCodeBtn as the countdown's view, passing 60000 and 1000 along with
					// the labels 重新获取 and 重试.
					mMyCountTime = new MyCountTime(mContext, 60000, 1000,
							mGetCodeBtn, "重新获取", "重试", null, false);
					mMyCountTime.start();

					// Echoes the number the code was sent to, so the user can spot a typo before
					// entering the code.
					mSmsTips.setText("请输入手机" + mMobilePhone + "收到的短信验证码");
					mSmsTips.setVisibility(View.VISIBLE);
					mCode.requestFocus();

					// Hides the keyboard even though focus has just moved to mCode.
					InputMethodManager mInputMethodManager = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					mInputMethodManager.hideSoftInputFromWindow(
							mSmsTips.getWindowToken(), 0);
				}

				@Override
				public void doFail() {
				}

				@Override
				public void onStateError(String resString) {
				}

			};
			task.execute();
		}
	}

	/**
	 * 
	 * @param isPic
	 *            true 显示绑定成功图片，false 显示登录提示文字
	 */
	private void showPop(boolean isPic) {
		// Inflated with a null parent because the view becomes the PopupWindow's content and is
		// not attached to the activity layout.
		View popupView = getLayoutInflater().inflate(
				R.layout.personal_dialog_success_layout, null);

		// isPic true shows only the success drawable with its text cleared; false shows HTML text
		// saying login now uses the phone number and the initial password is its last six digits.
		if (isPic) {
			TextView text_Pic = (TextView) popupView
					.findViewById(R.id.personal_text_pic);
			text_Pic.setText("");
			text_Pic.setBackgroundResource(R.drawable.bind_succeed);
		} else {
			TextView text_Pic = (TextView) popupView
					.findViewById(R.id.personal_text_pic);
			text_Pic.setText(Html.fromHtml("登录请使用手机号码.第三方帐号将不可用."
					+ "<font color='#eb5b00'>登录初始密码为手机号后六位.</font>谢谢!"));
		}

		Button personal_sure_ok = (Button) popupView
				.findViewById(R.id.personal_sure_ok);// 提交按钮
		personal_sure_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Dismisses the popup before finishing and returns RESULT_OK, so the calling
				// screen can tell that binding completed.
				if (mBottomPop != null) {
					mBottomPop.dismiss();

					setResult(RESULT_OK);
					finish();
				}
			}
		});

		// Fills the whole window; setting a background drawable is what the original comment
		// requires for touches to work, and outside touches are turned off so the popup can only
		// be closed with its button.
		mBottomPop = new PopupWindow(popupView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		mBottomPop.setTouchable(true);
		mBottomPop.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.black_bottom_bg));// 必须设置可触摸
		mBottomPop.setOutsideTouchable(false);
		// Anchored to mPhoneBindLayout only to get a window token, and centred with no offset.
		mBottomPop.showAtLocation(mPhoneBindLayout, Gravity.CENTER, 0, 0);
		mBottomPop.update();

	}

	/**
	 * 说明
	 */
	private void bindUrlRules() {

		// Opens the agreement page in BaseAdWeb, passing Constant.IP followed by
		// "ucenter/user/agreement" under the "URL" extra.
		Intent intent = new Intent(PersonalMobileBundActivity.this,
				BaseAdWeb.class);
		intent.putExtra(
				"URL",
				new StringBuilder().append(Constant.IP)
						.append("ucenter/user/agreement").toString());
		startActivity(intent);
	}

	/*
	 * 统计
	 */
	@Override
	protected void onResume() {
		// Both analytics services are notified before super.onResume, while onPause notifies them
		// after super.onPause.
		MobclickAgent.onResume(this);
		StatService.onResume(this);// 百度统计

		super.onResume();
	}

	/*
	 * 统计
	 */

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatService.onPause(this);// 百度统计
	}

}
