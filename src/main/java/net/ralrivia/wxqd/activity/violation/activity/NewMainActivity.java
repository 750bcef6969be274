/*
 * Shows two swipeable flows: the top one shows cached cars and driving licenses, the bottom one
 * shows adverts. onCreate builds the tag cache and views and starts AsyncLoadData, which fetches
 * adverts and driver-document titles, caches the titles in DriverdefaultCache and binds the
 * adverts. Each onResume runs loadTopData, which prepares TopTagCache and fetches a record model
 * with a BaseTask. It then inserts the cars and licenses into the cache and rebinds the top flow
 * from everything the cache holds. The indicators of both flows report their positions into one
 * shared count field.
 */
package net.ralrivia.wxqd.activity.violation.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.subway.util.AbstractActivity;
import net.ralrivia.wxqd.activity.subway.vote.CirclFlow;
import net.ralrivia.wxqd.activity.subway.vote.ViewFlow;
import net.ralrivia.wxqd.activity.violation.adapter.NewBottomViewAdapter;
import net.ralrivia.wxqd.activity.violation.adapter.NewTopDataAdapter;
import net.ralrivia.wxqd.activity.violation.cache.DriverdefaultCache;
import net.ralrivia.wxqd.activity.violation.cache.TopTagCache;
import net.ralrivia.wxqd.activity.violation.entity.AdvAllList;
import net.ralrivia.wxqd.activity.violation.entity.DriverNecessaryTitle;
import net.ralrivia.wxqd.activity.violation.entity.MainTopTagImpl;
import net.ralrivia.wxqd.activity.violation.entity.RecodModel;
import net.ralrivia.wxqd.activity.violation.util.RestService;

public class NewMainActivity extends AbstractActivity implements
		View.OnClickListener {

	private Button back, btnDriverNecc, btnMore, btnRefresh;

	public ViewFlow bottomViewFlow;
	// ViewFlow 当前滑动到的位置
	private int count = 0;
	/**
	 * Only read in bindBottomData: the value 1 keeps the bottom flow at count, and any other value
	 * starts it at 0.
	 */
	private int TAG = -1;
	public CirclFlow bottomCircl;

	private Context context;

	/**
	 * Filled by the background step of loadTopData and read in its doSucess.
	 */
	private BaseDataModel<RecodModel> mRecodModel;

	TopTagCache topTagCache;

	public ViewFlow topViewFlow;

	public CirclFlow topCircl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ui_new_main_layout);
		context = this;
		topTagCache = new TopTagCache(context);
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);

		btnDriverNecc = (Button) findViewById(R.id.btndrivernecc);
		btnDriverNecc.setOnClickListener(this);

		btnMore = (Button) findViewById(R.id.btnMore);
		btnMore.setOnClickListener(this);

		bottomViewFlow = (ViewFlow) findViewById(R.id.bottom_viewflow);
		bottomCircl = (CirclFlow) findViewById(R.id.bottom_circlFlow);
		bottomViewFlow.setFlowIndicator(bottomCircl);
		bottomCircl
				.setInterpolatedTimeListener(new CirclFlow.InterpolatedTimeListener() {

					@Override
					public void interpolatedTime(int interpolatedTime) {
						// Both indicators write this same field, so count holds the position last
						// reported by either flow.
						count = interpolatedTime;
					}
				});

		topViewFlow = (ViewFlow) findViewById(R.id.top_viewflow);
		topCircl = (CirclFlow) findViewById(R.id.top_circlFlow);
		topViewFlow.setFlowIndicator(topCircl);
		topCircl.setInterpolatedTimeListener(new CirclFlow.InterpolatedTimeListener() {

			@Override
			public void interpolatedTime(int interpolatedTime) {
				count = interpolatedTime;
			}
		});

		// 加载数据
		loadData();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
		// The top cards are rebuilt on every resume, after the Umeng resume call.
		loadTopData();
	}

	/**
	 * 加载头部数据
	 */
	private void loadTopData() {
		topTagCache.delContonData();
		// When the cache reports no data and no TYPE 0 entry, a TYPE 0 entry is stored before any
		// fetched records are added.
		if (topTagCache.isCache() == 0 && topTagCache.getType_0() == 0) {
			MainTopTagImpl mti = new MainTopTagImpl();
			mti.setTYPE("0");
			topTagCache.insterData(mti);
		}
		BaseTask task = new BaseTask(NewMainActivity.this) {

			@Override
			public void onStateError(String resString) {

			}

			@Override
			public String getData() throws Exception {
				// Runs in BaseTask's background step; the result is kept in mRecodModel for
				// doSucess.
				mRecodModel = RestService.getrecord();

				return null;
			}

			@Override
			public void doSucess() {

				if (mRecodModel != null && mRecodModel.getData() != null) {

					if (mRecodModel
							.getData().getCar() != null && mRecodModel
									.getData().getCar().size() > 0) {
						MainTopTagImpl mti;
						// Each car becomes a TYPE 2 entry with plate, frame number and icon, plus
						// brand and model joined by a hyphen, so brand A and model B give A-B.
						for (RecodModel.CarModel vehicle : mRecodModel.getData().getCar()) {
							mti = new MainTopTagImpl();
							mti.setHPHM(vehicle.getChepaihao());
							mti.setCLSBDH(vehicle.getChejiahao());
							mti.setTYPE("2");
							mti.setImageUrl(vehicle.getIcon());
							mti.setCLPP1(vehicle.getPinpai()
									+ "-" + vehicle.getXinghao());
							topTagCache.insterData(mti);
						}

					}
					
					if (mRecodModel.getData()
							.getLicense() != null && mRecodModel.getData()
									.getLicense().size() > 0) {
						// TYPE 为 1 表示驾驶证，为 2 表示车辆
						MainTopTagImpl mtii;
						// Each license becomes a TYPE 1 entry carrying its number, file number,
						// name, zjcx and effective date.
						for (RecodModel.LicenseModel license : mRecodModel.getData()
								.getLicense()) {
							mtii = new MainTopTagImpl();
							mtii.setJSZH(license.getLicence());
							mtii.setDABH(license.getFile_number());
							mtii.setXM(license.getRealname());
							mtii.setZJCX(license.getZjcx());
							mtii.setYXQZ(license
									.getEffective_date());
							mtii.setTYPE("1");
							topTagCache.insterData(mtii);
						}

					}
				}

				// The adapter is built from everything queryAll returns, not just this fetch;
				// nothing is bound when the cache is empty, and the indicator count matches the
				// list size.
				List<MainTopTagImpl> list = topTagCache.queryAll();
				if (list.size() > 0) {
					NewTopDataAdapter adapter = new NewTopDataAdapter(context,
							list);
					topViewFlow.setAdapter(adapter, 0, context);

					topCircl.setCount(list.size());

				}
			}

			@Override
			public void doFail() {

			}
		};
		task.execute();

	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		AsyncLoadData adv = new AsyncLoadData();
		adv.execute();
	}

	/**
	 * 处理驾驶证所需资料数据
	 * @param list
	 */
	private void chuliDriverNecessaryData(
			List<DriverNecessaryTitle> list) {
		// A null or empty list leaves the stored titles untouched. Otherwise, when isCache reports
		// stored rows, delContonData runs before insterSkin; with an empty cache the list is
		// inserted directly.
		if (list != null) {
			if (list.size() > 0) {
				DriverdefaultCache dc = new DriverdefaultCache(context);
				if (dc.isCache() > 0) {
					// 如果本地有数据。就先删除，再操作
					dc.delContonData();
					dc.insterSkin(list);
				} else {
					dc.insterSkin(list);
				}

			}
		}

	}

	private void bindBottomData(List<AdvAllList> lists) {

		NewBottomViewAdapter adapter = new NewBottomViewAdapter(context, lists);
		// With TAG equal to 1 the bottom flow reopens at the shared count position; otherwise it
		// starts at page 0.
		if (TAG == 1) {

			bottomViewFlow.setAdapter(adapter, count, context);
		} else {
			bottomViewFlow.setAdapter(adapter, 0, context);
		}

		// The indicator gets one position per advert.
		bottomCircl.setCount(lists.size());
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btndrivernecc: {
			Intent intent = new Intent(context,
					NewDriverNecessaryActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.btnMore: {
			Intent intent = new Intent(context, TrafficViolationsMoreActivity.class);
			startActivity(intent);
			break;
		}
		default:

			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	/**
	 * 加载数据
	 */
	private class AsyncLoadData extends
			AsyncTask<String, String, String> {
		private Dialog dialog;
		private List<AdvAllList> lists = null;
		List<DriverNecessaryTitle> list =  null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Without a network it calls setNetWork and opens no dialog, but the background
			// requests still run; onPostExecute dismisses a dialog only if one was opened.
			if (!isNetworkAvailable()) {
				setNetWork();
			} else {
				dialog = ProgressDialog.show(context, "", "正在加载，请稍候...");
				dialog.setCancelable(false);
				dialog.show();
			}
		}

		@Override
		protected String doInBackground(String... params) {

			// Both requests run one after the other on the background thread; the post step checks
			// each result for null.
			lists = RestService.getAdvInfo4Get();
			list = RestService
					.getDriverDefaultTitles4get();

			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			if (dialog != null)
				dialog.dismiss();
			// 处理驾驶证所需资料数据
			chuliDriverNecessaryData(list);
			if (lists != null) {
				if (lists.size() > 0) {
					bindBottomData(lists);
				}

			}else{
				Toast.makeText(context, "请求失败请重新刷新!!!", Toast.LENGTH_SHORT).show();
				
			}

			super.onPostExecute(result);
		}

	}

}
