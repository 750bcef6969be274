/*
 * Shows a movie-ticket user centre: a list whose header holds collection shortcuts, an ad banner
 * and a no-orders image, and whose rows are the user's orders, loaded page by page. onCreate
 * builds the views in findView, which also requests the first page, then wires clicks in initView
 * and starts a BaseTask for the ad. CommetTask asks MovieRestService.queryOrderList for a range of
 * ten using mPageNum, appends the result to the list behind the adapter and moves to the next
 * page. The scroll listener requests further pages while the server total exceeds what is loaded.
 * The footer is removed once all orders are in, on an empty page, or on failure.
 */
package net.ralrivia.wxqd.activity.movieticket.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.bus.model.BusAdModel;
import net.ralrivia.wxqd.activity.bus.service.RestService;
import net.ralrivia.wxqd.activity.common.BaseAdWeb;
import net.ralrivia.wxqd.activity.common.MovieBaseActivity;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.movieticket.adapter.TicketAccountOrderManagementAdapter;
import net.ralrivia.wxqd.activity.movieticket.http.MovieRestService;
import net.ralrivia.wxqd.activity.movieticket.model.MovieQueryOrderListModel;
import net.ralrivia.wxqd.activity.personal.activity.LoginActivity;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

/**
 * *** 电影用户中心 ***
 */
public class TicketAccountActivity extends MovieBaseActivity implements View.OnClickListener {

	/**
	 * Backs the adapter directly. CommetTask appends to it and the click handler indexes into it,
	 * so its contents must match what the adapter shows.
	 */
	private LinkedList<MovieQueryOrderListModel.OrderListItem> list;
	private  Context mContext;
	/**
	 * Written by CommetTask.getData and read by its doSucess.
	 */
	private MovieQueryOrderListModel date;
	private ListView mOrderList;
	private TicketAccountOrderManagementAdapter mAadapter;
	/**
	 * Zero-based page index, raised only after a non-empty page. doSucess treats 0 as nothing
	 * loaded yet.
	 */
	private int mPageNum = 0;
	private TextView mCinemas, mMovies;
	private ImageView mAd,mCloseAd;
	private View mFootView;
	/**
	 * Order total parsed from the server. It stays 0 until a non-empty page arrives, and until
	 * then the scroll listener requests no more pages.
	 */
	private int totalNum = 0;
	/**
	 * True while the last item, which is the footer while it is attached, is on screen. onScroll
	 * sets it and onScrollStateChanged reads it.
	 */
	private boolean isRefreshFoot;
	private View mHeadView;
	/**
	 * Latest order request, kept so the scroll listener can see whether it has finished.
	 */
	private CommetTask task = null;
	private ImageView movie_no_order;
	private RelativeLayout  mAdvs;
	/**
	 * Ad result, set by the ad task's getData and read by its doSucess and by the ad click
	 * handler. It is null until then.
	 */
	private BusAdModel resString;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		// findView relies on this layout to find ticketaccount_lv.
		setInitLayout(R.layout.movie_account_main);
		setTitle("用户中心");
		findView();
		// Must run after findView, which assigns the views it wires.
		initView();
		// Loads the header ad in the background. A missing ad or an empty image hides the view.
		BaseTask task = new BaseTask(this) {
			
			@Override
			public void onStateError(String resString) {

			}
			@Override
			public String getData() throws Exception {
				// The result goes into the field rather than the return value, and doSucess reads
				// it from there.
				TicketAccountActivity.this.resString = RestService.getAd("1", "1");
				return null;
			}

			@Override
			public void doSucess() {
				if (TicketAccountActivity.this.resString == null || TicketAccountActivity.this.resString.getList() == null || TextUtils.isEmpty(TicketAccountActivity.this.resString.getList().getImage()))
					mAd.setVisibility(View.GONE);
				else {
					MyApplication.getApp().displayImage(mContext, mAd, TicketAccountActivity.this.resString.getList().getImage(), R.drawable.main_default3);
					mAd.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void doFail() {

			}
		};
		task.execute();
	}

	private void findView() {
		mFootView = LayoutInflater.from(this).inflate(
				R.layout.news_comment_more_layout, null);
		mOrderList = (ListView) findViewById(R.id.ticketaccount_lv);
		mOrderList.addFooterView(mFootView);
		mHeadView = LayoutInflater.from(mContext).inflate(
				R.layout.movie_account_main_head, null);
		movie_no_order=(ImageView) mHeadView.findViewById(R.id.movie_no_order);
		mAd = (ImageView) mHeadView.findViewById(R.id.bus_adv);
		mCloseAd = (ImageView) mHeadView.findViewById(R.id.motveh_adv_xx);
		mAdvs = (RelativeLayout) mHeadView.findViewById(R.id.motads);
		mCinemas = (TextView) mHeadView
				.findViewById(R.id.movie_collect_cinema_name);
		mMovies = (TextView) mHeadView
				.findViewById(R.id.movie_collect_movie_name);
		mOrderList.addHeaderView(mHeadView);
		list = new LinkedList<MovieQueryOrderListModel.OrderListItem>();
		mAadapter = new TicketAccountOrderManagementAdapter(this, list);
		// The header and footer are added before setAdapter, because older platform versions throw
		// if one is added after the adapter is set.
		mOrderList.setAdapter(mAadapter);
		mOrderList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page once scrolling stops at the bottom, as long as the server
				// total is above the number loaded and no request is still in flight.
				if (scrollState != SCROLL_STATE_TOUCH_SCROLL && isRefreshFoot
						&& totalNum > list.size() && AsyncTaskUtil.isAsyncTaskFinished(task)) {
					getMovieActivityTask();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Header and footer are counted, e.g. first 5 plus 8 visible equals 13 total, so
				// the bottom is in view.
				if ((firstVisibleItem + visibleItemCount) == totalItemCount)
					isRefreshFoot = true;
				else
					isRefreshFoot = false;
			}
		});
		mOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header. A click on the footer gives list.size() after the
				// subtraction and is ignored.
				if (position > 0 && position - 1 < list.size()) {
					Intent mIntent = new Intent(TicketAccountActivity.this,
							TicketOrderActivity.class);
					mIntent.putExtra("ORDERNUM",
							list.get(position - 1).getOrderNum() + "");
					mIntent.putExtra("LINETYPE", list.get(position - 1)
							.getLineType() + "");
					startActivity(mIntent);
				}
			}
		});
		// Asks for page 0 as soon as the list is ready.
		getMovieActivityTask();
	}

	private void initView() {
		mCinemas.setOnClickListener(this);
		mMovies.setOnClickListener(this);
		mAd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				
				// If the ad never loaded, the else branch shows an error toast. Type "2" opens the
				// URL outside the app through a chooser; any other type opens BaseAdWeb.
				if(resString != null && resString.getList().getType().equals("2")){

					Intent it = new Intent(Intent.ACTION_VIEW);

					String str = resString.getList().getUrl();

					it.setData(Uri.parse(str));

					it = Intent.createChooser(it, null);

					startActivity(it);
				}else {
					Intent intent = new Intent(TicketAccountActivity.this,
							BaseAdWeb.class);
					if (resString==null||resString.getList().getUrl() == null) {
						DialogHelper.showToast(TicketAccountActivity.this,
								"链接错误请稍后重试");
					} else {
						intent.putExtra("URL", resString.getList().getUrl());
						startActivity(intent);
					}
				}
			}
		});
		mCloseAd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides the whole ad block, close button included. Nothing in this activity shows
				// it again.
				mAdvs.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * True only for exactly 11 digits with a leading 1. matches() must match the whole string, so
	 * "1380000000" with ten digits fails.
	 */
	private boolean checkCellPhone(String cellPhoneNr) {
		String reg = "^[1][\\d]{10}";
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(cellPhoneNr);
		return matcher.matches();
	}

	@Override
	protected void onResume() {
		// The analytics agent is told on each resume and pause, keeping the two calls paired for
		// this screen.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.movie_collect_cinema_name:
			// A userId of 0 or an empty MOVIE_MUID means not logged in.
			if (Constant.userId == 0|| TextUtils.isEmpty(Constant.MOVIE_MUID)) {
				
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(this,TicketAccountCollectionActivity.class);
				intent.putExtra("COLLECTIONFLAGKEY", "CINEMACOLLECTION");
				startActivity(intent);
			}
			break;
		// Same login check as the cinema case. Only the COLLECTIONFLAGKEY value passed on differs.
		case R.id.movie_collect_movie_name:
			if (Constant.userId == 0|| TextUtils.isEmpty(Constant.MOVIE_MUID)) {
				
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(this,TicketAccountCollectionActivity.class);
				intent.putExtra("COLLECTIONFLAGKEY", "MOVIECOLLECTION");
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	private void getMovieActivityTask() {
		// Offline, no request is made and task keeps its old value, so a later scroll can try
		// again.
		if (isNetworkAvailable()) {
			task = new CommetTask(mContext);
			task.execute();
		}
	}

	/**
	 * Inner class, so it can write date and read mPageNum, list and the activity's views.
	 */
	private class CommetTask extends BaseTask {

		public CommetTask(Context context) {
			super(context);
		}

		public CommetTask(Context context, String str) {
			super(str, context);
		}

		@Override
		public String getData() throws Exception {
			// Page n sends n*10 and (n+1)*10 as strings, e.g. page 2 sends "20" and "30".
			date = MovieRestService.queryOrderList(mContext, mPageNum * 10
					+ "", (mPageNum + 1) * 10 + "");
			return null;
		}

		@Override
		public void onStateError(String resString) {
			DialogHelper.showToast(mContext, resString);
		}

		@Override
		public void doSucess() {
			if (date != null && date.getList() != null
					&& date.getList().getOrderList() != null
					&& date.getList().getOrderList().size() > 0) {
				// getTotal is a string, so a non-numeric value makes parseInt throw
				// NumberFormatException.
				totalNum = Integer.parseInt(date.getList().getTotal());
				list.addAll(date.getList().getOrderList());
				// The page advances only after a non-empty result, so an empty or failed fetch
				// never skips a range.
				mPageNum++;
				mAadapter.notifyDataSetChanged();
				// With a total of 23, the footer goes after pages of 10, 10 and 3 bring the list
				// to 23.
				if (totalNum <= list.size())
					mOrderList.removeFooterView(mFootView);
			} else {
				// An empty first page means there are no orders at all, so the no-orders image in
				// the header is shown.
				if (mPageNum == 0) {
					movie_no_order.setVisibility(View.VISIBLE);
					mOrderList.removeFooterView(mFootView);
				} else {
					mOrderList.removeFooterView(mFootView);
				}
			}
		}

		@Override
		public void doFail() {
			// Only the footer is removed. mPageNum and list keep their values.
			mOrderList.removeFooterView(mFootView);
		}
	}
}
