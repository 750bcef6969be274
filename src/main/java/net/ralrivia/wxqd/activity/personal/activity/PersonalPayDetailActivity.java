/*
 * Shows the deposit records fetched through RestService as a swipeable set of KLineView pages,
 * with nine record slots on each page. onCreate sets the layout, and initLayout starts a BaseTask
 * whose getData stores the response in mDepositRecordModle. doSucess then calls buildViews only
 * when that response and its data are non-null. buildViews splits the list into nine-slot arrays,
 * inflates one page view per array into mViewLists, and only then attaches MyPagerAdapter, which
 * serves those views by position. Analytics page tracking brackets the visible lifetime of the
 * screen in onResume and onPause.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.personal.http.RestService;
import net.ralrivia.wxqd.activity.personal.model.DepositRecordModle;
import net.ralrivia.wxqd.activity.personal.model.DepositRecordModle.DepositRecordListModle;
import net.ralrivia.wxqd.activity.personal.wiget.KLineView;

/** 
 * @ClassName: PersonalPayDetailActivity 
 * @Description: 充值明细页面
 *
 */
public class PersonalPayDetailActivity extends BaseActivity {
	/**ViewPager*/
	private ViewPager mKlinePager;
	/**Adapter*/
	private MyPagerAdapter mAdapter;
	/**充值明细数据*/
	private BaseDataModel<DepositRecordModle> mDepositRecordModle;
	/**KlineView 分页容器*/
	private ArrayList<View> mViewLists=new ArrayList<View>();
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("充值明细");
		setInitLayout(R.layout.personal_paydetail);
		initLayout();
	}
	
	/**
	 * 初始化界面
	 */
	private void initLayout(){
		
		mKlinePager = (ViewPager)findViewById(R.id.kline_page);  
		BaseTask task = new BaseTask("获取充值明细，请稍后...",PersonalPayDetailActivity.this) {
			@Override
			public void onStateError(String resString) {
			}

			@Override
			public String getData() throws Exception {
				// The result goes into the field rather than the return value, and doSucess reads
				// it from there.
				mDepositRecordModle = RestService.getDepositRecord();
				return null;
			}

			@Override
			public void doSucess() {
				// Guards buildViews, which dereferences getData().getList(); on a null response
				// the pager is never given an adapter.
				if (mDepositRecordModle!=null&&mDepositRecordModle.getData()!=null) {
					buildViews();
				}
			}
			
			@Override
			public void doFail() {
			}
			
		};
		task.execute();
	}
	
	/**
	 * 构建充值明细分页快照
	 */
	private void buildViews(){
		ArrayList<DepositRecordListModle> depositRecordListModles= mDepositRecordModle.getData().getList();
		ArrayList<DepositRecordListModle[]> pageModels=new ArrayList<DepositRecordListModle[]>();
		// Each page array has nine slots, and any slot left unfilled stays null and is handed to
		// KLineView as it is.
		int pageSize=(depositRecordListModles.size()/9+1);
		// With nine or fewer records there is one page, filled from slot 0, so a list of 4 records
		// fills slots 0 to 3.
		if (depositRecordListModles.size()<=9) {
			DepositRecordListModle[] pageModel=new DepositRecordListModle[9];
			for (int i = 0; i < depositRecordListModles.size(); i++) {
				pageModel[i]=depositRecordListModles.get(i);
			}
			pageModels.add(pageModel);
		}else{
			for (int i = 0; i < pageSize; i++) {
				DepositRecordListModle[] pageModel=new DepositRecordListModle[9];
				if (i==0) {
					// The first page takes the remainder, right-aligned so that each later page is
					// full. For 20 records pageSize is 3 and the remainder is 2: slots 7 and 8 get
					// records 0 and 1, page 1 gets records 2 to 10 (1*9+j-7), and page 2 gets
					// records 11 to 19.
					for (int j = 0; j < depositRecordListModles.size()%9; j++) {
						pageModel[9-depositRecordListModles.size()%9+j]=depositRecordListModles.get(j);
					}
				}else{
					for (int j = 0; j < 9; j++) {
						pageModel[j]=depositRecordListModles.get(i*9+j-(9-depositRecordListModles.size()%9));
					}
				}
				pageModels.add(pageModel);
			}
		}
		for (int i = 0; i < pageModels.size(); i++) {
			View v= LayoutInflater.from(PersonalPayDetailActivity.this).inflate(R.layout.personal_kline, null);
			KLineView kLineView=(KLineView)v.findViewById(R.id.personal_kline);
			kLineView.setLineData(pageModels.get(i));
			mViewLists.add(v);
		}
		mAdapter=new MyPagerAdapter();
		mKlinePager.setAdapter(mAdapter);
		// Opens on the last page, the one that holds the end of the list.
		mKlinePager.setCurrentItem(pageSize-1);
	}
	
	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("个人中心-充值明细");
		StatService.onPageStart(this,"个人中心-充值明细");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人中心-充值明细");
		StatService.onPageEnd(this,"个人中心-充值明细");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
	
	
	/**
	 * @ClassName: MyPagerAdapter 
	 * @Description: 充值明细分页适配器
	 *
	 */
	class MyPagerAdapter extends PagerAdapter
	{
		@Override
		public int getCount() {
			return mViewLists.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so an identity check is enough to
			// match a view to its page.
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

}
