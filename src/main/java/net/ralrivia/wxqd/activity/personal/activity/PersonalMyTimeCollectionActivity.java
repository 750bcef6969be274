/*
 * Lists the user's collection history. onCreate fetches it once through
 * CollectedNewsByTimeLineTask, whose getData stores the server's raw JSON string in jsonStr. The
 * task's doSucess then builds a PersonalTimeLineAdapter from that string and attaches it to the
 * list. The list is not reloaded on resume, and an error or failure leaves it without an adapter.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.personal.adapter.PersonalTimeLineAdapter;
import net.ralrivia.wxqd.activity.personal.http.RestService;
import net.ralrivia.wxqd.activity.personal.model.CollectedNewsModel;

public class PersonalMyTimeCollectionActivity extends BaseActivity {
	private ListView mTiemLineList;
	private Context mContext;
	// data
	private ArrayList<CollectedNewsModel> mCollected;
	private PersonalTimeLineAdapter mPersonalTimeLineAdapter;
	/**
	 * Starts empty and holds the unparsed response text; the adapter receives the string as is.
	 */
	private String jsonStr = "";
	// netData
	private CollectedNewsByTimeLineTask mCollectedNewsByTimeLineTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.personal_timeline_store_list);
		mContext = this;
		setTitle("历史记录");
		getmBackBtn().setBackgroundResource(R.drawable.titlebar_back);
		findView();
		initView();
		// The only load for this page; it is not repeated in onResume, so the list shows what the
		// server returned when the page was created.
		getCollectedNewsByTimeLine();
	}

	// data
	private void initView() {
		mCollected = new ArrayList<CollectedNewsModel>();
	}

	// view
	private void findView() {
		mTiemLineList = (ListView) findViewById(R.id.personal_timeline_list);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("个人中心-收藏历史记录");
		StatService.onPageStart(this, "个人中心-收藏历史记录");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人中心-收藏历史记录");
		StatService.onPageEnd(this, "个人中心-收藏历史记录");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	// netData
	private void getCollectedNewsByTimeLine() {
		mCollectedNewsByTimeLineTask = new CollectedNewsByTimeLineTask(mContext);
		mCollectedNewsByTimeLineTask.execute();
	}

	class CollectedNewsByTimeLineTask extends BaseTask {
		public CollectedNewsByTimeLineTask(Context context) {
			super(context);
		}

		@Override
		public String getData() throws Exception {
			jsonStr = RestService.getCollectedNewsByTimeLine();
			return null;
		}

		@Override
		public void onStateError(String resString) {
		}

		@Override
		public void doSucess() {
			// Each successful load builds a new adapter from the latest jsonStr instead of
			// updating an existing one.
			mPersonalTimeLineAdapter = new PersonalTimeLineAdapter(mContext,
					jsonStr);
			mTiemLineList.setAdapter(mPersonalTimeLineAdapter);
		}

		@Override
		public void doFail() {
		}
	}
}
