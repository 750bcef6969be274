/*
 * Shows the signed-in user's account balance and lets them start a top-up. Each time the page
 * resumes, it fetches the balance from RestService and writes it into the balance text view,
 * falling back to 0.00元 when nothing usable comes back. Tapping the charge button checks the typed
 * amount and asks the server to create a recharge order. On success it hands that order and the
 * amount to PersonalPayActivity, while the other clickable row opens PersonalPayDetailActivity.
 * Network results pass from each task's getData to its callbacks through fields of the activity.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.mainPage.TipActivity;
import net.ralrivia.wxqd.activity.personal.http.RestService;
import net.ralrivia.wxqd.activity.personal.model.CenterCreatedRechargeOrderModel;
import net.ralrivia.wxqd.activity.personal.model.UserMoneyModel;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.StaticMethod;

public class PersonalMyLeftmoneyActivity extends BaseActivity implements
		View.OnClickListener {
	// view
	private TextView mPayMoney;
	private EditText mMoney;
	private TextView mAccount;
	private RelativeLayout mGeomarkView;
	private Context mContext;
	private TextView personal_all_money;

	// netWork
	private CenterCreatedRechargeOrderTask mCenterCreatedRechargeOrderTask;
	/**
	 * Filled by CenterCreatedRechargeOrderTask.getData and read in its doSucess, which forwards it
	 * to the payment screen as an Intent extra.
	 */
	private BaseDataModel<CenterCreatedRechargeOrderModel> uCenterCreatedRechargeOrder = null;
	/**
	 * Written by GetUCenterdePositTask.getData and read by its doSucess; it is replaced on every
	 * resume.
	 */
	private BaseDataModel<UserMoneyModel> mUCenterdePositModel;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.personal_myleftmoneyyes);
		mContext = this;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		setTitle("我的余额");
		// show the balance tip page while its flag is still set
		if (StaticMethod.getBoolean(this,"needNPersonalPAYTip", true)) {			
			// The flag defaults to true when the key was never stored, so the tip page opens on
			// every visit until false is saved under that key.
			Intent intent=new Intent(this,TipActivity.class);
			intent.putExtra("type", 6);
			startActivity(intent);
		}
		findView();
		// Relies on Constant.userInfo already holding a mobile number of at least seven
		// characters; an 11-digit number such as 13812345678 is shown as 138****5678.
		initView();
	}

	// view
	private void findView() {
		mPayMoney = (TextView) findViewById(R.id.personal_chong);
		mAccount = (TextView) findViewById(R.id.rechargemoney_account);
		mMoney = (EditText) findViewById(R.id.rechargemoney_money);
		personal_all_money = (TextView) findViewById(R.id.personal_all_money);
		mGeomarkView = (RelativeLayout) findViewById(R.id.geomark_view1);
		mPayMoney.setOnClickListener(this);
		mGeomarkView.setOnClickListener(this);
	}

	// data
	private void initView() {
		// fill data: masked mobile number
		mAccount.setText(Constant.userInfo.getMobile()
				.subSequence(0, 3)
				+ "****"
				+ Constant.userInfo.getMobile().substring(
						7));
	}

	protected void onResume() {
		MobclickAgent.onPageStart("个人中心-我的余额");
		StatService.onPageStart(this, "个人中心-我的余额");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		// Fetching here rather than in onCreate refreshes the balance whenever the user returns to
		// this page, for example from the payment screen.
		getUCenterdePositTask();
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人中心-我的余额");
		StatService.onPageEnd(this, "个人中心-我的余额");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	// view click listener
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_chong:
			// Checks run in order, empty field first and then the parsed value; only an amount of
			// at least 0.01 creates an order.
			if (TextUtils.isEmpty(mMoney.getText().toString())) {
				DialogHelper.showToast(mContext, "请输入充值金额.");
			} else if (parseMoney(mMoney.getText().toString()) < 0.01) {
				DialogHelper.showToast(mContext, "充值金额必须大于0.01元");
			} else {
				getUCenterRechargeOrder();
			}

			break;
		case R.id.geomark_view1:
			Intent intent = new Intent(mContext, PersonalPayDetailActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * Maps unparsable text to 0 so the caller's lower-bound check rejects it: "abc" gives 0 and
	 * "0.005" gives 0.005, both refused, while "0.01" passes.
	 */
	private double parseMoney(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// netData
	private void getUCenterRechargeOrder() {
		// The amount is sent as the raw typed text, not as the parsed number.
		mCenterCreatedRechargeOrderTask = new CenterCreatedRechargeOrderTask(
				mContext, mMoney.getText().toString());
		mCenterCreatedRechargeOrderTask.execute();
	}

	class CenterCreatedRechargeOrderTask extends BaseTask {
		private String totleMoney;

		public CenterCreatedRechargeOrderTask(String preDialogMessage,
				Context context) {
			super(preDialogMessage, context);
		}

		public CenterCreatedRechargeOrderTask(Context context, String totleMoney) {
			super("充值账单生成中，请稍后...", context);
			this.totleMoney = totleMoney;
		}

		@Override
		public String getData() throws Exception {
			uCenterCreatedRechargeOrder = RestService
					.uCenterCreatedRechargeOrder(totleMoney);
			return null;
		}

		@Override
		public void onStateError(String resString) {

		}

		@Override
		public void doSucess() {
			// The amount extra is read from the input field again at this point, not taken from
			// the task's stored copy; the payment screen's result returns under request code 111.
			Intent intent = new Intent(mContext, PersonalPayActivity.class);
			intent.putExtra("CenterCreatedRechargeOrder",
					uCenterCreatedRechargeOrder);
			intent.putExtra("COUNTMONEY", mMoney.getText().toString());
			startActivityForResult(intent, 111);
		}

		@Override
		public void doFail() {

		}
	}

	private void getUCenterdePositTask() {
		GetUCenterdePositTask mGetUCenterdePositTask = new GetUCenterdePositTask(mContext);
		mGetUCenterdePositTask.execute();
	}

	class GetUCenterdePositTask extends BaseTask {
		public GetUCenterdePositTask(Context context) {
			super(context);
		}

		@Override
		public String getData() throws Exception {
			mUCenterdePositModel = RestService.getUCenterdePosit();
			return null;
		}

		@Override
		public void onStateError(String resString) {
			personal_all_money.setText("0.00" + "元");
		}

		@Override
		public void doSucess() {
			// Shows user_money exactly as the server sent it, with no 元 appended; a null model,
			// null data or empty value falls back to the same 0.00元 text the error and failure
			// callbacks use.
			if (mUCenterdePositModel != null
					&& mUCenterdePositModel.getData() != null
					&& !TextUtils.isEmpty((mUCenterdePositModel.getData()
							.getUser_money()))) {
				personal_all_money.setText(mUCenterdePositModel.getData()
						.getUser_money());
			} else {
				personal_all_money.setText("0.00" + "元");
			}

		}

		@Override
		public void doFail() {
			personal_all_money.setText("0.00" + "元");
		}
	}
}
