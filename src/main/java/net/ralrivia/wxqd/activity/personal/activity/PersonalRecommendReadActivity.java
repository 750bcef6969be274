/*
 * Shows the titles of reading items from RestService across three fixed ViewPager pages of up to
 * eight entries, with three dot images marking the current page. onCreate builds the three page
 * views first and then attaches MyPagerAdapter, which reports three pages and serves views from
 * mViewLists. It also wires the dots to page changes and starts a BaseTask that stores the
 * response in mReaderModel. On success, buildPageView writes titles into the views that are
 * already attached and tags each filled row with its list index. onClick reads that index back to
 * open either a news page or a rich push page.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.mainPage.RichPushDetailActivity;
import net.ralrivia.wxqd.activity.news.NewsContentActivity;
import net.ralrivia.wxqd.activity.personal.http.RestService;
import net.ralrivia.wxqd.activity.personal.model.ReaderModel;

/**
 * 聚合阅读
 * 
 */
public class PersonalRecommendReadActivity extends BaseActivity implements View.OnClickListener {
	
	private ViewPager mViewPager;
	private MyPagerAdapter mAdapter;
	// 界面ViewLists 
	private ArrayList<View> mViewLists;
    /**
     * One dot per page; the count matches the three pages the adapter reports.
     */
    private ImageView[] mPointImages=new ImageView[3];
	/** 聚合阅读数据 */
	private BaseDataModel<ArrayList<ReaderModel>> mReaderModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.personalrecommendreader_layout);
		setTitle("聚合阅读");
		// The list must exist before initPageView fills it and before the adapter reads from it.
		mViewLists=new ArrayList<View>();
		initPageView();
		mViewPager = (ViewPager)findViewById(R.id.recommendreader_pager);  
		// The adapter is attached before any data arrives, so the pages first show the template
		// layout.
		mAdapter=new MyPagerAdapter();
		mViewPager.setAdapter(mAdapter);
		ImageView img1=(ImageView)findViewById(R.id.recommend_image1);
		ImageView img2=(ImageView)findViewById(R.id.recommend_image2);
		ImageView img3=(ImageView)findViewById(R.id.recommend_image3);
		mPointImages[0] = img1;
		mPointImages[1] = img2;
		mPointImages[2] = img3;
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageSelected(int position) {
				// Only the selection matters here; the scrolling callbacks are left empty.
				changePoint(position);
			}			
			
		});
		
		
		BaseTask task = new BaseTask(this) {
			@Override
			public void onStateError(String resString) {
				
			}

			@Override
			public String getData() throws Exception {
				// Stored in the field; doSucess and, later, onClick both read this same model.
				mReaderModel=RestService.getReader();
				return null;
			}

			@Override
			public void doSucess() {
				// Rows only get a click listener inside buildPageView, so without data nothing on
				// the pages is clickable.
				if (mReaderModel!=null&&mReaderModel.getData()!=null) {
					buildPageView();
				}
			}

			@Override
			public void doFail() {
				
			}
		};
		task.execute();
	}


	/**
	 * <p>Title: initPageView</p>
	 * <p>Description:初始化分页快照模板</p>
	 */
	private void initPageView(){
		// Three templates, one per page; this count must stay in step with getCount and
		// mPointImages.
		for (int i = 0; i < 3; i++) {
			View tempView= LayoutInflater.from(PersonalRecommendReadActivity.this).inflate(R.layout.personalrecommendreader_page, null);
			mViewLists.add(tempView);
		}
	}
	
	
	/**
	 * <p>Title: buildPageView</p>
	 * <p>Description: 界面赋值</p>
	 */
	private void buildPageView(){
		// The text is set on the same view objects the adapter already serves, so the visible
		// pages change directly.
		for (int i = 0; i < mViewLists.size(); i++) {
			// Page i uses records i*8 to i*8+7; slots past the end of a shorter list keep their
			// template text.
			ArrayList<ReaderModel> list= mReaderModel.getData();
			// Each break leaves the whole loop, not just the page; only the page holding the last
			// record can run short. With 10 records, page 0 gets records 0 to 7, page 1 gets
			// records 8 and 9 in its first two rows, and page 2 keeps the template. Records past
			// index 23 are never shown.
			if (list.size() <= i*8+0) break;
			//第1个
			((TextView)mViewLists.get(i).findViewById(R.id.recommendreader_pager1)).setText(list.get(i*8+0).getTitle());
			// The tag is the absolute list index that onClick uses to find the record.
			mViewLists.get(i).findViewById(R.id.recommendreader_pager1).setTag(i*8+0);
			mViewLists.get(i).findViewById(R.id.recommendreader_pager1).setOnClickListener(this);
			if (list.size() <= i*8+1) break;
			//第2个
			((TextView)mViewLists.get(i).findViewById(R.id.recommendreader_pager2)).setText(list.get(i*8+1).getTitle());
			mViewLists.get(i).findViewById(R.id.recommendreader_pager2).setTag(i*8+1);
			mViewLists.get(i).findViewById(R.id.recommendreader_pager2).setOnClickListener(this);
			if (list.size() <= i*8+2) break;
			//第3个
			((TextView)mViewLists.get(i).findViewById(R.id.recommendreader_pager3)).setText(list.get(i*8+2).getTitle());
			mViewLists.get(i).findViewById(R.id.recommendreader_pager3).setTag(i*8+2);
			mViewLists.get(i).findViewById(R.id.recommendreader_pager3).setOnClickListener(this);
			if (list.size() <= i*8+3) break;
			//第4个
			((TextView)mViewLists.get(i).findViewById(R.id.recommendreader_pager4)).setText(list.get(i*8+3).getTitle());
			mViewLists.get(i).findViewById(R.id.recommendreader_pager4).setTag(i*8+3);
			mViewLists.get(i).findViewById(R.id.recommendreader_pager4).setOnClickListener(this);
			if (list.size() <= i*8+4) break;
			//第5个
			((TextView)mViewLists.get(i).findViewById(R.id.recommendreader_pager5)).setText(list.get(i*8+4).getTitle());
			mViewLists.get(i).findViewById(R.id.recommendreader_pager5).setTag(i*8+4);
			mViewLists.get(i).findViewById(R.id.recommendreader_pager5).setOnClickListener(this);
			if (list.size() <= i*8+5) break;
			//第6个
			((TextView)mViewLists.get(i).findViewById(R.id.recommendreader_pager6)).setText(list.get(i*8+5).getTitle());
			mViewLists.get(i).findViewById(R.id.recommendreader_pager6).setTag(i*8+5);
			mViewLists.get(i).findViewById(R.id.recommendreader_pager6).setOnClickListener(this);
			if (list.size() <= i*8+6) break;
			//第7个
			((TextView)mViewLists.get(i).findViewById(R.id.recommendreader_pager7)).setText(list.get(i*8+6).getTitle());
			mViewLists.get(i).findViewById(R.id.recommendreader_pager7).setTag(i*8+6);
			mViewLists.get(i).findViewById(R.id.recommendreader_pager7).setOnClickListener(this);
			if (list.size() <= i*8+7) break;
			//第8个
			((TextView)mViewLists.get(i).findViewById(R.id.recommendreader_pager8)).setText(list.get(i*8+7).getTitle());
			mViewLists.get(i).findViewById(R.id.recommendreader_pager8).setTag(i*8+7);
			mViewLists.get(i).findViewById(R.id.recommendreader_pager8).setOnClickListener(this);
		}
	}
	
	
	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("个人中心-聚合阅读");
		StatService.onPageStart(this,"个人中心-聚合阅读");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人中心-聚合阅读");
		StatService.onPageEnd(this,"个人中心-聚合阅读");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
	
	/**
	 * 修改点点样式 切换显示模式 
	 */
	private void changePoint(int pagerIndex){
		for (int i = 0; i < mPointImages.length; i++) {
			if (i==pagerIndex) {
				// The selected page's dot gets location_off and every other dot gets location_on.
				mPointImages[i].setImageResource(R.drawable.location_off);
			}else {
				mPointImages[i].setImageResource(R.drawable.location_on);
			}
		}
	}

    /**
     * ViewPager适配器
     */
	class MyPagerAdapter extends PagerAdapter
	{
		@Override
		public int getCount() {
			// Fixed at three no matter how many records arrive, matching the three inflated
			// templates.
			return 3;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the stored view itself, so an identity check matches a view
			// to its page.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mViewLists.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mViewLists.get(position));
			return mViewLists.get(position);
		}
		
	}


	@Override
	public void onClick(View v) {
		// Only rows filled by buildPageView carry this listener, so mReaderModel and the tag are
		// both set whenever this runs.
		ArrayList<ReaderModel> list= mReaderModel.getData();
		ReaderModel model=list.get((Integer)v.getTag());
		// A notice_type of "1" opens the news article with its own title. A value of "0" opens the
		// rich push detail with a fixed title and an extra marking the caller. Any other value
		// does nothing.
		if (model.getNotice_type().equals("1")) {
			Intent intent=new Intent(PersonalRecommendReadActivity.this,NewsContentActivity.class);
			intent.putExtra("newsId", model.getNewsid());
			intent.putExtra("newsTitle",model.getTitle());
			overridePendingTransition(R.anim.rotate_in, R.anim.rotate_out);
			startActivity(intent);
		}else if(model.getNotice_type().equals("0")){
			Intent intent = new Intent(PersonalRecommendReadActivity.this, RichPushDetailActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.putExtra("newsId", model.getNewsid());
			intent.putExtra("newsTitle","富媒体消息");
			intent.putExtra("fromset", "fromset");
			overridePendingTransition(R.anim.rotate_in, R.anim.rotate_out);
			startActivity(intent);
		}
		
	}
}
