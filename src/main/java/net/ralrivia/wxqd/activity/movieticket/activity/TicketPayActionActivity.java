/*
 * Lets the user pick at most one promotion for an existing movie order, shows the discounted
 * total, then binds that choice on the server and opens the bank-choice payment screen. The order
 * model arrives in the intent; the chosen promotion rewrites its pay price before the model is
 * passed on. Two background tasks drive the flow: one loads the promotions when the screen opens
 * and the other binds the choice when "next" is pressed. Result codes from the payment screen
 * either close this screen or pass the order number back to the caller.
 */
package net.ralrivia.wxqd.activity.movieticket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.MovieBaseActivity;
import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.movieticket.adapter.TicketPayActionAdapter;
import net.ralrivia.wxqd.activity.movieticket.http.MovieRestService;
import net.ralrivia.wxqd.activity.movieticket.model.MovieOrderModel;
import net.ralrivia.wxqd.activity.movieticket.model.PayActionModel;
import net.ralrivia.wxqd.activity.util.DensityUtil;
import net.ralrivia.wxqd.activity.util.DialogHelper;

import org.json.JSONObject;

public class TicketPayActionActivity extends MovieBaseActivity implements
		View.OnClickListener {
	private ListView lv_action;

	private TextView tv_orderName;
	private TextView tv_orderDetail;
	private TextView tv_paySum;

	private String orderName;
	private double orderMoney;
	private String orderNum;
	private TicketPayActionAdapter adapter;
	private List<PayActionModel> actionModel;
	/**
	 * "0" stands for no promotion and is sent as-is to bindAction when the user continues without
	 * choosing.
	 */
	private String currentActionId = "0";
	private String mLineType;
	/**
	 * Order model received from the previous screen; its pay price follows the current choice and
	 * the whole model is forwarded to the payment screen.
	 */
	private MovieOrderModel backMovieOrderModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("活动");
		setInitSecondLayout(R.layout.movie_pay_action_layout);
		findView();
		initDate();
	}

	private void findView() {
		lv_action = (ListView) findViewById(R.id.action_list);
		TextView footview = new TextView(this);
		footview.setText("注：部分优惠选择会对支付方式有严格限制，且不能与余额同时使用");
		footview.setTextColor(getResources().getColor(R.color.orange));
		footview.setTextSize(14);
		footview.setPadding(0, DensityUtil.dip2px(this, 5), 0,
				DensityUtil.dip2px(this, 5));
		// The footer is added here, before initDate sets the adapter, which older ListView
		// versions require.
		lv_action.addFooterView(footview);

		tv_orderName = (TextView) findViewById(R.id.tv_order_name);
		tv_orderDetail = (TextView) findViewById(R.id.tv_order_detail);
		tv_paySum = (TextView) findViewById(R.id.tv_pay_money_sum);
		findViewById(R.id.btn_pay_next).setOnClickListener(this);
	}

	private void initDate() {
		backMovieOrderModel = (MovieOrderModel) getIntent().getSerializableExtra("ORDERINFO");
		orderNum = backMovieOrderModel.getList().getOrderNum();
		// Parsed with Double.valueOf, so a non-numeric order price throws and the screen fails to
		// start.
		orderMoney = Double.valueOf(backMovieOrderModel.getList().getOrderPrice());
		orderName = getIntent().getStringExtra("MOVIENAME");
		// Pay price starts at the full order price, so continuing without a choice pays in full.
		backMovieOrderModel .getList().setPayPrice(backMovieOrderModel .getList().getOrderPrice());
		tv_orderName.setText(orderName);
		tv_orderDetail.setText(orderMoney + "元");
		tv_paySum.setText(orderMoney + "元");

		adapter = new TicketPayActionAdapter(this, listener);
		lv_action.setAdapter(adapter);
		new GetPayActionTask("正在加载数据...", this).execute();
	}

	private TicketPayActionAdapter.ActionChooseListener listener = new TicketPayActionAdapter.ActionChooseListener() {

		@Override
		public void onChoose(int position, boolean choose) {
			// BigDecimal keeps the subtraction exact: orderMoney 40.0 and discount 5.0 give
			// "35.0", which is both shown and stored as the pay price.
			if (choose) {
				currentActionId = actionModel.get(position).getId();
				double discount = actionModel.get(position).getDiscount();
				BigDecimal order = BigDecimal.valueOf(orderMoney);
				BigDecimal dis = BigDecimal.valueOf(discount);

				tv_orderDetail.setText(orderMoney + "元-" + discount
						+ "元（活动）");
				tv_paySum.setText(order.subtract(dis) + "元");
				backMovieOrderModel .getList().setPayPrice(order.subtract(dis).toString());
			} else {
				// Unchoosing restores the full price and the "no promotion" id.
				currentActionId = "0";
				tv_orderDetail.setText(orderMoney + "元");
				tv_paySum.setText(orderMoney + "元");
				backMovieOrderModel .getList().setPayPrice(orderMoney + "");
			}
		}
	};

	public class BindActionTask extends BaseTask {

		public BindActionTask(String preDialogMessage, Context context) {
			super(preDialogMessage, context);
		}

		@Override
		public String getData() throws Exception {
			String response = MovieRestService.bindAction(orderNum,
					currentActionId);
			// Success needs a non-empty response whose errorCode is 0; a response that isn't valid
			// JSON throws from getData instead.
			if (TextUtils.isEmpty(response)
					|| new JSONObject(response).getInt("errorCode") != 0) {
				return "参加活动失败，请重试";
			}
			return null;
		}

		@Override
		public void onStateError(String resString) {

		}

		@Override
		public void doSucess() {
			gotoPayPage();
		}

		@Override
		public void doFail() {
			DialogHelper.showToast(TicketPayActionActivity.this, "参加活动失败，请重试");
		}
	}

	private void gotoPayPage() {
		 // Kept in a field because onActivityResult returns it to the caller on result 521.
		 mLineType = getIntent().getStringExtra("LineType");
		 String cinemaName = getIntent().getStringExtra("CINEMANAME");
		 String movieName = getIntent().getStringExtra("MOVIENAME");
		Intent intent = new Intent(TicketPayActionActivity.this,
				TicketPayBankChooseActivityNew.class);
		intent.putExtra("ORDERINFO", backMovieOrderModel);
		intent.putExtra("LineType", mLineType);
		intent.putExtra("CINEMANAME",
				cinemaName);
		intent.putExtra("NUMMOVIE", "" + getIntent().getStringExtra("NUMMOVIE"));
		intent.putExtra("MOVIENAME", movieName);
		intent.putExtra("ORDERINFO", backMovieOrderModel);
		// Request 520; the outcome is handled by result code in onActivityResult.
		startActivityForResult(intent, 520);
	}

	public class GetPayActionTask extends BaseTask {

		public GetPayActionTask(String preDialogMessage, Context context) {
			super(preDialogMessage, context);
		}

		@Override
		public String getData() throws Exception {
			Log.e("xy", orderNum);
			BaseDataModel<List<PayActionModel>> model = MovieRestService
					.getPayAction(orderNum);
			// A null model, a non-"0" error code or missing data all yield the same error text.
			if (model == null || !model.getErrorCode().equals("0")
					|| model.getData() == null) {
				return "获取活动失败，请重试";
			}
			actionModel = model.getData();
			return null;
		}

		@Override
		public void onStateError(String resString) {

		}

		@Override
		public void doSucess() {
			// With no promotions to offer, the list is skipped and the payment screen opens
			// directly.
			if (actionModel.size() == 0) {
				gotoPayPage();
			} else {
				adapter.setData(actionModel);
			}

		}

		@Override
		public void doFail() {
			DialogHelper.showToast(TicketPayActionActivity.this, "获取活动失败，请重试");

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay_next:
			// Binds currentActionId, whether a promotion or "0", before going to payment.
			new BindActionTask("请稍等...", this).execute();
			break;
		}
	}
	/**	 * 回调显示结果	 */	
	
	@Override	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		super.onActivityResult(requestCode, resultCode, data);	
		// Branches on resultCode, not requestCode: 520 just closes, 521 closes and forwards order
		// number and line type.
		switch (resultCode){	
			case (520):	
				this.finish();
				break;
			case (521):
				Intent intent = new Intent();	
				String orderNum = backMovieOrderModel.getList().getOrderNum() + "";
				
				intent.putExtra("ORDERNUM", orderNum);
				intent.putExtra("LINETYPE", mLineType);
				this.setResult(521, intent);
				this.finish();
				break;
			default:	
					break;
			}	
	}
}
