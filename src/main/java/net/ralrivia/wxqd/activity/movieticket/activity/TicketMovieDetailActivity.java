/*
 * Shows one film's details above a paged list of its comments. initDate reads the film id, name
 * and show type from the launching Intent, and initHeader inflates a header into the comment
 * ListView. initHeader also starts a background load whose success posts LOAD_HEADER to the
 * handler, and setHeaderDate then fills in the texts, stars, poster and still thumbnails. Comments
 * load ten at a time through MovieCommentTask, started by the scroll listener or by
 * onActivityResult. The footer view doubles as the "more pages" flag: paging goes on only while it
 * is attached, and the task callbacks remove it once loading should stop. The collect, share,
 * trailer, gallery, comment and buy buttons act on the fields the header load fills.
 */
package net.ralrivia.wxqd.activity.movieticket.activity;

import net.ralrivia.wxqd.activity.util.Constant;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.MovieBaseActivity;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.movieticket.adapter.TicketMovieDetailPingLunAdapter;
import net.ralrivia.wxqd.activity.movieticket.http.MovieRestService;
import net.ralrivia.wxqd.activity.movieticket.model.MovieCollectFilmBaseModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieFilmDetailBaseModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieFilmDetailBaseModel.FilmPicturesModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieFilmDetailBaseModel.FilmVideosModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieQueryCommentByFilmIdBaseModel;
import net.ralrivia.wxqd.activity.movieticket.model.MovieQueryCommentByFilmIdBaseModel.QueryCommentByFilmId.Comment;
import net.ralrivia.wxqd.activity.movieticket.widget.MyTextView;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader.ImageLoadedListener;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.DensityUtil;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.share.um.UMShareUtil;

/**影片详情页
 */
public class TicketMovieDetailActivity extends MovieBaseActivity {
	/**
	 * Link passed to UMShareUtil as the shared page when the share button is tapped.
	 */
	private static final String SHARE_URL = Constant.SERVER + "share.example/";
	/**
	 * Extra keys read in initDate. A show type of 1 hides the buy button, and any other value,
	 * including the default 0, leaves it visible.
	 */
	public static final  String BUNDLE_FILMNO = "TicketMovieDetailActivity.BUNDLE_FILMNO";
	public static final  String BUNDLE_FILMNAME = "TicketMovieDetailActivity.BUNDLE_FILMNAME";
	public static final String BUNDLE_SHOWTYPE="TicketMovieDetailActivity.BUNDLE_SHOWTYPE";
	/*加载头部*/
	public static final int LOAD_HEADER = 0;
	/*评论页码*/
	private int mPageNum = 0;
	/*详情页拆开效果*/
	private boolean movieDetailOpenClose = true;
	/*详情页中间显示影片图片*/
	private LinearLayout mGallery;
	/*影片图片的集合*/
	private ArrayList<MovieFilmDetailBaseModel.FilmPicturesModel> mMoviePicModelList;
	/*预告片的集合*/
	private ArrayList<MovieFilmDetailBaseModel.FilmVideosModel> mMovieVideoModelList;
	/*影片id*/
	private String Id = null;
	/*影片名称*/
	private String FilmName = null;
	/*显示类型*/
	private int mShowType=0;
	
	/**
	 * 影片头部
	 */
	private ImageView mMoviepic; // 影片头像
	private ImageView mMovieplay; // 播放
	private ImageView movieDetailOpen;//影片详情打开操作
	
	/**
	 * Star views lit in order from the first; setHeaderDate lights grade/2 of them.
	 */
	private ImageView mStar1; // 影片评级
	private ImageView mStar2;
	private ImageView mStar3;
	private ImageView mStar4;
	private ImageView mStar5;
	private MyTextView mMovierade; // 影片打分
	
	private TextView mMovieInfo; // 影片信息
	private TextView mType; //影片类型
	private TextView mArea; //影片区域
	private TextView mDuration; //影片时长
	private TextView mShowtime; //影片时间
	private TextView mDirector; //导演
	private TextView mActor; //主演
	
	private TextView mGopingLun; // 评论影片
	private TextView mPingLunNum; // 评论数量
	/**
	 * Arrow row beside the stills, hidden in setHeaderDate when the film has no pictures.
	 */
	private RelativeLayout mGoGallery; //影片图片右边箭头
	private TextView mPicNum; //影片图片数量
	
	private ImageView mGosee; //收藏影片
	private ImageView mGopingfen; //分享影片
	private ImageView mBuyTicket;//购票
	
	/**
	 * 影片评论
	 */
	private ListView mPinglunList;
	/**
	 * The adapter is built over mCommentLists, so the list must be changed in place and never
	 * replaced, or the adapter stops seeing updates.
	 */
	private TicketMovieDetailPingLunAdapter mAdapter;
	private List<Comment> mCommentLists;
	/**
	 * While this footer is attached to the list, reaching the bottom requests the next page;
	 * removing it ends paging.
	 */
	private View mFootView;

	/**
	 * Written on the header task's background step and read later on the handler thread and by the
	 * share button.
	 */
	private MovieFilmDetailBaseModel mMovieDetailBase;
	private MovieCollectFilmBaseModel mMovieCollectFilmBaseModel;
	private MovieQueryCommentByFilmIdBaseModel mMovieQueryComment;
	private Context mContext;
	/**
	 * Current comment load; a new one starts only after this one has finished.
	 */
	private MovieCommentTask task = null;
	/**
	 * Total comment count reported by the server, compared with the loaded count to decide when to
	 * drop the footer.
	 */
	private int mTotal;
	/**
	 * Kept so a second tap on the collect button does nothing while a request is still running.
	 */
	private AddCollectionTask mAddCollectionTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.movie_movie_moviedetail);
		mContext = this;
		// Builds the screen and starts the header load.
		initConponent();
	}

	/**
	 * Order matters. initDate must set Id before initHeader starts the header task. initFooter
	 * looks up mPinglunList, which initHeader and initBody both use. The header and footer are
	 * added before initBody calls setAdapter, which older ListView versions require.
	 */
	private void initConponent() {
		initDate();
	    initFooter();
		initHeader();
		initBody();
	}
	
	/**
	 * 初始化数据
	 */
	private void initDate(){
		// Id and FilmName stay null if the extras are missing, and are passed on as they are.
		Id = getIntent().getStringExtra(BUNDLE_FILMNO);
		FilmName = getIntent().getStringExtra(BUNDLE_FILMNAME);
		mShowType = getIntent().getIntExtra(BUNDLE_SHOWTYPE, 0);
		setTitle(FilmName);
	}
	/**
	 * 初始化Footer
	 */
	 private void initFooter(){
		 // Inflated without a parent and handed to the ListView as its footer.
		 mFootView = LayoutInflater.from(this).inflate(R.layout.news_comment_more_layout, null);
		 mPinglunList=(ListView)findViewById(R.id.movie_movie_detailelist);
		 mPinglunList.addFooterView(mFootView);	
	 }
	/**
	 * 初始化评论列表区
	 */
	private void initBody() {
		// Starts empty. Apart from onActivityResult, the scroll listener below is the only place
		// that requests comment pages.
		mCommentLists = new ArrayList<MovieQueryCommentByFilmIdBaseModel.QueryCommentByFilmId.Comment>();
		mAdapter = new TicketMovieDetailPingLunAdapter(this,mCommentLists);
		mPinglunList.setAdapter(mAdapter);
		mPinglunList.setOnScrollListener(new OnScrollListener() {			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}				
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				// totalItemCount includes the header and footer rows. With a header, 10 comments
				// and the footer it is 12, so a first visible row of 5 with 7 visible rows gives
				// 12 and triggers a load.
				int lastItem = firstVisibleItem + visibleItemCount;
				if ((lastItem) == totalItemCount) {
					 // Once a task callback has removed the footer, the count is 0 and
					 // bottom-of-list scrolls stop asking for pages.
					 if( mFootView!=null
							 && mPinglunList.getFooterViewsCount()!=0){
						 // The range is derived from mPageNum: page 0 asks for "0" to "10", page 1
						 // for "10" to "20". Repeated onScroll calls while a load runs are dropped
						 // in getMovieDetailsCommentTask, so mPageNum does not advance twice.
						 getMovieDetailsCommentTask(Id,
					    		   new StringBuilder(String.valueOf(mPageNum * 10)).toString(),
					    		   new StringBuilder(String.valueOf((mPageNum + 1) * 10)).toString());
					 }
				}
			}
		});
	}
	/**
	 * 初始化header
	 */
	@SuppressWarnings("static-access")
	private void initHeader() {
		// The header is added as a list row, so it scrolls together with the comments.
		LinearLayout headView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.movie_movie_moviedetail_itemheader, null);
		mPinglunList.addHeaderView(headView);	
		mMoviepic=(ImageView) headView.findViewById(R.id.movie_moviedetail_moviepic);//影片图片
		mMovieplay=(ImageView) headView.findViewById(R.id.movie_moviedetail_movieplay);//播放视频图标
		mDirector=(TextView) headView.findViewById(R.id.movie_moviedetail_director);//影片导演
		mActor=(TextView) headView.findViewById(R.id.movie_moviedetail_actor);//影片主演
		mType=(TextView) headView.findViewById(R.id.movie_moviedetail_type);//影片类型
		mArea=(TextView) headView.findViewById(R.id.movie_moviedetail_area);//影片区域
		mDuration=(TextView) headView.findViewById(R.id.movie_moviedetail_duration);//影片时长
		mShowtime=(TextView) headView.findViewById(R.id.movie_moviedetail_showtime);//上映时间
		mStar1=(ImageView) headView.findViewById(R.id.movie_moviedetail_start1);//电影星级
		mStar2=(ImageView) headView.findViewById(R.id.movie_moviedetail_start2);//电影星级
		mStar3=(ImageView) headView.findViewById(R.id.movie_moviedetail_start3);//电影星级
		mStar4=(ImageView) headView.findViewById(R.id.movie_moviedetail_start4);//电影星级
		mStar5=(ImageView) headView.findViewById(R.id.movie_moviedetail_start5);//电影星级
		mMovierade=(MyTextView) headView.findViewById(R.id.movie_moviedetail_grade);//电影评分
		mGosee=(ImageView) headView.findViewById(R.id.movie_moviedetail_gosee);//收藏影片
		mGopingfen=(ImageView) headView.findViewById(R.id.movie_moviedetail_gopingfen);//分享影片
		mBuyTicket=(ImageView) headView.findViewById(R.id.movie_buyticket);//去购票
		mMovieInfo=(TextView) headView.findViewById(R.id.movie_moviedetail_movieinfo);//影片信息
		mGallery=(LinearLayout) headView.findViewById(R.id.movie_moviedetail_llpics);//获取影片多张图片
		mGoGallery=(RelativeLayout) headView.findViewById(R.id.movie_moviedetail_rlpics);//获取更多影片图片
		mPicNum=(TextView) headView.findViewById(R.id.movie_moviedetail_picnum);//影片图片个数
		mPingLunNum=(TextView) headView.findViewById(R.id.movie_moviedetail_pinglunnum);//评论个数
		mGopingLun=(TextView) headView.findViewById(R.id.movie_moviedetail_gopinglun);//评论影片
		movieDetailOpen=(ImageView) headView.findViewById(R.id.movie_moviedetail_open);//更多详细信息展示
		// The flag starts true, so the first tap sets the description to 50 lines and shows the up
		// arrow, and the next tap returns it to 3 lines.
		movieDetailOpen.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(movieDetailOpenClose){
					mMovieInfo.setMaxLines(50);
					movieDetailOpenClose=false;
					movieDetailOpen.setImageDrawable(mContext.getResources().getDrawable(R.drawable.movie_movie_getmore_up));
				}else{
					mMovieInfo.setMaxLines(3);
					movieDetailOpenClose=true;
					movieDetailOpen.setImageDrawable(mContext.getResources().getDrawable(R.drawable.movie_movie_getmore_detail));
				}
				
			}
		});
		// Created before any click can happen, so the click handlers never see null; setHeaderDate
		// refills these same instances.
		mMoviePicModelList=new ArrayList<FilmPicturesModel>();
		mMovieVideoModelList=new ArrayList<FilmVideosModel>();
		
		// Runs in the background; the header views are filled later through the handler.
		getMovieDetailsHeaderTask();
		
		mMovieplay.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// The list stays empty until the header load finishes, so an early tap only shows
				// the toast.
				if (null == mMovieVideoModelList||  mMovieVideoModelList.size()==0) {
					DialogHelper.showToast(mContext, "该影片没有预告片！");
				} else {
					Intent it=new Intent(mContext,TicketMoviePicsGridViewActivity.class);
					// The trailer button sends type 0 with the video list, while both gallery
					// handlers send type 1 with the picture list.
					it.putExtra("TicketMoviePicsGridViewActivity.BUNDLE_MOVIEVURLS_TYPE", 0);
					it.putExtra("TicketMoviePicsGridViewActivity.BUNDLE_MOVIEMODEL", mMovieVideoModelList);
					mContext.startActivity(it);
				}
			}
		});
		// Behaves the same as the arrow-row handler below, so a tap on the thumbnails or on the
		// arrow opens the same stills screen.
		mGallery.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (mMoviePicModelList.size()==0) {
					DialogHelper.showToast(mContext, "该影片没有剧照！");
				} else {
					Intent it=new Intent(mContext,TicketMoviePicsGridViewActivity.class);
					it.putExtra("TicketMoviePicsGridViewActivity.BUNDLE_MOVIEVURLS_TYPE", 1);
					it.putExtra("TicketMoviePicsGridViewActivity.BUNDLE_MOVIEMODEL", mMoviePicModelList);
					mContext.startActivity(it);
				}
			}
		});
		mGoGallery.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				if (mMoviePicModelList.size()==0) {
					DialogHelper.showToast(mContext, "该影片没有剧照！");
				} else {
					Intent it=new Intent(mContext,TicketMoviePicsGridViewActivity.class);
					it.putExtra("TicketMoviePicsGridViewActivity.BUNDLE_MOVIEVURLS_TYPE", 1);
					it.putExtra("TicketMoviePicsGridViewActivity.BUNDLE_MOVIEMODEL", mMoviePicModelList);
					mContext.startActivity(it);
				}
				
			}
		});
		
		
		mGosee.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				 // Starts a new request only when the previous one has finished, so fast repeated
				 // taps send one request.
				 if (AsyncTaskUtil.isAsyncTaskFinished(mAddCollectionTask)) {
					mAddCollectionTask=new AddCollectionTask(mContext);
					mAddCollectionTask.execute();
				 }
			}
		});
		mGopingfen.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Until the header data has arrived, tapping share does nothing.
				if(null==mMovieDetailBase||null==mMovieDetailBase.getList()){
				}else{
					UMShareUtil.getInstance().share(TicketMovieDetailActivity.this, FilmName, SHARE_URL,
							"爱青岛支持在线购买电影票啦", mMovieDetailBase.getList().getThumbImg(),UMShareUtil.ShareType.Movie);
				}
			}
		});
		mGopingLun.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
			// onActivityResult switches on the result code, not on this request code 10, so
			// comments reload when the comment screen returns result code 10.
			Intent it=new Intent(mContext,TicketMovieCommentActivity.class);
			it.putExtra("TicketMovieCommentActivity.BUNDLE_MOVIEMODELID", Id);
			startActivityForResult(it, 10);
			}
		});
		
		mBuyTicket.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cinema screen may return result code 521 carrying order data, which
				// onActivityResult passes back to this activity's caller.
				Intent it=new Intent(mContext,TicketCinemaActivity.class);
				it.putExtra("TicketAccountUserManagementActivity.BUNDLE_MOVIEMODELS", Id);
				startActivityForResult(it,520);
			}
		});
		
		// INVISIBLE keeps the button's space in the layout, so the header does not shift.
		if(mShowType==1){
			mBuyTicket.setVisibility(View.INVISIBLE);
		}else{
			mBuyTicket.setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode, so every launched screen shares this one set of cases.
		switch (resultCode) {
		case 10:
			mCommentLists.clear();
			mPageNum=0;
			// The footer goes back only if a finished load had removed it.
			if (mPinglunList.getFooterViewsCount() == 0) {
				mPinglunList.addFooterView(mFootView);
			}
			// Requests "0" to "10" directly with mPageNum at 0, which then becomes 1 so the next
			// scroll asks for "10" to "20". If a load is still running or there is no network,
			// nothing is requested and mPageNum stays 0.
			getMovieDetailsCommentTask(Id, new StringBuilder(String.valueOf(0)).toString(), "10");
			break;
		case 521:
			// This case reads the extras without a null check on data.
			Bundle bundle = data.getExtras();
			String orderNum=bundle.getString("ORDERNUM");
			String lineType=bundle.getString("LINETYPE");
			Intent intent=new Intent();
			intent.putExtra("ORDERNUM", orderNum);
			intent.putExtra("LINETYPE", lineType);
			// Passes the order number and line type on under the same code 521 and closes this
			// screen.
			setResult(521,intent);
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 设置头部数据
	 */
	private void setHeaderDate() {
		// url stays null and the grade stays 0 when no detail model is present.
		String url = null;
		int moviegrade=0;
		if (mMovieDetailBase != null) {
			// getList() is not null-checked here; the handler only receives LOAD_HEADER after
			// doSucess has checked both the model and getList().
			url = mMovieDetailBase.getList().getThumbImg();
			// The whole part of the average score (out of 10) is the grade, so "8.5" gives 8 and
			// "10" gives 10; the loop below lights one star per 2 points.
			moviegrade=(int) Double.parseDouble(mMovieDetailBase.getList().getAverageDegree());
			mMovierade.setText(String.valueOf(new StringBuilder(String.valueOf(mMovieDetailBase.getList().getAverageDegree())).toString()));
			mDirector.setText("导 演："+mMovieDetailBase.getList().getDirectors());
			mActor.setText("主 演："+mMovieDetailBase.getList().getMainActors());
			mType.setText("类 型："+mMovieDetailBase.getList().getFilmType());
			mArea.setText("地 区："+mMovieDetailBase.getList().getOriginArea());
			mDuration.setText("时 长："+mMovieDetailBase.getList().getDuration()+"分钟");
			mShowtime.setText("上 映："+mMovieDetailBase.getList().getFirstShowDate());
			// An empty description shows a fixed text and hides the expand arrow, since there is
			// nothing to expand.
			if(mMovieDetailBase.getList().getFilmDesc().toString().length()==0){
				mMovieInfo.setText("暂无该影片的介绍.");
				movieDetailOpen.setVisibility(View.INVISIBLE);
			}else{
				mMovieInfo.setText(mMovieDetailBase.getList().getFilmDesc());
			}
			// Refills the lists the click handlers already hold, so screens opened afterwards get
			// the loaded pictures and videos.
			if (null == mMoviePicModelList) {
				mMoviePicModelList= new ArrayList<FilmPicturesModel>();
			} else{
				mMoviePicModelList.clear();
			}
			if (null == mMovieVideoModelList) {
				mMovieVideoModelList= new ArrayList<FilmVideosModel>();
			} else{
				mMovieVideoModelList.clear();
			}
		
			mMoviePicModelList.addAll(mMovieDetailBase.getList().getFilmPictures());
			mMovieVideoModelList.addAll(mMovieDetailBase.getList().getFilmVideos());
			// The play icon is shown only when there is at least one trailer.
			if(mMovieVideoModelList.size()>0){
				mMovieplay.setVisibility(View.VISIBLE);
			}else{
				mMovieplay.setVisibility(View.GONE);
			}
		}
		// Shows the picture count, for example "4" for four stills, or hides the arrow row when
		// there are none.
		if(mMoviePicModelList!=null && mMoviePicModelList.size()>0){
			mPicNum.setText(new StringBuilder(String.valueOf(mMoviePicModelList.size())).toString());
		}else{
			mGoGallery.setVisibility(View.GONE);
		}
		// When loadImage returns a drawable it is shown at once; otherwise a placeholder is set
		// and the listener replaces it once imageLoaded is called.
		ImageThreadLoader iamgeLoader=ImageThreadLoader.getOnDiskInstance(mContext);
		Drawable  cachedImage=iamgeLoader.loadImage(url, new ImageLoadStartListener(mMoviepic));
		mMoviepic.setScaleType(ScaleType.FIT_CENTER);
		if (cachedImage != null) {
			mMoviepic.setImageDrawable(cachedImage);
		} else {
			mMoviepic.setImageDrawable(getResources().getDrawable(R.drawable.video_news_details_img_bg));
		} 
	
		// Each thumbnail is 120dp wide (converted to pixels), as tall as the row, with weight 1
		// and a 3px right margin; one params object is shared by all of them.
		LayoutParams moviepicparams=new LayoutParams(DensityUtil.dip2px(mContext, 120), LayoutParams.MATCH_PARENT,1);
		moviepicparams.setMargins(0, 0, 3, 0);
		
		// Thumbnails are appended to mGallery; existing child views are not removed first.
		for (int i = 0; i <mMoviePicModelList.size(); i++) {
			 ImageView mPic=new ImageView(mContext);
			 mPic.setScaleType(ScaleType.FIT_CENTER);
			 Drawable  cachedImage1=iamgeLoader.loadImage(mMoviePicModelList.get(i).getStillThumb(), new ImageLoadStartListener(mPic));
				if (cachedImage1 != null) {
					mPic.setImageDrawable(cachedImage1);
				} else {
					mPic.setImageDrawable(getResources().getDrawable(R.drawable.news_list_pic));
				} 
			 mGallery.addView(mPic, moviepicparams);
		}
		
		// Stars in display order, so lighting indexes 0 to n-1 fills them left to right.
		ArrayList<ImageView> moviestarts=new ArrayList<ImageView>();
		moviestarts.add(mStar1);
		moviestarts.add(mStar2);
		moviestarts.add(mStar3);
		moviestarts.add(mStar4);
		moviestarts.add(mStar5);
		
		// A grade of 10 lights all five stars; a grade of 0 or 1 lights none.
		for (int i = 0; i <moviegrade/2; i++) {
			moviestarts.get(i).setImageDrawable(getResources().getDrawable(R.drawable.movie_start1));
		}
	}
	
	

	/**
	 * 设置列表头部数据
	 */
	private void getMovieDetailsHeaderTask() {
		// getData returns an error message when the model or its getList() is null, and returns
		// null otherwise.
		BaseTask getheader=new BaseTask("正在加载中，请稍等...",mContext) {
			
			@Override
			public void onStateError(String resString) {
			}
			
			@Override
			public String getData() throws Exception {
				mMovieDetailBase=MovieRestService.getMovieDetails(Id, "1");
				return  (null==mMovieDetailBase || null==mMovieDetailBase.getList())? "请求服务器失败，请稍后重试" : null;
			}
			
			@Override
			public void doSucess() {
				// Posts to the handler instead of calling setHeaderDate directly, and only when
				// both the model and its getList() are present.
				if(null!=mMovieDetailBase&&null!=mMovieDetailBase.getList()){
				Message msg=new Message();
				msg.what=LOAD_HEADER;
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
	 * 设置列表中部数据
	 */
	private void getMovieDetailsCommentTask(String movieId,String Start,String End) {
		// Skips the request while a comment load runs or when the network is unavailable; in
		// either case mPageNum is left unchanged.
		if (AsyncTaskUtil.isAsyncTaskFinished(task) && isNetworkAvailable()) {
			// On a first page, the old comments are dropped and the list scrolls back to the top.
			if (mPageNum == 0) {
				mCommentLists.clear();
				mPinglunList.setSelection(0);
			}
			task = new MovieCommentTask(mContext, movieId, Start, End);
			task.execute();
			// Counts pages requested rather than loaded, so the next call asks for the following
			// range even before this one returns.
			mPageNum++;
		}
	
	}

	/**
	 * Created as a field while the activity is constructed, so it runs handleMessage on the main
	 * thread, where view updates are allowed.
	 */
	private Handler handler = new Handler() {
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

	@Override
	protected void onResume() {
		// Reports the start and end of each visible session to the Umeng analytics agent.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	
	/**
	 * Loads one range of comments for a film and appends it to the shared list.
	 */
	private class MovieCommentTask extends BaseTask{
		private String movieId;
		private String Start;
		private String End;
		
		/**
		 * Leaves movieId, Start and End null.
		 */
		public MovieCommentTask(Context context) {
			super(context);
		}
		public MovieCommentTask(Context context,String movieId,String Start, String End){
			super(context);
			this.movieId=movieId;		
			this.Start=Start;
			this.End=End;
		}

		@Override
		public String getData() throws Exception {
			if(null==mMovieQueryComment){
				mMovieQueryComment=new MovieQueryCommentByFilmIdBaseModel();
			}

			mMovieQueryComment = MovieRestService.MovieQueryCommentByFilmId(movieId,Start,End);
	        // Integer.parseInt throws on a non-numeric total, so getData fails instead of
	        // returning.
	        mTotal=Integer.parseInt(mMovieQueryComment.getList().getTotal());
			return null;
		}

		@Override
		public void onStateError(String resString) {
			// Removing the footer on error stops further page requests until a result code 10
			// reload adds it back.
			mPinglunList.removeFooterView(mFootView);
			DialogHelper.showToast(mContext,resString);
		}

		@Override
		public void doSucess() {
			// Appends to the same list the adapter holds, then redraws it.
			mCommentLists.addAll(mMovieQueryComment.getList().getComment());
		    mAdapter.notifyDataSetChanged();
		    mPingLunNum.setText("当前用户评论："+mMovieQueryComment.getList().getTotal()+"条");
		    // The footer is removed once the loaded count reaches the total, or when a page comes
		    // back empty, so a total larger than the comments the server returns does not keep
		    // more pages being requested.
		    if(null != mMovieQueryComment && null != mMovieQueryComment.getList() && (mTotal<=mCommentLists.size() || mMovieQueryComment.getList().getComment().isEmpty())){
		    	mPinglunList.removeFooterView(mFootView);
		    }
			
		}

		@Override
		public void doFail() {
			// On failure, paging stops and the count shows zero.
			mPinglunList.removeFooterView(mFootView);
			mPingLunNum.setText("当前用户评论：0 条");
		}
		
	}
	/**
	 * Asks the server to add this film to the user's collection and reports the outcome in a
	 * toast.
	 */
	class AddCollectionTask  extends BaseTask{

		public AddCollectionTask(Context context) {
			super(context);
		}

		@Override
		public String getData() throws Exception {
			mMovieCollectFilmBaseModel=MovieRestService.MovieCollectFilm(mContext, Id, "2");
			return null;
		}

		@Override
		public void onStateError(String resString) {
		        DialogHelper.showToast(mContext, "网络异常请重试!");
		}

		@Override
		public void doSucess() {
			if (null != mMovieCollectFilmBaseModel && null != mMovieCollectFilmBaseModel.getList()) {
				String  flag=mMovieCollectFilmBaseModel.getList().getIsCollected();
				// A flag of "0" gives the "saved" toast, and any other value gives the "already
				// saved" toast.
				if("0".equals(flag)){
					DialogHelper.showToast(mContext, "收藏成功!");
				}else{
					DialogHelper.showToast(mContext, "您已收藏!");
				}
			}else{
				DialogHelper.showToast(mContext, "网络异常请重试!");
			}
		}

		@Override
		public void doFail() {
			DialogHelper.showToast(mContext, "网络异常请重试!");
		}
		
	}
	//加载图片
	private class ImageLoadStartListener implements ImageLoadedListener {
		private ImageView imageView;
		  public ImageLoadStartListener(ImageView imageView){
			  this.imageView=imageView;
		  }

		@Override
		public void imageLoaded(Drawable imageBitmap) {
			imageView.setImageDrawable(imageBitmap);
		}
	}
}
