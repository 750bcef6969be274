/*
 * Lists live channels by type, with two header tabs switching between type "1" (left, loaded at
 * start) and type "0" (right). changeChannel empties the shared list, runs a BaseTask whose
 * getData fetches that type's channels into mBaseModel, and refills the list in doSucess. Tapping
 * a row reports a statistics click and opens NewLiveDetailActivity with the chosen channel and the
 * adapter's current type.
 */
package net.ralrivia.wxqd.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridavik.gamecenter.utils.StatisticsUtils;

import java.io.Serializable;
import java.util.ArrayList;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.util.DialogHelper;

/**
 * Lists live channels of one type, switched by the two header tabs. The list instance is shared
 * with the adapter, so it is cleared and refilled in place, never replaced.
 */
public class NewLivesActivity extends BaseActivity {
    public static final int SUCCESS = 0; // 正确
    public static final int NETWORK_FAILED = 1; // 网络错误
    public static final int DATA_ERROR = 2; // 数据错误


    /**
     * Written by each task's getData and read in its doSucess; every changeChannel call overwrites
     * it.
     */
    private BaseDataModel<ArrayList<LiveChannelModel>> mBaseModel;

    private LiveMainAdapter mAdapter;

    private ListView mListView;

    private TextView mLeftText;
    private TextView mRightText;

    private ArrayList<LiveChannelModel> mLiveChannelList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setInitLayout(R.layout.live);

	initView();

    }

    private void initView() {
	mLeftText = (TextView) findViewById(R.id.live_vedio_btn);
	mRightText = (TextView) findViewById(R.id.live_redio_btn);
	mListView = (ListView) findViewById(R.id.live_hot_list);

	mLeftText.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// Swaps the tab backgrounds and text colors so the selected tab is highlighted, then loads
		// type "1". The right tab loads type "0".
		mLeftText.setBackgroundResource(R.drawable.live_title_right_bg1);
		mLeftText.setTextColor(getResources().getColor(R.color.white));
		mRightText.setBackgroundResource(R.drawable.live_title_left_bg1);
		mRightText.setTextColor(getResources().getColor(R.color.cursor));
		changeChannel("1");
	    }
	});

	mRightText.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		mLeftText.setBackgroundResource(R.drawable.live_title_right_bg2);
		mLeftText.setTextColor(getResources().getColor(R.color.cursor));
		mRightText.setBackgroundResource(R.drawable.live_title_left_bg2);
		mRightText.setTextColor(getResources().getColor(R.color.white));
		changeChannel("0");
	    }
	});

	mLiveChannelList = new ArrayList<LiveChannelModel>();
	mAdapter = new LiveMainAdapter(mLiveChannelList, this);
	mListView.setAdapter(mAdapter);

	mListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

	    @Override
	    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The statistics call receives this activity, the constant 3, the tapped channel's id and
		// an empty string. The position indexes mLiveChannelList directly, the same list the
		// adapter shows.
		StatisticsUtils.getInstance().liveClick(NewLivesActivity.this, 3, mLiveChannelList.get(position).getChannelId(),"");
		Intent intent = new Intent(NewLivesActivity.this, NewLiveDetailActivity.class);
		// The extra keys are literal strings that include a class name. The detail activity must
		// read exactly these strings.
		intent.putExtra("LiveDetailActivity.BUNDLE_KEY", (Serializable) mLiveChannelList.get(position));
		// This is the type of the channels currently shown. It can differ from the tab last tapped
		// while that tab's request is loading or after it returned no data.
		intent.putExtra("LiveDetailActivity.BUNDLE_TYPE_KEY", mAdapter.getType());
		startActivity(intent);

	    }
	});

	// Loads type "1" at start, as tapping the left tab would, but without touching the tab
	// colours.
	changeChannel("1");
    }


    private void changeChannel(final String type) {
	// Cleared before the request, so a failed or empty result leaves an empty list. doSucess calls
	// notifyDataSetChanged on every path so the view matches.
	mLiveChannelList.clear();
	mAdapter.notifyDataSetChanged();

	BaseTask task = new BaseTask("频道获取中，请稍后...", this) {

	    @Override
	    public String getData() throws Exception {
		// The result goes into the field for doSucess to read; the returned null is not used.
		mBaseModel = LiveRestService.getLiveChannel(type);
		return null;
	    }

	    @Override
	    public void doSucess() {
		if (mBaseModel != null) {
		    // Assumes errorCode is present. "0" is success; any other code shows the server's
		    // errorMsg as a toast and leaves the list empty.
		    if (mBaseModel.getErrorCode().equals("0")) {
			if (mBaseModel.getData() != null && mBaseModel.getData().size() > 0) {
			    mLiveChannelList.addAll(mBaseModel.getData());
			    // The adapter's type is updated only when data arrives, so getType() reflects the
			    // tab whose channels are currently shown.
			    mAdapter.setType(type);
			} else {
			    // Success with null or empty data shows a toast and leaves the list empty; the
			    // adapter type stays as it was.
			    DialogHelper.showToast(mContext, "暂无信息");
			}
		    } else {
			DialogHelper.showToast(mContext, mBaseModel.getErrorMsg());
		    }
		} else {
		    // No answer object at all: a toast, and the list stays empty.
		    DialogHelper.showToast(mContext, "暂无频道");
		}
		mAdapter.notifyDataSetChanged();
	    }

	    // Failures and state errors do nothing beyond what BaseTask does, so the list stays empty
	    // without a message.
	    @Override
	    public void doFail() {

	    }

	    @Override
	    public void onStateError(String resString) {
	    }

	};

	task.execute();
    }

}
