/*
 * Shows the paged list of traffic violations for one vehicle and lets the user filter it by
 * payment state, open a violation, or follow an advertisement. onCreate wires the views and reads
 * the intent, then starts a LoadBindData task and a separate ad request. In the background,
 * LoadBindData works out the plate and frame number. When mType is 0 it first looks the vehicle up
 * by code or record, and it caches the vehicle in TopTagCache before fetching one page of
 * violations. The listeners and the task share startIndex, mType, mSearchType, mNeedDialog and
 * totalPageSize. Pull-to-refresh and the filter reset paging to page 1, scrolling to the end moves
 * to the next page, and onPostExecute clears or appends rows to match.
 */
package net.ralrivia.wxqd.activity.violation.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseAdWeb;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.subway.util.AbstractActivity;
import net.ralrivia.wxqd.activity.subway.util.AppUtils;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.DialogHelper;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshBaseView;
import net.ralrivia.wxqd.activity.util.widget.pulltorefresh.PullToRefreshListView;
import net.ralrivia.wxqd.activity.violation.adapter.NewSearchResult4MotVehAdapter;
import net.ralrivia.wxqd.activity.violation.cache.TopTagCache;
import net.ralrivia.wxqd.activity.violation.entity.DriverViolateParams;
import net.ralrivia.wxqd.activity.violation.entity.DriverViolateParamsPost;
import net.ralrivia.wxqd.activity.violation.entity.MainTopTagImpl;
import net.ralrivia.wxqd.activity.violation.entity.MotorAdvModel;
import net.ralrivia.wxqd.activity.violation.entity.MotorAndDrivingLicenceAccept;
import net.ralrivia.wxqd.activity.violation.entity.MotorAndDrivingLicenceInfo;
import net.ralrivia.wxqd.activity.violation.entity.MotorAndDrivingLicenceSummary;
import net.ralrivia.wxqd.activity.violation.entity.VLByCodeRecordAccept;
import net.ralrivia.wxqd.activity.violation.entity.VLByCodeRecordResult;
import net.ralrivia.wxqd.activity.violation.util.RestService;

public class NewSearchResult4MotVehActivity extends AbstractActivity implements View.OnClickListener{
	
	private  Context context;
	private ListView mListView;
	private PullToRefreshListView motVehPullToRefreshListView;
	private  List<Map<String, String>> listitem ;//ListView的数据源
	NewSearchResult4MotVehAdapter adapter ;//ListView的listitem适配器
	private ImageView noData;
	private ImageView mAd,mCloseAd;
	private RelativeLayout mAdvs;
	private MotorAdvModel resString;
	private boolean isRefreshFoot;
	private boolean mNeedDialog = true;
	private View mFootView;
	/**
	 * Holds the total record count from the summary, not a page count; the scroll listener
	 * compares it with startIndex*pageSize to decide whether another page exists.
	 */
	private int totalPageSize = 0;
	/**
	 * One-based page number; page n asks the service for records (n-1)*pageSize+1 through
	 * n*pageSize.
	 */
	private int startIndex = 1;
	private MainTopTagImpl mImpl = null;
	public static final String BUNDLE_KEY_MAINTOPTAG = "NewSearchResult4MotVehActivity.type_tag";
	private int pageSize = 20;
	private int mType = 1;// 0时先按编码或号牌查询车辆信息，其余直接使用号牌和车架号
	private String mCode;
	private String mCarName,mCarImage,mCarJia,mCarNum;
	private int mSearchType = 2;//2是全部 1是已交款 0是未交款
	private TextView mTitle;
	private static final String[] TYPEARRAYS = { "全部" , "已交款" ,"未交款"} ;
	private TopTagCache mTopTagCache;
	LoadBindData loadBindData ;
	private int mUid;// 用戶ID
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result_list_for_motveh);
		context = this;
		
		findView();
		initView();
		initData();
		// Created before the first task starts because doInBackground reads and writes this cache.
		mTopTagCache = new TopTagCache(context);
		//进行网络的请求数据
		loadBindData = new LoadBindData();
		loadBindData.execute();
		//网络请求广告
		BaseTask task1 = new BaseTask(this) {
			@Override
			public String getData() throws Exception {	
				resString = 
						RestService.getAd("3", "3");
				return null;
			}
			@Override
			public void doSucess() {
				// Assumes getList() is non-null whenever resString is; the image loads only when
				// the ad has a non-empty image URL.
				if (resString != null&&(!TextUtils.isEmpty(resString.getList().getImage()))) {
					MyApplication.getApp().displayImage(this.mContext, 
							mAd,
							resString.getList().getImage(), R.drawable.main_default4);

				}else{
					DialogHelper.showToast(context,
							" null ");
        			
				}
			}
			@Override
			public void doFail() {
			}

			@Override
			public void onStateError(String mStrMsg) {
			}
		};
		task1.execute();
	}	
	private void initData(){
		mCode = this.getIntent().getStringExtra("code");
		mCarName = this.getIntent().getStringExtra("carName");
		mCarImage = this.getIntent().getStringExtra("carimg");
		mCarJia = this.getIntent().getStringExtra("edtCarJia");
		mCarNum =this.getIntent().getStringExtra("edtCarNum");
		String typeStr = this.getIntent().getStringExtra(BUNDLE_KEY_MAINTOPTAG);
		if (!AppUtils.isBlank(typeStr)) {
			// A non-blank value that is not numeric makes Integer.valueOf throw
			// NumberFormatException.
			mType = Integer.valueOf(typeStr);
		}
	}
	private void findView(){
		// Inflated without a parent, because it is only ever attached as the list footer.
		mFootView = LayoutInflater.from(this).inflate(R.layout.news_comment_more_layout, null);
		Button btnBack=(Button )findViewById(R.id.btnBack);
		mAd = (ImageView)findViewById(R.id.motveh_adv);
		btnBack.setOnClickListener(this);
		Button btnDealWith=(Button )findViewById(R.id.btnDealWith);
		btnDealWith.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.title);
		mCloseAd = (ImageView) findViewById(R.id.motveh_adv_xx);
		mAdvs= (RelativeLayout) findViewById(R.id.motads);
		noData = (ImageView) findViewById(R.id.live_no_data_img);
		motVehPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_search);
		mListView = motVehPullToRefreshListView.getRefreshableView();
	    listitem = new ArrayList<Map<String, String>>();
	    //绑定listView的数据源和适配器
		adapter = new NewSearchResult4MotVehAdapter(context, listitem);
		adapter.setTag("2");
		// The guard keeps the footer from being added twice, and it is added before setAdapter,
		// which older Android versions require for footers.
		if (mListView.getFooterViewsCount() == 0) {
			mListView.addFooterView(mFootView);
        }
		mListView.setAdapter(adapter);
		//判断当前是否有网络 没有的话 显示无网络的背景图片
		if (!isNetworkAvailable()) {
			noData.setVisibility(View.VISIBLE);
			mAdvs.setVisibility(View.GONE);
		}
	}
	private void initView(){
		DriverViolateParams par  = new DriverViolateParams();
		// The id comes from a freshly built DriverViolateParams and is forwarded to the detail
		// screen as the uid extra.
		mUid = par.getUid();
		//关闭广告
		mCloseAd.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View view) {
				mAdvs.setVisibility(View.GONE);
			}
		});
		//点击ListView的每一个item项
	    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {	
	            	if (listitem != null) {
	            		// Positions at or beyond listitem's size, such as the footer row, are
	            		// ignored.
	            		if (position < listitem.size()) {
	            			if (listitem.get(position) != null) {
	            				String type = listitem.get(position).get("TYPE");
	            				final String jdsbh = listitem.get(position).get("jdsbh");
	        					//点击到的是 机动车违法
	            				if (type.equals("1")) {
	            	            	Intent intent = new Intent(context,NewViolationImageActivity.class);
	            	            	intent.putExtra("type",1);
	            	            	intent.putExtra("xh", listitem.get(position).get("jdsbh")+"");
	            	            	intent.putExtra("fxjgmc", listitem.get(position).get("fxjgmc")+"");
	            	            	intent.putExtra("wfsj", listitem.get(position).get("wfsj")+"");
	            	            	intent.putExtra("wfxw", listitem.get(position).get("wfxw")+"");
	            	            	intent.putExtra("wfdz", listitem.get(position).get("wfdz")+"");
	            	            	intent.putExtra("jdsbh", jdsbh);
	            	            	intent.putExtra("uid", mUid);
	            	            	context.startActivity(intent);
	            				}
	            			}
	            		}
	            	}
	            }
	     });
	      //下拉刷新Listview 
	     motVehPullToRefreshListView.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener(){
			@Override
			public void onRefresh() {
				// A pull is ignored while the first or a scroll load is still running, so two first-page
				// results are never merged.
				if(AsyncTaskUtil.isAsyncTaskFinished(loadBindData)){
					startIndex = 1;
					// Setting mType to 1 sends every later load down the direct branch, which uses
					// mCarNum and mCarJia and skips the code lookup.
					mType = 1;
					loadBindData();
				}
			}
	    });
	      
	    mListView.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view,int scrollState) {	
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){	
					// isRefreshFoot is set by onScroll below and is true only while the last item
					// is visible.
					if(isRefreshFoot && AsyncTaskUtil.isAsyncTaskFinished(loadBindData)){
						//判断是否有更多
						if((startIndex*pageSize)<=totalPageSize){
							startIndex++;
							adapter.notifyDataSetChanged();
							loadBindData();
						}else{
			                mListView.removeFooterView(mFootView); // 设置Foot隐藏.
						}
						
                	}
				 }
			}
				
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}
             }
        });
	      //筛选
	      LinearLayout middlelayout = (LinearLayout) findViewById(R.id.middle_linearlayout);
	      middlelayout.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					// Item 0 maps to mSearchType 2, item 1 to 1 and item 2 to 0, which is the
					// order of TYPEARRAYS.
					builder.setTitle("筛选").setItems(TYPEARRAYS,new DialogInterface.OnClickListener() {					
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 全部对应2 已交款对应1 未交款对应0
							if (which == 0) {
								mSearchType = 2;
							}else if(which == 1){
								mSearchType = 1;
							}else{
								mSearchType = 0;
							}
							mTitle.setText(TYPEARRAYS[which]);
							startIndex = 1;
							mType = 1;
							// Turning mNeedDialog back on makes the filtered first page show the
							// progress dialog again.
							mNeedDialog = true;
							// This task is held only in a local variable, so the loadBindData
							// field that the refresh and scroll guards check still points to the
							// previous task.
							LoadBindData load = new LoadBindData();
							load.execute();
						}
					});
					Dialog listDialog = builder.create();
					listDialog.show();
				}
			});
	      
	   
	    
	    //进入到广告页面
	    mAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ads of type "2" open their URL through a system chooser; any other type opens
				// the URL in BaseAdWeb, and a toast is shown when there is no URL.
				if(resString != null && resString.getList().getType().equals("2")){
					Intent it = new Intent(Intent.ACTION_VIEW);
	                String url = resString.getList().getUrl();
	                it.setData(Uri.parse(url));
	                it = Intent.createChooser(it, null);
	                startActivity(it);
	            }else{
					Intent intent = new Intent(NewSearchResult4MotVehActivity.this,BaseAdWeb.class); 
					if(resString!=null && resString.getList().getUrl()!=null){
						intent.putExtra("URL", resString.getList().getUrl());
						startActivity(intent);
					}else{						
						 DialogHelper.showToast(NewSearchResult4MotVehActivity.this,
	       	            		"链接错误请稍后重试");	
					}
				}
			}
		});
	}
	//此方法负责进行网络数据请求
	private void loadBindData(){
		// The field is replaced so that the refresh and scroll guards check the newest task.
		loadBindData = new LoadBindData();
		loadBindData.execute();
	}

	/**
	 * 异步查询
	 * 
	 */
	public class LoadBindData extends AsyncTask<String, String, String> {
		private Dialog dialog;
		MotorAndDrivingLicenceAccept data = null;
			@Override
			protected void onPreExecute() {
				// The dialog appears only while mNeedDialog is true, which covers the first load
				// and loads after a filter change; pull-to-refresh loads and later pages stay
				// silent.
				if(mNeedDialog){
					dialog = ProgressDialog.show(context,"", "正在加载，请稍候...");
					dialog.setCancelable(false);
					dialog.show();
				}
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(String... params) {
				if (isNetworkAvailable()) {
					// Example: startIndex 3 with pageSize 20 gives StartNumber 41 and EndNumber
					// 60.
					int StartNumber = (startIndex-1)*pageSize+1;
					int EndNumber = (startIndex)*pageSize;
					
					// mImpl is created once and then reused, so both branches below can set fields
					// on it.
					if (mImpl == null) {
						mImpl = new MainTopTagImpl();
					}
					
					String CLSBDH;
					String HPHM;
					if (mType == 0) {
						VLByCodeRecordAccept vlByCode;
						if(!TextUtils.isEmpty(mCode)){
							vlByCode =  RestService.getVLByCode(context,
							 mCode);
						}else{
							vlByCode =  RestService.getVLByRecord(context,
									 mCarNum,mCarJia);
						}
						if (vlByCode != null&&vlByCode.getResult()!=null&&vlByCode.getResult().size()!=0) {
							// Only the first result is used.
							VLByCodeRecordResult result  = (VLByCodeRecordResult) vlByCode.getResult().get(0);
							mImpl.setHPHM(result.getHPHM());
							// Keeps the last seven characters of the frame number, so the value
							// must be at least seven characters long or substring throws.
							String subs = result.getCLSBDH().substring(
									result.getCLSBDH().length() - 7,
									result.getCLSBDH().length());
							mImpl.setCLSBDH(subs);
							mImpl.setTYPE("2");
							mImpl.setImageUrl(mCarImage);
							mImpl.setCLPP1(mCarName);
							// The vehicle is inserted into the cache only when isCLSBDH returns 0
							// for this frame suffix.
							if (mTopTagCache.isCLSBDH(subs) == 0) {
								mTopTagCache.insterData(mImpl);
							}
						}else{
							// Returning here leaves data null, so onPostExecute shows the message
							// that matches mSearchType.
							return null;
						}
						CLSBDH = mImpl.getCLSBDH();
						HPHM = mImpl.getHPHM();
					}else{
						HPHM = mCarNum;
						CLSBDH = mCarJia;
						mImpl.setHPHM(HPHM);
						mImpl.setCLSBDH(CLSBDH);
						mImpl.setTYPE("2");
						mImpl.setImageUrl(mCarImage);
						mImpl.setCLPP1(mCarName);
						if (mTopTagCache.isCLSBDH(CLSBDH) == 0) {
							mTopTagCache.insterData(mImpl);
						}
					}
					// The response goes into the data field, which onPostExecute reads on the UI
					// thread; when there is no network this line is skipped and data stays null.
					data = RestService.searchDriverViolateByHPHM(context,  CLSBDH,  HPHM , mSearchType, StartNumber, EndNumber,Constant.userId,Constant.deviceId);
				
				}	
			
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// dialog exists only when mNeedDialog was true in onPreExecute, so the dialog itself is
			// checked here.
			if (dialog != null) {
				// Once the first dialog has been dismissed, mNeedDialog is cleared, so later loads
				// run without a dialog until the filter turns it on again.
				mNeedDialog = false;
				dialog.dismiss();
			}
			// Only page 1 clears the rows; later pages are appended after the existing rows.
			if (startIndex == 1) {
				listitem.clear();
			}
			motVehPullToRefreshListView.onRefreshComplete();//下拉刷新
			int position=listitem.size();
			if(position!=0){
				position=position-1;
				// If the last row is a status placeholder, identified by one of these texts in its
				// jdsbh field, it is removed before new rows are added.
				if(listitem.get(position).get("jdsbh").equals("更多") ||
						listitem.get(position).get("jdsbh").equals("以上就是所有数据")||
						listitem.get(position).get("jdsbh").equals("正在加载……") || 
						listitem.get(position).get("jdsbh").equals("数据加载中，请稍后...")){
				    listitem.remove(position);
				    adapter.notifyDataSetChanged();
				}
			}else{
				// An empty list on page 1 also drops the loading footer.
				if (startIndex == 1) {
					//删除最后一行“加载...”
					mListView.removeFooterView(mFootView);
				}
			}
			
			if (null != data) {
				// A non-blank errormsg takes priority over the result. "暂无数据！" is shown as is, and
				// any other error shows the invalid-input message.
				if (!AppUtils.isBlank(data.getErrormsg())) {
					if (data.getErrormsg().equals("暂无数据！")) {
						Toast.makeText(context, "暂无数据！", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(context, "输入信息有误！", Toast.LENGTH_LONG).show();
					}
				} else {				
		            // showTitle updates totalPageSize, and the scroll listener's next-page check
		            // depends on it.
		            MotorAndDrivingLicenceSummary summary = data.getResult().getSummary();
					if(summary!=null){
						showTitle(summary);
					}
					List<MotorAndDrivingLicenceInfo> lists = data.getResult().getInfo();
					if (lists != null && lists.size() > 0) {
						bindData(lists);
					}
				}
			} else {
				// With no response, the message follows the filter. Only the "all" filter (2) also
				// removes the footer.
				if (mSearchType == 0) {
					Toast.makeText(context, "没有未交款数据", Toast.LENGTH_LONG).show();
				}else if(mSearchType == 2){
					Toast.makeText(context, "请求数据失败", Toast.LENGTH_LONG).show();
	                mListView.removeFooterView(mFootView); // 设置Foot隐藏.
				}else{
					Toast.makeText(context, "没有交款数据", Toast.LENGTH_LONG).show();
				}
			}
			// Resets both counters to zero when no rows remain, so totals from an earlier result
			// are not left on screen.
			if (listitem==null  || listitem.size()==0) {
				TextView txtMoney = (TextView) findViewById(R.id.txt_money);
				TextView txtCount = (TextView) findViewById(R.id.txt_count);
				txtMoney.setText("累计:" + 0 + "元");
				txtCount.setText("累计:" + 0 + "次");
			}
			adapter.notifyDataSetChanged();
		}
	}
	private void showTitle(MotorAndDrivingLicenceSummary summary){
		// The total record count becomes the limit that paging checks against.
		totalPageSize = summary.getCount();
		TextView txtMoney = (TextView) findViewById(R.id.txt_money);
		txtMoney.setText("累计:" + summary.getMoney() + "元");
		TextView txtCount = (TextView) findViewById(R.id.txt_count);
		txtCount.setText("累计:" + summary.getCount() + "次");
	}
	/**
	 * Converts each record into a string map keyed by the names that the adapter and the item
	 * click handler read, and appends it to listitem.
	 */
	private void bindData(List<MotorAndDrivingLicenceInfo> lists) {
		for (int i = 0; i < lists.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("jdsbh", lists.get(i).getJDSBH());
			map.put("fxjgmc", lists.get(i).getFXJGMC());
			map.put("wfsj", lists.get(i).getWFSJ());
			map.put("wfxw", lists.get(i).getWFXW());
			map.put("wfdz", lists.get(i).getWFDZ());
			map.put("fkje", lists.get(i).getFKJE());
			map.put("image", lists.get(i).getImage());
			// Concatenating with "" turns any value into text, including null.
			map.put("jkbj", lists.get(i).getJKBJ()+"");
			// Every row is marked "1", which the click handler treats as a motor-vehicle
			// violation.
			map.put("TYPE", "1");
			listitem.add(map);
		}
	}
	/**
	 * 根据Intent中的查询类型组装违法查询的请求参数
	 */
	private DriverViolateParamsPost paramsPost(int pageSize,
			int pageIndex) {
			DriverViolateParams params = null;
			String carNum =this.getIntent().getStringExtra("edtCarNum");
			String carJia =this.getIntent().getStringExtra("edtCarJia");
			String zxbh = this.getIntent().getStringExtra("zxbh");
			String type1 = this.getIntent().getStringExtra("TYPE");
			// A missing or non-numeric TYPE extra makes parseInt throw NumberFormatException.
			int type = Integer.parseInt(type1);
				DriverViolateParamsPost paramsPost = new DriverViolateParamsPost();
				paramsPost.setAction("searchDriverViolate");
				paramsPost.setModule("violate");
				// Type 2 queries by zxbh. Types 3, 11 and 6 query by plate and frame number. Any
				// other type leaves params null.
				if(type==2){
					// 准备Post参数.
					params = new DriverViolateParams(
							2, pageSize,
							pageIndex, zxbh, Constant.userId, Constant.deviceId, Constant.source);
				}else if(type ==3 || type == 11 || type == 6){
					params = new DriverViolateParams(
							3,
							pageSize, pageIndex, null, null, carNum, carJia,
							Constant.userId, Constant.deviceId, Constant.source);
				}
				paramsPost.setParams(params);
			
			return paramsPost;
	}
	@Override
	public void onClick(View v) {
		// Back closes the screen; the deal-with button opens NewDealWithAddressActivity.
		switch(v.getId()){
		   case R.id.btnBack: 
			       
			       this.finish();
		            break;
		   case R.id.btnDealWith: 
			       Intent intent=new Intent(this,NewDealWithAddressActivity.class);
			       startActivity(intent);
		            break;
		}
	}
	@Override
	protected void onResume() {  
		// The Umeng analytics session is reported on resume and on pause.
		MobclickAgent.onResume(this);     
		super.onResume();  
	}  
	@Override  
	public void onPause() {  
		super.onPause();  
		MobclickAgent.onPause(this);  
	}  
}
