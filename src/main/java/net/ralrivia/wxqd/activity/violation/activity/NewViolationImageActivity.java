/*
 * Shows the photos recorded for one traffic violation in a swipeable gallery, with the violation's
 * details from the launching intent above it. onCreate finds the views, wires the listeners, then
 * loads the images. A jdsbh starting with "3205" starts AsyncBindData, which sends a
 * searchViolateImage request off the UI thread and feeds the returned image list into urls and the
 * gallery adapter. Any other jdsbh shows a single "wutu" entry instead. Long-pressing an image or
 * tapping the all-image button copies it to storage on a worker thread, and the result comes back
 * through mHandler as a toast.
 */
package net.ralrivia.wxqd.activity.violation.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.news.NewsContentActivity;
import net.ralrivia.wxqd.activity.subway.util.AbstractActivity;
import net.ralrivia.wxqd.activity.subway.util.AppUtils;
import net.ralrivia.wxqd.activity.util.FileUtil;
import net.ralrivia.wxqd.activity.util.widget.MatrixGallery;
import net.ralrivia.wxqd.activity.violation.adapter.NewViolationImageAdapter;
import net.ralrivia.wxqd.activity.violation.entity.ViolateImgParams;
import net.ralrivia.wxqd.activity.violation.entity.ViolateImgParamsPost;
import net.ralrivia.wxqd.activity.violation.util.RestService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新的违章图片查询界面
 */
public class NewViolationImageActivity extends AbstractActivity implements
		View.OnClickListener {

	private MatrixGallery mMatrixGallery;
	private NewViolationImageAdapter adapter;
	private Button mBackButton;
	private TextView mTitleTextView;
	private Button mAllImageButton;
	private RelativeLayout mTopRelativeLayout;
	private Context context;
	/**
	 * Image entries handed to the gallery adapter when it is built; the parser and the placeholder
	 * path append here and then call notifyDataSetChanged.
	 */
	public ArrayList<String> urls;
	private ImageView mCancel;// 取消
	private ImageView mCall;// 拨打电话
	private ImageView mDoubt;// 疑问？
	/**
	 * Call popup built in findView: full width (-1), wrapping its height (-2) and focusable. The
	 * cancel icon inside it dismisses it.
	 */
	private PopupWindow mPopCall;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_violation_picture_browse);
		context = this;
		// findView must run first because it creates urls, the adapter and every view that
		// initView attaches listeners to. initView in turn sets mJdsbh, which loadBindData tests.
		findView();
		initView();
		loadBindData();
	}

	// 加载绑定数据
	private void loadBindData() {
		// Only jdsbh values starting with "3205" are queried remotely. Otherwise the gallery gets
		// one "wutu" entry, which the all-image download later skips.
		if (mJdsbh.startsWith("3205")) {

			AsyncBindData load = new AsyncBindData();
			load.execute();
		} else {
			urls.add("wutu");
			adapter.notifyDataSetChanged();
		}
	}

	// 查找控件
	private void findView() {
		mBackButton = (Button) findViewById(R.id.news_image_news_detail_top_back);
		mTitleTextView = (TextView) findViewById(R.id.news_image_news_detail_top_title);
		mAllImageButton = (Button) findViewById(R.id.news_image_news_detail_top_all_image);
		mMatrixGallery = (MatrixGallery) findViewById(R.id.news_image_news_detail_image_gallery);
		mTopRelativeLayout = (RelativeLayout) findViewById(R.id.news_image_news_detail_top_layout);
		
		urls = new ArrayList<String>();
		adapter = new NewViolationImageAdapter(context, urls,mJdsbh);
		mMatrixGallery.setAdapter(adapter);
		
		mDoubt = (ImageView) findViewById(R.id.viopic_doubt);
		
		View content = getLayoutInflater().inflate(R.layout.violation_pic_tel, null);
		mCancel = (ImageView) content.findViewById(R.id.vio_dialog_cancel);
		mCall = (ImageView) content.findViewById(R.id.vio_dialog_call);

		mPopCall = new PopupWindow(content, -1, -2, true);
	}

	/**
	 * The what code for download results posted to mHandler; arg1 carries the FileUtil.copyFile
	 * status.
	 */
	private final int DOWNLOAD_IMAGE = 1;
	private boolean mIsFullScreen = false;// 是否为全屏状态
	private String mJdsbh = "";// 违章查询时接受传递过来的决定书编号,jdsbh
	private String mUid = "";// 违章查询时接受传递过来的uid
	/**
	 * Created on the UI thread while the activity is constructed, so download threads hand their
	 * result here and the toast is shown on that thread. Statuses 0 to 3 map to failed, done,
	 * already exists and no SD card; other values are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_IMAGE:
				int status = msg.arg1;
				switch (status) {
				case 0:// 下载失败
					Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
					break;
				case 1:// 下载成功
					Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
					break;
				case 2:// 文件已存在
					Toast.makeText(context, "文件已存在", Toast.LENGTH_SHORT).show();
					break;
				case 3:// 没有SD卡
					Toast.makeText(context, "请插入SD卡", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
			}
		}
	};

	private void initView() {
		TextView tv_desidentifier=(TextView) findViewById(R.id.tv_desidentifier);
		TextView tv_publishorgan=(TextView) findViewById(R.id.tv_publishorgan);
		TextView tv_address=(TextView) findViewById(R.id.tv_address);
		TextView tv_action=(TextView) findViewById(R.id.tv_action);
		RelativeLayout violation_rl=(RelativeLayout) findViewById(R.id.violation_pictel_rl);
		
		// Each label is built from an intent extra. A missing extra appears as the text null after
		// the prefix, and the same holds for wfxw through its + "".
		tv_desidentifier.setText("发现机关:  "+getIntent().getStringExtra("fxjgmc"));
		tv_publishorgan.setText("违章时间:  "+getIntent().getStringExtra("wfsj"));
		String wfdz =getIntent().getStringExtra("wfdz");
		tv_address.setText("违章地点:  "+wfdz);
		tv_action.setText(getIntent().getStringExtra("wfxw")+"");
		// mJdsbh replaces its empty default here, before loadBindData reads it.
		mJdsbh = getIntent().getStringExtra("jdsbh");
		mUid = getIntent().getStringExtra("uid");
		mAllImageButton.setOnClickListener(this);
		mMatrixGallery
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						initImageNewsText(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		mMatrixGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// Tapping any image toggles full-screen mode: the first tap hides the top bar
				// (GONE) and the next tap shows it again.
				if (mIsFullScreen) {
					mIsFullScreen = false;
					// 需要显示标题栏
					mTopRelativeLayout.setVisibility(View.VISIBLE);
				} else {
					mIsFullScreen = true;
					// 需要隐藏标题栏
					mTopRelativeLayout.setVisibility(View.GONE);
				}
			}
		});
		mMatrixGallery.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
						// Nothing happens while urls is empty. The file name is the entry's
						// hashCode plus ".png"; for example, an entry "ab" gives 97*31+98 = 3105,
						// so "3105.png". The copy runs off the UI thread and reports through
						// mHandler.
						if (urls.size() != 0) {
							Toast.makeText(context, "正在下载……", Toast.LENGTH_SHORT)
									.show();
							new Thread() {
								public void run() {
									Message msg = new Message();
									msg.what = DOWNLOAD_IMAGE;
									msg.arg1 = FileUtil
											.copyFile(urls.get(position)
													.hashCode() + ".png");
									mHandler.sendMessage(msg);
								};
							}.start();
						}
						// Returning true consumes the long press, so no item click follows it.
						return true;
					}
				});
		mDoubt.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mCall.setOnClickListener(this);
		mBackButton.setOnClickListener(this);
	}

	/**
	 * 初始化查找到的图片的描述信息
	 * 
	 * @param position
	 *            当前显示的图片位置
	 */
	private void initImageNewsText(int position) {
		// The counter only appears with two or more images; for example, position 2 of 5 gives
		// "3／5". With one image the title text is left as it was.
		if (urls.size() > 1) {
			String titleString = position + 1 + "／" + urls.size();
			mTitleTextView.setText(titleString);
		}
	}

	// 构建post
	private ViolateImgParamsPost paramsPost() {
		// Runs from doInBackground and reads only the intent. The payload pairs action
		// searchViolateImage and module violate with ViolateImgParams built from 1 and the xh
		// extra.
		String xh = getIntent().getStringExtra("xh");
		ViolateImgParamsPost paramsPost = new ViolateImgParamsPost();
		paramsPost.setAction("searchViolateImage");
		paramsPost.setModule("violate");

		ViolateImgParams params = new ViolateImgParams(1, xh);
		paramsPost.setParams(params);
		return paramsPost;
	}

	// 图片处理数据
	private void parseImagesData(String str) {
		try {
			JSONObject jsonObject = new JSONObject(str);
			Log.e("违章查询--->", "jsonObject-->" + jsonObject);

			// getString throws when errormsg is absent, which lands in the catch and hides the
			// gallery. A blank errormsg means success, and the images array is appended to urls in
			// order. Any other message hides the gallery with a no-image toast.
			String errormsg = jsonObject.getString("errormsg");
			if (AppUtils.isBlank(errormsg)) {
				JSONArray newlist = jsonObject.getJSONArray("images");
				for (int i = 0; i < newlist.length(); i++) {
					String newoObject = (String) newlist.get(i);
					urls.add(newoObject);
					// Called once per appended entry, so the title is reset to "1／n" and the
					// adapter is notified after each one.
					initImagesDetail();
				}

			} else {
				mMatrixGallery.setVisibility(View.GONE);
				Toast.makeText(context, "暂无图片", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mMatrixGallery.setVisibility(View.GONE);
		}
	}

	/** 初始化查找到的图片 */
	private void initImagesDetail() {
		initImageNewsText(0);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Fetches the image list off the UI thread. doInBackground stores the raw response in res and
	 * returns null, so onPostExecute reads res rather than its result argument. AsyncTask runs
	 * onPostExecute on the UI thread after doInBackground finishes.
	 */
	public class AsyncBindData extends AsyncTask<String, String, String> {
		Dialog dialog;
		String res = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(NewViolationImageActivity.this, "",
					"正在加载，请稍候...");
			// The user cannot dismiss the dialog, so it stays until onPostExecute closes it,
			// whether the request succeeded or not.
			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			res = RestService.getSearchViolateImage(paramsPost());
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if (!AppUtils.isBlank(res)) {
				parseImagesData(res);
			} else {
				Toast.makeText(context, "请求数据失败!!!", Toast.LENGTH_SHORT).show();
				mMatrixGallery.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_image_news_detail_top_back:
			// 返回列表
			finish();

			break;
		case R.id.news_image_news_detail_top_all_image:
			// 下载第一张图片
			if (urls.size() > 0 && !urls.contains("wutu")) {
				Toast.makeText(context, "正在下载……", Toast.LENGTH_SHORT).show();
				new Thread() {
					public void run() {
						Message msg = new Message();
						msg.what = DOWNLOAD_IMAGE;
						msg.arg1 = FileUtil.copyFile(urls.get(0).hashCode()
								+ ".png");
						mHandler.sendMessage(msg);
					};
				}.start();
			}
			break;
		case R.id.viopic_doubt:
			//进行新闻页面的跳转。跳转页面的传值。
			Intent intent = new Intent(this,NewsContentActivity.class);
			intent.putExtra("newsId", "261178");
			intent.putExtra("newsTitle", "爱青岛“违章申诉”公告");
			intent.putExtra("channelName", "首页推荐");
			startActivity(intent);
			break;
			
		case R.id.vio_dialog_cancel:// 取消
			mPopCall.dismiss();
			
			break;
		case R.id.vio_dialog_call:// 拨打电话
			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call
			// by itself.
			Uri uri = Uri.parse("tel:96122");  
			Intent it = new Intent(Intent.ACTION_DIAL, uri);  
			startActivity(it);  
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Reports this screen's resume to Umeng analytics, paired with the pause report in
		// onPause.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
