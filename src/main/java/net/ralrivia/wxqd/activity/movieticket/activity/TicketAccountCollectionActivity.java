/*
 * Shows the user's saved films or saved cinemas, picked by an intent extra, in one list whose
 * adapter shares a list of plain Objects. onCreate starts a single task. The task asks
 * MovieRestService for up to MAX_COUNT entries from offset "0", collects them in a task-local list
 * and copies them into the shared list only on success. Tapping a row opens film details or a
 * cinema's schedule, chosen by the entry's runtime type. While edit mode is on, taps are ignored
 * and the right button toggles the adapter's edit flag.
 */
package net.ralrivia.wxqd.activity.movieticket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.MovieBaseActivity;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.movieticket.adapter.TicketAccountCollectionAdapter;
import net.ralrivia.wxqd.activity.movieticket.http.MovieRestService;
import net.ralrivia.wxqd.activity.movieticket.model.MovieQueryCinemaCollectionBaseModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieQueryFilmCollectionBaseModel;
import net.ralrivia.wxqd.activity.util.Constant;

/**
 * 收藏的影片或影院 (COLLECTIONFLAGKEY 为 MOVIECOLLECTION 或 CINEMACOLLECTION); 右上角按钮切换编辑 (删除) 状态
 */
public class TicketAccountCollectionActivity extends MovieBaseActivity {
	public static final String COLLECTIONFLAGKEY = "COLLECTIONFLAGKEY";
	public static final String MOVIECOLLECTION = "MOVIECOLLECTION";
	public static final String CINEMACOLLECTION = "CINEMACOLLECTION";
	/** 一次取的收藏条数 */
	private static final String MAX_COUNT = "100";

	private Context mContext;
	private boolean mIsMovie;
	private boolean mIsEdit = false;
	private ListView mListView;
	private View mNoCollection;
	/**
	 * This list holds either film entries or cinema entries. openItem tells them apart by type,
	 * and the adapter is given this same list object.
	 */
	private ArrayList<Object> mList = new ArrayList<Object>();
	private TicketAccountCollectionAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Any value other than MOVIECOLLECTION, including a missing extra, falls into the cinema
		// branch.
		mIsMovie = MOVIECOLLECTION.equals(getIntent().getStringExtra(COLLECTIONFLAGKEY));
		setTitle(mIsMovie ? "收藏的影片" : "收藏的影院");
		setInitSecondLayout(R.layout.movie_account_collection);
		mListView = (ListView) findViewById(R.id.movie_account_collection_lv);
		mNoCollection = findViewById(R.id.movie_no_collection);
		mAdapter = new TicketAccountCollectionAdapter(mContext, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In edit mode a row tap does nothing, so the adapter's edit controls can be used
				// without opening a page.
				if (!mIsEdit) {
					openItem(mList.get(position));
				}
			}
		});
		setRightBtn("编辑");
		getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsEdit = !mIsEdit;
				setRightBtn(mIsEdit ? "完成" : "编辑");
				// The adapter reads the flag when it next draws, which is why notify follows
				// straight after.
				mAdapter.setEdit(mIsEdit);
				mAdapter.notifyDataSetChanged();
			}
		});
		// Runs once per create, and nothing here reloads the list later.
		new CollectionTask().execute();
	}

	/**
	 * 影片收藏打开影片详情, 影院收藏打开影院排期
	 */
	private void openItem(Object item) {
		// Entries of any other type are ignored.
		if (item instanceof MovieQueryFilmCollectionBaseModel.QueryFilmCollection.Collection) {
			MovieQueryFilmCollectionBaseModel.QueryFilmCollection.Collection film = (MovieQueryFilmCollectionBaseModel.QueryFilmCollection.Collection) item;
			Intent intent = new Intent(mContext, TicketMovieDetailActivity.class);
			// The extra keys here are literal strings, while the cinema branch uses the target
			// activity's constant.
			intent.putExtra("TicketMovieDetailActivity.BUNDLE_FILMNO", film.getFilmId());
			intent.putExtra("TicketMovieDetailActivity.BUNDLE_FILMNAME", film.getCFilmName());
			startActivity(intent);
		} else if (item instanceof MovieQueryCinemaCollectionBaseModel.QueryCinemaCollection.CollectionCinema) {
			Intent intent = new Intent(mContext, TicketCinemaMovieSelectedActivity.class);
			intent.putExtra(TicketCinemaMovieSelectedActivity.BUNDLE_CINEMAMODELS,
					((MovieQueryCinemaCollectionBaseModel.QueryCinemaCollection.CollectionCinema) item).getCinemaNum());
			startActivity(intent);
		}
	}

	/**
	 * 取收藏列表
	 */
	private class CollectionTask extends BaseTask {
		/**
		 * Results collect here and reach mList only in doSucess, so a failed request leaves the
		 * visible list unchanged.
		 */
		private ArrayList<Object> result = new ArrayList<Object>();

		CollectionTask() {
			super("正在加载收藏...", TicketAccountCollectionActivity.this);
		}

		@Override
		public String getData() throws Exception {
			if (mIsMovie) {
				MovieQueryFilmCollectionBaseModel model = MovieRestService.MovieQueryFilmCollection(mContext,
						Constant.MOVIE_MUID, "0", MAX_COUNT);
				// A missing model or list gives an error message. A null collection inside a valid
				// list just counts as empty.
				if (model == null || model.getList() == null) {
					return "请求服务器失败，请稍后重试";
				}
				if (model.getList().getCollection() != null) {
					result.addAll(model.getList().getCollection());
				}
			} else {
				MovieQueryCinemaCollectionBaseModel model = MovieRestService.MovieQueryCinemaCollection(mContext,
						Constant.MOVIE_MUID, "0", MAX_COUNT);
				if (model == null || model.getList() == null) {
					return "请求服务器失败，请稍后重试";
				}
				if (model.getList().getCollection() != null) {
					result.addAll(model.getList().getCollection());
				}
			}
			// Returning null, unlike the message strings above, marks the load as good.
			return null;
		}

		/**
		 * The error message is dropped and no toast is shown here.
		 */
		@Override
		public void onStateError(String error) {
		}

		@Override
		public void doSucess() {
			mList.addAll(result);
			mAdapter.notifyDataSetChanged();
			// The empty-state view appears when the load succeeded but returned nothing.
			mNoCollection.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
		}

		@Override
		public void doFail() {
			// On failure the empty-state view also shows, so a failed load looks the same to the
			// user as having no collections.
			mNoCollection.setVisibility(View.VISIBLE);
		}
	}
}
