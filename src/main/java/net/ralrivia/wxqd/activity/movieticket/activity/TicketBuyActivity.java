/*
 * Shows a live seat map for one showing and lets the user pick up to four available seats. It then
 * passes the showing, the seats and the amounts to the order page. onCreate reads the starting
 * showing, the sibling showings and the display strings from the intent. loadSeats then clears the
 * selection and starts a SeatTask; a successful result is drawn by drawSeats, whose seat taps go
 * through chooseSeat and updateChosen. mShowTime is the shared current showing: the popup or a
 * return from the order page replaces or reloads it, and a task whose showing is no longer current
 * drops its result.
 */
package net.ralrivia.wxqd.activity.movieticket.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.MovieBaseActivity;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.movieticket.adapter.TicketBuyPopAdapter;
import net.ralrivia.wxqd.activity.movieticket.http.MovieRestService;
import net.ralrivia.wxqd.activity.movieticket.model.MovieRealTimeHallAllSeatsBaseModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieShowTimesBaseModel;
import net.ralrivia.wxqd.activity.util.DensityUtil;
import net.ralrivia.wxqd.activity.util.DialogHelper;

/**
 * 选座: 按场次取实时座位图, 选好座位 (最多 4 个) 后进入下单页; 点影厅信息可换同一影片的其他场次
 */
@SuppressWarnings("unchecked")
public class TicketBuyActivity extends MovieBaseActivity implements View.OnClickListener {
	/**
	 * Intent extra keys under which callers pass the starting showing (Serializable), the showing
	 * list for the popup and the display strings.
	 */
	public static final String MOVIESHOWTIMESMODEL = "TicketBuyActivity.MOVIESHOWTIMESMODEL";
	public static final String LINETYPE = "TicketBuyActivity.LINETYPE";
	public static final String MOVIENAME = "TicketBuyActivity.MOVIENAME";
	public static final String CINEMANO = "TicketBuyActivity.CINEMANO";
	public static final String CINEMANAME = "TicketBuyActivity.CiNEMANAME";
	public static final String MOVIESHOWTIMESMODELLIST = "TicketBuyActivity.MOVIESHOWTIMESMODELLIST";
	/** 每单最多可选的座位数 */
	private static final int MAX_SEATS = 4;

	private Context mContext;
	/**
	 * The showing whose seats are shown; the popup replaces it, and SeatTask compares against it
	 * by reference to discard late results.
	 */
	private MovieShowTimesBaseModel.MovieShowTimesIn mShowTime;
	/**
	 * When this is null or empty, the popup never opens.
	 */
	private ArrayList<MovieShowTimesBaseModel.MovieShowTimesIn> mShowTimeList;
	private String mLineType, mMovieName, mCinemaName;
	private TextView mHallInfo, mTotalPrice, mRemark;
	private LinearLayout mSeatLayout;
	private View mNoSeat;
	private Button mNext;
	private PopupWindow mPopupWindow;
	/**
	 * Last seat map that loaded and still matched the current showing; gotoOrder takes its
	 * location number from here.
	 */
	private MovieRealTimeHallAllSeatsBaseModel mHallSeats;
	/**
	 * Chosen seats in tap order, never more than MAX_SEATS; this order sets the order of the
	 * remark text and of the seat string sent to the order page.
	 */
	private ArrayList<MovieRealTimeHallAllSeatsBaseModel.Seat> mChosen = new ArrayList<MovieRealTimeHallAllSeatsBaseModel.Seat>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		Intent intent = getIntent();
		mShowTime = (MovieShowTimesBaseModel.MovieShowTimesIn) intent.getSerializableExtra(MOVIESHOWTIMESMODEL);
		mShowTimeList = (ArrayList<MovieShowTimesBaseModel.MovieShowTimesIn>) intent.getSerializableExtra(MOVIESHOWTIMESMODELLIST);
		mLineType = intent.getStringExtra(LINETYPE);
		mMovieName = intent.getStringExtra(MOVIENAME);
		mCinemaName = intent.getStringExtra(CINEMANAME);
		setTitle(mMovieName);
		// The views looked up below come from this layout, so the lookups follow it.
		setInitSecondLayout(R.layout.movie_buy_main);
		mHallInfo = (TextView) findViewById(R.id.movie_buy_hallinfo);
		mTotalPrice = (TextView) findViewById(R.id.movie_buy_totalprice);
		mRemark = (TextView) findViewById(R.id.movie_buy_remark);
		mSeatLayout = (LinearLayout) findViewById(R.id.movie_buy_seat_layout);
		mNoSeat = findViewById(R.id.movie_buy_seat_noseat);
		mNext = (Button) findViewById(R.id.movie_buy_nextbut);
		mHallInfo.setOnClickListener(this);
		mNext.setOnClickListener(this);
		// The first load uses the showing passed in; the selection starts empty.
		loadSeats();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.movie_buy_hallinfo:
			showShowTimesPop();
			break;
		case R.id.movie_buy_nextbut:
			gotoOrder();
			break;
		default:
			break;
		}
	}

	/**
	 * 清空已选座位, 显示场次信息并重取座位图
	 */
	private void loadSeats() {
		// Clearing first keeps seats of the old showing from being ordered against a new one;
		// updateChosen then resets the remark to the prompt and the total to zero.
		mChosen.clear();
		updateChosen();
		mHallInfo.setText(mShowTime.getHallName() + "  " + mShowTime.getShowDate() + " " + mShowTime.getShowTime()
				+ "  " + mShowTime.getShowType());
		// Each task carries its own showing, so a result that arrives after a switch can be told
		// apart from the current one.
		new SeatTask(mShowTime).execute();
	}

	/**
	 * 单张票价 (指导价 + 服务费)
	 */
	private BigDecimal ticketPrice() {
		// BigDecimal keeps the sum exact, e.g. a guide price of 35.5 plus a fee of 2 gives 37.5
		// per ticket.
		return new BigDecimal(mShowTime.getGuidePrice()).add(new BigDecimal(mShowTime.getFee()));
	}

	/**
	 * 按排画出座位, 同一排的座位按返回顺序排成一行
	 */
	private void drawSeats() {
		// Clears the old map first, so a reload replaces the rows instead of appending a second
		// set.
		mSeatLayout.removeAllViews();
		List<MovieRealTimeHallAllSeatsBaseModel.Seat> seats = mHallSeats.getList().getSeats();
		// A missing or empty seat list shows the no-seat view instead of a map.
		boolean noSeat = seats == null || seats.isEmpty();
		mNoSeat.setVisibility(noSeat ? View.VISIBLE : View.GONE);
		if (noSeat) {
			return;
		}
		// LinkedHashMap keeps rows in the order their first seat appears, e.g. seats A1, B1, A2
		// give row A [A1, A2] then row B [B1].
		Map<String, List<MovieRealTimeHallAllSeatsBaseModel.Seat>> rows = new LinkedHashMap<String, List<MovieRealTimeHallAllSeatsBaseModel.Seat>>();
		for (MovieRealTimeHallAllSeatsBaseModel.Seat seat : seats) {
			if (!rows.containsKey(seat.getRowId())) {
				rows.put(seat.getRowId(), new ArrayList<MovieRealTimeHallAllSeatsBaseModel.Seat>());
			}
			rows.get(seat.getRowId()).add(seat);
		}
		// Every cell, including the row label, is a 28dp square converted to pixels for the screen
		// density.
		int size = DensityUtil.dip2px(mContext, 28);
		for (Map.Entry<String, List<MovieRealTimeHallAllSeatsBaseModel.Seat>> row : rows.entrySet()) {
			LinearLayout line = new LinearLayout(mContext);
			line.setOrientation(LinearLayout.HORIZONTAL);
			line.setGravity(Gravity.CENTER_VERTICAL);
			TextView rowName = new TextView(mContext);
			rowName.setText(row.getKey());
			rowName.setGravity(Gravity.CENTER);
			line.addView(rowName, new LinearLayout.LayoutParams(size, size));
			for (final MovieRealTimeHallAllSeatsBaseModel.Seat seat : row.getValue()) {
				final ImageView seatView = new ImageView(mContext);
				// Only status "0" gets the available icon; every other status is drawn as sold.
				seatView.setImageResource("0".equals(seat.getStatus()) ? R.drawable.movie_seat_ok : R.drawable.movie_seat_selled);
				seatView.setPadding(2, 2, 2, 2);
				// The listener captures both the seat and its own view, so chooseSeat can switch
				// exactly that icon.
				seatView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						chooseSeat(seat, seatView);
					}
				});
				line.addView(seatView, new LinearLayout.LayoutParams(size, size));
			}
			// Rows are as tall as one cell and as wide as their seats.
			mSeatLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size));
		}
	}

	/**
	 * 选中或取消一个座位; 只有可选 ("0") 的座位能选
	 */
	private void chooseSeat(MovieRealTimeHallAllSeatsBaseModel.Seat seat, ImageView seatView) {
		if (!"0".equals(seat.getStatus())) {
			DialogHelper.showToast(mContext, "该座位已售出");
			return;
		}
		// Deselecting is checked before the limit, so a chosen seat can still be released when
		// four are already held.
		if (mChosen.contains(seat)) {
			mChosen.remove(seat);
			seatView.setImageResource(R.drawable.movie_seat_ok);
		} else if (mChosen.size() >= MAX_SEATS) {
			DialogHelper.showToast(mContext, "每次最多只能选择" + MAX_SEATS + "个座位");
			return;
		} else {
			mChosen.add(seat);
			seatView.setImageResource(R.drawable.movie_seat_select);
		}
		updateChosen();
	}

	/**
	 * 显示已选座位和总价
	 */
	private void updateChosen() {
		StringBuilder remark = new StringBuilder();
		for (MovieRealTimeHallAllSeatsBaseModel.Seat seat : mChosen) {
			remark.append(seatName(seat)).append(" ");
		}
		mRemark.setText(mChosen.isEmpty() ? "请选择座位" : remark.toString().trim());
		// Total is the unit price times the seat count, e.g. 37.5 × 3 shows "￥112.5"; with no
		// seats the product is 0.0.
		mTotalPrice.setText("￥" + ticketPrice().multiply(new BigDecimal(mChosen.size())).toPlainString());
	}

	private String seatName(MovieRealTimeHallAllSeatsBaseModel.Seat seat) {
		// Row id and column id are joined as is, e.g. row "3" and column "5" give "3排5座".
		return seat.getRowId() + "排" + seat.getColumnId() + "座";
	}

	/**
	 * 带上场次, 座位 ("3排5座|3排6座|") 和金额进入下单页
	 */
	private void gotoOrder() {
		// Without a seat there is nothing to order, so the order page is never opened empty.
		if (mChosen.isEmpty()) {
			DialogHelper.showToast(mContext, "请先选择座位");
			return;
		}
		StringBuilder seats = new StringBuilder();
		for (MovieRealTimeHallAllSeatsBaseModel.Seat seat : mChosen) {
			seats.append(seatName(seat)).append("|");
		}
		// One count drives both amounts, e.g. 3 seats at 37.5 with a fee of 2 send TOTALMONEY
		// "112.5" and FEE "6".
		BigDecimal count = new BigDecimal(mChosen.size());
		Intent intent = new Intent(mContext, TicketPayGetOrderNubmerActivity.class);
		intent.putExtra(TicketPayGetOrderNubmerActivity.SEQNO, mShowTime.getSeqNo());
		intent.putExtra(TicketPayGetOrderNubmerActivity.LINETYPE, mLineType);
		intent.putExtra(TicketPayGetOrderNubmerActivity.LOCNO, mHallSeats.getList().getLocNo());
		intent.putExtra(TicketPayGetOrderNubmerActivity.SEATINFO, seats.toString());
		intent.putExtra(TicketPayGetOrderNubmerActivity.MOVIENAME, mMovieName);
		intent.putExtra(TicketPayGetOrderNubmerActivity.CINEMANAME, mCinemaName);
		intent.putExtra(TicketPayGetOrderNubmerActivity.SHOWTIME, mShowTime.getShowDate() + " " + mShowTime.getShowTime());
		intent.putExtra(TicketPayGetOrderNubmerActivity.TOTALMONEY, ticketPrice().multiply(count).toPlainString());
		intent.putExtra(TicketPayGetOrderNubmerActivity.CINEMAHALLNAME, mShowTime.getHallName());
		intent.putExtra(TicketPayGetOrderNubmerActivity.FEE, new BigDecimal(mShowTime.getFee()).multiply(count).toPlainString());
		intent.putExtra(TicketPayGetOrderNubmerActivity.NUMMOVIE, String.valueOf(mChosen.size()));
		intent.putExtra(TicketPayGetOrderNubmerActivity.AID, "0");
		// Request code 520 lets onActivityResult reload the map whenever the order page returns
		// without 521.
		startActivityForResult(intent, 520);
	}

	/**
	 * 同一影片的其他场次, 选中后换场次重取座位图
	 */
	private void showShowTimesPop() {
		if (mShowTimeList == null || mShowTimeList.isEmpty()) {
			return;
		}
		View view = LayoutInflater.from(mContext).inflate(R.layout.movie_buy_popmain, null);
		GridView grid = (GridView) view.findViewById(R.id.movie_buy_gridview);
		grid.setAdapter(new TicketBuyPopAdapter(mContext, mShowTimeList));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				MovieShowTimesBaseModel.MovieShowTimesIn showTime = mShowTimeList.get(position);
				// A showing with ticket mode "4" is refused with a toast; the popup stays open for
				// another choice.
				if ("4".equals(showTime.getTicketMode())) {
					DialogHelper.showToast(mContext, "该场次暂不售票");
					return;
				}
				// The popup is dismissed before switching, then loadSeats clears the selection and
				// fetches the new showing.
				mPopupWindow.dismiss();
				mShowTime = showTime;
				loadSeats();
			}
		});
		// Focusable, with a transparent background drawable set, so the back key or a touch
		// outside can close it.
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow.setAnimationStyle(R.style.movie_buy_pop);
		mPopupWindow.showAsDropDown(mHallInfo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is checked first, so 521 with data ends this page whatever request it
		// answers.
		if (resultCode == 521 && data != null) {
			// 已下单: 订单号和线路类型交回上一页
			setResult(521, data);
			finish();
		} else if (requestCode == 520) {
			// 未完成支付的订单已释放座位, 重取座位图
			loadSeats();
		}
	}

	/**
	 * 取一个场次的实时座位图; 期间换了场次时结果作废
	 */
	private class SeatTask extends BaseTask {
		private MovieShowTimesBaseModel.MovieShowTimesIn showTime;
		private MovieRealTimeHallAllSeatsBaseModel result;

		SeatTask(MovieShowTimesBaseModel.MovieShowTimesIn showTime) {
			super("正在加载座位图...", TicketBuyActivity.this);
			this.showTime = showTime;
		}

		@Override
		public String getData() throws Exception {
			result = MovieRestService.getRealTimeHallAllSeats(showTime.getSeqNo(), mLineType);
			// A null reply or a reply without List produces the message that onStateError shows;
			// otherwise null is returned.
			return (result == null || result.getList() == null) ? "座位图加载失败，请稍后重试" : null;
		}

		@Override
		public void onStateError(String error) {
			DialogHelper.showToast(mContext, error);
		}

		@Override
		public void doSucess() {
			// Reference comparison: if the user switched showings while this ran, the result is
			// ignored, so a slow earlier load can't overwrite the newer map.
			if (showTime == mShowTime) {
				mHallSeats = result;
				drawSeats();
			}
		}

		@Override
		public void doFail() {
			// Failure clears the map only for the current showing; a stale failure leaves the
			// newer map in place.
			if (showTime == mShowTime) {
				mSeatLayout.removeAllViews();
				mNoSeat.setVisibility(View.VISIBLE);
			}
		}
	}
}
