/*
 * Shows the result of a violation query that the caller passes in through Intent extras: the
 * "data" list fills a ListView with a header, or a no-data layout is shown instead. A push toggle
 * image sends the chosen state to the server, and an ad image is taken from extras or fetched from
 * RestService. Each network call runs in a BaseTask: its getData stores the reply in a field, and
 * doSucess reads that field afterwards. The fields close_push, isopen, response2 and mViolationAd
 * are shared between the listeners and these tasks.
 */
package net.ralrivia.wxqd.activity.violation.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.WebComActivity;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.subway.vote.ImageThreadLoader;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.HttpConnUtil;
import net.ralrivia.wxqd.activity.util.LogUtill;
import net.ralrivia.wxqd.activity.util.MD5HashUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.violation.adapter.ViolationSearchResultAdapter;
import net.ralrivia.wxqd.activity.violation.entity.Pagination;
import net.ralrivia.wxqd.activity.violation.entity.Violation;
import net.ralrivia.wxqd.activity.violation.entity.ViolationAd;
import net.ralrivia.wxqd.activity.violation.util.RestService;

import org.json.JSONObject;

public class ViolationSearchResultActivity extends BaseActivity {
	private Context mContext;
	/**
	 * The adapter is built on this same list, so the list's contents are exactly the rows shown.
	 */
	private Pagination<Violation> mPagination = new Pagination<Violation>();
	private ListView mListView;
	private ViolationSearchResultAdapter mAdapter;
	/**
	 * response is written by getshowCache's background call and is only logged.
	 */
	private String cid,response;
	private ImageView img_push,img_ad;
	/**
	 * close_push is "1" to turn push off and "0" to turn it on; the touch handler sets it before
	 * openorclosePush reads it.
	 */
	private String close_push,pushresponse,response2;
	private TextView txt_push;
	/**
	 * Stays true when the pushresponse extra is missing or is neither "0" nor "1"; in that case no
	 * push image is set here.
	 */
	private Boolean isopen=true;
	private ViolationAd mViolationAd;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.activity_violation_search_result);
		setTitle("查询结果");
		// The caller receives result code 900 when the user goes back.
		setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				setResult(900, intent);
				finish();
			}
		});
		
		mContext = this;
		
		mListView = (ListView) findViewById(R.id.listview);
		img_push = (ImageView) findViewById(R.id.img_push);
		txt_push = (TextView) findViewById(R.id.txt_push);
		img_ad = (ImageView) findViewById(R.id.img_ad);
		
		// The cache call is made only when the caller passed a cid.
		cid = getIntent().getStringExtra("cid");
		if(cid != null){
			getshowCache();
		}
		
		pushresponse = getIntent().getStringExtra("pushresponse");
		if(pushresponse != null){
				// The incoming "0" means push is on and "1" means off, the same codes that
				// close_push sends.
				if(pushresponse.equals("0")){
					img_push.setBackgroundResource(R.drawable.violation_push_on);
					isopen = true;
				}else if(pushresponse.equals("1")){
					img_push.setBackgroundResource(R.drawable.violation_push_off);
					isopen = false;
				}
		}
		
		img_push.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Only ACTION_DOWN toggles, so one press flips the state once; returning false
				// leaves the event to the view's own handling.
				if (arg1.getAction() != MotionEvent.ACTION_DOWN) {
					return false;
				}
				// The image and isopen change at once, before the server answers, and they are not
				// reverted if the request fails.
				if(isopen){
					img_push.setBackgroundResource(R.drawable.violation_push_off);
					isopen = false;
					close_push="1";
					openorclosePush();
				}else{
					img_push.setBackgroundResource(R.drawable.violation_push_on);
					isopen = true;
					close_push="0";
					openorclosePush();
				}
				return false;
			}
		});
		
		LinearLayout layout_nodata = (LinearLayout) findViewById(R.id.layout_nodata);
		
		@SuppressWarnings("unchecked")
		List<Violation> data = (List<Violation>) getIntent().getSerializableExtra("data");
		// A null or empty list takes the no-data branch.
		if(data != null&&data.size()>0){
			mPagination.list.addAll(data);
			mAdapter = new ViolationSearchResultAdapter(mContext, mPagination.list, R.layout.activity_violation_search_result_listitem);
			mListView.setDivider(getResources().getDrawable(R.drawable.line));
			mAdapter.lv = mListView;
			
			View head = LayoutInflater.from(this).inflate(R.layout.activity_violation_search_result_head, null);
			
			TextView text_cp = (TextView) head.findViewById(R.id.text_cp);
			TextView text_content = (TextView) head.findViewById(R.id.text_content);

			text_cp.setText(getIntent().getStringExtra("cp"));
			// Counts the rows whose clbj equals "未处理"; for example, 5 rows with 2 in that status
			// give "2条未办理" in the header.
			int size = 0;
			for (Violation violation : mPagination.list) {
				if("未处理".equals(violation.clbj)){
					size++;
				}
			}
			try {
				// substring(0, 10) keeps the date part of a time such as "yyyy-MM-dd HH:mm:ss"; if
				// time is missing or shorter, the exception is caught and the text is left unset.
				text_content.setText(size+"条未办理 数据更新时间："+getIntent().getStringExtra("time").substring(0, 10));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			mListView.addHeaderView(head);
			mListView.setAdapter(mAdapter);
		}else{
			mListView.setVisibility(View.GONE);
			layout_nodata.setVisibility(View.VISIBLE);
			// Without the header view, text_cp and text_content are looked up in the activity's
			// own layout.
			TextView text_cp = (TextView) findViewById(R.id.text_cp);
			TextView text_content = (TextView) findViewById(R.id.text_content);

			text_cp.setText(getIntent().getStringExtra("cp"));
			try {
				text_content.setText("数据更新时间："+getIntent().getStringExtra("time").substring(0, 10));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// An imgurl extra is used as is; only when it is absent is the ad requested from the
		// server.
		if(getIntent().getStringExtra("imgurl")!=null){
			img_ad.setVisibility(View.VISIBLE);
			ImageThreadLoader iamgeLoader = ImageThreadLoader.getOnDiskInstance(mContext);
			Drawable cachedImage = iamgeLoader.loadImage(getIntent().getStringExtra("imgurl").replace("http:/","http://"), new ImageLoadStartListener(img_ad));
			if (cachedImage != null) {
				img_ad.setImageDrawable(cachedImage);
				// Width fills the screen and height keeps the aspect ratio: with screenwidth 1080
				// and a 640×200 drawable, the height is 1080*200/640 = 337.5, which is truncated
				// to 337.
				img_ad.setLayoutParams(new RelativeLayout.LayoutParams(screenwidth,(int)(1.0f*screenwidth*cachedImage.getMinimumHeight()/cachedImage.getMinimumWidth())));
			} else {
				// Until ImageLoadStartListener is called back, the default background stands in
				// for the image.
				img_ad.setBackgroundResource(R.drawable.news_subject_default);
			}
			img_ad.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mContext, WebComActivity.class);
					intent.putExtra("title", getIntent().getStringExtra("title"));
					intent.putExtra("weblink", getIntent().getStringExtra("linkurl"));
					startActivity(intent);
				}
			});
		}else{
			getAd();
		}
	}
	/**
	 * getData stores RestService.getViolateAd() in mViolationAd, and doSucess then uses it. The ad
	 * is hidden only when errorCode is "0" and img is empty; any other reply leaves img_ad
	 * unchanged. Exceptions in doSucess are printed and ignored.
	 */
	public  void getAd(){
		BaseTask task = new BaseTask(ViolationSearchResultActivity.this) {

			@Override
			public void onStateError(String resString) {

			}

			@Override
			public String getData() throws Exception {
				mViolationAd = RestService.getViolateAd();
				return null;
			}

			@Override
			public void doSucess() {
				try {
					if(mViolationAd!=null){
						if("0".equals(mViolationAd.getErrorCode())){
							if(mViolationAd.data!=null){
								if(mViolationAd.data.img==null||mViolationAd.data.img.length()==0){
									img_ad.setVisibility(View.GONE);
								}else{
									img_ad.setVisibility(View.VISIBLE);
									ImageThreadLoader iamgeLoader = ImageThreadLoader.getOnDiskInstance(mContext);
									Drawable cachedImage = iamgeLoader.loadImage(mViolationAd.data.img.replace("http:/","http://"), new ImageLoadStartListener(img_ad));
									if (cachedImage != null) {
										img_ad.setImageDrawable(cachedImage);
										img_ad.setLayoutParams(new RelativeLayout.LayoutParams(screenwidth,(int)(1.0f*screenwidth*cachedImage.getMinimumHeight()/cachedImage.getMinimumWidth())));
									} else {
										img_ad.setBackgroundResource(R.drawable.news_subject_default);
									}
									img_ad.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View view) {
											Intent intent = new Intent(mContext, WebComActivity.class);
											intent.putExtra("title", mViolationAd.data.title);
											intent.putExtra("weblink", mViolationAd.data.linkurl);
											startActivity(intent);
										}
									});
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void doFail() {

			}
		};
		task.execute();
	}
	/**
	 * Called by ImageThreadLoader when a load finishes; it sets the drawable and applies the same
	 * screen-width, aspect-ratio sizing as the cached path.
	 */
	private class ImageLoadStartListener implements ImageThreadLoader.ImageLoadedListener {
		private ImageView imageView;

		ImageLoadStartListener(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void imageLoaded(Drawable imageBitmap) {
			imageView.setImageDrawable(imageBitmap);
			
			imageView.setLayoutParams(new RelativeLayout.LayoutParams(screenwidth,(int)(1.0f*screenwidth*imageBitmap.getMinimumHeight()/imageBitmap.getMinimumWidth())));
		}
	}
	/**
	 * Sends cid and Constant.userId to RestService.showCache in the background; the reply is only
	 * logged, and the success and failure hooks do nothing.
	 */
	public  void getshowCache(){
		BaseTask task = new BaseTask(ViolationSearchResultActivity.this) {

			@Override
			public void onStateError(String resString) {

			}

			@Override
			public String getData() throws Exception {
				response = RestService.showCache(cid, Constant.userId+"");
				Log.d("清除结果：", response);
				return null;
			}

			@Override
			public void doSucess() {
			}

			@Override
			public void doFail() {
			}
		};
		task.execute();
	}
	public  void openorclosePush(){
		// With a userId of 0, no request is sent, although the touch handler has already flipped
		// the icon.
		if(Constant.userId!=0){
		BaseTask task = new BaseTask(ViolationSearchResultActivity.this) {

			@Override
			public void onStateError(String resString) {

			}

			@Override
			public String getData() throws Exception {
				// The query carries the uid, a sign made by MD5HashUtil.sign over the uid string,
				// and the requested close_push value.
				response2 =HttpConnUtil.getHttpContent(Constant.IP+"serviceapi/violate2/closePush"+
						"?uid="+Constant.userId+"&sign="+MD5HashUtil.sign(Constant.userId+"")+
						"&close_push="+close_push);
				LogUtill.d("开启关闭结果："+response2);
				return null;
			}

			@Override
			public void doSucess() {
				String s = response2;
				try {
					if (s != null) {
						JSONObject result2 = new JSONObject(response2);
						// A toast appears only when errorCode is 0. A reply that is null, is not
						// JSON, or lacks errorCode or errorMsg is silently ignored.
						int errorcode = result2.getInt("errorCode");
						result2.getString("errorMsg");
						if (errorcode == 0) {
							if(close_push.equals("1")){
								StaticMethod.showToast(ViolationSearchResultActivity.this, "成功关闭违章信息推送！");
							}else if(close_push.equals("0")){
								StaticMethod.showToast(ViolationSearchResultActivity.this, "成功打开违章信息推送！");
							}
						}
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void doFail() {
			}
		};
		task.execute();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
