/*
 * Shows a swipeable gallery of movie stills from a URL list passed in the intent, and saves the
 * selected one on request. onCreate reads the list and the starting index. initBody then checks
 * them and either closes the screen or binds the gallery and jumps to that index, keeping the
 * title as "position/total". The save button copies the selected picture on a background thread
 * through FileUtil.copyFile and posts the returned status to mHandler, which shows the matching
 * toast on the main thread.
 */
package net.ralrivia.wxqd.activity.movieticket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.MovieBaseActivity;
import net.ralrivia.wxqd.activity.movieticket.adapter.TicketMovieImageDetailAdapter;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.FileUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.util.widget.MatrixGallery;

public class TicketMoviePhotoActivity extends MovieBaseActivity {
	public final static String Bundle_PICTURE_KEY = "MoviePhotoActivity.bundle_picture_key";
	public final static String BUDLE_PICTURE_INDEX = "MoviePhotoActivity.bundle_index_key";
	private Context mContext;
	private MatrixGallery mMatrixGallery;
	private List<String> mUrls;

	private int mIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		Intent intent = getIntent();
		mUrls = (ArrayList<String>) intent.getSerializableExtra(Bundle_PICTURE_KEY);
		// Defaults to 0 when the extra is missing.
		mIndex = intent.getIntExtra(BUDLE_PICTURE_INDEX, 0);
		initTitleBar();
		initBody();
	}

	private void initTitleBar() {
		setTitle("剧  照");
		setRightBtn("保 存");
		getRightBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mUrls.size() != 0) {
					DialogHelper.showToast(mContext, "正在下载……");
					new Thread() {
						public void run() {
							Message msg = new Message();
							msg.what = DOWNLOAD_IMAGE;
							// The file name is the selected URL's hashCode followed by ".png", and
							// a negative hashCode gives a leading minus sign. The int that
							// copyFile returns travels as arg1.
							msg.arg1 = FileUtil.copyFile((mUrls.get(mMatrixGallery
									.getSelectedItemPosition()).hashCode() + ".png"));
							mHandler.sendMessage(msg);
						};
					}.start();

				}

			}
		});
	}

	private void initBody() {
		setInitSecondLayout(R.layout.movie_picture);
		// A null or empty list, or a start index equal to or past the list size, shows a toast and
		// closes the screen. For example, index 3 with three URLs fails.
		if (mUrls == null || mUrls.size() == 0 || mIndex >= mUrls.size()) {
			DialogHelper.showToast(this, "图片地址解析错误，请退出后重试");
			finish();
		} else {
			mMatrixGallery = (MatrixGallery) findViewById(R.id.movie_gallery);
			TicketMovieImageDetailAdapter adapter = new TicketMovieImageDetailAdapter(this, mUrls);
			mMatrixGallery.setAdapter(adapter);
			mMatrixGallery
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							// The position is zero-based, so the first picture of five shows
							// "1/5".
							setTitle(arg2 + 1 + "/" + mUrls.size());
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
			mMatrixGallery
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							
						}
					});
			mMatrixGallery.setSelection(mIndex);
		}
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private final int DOWNLOAD_IMAGE = 1;

	/**
	 * Built when the activity object is created on the main thread, so it handles messages there
	 * and may show toasts. An arg1 of 0 to 3 selects failure, success, file already exists or no
	 * SD card; any other value shows nothing.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_IMAGE:
				int status = msg.arg1;
				switch (status) {
				case 0: {
					StaticMethod.showToast(mContext, "下载失败");
				}
					break;
				case 1: {
					StaticMethod.showToast(mContext, "下载成功");
				}
					break;
				case 2: {
					StaticMethod.showToast(mContext, "文件已存在");
				}
					break;
				case 3: {
					StaticMethod.showToast(mContext, "请插入SD卡");
				}
					break;
				}
			}
		};
	};

}
