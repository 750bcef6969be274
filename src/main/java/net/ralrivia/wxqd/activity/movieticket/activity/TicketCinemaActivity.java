/*
 * Shows a list of cinemas loaded over the network, which can be narrowed to one area picked from a
 * drop-down area list, and opens a showtime-selection screen for the tapped cinema. Setup runs in
 * a fixed order: intent data, footer view, views and listeners, the area request, then the first
 * cinema request. Two background task classes share the mMovieCinemaBaseModel field, and both
 * refill mMovieCinemaList, which backs the cinema adapter. When a movie id arrives in the intent,
 * the area picker stays hidden and a finished order is passed back to the caller instead of
 * opening the order screen.
 */
package net.ralrivia.wxqd.activity.movieticket.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.MovieBaseActivity;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.movieticket.adapter.TicketCinemaAdapter;
import net.ralrivia.wxqd.activity.movieticket.adapter.TicketCinemaListAdapter;
import net.ralrivia.wxqd.activity.movieticket.http.MovieRestService;
import net.ralrivia.wxqd.activity.movieticket.model.MovieBaseListModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieCinemas;
import net.ralrivia.wxqd.activity.movieticket.model.MovieOpenAreas;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.DialogHelper;

public class TicketCinemaActivity extends MovieBaseActivity {
	/**
	 * 由上一个Activity传递过来的电影id的Key
	 */
	public static final String BUNDLE_MOVIEMODELS = "TicketAccountUserManagementActivity.BUNDLE_MOVIEMODELS";
	public static final String AREA_SHARE = "MOVIE_AREA_SHARE";
	private Context mContext;
	private ListView mListview;
	private TicketCinemaAdapter mAdapter;
	private RelativeLayout mArea;
	private TextView mArea_tv;
	private MovieBaseListModel<MovieOpenAreas> mCinemaAreaBaseModel;
	/**
	 * MovieCinemas实例集合
	 */
	private ArrayList<MovieCinemas> mMovieCinemaList;
	private MovieBaseListModel<MovieCinemas> mMovieCinemaBaseModel;
	private ImageView mAreaLoading;
	private LinearLayout movie_cinema_layout;
	private ArrayList<MovieOpenAreas> mMovieAreaList;
	private TicketCinemaListAdapter mListAdapter;
	private ListView moviearea_list;
	/**
	 * Stays empty, or becomes null, when no movie id was passed. TextUtils.isEmpty treats both as
	 * browsing mode with the area picker enabled; a non-empty value means picking a cinema for
	 * that movie.
	 */
	private String mId = "";// 电影id
	/**
	 * Extra first entry of the area list, with an empty area number and total. Choosing it
	 * (position 0) reloads the unfiltered cinema list instead of querying by area.
	 */
	private MovieOpenAreas mMovieOpenAreas;
	// 列表底部的加载视图
	private View mFootView;
	/**
	 * Kept so that a new area query starts only after the previous one has finished, the same way
	 * mMovieTask guards the full list.
	 */
	private MovieAreaTask mMovieAreaTask = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		initConponent();

	}

	/**
	 * The order matters. findView adds mFootView as the list footer, so initFooter must run first.
	 * initBody and getCinemaList both use views that findView looks up.
	 */
	private void initConponent() {
		initDate();
		initFooter();
		findView();
		initBody();
		getCinemaList();
	}
/**
 * 初始化数据
 */
	private void initDate() {
		setTitle("全部影院");
		mId = getIntent().getStringExtra(BUNDLE_MOVIEMODELS);
		mMovieCinemaList = new ArrayList<MovieCinemas>();
		mMovieOpenAreas = new MovieOpenAreas();
		mMovieOpenAreas.setExAreaName("全部影院");
		mMovieOpenAreas.setExAreaNo("");
		mMovieOpenAreas.setTotal("");
	}

	private MovieTask mMovieTask = null;

	/**
	 * 初始化组件
	 */
	private void findView() {
		setInitLayout(R.layout.movie_cinema_main);
		// 获取一级地区布局控件
		mArea = (RelativeLayout) findViewById(R.id.movie_cinema_area_rl);
		mAreaLoading = (ImageView) findViewById(R.id.movie_ciname_area_loading);
		if (!TextUtils.isEmpty(mId)) {
			mArea.setVisibility(View.GONE);
		} else {
			// setCompoundDrawables draws a drawable using its own bounds, so the bounds are set to
			// its minimum size first; otherwise the arrow next to the title would not appear.
			Drawable drawable = getResources().getDrawable(
					R.drawable.movie_cinema_list_arraw);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			getmTitle().setCompoundDrawables(null, null, drawable, null);
		}
		// 获取一级地区TextView
		mArea_tv = (TextView) findViewById(R.id.movie_cinema_area_tv);
		mListview = (ListView) findViewById(R.id.movie_cinema_lv_main);
		mMovieCinemaList = new ArrayList<MovieCinemas>();
		mAdapter = new TicketCinemaAdapter(mContext, mMovieCinemaList);
		mListview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The footer is added before setAdapter. It stays until the first full-list task ends on
		// any path, since MovieTask removes it in each callback.
		mListview.addFooterView(mFootView);
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new OnItemClickListener() {
			// 为ListView提供点击事件
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// position indexes mMovieCinemaList directly. The guard stops a tap from opening
				// the next screen while the list is still empty.
				if (TicketCinemaActivity.this.mMovieCinemaList != null
						&& TicketCinemaActivity.this.mMovieCinemaList.size() > 0) {
					Intent it = new Intent(mContext,
							TicketCinemaMovieSelectedActivity.class);
					it.putExtra(
							"TicketCinemaMovieSelectedActivity.BUNDLE_CINEMAMODELS",
							mMovieCinemaList.get(position).getCinemaNum());
					it.putExtra(
							"TicketCinemaMovieSelectedActivity.BUNDLE_MOVIENO",
							mId);
					// Request code 520. onActivityResult switches only on the result code, so this
					// value is never checked there.
					startActivityForResult(it, 520);
				}

			}
		});
		initShowHide();

	}

	private void initShowHide() {

		movie_cinema_layout = (LinearLayout) findViewById(R.id.movie_type_layout);
		moviearea_list = (ListView) findViewById(R.id.moviearea_list_in);
		// mMovieAreaList has not been created yet when this runs, because initBody runs later. The
		// area task's doSucess builds a new adapter with the filled list and sets it on this
		// ListView.
		mListAdapter = new TicketCinemaListAdapter(mContext, mMovieAreaList);
		moviearea_list.setAdapter(mListAdapter);
		moviearea_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The title changes at once. The Handler is created on the UI thread, so the load
				// runs there 300 ms later. Meanwhile initPopWindow toggles the visible area list
				// closed.
				getmTitle().setText(
						mMovieAreaList.get(position).getExAreaName());
				Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable() {
					public void run() {
						// 第一项加载全部影院，其余按选中的地区编号获取对应影院
						if (position == 0) {
							getCinemaList();
						} else {
							getCinemaListByArea(mMovieAreaList.get(position)
									.getExAreaNo());
						}
					}
				}, 300);
				initPopWindow();

			}
		});

		// The area list starts hidden; only initPopWindow toggles it.
		movie_cinema_layout.setVisibility(View.GONE);
	}

	/**
	 * 加载地区列表
	 */
	private void initBody() {
		mMovieAreaList = new ArrayList<MovieOpenAreas>();
		BaseTask getarea = new BaseTask(mContext) {

			@Override
			public String getData() throws Exception {
				mCinemaAreaBaseModel = MovieRestService.getAreas("320500");
				// Returns the fixed failure message when the service gave back no model, otherwise
				// null.
				return (mCinemaAreaBaseModel == null) ? "请求服务器失败，请稍后重试"
						: null;
			}

			@Override
			public void onStateError(String resString) {
				mAreaLoading.setVisibility(View.GONE);

			}

			@Override
			public void doSucess() {
				// The extra "all cinemas" entry is added before the server areas, so it lands at
				// position 0, which the area click handler treats as "load everything".
				mMovieAreaList.add(mMovieOpenAreas);
				mMovieAreaList.addAll(mCinemaAreaBaseModel.getList());
				mAreaLoading.setVisibility(View.GONE);
				mListAdapter = new TicketCinemaListAdapter(mContext,
						mMovieAreaList);
				moviearea_list.setAdapter(mListAdapter);
				// The title opens the picker only in browsing mode, and only once the areas have
				// loaded successfully.
				if (TextUtils.isEmpty(mId)) {
					getmTitle().setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							initPopWindow();
						}
					});
				}
			}

			@Override
			public void doFail() {
				mAreaLoading.setVisibility(View.GONE);

			}
		};
		getarea.execute();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 521 carries an order. In browsing mode this screen opens TicketOrderActivity with
		// the order number and line type. In movie mode it returns the same extras with 521 and
		// finishes, so its own caller handles the order. Getting 521 assumes data and its extras
		// are non-null.
		switch (resultCode) {
		case 521: {
			if (TextUtils.isEmpty(mId)) {
				Bundle bundle = data.getExtras();
				String orderNum = bundle.getString("ORDERNUM");
				String lineType = bundle.getString("LINETYPE");
				Intent intent = new Intent(this, TicketOrderActivity.class);
				intent.putExtra("ORDERNUM", orderNum);
				intent.putExtra("LINETYPE", lineType);
				startActivity(intent);
			} else {
				Bundle bundle = data.getExtras();
				String orderNum = bundle.getString("ORDERNUM");
				String lineType = bundle.getString("LINETYPE");
				Intent intent = new Intent();
				intent.putExtra("ORDERNUM", orderNum);
				intent.putExtra("LINETYPE", lineType);
				setResult(521, intent);
				finish();

			}
			break;
		}
		default:
			break;
		}
	};

	private void initFooter() {
		mFootView = LayoutInflater.from(this).inflate(
				R.layout.news_comment_more_layout, null);

	}

	private void getCinemaList() {
		// Only one full-list task runs at a time; a call made while one is still running does
		// nothing. Without a network connection, no request starts.
		if (AsyncTaskUtil.isAsyncTaskFinished(mMovieTask)) {
			mAreaLoading.setVisibility(View.VISIBLE);
			if (isNetworkAvailable()) {
				if (mMovieCinemaList == null) {
					mMovieCinemaList = new ArrayList<MovieCinemas>();
				}
				mMovieTask = new MovieTask(mContext);
				mMovieTask.execute();
			}
		}
	
	}

	/**
	 * ExAreaNo comes from the chosen area entry. The request goes through MovieAreaTask, which has
	 * its own guard field.
	 */
	private void getCinemaListByArea(String ExAreaNo) {
		if (AsyncTaskUtil.isAsyncTaskFinished(mMovieAreaTask)) {
			mAreaLoading.setVisibility(View.VISIBLE);
			if (isNetworkAvailable()) {
				if (mMovieCinemaList == null) {
					mMovieCinemaList = new ArrayList<MovieCinemas>();
				}
				mMovieAreaTask = new MovieAreaTask(mContext, ExAreaNo);
				mMovieAreaTask.execute();
			}
		}

	}

	/**
	 * 控制地区列表显示隐藏
	 */
	private void initPopWindow() {
		// isShown is true only when the view and all its ancestors are visible. Focus moves to
		// whichever list is in front, so the cinema list does not take focus while the area list
		// covers it.
		if (movie_cinema_layout.isShown()) {
			movie_cinema_layout.setVisibility(View.GONE);
			movie_cinema_layout.setFocusable(false);
			mListview.setFocusable(true);
		} else {
			movie_cinema_layout.setVisibility(View.VISIBLE);
			movie_cinema_layout.setFocusable(true);
			mListview.setFocusable(false);
		}
	}

	/**
	 * Fetches all cinemas for the fixed area code and the current mId. Each callback removes the
	 * footer, so the loading footer shows only until the first load ends.
	 */
	private class MovieTask extends BaseTask {

		public MovieTask(Context context) {
			super(context);
		}

		@Override
		public String getData() throws Exception {
			mMovieCinemaBaseModel = MovieRestService.getCinemas(mContext,
					"320500", mId);
			// A model without a list counts as a failure here, the same as no model at all.
			return (mMovieCinemaBaseModel == null || mMovieCinemaBaseModel
					.getList() == null) ? "请求服务器失败，请稍后重试" : null;
		}

		@Override
		public void onStateError(String resString) {
			mAreaLoading.setVisibility(View.GONE);
			mListview.removeFooterView(mFootView);
			DialogHelper.showToast(mContext, resString);
		}

		@Override
		public void doSucess() {
			mListview.removeFooterView(mFootView);
			mAreaLoading.setVisibility(View.GONE);
			if (mMovieCinemaBaseModel != null
					&& mMovieCinemaBaseModel.getList() != null) {
				// The list is cleared and refilled in place rather than replaced, and
				// notifyDataSetChanged then redraws the rows.
				mMovieCinemaList.clear();
				mMovieCinemaList.addAll(mMovieCinemaBaseModel.getList());
				mAdapter.notifyDataSetChanged();
			} else {
				DialogHelper.showToast(mContext,
						mMovieCinemaBaseModel.getErrorMessage());
			}
		}

		@Override
		public void doFail() {
			mAreaLoading.setVisibility(View.GONE);
			mListview.removeFooterView(mFootView);
		}
	}

	/**
	 * Queries cinemas by area number. Unlike MovieTask, it never touches the footer, and it calls
	 * notifyDataSetChanged after either branch of doSucess. The two constructors that take no area
	 * number leave ExAreaNo null.
	 */
	private class MovieAreaTask extends BaseTask {
		private String ExAreaNo;

		public MovieAreaTask(Context context) {
			super(context);
		}

		public MovieAreaTask(String preDialogMessage, Context context) {
			super(preDialogMessage, context);

		}

		public MovieAreaTask(Context context, String ExAreaNo) {
			super(context);
			this.ExAreaNo = ExAreaNo;
		}

		@Override
		public String getData() throws Exception {
			mMovieCinemaBaseModel = MovieRestService
					.MovieQueryCinemasByExAreaNo(mContext, ExAreaNo);
			return (mMovieCinemaBaseModel == null || mMovieCinemaBaseModel
					.getList() == null) ? "请求服务器失败，请稍后重试" : null;
		}

		@Override
		public void onStateError(String resString) {
			mAreaLoading.setVisibility(View.GONE);
			DialogHelper.showToast(mContext, resString);
		}

		@Override
		public void doSucess() {
			mAreaLoading.setVisibility(View.GONE);
			if (mMovieCinemaBaseModel != null
					&& mMovieCinemaBaseModel.getList() != null) {
				// This replaces whatever the full-list task put into the shared list, so the
				// screen shows only the last result to finish.
				mMovieCinemaList.clear();
				mMovieCinemaList.addAll(mMovieCinemaBaseModel.getList());
			} else {
				DialogHelper.showToast(mContext,
						mMovieCinemaBaseModel.getErrorMessage());
			}
			mAdapter.notifyDataSetChanged();

		}

		@Override
		public void doFail() {
			mAreaLoading.setVisibility(View.GONE);
		}
	}
	/**
	 * 开始友盟统计
	 */
	@Override
	protected void onResume() {
	    // The analytics call comes before super.onResume, and onPause mirrors it before
	    // super.onPause, so each visible period is timed as one session.
	    MobclickAgent.onResume(this);
		super.onResume();
	}
	/**
	 * 结束友盟统计
	 */
	@Override
	protected void onPause() {
	    MobclickAgent.onPause(this);
		super.onPause();
	}
}
