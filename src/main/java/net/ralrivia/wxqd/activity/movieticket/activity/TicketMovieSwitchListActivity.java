/*
 * Lists films from one of two serialized lists passed in the intent, hot films or showing films,
 * and opens the film detail screen for the tapped row. findView reads both extras, records in
 * mShowMark which list the rows come from and hands both lists to the adapter. The click handler
 * uses that mark to pick the film id and name to send, then closes this screen. Analytics sessions
 * follow onResume and onPause.
 */
package net.ralrivia.wxqd.activity.movieticket.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.MovieBaseActivity;
import net.ralrivia.wxqd.activity.movieticket.adapter.TicketMovieSwitchListAdapter;
import net.ralrivia.wxqd.activity.movieticket.model.MovieHotFilms;
import net.ralrivia.wxqd.activity.movieticket.model.MovieShowingFilms;

public class TicketMovieSwitchListActivity extends MovieBaseActivity {
	public static final String BUNDLE_HOTMOVIEPICS_URLS = "TicketMovieSwitchListActivity.BUNDLE_HOTMOVIEPICS_URLS";
	public static final String BUNDLE_SHOWMOVIEPICS_URLS = "TicketMovieSwitchListActivity.BUNDLE_SHOWMOVIEPICS_URLS";
	private ListView mListview;
	private Context mContext;
	private TicketMovieSwitchListAdapter mAdapter;
	private ArrayList<MovieHotFilms> mMovieHotFilmsList = new ArrayList<MovieHotFilms>();
	private ArrayList<MovieShowingFilms> mMovieShowingFilmsList = new ArrayList<MovieShowingFilms>();
	/**
	 * 0 means rows come from the hot list and 1 from the showing list; it stays 0 when neither
	 * extra is present.
	 */
	private int mShowMark=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		initConponent();
	}

	private void initConponent() {
		findView();
		initBody();
	}

	private void findView() {
		setInitLayout(R.layout.movie_movie_switchlist);
		mMovieHotFilmsList = (ArrayList<MovieHotFilms>) getIntent()
				.getSerializableExtra(BUNDLE_HOTMOVIEPICS_URLS);
		mMovieShowingFilmsList = (ArrayList<MovieShowingFilms>) getIntent()
		.getSerializableExtra(BUNDLE_SHOWMOVIEPICS_URLS);
		// The hot list wins when both extras are present: with both set, mShowMark is 0 and taps
		// read from mMovieHotFilmsList.
		if (mMovieHotFilmsList!=null) {
			mShowMark=0;
		}else if (mMovieShowingFilmsList!=null) {
			mShowMark=1;
		}
		mListview = (ListView) findViewById(R.id.movie_movie_switchlist);
		// Both lists go to the adapter even when one of them is null.
		mAdapter = new TicketMovieSwitchListAdapter(mContext,mMovieHotFilmsList,
				mMovieShowingFilmsList);
	}

	private void initBody() {
		// Colour 0 is fully transparent, so pressed rows show no highlight.
		mListview.setSelector(new ColorDrawable(0));
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				Intent it = new Intent(mContext, TicketMovieDetailActivity.class);
				// position indexes whichever list mShowMark selected, matching the list the rows
				// are drawn from.
				if (mShowMark==0) {
					it.putExtra("TicketMovieDetailActivity.BUNDLE_FILMNO",
							mMovieHotFilmsList.get(position).getFilmId());
					it.putExtra("TicketMovieDetailActivity.BUNDLE_FILMNAME",
							mMovieHotFilmsList.get(position).getFilmName());
				}else {
					it.putExtra("TicketMovieDetailActivity.BUNDLE_FILMNO",
							mMovieShowingFilmsList.get(position).getFilmId());
					it.putExtra("TicketMovieDetailActivity.BUNDLE_FILMNAME",
							mMovieShowingFilmsList.get(position).getFilmName());
				}
				
				mContext.startActivity(it);
				// Finishing here means going back from the detail screen skips this list.
				finish();
			}
		});
	}
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

}
