/*
 * Shows a news photo gallery. The list item passed in the Intent supplies the id, title and link.
 * A background task downloads JSON from that link and parses it into the list shared with the
 * gallery adapter, and only then are the counter and caption filled. Swiping updates the "n/total"
 * title and caption, and tapping toggles the top and bottom bars. The bottom bar opens comments,
 * stores or removes a favourite through the REST service, shares or saves the current image, and
 * starts a slideshow. Slideshow steps and download results both run through mHandler on the UI
 * thread, and any touch stops the slideshow.
 */
package net.ralrivia.wxqd.activity.news;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.model.BaseModel;
import net.ralrivia.wxqd.activity.news.adapter.ImageNewsDetailAdapter;
import net.ralrivia.wxqd.activity.news.model.ImageNewsDetailModel;
import net.ralrivia.wxqd.activity.news.model.ImageNewsListItemModel;
import net.ralrivia.wxqd.activity.news.service.NewsRestService;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DatabaseHelper;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.FileUtil;
import net.ralrivia.wxqd.activity.util.HttpConnUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.util.share.um.UMShareUtil;
import net.ralrivia.wxqd.activity.util.widget.MatrixGallery;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片新闻详情
 */
@SuppressWarnings("deprecation")
public class NewsImageNewsDetailActivity extends BaseActivity implements View.OnClickListener {

	private final String TAG = "NewsImageNewsDetailActivity";

	// 头部控件
	private RelativeLayout mTopRelativeLayout;
	private Button mBackButton;
	private TextView mTitleTextView;
	private Button mAllImageButton;
	private MatrixGallery mMatrixGallery;

	// 底部
	private RelativeLayout mButtomRelativeLayout, mButtomIntroduceRelativeLayout, mButtomButtonRelativeLayout;
	private TextView mIntroduceTitleTextView, mIntroduceContentTextView;
	private ImageView mIntroduceSwitchImageView;
	private ImageView mCommentImageView, mFavouriteImageView, mDownLoadImageView, mShareImageView, mFilmstripImageView;

	/**
	 * Copied from the list item in initView. The link is the URL fetched for the gallery JSON; the
	 * id and title go to the comment screen, the favourite calls and sharing.
	 */
	private String mImageNewsIdString, mImageNewsTitleString, mImageNewsLinkUrl;

	/**
	 * This same list instance is handed to the adapter in findView, so appending entries and then
	 * calling notifyDataSetChanged is how the gallery sees new images; it must not be replaced.
	 */
	private List<ImageNewsDetailModel> mImageNewsDetailModelList;
	private ImageNewsDetailAdapter mImageNewsDetailAdapter;

	private ImageNewsListItemModel mImageNewsListItemModel;

	private DatabaseHelper databaseHelper;
	// 是否已收藏
	private boolean isStored;

	/**
	 * Set by parseImageNewsData; onPostExecute reads it right after parsing to tell a server-side
	 * error from an empty list.
	 */
	private int errorCode;
	/**
	 * Stays null when the response has no share_link, and is then passed as is to the share call.
	 */
	private String mShareLink;
	// 播放幻灯片
	private boolean mIsShowingFilmstrip = false;
	// 是否全屏
	private boolean mIsFullScreen = false;
	// 是否显示图片介绍
	private boolean mShowIntroduceContent = false;

	// 标题
	private String titleString;

	/**
	 * The what value the download thread puts on its message to mHandler.
	 */
	private final int DOWNLOAD_IMAGE = 1;
	/**
	 * Delay in milliseconds before the first slideshow advance and between later advances.
	 */
	private final int mFilmstripsTime = 2000;
	private final int START_ALL_IMAGE = 0;

	private TranslateAnimation mTranslateAnimation;

	/**
	 * The same Runnable instance is posted and removed, so removeCallbacks in dispatchTouchEvent
	 * cancels the pending slide. Once started, the slideshow keeps reposting itself until a touch
	 * stops it or onDestroy cancels it.
	 */
	private ShowFilmstrip mShowFilmstrip = new ShowFilmstrip();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_image_news_detail_activity);
		// findView must run first, because initView and the task use the views, list and adapter
		// it creates. IsImageNewsStored needs the id that initView reads from the Intent.
		findView();
		initView();
		IsImageNewsStored();
		// The task takes no real parameters; the URL comes from mImageNewsLinkUrl.
		new getImageNewsDetailTask().execute(new Integer[][] {});
	}

	@Override
	protected void onResume() {
		// 页面统计
		MobclickAgent.onPageStart("新闻图片浏览");
		// Both analytics services get the same page name, paired with the onPageEnd calls in
		// onPause.
		StatService.onPageStart(this, "新闻图片浏览");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}

	/**
	 * 横竖屏切换
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape hides only the button row and keeps the caption area. initView applies the
		// same rule at start-up, since this callback fires only on a change.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mButtomButtonRelativeLayout.setVisibility(View.GONE);
		} else {
			mButtomButtonRelativeLayout.setVisibility(View.VISIBLE);
		}
		// Asks the gallery to rebind its items after the size change.
		mImageNewsDetailAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("新闻图片浏览");
		StatService.onPageEnd(this, "新闻图片浏览");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Cancels the pending slide, since the Runnable reposts itself and would otherwise keep
		// running after the activity is gone.
		mHandler.removeCallbacks(mShowFilmstrip);
		mIsShowingFilmstrip = false;
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 如果正在播放幻灯片时触摸图片，停止播放
		if (mIsShowingFilmstrip) {
			mHandler.removeCallbacks(mShowFilmstrip);
			mIsShowingFilmstrip = false;
		}
		// Checked on every event before normal dispatch, so a touch anywhere stops the slideshow.
		// The bars stay hidden, but because mIsShowingFilmstrip is already false, the same tap can
		// then reach onItemClick and show them again.
		return super.dispatchTouchEvent(ev);
	}

	private void findView() {
		mTopRelativeLayout = (RelativeLayout) findViewById(R.id.news_image_news_detail_top_layout);
		mBackButton = (Button) findViewById(R.id.news_image_news_detail_top_back);
		mTitleTextView = (TextView) findViewById(R.id.news_image_news_detail_top_title);
		mAllImageButton = (Button) findViewById(R.id.news_image_news_detail_top_all_image);
		mMatrixGallery = (MatrixGallery) findViewById(R.id.news_image_news_detail_image_gallery);

		mButtomRelativeLayout = (RelativeLayout) findViewById(R.id.news_image_news_detail_buttom_layout);
		mButtomIntroduceRelativeLayout = (RelativeLayout) findViewById(R.id.news_image_news_detail_buttom_introduce_layout);
		mIntroduceTitleTextView = (TextView) findViewById(R.id.news_image_news_detail_introduce_title_text);
		mIntroduceSwitchImageView = (ImageView) findViewById(R.id.news_image_news_detail_introduce_title_switch);
		mIntroduceContentTextView = (TextView) findViewById(R.id.news_image_news_detail_introduce_content);

		mButtomButtonRelativeLayout = (RelativeLayout) findViewById(R.id.news_image_news_detail_buttom_button_layout);
		mCommentImageView = (ImageView) findViewById(R.id.news_image_news_detail_buttom_comment);
		mFavouriteImageView = (ImageView) findViewById(R.id.news_image_news_detail_buttom_favourite);
		mDownLoadImageView = (ImageView) findViewById(R.id.news_image_news_detail_buttom_download);
		mShareImageView = (ImageView) findViewById(R.id.news_image_news_detail_buttom_share);
		mFilmstripImageView = (ImageView) findViewById(R.id.news_image_news_detail_buttom_filmstrip);
		// Created here rather than when data arrives, so the adapter below holds this list from
		// the start.
		mImageNewsDetailModelList = new ArrayList<ImageNewsDetailModel>();
		databaseHelper = new DatabaseHelper(this);
		mImageNewsDetailAdapter = new ImageNewsDetailAdapter(this, mImageNewsDetailModelList);
		mMatrixGallery.setAdapter(mImageNewsDetailAdapter);
	}

	private void initView() {
		// The caller must put an ImageNewsListItemModel under this key; the id, title and link
		// used everywhere else come from it.
		mImageNewsListItemModel = (ImageNewsListItemModel) getIntent().getSerializableExtra("ImageNewsListItemModel");
		mImageNewsIdString = mImageNewsListItemModel.getNewsIdString();
		mImageNewsTitleString = mImageNewsListItemModel.getNewsTitleString();
		mImageNewsLinkUrl = mImageNewsListItemModel.getLink();
		mBackButton.setOnClickListener(this);
		mAllImageButton.setOnClickListener(this);
		mMatrixGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// 图片滑动时
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Keeps the counter and caption in step with the centred image.
				initImageNewsText(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// 点击图片时
		mMatrixGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// While the slideshow runs, taps do not switch full screen. Otherwise each tap
				// flips mIsFullScreen and the visibility of both bars.
				if (!mIsShowingFilmstrip) {
					if (mIsFullScreen) {
						mIsFullScreen = false;
						mTopRelativeLayout.setVisibility(View.VISIBLE);
						mButtomRelativeLayout.setVisibility(View.VISIBLE);
					} else {
						mIsFullScreen = true;
						mTopRelativeLayout.setVisibility(View.GONE);
						mButtomRelativeLayout.setVisibility(View.GONE);
					}
				}
			}
		});
		mButtomIntroduceRelativeLayout.setOnClickListener(this);
		Configuration config = getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mButtomButtonRelativeLayout.setVisibility(View.GONE);
		}
		mCommentImageView.setOnClickListener(this);
		mFavouriteImageView.setOnClickListener(this);
		mDownLoadImageView.setOnClickListener(this);
		mShareImageView.setOnClickListener(this);
		mFilmstripImageView.setOnClickListener(this);

		// Slides the gallery in from one full width to the right (fromX 1.0 of its own width) to
		// its place over 500 ms. ShowFilmstrip replays it on each advance.
		mTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		mTranslateAnimation.setDuration(500);
	}

	private void parseImageNewsData(String responseString) {
		try {
			// errorCode is read first, and list and share_link are read only when it is 0. A
			// missing key or bad JSON throws JSONException, which is only printed, so entries
			// added before the failure stay in the list.
			JSONObject jsonObject = new JSONObject(responseString);
			errorCode = jsonObject.getInt("errorCode");
			if (errorCode == 0) {
				JSONObject dataJsonObject = jsonObject.getJSONObject("data");
				JSONArray listArray = (JSONArray) dataJsonObject.get("list");
				if (dataJsonObject.has("share_link")) {
					mShareLink = dataJsonObject.getString("share_link");
				}

				// Each entry adds one model with its caption and image URL, in response order,
				// which becomes the gallery order.
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject object = listArray.getJSONObject(i);
					ImageNewsDetailModel imageNewsDetailModel = new ImageNewsDetailModel();
					imageNewsDetailModel.setDescriptionString(object.getString("caption"));
					imageNewsDetailModel.setSrcString(object.getString("imgurl"));
					mImageNewsDetailModelList.add(imageNewsDetailModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initImageNewsDetail() {
		mIntroduceTitleTextView.setText(mImageNewsTitleString);
		// Counter and caption start at the first image; the caption title is the news title.
		initImageNewsText(0);
		mImageNewsDetailAdapter.notifyDataSetChanged();
	}

	private void initImageNewsText(int position) {
		// Builds the 1-based counter: position 2 in a 10-image list gives "3/10". The list must
		// have an entry at position, which holds here because this is first reached only after a
		// non-empty parse.
		titleString = new StringBuilder(String.valueOf((position + 1))).append("/").append(mImageNewsDetailModelList.size()).toString();
		mTitleTextView.setText(titleString);
		mIntroduceContentTextView.setText(mImageNewsDetailModelList.get(position).getDescriptionString());
	}

	class getImageNewsDetailTask extends AsyncTask<Integer[], Integer, String> {
		Dialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is not cancelable, so the user waits for the request to finish.
			dialog = ProgressDialog.show(NewsImageNewsDetailActivity.this, "", "正在加载，请稍候...");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(Integer[]... params) {
			String urlStr = mImageNewsLinkUrl;
			// Runs off the UI thread; onPostExecute treats an empty string as a network failure.
			String responseString = HttpConnUtil.getHttpContent(urlStr);
			return responseString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// 返回码
			Constant.NetworkFeedback backCode = Constant.NetworkFeedback.SUCCESS;

			// Outcome order: an empty response means network failure, a non-zero errorCode means
			// data error, zero entries means no data, and anything else is success.
			if (("").equals(result)) {
				backCode = Constant.NetworkFeedback.NETWORK_FAILED;
			} else {
				parseImageNewsData(result);
				if (errorCode != 0) {
					backCode = Constant.NetworkFeedback.DATA_ERROR;
				} else if (mImageNewsDetailModelList.size() == 0) {
					backCode = Constant.NetworkFeedback.NO_DATA;
				}
			}

			switch (backCode) {
			case SUCCESS:
				initImageNewsDetail();
				break;
			default:
				// On any failure the feedback text is toasted and the gallery hidden, leaving the
				// bars for navigation.
				StaticMethod.showToastShort(NewsImageNewsDetailActivity.this, backCode.getValue());
				mMatrixGallery.setVisibility(View.GONE);
				break;
			}
		}
	}

	private void IsImageNewsStored() {
		// Asks the server on a BaseTask whether this news id is already a favourite. getData sets
		// isStored in the background, and the success Runnable picks the matching icon.
		// onStateError and failure do nothing, so on error the icon keeps its layout default.
		BaseTask task = new BaseTask(this) {

			@Override
			public void onStateError(String resString) {

			}

			@Override
			public String getData() throws Exception {
				isStored = NewsRestService.isCollectedNews(mImageNewsIdString, "2", "2");

				return null;
			}
		};
		Runnable success = new Runnable() {

			@Override
			public void run() {
				if (isStored) {
					mFavouriteImageView.setImageResource(R.drawable.image_news_detail_foot_favourite_fullon);
				} else {
					mFavouriteImageView.setImageResource(R.drawable.image_news_detail_foot_favourite);
				}
			}
		};
		Runnable failure = new Runnable() {

			@Override
			public void run() {

			}
		};
		task.execute(success, failure);
	}

	private void StoreImageNews() {
		// getData returns a fixed failure text when the model is null or its errorCode is not "0".
		// Otherwise it returns the server's message, or null when that is empty. onStateError
		// toasts whatever text it receives.
		BaseTask task = new BaseTask(this) {

			@Override
			public void onStateError(String resString) {
				DialogHelper.showToast(mContext, resString);
			}

			@Override
			public String getData() throws Exception {
				BaseModel model = NewsRestService.collectNews(mImageNewsIdString, "2", "2");
				String data = "收藏失败";
				if (model != null && model.getErrorCode().equals("0")) {
					data = TextUtils.isEmpty(model.getErrorMsg()) ? null : model.getErrorMsg();
				}

				return data;
			}
		};
		Runnable success = new Runnable() {

			@Override
			public void run() {
				// Marks the news as stored so the next favourite tap deletes it, and sets
				// RESULT_CANCELED for whoever started this screen.
				isStored = true;
				NewsImageNewsDetailActivity.this.setResult(RESULT_CANCELED);
				StaticMethod.showToastShort(NewsImageNewsDetailActivity.this, "收藏成功");
				mFavouriteImageView.setImageResource(R.drawable.image_news_detail_foot_favourite_fullon);

			}
		};
		Runnable failure = new Runnable() {

			@Override
			public void run() {

			}
		};
		task.execute(success, failure);
	}

	private void DeleteStoredImageNews() {
		// Mirrors StoreImageNews against the delete endpoint. Success clears isStored, sets
		// RESULT_OK and restores the empty icon.
		BaseTask task = new BaseTask(this) {

			@Override
			public void onStateError(String resString) {
				DialogHelper.showToast(mContext, resString);

			}

			@Override
			public String getData() throws Exception {
				BaseModel model = NewsRestService.deleteCollectedNews(mImageNewsIdString, "2", "2");
				String data = "取消收藏失败";
				if (model != null && model.getErrorCode().equals("0")) {
					data = TextUtils.isEmpty(model.getErrorMsg()) ? null : model.getErrorMsg();
				}

				return data;
			}
		};
		Runnable success = new Runnable() {

			@Override
			public void run() {
				NewsImageNewsDetailActivity.this.setResult(RESULT_OK);
				isStored = false;
				StaticMethod.showToastShort(NewsImageNewsDetailActivity.this, "已经取消收藏");
				mFavouriteImageView.setImageResource(R.drawable.image_news_detail_foot_favourite);

			}
		};
		Runnable failure = new Runnable() {

			@Override
			public void run() {

			}
		};
		task.execute(success, failure);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_image_news_detail_top_back: // 返回
			finish();
			break;
		// The top button opens the comment list with the same extras as the bottom comment button.
		case R.id.news_image_news_detail_top_all_image: { // 跳转评论列表
			Intent commentIntent = new Intent(this, NewsCommentActivity.class);
			commentIntent.putExtra("newsId", mImageNewsIdString);
			commentIntent.putExtra("title", mImageNewsTitleString);
			commentIntent.putExtra("contentType", 3);
			startActivity(commentIntent);
		}
			break;
		case R.id.news_image_news_detail_buttom_comment: { // 跳转评论列表
			Intent commentIntent = new Intent(this, NewsCommentActivity.class);
			commentIntent.putExtra("newsId", mImageNewsIdString);
			commentIntent.putExtra("title", mImageNewsTitleString);
			commentIntent.putExtra("contentType", 3);
			startActivity(commentIntent);
		}
			break;
		case R.id.news_image_news_detail_buttom_favourite:// 收藏
			// Nothing happens unless isLogin returns true. The result code is set before the
			// request and again on success: RESULT_OK after a removal, RESULT_CANCELED after
			// storing.
			if (isLogin()) {
				if (isStored) {
					this.setResult(RESULT_OK);
					DeleteStoredImageNews();
				} else {
					this.setResult(RESULT_CANCELED);
					StoreImageNews();
				}
			}
			break;
		case R.id.news_image_news_detail_buttom_share: {// 分享新闻
			if (mImageNewsDetailModelList.size() != 0) {
				// Shares the image currently centred in the gallery, with the news title and the
				// share link from the response.
				int index = mMatrixGallery.getSelectedItemPosition();
				ImageNewsDetailModel imageNewsDetailModel = mImageNewsDetailModelList.get(index);
				UMShareUtil.getInstance().share(this, mImageNewsTitleString, mShareLink, mImageNewsTitleString, imageNewsDetailModel.getSrcString(), UMShareUtil.ShareType.PICNEWS);
			}
		}
			break;
		case R.id.news_image_news_detail_buttom_download:// 下载图片
			if (mImageNewsDetailModelList.size() != 0) {
				StaticMethod.showToast(this, "正在下载……");
				// The file name is the decimal hashCode of the image URL plus ".png". copyFile
				// runs on a worker thread, and its int status goes to mHandler, which toasts it on
				// the UI thread.
				new Thread() {
					public void run() {
						Message msg = new Message();
						msg.what = DOWNLOAD_IMAGE;
						msg.arg1 = FileUtil.copyFile(new StringBuilder(String.valueOf(mImageNewsDetailModelList.get(mMatrixGallery.getSelectedItemPosition()).getSrcString().hashCode())).append(".png").toString());
						mHandler.sendMessage(msg);
					}
				}.start();
			}
			break;
		case R.id.news_image_news_detail_buttom_filmstrip:// 播放幻灯片
			// Enters full screen and schedules the first advance after mFilmstripsTime;
			// dispatchTouchEvent handles the touch that stops it.
			mIsShowingFilmstrip = true;
			mIsFullScreen = true;
			mTopRelativeLayout.setVisibility(View.GONE);
			mButtomRelativeLayout.setVisibility(View.GONE);
			mHandler.postDelayed(mShowFilmstrip, mFilmstripsTime);
			break;
		case R.id.news_image_news_detail_buttom_introduce_layout:// 介绍
			// Each tap flips the caption text's visibility and swaps the switch icon to match.
			if (mShowIntroduceContent) {
				mShowIntroduceContent = false;
				mIntroduceContentTextView.setVisibility(View.GONE);
				mIntroduceSwitchImageView.setBackgroundResource(R.drawable.news_image_news_detail_intro_on);
			} else {
				mShowIntroduceContent = true;
				mIntroduceContentTextView.setVisibility(View.VISIBLE);
				mIntroduceSwitchImageView.setBackgroundResource(R.drawable.news_image_news_detail_intro_off);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK carrying an "Index" extra moves the gallery to that image; if the extra is
		// absent, it goes to the first image.
		switch (resultCode) {
		case RESULT_OK:
			if (data != null) {
				int position = data.getIntExtra("Index", 0);
				Log.i(TAG, "RESULT_OK_" + position);
				mMatrixGallery.setSelection(position);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = UMShareUtil.getInstance().getSocialService().getConfig().getSsoHandler(requestCode);
		// A handler exists only for request codes the share service's SSO config knows; other
		// results skip this.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 播放幻灯片
	 */
	class ShowFilmstrip implements Runnable {
		@Override
		public void run() {
			// Advances one image and wraps from the last to the first: with 5 images, position 4
			// goes to 0. Both branches replay the slide-in animation and repost this same
			// instance, so it keeps running until removed.
			int position = mMatrixGallery.getSelectedItemPosition();
			if (position != mImageNewsDetailModelList.size() - 1) {
				mMatrixGallery.setSelection(position + 1);
				mMatrixGallery.startAnimation(mTranslateAnimation);
				mHandler.postDelayed(mShowFilmstrip, mFilmstripsTime);
			} else {
				mMatrixGallery.setSelection(0);
				mMatrixGallery.startAnimation(mTranslateAnimation);
				mHandler.postDelayed(mShowFilmstrip, mFilmstripsTime);
			}
		}
	}

	/**
	 * Created on the UI thread along with the activity, so handleMessage and the posted slideshow
	 * Runnable run there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_IMAGE:
				int status = msg.arg1;
				// Maps the copyFile status to a toast: 0 download failed, 1 download succeeded, 2
				// file already exists, 3 insert an SD card. Other values show nothing.
				switch (status) {
				case 0:
					StaticMethod.showToast(NewsImageNewsDetailActivity.this, "下载失败");
					break;
				case 1:
					StaticMethod.showToast(NewsImageNewsDetailActivity.this, "下载成功");
					break;
				case 2:
					StaticMethod.showToast(NewsImageNewsDetailActivity.this, "文件已存在");
					break;
				case 3:
					StaticMethod.showToast(NewsImageNewsDetailActivity.this, "请插入SD卡");
					break;
				default:
					break;
				}
				break;
			}
		}
	};
}
