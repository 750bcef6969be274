/*
 * Adapts one channel's list of programs into rows, styling each row and its button from the
 * program's iscur value ("1", "0" or "2") and from whether the row is marked in the isChecked map.
 * Tapping a row or its button copies that program's times and name into fields, then runs
 * getOldLiveurl. That request sends the address it gets either by broadcast (type "0") or to
 * PlayVideoUtil (other types). Tapping an already marked row pauses Player.mediaPlayer and
 * broadcasts "isplay" "no" instead. setapter or setapter2 build the marks, and getView builds an
 * all-false map when none exists.
 */
package net.ralrivia.wxqd.activity.live;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.disclosure.http.BaseTask;
import net.ralrivia.wxqd.activity.util.PlayVideoUtil;

import org.json.JSONObject;

import tool.Client;

public class LiveDetailAdapter extends BaseAdapter {	
	private ArrayList<LiveDetailModel.Programs> lists = null;
	private LayoutInflater inflater;
	private Context mContext;
	private boolean isStartPlaying = false;
	/**
	 * Keyed by row position. A null or empty map means no marking yet, and both getView and
	 * btClick treat that case specially.
	 */
	private Map<Integer, Boolean> isChecked = null;
	private LiveChannelModel mChannelModel;
	/**
	 * Compared against getDayTime() + getGameName() in initadapter2 to pick the rows to mark.
	 */
	private String nowtime;
	/**
	 * Stored as the tag of every row's button and layout on each bind.
	 */
	private String nowactivity;
	private String onlytag;
	/**
	 * etime and btime2 hold the end and begin times of the last tapped program and are read by the
	 * request in getOldLiveurl.
	 */
	private String etime;
	private String btime2;
	private String reponse2;
	private String daytime;
	private String gamename;
	private String adInfoUrl;
	/**
	 * "1" makes every tap fetch and play, and "0" hands the address to a broadcast. onClick calls
	 * type.equals, so this must be set before the first tap.
	 */
	private String type;
	/**
	 * Holds the holder from the most recent getView call, not one per row. btClick only compares
	 * view ids with it, and those ids are the same in every row because each row inflates the same
	 * layout.
	 */
	private ViewHolder holder ; 
	private String dtime = "";
	private Runnable playRunnable;
	private String nodeid = "0";

	private String playUrl;

	public LiveDetailAdapter(ArrayList<LiveDetailModel.Programs> list, LiveChannelModel mChannelModel,String dtime,
			Context context,
			String nodeid, Runnable playRunnable) {
		super();
		this.lists = list;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = context;
		this.mChannelModel=mChannelModel;
		this.dtime =dtime ;
		this.nodeid = nodeid;
		this.playRunnable= playRunnable;
	}
	
	/**
	 * Puts one false entry for each position 0..size-1, clearing every mark. An empty list leaves
	 * the map empty, which callers read as "no marking".
	 */
	private void initadapter() {
		isChecked = new HashMap<Integer, Boolean>();
		for (int i = 0; i < lists.size(); i++) {
			isChecked.put(i, false);
		}
	}
	/**
	 * Marks each position whose day time plus game name equals nowtime. For example, day "A" and
	 * name "B" give "AB", which matches only if nowtime is "AB". A null nowtime marks nothing, and
	 * rows sharing a key are all marked.
	 */
	private void initadapter2() {
		String tagnew = "";
		isChecked = new HashMap<Integer, Boolean>();
		for (int i = 0; i < lists.size(); i++) {
			 tagnew = lists.get(i).getDayTime()+lists.get(i).getGameName();
			 if(tagnew.equals(nowtime)){
			    isChecked.put(i, true);
			 } else {
			    isChecked.put(i, false);
			 }
		}
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public void setNowtime(String nowtime) {
		this.nowtime = nowtime;
	}

	public void setActivitycount(String nowactivity) {
		this.nowactivity = nowactivity;
	}

	/**
	 * Resets every row to unmarked, sized to the list held at the time of the call.
	 */
	public void setapter() {
		this.initadapter();
	}

	/**
	 * setNowtime should come first, otherwise no row can match.
	 */
	public void setapter2() {
		this.initadapter2();
	}
	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}
	
	public void setPlayStatus(boolean startPlaying){
		this.isStartPlaying=startPlaying;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.live_details_list_item, null);
			holder = new ViewHolder();
			holder.play = (Button) convertView.findViewById(R.id.live_detail_statue);
			holder.title = (TextView) convertView.findViewById(R.id.live_detail_name);
			holder.viewcolor = (TextView) convertView.findViewById(R.id.viewcolor);
			holder.time = (TextView) convertView.findViewById(R.id.live_detail_time);
			holder.live_layout = (LinearLayout) convertView.findViewById(R.id.livelayout);
			convertView.setTag(holder);
		}  
		LiveDetailModel.Programs model = (LiveDetailModel.Programs) getItem(position);
		holder.title.setText(model.getGameName());
		holder.time.setText(model.getBeginTime());
		// Each listener captures its own position, so a recycled view still reports the row it
		// currently shows.
		holder.play.setOnClickListener(new btClick(position));
		holder.play.setTag(nowactivity);
		
		holder.live_layout.setOnClickListener(new btClick(position));
		holder.live_layout.setTag(nowactivity);
		
		daytime = model.getDayTime();
		// Styling depends first on the mark and then on iscur. A marked "1" row shows "暂停播放" and
		// an unmarked one shows "直播中". "0" rows show an icon that differs with the mark, and "2"
		// rows hide the button and turn grey. Any other iscur keeps the recycled view's old
		// styling.
		if (isChecked!= null && isChecked.size() !=0) {
			// The map needs an entry for every position, so it has to be rebuilt after the list
			// changes size.
			if (isChecked.get(position)) {
				if (model.getIscur().equals("1")) {
					holder.title.setTextColor(mContext.getResources().getColor(R.color.cursor));
					holder.time.setTextColor(mContext.getResources().getColor(R.color.cursor));
					holder.play.setVisibility(View.VISIBLE);
					holder.play.setBackgroundResource(R.drawable.live_detail_text_bg);
					holder.play.setText("暂停播放");
					holder.viewcolor.setBackgroundColor(mContext.getResources().getColor(R.color.cursor));
				} else if (model.getIscur().equals("0")) {
					holder.title.setTextColor(mContext.getResources().getColor(R.color.black));
					holder.time.setTextColor(mContext.getResources().getColor(R.color.black));
					holder.play.setVisibility(View.VISIBLE);
					holder.play.setText("");
					holder.play.setBackgroundResource(R.drawable.live_vedio_pause);
					holder.viewcolor.setBackgroundColor(mContext.getResources().getColor(R.color.gray1_color));
				} else if (model.getIscur().equals("2")) {
					holder.title.setTextColor(mContext.getResources().getColor(R.color.gray1_color));
					holder.time.setTextColor(mContext.getResources().getColor(R.color.gray1_color));
					holder.play.setVisibility(View.GONE);
					holder.viewcolor.setBackgroundColor(mContext.getResources().getColor(R.color.gray1_color));
				}
			} else {
				if (model.getIscur().equals("1")) {
					holder.title.setTextColor(mContext.getResources().getColor(R.color.cursor));
					holder.time.setTextColor(mContext.getResources().getColor(R.color.cursor));
					holder.play.setVisibility(View.VISIBLE);
					holder.play.setBackgroundResource(R.drawable.live_detail_text_bg);
					holder.play.setText("直播中");
					holder.viewcolor.setBackgroundColor(mContext.getResources().getColor(R.color.cursor));
				} else if (model.getIscur().equals("0")) {
					holder.title.setTextColor(mContext.getResources().getColor(R.color.black));
					holder.time.setTextColor(mContext.getResources().getColor(R.color.black));
					holder.play.setVisibility(View.VISIBLE);
					holder.play.setText("");
					holder.play.setBackgroundResource(R.drawable.live_confier);
					holder.viewcolor.setBackgroundColor(mContext.getResources().getColor(R.color.gray1_color));
				} else if (model.getIscur().equals("2")) {
					holder.title.setTextColor(mContext.getResources().getColor(R.color.gray1_color));
					holder.time.setTextColor(mContext.getResources().getColor(R.color.gray1_color));
					holder.play.setVisibility(View.GONE);
					holder.viewcolor.setBackgroundColor(mContext.getResources().getColor(R.color.gray1_color));
				} 
			}
		} else {
			// On a bind with no map, builds an all-false one but leaves this row unstyled until
			// the next redraw.
			initadapter();
		}
		return convertView;
	}
	
	/**
	 * tag becomes the "Iscur" extra of the broadcast. getData stores the raw reply in reponse2.
	 * doSucess only plays when errorCode is 0 and the "data" object holds a "playurl".
	 */
	private void getOldLiveurl(final String tag) {
		BaseTask task = new BaseTask("播放地址获取中...",
				mContext) {
			@Override
			public void onStateError(String resString) {
			}

			@Override
			public String getData() throws Exception {
				// Uses the channel ids, dtime and the btime2/etime of the last tapped row. The
				// reply goes into a field because doSucess reads it from there.
				reponse2 = LiveRestService.getOldLiveurl(mChannelModel.getChannelId(), mChannelModel.getMyChannelid(), dtime, btime2, etime);
				return null;
			} 

			@Override
			public void doSucess() {
				String error = "";
				String dataarr = "";
				String src = "";
				String s1 = "";
				String rtmp = "";
				s1 = reponse2;
				// A missing key or malformed reply throws into the empty catch below, so nothing
				// plays and nothing is shown.
				try {
					if (s1!=null) {
						JSONObject result2 = new JSONObject(reponse2);
						int errorcode = result2.getInt("errorCode");
						result2.getString("errorMsg");
						error = String.valueOf(errorcode);
						if (error.equals("0")) {
							dataarr = result2.getString("data");
							JSONObject data = new JSONObject(dataarr);
							rtmp = data.getString("playurl");
							if (rtmp != null) {
								src = GetNoKeyUrl(rtmp);
								// With type "0", the broadcast carries isplay, count (onlytag),
								// playurl and Iscur. Otherwise a playing Player.mediaPlayer is
								// stopped first, and PlayVideoUtil plays the address with the game
								// name and nodeid.
								if ("0".equals(type)) {
									Intent intent = new Intent();
									intent.setAction("cn.abel.action.broadcast");
									intent.putExtra("isplay", "yes");
									intent.putExtra("count", onlytag);
									intent.putExtra("playurl", src);
									intent.putExtra("Iscur", tag);
									mContext.sendBroadcast(intent);
								}else{
									if (Player.mediaPlayer!=null && Player.mediaPlayer.isPlaying()) {
										Player.mediaPlayer.stop();
									}
									Log.e("LiveDetailAdapter", "playurl="+src);
									PlayVideoUtil.getInstance(mContext).play(true, src, gamename, nodeid);
								}	
							}
						}
					}
				} catch (Exception e) {
				}	
			}
			@Override
			public void doFail() {
			}
		};
		task.execute();
	}

	/**
	 * 根据视频地址得不加密的播放地址
	 */
	private String GetNoKeyUrl(String playurl) {
		// Passes the address, the mode "DECODE" and the key to Client.uc_authcode and returns its
		// result as is.
		String newurl = "";
		Client client = new Client();
		// 不加密的使用此密钥
		String key = "YOUR_AUTHCODE_KEY";
		// 根据URL得到播放地址
		newurl = client.uc_authcode(playurl, "DECODE", key);
		return newurl;
	}
	
	/**
	 * Caches one row's views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		public TextView title;
		public TextView time;
		public TextView viewcolor;
		public Button play;
		public LinearLayout live_layout;
	}
    class btClick implements View.OnClickListener {

	   private int btnposition;

	   public btClick(int pos) {
		 this.btnposition = pos;
	   }
	
		@Override
		public void onClick(View v) {
			 // This check passes for a tap in any row, since all rows share these ids.
			 if(v.getId()==holder.live_layout.getId() || v.getId() == holder.play.getId()){
				if (isChecked != null && isChecked.size() != 0) {
					// Type "1" fetches on every tap and never changes the marks.
					if (type.equals("1")) {
						LiveDetailModel.Programs  model = (LiveDetailModel.Programs) getItem(btnposition); 
						etime = model.getEndTime();
						btime2 = model.getBeginTime();
						gamename = model.getGameName();
						getOldLiveurl("");
					} else if(!isChecked.get(btnposition)){
						// Clears all marks first, so at most one row is marked after this tap.
						initadapter();
						isChecked.put(btnposition, true);
						LiveDetailModel.Programs  model = (LiveDetailModel.Programs) getItem(btnposition); 
						etime = model.getEndTime();
						btime2 = model.getBeginTime();
						gamename = model.getGameName();
						// Same day-time-plus-name key as initadapter2, sent as the broadcast's
						// "count" extra.
						onlytag = model.getDayTime() + model.getGameName();
						getOldLiveurl(model.getIscur());
					} else if (isChecked.get(btnposition)){
						isChecked.put(btnposition, false);
						if (Player.mediaPlayer!=null && Player.mediaPlayer.isPlaying()) {
							Player.mediaPlayer.pause();
						}
					   Intent intent = new Intent();
					   intent.setAction("cn.abel.action.broadcast");
					   intent.putExtra("isplay", "no");
					   mContext.sendBroadcast(intent);
					}	
				}
				// Redraws every row so the changed marks take effect.
				notifyDataSetChanged();
			 }
		 }		
	 }
}
