/*
 * Shows the chosen screening and seats, takes the phone number that will receive the tickets, and
 * creates the seat order on the server. Screening data comes in through intent extras under the
 * public key constants. A valid phone and a logged-in user start a background task that creates
 * the order. On success it fires a separate order-record call and opens the bank-choice screen
 * with the returned order model. Result codes from that screen either close this one or pass the
 * order number and line type back to the caller.
 */
package net.ralrivia.wxqd.activity.movieticket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.MovieBaseActivity;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.movieticket.http.MovieRestService;
import net.ralrivia.wxqd.activity.movieticket.model.MovieOrderModel;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.StaticMethod;

public class TicketPayGetOrderNubmerActivity extends MovieBaseActivity
		implements View.OnClickListener {

	/**
	 * Intent extra keys that callers must use to fill this screen.
	 */
	public static final String SEQNO = "SEQNO";
	public static final String LINETYPE = "LINETYPE";
	public static final String LOCNO = "LOCNO";
	public static final String SEATINFO = "SEATINFO";
	private String seqNo = "";// 场次号 ,线路类型,影院流水号
	private String lineType = "";
	private String locNo = "";
	public static final String MOVIENAME = "MOVIENAME";
	public static final String CINEMANAME = "CINEMANAME";
	public static final String SHOWTIME = "SHOWTIME";
	public static final String TOTALMONEY = "TOTALMONEY";
	private String seatS = "";
	public static final String CINEMAHALLNAME = "CinemaHallName";
	public static final String FEE = "fee";
	public static final String NUMMOVIE = "NUMMOVIE";

	public static final String AID = "AID";

	private String cinameHallNameGet = "";

	/**
	 * Filled by CreateOrderWithSeatTask and read again in onActivityResult and countMoney.
	 */
	public MovieOrderModel backMovieOrderModel;

	private TextView movieName; // 电影名称

	private TextView cinamaName; // 影院名称

	private TextView showTimeInfo; // 上影时间

	private TextView seatInfo; // 选取座位信息

	private TextView priceTotalInfo; // 影票总价

	private EditText phoneGet; // 接收电影票信息的手机

	private Button sureBtn; // 确认下单按钮
	private TextView movie_fee_need;

	/**
	 * The "0" default is replaced in initDate by the AID extra, which is null when the caller
	 * omits it; it is passed to createOrderWithSeat.
	 */
	private String AId = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选座信息");
		setInitSecondLayout(R.layout.movie_pay_setphone);

		findView();

		initListen();

		initDate();

	}

	private void findView() {
		movieName = (TextView) findViewById(R.id.movie_pay_moviename);
		cinamaName = (TextView) findViewById(R.id.movie_pay_cinemaname);
		showTimeInfo = (TextView) findViewById(R.id.movie_pay_showtime);
		seatInfo = (TextView) findViewById(R.id.movie_pay_seat);
		priceTotalInfo = (TextView) findViewById(R.id.movie_pay_moviemoney);
		phoneGet = (EditText) findViewById(R.id.movie_pay_moviephone);
		sureBtn = (Button) findViewById(R.id.movie_pay_moviegetorder);
		movie_fee_need = (TextView) findViewById(R.id.movie_fee_need);
		phoneGet.setText(Constant.userPhoneNum  );

	}

	private void initListen() {
		sureBtn.setOnClickListener(this);

	}

	/**
	 * 手机号码验证
	 * 
	 * @param phonenumber
	 * @return
	 */
	private boolean checkPhoneNumber(String phonenumber) {
		boolean flag = false;
		if (!TextUtils.isEmpty(phonenumber)) {
			// 长度超过 11位
			if (phonenumber.length() > 11) {
				StaticMethod.showToast(TicketPayGetOrderNubmerActivity.this,
						"电话只能为11位.");
				phoneGet.setText(phonenumber.substring(0, 11));
				phoneGet.setSelection(11);
			} else {
				if (phonenumber != null) {
					flag = isMobileNO(phonenumber);
				}
			}
		}
		return flag;
	}

	/**
	 * 验证手机号码
	 * 
	 * @param mobiles
	 * @return
	 */
	public boolean isMobileNO(String mobiles) {
		// Needs exactly 11 digits starting with 1 (one digit plus two, then eight); for example
		// "13800000000" matches and "1380000000" does not.
		Pattern p = Pattern
				.compile("^((1[0-9][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 获取查询信息
	 */
	private void initDate() {
		AId = getIntent().getStringExtra(AID);
		seqNo = getIntent().getStringExtra(SEQNO);
		lineType = getIntent().getStringExtra(LINETYPE);
		locNo = getIntent().getStringExtra(LOCNO);
		cinameHallNameGet = getIntent().getStringExtra(CINEMAHALLNAME);
		seatS = getIntent().getStringExtra(SEATINFO);

		movieName.setText(getIntent().getStringExtra(MOVIENAME));
		cinamaName.setText(getIntent().getStringExtra(CINEMANAME));
		showTimeInfo.setText(getIntent().getStringExtra(SHOWTIME));
		// Seat extra is shown with every "|" removed, after the hall name.
		seatInfo.setText(cinameHallNameGet + "  "
				+ seatS.replaceAll("\\|", ""));
		// Trailing zeros are stripped for display: "45.00" becomes "45" and "45.0" becomes "45".
		priceTotalInfo.setText((getIntent().getStringExtra(TOTALMONEY))
				.toString().replaceAll("\\.00", "").replaceAll("\\.0", "")
				+ "元");
		movie_fee_need.setText("含服务费:"
				+ getIntent().getStringExtra(FEE) + " 元");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.movie_pay_moviegetorder:
			// The number is trimmed before checking, and the same trimmed text is sent with the
			// order.
			if (checkPhoneNumber(phoneGet.getText().toString().trim() + "")) {
				crateOrder(); // 创建订单
			} else {
				StaticMethod.showToast(TicketPayGetOrderNubmerActivity.this,
						"手机号码不正确.");
			}
			break;

		default:
			break;
		}

	}

	private void crateOrder() {
		// A userId of 0 or an empty MOVIE_MUID means not logged in.
		if (Constant.userId == 0
				|| TextUtils.isEmpty(Constant.MOVIE_MUID)) {
			DialogHelper.showToast(this, "下订单失败，请登录~~");
			Intent mIntent = new Intent(this, LoginActivity.class);
			startActivity(mIntent);
		} else {
			// The seat text is reformatted by initFormatSeat before being sent.
			CreateOrderWithSeatTask createOrderWithSeatTask = new CreateOrderWithSeatTask(
					this, "正在加载数据...", phoneGet.getText().toString().trim(),
					seqNo, initFormatSeat(seatS), locNo, lineType);
			createOrderWithSeatTask.execute();
		}
	}

	/**
	 * 转换座位信息 格式
	 * 
	 * @return
	 */
	private String initFormatSeat(String str) {
		// Example: "3排5座|3排6座|" becomes "3:5|3:6|", and the last character is then dropped, giving
		// "3:5|3:6".
		String midStr = "";
		midStr = str.replaceAll("排", ":").replaceAll("座", "").replaceAll(" ", "")
				.toString();
		// An input that becomes empty after replacement makes substring(0, -1) throw.
		return midStr.substring(0, midStr.length() - 1);
	}


	class CreateOrderWithSeatTask extends BaseTask {
		private String seq;
		private String locNo;
		private String moblie;
		private String seats;
		private String lineType;

		public CreateOrderWithSeatTask(Context context) {
			super(context);
		}

		public CreateOrderWithSeatTask(String preDialogMessage, Context context) {
			super(preDialogMessage, context);
		}

		public CreateOrderWithSeatTask(Context context,
				String preDialogMessage, String moblie, String seq,
				String seats, String locNo, String lineType) {
			super(preDialogMessage, context);
			// 场次号 ,线路类型,影院流水号
			this.moblie = moblie;
			this.seq = seq;
			this.seats = seats;
			this.locNo = locNo;
			this.lineType = lineType;
		}

		@Override
		public String getData() throws Exception {
			// Always returns null, so a failed creation is detected in doSucess by a null model or
			// list.
			backMovieOrderModel = MovieRestService.createOrderWithSeat(mContext,
					moblie, seq, seats, locNo, lineType,AId);
			return null;
		}

		@Override
		public void onStateError(String resString) {

		}

		@Override
		public void doSucess() {
			// A model without a list is treated as a seat-lock failure, not a network failure.
			if (backMovieOrderModel != null
					&& backMovieOrderModel.getList() != null) {
				countMoney();
				DialogHelper.showToast(
						TicketPayGetOrderNubmerActivity.this, "下单成功");
				Intent intent = new Intent(
						TicketPayGetOrderNubmerActivity.this,
						TicketPayBankChooseActivity.class);
				intent.putExtra("ORDERINFO", backMovieOrderModel);
				intent.putExtra("LineType", lineType);
				intent.putExtra("CINEMANAME", cinamaName.getText().toString()+ "");
				intent.putExtra("NUMMOVIE", getIntent().getStringExtra("NUMMOVIE") + "");
				intent.putExtra("MOVIENAME", movieName.getText().toString() + "");
				// Sets a static countdown on the next screen to 900 before it opens.
				TicketPayBankChooseActivity.TotalTimeCount  = 15*60;
				startActivityForResult(intent, 520);
			
				
			} else {
				DialogHelper.showToast(
						TicketPayGetOrderNubmerActivity.this, "下单失败，座位被锁~~");
			}

		}

		@Override
		public void doFail() {
			DialogHelper.showToast(TicketPayGetOrderNubmerActivity.this,
					"下订单失败，请检查网络");
		}
	}

	
	/**	 * 回调显示结果	 */	
	
	@Override	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		super.onActivityResult(requestCode, resultCode, data);	
		// Also branches on resultCode: 520 closes this screen, while 521 closes it and hands the
		// order number and line type back to the caller.
		switch (resultCode){	
			case (520):
				
				this.finish();
				break;
			case (521):
				Intent intent = new Intent();	
				// backMovieOrderModel is set here, because code 521 can only come from the screen
				// opened after a successful order.
				String orderNum = backMovieOrderModel.getList().getOrderNum() + "";
				
				intent.putExtra("ORDERNUM", orderNum);
				intent.putExtra("LINETYPE", lineType);
				this.setResult(521, intent);
				this.finish();
				break;
			default:	
					break;
			}	
	}	
	private void countMoney() {
		// Fire-and-forget call off the UI thread; its result is ignored. The amount is the plain
		// number from the intent, not the shown text with its "元" suffix.
		new Thread() {
			@Override
			public void run() {
				MovieRestService.createOrder("1", "0", getIntent().getStringExtra(TOTALMONEY),
						"1", "<" + getIntent().getStringExtra(MOVIENAME) + "> 电影票购买",
						backMovieOrderModel.getList().getOrderNum());
			}
		}.start();
	}
}
