/*
 * Shows the payment-method list for one movie ticket order, starts the chosen payment and then
 * settles the order by its outcome. Creation reads the order from the intent and fetches the
 * method list; GetBankListTask builds one row per method, and OnChooseBank selects a row and works
 * out how much the chosen method must charge. The pay button goes through gotoBankPay, which
 * dispatches on the selected method code to an outside payment flow. Results come back through
 * onActivityResult, the MoneyPay callbacks or a status check on resume. Success paths confirm the
 * order and finish with result 521; failure paths release the seats and finish with 520.
 */
package net.ralrivia.wxqd.activity.movieticket.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.MovieBaseActivity;
import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.movieticket.alipay.Result;
import net.ralrivia.wxqd.activity.movieticket.http.MovieRestService;
import net.ralrivia.wxqd.activity.movieticket.model.ConfirmDepositModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieOrderModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieQueryOrderDetailModel;
import net.ralrivia.wxqd.activity.movieticket.model.PayBankModel;
import net.ralrivia.wxqd.activity.movieticket.model.UnLockSeatModel;
import net.ralrivia.wxqd.activity.personal.activity.PersonalPasswordPay;
import net.ralrivia.wxqd.activity.personal.http.RestService;
import net.ralrivia.wxqd.activity.personal.model.UserMoneyModel;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.MD5HashUtil;
import net.ralrivia.wxqd.activity.util.MoneyPay;
import net.ralrivia.wxqd.activity.util.wxpay.WxPayUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电影票： 支付
 */
public class TicketPayBankChooseActivityNew extends MovieBaseActivity implements View.OnClickListener {
	/**
	 * Payment method codes as they appear in the int array of PayBankModel; every switch in this
	 * class dispatches on these values, not on list positions.
	 */
	private static final int LASTPAY = 1;
	private static final int ALIPAYFAL = 2;
	private static final int ALIPAYWEB = 3;
	private static final int SDPAY = 4;
	private static final int WXPAY = 6;
	private static final int CCBPAY = 7;
	private static final int CITICPAY = 8;
	/**
	 * LOGO and NAME are parallel and indexed by method rather than by code: ALIPAYFAL uses index
	 * 0, ALIPAYWEB 1, SDPAY 2, WXPAY 3, CCBPAY 4 and CITICPAY 5. LASTPAY has no entry in either
	 * array.
	 */
	private final int LOGO[] = { R.drawable.movie_pag_quickpay, R.drawable.movie_pag_alipay, R.drawable.movie_pag_bankpay,R.drawable.personal_pay_wx,R.drawable.personal_ccb_pay,R.drawable.zhongxin_bank_pay
	};
	private final String NAME[] = { "支付宝快捷支付", "支付宝网页支付", "银联支付","微信支付","中国建设银行支付","中信银行支付"
	};
	/**
	 * Intent extra keys that the starting screen must fill. initData reads them, and NUMMOVIE is
	 * read again when the quick-pay subject is built.
	 */
	public static final String CINEMANAME = "CINEMANAME";
	public static final String MOVIENAME = "MOVIENAME";
	public static final String LineType = "LineType";
	public static final String NUMMOVIE = "NUMMOVIE";
	/**
	 * Amounts are kept as double and rendered straight into labels, so 20 shows as "20.0元".
	 */
	private double balanceMoneyAll;// 总的余额金额：
	private double balanceMoneyUse;// 使用的余额金额：
	private double payMoneyByBank;// 银行支付的金额：
	private double orderMoney;// 总的实际支付的金额:
	private LinearLayout useBalance_ll;// 使用余额支付：
	private TextView allBalanceMoney; // 所有余额
	private TextView useBalanceMoney;// 使用余额金额：
	private ImageView chooseBalance;// 是否选择余额支付：
	private LinearLayout bankList_ll; //银行列表
	private ImageView whichBanklogo;// 选择的哪一个银行Logo：
	private TextView whichBankName;// 选择的哪一个银行的Name：
	private TextView payDetail;// 支付明细：  
	private TextView paySumMoney;// 实际支付的金额:
	/**
	 * Holds the latest balance response; the pay-password check in onClick reads its stored hash,
	 * so that check needs this response to have arrived first.
	 */
	private BaseDataModel<UserMoneyModel> mUCenterdePositModel;// 当前余额:
	private PayBankModel bankModel;
	/**
	 * Holds one inflated row per method, in the same order as bankModel.getList(). Each row's tag
	 * is its check-mark ImageView, which OnChooseBank uses to toggle the selection.
	 */
	private List<View> bankViewlist;
	private IWXAPI api;
	private MovieOrderModel backMovieOrderModel;
	/**
	 * Filled by UnLockSeatTask.getData and checked in its doSucess.
	 */
	private UnLockSeatModel releseBackDate;
	/**支付密码*/
	private LinearLayout mPayPwdLayout;
	private EditText mPayPwdEdit;
	private Button confimPayPwdBtn;
	
	/**
	 * Alias of this activity, used where an anonymous class or task needs a Context.
	 */
	private Context mContext;
	private LayoutInflater mInflater;
	private MovieQueryOrderDetailModel mMovieBaseListModel;
	private boolean CUTLASTBILLSUCCESS = false;
	/**
	 * Position in bankViewlist and bankModel.getList() of the selected method; -1 means nothing is
	 * selected, and gotoBankPay refuses to start a payment in that state.
	 */
	private int bankIndex = -1;

	/**
	 * Installs the MoneyPay callbacks before the views are bound: an Alipay web confirmation
	 * re-checks the order as a successful web payment, and a release request frees the seats and
	 * closes the screen. initData runs last because it needs the bound views and the intent
	 * extras.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("支付订单");
		setInitSecondLayout(R.layout.movie_pay_paylast_new);
		mInflater = LayoutInflater.from(this);
		mContext = this;
		mMoneyPay = new MoneyPay() {
			@Override
			public void confirmAlipayOrder() {
				confirmOrder(ALIPAYWEB, "", true);
			}

			@Override
			public void movieHandleRealseOrder() {
				handleRealseOrder();
			}
		};
		// The api instance is created once here and later handed to WxPayUtil.gotoWx with the
		// prepay id.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);	
		findView();
		initData();
	}

	/**
	 * Refreshes the balance on every resume. When the shared Constant.isStartWxPay flag was set by
	 * the WeChat launch, it also asks the server for the order's pay status. The flag is cleared
	 * afterwards, so the check runs only once per launch.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getUCenterdePositTask();
		if(Constant.isStartWxPay){
			checkStautsCode();
		}
		Constant.isStartWxPay = false;
	}
	
	/** 检查支付状态 */
	private void checkStautsCode() {
		// The check runs as a BaseTask with a progress message; CheckStautsTask turns the returned
		// code into a dialog or an order confirmation.
		CheckStautsTask mCheckStautsTask = new CheckStautsTask("正在检查支付状态...", this);
		mCheckStautsTask.execute();
	}
	
	/**
	 * Only the password button and the final pay button get this class as their listener; each
	 * method row gets its own listener in initPayView.
	 */
	private void findView() {
		useBalance_ll = (LinearLayout) findViewById(R.id.use_balance_ll);
		allBalanceMoney = (TextView) findViewById(R.id.tv_all_balance_money);
		useBalanceMoney = (TextView) findViewById(R.id.tv_use_balance_money);
		chooseBalance = (ImageView) findViewById(R.id.pay_by_balance_choose);
		bankList_ll = (LinearLayout) findViewById(R.id.bank_list_ll);
		whichBanklogo = (ImageView) findViewById(R.id.logo_choose_pay);
		whichBankName = (TextView) findViewById(R.id.tv_choose_whichpay);
		payDetail = (TextView) findViewById(R.id.tv_pay_money_detail);
		paySumMoney = (TextView) findViewById(R.id.tv_pay_money_sum);
		mPayPwdLayout = (LinearLayout) findViewById(R.id.pay_choosebank_paypwd_layout);
		mPayPwdEdit = (EditText) findViewById(R.id.pay_choosebank_paypwd_edit);
		confimPayPwdBtn = (Button) findViewById(R.id.pay_choosebank_paypwd_btn);
		confimPayPwdBtn.setOnClickListener(this);
		findViewById(R.id.btn_pay_last).setOnClickListener(this);
	}

	/**
	 * Expects the serialized order under "ORDERINFO". orderMoney comes from its pay price string,
	 * so a missing order or a non-numeric price makes this method throw.
	 */
	private void initData() {
		backMovieOrderModel = (MovieOrderModel) getIntent().getSerializableExtra("ORDERINFO");
		mLineType = getIntent().getStringExtra(LineType);
		cinemaName = getIntent().getStringExtra(CINEMANAME);
		movieName = getIntent().getStringExtra(MOVIENAME);
		bankViewlist = new ArrayList<View>();
		orderMoney = Double.parseDouble(backMovieOrderModel.getList().getPayPrice());
		// payMoneyByBank is still 0 here, so the label reads "0.0元" until the bank list arrives
		// and OnChooseBank recomputes it.
		paySumMoney.setText(payMoneyByBank+"元");
		// 银行列表到了再显示 (GetBankListTask.doSucess -> initPayView)
		new GetBankListTask("加载中...", this).execute();
	}

	/**
	 * The password button hashes what was typed with MD5HashUtil and compares the result with the
	 * stored pay password. On a match it locks the field and the button, so the same text is later
	 * sent by ConfirmDepositTask. The pay button goes through the deposit confirmation first when
	 * balance is chosen, and straight to the selected method otherwise.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_choosebank_paypwd_btn:
			String payPwd = mPayPwdEdit.getText().toString();
			if(MD5HashUtil.hashCode(payPwd).equals(mUCenterdePositModel.getData().getPaypassword())){
				confimPayPwdBtn.setEnabled(false);
				mPayPwdEdit.setEnabled(false);
			}else{
				DialogHelper.showToast(mContext, "支付密码错误");
			}
			break;
		case R.id.btn_pay_last:
			if (isChooseBalance){
				getConfirmDepositend();
			}
			else{
				gotoBankPay();
			}
			break;
		default:
			break;
		}
	}

	/** 显示银行列表 */
	private void initPayView() {
		// The balance row is hidden whenever the method list is shown.
		useBalance_ll.setVisibility(View.GONE);
		int[] banklist = bankModel.getList();
		// Each row remembers its list position in index, not its method code, because OnChooseBank
		// addresses bankViewlist and the code array by position.
		for (int i = 0; i < banklist.length; i++) {
			final int index = i;
			View view = mInflater.inflate(R.layout.movie_pay_bank_item, null);
			ImageView logo = (ImageView) view.findViewById(R.id.logo_bank);
			TextView name = (TextView) view.findViewById(R.id.tv_bank);
			ImageView extra = (ImageView) view.findViewById(R.id.iv_bank_extra);
			TextView view1 = (TextView) view.findViewById(R.id.tv_bank_desc);
			ImageView choose = (ImageView) view.findViewById(R.id.pay_choose);
			switch (banklist[i]) {
			case ALIPAYFAL:
				logo.setImageResource(LOGO[0]);
				name.setText(NAME[0]);
				break;
			case ALIPAYWEB:
				logo.setImageResource(LOGO[1]);
				name.setText(NAME[1]);
				break;
			case SDPAY:
				logo.setImageResource(LOGO[2]);
				name.setText(NAME[2]);
				break;
			case WXPAY:
				logo.setImageResource(LOGO[3]);
				name.setText(NAME[3]);
				break;
			case CCBPAY:
				logo.setImageResource(LOGO[4]);
				name.setText(NAME[4]);
				break;
			case CITICPAY:
				logo.setImageResource(LOGO[5]);
				extra.setVisibility(View.VISIBLE);
				name.setText(NAME[5]);
				break;
			}
			choose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.OnChooseBank(index);
				}
			});
			// Storing the check mark as the tag lets OnChooseBank reach it without another
			// findViewById.
			view.setTag(choose);
			bankViewlist.add(view);
			bankList_ll.addView(view);
		}
		// 默认选中第一项:
		if (banklist.length > 0) {
			// Selecting position 0 also fills in the summary logo, name and amount, which
			// otherwise stay empty until the user taps a row.
			listener.OnChooseBank(0);
		}

	}

	private void getUCenterdePositTask() {
		GetUCenterdePositTask mGetUCenterdePositTask = new GetUCenterdePositTask(this);
		mGetUCenterdePositTask.execute();
	}

	private void getConfirmDepositend() {
		ConfirmDepositTask mConfirmDepositTask = new ConfirmDepositTask("正在进行支付处理...", this);
		mConfirmDepositTask.execute();
	}

	/**
	 * Callbacks for the payment choices; the implementation below keeps bankIndex, the check
	 * marks, the summary labels and the split between balance and bank amounts consistent.
	 */
	public interface PayViewClickListener {
		/** 选择银行 */
		abstract void OnChooseBank(int index);

		/** 选择余额 */
		abstract void OnChooseBalance();
	}

	/** 选择支付方式的回调 */
	private PayViewClickListener listener = new PayViewClickListener() {
		/** 选择的银行:就是改变选择的银行:并且拿到相应的银行的相关信息 */
		public void OnChooseBank(int index) {
			// (1)-- 清除上次点击的卡:
			if (bankIndex >= 0) {
				((ImageView) bankViewlist.get(bankIndex).getTag()).setImageResource(R.drawable.movie_unchoose);
			}
			// (2)-- 设置当前点击的卡状态:并设置提交时的bankIndex值
			((ImageView) bankViewlist.get(index).getTag()).setImageResource(R.drawable.movie_choose);
			// bankIndex must be updated before the switch below, because the switch reads the
			// method code at this new position.
			bankIndex = index;
			// (3)--设置申请参数所需要的字段:并且回显在界面上-- 
			int[] banklist = bankModel.getList();
			switch (banklist[bankIndex]) {
			case ALIPAYFAL:
				whichBanklogo.setImageResource(LOGO[0]);
				whichBankName.setText("使用" + NAME[0]);
				break;
			case ALIPAYWEB:
				whichBanklogo.setImageResource(LOGO[1]);
				whichBankName.setText("使用" + NAME[1]);
				break;
			case SDPAY:
				whichBanklogo.setImageResource(LOGO[2]);
				whichBankName.setText("使用" + NAME[2]);
				break;
			case WXPAY:
				whichBanklogo.setImageResource(LOGO[3]);
				whichBankName.setText("使用" + NAME[3]);
				break;
			case CCBPAY:
				whichBanklogo.setImageResource(LOGO[4]);
				whichBankName.setText("使用" + NAME[4]);
				break;
			case CITICPAY:
				whichBanklogo.setImageResource(LOGO[5]);
				whichBankName.setText("使用" + NAME[5]);
				break;
			}
			// Charges the bank only for what the balance does not cover. The subtraction uses
			// BigDecimal.valueOf because plain double subtraction drifts: with orderMoney 0.3 and
			// balanceMoneyUse 0.1, double arithmetic gives 0.19999999999999998, while this path
			// gives 0.2.
			if (balanceMoneyUse > 0) {
				if (balanceMoneyUse >= orderMoney) {
					payMoneyByBank = 0;
				} else {
					BigDecimal o = BigDecimal.valueOf(orderMoney);
					BigDecimal b = BigDecimal.valueOf(balanceMoneyUse);
					payMoneyByBank = o.subtract(b).doubleValue();
				}
				payDetail.setText(orderMoney + "元-" + balanceMoneyUse + "元（余额）");
			} else {
				// With no balance in use, the bank is charged the full order amount and the detail
				// line shows just that figure.
				payMoneyByBank = orderMoney;
				payDetail.setText(payMoneyByBank + "元");
			}
			paySumMoney.setText(payMoneyByBank + "元");
			
		}

		/** 选择余额 */
		public void OnChooseBalance() {
			if(isOpenLaseBill){
				DialogHelper.showToast(TicketPayBankChooseActivityNew.this, "设置余额支付密码.");
				Intent mIntent = new Intent(TicketPayBankChooseActivityNew.this, PersonalPasswordPay.class);
				startActivity(mIntent);
			}else{
				if (balanceMoneyAll == 0) {
					return;
				}
				isChooseBalance = !isChooseBalance;
				if (isChooseBalance) {
					chooseBalance.setImageResource(R.drawable.movie_choose);
					
					if (balanceMoneyAll >= orderMoney) {
						balanceMoneyUse = orderMoney;
					} else {
						balanceMoneyUse = balanceMoneyAll;
					}
					useBalanceMoney.setText("使用余额：" + balanceMoneyUse + "元");
					mPayPwdLayout.setVisibility(View.VISIBLE);
				} else {
					chooseBalance.setImageResource(R.drawable.movie_unchoose);
					balanceMoneyUse = 0;
					useBalanceMoney.setText("使用余额：" + balanceMoneyUse + "元");
					mPayPwdLayout.setVisibility(View.GONE);
				}
				if (bankIndex >= 0) {
					OnChooseBank(bankIndex);
				}
			
			}
			
			
		}
	};

	/** 查询当前的余额 */
	class GetUCenterdePositTask extends BaseTask {
		/**
		 * Fetches the user's deposit record. The label is refreshed on success, state error and
		 * failure alike, so it always shows the last known balanceMoneyAll.
		 */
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
			// 未成功：
			allBalanceMoney.setText("（可用余额" + balanceMoneyAll + "元）");
		}

		@Override
		public void doSucess() {
			// The balance is parsed only when the record, its data and the money string are all
			// present; otherwise the earlier value, 0 at first, stays on screen.
			if (mUCenterdePositModel != null && mUCenterdePositModel.getData() != null && !TextUtils.isEmpty(mUCenterdePositModel.getData().getUser_money())) {
				balanceMoneyAll = Double.parseDouble(mUCenterdePositModel.getData().getUser_money());
				allBalanceMoney.setText("（可用余额" + balanceMoneyAll + "元）");
				// isOpenLaseBill becomes true for any value of getIsopen other than 1.
				if(mUCenterdePositModel.getData().getIsopen() != 1){
					isOpenLaseBill = true;
				}else{
					isOpenLaseBill = false;
				}
			} else {
				allBalanceMoney.setText("（可用余额" + balanceMoneyAll + "元）");
			}
		}

		@Override
		public void doFail() {
			// 失败：
			allBalanceMoney.setText("（可用余额" + balanceMoneyAll + "元）");
		}
	};

	/** 支付结果 */
	class ConfirmDepositTask extends BaseTask {
		public ConfirmDepositTask(String preDialogMessage, Context context) {
			super(preDialogMessage, context);
		}

		@Override
		public String getData() throws Exception {
			// Sends the order number, the balance flag and the trimmed password text; the server
			// answer is left in mConfirmDeposit for doSucess.
			String orderNum = backMovieOrderModel.getList().getOrderNum();
			mConfirmDeposit = MovieRestService.getConfirmDeposit(mContext, orderNum, isChooseBalance, mPayPwdEdit.getText().toString().trim());
			return null;
		}

		@Override
		public void onStateError(String resString) {
			DialogHelper.showToast(mContext, "支付出现问题,请稍后重试." + resString);
		}

		@Override
		public void doSucess() {
			// An error code of 0 means the balance step was accepted, and the flow then goes on to
			// the selected bank method for any remaining amount. Any other code, or no response at
			// all, is reported to the user as a wrong password.
			if (isChooseBalance){ //余额支付
				if (mConfirmDeposit!= null &&  
						"0".equals(mConfirmDeposit.getErrorCode() + "")){
					gotoBankPay();
				}else {
					DialogHelper.showToast(mContext, "您输入的密码错误。");
				}
			}
		}

		@Override
		public void doFail() {
		}
	}

	/** 支付--->检查支付状态 */
	private String CHECKCODE = "";
	private boolean successFul = false;
	private String backMessage = "";
	private boolean alipayBack = false;
	class CheckStautsTask extends BaseTask {
		public CheckStautsTask(String preDialogMessage, Context context) {
			super(preDialogMessage, context);
		}

		@Override
		public String getData() throws Exception {
			// The server answer is kept as a string and parsed only in doSucess.
			CHECKCODE = MovieRestService.checkOrderPaystatus(backMovieOrderModel.getList().getOrderNum());
			return null;
		}

		@Override
		public void onStateError(String resString) {
			
		}

		@Override
		public void doSucess() {
			// Code 3 is the only success, leading to an order confirmation treated as an Alipay
			// web payment. Every other listed code shows its message in a dialog whose button
			// releases the seats and finishes with 520; an unlisted code keeps the previous
			// backMessage and alipayBack.
			switch (Integer.parseInt(CHECKCODE)) {
			case 0:
				backMessage = "支付失败,由于您锁定的座位被抢购了哦.";
				alipayBack = false;
				break;
			case 1:
				backMessage = "支付失败,由于您支付未完成哦.";
				alipayBack = false;
				break;
			case 2:
				backMessage = "支付失败.";
				alipayBack = false;
				break;
			case 3:
				backMessage = "支付成功,查看订单情况吧.";
				alipayBack = true;
				break;
			case 4:
				backMessage = "支付失败,部分退款.";
				alipayBack = false;
				break;
			case 5:
				backMessage = "支付失败,内部部分退款.";
				alipayBack = false;
				break;
			case 6:
				backMessage = "支付失败,内部全额退款.";
				alipayBack = false;
				break;
			case 7:
				backMessage = "无需支付.";
				alipayBack = false;
				break;
			case 8:
				backMessage = "支付失败.";
				alipayBack = false;
				break;
			case 9:
				backMessage = "支付失败,订单编号错误";
				alipayBack = false;
				break;
			}
			if(alipayBack){
				confirmOrder(ALIPAYWEB, backMessage, alipayBack);
			}else {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("支付结果通知");
				builder.setMessage(backMessage);
				builder.setInverseBackgroundForced(false);
				builder.setCancelable(false);
				builder.setNegativeButton(alipayBack ? "确定" : "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handleRealseOrder();
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		}

		@Override
		public void doFail() {
			// On failure the fields are reset to the values code 8 would set, but no dialog is
			// shown from this path.
			CHECKCODE = "8";
			backMessage = "支付失败.";
			alipayBack = false;
		}
	}
	/** 确认订单 */
	private void confirmOrder(final int flag,final String messageStr,final boolean success) {
		// Re-reads the order detail from the server before any success dialog is shown. A null
		// response or an empty list gives only a toast, and the order is neither counted nor
		// closed.
		BaseTask mConfirmOrder = new BaseTask("确认订单中...", this) {
			@Override
			public String getData() throws Exception {
				mMovieBaseListModel = MovieRestService.queryOrderDetail(backMovieOrderModel.getList().getOrderNum() + "", mLineType);
				return null;
			}

			@Override
			public void onStateError(String resString) {
			}

			@Override
			public void doSucess() {
				if (mMovieBaseListModel == null || mMovieBaseListModel.getList() == null) {
					DialogHelper.showToast(mContext, "确认订单失败，请稍后重试");
				} else {
					//选择的哪个支付页面的提示信息
					popWindowsWhichType(flag,messageStr,success);
					// The result dialog is shown first; the paid-order counter then runs on its
					// own thread and does not wait for the dialog.
					countPayMoney();
				}
			}

			@Override
			public void doFail() {
				DialogHelper.showToast(mContext, "确认订单失败，请稍后重试");
			}
		};
		mConfirmOrder.execute();
	}
	
	private void gotoBankPay() {
		// Needs a loaded method list and a selection; without them the user sees a toast and
		// nothing is started.
		if (bankModel == null || bankModel.getList() == null || bankIndex < 0) {
			DialogHelper.showToast(mContext, "获取银行列表失败");
			return;
		}
		// Clearing the flag means a later press of the pay button skips the balance step and goes
		// straight to the bank method.
		isChooseBalance = false;
		switch (bankModel.getList()[bankIndex]) {
		case LASTPAY: // 支付成功直接返回成功:
			confirmOrder(LASTPAY, "", true);
			break;
		case ALIPAYFAL: // 支付宝快捷支付
			// The subject is built as "<<movie>>  N张" from the intent extras. The amount sent is
			// payMoneyByBank as a string, so it reflects the most recent OnChooseBank calculation.
			mMoneyPay.payByAlipayQuick(mContext, backMovieOrderModel.getList().getOrderNum() + "", "<<" + movieName + ">>  "+getIntent().getStringExtra(NUMMOVIE)+"张", cinemaName, payMoneyByBank + "", false);
			break;
		case ALIPAYWEB:// 支付宝支付
			mMoneyPay.payByAlipayWebView(mContext, backMovieOrderModel.getList().getOrderNum() + "");
			break;
		case SDPAY: // 杉德支付
			shanDePay(backMovieOrderModel.getList().getOrderNum() + "");
			break;
		case WXPAY:	// 微信支付
			// Asks the server for a WeChat prepay id tied to the order number. The raw response is
			// kept in mWXResponse for doSucess.
			BaseTask task = new BaseTask("微信支付启动中...", mContext) {
				@Override
				public void onStateError(String resString) {
				}
				@Override
				public String getData() throws Exception {
					Map<String, String> params1 = new HashMap<String, String>();
					params1.put("OrderNum", backMovieOrderModel.getList().getOrderNum() + "");
					mWXResponse = HttpClientUtil.executeGet(Constant.SERVER + "content.app.example/api/wxpay/getpreid", params1);
					return null;
				}
				
				@Override
				public void doSucess() {
					if (!TextUtils.isEmpty(mWXResponse)) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(mWXResponse);
							// Only status 1 carries data.prepayid, which opens WeChat; otherwise
							// the server's msg is shown as a toast.
							if (jsonObject.getInt("status") == 1) {
								String prepayid = jsonObject.getJSONObject("data").getString("prepayid");
								WxPayUtil.gotoWx(api, prepayid);
							} else {
								String msg = jsonObject.getString("msg");
								DialogHelper.showToast(mContext, msg);
							}

						} catch (JSONException e) {
							// A malformed response is only logged, so the user sees no message in
							// that case.
							e.printStackTrace();
						}
					} else {
						DialogHelper.showToast(mContext, "启动失败，请稍后重试");
					}
				}
				
				@Override
				public void doFail() {
				}
			};
			task.execute();
			break;
		case CCBPAY:// 中国建设银行支付
			mMoneyPay.payByCCBWebView(mContext, backMovieOrderModel.getList().getOrderNum() + "");
			break;
		case CITICPAY:// 中信银行
			BaseTask task1 = new BaseTask("中信支付启动中...", mContext) {
				@Override
				public void onStateError(String resString) {
				}
				@Override
				public String getData() throws Exception {
					Map<String, String> params1 = new HashMap<String, String>();
					params1.put("OrderNum", backMovieOrderModel.getList().getOrderNum() + "");
					mEciticOrder = HttpClientUtil.executeGet(Constant.SERVER + "203.0.113.10/api/cyberpay/index", params1);
					return null;
				}
				
				@Override
				public void doSucess() {
					if (!TextUtils.isEmpty(mEciticOrder)) {
						try {
							JSONObject data = new JSONObject();
							data.put("ORDERNO", mEciticOrder);
							data.put("MERID", "YOUR_MERCHANT_ID");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						DialogHelper.showToast(mContext, "启动失败，请稍后重试");
					}
				}
				@Override
				public void doFail() {
				}
			};
			task1.execute();
			break;
		}
	}

	private ConfirmDepositModel mConfirmDeposit = null;
	private boolean isChooseBalance = false;// 是否使用余额的标记
	private boolean isOpenLaseBill = false;
	/**
	 * Loads the methods available for this order number. getData returns null when bankModel was
	 * stored and an error message when the response or its data is missing.
	 */
	public class GetBankListTask extends BaseTask {
		public GetBankListTask(String preDialogMessage, Context context) {
			super(preDialogMessage, context);
		}

		@Override
		public String getData() throws Exception {
			BaseDataModel<PayBankModel> modelData = MovieRestService.getBankList(backMovieOrderModel.getList().getOrderNum());
			if (modelData != null && modelData.getData() != null) {
				bankModel = modelData.getData();
				return null;
			} else {
				return "获取银行列表失败";
			}
		}

		@Override
		public void onStateError(String resString) {
			
		}

		@Override
		public void doSucess() {
			initPayView();
		}

		@Override
		public void doFail() {
			
		}
	}
	
	/**
	 * Picks the result dialog by the currently selected method code, not by the flag passed in. It
	 * therefore needs bankModel loaded and bankIndex at 0 or more, or the array lookup throws.
	 */
	private void popWindowsWhichType(int flag,String messageStr,boolean success) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (bankModel.getList()[bankIndex]) {
		case LASTPAY: // 余额支付: 不弹出提示
			break;
		case ALIPAYFAL: // 支付宝快捷支付:
			builder.setTitle("支付宝快捷支付结果通知");
			// The message is looked up in Result.sError under Result.getResult(), so both reflect
			// whatever result Result holds at this moment.
			builder.setMessage(Result.sError.get(Result.getResult()));
			builder.setInverseBackgroundForced(false);
			builder.setCancelable(false);
			// The result string "9000" gives the "确定" button, which finishes with 521; any other
			// result gives "重新操作", which only closes the dialog.
			builder.setNegativeButton("9000".equals(Result.getResult()) ? "确定" : "重新操作", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if ("9000".equals(Result.getResult())) {
						Intent intent = new Intent();
						((Activity) mContext).setResult(521, intent);
						((Activity) mContext).finish();
					} else {
						dialog.dismiss();
					}
				}
			});
			builder.create().show();
			break;
		case WXPAY:
			builder.setTitle("微信支付结果通知");
			builder.setMessage("微信支付成功.");
			builder.setInverseBackgroundForced(false);
			builder.setCancelable(false);
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					setResult(521, intent);
					finish();
				}
			});
			builder.create().show();
			break;
		case CCBPAY: // 建设银行支付:
			builder.setTitle("建行支付结果通知");
			builder.setMessage("建行支付成功.");
			builder.setInverseBackgroundForced(false);
			builder.setCancelable(false);
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					setResult(521, intent);
					finish();
				}
			});
			builder.create().show();
			break;
		case ALIPAYWEB: // 支付宝网页支付:
			builder.setTitle("支付结果通知");
			builder.setMessage(messageStr);
			builder.setInverseBackgroundForced(false);
			builder.setCancelable(false);
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// success decides between finishing with 521 and just closing the dialog. For
					// the web path it comes from the status check or from the MoneyPay callback.
					if(success){
						Intent intent = new Intent();
						setResult(521, intent);
						finish();
					}else{
						dialog.dismiss();
					}
				}
			});
			builder.create().show();
			break;
		case SDPAY: // 杉德支付:
			builder.setTitle("杉德支付结果通知");
			builder.setMessage(messageStr);
			builder.setInverseBackgroundForced(false);
			builder.setCancelable(false);
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(success){
						Intent intent = new Intent();
						setResult(521, intent);
						finish();
					}else{
						dialog.dismiss();
					}
				}
			});
			builder.create().show();
			break;
		case CITICPAY: // 中信银行支付:
			builder.setTitle("中信银行支付结果通知");
			builder.setMessage("中信银行支付成功.");
			builder.setInverseBackgroundForced(false);
			builder.setCancelable(false);
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					setResult(521, intent);
					finish();
				}
			});
			builder.create().show();
			break;
		default: // 余额支付:
			builder.setTitle("余额支付结果通知");
			builder.setMessage("余额支付成功.");
			builder.setInverseBackgroundForced(false);
			builder.setCancelable(false);
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					setResult(521, intent);
					finish();
				}
			});
			builder.create().show();
			break;
		}
	}
	
	private String mLineType = "";
	private String cinemaName = "";
	private String movieName = "";

	/**
	 * Asks the server to release the order's seats. Only a response with error code 0 counts the
	 * cancellation and shows the release toast.
	 */
	class UnLockSeatTask extends BaseTask {
		public UnLockSeatTask(Context context) {
			super(context);
		}

		@Override
		public String getData() throws Exception {
			releseBackDate = MovieRestService.unLockSeat(backMovieOrderModel.getList().getOrderNum(), mLineType);
			return null;
		}

		@Override
		public void onStateError(String resString) {

		}

		@Override
		public void doSucess() {
			if (releseBackDate != null && "0".equals(releseBackDate.getErrorCode() + "")) {
				// 记录取消订单的次数：
				countCancleMoney();
				DialogHelper.showToast(mContext, "座位释放成功.");
			}
		}

		@Override
		public void doFail() {

		}
	};

	/** 支付返回，取消回调函数 */
	private MoneyPay mMoneyPay = null; // 支付操作管理类

	/**
	 * The release task is started but not awaited: the result code 520 is set and the screen
	 * finishes straight away, while the task runs on its own.
	 */
	private void handleRealseOrder() {
		// 释放座位：
		UnLockSeatTask mUnLockSeatTask = new UnLockSeatTask(this);
		mUnLockSeatTask.execute();
		Intent intent = new Intent();
		setResult(520, intent);
		finish();
	}
	/** 杉德支付 */
	private void shanDePay(final String orderNum) {
		// Fetches the UnionPay transaction number in the background and hands it to pay on the
		// main thread. If the request throws IOException, the response stays null and null is
		// passed on.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPostExecute(String tn) {
				pay(tn);
			}
			@Override
			protected String doInBackground(Void... params) {
				Log.d("tickets", "还没有生成交易号，请求示例平台，要求一个银联的交易号");
				String response = null;
				try {
					Map<String, String> params1 = new HashMap<String, String>();
					params1.put("OrderNum", orderNum);
					// The raw response body is used as the transaction number with no parsing.
					response = HttpClientUtil.executeGet(Constant.SERVER + "content.app.example/api/sanpay/purchase", params1);
				} catch (IOException e) {
					e.printStackTrace();
				}
				return response;
			}
		}.execute();
	}

	private String mEciticOrder;
	private String mWXResponse;
	/**
	 * The mode string is passed as it stands.
	 */
	private void pay(String tn) {
		String TN_NORMAL = "00";
		// startPay returning -1 leads to the UnionPay plugin install prompt instead of a payment.
		if (UPPayAssistEx.startPay(this, null, null, tn, TN_NORMAL) == -1) {
			UPPayAssistEx.installUPPayPlugin(this);
		}
	}
	
	//计数取消的订单
	private void countCancleMoney() {
		// Skips the report when there is no order number to report against.
		if(backMovieOrderModel == null || backMovieOrderModel.getList() == null || TextUtils.isEmpty(backMovieOrderModel.getList().getOrderNum())){
			return;
		}
		// Runs the report on a plain thread and ignores its result; the third argument is "2" here
		// and "1" in countPayMoney.
		new Thread(){
			@Override
			public void run() {
				MovieRestService.updateOrder("1",backMovieOrderModel.getList().getOrderNum(), "2", "0");
			}
		}.start();
	}
	//计支付成功的订单
	private void countPayMoney() {
		// Started only from confirmOrder's success path, so an order is counted as paid only after
		// its detail has been confirmed.
		new Thread(){
			@Override
			public void run() {
				MovieRestService.updateOrder("1",backMovieOrderModel.getList().getOrderNum(), "1", "0");
			}
		}.start();
	}
	
	/**
	 * Request codes 0 and 1 always start a server status check, even if no result intent comes
	 * back. When an intent does come back, its "pay_result" extra is also read.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data){ 
		super.onActivityResult(requestCode, resultCode, data);
		// 支付返回后：需要做个支付结果查询：
	    if(requestCode == 0 || requestCode == 1){
	    	checkStautsCode();
		}
	    if(data == null){
			return;
		}
		// The extra is compared case-insensitively with "success", "fail" and "cancel". For any
		// other non-empty value, messageStr stays empty and successFul keeps its previous value.
		String str = data.getExtras().getString("pay_result"); 
		if(!"".equals(str)){
			String messageStr = "";
			if (str.equalsIgnoreCase("success")) { 
				successFul = true;
				messageStr = "支付成功";
			} else if (str.equalsIgnoreCase("fail")) { 
				successFul = false;
				messageStr = "对不起，你的支付出错了，请稍后再试。";
			} else if (str.equalsIgnoreCase("cancel")) {
				successFul = false;
				messageStr = "你已取消了本次订单的支付!";
			}
			// Success goes through confirmOrder as LASTPAY. Since the dialog follows the selected
			// method, the user still sees that method's success dialog.
			if(successFul){
				confirmOrder(LASTPAY,messageStr,successFul);
			}else {
				// Failure and cancel both end in a dialog whose only button releases the seats and
				// finishes with 520.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("支付结果通知");
				builder.setMessage(messageStr);
				builder.setInverseBackgroundForced(false);
				builder.setCancelable(false);
				builder.setNegativeButton(successFul ? "确定" : "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handleRealseOrder();
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		}
	} 
}
