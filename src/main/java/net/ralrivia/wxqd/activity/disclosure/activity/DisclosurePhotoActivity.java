/*
 * Full-screen gallery for a list of image URLs passed in the intent, opening at a given index.
 * onCreate reads the extras, then initTitleBar wires the back and save buttons, then initBody
 * checks the input and attaches a DiclosureImageDetailAdapter to the MatrixGallery. The title
 * shows "position/total" as the selection changes. Saving runs FileUtil.copyFile on a worker
 * thread and posts the integer result to mHandler, which shows a toast for it on the main thread.
 */
package net.ralrivia.wxqd.activity.disclosure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.disclosure.activity.adapter.DiclosureImageDetailAdapter;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.FileUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.util.widget.MatrixGallery;

/**
 * 报料 - 图片浏览Activity
 * 
 */
public class DisclosurePhotoActivity extends BaseActivity {

	/**
	 * 图片组集合键值
	 */
	public static final String Bundle_PICTURE_KEY = "DisclosurePhotoActivity.bundle_picture_key";
	/**
	 * 图片下标键值
	 */
	public static final String BUDLE_PICTURE_INDEX = "DisclosurePhotoActivity.bundle_index_key";

	/** 画廊 */
	private MatrixGallery mMatrixGallery;
	/** 下标值 */
	private int mIndex;
	/** 图片链接 */
	private List<String> mUrls;
	/** 下载图片 */
	private Button mSave;
	private Button mBack;
	private TextView mTitle;
	/**
	 * Holds the latest "n/total" text written by the selection listener.
	 */
	private String titleString;
	/** 下载图片 **/
	private final int DOWNLOAD_IMAGE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclosure_picture);
		
		Intent intent = this.getIntent();
		mUrls = (ArrayList<String>) intent.getSerializableExtra(Bundle_PICTURE_KEY);
		// Falls back to the first image when no index extra is present.
		mIndex = intent.getIntExtra(BUDLE_PICTURE_INDEX, 0);
		
		// The title bar is wired before initBody, which may finish the activity on bad input.
		initTitleBar();
		initBody();
	}
	
	private void initTitleBar() {
		mSave = (Button) findViewById(R.id.disclosure_picture_detail_top_all_image);
		mBack = (Button) findViewById(R.id.disclosure_picture_detail_top_back);
		mTitle = (TextView) findViewById(R.id.disclosure_picture_detail_top_title);
		// 按钮响应
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 下载图片
		mSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty list skips the save entirely, with no toast.
				if(mUrls.size() != 0) {
					DialogHelper.showToast(DisclosurePhotoActivity.this, "正在下载……");
					new Thread() {
						@Override
						public void run() {
							Message msg = new Message();
							msg.what = DOWNLOAD_IMAGE;
							// The gallery's selected position is read when the worker thread runs,
							// not when the button was tapped.
							String url = mUrls.get(mMatrixGallery
									.getSelectedItemPosition());
							// copyFile is given only a name built from the URL's hash code, so the
							// same URL always maps to the same name. The hash may be negative,
							// giving a name such as "-12345.png". The returned code goes in arg1
							// for mHandler to interpret.
							msg.arg1 = FileUtil.copyFile(url.hashCode() + ".png");
							// mHandler is created as a field while the activity is constructed on
							// the main thread, so handleMessage and its toasts run on the UI
							// thread rather than the worker.
							mHandler.sendMessage(msg);
						}
					}.start();
				}
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
		// The back transition is applied on every finish, including the back button and the
		// invalid-input path in initBody.
		overridePendingTransition(R.anim.back_in, R.anim.back_out);
	}

	private void initBody() {
		setInitLayout(R.layout.disclosure_picture);
		// Rejects a missing or empty list and an index past the end; for example, with 3 URLs an
		// index of 3 is rejected.
		if (mUrls == null || mUrls.size() == 0 || mIndex >= mUrls.size()) {
			DialogHelper.showToast(this, "图片地址解析错误，请退出后重试");
			finish();
		} else {
			mMatrixGallery = (MatrixGallery) findViewById(R.id.disclosure_gallery);
			DiclosureImageDetailAdapter adapter = new DiclosureImageDetailAdapter(this, mUrls);
			mMatrixGallery.setAdapter(adapter);
			mMatrixGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
							// Positions are zero-based, so the first of three images shows "1/3".
							titleString = (position + 1) + "/" + mUrls.size();
							mTitle.setText(titleString);
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
			mMatrixGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						}
					});
			mMatrixGallery.setSelection(mIndex);
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			switch (msg.what) {
			case DOWNLOAD_IMAGE:
				// arg1 carries copyFile's result code; any code outside 0 to 3 shows no toast.
				switch (msg.arg1) {
				case 0:
					StaticMethod.showToast(DisclosurePhotoActivity.this, "图片保存失败");
					break;
				case 1:
					StaticMethod.showToast(DisclosurePhotoActivity.this,
							"图片已保存（相册 > 爱青岛）");
					break;
				case 2:
					StaticMethod.showToast(DisclosurePhotoActivity.this, "文件已存在");
					break;
				case 3:
					StaticMethod.showToast(DisclosurePhotoActivity.this, "请插入SD卡");
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		// Page tracking starts before super.onResume() and ends after super.onPause(), using the
		// same page name both times.
		MobclickAgent.onPageStart("报料图片浏览");
		StatService.onPageStart(this, "报料图片浏览");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("报料图片浏览");
		StatService.onPageEnd(this, "报料图片浏览");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
