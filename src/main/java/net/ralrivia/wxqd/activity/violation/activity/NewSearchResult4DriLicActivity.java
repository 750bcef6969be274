/*
 * Shows one driver's traffic-violation records as a paged, filterable list, with running totals
 * and an ad banner. onCreate reads the licence identifiers from the intent, builds the views and
 * starts AsynLoadData. A separate BaseTask fetches the ad in parallel. AsynLoadData resolves the
 * licence through a code or record lookup when mType is 0. It then requests one page of violations
 * and merges it into listitem, the list the adapter shows. Pull-to-refresh, the filter dialog and
 * scrolling to the bottom change the shared startIndex, mType and mSearchType before each call to
 * loadData.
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
import android.os.Handler;
import android.os.Message;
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
import net.ralrivia.wxqd.activity.violation.adapter.NewSearchResult4DriLicAdapter;
import net.ralrivia.wxqd.activity.violation.cache.TopTagCache;
import net.ralrivia.wxqd.activity.violation.entity.DLByRecordCodeAccept;
import net.ralrivia.wxqd.activity.violation.entity.DLByRecordCodeResult;
import net.ralrivia.wxqd.activity.violation.entity.DriverViolateParams;
import net.ralrivia.wxqd.activity.violation.entity.DriverViolateParamsPost;
import net.ralrivia.wxqd.activity.violation.entity.MainTopTagImpl;
import net.ralrivia.wxqd.activity.violation.entity.MotorAdvModel;
import net.ralrivia.wxqd.activity.violation.entity.MotorAndDrivingLicenceAccept;
import net.ralrivia.wxqd.activity.violation.entity.MotorAndDrivingLicenceInfo;
import net.ralrivia.wxqd.activity.violation.entity.MotorAndDrivingLicenceSummary;
import net.ralrivia.wxqd.activity.violation.util.RestService;

public class NewSearchResult4DriLicActivity extends AbstractActivity implements
		View.OnClickListener, NewSearchResult4DriLicAdapter.butOnclickListener {
	private Context context;
	/**
	 * Compared only with totalPageSize in initView to decide whether the "more" footer stays
	 * attached.
	 */
	private int endIndex = 8;
	/**
	 * Holds the record count from the last summary, not a page count; the scroll listener compares
	 * startIndex * pageSize against it.
	 */
	private int totalPageSize = 0;
	private View mFootView;
	private boolean isRefreshFoot;
	/**
	 * One-based page number; AsynLoadData turns it into a StartNumber and EndNumber row window.
	 */
	private int startIndex = 1;
	private ListView mListView;
	private NewSearchResult4DriLicAdapter adapter;
	/**
	 * The same list instance is handed to the adapter, so changes made here appear after
	 * notifyDataSetChanged.
	 */
	private List<Map<String, String>> listitem;
	private AsynLoadData loadData;
	private String mDabhStr;
	private String mJszbhStr;
	private PullToRefreshListView motVehPullToRefreshListView;
	private ImageView mAd;
	public static final String BUNDLE_TAG = "NewSearchResult4DriLicActivity.TAG";
	/**
	 * Starts true so the first load and each filter change show a blocking progress dialog;
	 * onPostExecute clears it, so refreshes and paging load silently.
	 */
	private boolean mNeedDialog = true;
	private ImageView noData;
	private MainTopTagImpl mImpl = new MainTopTagImpl();
	private TopTagCache mTopTagCache;
	private int pageSize = 20;// 每页查询的长度
	private static final String[] TYPEARRAYS = { "全部", "已交款", "未交款" };
	/**
	 * 0 makes AsynLoadData first resolve the licence by code or record; any other value reuses
	 * mJszbhStr and mDabhStr as they are.
	 */
	private int mType;
	private TextView mTitle;
	/**
	 * Server filter value: 2 for the first TYPEARRAYS entry, 1 for the second, 0 for the third,
	 * set in the filter dialog.
	 */
	private int mSearchType = 2;
	private String mCode;
	private ImageView mCloseAd;
	private RelativeLayout mAdvs;
	/**
	 * Filled on the BaseTask worker in getData and read by doSucess and the ad click listener.
	 */
	private MotorAdvModel resString;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result_list_for_drilic);
		context = NewSearchResult4DriLicActivity.this;
		mCode = getIntent().getStringExtra("code");
		mJszbhStr = getIntent().getStringExtra("jszbh");
		mDabhStr = getIntent().getStringExtra("dabh");
		// When present, this extra must be numeric or Integer.valueOf throws; when absent, mType
		// keeps its default of 0.
		String typeStr = getIntent().getStringExtra(BUNDLE_TAG);
		if (!AppUtils.isBlank(typeStr)) {
			mType = Integer.valueOf(typeStr);
		}
		mTopTagCache = new TopTagCache(context);
		findView();
		initView();
		loadData();
		// 加载网络广告
		BaseTask task = new BaseTask(this) {

			@Override
			public String getData() throws Exception {
				resString = RestService.getAd("3", "3");
				return null;
			}

			@Override
			public void doSucess() {
				// Only an ad with a non-empty image URL is shown, with main_default4 as the
				// placeholder image.
				if (resString != null
						&& !TextUtils.isEmpty(resString.getList().getImage())) {
					MyApplication.getApp().displayImage(mContext, mAd,
							resString.getList().getImage(),
							R.drawable.main_default4);
				} else {
					DialogHelper.showToast(context, " null ");
				}

			}

			@Override
			public void doFail() {

			}

			@Override
			public void onStateError(String desc) {

			}
		};
		task.execute();
	}

	private void findView() {
		// Inflated with a null parent so it can be attached as a list footer instead of being
		// added to the layout.
		mFootView = LayoutInflater.from(this).inflate(
				R.layout.news_comment_more_layout, null);
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		Button btnDealWith = (Button) findViewById(R.id.btnDealWith);
		btnDealWith.setOnClickListener(this);
		motVehPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_search);
		mAd = (ImageView) findViewById(R.id.motveh_adv2);
		noData = (ImageView) findViewById(R.id.live_no_data_img);
		mListView = motVehPullToRefreshListView.getRefreshableView();
		listitem = new ArrayList<Map<String, String>>();
		adapter = new NewSearchResult4DriLicAdapter(context, listitem, handler);
		mTitle = (TextView) findViewById(R.id.title);
		mCloseAd = (ImageView) findViewById(R.id.motveh_adv_xx);
		mAdvs = (RelativeLayout) findViewById(R.id.motads);
		adapter.setTag("2");
		// The footer is added before setAdapter; the count check stops a second copy from being
		// added when the method runs again.
		if (mListView.getFooterViewsCount() == 0) {
			mListView.addFooterView(mFootView);
		}
		mListView.setAdapter(adapter);
		// Without a network the empty-state image replaces the ad area, though loadData still runs
		// and ends with the failure toast.
		if (!isNetworkAvailable()) {
			noData.setVisibility(View.VISIBLE);
			mAdvs.setVisibility(View.GONE);
		}
	}

	/**
	 * Passed to the adapter; a message with what == 1 redraws the list on the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void initView() {
		// This runs in onCreate before any load finishes, so totalPageSize is still 0, which is
		// below 8, and the footer is removed here.
		if (totalPageSize < endIndex) {
			mListView.removeFooterView(mFootView);
		} else {
			mListView.addFooterView(mFootView);
		}

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				String type = (String) listitem.get(position).get("TYPE");
				String s = (String) listitem.get(position).get("jdsbh");
				if (type.equals("1")) {

				}

			}

		});
		mCloseAd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mAdvs.setVisibility(View.GONE);
			}
		});
		motVehPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBaseView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A refresh is ignored while a load is still running; otherwise it
						// restarts at page 1 with mType 1, reusing the licence numbers the first
						// lookup stored.
						if (AsyncTaskUtil.isAsyncTaskFinished(loadData)) {
							startIndex = 1;
							mType = 1;
							NewSearchResult4DriLicAdapter.tempView = null;
							loadData();
						}
					}
				});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Acts when scrolling settles or flings, and only if onScroll last saw the final
				// row and no load is running.
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					if (isRefreshFoot == true && AsyncTaskUtil.isAsyncTaskFinished(loadData)) {
						// Example: with 45 records and pageSize 20, page 2 passes (40 <= 45) and
						// loads page 3; on page 3, 60 > 45, so the footer is removed.
						if (startIndex * pageSize <= totalPageSize) {
							startIndex++;
							adapter.notifyDataSetChanged();
							loadData();
						} else {
							mListView.removeFooterView(mFootView);
						}
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Marks that the last row is visible; onScrollStateChanged reads this flag to
				// decide whether to fetch the next page.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					isRefreshFoot = true;
				} else {
					isRefreshFoot = false;
				}
			}
		});
		LinearLayout middlelayout = (LinearLayout) findViewById(R.id.middle_linearlayout);
		middlelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context)
						.setTitle("筛选")
						.setItems(TYPEARRAYS,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Converts the dialog position to the server filter value,
										// then reloads from page 1 with the progress dialog.
										if (which == 0) {
											mSearchType = 2;
										} else if (which == 1) {
											mSearchType = 1;
										} else {
											mSearchType = 0;
										}
										mTitle.setText(TYPEARRAYS[which]);
										startIndex = 1;
										mType = 1;
										mNeedDialog = true;
										NewSearchResult4DriLicAdapter.tempView = null;
										loadData();
									}
								}).create().show();
			}
		});

		mAd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type "2" ads open their URL through the system chooser; any other type opens
				// BaseAdWeb in the app, or shows a toast when there is no URL.
				if (resString != null && resString.getList().getType().equals("2")) {
					Intent it = new Intent(Intent.ACTION_VIEW);
					String str = resString.getList().getUrl();
					it.setData(Uri.parse(str));
					it = Intent.createChooser(it, null);
					startActivity(it);
				} else {
					Intent intent = new Intent(
							NewSearchResult4DriLicActivity.this, BaseAdWeb.class);
					if (resString == null || resString.getList().getUrl()==null)
						DialogHelper.showToast(
								NewSearchResult4DriLicActivity.this, "链接错误请稍后重试");
					else {
						intent.putExtra("URL", resString.getList().getUrl());
						startActivity(intent);
					}
				}

			}
		});

	}

	/**
	 * Each call replaces loadData, which the refresh and scroll listeners check to avoid starting
	 * overlapping tasks.
	 */
	private void loadData() {
		loadData = new AsynLoadData();
		loadData.execute();
	}

	public class AsynLoadData extends AsyncTask<String, String, String> {

		private Dialog dialog;
		/**
		 * Stays null if there is no network or the licence lookup finds nothing; onPostExecute
		 * treats null as a failed request.
		 */
		MotorAndDrivingLicenceAccept data = null;

		@Override
		protected void onPreExecute() {
			if (mNeedDialog) {
				dialog = ProgressDialog.show(context, "", "正在加载，请稍候...");
				dialog.setCancelable(false);
				dialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			if (isNetworkAvailable() == true) {
				// Example: startIndex 3 and pageSize 20 give rows 41 to 60, both ends inclusive.
				int StartNumber = (startIndex - 1) * pageSize + 1;
				int EndNumber = startIndex * pageSize;
				String JSZH, DABH;
				if (mType == 0) {
					DLByRecordCodeAccept dlByCode;
					if (!TextUtils.isEmpty(mCode)) {
						dlByCode = RestService.getDLByCode(context, mCode);
					} else {
						dlByCode = RestService.getDLByRecord(context,
								mJszbhStr, mDabhStr);
					}

					// The first lookup result fills mImpl, which is stored in TopTagCache only
					// when isJSZH reports 0 for that ID number.
					if (dlByCode != null && dlByCode.getResult() != null
							&& dlByCode.getResult().size() != 0) {
						DLByRecordCodeResult result = dlByCode.getResult()
								.get(0);
						mImpl.setJSZH(result.getSFZMHM());
						mImpl.setDABH(result.getDABH());
						mImpl.setXM(result.getXM());
						mImpl.setZJCX(result.getZJCX());
						mImpl.setYXQZ(result.getYXQZ());
						mImpl.setTYPE("1");
						if (mTopTagCache.isJSZH(result.getSFZMHM()) == 0) {
							mTopTagCache.insterData(mImpl);
						}
						JSZH = mImpl.getJSZH();
						DABH = mImpl.getDABH();
						// Saving the resolved numbers lets later loads with mType 1 skip the
						// lookup.
						mJszbhStr = JSZH;
						mDabhStr = DABH;
					} else {
						return null;
					}
				} else {
					JSZH = mJszbhStr;
					DABH = mDabhStr;
				}
				data = RestService.searchDriverViolateByDJ(context, JSZH, DABH,
						mSearchType, StartNumber, EndNumber, Constant.userId,
						Constant.deviceId);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (dialog != null) {
				mNeedDialog = false;
				dialog.dismiss();
			}
			motVehPullToRefreshListView.onRefreshComplete();
			// Page 1 replaces the list; later pages append to it.
			if (startIndex == 1) {
				listitem.clear();
			}
			int position = listitem.size();
			if (position != 0) {
				position = position - 1;
				// Removes a trailing placeholder row, recognised by one of three fixed jdsbh
				// texts, before real rows are appended.
				if (listitem.get(position).get("jdsbh").equals("更多")
						|| listitem.get(position).get("jdsbh")
								.equals("以上就是所有数据")
						|| listitem.get(position).get("jdsbh")
								.equals("正在加载……")) {
					listitem.remove(position);
					adapter.setTag("2");
					adapter.notifyDataSetChanged();
				}
			}
			if (data != null) {
				// A blank error message means success; a summary updates the totals and
				// totalPageSize, and rows are appended only when the page is non-empty.
				if (AppUtils.isBlank(data.getErrormsg())) {
					MotorAndDrivingLicenceSummary summary = data.getResult()
							.getSummary();
					if (summary != null) {
						showTitle(summary);
					}
					List<MotorAndDrivingLicenceInfo> lists = data.getResult()
							.getInfo();
					if (lists != null && lists.size() > 0) {
						bindData(lists);
					}
				} else if (data.getErrormsg().equals("暂无数据！")) {
					// The duration argument 1 equals Toast.LENGTH_LONG.
					Toast.makeText(context, "暂无数据！", 1).show();
				} else {
					Toast.makeText(context, "输入信息有误！", 1).show();
				}
			} else {
				Toast.makeText(context, "请求数据失败", 1).show();
			}
			// Resets the three total labels when nothing is listed, so stale totals from an
			// earlier filter are not left on screen.
			if (listitem == null || listitem.size() == 0) {
				((TextView) findViewById(R.id.txt_money)).setText("累计:0元");
				((TextView) findViewById(R.id.txt_count)).setText("累计:0次");
				((TextView) findViewById(R.id.txt_point)).setText("累计扣分:0分");
			}
			adapter.setTag("2");
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds a searchDriverViolate request from the intent extras. The TYPE extra must parse as an
	 * int. Types 1, 12 and 5 search by record and licence number, and type 4 searches by zxbh. Any
	 * other type leaves params null.
	 */
	private DriverViolateParamsPost paramsPost(int pageSize, int pageIndex) {
		DriverViolateParams params = null;
		String jszbhStr = this.getIntent().getStringExtra("jszbh");
		String dabhStr = this.getIntent().getStringExtra("dabh");
		String zxbh = getIntent().getStringExtra("zxbh");
		String type1 = getIntent().getStringExtra("TYPE");
		int type = Integer.parseInt(type1);
		DriverViolateParamsPost paramsPost = new DriverViolateParamsPost();
		paramsPost.setAction("searchDriverViolate");
		paramsPost.setModule("violate");
		if (type == 1 || type == 12 || type == 5) {
			params = new DriverViolateParams(1, pageSize, pageIndex, dabhStr,
					jszbhStr, null, null, Constant.userId, Constant.deviceId,
					Constant.source);
		} else if (type == 4) {
			params = new DriverViolateParams(4, pageSize, pageIndex, zxbh,
					Constant.userId, Constant.deviceId, Constant.source);
		}
		paramsPost.setParams(params);
		return paramsPost;
	}

	/**
	 * Also stores the record count in totalPageSize, which controls whether the scroll listener
	 * requests further pages.
	 */
	private void showTitle(MotorAndDrivingLicenceSummary summary) {
		totalPageSize = summary.getCount();
		TextView moneyTextView = (TextView) findViewById(R.id.txt_money);
		moneyTextView.setText("累计:" + summary.getMoney() + "元");
		TextView countTextView = (TextView) findViewById(R.id.txt_count);
		countTextView.setText("累计:" + summary.getCount() + "次");
		TextView pointTextView = (TextView) findViewById(R.id.txt_point);
		pointTextView.setText("累计扣分:" + summary.getPoint() + "分");
	}

	/**
	 * Flattens each record into a map keyed by lower-case field names. TYPE "1" is the value the
	 * item-click listener checks for.
	 */
	private void bindData(List<MotorAndDrivingLicenceInfo> lists) {
		for (int i = 0; i < lists.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("hphm", lists.get(i).getHPHM());
			map.put("wfsj", lists.get(i).getWFSJ());
			map.put("wfdz", lists.get(i).getWFDZ());
			map.put("wfjfs", lists.get(i).getWFJFS());
			map.put("fkje", lists.get(i).getFKJE());
			map.put("image", lists.get(i).getImage());
			map.put("jdsbh", lists.get(i).getJDSBH());
			map.put("fxjgmc", lists.get(i).getFXJGMC());
			map.put("cfzl", lists.get(i).getCFZL());
			map.put("wfxw", lists.get(i).getWFXW());
			map.put("jkbj", lists.get(i).getJKBJ());
			map.put("TYPE", "1");
			listitem.add(map);
		}
	}

	@Override
	public void openItem(int postion, View view) {
		adapter.refresh(postion, view);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnDealWith:
			intent = new Intent(this, NewDealWithAddressActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		// tempView is a static field on the adapter class, so it outlives this activity; it is
		// cleared here, and on refresh, filter and finish, before the list redraws.
		NewSearchResult4DriLicAdapter.tempView = null;
		adapter.notifyDataSetChanged();
		// MobclickAgent.onResume is paired with MobclickAgent.onPause in onPause, so analytics can
		// time the stay on this screen.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void finish() {
		NewSearchResult4DriLicAdapter.tempView = null;
		super.finish();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
