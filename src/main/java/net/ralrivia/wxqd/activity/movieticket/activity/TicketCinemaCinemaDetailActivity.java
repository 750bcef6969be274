/*
 * Shows one cinema's details and a paged list of its user comments, with buttons to collect the
 * cinema, open its map, dial it, view its photos and write a comment. The cinema number arrives as
 * an intent extra and keys every server call. The header request fills the stars, texts and photo
 * strip through a handler message. Comment pages are fetched whenever the list is scrolled to its
 * end while the footer is attached, and removing that footer is how loading stops. Returning from
 * the comment screen with result 10 clears the list and restarts paging from page zero.
 */
package net.ralrivia.wxqd.activity.movieticket.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.MovieBaseActivity;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.movieticket.adapter.TicketCinemaDetailPingLunAdapter;
import net.ralrivia.wxqd.activity.movieticket.http.MovieRestService;
import net.ralrivia.wxqd.activity.movieticket.model.MovieCinemaDetailBaseModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieCollectCinemaBaseModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieQueryCommentByCinemaNumBaseModel;
import net.ralrivia.wxqd.activity.subway.util.AppUtils;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.DensityUtil;
import net.ralrivia.wxqd.activity.util.DialogHelper;

public class TicketCinemaCinemaDetailActivity extends MovieBaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key under which the caller passes the cinema number as a string, read in
	 * initDate.
	 */
	public static final String BUNDLE_CINEMAMODELS = "TicketCinemaCinemaDetailActivity.BUNDLE_CINEMAMODELS";

	private Context mContext;
	private String mCinemaNum;
	private TextView mCinemaName, mCinemaAddress, mCinemaPhone, mCommentDescription, mGopingLun;
	private LinearLayout mGallery;
	private ListView mPinglunList;
	private View mFootView;
	private ImageView mImageViewOne, mImageViewTwo, mImageViewThree, mImageViewFour, mImageViewFive;
	private List<ImageView> mImageViewStars;
	private MovieCinemaDetailBaseModel mCinemaDetailBaseModel;
	private TicketCinemaDetailPingLunAdapter mAdapter;
	private ArrayList<String> imagesurl;
	private ArrayList<MovieQueryCommentByCinemaNumBaseModel.QueryCommentByCinemaNum.Comment> mCommentList;
	/**
	 * Zero-based index of the next comment page; it is bumped after each successful page and reset
	 * to 0 when comments are reloaded.
	 */
	private int mPageNum = 0;
	/**
	 * Message code that makes the handler fill the header from mCinemaDetailBaseModel.
	 */
	public static final int LOAD_HEADER = 0x0;
	private MovieCollectCinemaBaseModel mMovieCollectCinemaBaseModel;
	private AddCinemaCollectionTask mAddCinemaCollectionTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// The footer must exist before initConponent, since initBody attaches it to the list and
		// its presence gates paging.
		mFootView = LayoutInflater.from(this).inflate(R.layout.news_comment_more_layout, null);
		initConponent();
	}

	/**
	 * 初始化控件
	 */
	private void initConponent() {
		// Order matters: the cinema number is read before any request uses it, and the layout is
		// set in findView before initBody looks up views on the list.
		initDate();
		initTitleBar();
		findView();
		initBody();

		getRightBtn().setVisibility(View.VISIBLE);
		getRightBtn().setBackgroundResource(R.drawable.movie_collection_off);
		getRightBtn().setText("收藏");
		getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new collection request starts only when the previous one has finished, so
				// repeated taps do not stack requests.
				if (AsyncTaskUtil.isAsyncTaskFinished(mAddCinemaCollectionTask)) {
					mAddCinemaCollectionTask = new AddCinemaCollectionTask(mContext);
					mAddCinemaCollectionTask.execute();
				}
			}
		});
	}

	private void initDate() {
		mCinemaNum = getIntent().getStringExtra(BUNDLE_CINEMAMODELS);
	}

	private void initTitleBar() {
		setTitle("电影院详情");
	}

	private void findView() {
		// The layout must be set before the list can be looked up by id.
		setInitSecondLayout(R.layout.movie_cinema_cinemacinemadetail);
		mPinglunList = (ListView) findViewById(R.id.movie_cinema_detailelist);

	}

	/**
	 * 初始化内容
	 */
	private void initBody() {
		// initHeader also creates mCommentList, so it must run before the adapter is built from
		// that list; the header and footer are added before setAdapter, as older ListView versions
		// require.
		initHeader();
		mPinglunList.addFooterView(mFootView);
		mAdapter = new TicketCinemaDetailPingLunAdapter(mContext, mCommentList);
		mPinglunList.setAdapter(mAdapter);

		mPinglunList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Worked case: a header, three comments and the footer make 5 rows; if rows 1 to 4
				// show, 1 + 4 = 5 equals the total and the next page is asked for. No other
				// startup code requests comments, so on first layout a short list triggers the
				// first page the same way.
				int lastItem = firstVisibleItem + visibleItemCount;
				if (lastItem == totalItemCount) {
					// The footer count is the stop signal: once a task has removed the footer, no
					// more pages are requested.
					if (mFootView != null && mPinglunList.getFooterViewsCount() != 0) {

						// Skips the request while the previous comment task is still running, so
						// one burst of scroll events does not fetch the same page twice.
						if(AsyncTaskUtil.isAsyncTaskFinished(task)){
							getCinemaCommentTask();
							Log.e("initCommentList", "initCommentList");
						}
					}
				}
			}

		});
	}

	/**
	 * Inflates the header with the five star images kept in order in mImageViewStars, the cinema
	 * texts, the photo strip and the write-comment link, then starts the header request.
	 */
	private void initHeader() {
		LinearLayout headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.movie_cinema_cinemacinemadetail_itemheader, null);
		mPinglunList.addHeaderView(headView);
		mImageViewStars = new ArrayList<ImageView>();
		mCommentDescription = (TextView) headView.findViewById(R.id.movie_cinemadetail_pinglunnum);
		mImageViewOne = (ImageView) headView.findViewById(R.id.movie_starone);
		mImageViewStars.add(mImageViewOne);
		mImageViewTwo = (ImageView) headView.findViewById(R.id.movie_startwo);
		mImageViewStars.add(mImageViewTwo);
		mImageViewThree = (ImageView) headView.findViewById(R.id.movie_starthree);
		mImageViewStars.add(mImageViewThree);
		mImageViewFour = (ImageView) headView.findViewById(R.id.movie_starfour);
		mImageViewStars.add(mImageViewFour);
		mImageViewFive = (ImageView) headView.findViewById(R.id.movie_starfive);
		mImageViewStars.add(mImageViewFive);

		mCinemaName = (TextView) headView.findViewById(R.id.movie_cinema_cinemadetail_name);
		mCinemaAddress = (TextView) headView.findViewById(R.id.movie_cinema_cinemadetail_address);
		mCinemaPhone = (TextView) headView.findViewById(R.id.movie_cinema_cinemadetail_phone);
		mGallery = (LinearLayout) headView.findViewById(R.id.movie_cinemadetail_llpics);
		mGopingLun = (TextView) headView.findViewById(R.id.movie_cinemadetail_gopinglun);
		mCommentList = new ArrayList<MovieQueryCommentByCinemaNumBaseModel.QueryCommentByCinemaNum.Comment>();
		getCinemaDetailsHeaderTask();
		mCinemaAddress.setOnClickListener(this);
		mCinemaPhone.setOnClickListener(this);
		mGallery.setOnClickListener(this);
		mGopingLun.setOnClickListener(this);

	}

	/**
	 * 填充数据
	 */
	private void setHeaderDate() {
		int moviegrade;
		int i = 0;
		if (mCinemaDetailBaseModel.getList() != null) {
			// The grade is out of 10 and its whole part lights one star per 2 points, so "8.5"
			// and "8" both light 4 stars.
			moviegrade = (int) Double.parseDouble(mCinemaDetailBaseModel.getList().getAverageDegree());
			// The i < 5 bound keeps a grade above 10 from indexing past the fifth star; for
			// example, 12 gives 6 but lights only 5.
			for (i = 0; i < moviegrade / 2 && i < 5; i++) {
				mImageViewStars.get(i).setImageDrawable(getResources().getDrawable(R.drawable.movie_flag_press));
			}
			for (i = 0; i < 5; i++) {
				mImageViewStars.get(i).setVisibility(View.VISIBLE);
			}
			mCinemaName.setText(mCinemaDetailBaseModel.getList().getCinemaName());
			mCinemaAddress.setText(mCinemaDetailBaseModel.getList().getAddress());
			mCinemaPhone.setText("  " + mCinemaDetailBaseModel.getList().getPhoneNo());
		}
		// imagesurl is rebuilt here and is also what the photo grid receives when the strip is
		// tapped.
		imagesurl = new ArrayList<String>();
		if (mCinemaDetailBaseModel != null && mCinemaDetailBaseModel.getList() != null && mCinemaDetailBaseModel.getList().getImages() != null && mCinemaDetailBaseModel.getList().getImages().size() > 0) {
			for (i = 0; i < mCinemaDetailBaseModel.getList().getImages().size(); i++) {
				imagesurl.add(mCinemaDetailBaseModel.getList().getImages().get(i).getPhoto());
			}
		}
		ImageView mPic;
		ImageThreadLoader iamgeLoader = ImageThreadLoader.getOnDiskInstance(mContext);
		// Each thumbnail is 100 dp wide, as tall as the strip, weight 1, with a 5-pixel right
		// margin.
		LinearLayout.LayoutParams moviepicparams = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 100), LinearLayout.LayoutParams.FILL_PARENT, 1);
		moviepicparams.setMargins(0, 0, 5, 0);
		for (i = 0; i < imagesurl.size(); i++) {
			mPic = new ImageView(mContext);
			mPic.setBackgroundDrawable(getResources().getDrawable(R.drawable.movie_cinema_cinemadetaile_gallery_bg));
			mPic.setLayoutParams(moviepicparams);
			mPic.setScaleType(ImageView.ScaleType.FIT_XY);
			mPic.setPadding(4, 4, 4, 4);
			// loadImage may return a cached drawable at once; otherwise a placeholder is shown and
			// the listener swaps in the image when loading finishes.
			Drawable cachedImage = iamgeLoader.loadImage(imagesurl.get(i), new ImageLoadStartListener(imagesurl.get(i), mPic));
			if (cachedImage != null) {
				mPic.setImageDrawable(cachedImage);
			} else {
				mPic.setImageDrawable(getResources().getDrawable(R.drawable.news_list_pic));
			}
			mGallery.addView(mPic, moviepicparams);
		}
	}

	/**
	 * Binds one loaded image to the ImageView it was requested for, so a late result goes to the
	 * right thumbnail.
	 */
	private class ImageLoadStartListener implements ImageThreadLoader.ImageLoadedListener {

		private String url;
		private ImageView imageView;

		public ImageLoadStartListener(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		// 加载完成后调用此方法，更新imageView的图片
		@Override
		public void imageLoaded(Drawable imageBitmap) {
			imageView.setImageDrawable(imageBitmap);
		}
	}

	@Override
	public void onClick(View v) {
		String phonenum;
		switch (v.getId()) {
		case R.id.movie_cinema_cinemadetail_address:
			// Coordinates are read only if the header has loaded; if either one is missing, a
			// toast is shown instead of opening the map.
			String lat = mCinemaDetailBaseModel != null && mCinemaDetailBaseModel.getList() != null ? mCinemaDetailBaseModel.getList().getLatitude() : null;
			String lng = mCinemaDetailBaseModel != null && mCinemaDetailBaseModel.getList() != null ? mCinemaDetailBaseModel.getList().getLongitude() : null;
			if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
				DialogHelper.showToast(mContext, "请不起，该影院没有坐标信息！");
			} else {
				Intent intent = new Intent(mContext, TicketMapActivity.class);
				intent.putExtra("TicketMapActivity.BUNDLE_LAT", lat);
				intent.putExtra("TicketMapActivity.BUNDLE_LON", lng);
				mContext.startActivity(intent);
			}
			break;
		case R.id.movie_cinema_cinemadetail_phone:

			// The number is taken from the displayed text, which setHeaderDate prefixed with two
			// spaces.
			phonenum = "" + mCinemaPhone.getText();
			if (AppUtils.areNotEmpty(phonenum)) {

				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phonenum));
				startActivity(intent);
			} else {

				DialogHelper.showToast(mContext, "对不起，该影院没有联系方式！");
			}
			break;
		case R.id.movie_cinemadetail_llpics:
			Intent intent = new Intent(mContext, TicketMoviePicsGridViewActivity.class);
			// Type 2 and the collected photo URLs are handed to the grid screen.
			intent.putExtra("TicketMoviePicsGridViewActivity.BUNDLE_MOVIEVURLS_TYPE", 2);
			intent.putExtra("TicketMoviePicsGridViewActivity.BUNDLE_MOVIEMODEL", imagesurl);
			mContext.startActivity(intent);
			break;
		case R.id.movie_cinemadetail_gopinglun:
			Intent intent1 = new Intent(mContext, TicketMovieCommentActivity.class);
			intent1.putExtra("TicketMovieCommentActivity.BUNDLE_FLAG", mCinemaNum);
			// Request code 10; onActivityResult reacts to result code 10 by reloading the
			// comments.
			startActivityForResult(intent1, 10);
			break;
		}
	}

	/**
	 * 获得影院头部信息
	 */
	private void getCinemaDetailsHeaderTask() {
		BaseTask getheader = new BaseTask("正在加载中，请稍等...", mContext) {

			@Override
			public String getData() throws Exception {
				// getData returns an error text when the reply or its list is missing, and null
				// otherwise.
				mCinemaDetailBaseModel = MovieRestService.getCinemaDetails(mCinemaNum);
				if (mCinemaDetailBaseModel == null || mCinemaDetailBaseModel.getList() == null) {
					return "请求服务器失败，请稍后重试";
				}
				return null;
			}

			@Override
			public void onStateError(String resString) {

			}

			@Override
			public void doSucess() {
				// On success the header is filled by posting LOAD_HEADER rather than by a direct
				// call.
				if (mCinemaDetailBaseModel != null && mCinemaDetailBaseModel.getList() != null) {
					Message msg = new Message();
					msg.what = LOAD_HEADER;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void doFail() {

			}
		};
		getheader.execute();
	}

	/**
	 * Created as a field while the activity is constructed, so it is bound to the main thread and
	 * setHeaderDate runs there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_HEADER:
				setHeaderDate();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 影院评论
	 */
	private CommetTask task = null;
	private MovieQueryCommentByCinemaNumBaseModel mMovieQueryCommentByCinemaNumBaseModel = null;

	private void getCinemaCommentTask() {
		// Without a network no request is made and the footer stays, so a later scroll can try
		// again.
		if (isNetworkAvailable()) {
			task = new CommetTask(mContext);
			task.execute();
		}
	}

	/**
	 * Fetches one page of comments, appends it to mCommentList and removes the footer when no more
	 * can be loaded.
	 */
	private class CommetTask extends BaseTask {

		public CommetTask(Context context) {
			super(context);
		}

		public CommetTask(Context context, String title) {

			super(title, context);
		}

		@Override
		public String getData() throws Exception {
			// The range is sent as strings from mPageNum*10 to (mPageNum+1)*10: page 0 gives "0"
			// and "10", and page 2 gives "20" and "30".
			mMovieQueryCommentByCinemaNumBaseModel = MovieRestService.MovieQueryCommentByCinemaNum(mCinemaNum, (mPageNum * 10) + "", ((mPageNum + 1) * 10) + "");
			// A total of zero removes the footer (on the UI thread, before doSucess runs), so the
			// list stops asking for comments.
			if (mMovieQueryCommentByCinemaNumBaseModel != null && mMovieQueryCommentByCinemaNumBaseModel.getList() != null && Integer.parseInt(mMovieQueryCommentByCinemaNumBaseModel.getList().getTotal()) == 0) {
				runOnUiThread(new Runnable() {
					public void run() {
						mPinglunList.removeFooterView(mFootView);
					}
				});
			}
			return null;
		}

		@Override
		public void onStateError(String resString) {
	
			// An error removes the footer, which ends paging until a reload adds it back.
			mPinglunList.removeFooterView(mFootView);
		}

		@Override
		public void doSucess() {
			if (mMovieQueryCommentByCinemaNumBaseModel != null && mMovieQueryCommentByCinemaNumBaseModel.getList() != null && mMovieQueryCommentByCinemaNumBaseModel.getList().getComment() != null) {
				mCommentList.addAll(mMovieQueryCommentByCinemaNumBaseModel.getList().getComment());
				// When the loaded count reaches the reported total, or a page comes back empty,
				// there is nothing more to load. Removing the footer stops the scroll listener
				// from requesting more.
				if (mCommentList.size() == Integer.parseInt(mMovieQueryCommentByCinemaNumBaseModel.getList().getTotal()) || mMovieQueryCommentByCinemaNumBaseModel.getList().getComment().isEmpty()) {
					mPinglunList.removeFooterView(mFootView);
				}
				// The header count shows the server's total, not the number of rows loaded so far.
				mCommentDescription.setText("当前用户评论:" + Integer.parseInt(mMovieQueryCommentByCinemaNumBaseModel.getList().getTotal()) + "条");
			} else {
				// A reply without comments removes the footer, so the list stops asking for more.
				mPinglunList.removeFooterView(mFootView);
			}
			mAdapter.notifyDataSetChanged();
			// The page index advances even when the reply had no comments; paging is ended by
			// removing the footer instead.
			mPageNum++;
		}

		@Override
		public void doFail() {
			// A failed page also removes the footer, so scrolling does not retry on its own.
			mPinglunList.removeFooterView(mFootView);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 10:
			// Result code 10: start over with an empty list, put the footer back if an earlier
			// page removed it so the scroll listener works again, and fetch page 0.
			mCommentList.clear();
			mAdapter.notifyDataSetChanged();
			if (mPinglunList.getFooterViewsCount() == 0) {
				mPinglunList.addFooterView(mFootView);
			}
			mPageNum = 0;
			getCinemaCommentTask();
			break;
		case 521:
			// Result code 521 passes the order number and line type back to this screen's caller
			// and closes it.
			Bundle bundle = data.getExtras();
			String orderNum = bundle.getString("ORDERNUM");
			String lineType = bundle.getString("LINETYPE");
			Intent intent = new Intent();
			intent.putExtra("ORDERNUM", orderNum);
			intent.putExtra("LINETYPE", lineType);
			setResult(521, intent);
			this.finish();
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Umeng analytics session start and end are paired with resume and pause.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/**
	 * 收藏影院
	 */
	class AddCinemaCollectionTask extends BaseTask {

		public AddCinemaCollectionTask(Context context) {
			super(context);
		}

		@Override
		public String getData() throws Exception {
			// The collect result shown in doSucess depends on mMovieCollectCinemaBaseModel, which
			// is set here; the "2" argument is sent as given.
			mMovieCollectCinemaBaseModel = MovieRestService.MovieCollectCinema(mContext, mCinemaNum, "2");
			return null;
		}

		@Override
		public void onStateError(String resString) {
			DialogHelper.showToast(mContext, "网络异常请重试!");
		}

		@Override
		public void doSucess() {
			// A flag of "0" is reported as newly collected and anything else as already collected;
			// both turn the button icon on.
			if (mMovieCollectCinemaBaseModel != null && mMovieCollectCinemaBaseModel.getList() != null) {
				String flag = mMovieCollectCinemaBaseModel.getList().getIsCollected();
				if ("0".equals(flag)) {
					DialogHelper.showToast(mContext, "收藏成功!");
					getRightBtn().setBackgroundResource(R.drawable.movie_collection_on);
				} else {
					DialogHelper.showToast(mContext, "您已收藏!");
					getRightBtn().setBackgroundResource(R.drawable.movie_collection_on);
				}

			} else {
				DialogHelper.showToast(mContext, "网络异常请重试!");
			}
		}

		@Override
		public void doFail() {
			// A failed request shows the same network toast as an empty reply, and the button icon
			// is left unchanged.
			DialogHelper.showToast(mContext, "网络异常请重试!");
		}

	}
}
