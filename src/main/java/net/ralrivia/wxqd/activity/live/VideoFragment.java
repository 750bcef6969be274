/*
 * Lists the live channels of type getType() in a ListView built in code. onCreateView creates the
 * list and an adapter over mList, then runs a BaseTask that fetches the channels and refills mList
 * in place. Tapping a row opens NewLiveDetailActivity with the same extras NewLivesActivity sends.
 * A subclass can override getType to list another type.
 */
package net.ralrivia.wxqd.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import net.ralrivia.wxqd.activity.common.model.BaseDataModel;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;

/**
 * Video tab of FragmentAdapter: the live TV channels (isTvVideo "1"); a row opens the channel
 * schedule as NewLivesActivity does.
 */
public class VideoFragment extends Fragment {

	/**
	 * Shared with the adapter, so it is cleared and refilled, never reassigned.
	 */
	private ArrayList<LiveChannelModel> mList = new ArrayList<LiveChannelModel>();
	private BaseDataModel<ArrayList<LiveChannelModel>> mBaseModel;
	private LiveMainAdapter mAdapter;

	/** The isTvVideo value of the channels this tab lists. */
	protected String getType() {
		return "1";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		mAdapter = new LiveMainAdapter(mList, getActivity());
		// Set before loading, so the adapter's type is fixed from the start rather than after data
		// arrives.
		mAdapter.setType(getType());
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), NewLiveDetailActivity.class);
				// LiveChannelModel is Serializable, so putExtra resolves to the Serializable
				// overload here.
				intent.putExtra("LiveDetailActivity.BUNDLE_KEY", mList.get(position));
				intent.putExtra("LiveDetailActivity.BUNDLE_TYPE_KEY", getType());
				startActivity(intent);
			}
		});
		// A new request starts every time the fragment's view is created.
		new BaseTask(getActivity()) {
			@Override
			public String getData() throws Exception {
				mBaseModel = LiveRestService.getLiveChannel(getType());
				return null;
			}

			@Override
			public void doSucess() {
				// Clearing happens only after an answer arrives. An error code or null data then
				// leaves the list empty with no message, while doFail keeps whatever rows were
				// shown.
				mList.clear();
				if (mBaseModel != null && "0".equals(mBaseModel.getErrorCode()) && mBaseModel.getData() != null) {
					mList.addAll(mBaseModel.getData());
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void doFail() {
			}

			@Override
			public void onStateError(String error) {
			}
		}.execute();
		return listView;
	}
}
