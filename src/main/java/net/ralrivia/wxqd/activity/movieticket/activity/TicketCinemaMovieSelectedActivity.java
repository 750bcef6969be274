/*
 * Shows a cinema's current films in a gallery and, for the selected film, its showings today or
 * tomorrow. onCreate reads the cinema number and an optional film id, and CinemaTask loads the
 * cinema details. That fills the gallery and the list adapter and selects the requested film or
 * the first. Selecting a film clears mShowTimes, redraws an empty day list and starts
 * ShowTimesTask, whose result showDay filters by date into mDayShowTimes, the list the adapter
 * shares. mFilmId tracks the current film, so reselecting it is skipped and results for another
 * film are dropped.
 */
package net.ralrivia.wxqd.activity.movieticket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.MovieBaseActivity;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.movieticket.adapter.TicketCinemaMovieGalleryAdapter;
import net.ralrivia.wxqd.activity.movieticket.adapter.TicketCinemaMovieListAdapter;
import net.ralrivia.wxqd.activity.movieticket.http.MovieRestService;
import net.ralrivia.wxqd.activity.movieticket.model.MovieCinemaDetailBaseModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieShowTimesBaseModel;
import net.ralrivia.wxqd.activity.util.DialogHelper;

/**
 * 影院的在映影片和今天, 明天的场次; 场次的购票进入选座页
 */
@SuppressWarnings("deprecation")
public class TicketCinemaMovieSelectedActivity extends MovieBaseActivity implements View.OnClickListener {
	public static final String BUNDLE_CINEMAMODELS = "TicketCinemaMovieSelectedActivity.BUNDLE_CINEMAMODELS";
	public static final String BUNDLE_MOVIENO = "TicketCinemaMovieSelectedActivity.BUNDLE_MOVIENO";
	/**
	 * One day in milliseconds, added to the current time to get tomorrow's date.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	private Context mContext;
	private String mCinemaNum;
	private String mMovieNo;
	private Gallery mGallery;
	private TextView mMovieName, mToday, mSecondDay;
	private ImageView mTodayMark, mSecondDayMark;
	/**
	 * Five rating stars; selectFilm switches each on or off.
	 */
	private ImageView[] mStars = new ImageView[5];
	private ListView mListView;
	private View mListNull;
	private MovieCinemaDetailBaseModel mCinemaDetail;
	/**
	 * The gallery adapter holds this same list, so it is filled in place and then notified.
	 */
	private ArrayList<MovieCinemaDetailBaseModel.Films> mFilms = new ArrayList<MovieCinemaDetailBaseModel.Films>();
	private TicketCinemaMovieGalleryAdapter mGalleryAdapter;
	/** 当前影片的全部场次, 和所选日期的场次 (列表显示的) */
	private MovieShowTimesBaseModel mShowTimes;
	/**
	 * The list adapter holds this same list by reference; showDay refills it in place and never
	 * replaces it.
	 */
	private ArrayList<MovieShowTimesBaseModel.MovieShowTimesIn> mDayShowTimes = new ArrayList<MovieShowTimesBaseModel.MovieShowTimesIn>();
	private TicketCinemaMovieListAdapter mListAdapter;
	/**
	 * false lists today's showings, true lists tomorrow's.
	 */
	private boolean mIsSecondDay = false;
	/**
	 * Film whose showings are listed; null until the first selection.
	 */
	private String mFilmId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mCinemaNum = getIntent().getStringExtra(BUNDLE_CINEMAMODELS);
		mMovieNo = getIntent().getStringExtra(BUNDLE_MOVIENO);
		setTitle("影院排期");
		setInitSecondLayout(R.layout.movie_cinema_moviedetail);
		findView();
		// Films and showings can only be shown after the cinema details arrive.
		new CinemaTask().execute();
	}

	private void findView() {
		mGallery = (Gallery) findViewById(R.id.movie_cinema_moviedetail_gallery);
		mMovieName = (TextView) findViewById(R.id.movie_cinema_moviedetail_name);
		int[] stars = { R.id.movie_cinema_moviedetail_star1, R.id.movie_cinema_moviedetail_star2,
				R.id.movie_cinema_moviedetail_star3, R.id.movie_cinema_moviedetail_star4,
				R.id.movie_cinema_moviedetail_star5 };
		for (int i = 0; i < stars.length; i++) {
			mStars[i] = (ImageView) findViewById(stars[i]);
		}
		mToday = (TextView) findViewById(R.id.movie_cinema_moviedetail_today_tv);
		mSecondDay = (TextView) findViewById(R.id.movie_cinema_moviedetail_secondday_tv);
		mTodayMark = (ImageView) findViewById(R.id.movie_cinema_moviedetail_today_iv);
		mSecondDayMark = (ImageView) findViewById(R.id.movie_cinema_moviedetail_secondday_iv);
		mListView = (ListView) findViewById(R.id.movie_cinema_moviedetail_listview);
		mListNull = findViewById(R.id.movie_cinema_moviedetail_listviewnull);
		// The adapter starts with the still empty film list; CinemaTask fills it later.
		mGalleryAdapter = new TicketCinemaMovieGalleryAdapter(mContext, mFilms);
		mGallery.setAdapter(mGalleryAdapter);
		// Each gallery selection change, including one from a swipe, goes through selectFilm.
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectFilm(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mToday.setOnClickListener(this);
		mSecondDay.setOnClickListener(this);
		findViewById(R.id.movie_cinema_moviedetail_detail_but).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.movie_cinema_moviedetail_today_tv:
			mIsSecondDay = false;
			showDay();
			break;
		case R.id.movie_cinema_moviedetail_secondday_tv:
			mIsSecondDay = true;
			showDay();
			break;
		case R.id.movie_cinema_moviedetail_detail_but:
			Intent intent = new Intent(mContext, TicketCinemaCinemaDetailActivity.class);
			intent.putExtra(TicketCinemaCinemaDetailActivity.BUNDLE_CINEMAMODELS, mCinemaNum);
			// Request code 520; onActivityResult only reacts to a 521 result, whatever the
			// request.
			startActivityForResult(intent, 520);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示影片名和评分 (10 分制, 每 2 分一颗星), 并取该影片在本影院的场次; 已选中的影片不再重取
	 */
	private void selectFilm(int position) {
		// Out-of-range positions are ignored, e.g. selecting position 0 when the cinema has no
		// films.
		if (position < 0 || position >= mFilms.size()) {
			return;
		}
		MovieCinemaDetailBaseModel.Films film = mFilms.get(position);
		// Reselecting the current film does not refetch, e.g. when the gallery reports a selection
		// that CinemaTask already handled.
		if (mFilmId != null && mFilmId.equals(film.getFilmId())) {
			return;
		}
		mMovieName.setText(film.getFilmName());
		double grade = 0;
		// A null or non-numeric grade counts as 0, which leaves every star off.
		try {
			grade = Double.parseDouble(film.getAverageDegree());
		} catch (Exception e) {
			grade = 0;
		}
		for (int i = 0; i < mStars.length; i++) {
			// Lit stars = round(grade / 2), e.g. 7.4 gives 3.7, rounded to 4; 9 gives 4.5, rounded
			// to 5.
			mStars[i].setImageResource(i < Math.round(grade / 2) ? R.drawable.movie_pingfen_on : R.drawable.movie_pingfen_off);
		}
		mFilmId = film.getFilmId();
		// The previous film's showings are dropped, so the list stays empty until this film's
		// showings arrive.
		mShowTimes = null;
		showDay();
		new ShowTimesTask(mFilmId).execute();
	}

	/**
	 * 列出当前影片在所选日期 (今天或明天) 的场次
	 */
	private void showDay() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		// The date comes from the device clock as yyyy-MM-dd and is matched by string equality, so
		// showings only appear when their show date uses exactly this format.
		String day = format.format(new Date(System.currentTimeMillis() + (mIsSecondDay ? DAY : 0)));
		mDayShowTimes.clear();
		if (mShowTimes != null && mShowTimes.getList() != null) {
			for (MovieShowTimesBaseModel.MovieShowTimesIn showTime : mShowTimes.getList()) {
				if (day.equals(showTime.getShowDate())) {
					mDayShowTimes.add(showTime);
				}
			}
		}
		// The adapter is null until CinemaTask succeeds; the list is still refilled, and the
		// adapter reads it once set.
		if (mListAdapter != null) {
			mListAdapter.notifyDataSetChanged();
		}
		mTodayMark.setVisibility(mIsSecondDay ? View.INVISIBLE : View.VISIBLE);
		mSecondDayMark.setVisibility(mIsSecondDay ? View.VISIBLE : View.INVISIBLE);
		// The empty view and the list are always shown opposite each other.
		mListNull.setVisibility(mDayShowTimes.isEmpty() ? View.VISIBLE : View.GONE);
		mListView.setVisibility(mDayShowTimes.isEmpty() ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 下单后 (521) 把订单号和线路类型交回上一页
		if (resultCode == 521 && data != null) {
			setResult(521, data);
			finish();
		}
	}

	/**
	 * 影院详情: 影院名, 座位数据源和在映影片
	 */
	private class CinemaTask extends BaseTask {
		CinemaTask() {
			super("正在加载影院排期...", TicketCinemaMovieSelectedActivity.this);
		}

		@Override
		public String getData() throws Exception {
			mCinemaDetail = MovieRestService.getCinemaDetails(mCinemaNum);
			return (mCinemaDetail == null || mCinemaDetail.getList() == null) ? "请求服务器失败，请稍后重试" : null;
		}

		@Override
		public void onStateError(String error) {
			DialogHelper.showToast(mContext, error);
		}

		@Override
		public void doSucess() {
			MovieCinemaDetailBaseModel.CinemaDetail cinema = mCinemaDetail.getList();
			setTitle(cinema.getCinemaName());
			// The adapter gets the shared day list plus the cinema's line type and name.
			mListAdapter = new TicketCinemaMovieListAdapter(mContext, mDayShowTimes, mMovieName, mCinemaNum,
					cinema.getLineType(), cinema.getCinemaName());
			mListView.setAdapter(mListAdapter);
			if (cinema.getFilms() != null) {
				// Films can be absent; the gallery then stays empty and selectFilm(0) returns at
				// its range check.
				mFilms.addAll(cinema.getFilms());
			}
			mGalleryAdapter.notifyDataSetChanged();
			int selected = 0;
			// No break, so the last matching film wins; with no match or no film id, the first
			// film is selected.
			for (int i = 0; i < mFilms.size(); i++) {
				if (!TextUtils.isEmpty(mMovieNo) && mMovieNo.equals(mFilms.get(i).getFilmId())) {
					selected = i;
				}
			}
			showDay();
			// selectFilm is also called directly, so the first load doesn't wait for the gallery
			// listener; the mFilmId check keeps a later listener call from fetching again.
			mGallery.setSelection(selected);
			selectFilm(selected);
		}

		@Override
		public void doFail() {
			// On failure the day list is still drawn, so the empty view shows.
			showDay();
		}
	}

	/**
	 * 一部影片在本影院的场次; 期间又选了别的影片时结果作废
	 */
	private class ShowTimesTask extends BaseTask {
		private String filmId;
		private MovieShowTimesBaseModel result;

		ShowTimesTask(String filmId) {
			super(TicketCinemaMovieSelectedActivity.this);
			this.filmId = filmId;
		}

		@Override
		public String getData() throws Exception {
			result = MovieRestService.getShowTimes(filmId, mCinemaNum);
			return result == null ? "请求服务器失败，请稍后重试" : null;
		}

		@Override
		public void onStateError(String error) {
			DialogHelper.showToast(mContext, error);
		}

		@Override
		public void doSucess() {
			// Results for a film other than the one now selected are ignored, so a slow request
			// can't show another film's showings.
			if (filmId != null && filmId.equals(mFilmId)) {
				mShowTimes = result;
				showDay();
			}
		}

		@Override
		public void doFail() {
		}
	}
}
