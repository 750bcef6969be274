/*
 * Runs the payment step of a personal-center recharge. It reads the created recharge order and its
 * amount from the launching Intent, then fetches on a background task the payment channels the
 * server allows for that order, and shows one selectable row per channel. Picking a row updates a
 * header with that channel's logo, name and amount. The pay button then switches on the picked
 * channel's code and either calls the server or hands off to a MoneyPay helper. bankModel and
 * bankIndex are the shared state between loading, choosing and paying, and the card payment's
 * result comes back through onActivityResult.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import net.ralrivia.wxqd.activity.util.Constant;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.movieticket.activity.TicketPayBankChooseActivityNew;
import net.ralrivia.wxqd.activity.movieticket.http.MovieRestService;
import net.ralrivia.wxqd.activity.movieticket.model.PayBankModel;
import net.ralrivia.wxqd.activity.personal.model.CenterCreatedRechargeOrderModel;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.MoneyPay;
import net.ralrivia.wxqd.activity.util.wxpay.WxPayUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心---个人充值---支付
 */
public class PersonalPayActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Channel codes as they appear in bankModel.getList(); they are not positions in LOGO or NAME,
	 * and each switch maps them, e.g. ALIPAYFAL (2) to slot 0 and CITICPAY (8) to slot 5.
	 */
	private final static int ALIPAYFAL = 2;// 支付宝快捷支付结果
	private final static int ALIPAYWEB = 3;// 支付宝网页支付结果
	private final static int SDPAY = 4;// 银联支付
	private final static int WXPAY = 6;// 微信支付
	private final static int CCBPAY = 7; // 建设银行支付
	private final static int LASTPAY = 1;
	private final static int CITICPAY = 8; // 中信银行支付
	public final static String NUMMOVIE = "NUMMOVIE";
	private Context mContext;
	private LinearLayout bankList_ll; // 银行选择
	private ImageView whichBanklogo;
	private TextView whichBankName;
	private TextView payDetail;
	private TextView paySumMoney;
	private List<ImageView> payWayList;
	private List<View> bankViewlist;
	private LayoutInflater mInflater;
	public final static String CenterCreatedRechargeOrder = "CenterCreatedRechargeOrder";
	private BaseDataModel<CenterCreatedRechargeOrderModel> uCenterCreatedRechargeOrder = null;
	public final static String COUNTMONEY = "COUNTMONEY";
	public final static String MOVIENAME = "MOVIENAME";
	public final static String CINEMANAME = "CINEMANAME";
	public final static String LineType = "LineType";
	private PayBankModel bankModel;
	private double orderMoney;
	/**
	 * LOGO and NAME are parallel arrays, so slot i of one belongs with slot i of the other; WXPAY
	 * (6) uses LOGO[3] with NAME[3].
	 */
	private final int[] LOGO = { R.drawable.movie_pag_quickpay,
			R.drawable.movie_pag_alipay, R.drawable.movie_pag_bankpay,
			R.drawable.personal_pay_wx, R.drawable.personal_ccb_pay,
			R.drawable.zhongxin_bank_pay };
	private final String[] NAME = { "支付宝快捷支付", "支付宝网页支付", "银联支付", "微信支付",
			"中国建设银行支付", "中信银行支付" };

	/**
	 * Position of the chosen row, which is also the position in bankModel.getList(); it is -1
	 * until initPayView selects row 0.
	 */
	private int bankIndex = -1;
	private MoneyPay mMoneyPay = null;
	private IWXAPI api; // 微信的
	private double payMoneyByBank;
	private boolean alipayBack = false;
	private String CHECKCODE = "";
	private String backMessage = "";

	/**
	 * Shared by every row's choose button, and also called directly by initPayView to preselect
	 * the first row.
	 */
	private TicketPayBankChooseActivityNew.PayViewClickListener listener = new TicketPayBankChooseActivityNew.PayViewClickListener() {

		@Override
		public void OnChooseBank(int index) {
			// Clears the previous row's marker; each row's tag is its choose ImageView, set in
			// initPayView.
			if (bankIndex >= 0) {
				((ImageView) bankViewlist.get(bankIndex).getTag())
						.setImageResource(R.drawable.movie_unchoose);
			}
			((ImageView) bankViewlist.get(index).getTag())
					.setImageResource(R.drawable.movie_choose);
			bankIndex = index;
			int[] banklist = bankModel.getList();
			// Switches on the channel code, not on the row position: for a list {6, 4}, index 1
			// gives code 4 (SDPAY), so the header shows LOGO[2] and "使用银联支付". A code that no case
			// matches leaves the header as it was.
			switch (banklist[bankIndex]) {
			case SDPAY:// 银联支付
				whichBanklogo.setImageResource(LOGO[2]);
				whichBankName.setText("使用" + NAME[2]);
				break;
			case CITICPAY:// 中信银行支付
				whichBanklogo.setImageResource(LOGO[5]);
				whichBankName.setText("使用" + NAME[5]);
				break;
			case ALIPAYFAL:// 支付宝快捷支付
				whichBanklogo.setImageResource(LOGO[0]);
				whichBankName.setText("使用" + NAME[0]);
				break;
			case ALIPAYWEB:// 支付宝网页支付
				whichBanklogo.setImageResource(LOGO[1]);
				whichBankName.setText("使用" + NAME[1]);
				break;
			case WXPAY:
				whichBanklogo.setImageResource(LOGO[3]);
				whichBankName.setText("使用" + NAME[3]);
				break;
			case CCBPAY:
				whichBanklogo.setImageResource(LOGO[4]);
				whichBankName.setText("使用" + NAME[4]);
				break;

			}
			// The amount is always orderMoney whatever the channel; String.valueOf(double) prints
			// 50 as "50.0", so the labels read "50.0元".
			payMoneyByBank = orderMoney;
			payDetail.setText(String.valueOf(payMoneyByBank) + "元");
			paySumMoney.setText(String.valueOf(payMoneyByBank) + "元");
		}

		@Override
		public void OnChooseBalance() {
		}
	};
	/**
	 * Set by handleYinLianPay and read later by the result dialog's button to decide between
	 * finishing and staying.
	 */
	private boolean successFul = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.personal_pay);
		this.mContext = this;
		mInflater = LayoutInflater.from(this);
		mContext = this;
		// Supplies empty bodies for MoneyPay's two callbacks, so nothing happens on this page when
		// those callbacks fire.
		mMoneyPay = new MoneyPay() {
			@Override
			public void confirmAlipayOrder() {
			}

			@Override
			public void movieHandleRealseOrder() {
			}
		};
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		setTitle("充值确认");
		// getDate must run before GetBankListTask, which reads the order number, and findView must
		// run before initPayView adds rows to bankList_ll.
		getDate();
		findView();
		// Created before the task starts, because initPayView adds to this list when the task
		// finishes.
		bankViewlist = new ArrayList<View>();
		new GetBankListTask("加载中...", this).execute();
	}

	/**
	 * 根据银行返回情况加载支付方式
	 * **/
	private void initPayView() {
		// Rows are added in server order, so row i matches banklist[i] and bankIndex can index
		// both.
		int[] banklist = bankModel.getList();
		for (int i = 0; i < banklist.length; i++) {
			final int index = i;
			View view = mInflater.inflate(R.layout.movie_pay_bank_item, null);
			ImageView logo = (ImageView) view.findViewById(R.id.logo_bank);
			TextView name = (TextView) view.findViewById(R.id.tv_bank);
			ImageView extra = (ImageView) view
					.findViewById(R.id.iv_bank_extra);
			TextView description = (TextView) view
					.findViewById(R.id.tv_bank_desc);
			ImageView choose = (ImageView) view.findViewById(R.id.pay_choose);
			switch (banklist[index]) {
			case SDPAY: // 银联支付
				logo.setImageResource(LOGO[2]);
				name.setText(NAME[2]);
				break;
			case ALIPAYFAL: // 支付宝快捷支付
				logo.setImageResource(LOGO[0]);
				name.setText(NAME[0]);
				break;
			case ALIPAYWEB: // 支付宝网页支付
				logo.setImageResource(LOGO[1]);
				name.setText(NAME[1]);
				break;
			case WXPAY: // 微信支付
				logo.setImageResource(LOGO[3]);
				name.setText(NAME[3]);
				break;
			case CCBPAY: // 建行支付
				logo.setImageResource(LOGO[4]);
				name.setText(NAME[4]);
				break;
			case CITICPAY:// 中信银行支付
				logo.setImageResource(LOGO[5]);
				// Only the CITIC row makes its extra icon visible.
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
			// Saving the choose image as the tag lets OnChooseBank swap its marker without
			// searching the row again.
			view.setTag(choose);
			bankViewlist.add(view);
			bankList_ll.addView(view);
		}
		// Preselects row 0 so that bankIndex points at a real channel before the pay button can be
		// used.
		listener.OnChooseBank(0);
	}

	/**
	 * 获取前一个页面传递过来的数据
	 * **/
	private void getDate() {
		uCenterCreatedRechargeOrder = (BaseDataModel<CenterCreatedRechargeOrderModel>) getIntent()
				.getSerializableExtra(CenterCreatedRechargeOrder);
		String countMoney = getIntent().getStringExtra(COUNTMONEY);
		// The extra must hold a decimal string such as "50.00"; Double.parseDouble throws on null
		// or on text that is not a number.
		orderMoney = Double.parseDouble(countMoney);
	}

	/**
	 * 查找控件Id，并设置相应控件Tag
	 * **/
	private void findView() {
		bankList_ll = (LinearLayout) findViewById(R.id.bank_list_ll);
		whichBanklogo = (ImageView) findViewById(R.id.logo_choose_pay);
		whichBankName = (TextView) findViewById(R.id.tv_choose_whichpay);
		payDetail = (TextView) findViewById(R.id.tv_pay_money_detail);
		paySumMoney = (TextView) findViewById(R.id.tv_pay_money_sum);
		findViewById(R.id.btn_pay_last).setOnClickListener(this);
	}

	/**
	 * 进行银联支付
	 * **/
	private void shanDePay(String orderNum) {
		// The request runs off the main thread; onPostExecute passes the result to pay on the main
		// thread. On IOException, tn stays null and is passed on unchanged.
		new AsyncTask<Void, Void, String>() {
			protected void onPostExecute(String tn) {
				pay(tn);
			};

			@Override
			protected String doInBackground(Void... params) {
				Log.d("tickets", "还没有生成交易号，请求爱青岛，要求一个银联的交易号");
				String tn = null;
				try {
					Map<String, String> params1 = new HashMap<String, String>();
					params1.put("OrderNum", orderNum);
					tn = HttpClientUtil
							.executeGet(
									Constant.SERVER + "content.payhost.example/api/sanpay/purchase",
									params1);
				} catch (IOException e) {
					e.printStackTrace();
				}
				return tn;
			}
		}.execute();
	}

	private void pay(String tn) {
		// startPay returns -1 when the payment plugin is not available, and in that case the
		// plugin install flow is started.
		if (UPPayAssistEx.startPay(this, null, null, tn, "00") == -1) {
			UPPayAssistEx.installUPPayPlugin(this);
		}
	}

	/**
	 * 支付按钮的响应
	 * **/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay_last:// 调用支付方式
			gotoBankPay();
			break;
		}
	}

	/**
	 * 跳转到选中相应的支付方式
	 */
	private void gotoBankPay() {
		// bankModel is null until GetBankListTask succeeds, so tapping pay before then, or after a
		// failed load, does nothing.
		if (bankModel == null) {
			return;
		}
		switch (bankModel.getList()[bankIndex]) {
		case SDPAY:// 银联支付
			DialogHelper.showToast(mContext, "银联充值");
			shanDePay(uCenterCreatedRechargeOrder.getData().getOrder_sn());
			break;
		case ALIPAYFAL:// 支付宝快捷充值
			DialogHelper.showToast(mContext, "支付宝快捷充值");
			mMoneyPay.payByAlipayQuick(mContext,
					uCenterCreatedRechargeOrder.getData().getOrder_sn(),
					"充值", "充值", orderMoney + "", true);
			break;
		case ALIPAYWEB:// 支付宝网页支付
			DialogHelper.showToast(mContext, "支付宝网页支付");
			mMoneyPay.payByAlipayWebView(mContext,
					uCenterCreatedRechargeOrder.getData().getOrder_sn());
			break;
		case CCBPAY:// 建设银行支付
			DialogHelper.showToast(mContext, "建行支付");
			mMoneyPay.payByCCBWebView(mContext,
					uCenterCreatedRechargeOrder.getData().getOrder_sn());
			break;
		case WXPAY:// 微信支付
			DialogHelper.showToast(mContext, "微信支付");
			// getData stores the raw server reply in mWXResponse off the main thread, and doSucess
			// parses it afterwards. A reply like {"status":1,"data":{"prepayid":"x"}} hands "x" to
			// WxPayUtil.gotoWx; any other status shows the reply's msg as a toast.
			BaseTask task = new BaseTask("微信支付启动中...", this) {
				@Override
				public void onStateError(String resString) {
				}

				@Override
				public String getData() throws Exception {
					Map<String, String> params = new HashMap<String, String>();
					params.put("OrderNum", uCenterCreatedRechargeOrder.getData()
							.getOrder_sn());
					mWXResponse = HttpClientUtil.executeGet(
							Constant.SERVER + "content.payhost.example/api/wxpay/getpreid",
							params);
					return null;
				}

				@Override
				public void doSucess() {
					String prepayid = null;
					if (!TextUtils.isEmpty(mWXResponse)) {
						try {
							JSONObject jsonObject = new JSONObject(mWXResponse);
							// getInt and getString throw JSONException when a key is missing,
							// which is caught below, so no toast is shown in that case.
							if (jsonObject.getInt("status") == 1) {
								prepayid = jsonObject.getJSONObject("data")
										.getString("prepayid");
								WxPayUtil.gotoWx(api, prepayid);
							} else {
								String msg = jsonObject.getString("msg");
								DialogHelper.showToast(mContext, msg);
							}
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
			task.execute();
			break;
		case CITICPAY:
			DialogHelper.showToast(mContext, "中信支付");
			// Same two-step pattern as the WeChat branch: getData keeps the server reply in
			// mEciticOrder, and doSucess uses that reply as the ORDERNO value of a JSON object.
			BaseTask task1 = new BaseTask("中信支付启动中...", mContext) {

				@Override
				public void onStateError(String resString) {
				}

				@Override
				public String getData() throws Exception {
					Map<String, String> params = new HashMap<String, String>();
					params.put("OrderNum", uCenterCreatedRechargeOrder.getData()
							.getOrder_sn());
					mEciticOrder = HttpClientUtil.executeGet(
							Constant.SERVER + "203.0.113.10/api/cyberpay/index",
							params);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is routed here; the handler ignores requestCode and resultCode and
		// filters only on the pay_result extra.
		handleYinLianPay(requestCode, resultCode, data);
	}

	private String mWXResponse;
	private String mEciticOrder;

	/**
	 * 处理银联返回信息
	 */
	private void handleYinLianPay(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		// Assumes that a non-null data Intent carries extras.
		String payResult = data.getExtras().getString("pay_result");
		if (TextUtils.isEmpty(payResult)) {
			return;
		}
		String messageStr = "";
		// Matches case-insensitively. Any other value leaves messageStr empty and successFul
		// unchanged, yet the dialog is still shown.
		if (payResult.equalsIgnoreCase("success")) {
			successFul = true;
			messageStr = "支付成功";
		} else if (payResult.equalsIgnoreCase("fail")) {
			successFul = false;
			messageStr = "对不起，你的支付出错了，请稍后再试。";
		} else if (payResult.equalsIgnoreCase("cancel")) {
			successFul = false;
			messageStr = "你已取消了本次充值!";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("充值结果通知");
		builder.setMessage(messageStr);
		builder.setInverseBackgroundForced(false);
		builder.setCancelable(false);
		if (successFul) {

		}
		// On success, result code 521 is returned to the caller and the page closes; otherwise the
		// dialog only dismisses, leaving the user free to pick a channel again.
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (successFul) {
					Intent intent = new Intent();
					setResult(521, intent);
					finish();
				} else {
					dialog.dismiss();
				}
			}
		});
		builder.create().show();
	}

	@Override
	protected void onResume() {
		// Both analytics agents start the page timer here, and onPause ends it, so the pair
		// brackets each visible period.
		MobclickAgent.onPageStart("个人中心-支付页");
		StatService.onPageStart(this, "个人中心-支付页");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人中心-支付页");
		StatService.onPageEnd(this, "个人中心-支付页");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	/**
	 * 获取银行列表
	 * **/
	public class GetBankListTask extends BaseTask {

		public GetBankListTask(String preDialogMessage, Context context) {
			super(preDialogMessage, context);

		}

		/**
		 * 在子线程里请求数据和解析数据
		 */
		@Override
		public String getData() throws Exception {
			BaseDataModel<PayBankModel> modelData = null;
			String errorMessage = null;
			modelData = MovieRestService
					.getBankList(uCenterCreatedRechargeOrder.getData()
							.getOrder_sn());
			// A null reply and a reply without data both count as failure, so bankModel stays null
			// and the pay button stays inert.
			if (modelData == null || modelData.getData() == null) {
				errorMessage = "获取银行列表失败";
			} else {
				bankModel = modelData.getData();
			}
			return errorMessage;
		}

		@Override
		public void onStateError(String resString) {
		}

		/**
		 * 在主线程里处理解析后返回的数据
		 */
		@Override
		public void doSucess() {
			initPayView();
		}

		@Override
		public void doFail() {
		}

	}

}
