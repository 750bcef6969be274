/*
 * Lists the traffic entries that DBUtil's getAttentionTraffics returns, in a ListView that shows a
 * separate empty view when there are none. onCreateView inflates the layout, looks up the list and
 * then builds the adapter. refresh repeats that last step, so each refresh re-reads the database
 * and installs a new adapter rather than updating the old one.
 */
package com.ralrivia.wxqd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralrivia.wxqd.adapter.NewTrafficAttentionAdapter;
import com.ralrivia.wxqd.util.DBUtil;
import com.ralrivia.wxqd.view.swipelayout.SwipeItemMangerImpl;

import net.ralrivia.wxqd.activity.R;

public class NewTrafficAttentionFragment extends Fragment{
	
	private View mContentView;
	private ListView mLvDisplay;
	
	private NewTrafficAttentionAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mContentView = inflater.inflate(R.layout.fragment_newtraffic_attention,
				container, false);
		initViews();
		setListener();
		initContent();
		return mContentView;
	}
	
	private void initViews(){
		mLvDisplay = (ListView) mContentView.findViewById(R.id.newtraffic_lv_display);
	}
	
	private void setListener(){
		
	}
	
	private void initContent(){
		DBUtil dbUtil = DBUtil.getInstance(getActivity());
		mAdapter = new NewTrafficAttentionAdapter(getActivity(), dbUtil.getAttentionTraffics());
		mLvDisplay.setEmptyView( mContentView.findViewById(R.id.newtraffic_empty));
		mLvDisplay.setAdapter(mAdapter);
		// The mode belongs to the adapter, so it is set again here each time a new adapter
		// replaces the old one.
		mAdapter.setMode(SwipeItemMangerImpl.Mode.Single);
	}
	
	/**
	 * This only works after onCreateView, because mLvDisplay and mContentView are still null
	 * before it runs.
	 */
	public void refresh(){
		initContent();
	}

}
