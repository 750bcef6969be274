/*
 * Shows one disclosure report and its comments, and lets a logged-in user comment on it or reply
 * to a comment. onCreate reads the report id from the intent and starts DetailTask. When that task
 * succeeds it builds the page (title bar, header, images or video thumbnail) and loads page 1 of
 * the comments through CommetTask. The tasks, list callbacks and the Handler share mModel, mLists,
 * mPageNum, mRepayNum, isReply and mCommentData. initBody reads mModel throughout, so it runs only
 * after mModel has been loaded and found non-null.
 */
package net.ralrivia.wxqd.activity.disclosure.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.cyberplayer.sdk.BCyberPlayerFactory;
import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.disclosure.activity.adapter.DisclosureCommentAdapter;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.disclosure.http.RestService;
import net.ralrivia.wxqd.activity.disclosure.model.DisclosureComment;
import net.ralrivia.wxqd.activity.disclosure.model.DisclosureComments;
import net.ralrivia.wxqd.activity.disclosure.model.DisclosureModel;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DensityUtil;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.PlayVideoUtil;
import net.ralrivia.wxqd.activity.util.share.um.UMShareUtil;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshBaseView;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;

import org.json.JSONObject;

public class DisclosureDetailActivity extends BaseActivity{
	private Context mContext;
	private EditText mComment;
	private RelativeLayout mlayout1,mlayout2;
	private ImageView mSubmit,line,mComment0;
	private ListView mListView;
	private PullToRefreshListView mRefreshList;
	private ImageView mShareBtn;
	private DisclosureModel mModel;
	
	/**
	 * Base link passed to the share dialog as the target URL for every shared report.
	 */
	private String mShareUrl = Constant.SERVER + "i.qd.example/";
	/**
	 * Comment the user is replying to, as sent by the adapter through handler message 0; it stays
	 * null for a reply that did not come from the adapter, and submitTask then addresses the
	 * report's author.
	 */
	private DisclosureComment.Comment mCommentData;
	private DisclosureComments mComments;
	
	private String mBaoliaoId;
	private String mFuid;
	private DisclosureCommentAdapter mAdapter;
	private ArrayList<DisclosureComment.Comment> mLists;
    private int screenwidth;
    
    private LinearLayout mImageLayout;
    private RelativeLayout disclosure_mainlist_vediolayout;
    private RelativeLayout pinlunlayout;
    private ImageView vedio_icon_image;
    private ImageView vedio_icon_playbtn;
	private int imgw;
	private TextView create_time;
	private TextView uname;
	/**
	 * Last comment page requested; getCommentTask increments it before each request, so resetting
	 * it to 0 makes the next request fetch page 1 and clear the list.
	 */
	private int mPageNum;
    /**
     * Comment count shown in the header; it starts from the report's commentnum and becomes the
     * loaded list size after each comment page arrives.
     */
    private int mRepayNum;
    private TextView mReplayNumber;
    private InputMethodManager imm;
    /**
     * 1 while the input bar (mlayout2) is open in place of the collapsed bar (mlayout1); the back
     * button and back key close the bar instead of leaving the activity while it is 1.
     */
    private int flag = 0;
    /**
     * Chooses between the reply endpoint and the plain comment endpoint in submitTask; it is
     * cleared after every submit, whether it succeeds or fails.
     */
    private boolean isReply = false;
    
    public static final String BUNDLE_DISCLOSURE_MODEL = "DisclosureDetailActivity.BUNDLE_DISCLOSURE_MODEL";
	public static final String BUNDLE_COMMENT = "DisclosureCommentActivity_bundle_comment";
	public static final String BUNDLE_ADAPTER_KEY = "DisclosureCommentActivity_bundle_username";
	public static final String BUNDLE_ADAPTER_ID_KEY = "DisclosureCommentActivity_bundle_userid";
	/**
	 * True while the last row of the list is on screen; set by onScroll and read when scrolling
	 * stops to decide whether to load the next page.
	 */
	private boolean isRefreshFoot;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.disclosure_list_detail);
		mContext = this;
		screenwidth = DensityUtil.getWidth(mContext);
		imm=(InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The extra holds the report id string, although its key is named for a model; DetailTask
		// sends this id to fetch the full report.
		mBaoliaoId = getIntent().getStringExtra(BUNDLE_DISCLOSURE_MODEL);
		BCyberPlayerFactory.init(this);
		// Image width used for header pictures: screen width less 40dp of side margin, converted
		// to pixels.
		imgw = screenwidth - DensityUtil.dip2px(this, 40.0F);
		setTitle("报料详情");
		DetailTask detailTask = new DetailTask(mContext);
		// The layout is filled only after this task succeeds, because the header needs the fetched
		// model.
		detailTask.execute();
	}
	
	
	private void initConponent() {
		initTitleBar();
		initBody();
	}

	
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.back_in, R.anim.back_left_out);
	}
	
	private void initTitleBar() {
		setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the back key, this first collapses an open input bar and only finishes the
                // activity when no bar is open.
                if (flag==1) {
                	mlayout1.setVisibility(View.VISIBLE);
					mlayout2.setVisibility(View.GONE);
					flag=0;
				} else {
					finish();
				}
            }
        });
		
	}
	
	private void initBody() {
		mSubmit = (ImageView)findViewById(R.id.disclosure_comment_submit1);
		mSubmit.setBackgroundResource(R.drawable.news_content_buttom_submit_layout_submit_press);
		mComment = (EditText)findViewById(R.id.disclosure_comment_edit1);
		mRefreshList = (PullToRefreshListView)findViewById(R.id.disclosure_detail_list1);
		mShareBtn = (ImageView)findViewById(R.id.disclosure_share1);
		
		mlayout1 = (RelativeLayout)findViewById(R.id.disclosure_comment_rl1);
		mlayout2 = (RelativeLayout)findViewById(R.id.disclosure_comment_rl2);
		mComment0 = (ImageView)findViewById(R.id.disclosure_comment_edit0);
		mComment0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mlayout1.setVisibility(View.GONE);
				mlayout2.setVisibility(View.VISIBLE);
				mComment.requestFocus();
				InputMethodManager imm =  (InputMethodManager) mComment.getContext()  
				         .getSystemService(Context.INPUT_METHOD_SERVICE);  
				// Toggling, rather than showing, the keyboard depends on it being hidden when the
				// collapsed bar is tapped.
				imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
				flag=1;
				
			}
		});


		
		mShareBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	
				// Share text is the bracketed title followed by the body. It is shortened so that
				// it fits in 140 characters once the source suffix is added. For example, if
				// maxSize came to 110, a 200-character text would keep its first 109 characters
				// plus "...".
				String content = "【"+mModel.getTitle()+"】" +mModel.getContent();
				// Leave room for the source suffix within the 140-character share limit
				int maxSize = 140-" 来自爱青岛 http://i.qd.example/".length();
				if(content.length()>maxSize){
					content = content.substring(0,maxSize-1)+"...";
				}
				// getImgnum must parse as an integer here; a picture is attached to the share only
				// when at least one image exists, and the first image is used.
				int imgnum = Integer.parseInt(mModel.getImgnum());
				if (imgnum > 0) {
					UMShareUtil.getInstance().share(mContext, mModel.getTitle(), mShareUrl,
		        			content, mModel.getImg1(), UMShareUtil.ShareType.Disclose);
				} else {
					UMShareUtil.getInstance().share(mModel.getTitle(), mContext, mShareUrl,
		        			content, UMShareUtil.ShareType.Disclose);
				}
				
			}
		});
        mListView = mRefreshList.getRefreshableView();
        mListView.setDivider(null);
        mRefreshList.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
            @Override
            public void onRefresh() {
            	// Pull-to-refresh restarts paging: getCommentTask raises this to 1, which clears
            	// the list before reloading.
            	mPageNum = 0;
            	getCommentTask();
            }
        });
        
        mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isLogin()) {
					String comment = mComment.getText().toString().trim();
					// An empty box with comments present opens the full comment list instead of
					// submitting; an empty box with no comments shows an error.
					if (TextUtils.isEmpty(comment)) {
						if (mRepayNum > 0) {
							Intent intent = new Intent(mContext, DisclosureCommentActivity.class);
				        	intent.putExtra(BUNDLE_DISCLOSURE_MODEL, mModel);
				        	mContext.startActivity(intent);
				        	overridePendingTransition(R.anim.enter_left_in, R.anim.enter_out);
						} else {
							DialogHelper.showToast(mContext, "评论不能为空");
						}
					} else {
						// The length check allows at most 135 characters, although the message
						// mentions 140.
						if (comment.length() > 140-5) {
							DialogHelper.showToast(mContext, "评论不能超过140个字符");
						} else {
							submitTask(comment);
						}
					}
				}
			}
		});
        LinearLayout headView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.disclosure_list_detail_header, null);
        // The report body is a header row of the comment list, so it scrolls together with the
        // comments.
        mListView.addHeaderView(headView);
        TextView title = (TextView)headView.findViewById(R.id.disclosure_list_detail_title);
        title.setText(mModel.getTitle());
        create_time = (TextView)headView.findViewById(R.id.publish_time);
        create_time.setText(mModel.getCreate_time());
        mImageLayout = (LinearLayout)headView.findViewById(R.id.disclosure_list_detail_iamgelayout);
        disclosure_mainlist_vediolayout = (RelativeLayout) headView.findViewById(R.id.disclosure_mainlist_vediolayout);
        vedio_icon_image = (ImageView) headView.findViewById(R.id.vedio_icon_image);
        vedio_icon_playbtn = (ImageView) headView.findViewById(R.id.vedio_icon_playbtn);
        buildImageLayout();
        TextView content = (TextView)headView.findViewById(R.id.disclosure_list_detail_content);
        content.setText(mModel.getContent());
        mReplayNumber = (TextView)headView.findViewById(R.id.comment_size);
        pinlunlayout = (RelativeLayout) headView.findViewById(R.id.pinlunlayout);
        line = (ImageView) headView.findViewById(R.id.line);
        uname = (TextView) headView.findViewById(R.id.publish_name);
        uname.setText(mModel.getUname());
        // Type "1" shows the image strip. Type "2", or any report with a video icon URL, shows the
        // video thumbnail instead. Other types show whichever of the two the layout makes visible
        // by default.
        if(mModel.getTypeid().equals("1")){
        	mImageLayout.setVisibility(View.VISIBLE);
        	disclosure_mainlist_vediolayout.setVisibility(View.GONE);
        }else if(mModel.getTypeid().equals("2") || !mModel.getVideo_icon().equals("")){
        	mImageLayout.setVisibility(View.GONE);
			@SuppressWarnings("unused")
			ImageThreadLoader iamgeloader = ImageThreadLoader.getOnDiskInstance(mContext);
			disclosure_mainlist_vediolayout.setVisibility(View.VISIBLE);
			ImageThreadLoader iamgeloader1 = ImageThreadLoader.getOnDiskInstance(mContext);
			Drawable cachedimage = iamgeloader1.loadImage(mModel.getVideo_icon(), new StaticImageLoadStartListener(vedio_icon_image));
			if (cachedimage != null) {
				BitmapDrawable bd = (BitmapDrawable) cachedimage;
				Bitmap mbitmap = bd.getBitmap();
				// A cached thumbnail is sized to 25/32 of the screen width with a 300:180 aspect.
				// On a 1080-pixel screen the width is 1080*25/32 = 843 and the height is
				// 843*180/300 = 505, using integer division at each step.
				vedio_icon_image.getLayoutParams().width = screenwidth * 25 / 32;
				vedio_icon_image.getLayoutParams().height = screenwidth * 25 / 32 * 180 / 300;
				vedio_icon_image.setImageBitmap(mbitmap);
			} else {
				vedio_icon_image.setBackgroundResource(R.drawable.news_subject_default);
			}
			vedio_icon_image.setOnClickListener(new View.OnClickListener() {;
				@Override
				public void onClick(View arg0) {
					// Plays the report's final video path through the shared player helper; the
					// player SDK was initialised in onCreate.
					PlayVideoUtil.getInstance(DisclosureDetailActivity.this).play(false, mModel.getVideo_final_path(), "", "111");
				}
			});
        }
        mLists = new ArrayList<DisclosureComment.Comment>();
        // The adapter receives the handler so that a tap on a comment row can post message 0 with
        // that comment's data.
        mAdapter = new DisclosureCommentAdapter(this, mLists, handler);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any scroll state change hides the soft keyboard.
				imm.hideSoftInputFromWindow(view.getWindowToken(),0);
				// Load the next page when scrolled to the bottom and the last page was full
				if (scrollState != SCROLL_STATE_TOUCH_SCROLL) {
					if (isRefreshFoot) {
						// A full page holds 15 comments, so a size that is a multiple of 15
						// suggests more may exist. For example, 30 comments loads page 3 while 23
						// loads nothing. An empty list also passes this check.
						if(mLists.size() % 15 == 0){
							getCommentTask();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}
			}
		});
	}
	
	// 0: reply to a comment from the adapter, 1: refresh the comment count header
    private Handler handler = new Handler() {
		// Runs on the main thread; CommetTask and DetailTask send message 1 after changing
		// mRepayNum, and the adapter sends message 0 with a bundle under the three BUNDLE_ keys.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mlayout1.setVisibility(View.GONE);
				mlayout2.setVisibility(View.VISIBLE);
				mComment.requestFocus();
				InputMethodManager imm =  (InputMethodManager) mComment.getContext()  
				         .getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
				
				Bundle bundle = msg.getData();
				// The stored comment decides topid, fid and the recipient when submitTask builds
				// the reply.
				mCommentData = (DisclosureComment.Comment) bundle.getSerializable(BUNDLE_COMMENT);
				replay(bundle.getString(BUNDLE_ADAPTER_KEY), bundle.getString(BUNDLE_ADAPTER_ID_KEY));
				break;
			case 1:
				// The comment header and its divider are hidden, not removed, when there are no
				// comments, so the layout keeps its space.
				if (mRepayNum == 0) {
					pinlunlayout.setVisibility(View.INVISIBLE);
					line.setVisibility(View.INVISIBLE);
				} else {
					pinlunlayout.setVisibility(View.VISIBLE);
					line.setVisibility(View.VISIBLE);
				}
				mReplayNumber.setText("评论( " + mRepayNum + " )");
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Switches the next submit into reply mode for the given user id and clears the box so the
	 * user can write the reply.
	 */
	private void replay(String userName, String uid) {
		isReply = true;
		mFuid = uid;
		mComment.setText("");
		mComment.requestFocus();
		imm.showSoftInput(mComment, 0);
	}
	
	private void submitTask(String comment) {
		BaseTask task = new BaseTask("数据提交中，请稍后...", mContext) {
			
			@Override
			public void onStateError(String resString) {
				DialogHelper.showToast(mContext, resString);
			}
			
			@Override
			public String getData() throws Exception {
				
				// Defaults used by the reply branch; the plain-comment branch reassigns the fields
				// it needs from the model.
				String uid = "" + Constant.userId;
				String topid = "";
				String fid = "";
				String fuid = ""; 
				String disclose_id = mBaoliaoId;
				String uname = Constant.userName;
				String message = comment;
				String touname = "";
				String tomessage = "";
				String touid;
				String resString;
				JSONObject json;
				int status;
				if (isReply) {
					LogUtill.i("submitTask mCommentData == null:" +(mCommentData == null));
					// With no selected comment, the reply goes to the report's author as a new
					// top-level thread (topid "0").
					if (mCommentData == null) {
						touid = mModel.getUid();
						topid = "0";
					} else {
						touid = mCommentData.getUid();
						// A comment whose topid is "0" starts its own thread, so its cid becomes
						// the thread id. Otherwise the reply joins the existing thread. For
						// example, replying to cid 57 with topid 0 sends topid 57 and fid 57,
						// while replying to cid 60 with topid 57 sends topid 57 and fid 60.
						if (mCommentData.getTopid().equals("0")) {
							topid = mCommentData.getCid();
							
						} else {
							topid = mCommentData.getTopid();
						}
						fid = mCommentData.getCid(); 
						fuid = mCommentData.getUid(); 
						touname = mCommentData.getUname();
						tomessage = mCommentData.getMessage();
					}

					LogUtill.i("submitTask touid:" + touid + ",uid:" + uid + ",topid:" + topid + ",fid:" + fid
							+ ",fuid:" + fuid + ",disclose_id:" +disclose_id + ",uname:" + uname + ",message:" + message
							+ ",touname:" + touname + ",tomessage:" +tomessage );
					resString = RestService.addReplyComment(uid, touid, topid, fid, 
							fuid, disclose_id, uname, message, touname, tomessage);
					json = new JSONObject(resString);
					status = json.getInt("errorCode");
					// errorCode 0 gives null. Any other code gives the server's message text, read
					// from the "errMsg" key here.
					return status == 0 ? null : json.getString("errMsg");
				} else {
					// A plain comment addresses the report's author and quotes the report title as
					// the target message.
					uid = "" + Constant.userId;
					touid = mModel.getUid();
					disclose_id = mModel.getDisclose_id();
					uname = Constant.userName;
					message = comment;
					touname = mModel.getUname();
					tomessage = mModel.getTitle();
					resString = RestService.addComment(uid, touid, disclose_id,
							uname, message, touname, tomessage);
					json = new JSONObject(resString);
					status = json.getInt("errorCode");
					// This branch returns an empty string on success and reads the error text from
					// "errorMsg".
					return status == 0 ? "" : json.getString("errorMsg");
				} 
			}
			
			@Override
			public void doSucess() {
				isReply = false;
				DialogHelper.showToast(mContext, "评论成功");
				imm.hideSoftInputFromWindow(mComment.getWindowToken(),0);
				mComment.setText("");
				// After a successful post, comments reload from page 1 so the new comment appears
				// and the count updates.
				mPageNum = 0;
				getCommentTask();
			}
			
			@Override
			public void doFail() {
				isReply = false;
			}
		};
		task.execute();
	}
	
	/**
	 * Does nothing when offline, leaving mPageNum unchanged. Page 1 clears the loaded comments,
	 * jumps to the top and uses the constructor that takes a loading message. Later pages use the
	 * constructor without one, so scrolling loads happen without a message.
	 */
	private void getCommentTask() {
		if (isNetworkAvailable()) {
			CommetTask task;
			mPageNum ++;
			if (mPageNum == 1) {
				mLists.clear();
				mListView.setSelection(0);
				task = new CommetTask(mContext, "数据加载中，请稍后。");
			} else {
				task = new CommetTask(mContext);
			}
			task.execute();
		}
	}

	
	/**
	 * Callback for header pictures that were not in the cache. It applies the drawable and sizes
	 * the view to imgw wide while keeping its aspect ratio.
	 */
	private class ImageLoadStartListener implements ImageThreadLoader.ImageLoadedListener {
		private ImageView imageView;

		ImageLoadStartListener(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void imageLoaded(Drawable imageBitmap) {
			imageView.setImageDrawable(imageBitmap);
			// Height follows the image's aspect ratio: with imgw 1000 and a 400x300 image the view
			// becomes 1000x750.
			imageView.setLayoutParams(new LinearLayout.LayoutParams(imgw, (int) (imgw*1.0f * imageBitmap.getMinimumHeight()/imageBitmap.getMinimumWidth())));
			imageView.setBackgroundResource(R.color.transparent);
		}
	}
	
	/**
	 * Callback for the video thumbnail: sizes it to the full screen width at a 320:180 aspect
	 * (1080 wide gives 1080*180/320 = 607 tall) and assumes the drawable is a BitmapDrawable.
	 */
	private class StaticImageLoadStartListener implements ImageThreadLoader.ImageLoadedListener {
		private ImageView imageView;
		
		StaticImageLoadStartListener(ImageView imageView) {
			this.imageView = imageView;
		}
		
		@Override
		public void imageLoaded(Drawable imageBitmap) {
			BitmapDrawable bd = (BitmapDrawable) imageBitmap;
			Bitmap mbitmap = bd.getBitmap();
			imageView.getLayoutParams().width = screenwidth;
			imageView.getLayoutParams().height = screenwidth * 180 / 320;
			imageView.setImageBitmap(mbitmap);
		}
	}
	
	/**
	 * Adds one tappable ImageView per report image to the header strip. It shows the cached
	 * picture at once when available, or a placeholder until the loader callback fires.
	 */
	private void buildImageLayout() {
		ImageThreadLoader iamgeLoader = ImageThreadLoader.getOnDiskInstance(mContext);
		ImageView imageView = new ImageView(mContext);
		ArrayList<String> urls = new ArrayList<String>();
		int imgnum = Integer.parseInt(mModel.getImgnum());
		// Only the first four image slots exist in the model; any index above 3 adds an empty URL.
		for (int i = 0; i < imgnum; i++) {
			String url = "";
			switch (i) {
			case 0:url = mModel.getImg1();break;
			case 1:url = mModel.getImg2();break;
			case 2:url = mModel.getImg3();break;
			case 3:url = mModel.getImg4();break;
			}
			urls.add(url);
		}

		for (int i = 0; i < imgnum; i++) {
			ImageView imageView2 = new ImageView(this);
			// The tag stores the position, so the photo viewer opens at the tapped image with the
			// full URL list.
			imageView2.setTag(i);
			imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Drawable cachedImage = iamgeLoader.loadImage(urls.get(i),
					new ImageLoadStartListener(imageView2));
			if (cachedImage != null) {
				imageView2.setImageDrawable(cachedImage);
				imageView2.setLayoutParams(new LinearLayout.LayoutParams(imgw, (int) (imgw*1.0f * cachedImage.getMinimumHeight()/cachedImage.getMinimumWidth())));
			} else {
				imageView2
						.setBackgroundResource(R.drawable.news_subject_default);
			}
			imageView2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,DisclosurePhotoActivity.class);
					intent.putExtra("DisclosurePhotoActivity.bundle_picture_key", urls);
					intent.putExtra("DisclosurePhotoActivity.bundle_index_key", (Integer)v.getTag());
					mContext.startActivity(intent);
				}
			});
			mImageLayout.addView(imageView2);
		}
	}
	
	@Override
	protected void onResume() {
		// Page tracking for two analytics libraries; each start here is matched by the end of the
		// same page name in onPause.
		MobclickAgent.onPageStart("报料详情");
		StatService.onPageStart(this, "报料详情");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd("报料详情");
		StatService.onPageEnd(this, "报料详情");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results from share-login screens to the sharing library's single sign-on
		// handler for that request code, if one exists.
		UMSsoHandler ssoHandler = UMShareUtil.getInstance().getSocialService().getConfig().getSsoHandler(requestCode) ;
        if(ssoHandler != null){
           ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This local shadows the field of the same name; the back key is always reported as
		// handled.
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (this.flag==1) {
				mlayout1.setVisibility(View.VISIBLE);
				mlayout2.setVisibility(View.GONE);
				this.flag=0;
				break;
			} else {
				finish();
				break;
			}
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
	
	private class CommetTask extends BaseTask {
		public CommetTask(Context context) {
			super(context);
		}
		
		public CommetTask(Context context, String str) {
			super(str, context);
		}
		
		@Override
		public String getData() throws Exception {
			// The response is kept in mComments for doSucess; returning null means no error text
			// is passed to BaseTask.
			mComments = RestService.getReplayComment(mModel.getDisclose_id() + "", mPageNum + "");
			return null;
		}
		
		@Override
		public void onStateError(String resString) {
		}
		
		@Override
		public void doSucess() {
			if (mComments != null) {
				if (mComments.getData() != null) {
					// isend 1 tells the adapter that no further page exists.
					if (mComments.getData().getIsend() == 1) {
						mAdapter.setIsNeedMore(false);
					} else {
						mAdapter.setIsNeedMore(true);
					}
					if (mComments.getData().getList() != null) {
						mLists.addAll(mComments.getData().getList());
					}
					mRefreshList.onRefreshComplete();
					// Once comments have loaded, the count shown is the number of loaded comments
					// rather than the server's comment total.
					mRepayNum = mLists.size();
					handler.sendEmptyMessage(1);
					mAdapter.notifyDataSetChanged();
				} else {
					// A response without data shows the server's error message; null responses are
					// ignored.
					DialogHelper.showToast(mContext, mComments.getErrorMsg());
				}
			}
		}
		
		@Override
		public void doFail() {
			
		}
	}
	
	private class DetailTask extends BaseTask {
		public DetailTask(Context context) {
			super(context);
		}
		
		public DetailTask(Context context, String str) {
			super(str, context);
		}
		@Override
		public String getData() throws Exception {
			try {
				// Any exception here is swallowed, leaving mModel unchanged, so doSucess then
				// decides what to show.
				mModel = RestService.getMainDislosureDetail(mBaoliaoId);
				if (mModel ==null) {
					mlayout1.setVisibility(View.GONE);
					mlayout2.setVisibility(View.GONE);
					Toast.makeText(DisclosureDetailActivity.this, "该内容不存在", Toast.LENGTH_LONG).show();
				} else {
					Log.e("DisclosureDetailActivity->DetailTask","" +  mModel.toString());
					mlayout1.setVisibility(View.VISIBLE);
					mlayout2.setVisibility(View.GONE);
				}
			} catch(Exception e){
				
			}
			return null;
		}
		
		@Override
		public void onStateError(String resString) {

		}
		
		@Override
		public void doSucess() {
			// The page is built only when the report exists, because initBody reads the model
			// throughout. The initial count comes from commentnum, which must parse as an integer,
			// and then the first comment page is requested.
			if (mModel != null) {
				initConponent();
				mRepayNum = Integer.parseInt(mModel.getCommentnum());
				handler.sendEmptyMessage(1);
				mPageNum = 0;
				getCommentTask();
			} else {
				Toast.makeText(DisclosureDetailActivity.this, "该内容不存在", Toast.LENGTH_LONG).show();
			}
		}
		
		@Override
		public void doFail() {
			
		}
	}
}
