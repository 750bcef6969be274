/*
 * Shows the recent-activities list: on create it inflates the layout, binds an adapter to mList
 * and starts a CommetTask that fetches the action list. The task's getData stores the response in
 * the shared mModelList field. doSucess then copies its entries into mList and refreshes the
 * adapter, or shows the no-activity image. Tapping an item whose type is 1 to 5 opens
 * TicketAnnouncementActivity with that item's id and type. reLoadDate repeats the fetch once the
 * previous task has finished.
 */
package net.ralrivia.wxqd.activity.movieticket.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.MovieBaseActivity;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.movieticket.adapter.TicketActivityAdapter;
import net.ralrivia.wxqd.activity.movieticket.http.MovieRestService;
import net.ralrivia.wxqd.activity.movieticket.model.ActionModel;
import net.ralrivia.wxqd.activity.movieticket.model.ActionModelList;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.DialogHelper;

/**
 * 近期活动
 */
public class TicketActivityActivity extends MovieBaseActivity {
	/**
	 * Response of the last fetch, written by CommetTask.getData and read by doSucess.
	 */
	private ActionModelList mModelList;
	private Context mContext;
	/**
	 * Instance handed to the adapter at construction; later fills go through clear and addAll on
	 * this same instance.
	 */
	private ArrayList<ActionModel> mList;
	private ListView mListview;
	private TicketActivityAdapter adapter;
	private ImageView movie_no_activity;
	/**
	 * Last started fetch; reLoadDate checks it so a new fetch starts only after it finishes.
	 */
	private CommetTask task = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		initConponent();
	}

	/**
	 * 初始化展示组件
	 */
	private void initConponent() {
		findView();
		initBody();
	}

	private void findView() {
		setInitLayout(R.layout.movie_activity_main);
		mListview = (ListView) findViewById(R.id.movie_lv_main);
		movie_no_activity = (ImageView) findViewById(R.id.movie_no_activity);
		mList = new ArrayList<ActionModel>();
		adapter=new TicketActivityAdapter(this,mList);
		setTitle("近期活动");
	}

	private void initBody() {
		mListview.setSelector(new ColorDrawable(0)); // 设置listview选择为透明
		mListview.setAdapter(adapter);
		// 请求数据;
		getMovieActivityTask();
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// An item with an empty or null type cannot be routed, so the user gets a toast
				// instead of navigation.
				if(TextUtils.isEmpty(mList.get(position).getType())){
					DialogHelper.showToast(mContext, "活动类型不明确,请联系客服。");
				}else{
					// Types 1 through 5 all open the same announcement screen, which receives the
					// type to tell them apart; any other number is ignored.
					switch (Integer.parseInt(mList.get(position).getType())) {
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:{
						Intent intentDetail = new Intent(
								TicketActivityActivity.this,
								TicketAnnouncementActivity.class);
						intentDetail.putExtra(
								"TicketAnnouncementActivity.Aid", mList
										.get(position).getAId());
						intentDetail.putExtra("TicketAnnouncementActivity.TYPE", mList.get(position).getType());
						startActivity(intentDetail);
					}
						break;
					default:
						break;
					}
					
					}
				}
		});
	}

	private void getMovieActivityTask() {
		if (!checkNetworkAvailable()) {
			// The list is emptied before each fetch because doSucess appends with addAll; without
			// this a reload would duplicate every entry.
			if (mList == null) {
				mList = new ArrayList<ActionModel>();
			} else {
				mList.clear();
			}
			task = new TicketActivityActivity.CommetTask(mContext, "数据加载中，请稍后");
			task.execute();

		}
	}

	@Override
	protected void onResume() {
	    MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void reLoadDate() {
		super.reLoadDate();
		// Skipping the reload while a task is still running keeps two fetches from appending to
		// mList.
		if (AsyncTaskUtil.isAsyncTaskFinished(task)){
			getMovieActivityTask();
			}
	}
	/**
	 * 获取近期活动列表
	 */
	private class CommetTask extends BaseTask {

		public CommetTask(Context context) {
			super(context);
		}

		public CommetTask(Context context, String loadingCotext) {
			super(loadingCotext, context);
		}

		@Override
		public String getData() throws Exception {
			// The result goes into the outer field rather than the return value, which is always
			// null here.
			mModelList = MovieRestService.getActionList();
			return null;
		}

		@Override
		public void onStateError(String resString) {
		}

		@Override
		public void doSucess() {
			// Entries are added only when the response and its list exist and the error code is 0;
			// a successful but empty list adds nothing and does not show the no-activity image.
			if (mModelList != null && mModelList.getList()!= null && mModelList.getErrorCode()==0) {
				mList.addAll(mModelList.getList());
				adapter.notifyDataSetChanged();
			} else {
				movie_no_activity.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void doFail() {
			// Any failed fetch shows the no-activity image in place of the list.
			movie_no_activity.setVisibility(View.VISIBLE);
		}
	}
}
