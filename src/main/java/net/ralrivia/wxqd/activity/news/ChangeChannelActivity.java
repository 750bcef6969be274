/*
 * Lets the user reorder news channels in a drag grid, starting from the "channels" intent extra.
 * Leaving the screen, by the title back button or the back key, goes through finishActivity. For
 * the life-circle variant it saves the adapter's order as JSON in shared preferences. Otherwise it
 * rewrites the tag-1 rows of ChannelCache. It then starts NewsTabActivity. Page views are reported
 * to both Umeng and Baidu analytics.
 */
package net.ralrivia.wxqd.activity.news;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.news.adapter.DragAdapter;
import net.ralrivia.wxqd.activity.news.model.ChannelImpl;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.StaticMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 新闻频道切换页
 * 
 */

public class ChangeChannelActivity extends BaseActivity {
	
	private List<ChannelImpl> list = new ArrayList<ChannelImpl>();
	private DragGridView mDragGridView;
	private ImageView mToumin;
	private DragAdapter adapter;
	private ChannelCache cache = null;
	private boolean isLifeCircle =false;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This flag decides whether the order is saved to shared preferences or to the channel
		// database.
		isLifeCircle =getIntent().getBooleanExtra("isLifeCircle", false);
		this.setInitSecondLayout(R.layout.news_change_channel_layout);
		this.setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeChannelActivity.this.finishActivity();
			}
		});
		this.setTitle("编辑栏目");
		cache = new ChannelCache(ChangeChannelActivity.this);
		// This is an unchecked cast of the serializable extra. The list is handed to DragAdapter
		// below and reordered in onChange.
		list = (List<ChannelImpl>) getIntent().getSerializableExtra("channels");
		mDragGridView = (DragGridView) findViewById(R.id.pagedragdropgridview);
		mToumin = (ImageView) findViewById(R.id.toumin);

		mToumin.setAlpha(200);
		adapter = new DragAdapter(ChangeChannelActivity.this, list);
		mDragGridView.setAdapter(adapter);
		this.setIsNeedNotNetPic(true);
		mDragGridView.setOnChangeListener(new DragGridView.OnChanageListener() {
			@Override
			public void onChange(int from, int to) {
				// Moves the item at from to to by adjacent swaps, shifting the items in between.
				// For [A,B,C,D] with from 0 and to 2, the swaps give [B,A,C,D] and then [B,C,A,D].
				ChannelImpl temp = list.get(from);
				if (from < to) {
					for (int i = from; i < to; i++) {
						Collections.swap(list, i, i + 1);
					}
				} else if (from > to) {
					for (int i = from; i > to; i--) {
						Collections.swap(list, i, i - 1);
					}
				}
				list.set(to, temp);
				adapter.setItemHide(to);
			}
		});
	}

	private void finishActivity() {
		Intent intent = new Intent();
		List<ChannelImpl> list01 = new ArrayList<ChannelImpl>();

		// The saved order comes from the adapter's list. An empty list saves nothing and only
		// closes the screen.
		list01.addAll(adapter.getLists());
		if (list01.size() > 0) {
			if (isLifeCircle) {
				SharedPreferences share =StaticMethod.getSharedPreferences(this);
				// Stored shape: {"errorCode":0,"data":[{"channel_id":...,"channel_name":...}]}. A
				// JSONException is only printed, and the isLifeCircle extra is still set.
				JSONObject jsonObject=new JSONObject();
				try {
					jsonObject.put("errorCode", 0);
					JSONArray array=new JSONArray();
					for(ChannelImpl channelImpl :list01){
						JSONObject jsonObject2=new JSONObject();
						jsonObject2.put("channel_id", channelImpl.getChannelId());
						jsonObject2.put("channel_name", channelImpl.getTitle());
						array.put(jsonObject2);
					}
					jsonObject.put("data", array);
					String jsonString=jsonObject.toString();
					share.edit().putString("LIFE_CHANNEL_LIST", jsonString).commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				intent.putExtra("isLifeCircle", true);
			}else{
				// Existing tag-1 rows are deleted before the new order is inserted. insterSkin
				// writes tag "1", so the new rows replace them rather than being added alongside.
				cache.delContonData();
				cache.insterSkin(list01);
			}
			 Constant.killApp01();
			// The tab screen is started again with the intent, carrying isLifeCircle when set.
			intent.setClass(this, NewsTabActivity.class);
			startActivity(intent);
		}
		finish();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("新闻频道切换页");
		StatService.onPageStart(this, "新闻频道切换页");
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("新闻频道切换页");
		StatService.onPageEnd(this, "新闻频道切换页");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same save path as the title back button. Returning true consumes
		// the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finishActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
