/*
 * Shows every image of one image-news item in a grid and returns the tapped position to the
 * activity that launched it. onCreate reads the image list and the title from the launching
 * Intent, and findView then builds the adapter from that list. initView binds the adapter and the
 * click listener to the grid. A tap sets an OK result carrying the position and finishes. onResume
 * and onPause report page start, page end and visit time to two analytics services.
 */
package net.ralrivia.wxqd.activity.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.news.adapter.ImageNewsDetailAllAdapter;
import net.ralrivia.wxqd.activity.news.model.ImageNewsDetailModel;

public class NewsImageNewsDetailAllImageActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener{

	private final String TAG = "NewsImageNewsDetailAllImageActivity";
	
	private List<ImageNewsDetailModel> mImageNewsDetailModelList;
	private String mNewsTitleString;
	private GridView mGridView;
	private ImageNewsDetailAllAdapter mImageNewsDetailAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.news_image_news_detail_all_image_activity);
		Intent intent = getIntent();
		// This must be read before findView runs, because the adapter is built from this field.
		// The cast expects the caller to have stored an ArrayList of models under this key.
		mImageNewsDetailModelList = (ArrayList<ImageNewsDetailModel>) intent.getSerializableExtra("ImageNewsDetailModelList");
		mNewsTitleString = intent.getStringExtra("NewsTitle");
		// The order matters: findView creates the adapter that initView later attaches to the
		// grid.
		findView();
		initView();
		setIsNeedNotNetPic(true);
	}

	@Override
	protected void onResume() {
		// Both analytics services get the page start before super.onResume, and onPause closes the
		// same page name after super.onPause.
		MobclickAgent.onPageStart("新闻"); // 统计页面
		StatService.onPageStart(NewsImageNewsDetailAllImageActivity.this, "新闻");
		MobclickAgent.onResume(this); // 统计时长
		StatService.onResume(NewsImageNewsDetailAllImageActivity.this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("新闻");
		StatService.onPageEnd(NewsImageNewsDetailAllImageActivity.this, "新闻");
		MobclickAgent.onPause(this);
		StatService.onPause(NewsImageNewsDetailAllImageActivity.this);
	}
	
	private void findView() {
		mGridView = (GridView) findViewById(R.id.news_image_news_detail_all_image_grid_view);
		mImageNewsDetailAdapter = new ImageNewsDetailAllAdapter(this, mImageNewsDetailModelList);
	}
	
	private void initView() {
		setTitle(mNewsTitleString);
		mGridView.setOnItemClickListener(this);
		mGridView.setAdapter(mImageNewsDetailAdapter);
	}

	@Override
	public void onClick(View v) {
		// No view registers this activity as its click listener, so the empty switch handles
		// nothing.
		switch (v.getId()) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.news_image_news_detail_all_image_grid_view:
			Intent intent = new Intent();
			// The position counts from 0 in the same list the caller passed in, so the caller can
			// use it as an index into that list.
			intent.putExtra("Index", position);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		}
	}
}
