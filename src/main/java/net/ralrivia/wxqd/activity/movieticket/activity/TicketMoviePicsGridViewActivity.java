/*
 * Shows a grid of images for a film, choosing the kind by an int extra: 0 gives trailer
 * thumbnails, 1 gives stills, and 2 gives a plain list of image URLs passed in as is. onCreate
 * first turns the serialized extra into the shared imagesurl list. Then initConponent builds the
 * layout, sets the title by type and wires the grid to an adapter over that list. Tapping a cell
 * plays the matching trailer for type 0. For any other type it opens the photo viewer with the
 * whole URL list and the tapped position. Analytics sessions follow onResume and onPause.
 */
package net.ralrivia.wxqd.activity.movieticket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.baidu.cyberplayer.sdk.BCyberPlayerFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.MovieBaseActivity;
import net.ralrivia.wxqd.activity.movieticket.adapter.TicketMovieDetailGridPicsAdapter;
import net.ralrivia.wxqd.activity.movieticket.model.MovieFilmDetailBaseModel;
import net.ralrivia.wxqd.activity.util.PlayVideoUtil;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshGridView;

public class TicketMoviePicsGridViewActivity extends MovieBaseActivity {
	public static final String BUNDLE_MOVIEMODEL = "TicketMoviePicsGridViewActivity.BUNDLE_MOVIEMODEL";
	public static final String BUNDLE_MOVIEVURLS_TYPE = "TicketMoviePicsGridViewActivity.BUNDLE_MOVIEVURLS_TYPE";
	private boolean isRefreshFoot;
	private PullToRefreshGridView mPullToRefreshGridView;
	private int mPageNum=0;
	private boolean isTaskRun;
	private GridView mGridPics;
	private Context mContext;
	private TicketMovieDetailGridPicsAdapter mImageAdapter;
	private ArrayList<MovieFilmDetailBaseModel.FilmPicturesModel> mMoviePicModelList;
	private ArrayList<MovieFilmDetailBaseModel.FilmVideosModel> mMovieVideoModelList;
	private ArrayList<String> imagesurl;
	private int mUrlType;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		
		BCyberPlayerFactory.init(this);
		imagesurl = new ArrayList<String>();
		// The default of 1 means stills when no type is passed; any value other than 0, 1 or 2
		// leaves imagesurl empty, so the grid has no cells.
		mUrlType = getIntent().getIntExtra(BUNDLE_MOVIEVURLS_TYPE, 1);
		if (mUrlType == 0) {
			mMovieVideoModelList = new ArrayList<MovieFilmDetailBaseModel.FilmVideosModel>();
			mMovieVideoModelList = (ArrayList<MovieFilmDetailBaseModel.FilmVideosModel>) getIntent()
					.getSerializableExtra(BUNDLE_MOVIEMODEL);
			// Thumbnails are added in model order, so with three videos the grid positions 0 to 2
			// match mMovieVideoModelList indexes 0 to 2, which the click handler relies on.
			for (int i = 0; i < mMovieVideoModelList.size(); i++) {
				imagesurl.add(mMovieVideoModelList.get(i).getPrevueThumb());
			}
		} else if (mUrlType == 1) {
			mMoviePicModelList = new ArrayList<MovieFilmDetailBaseModel.FilmPicturesModel>();
			mMoviePicModelList = (ArrayList<MovieFilmDetailBaseModel.FilmPicturesModel>) getIntent()
					.getSerializableExtra(BUNDLE_MOVIEMODEL);
			for (int i = 0; i < mMoviePicModelList.size(); i++) {
				imagesurl.add(mMoviePicModelList.get(i).getStill());
			}
		} else if (mUrlType == 2) {
			// Type 2 replaces the empty list with the extra itself, so the adapter gets exactly
			// the URLs the caller sent.
			imagesurl = (ArrayList<String>) getIntent().getSerializableExtra(
					BUNDLE_MOVIEMODEL);
		}
		// This must run after imagesurl is built, because findView hands that list to the adapter.
		initConponent();
	}

	private void initConponent() {
		// findView comes first since initBody uses the grid and adapter it creates.
		findView();
		initTitleBar();
		initBody();
	}

	private void initTitleBar() {
		if (mUrlType == 0) {
			setTitle("电影预告片");
		} else if (mUrlType == 1) {
			setTitle("电影剧照");
		} else {
			// Every type other than 0 and 1 gets the cinema photo title, including unknown types.
			setTitle("影院照片");
		}
		// The right title button opens the ticket tab screen on top of this one.
		getRightBtn().setOnClickListener(
				new android.view.View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								TicketTabActivity.class);
						startActivity(intent);
					}

				});
	}

	private void findView() {
		setInitSecondLayout(R.layout.movie_pics_gridmain);
		mGridPics = (GridView) findViewById(R.id.movie_pics_gridview);
		mImageAdapter = new TicketMovieDetailGridPicsAdapter(mContext, imagesurl,
				mUrlType);
	}

	private void initBody() {
		mGridPics.setSelector(R.color.transparent);
		mGridPics.setAdapter(mImageAdapter);
		/**
		 * 预告片点击后播放，图片点击后查看大图
		 */
		mGridPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(mContext, TicketMoviePhotoActivity.class);

				// arg2 is the tapped position; for trailers it indexes the video list, whose order
				// matches the thumbnails in imagesurl.
				if (mUrlType == 0) {
					PlayVideoUtil pv = PlayVideoUtil
							.getInstance(mContext);
					pv.play(false, mMovieVideoModelList.get(arg2)
							.getPrevue(), "", "111");
				} else {
					// The viewer gets the full URL list plus the tapped index under these two
					// string keys, rather than a single picture.
					intent.putExtra(
							"MoviePhotoActivity.bundle_picture_key",
							imagesurl);
					intent.putExtra(
							"MoviePhotoActivity.bundle_index_key", arg2);
					mContext.startActivity(intent);
				}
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
