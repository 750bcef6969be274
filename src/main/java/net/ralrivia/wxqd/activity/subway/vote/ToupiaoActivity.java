/*
 * Shows a swipeable set of votes in a ViewFlow, with a CirclFlow indicator and one action button.
 * LoadVoteData fetches a first entry in the background: the single vote named by the intent's
 * voteid, or the vote list. That entry's voteid list sets the page count. VoteAdapter draws each
 * page from temp. Pages without data start a LoadContentTask, which fetches that vote, slots it
 * into temp and redraws. The indicator's callback keeps the button label in step with the current
 * page's state. A click opens either the voting screen, for state 1, or the results screen. A
 * successful vote result marks the entry as state 2.
 */
package net.ralrivia.wxqd.activity.subway.vote;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.subway.entity.ListVoteidImp;
import net.ralrivia.wxqd.activity.subway.util.RestService;
import net.ralrivia.wxqd.activity.util.widget.MyApplication;

public class ToupiaoActivity extends BaseActivity {
		private static final String LOG_TAG = ToupiaoActivity.class.getName();
		MyApplication application = null;
		public ViewFlow viewFlow;
		VoteAdapter voteAdapter;
		Context m_context;
		/**
		 * Holds the loaded entries. Slot i matches voteid i in the first entry's list, and a slot
		 * may hold null until its vote is fetched. Every read and write happens on the UI thread.
		 */
		private List<ListVoteidImp> temp;
		private int count=0;
		Button m_vote_button;
		Handler handler;
		CirclFlow mCircl;
		RelativeLayout relative;
		String voteid = null;
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setInitLayout(R.layout.wxsz_toupiao_layout);
	        setTitle("投票");
	        
	        application = (MyApplication) getApplicationContext();
			m_context = this;
			voteid = getIntent().getStringExtra("voteid");
			viewFlow = (ViewFlow) findViewById(R.id.viewflow);
			m_vote_button = (Button) findViewById(R.id.framelayout_vote_button);
			mCircl = (CirclFlow) findViewById(R.id.myCirclFlow);
			// The pager, button and indicator stay hidden and the progress layout is shown until
			// LoadVoteData has an entry.
			viewFlow.setVisibility(View.GONE);
			m_vote_button.setVisibility(View.GONE);
			mCircl.setVisibility(View.GONE);
			relative = (RelativeLayout) findViewById(R.id.ui_poplur_progressRelativeLayout);
			relative.setVisibility(View.VISIBLE);
						
			viewFlow.setFlowIndicator(mCircl);
			viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener(){

				@Override
				public void onSwitched(View view, int position) {
					Log.e(LOG_TAG, "position=" + position);
				}
				
			});
			// The indicator reports the current page index. The button label is recomputed from
			// that page's state.
			mCircl.setInterpolatedTimeListener(new CirclFlow.InterpolatedTimeListener() {
					public void interpolatedTime(int interpolatedTime) {
						Log.e(LOG_TAG, "interpolatedTime="+interpolatedTime);
						count = interpolatedTime;
						setButton(interpolatedTime);
					}
			});
			m_vote_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// dialog runs 1000 ms after the click, on the handler of the thread that
					// handles the click.
					Handler handler = new Handler(); 
					handler.postDelayed(new Runnable() { 
					     public void run() { 
					    	 dialog();
					     } 
					  }, 1000);
					
				}
			});
			LoadVoteData load = new LoadVoteData();
			load.execute();
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			// Request code 1 is the one dialog uses when it opens the voting screen. When that
			// screen reports a true "result", the current entry is set to state 2, so setButton
			// and dialog treat it as already voted.
			if (requestCode == 1) {
				if(data != null) {
					if (data.getBooleanExtra("result", false)){
						m_vote_button.setText("查看投票结果");
						temp.get(viewFlow.getSelectedItemPosition()).setState(2);
					}
				}
			}
		}
		
		private void setButton(int index) {
			// Only a loaded entry in state 1 offers voting. An index past the list or a null slot
			// falls back to the results label.
			if(temp.size() > index && temp.get(index) != null && temp.get(index).getState() == 1){
				m_vote_button.setText("投　票");
			}else {
				m_vote_button.setText("查看投票结果");
			}
		}
		
	    public void dialog(){
	    	
	    	// The shared vote item is cleared first, so an early return leaves none set.
	    	application.setMvoteitem(null);
	    	int selected = viewFlow.getSelectedItemPosition();
	    	// Pages whose entry has not been fetched yet do nothing on click.
	    	if (temp.size() <= selected || temp.get(selected) == null) {
	    		return;
	    	}
	    	Intent intent = new Intent();
	    	if(temp.get(viewFlow.getSelectedItemPosition()).getState() == 1){
	    		intent.putExtra("question", temp.get(viewFlow.getSelectedItemPosition()).getQuestion());
	    		// The voteid comes from the first entry's list at the selected position, not from
	    		// the selected entry itself.
	    		intent.putExtra("voteid",temp.get(0).getVoteidlist()[viewFlow.getSelectedItemPosition()]);
	    		application.setMvoteitem(temp.get(viewFlow.getSelectedItemPosition()).getVoteitem());
	    		intent.setClass(this, VoteActvity.class);
	    		startActivityForResult(intent,1);
	    	}else{
	    		intent.putExtra("question", temp.get(viewFlow.getSelectedItemPosition()).getQuestion());
	    		application.setMvoteitem(temp.get(viewFlow.getSelectedItemPosition()).getVoteitem());
	    		// The state goes to the results screen as a string, for example "3" for a finished
	    		// vote.
	    		intent.putExtra("state", temp.get(viewFlow.getSelectedItemPosition()).getState()+"");
	    		intent.setClass(this, VoteResultActivity.class);
	    		startActivity(intent);
	    	}
	    }
		/**
		 * 投票
		 */
		public class MyHandler extends Handler {
			public MyHandler() {
			}

			public MyHandler(Looper L) {
				super(L);
			}

			/**
			 * Any message sets the button to the voted label, whatever the message contains.
			 */
			public void handleMessage(Message msg) {
				Log.d("MyHandler", "handleMessage......");
				super.handleMessage(msg);
				//更新UI
				m_vote_button.setText("已投票");
			}
		}
		
		
		
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			Log.e(LOG_TAG, "onConfigurationChanged");
			viewFlow.onConfigurationChanged(newConfig);
		}
		
		static class ViewHolder {
			TextView text_content;
			TextView text_title;
			TextView text_state;
			TextView text_time;
			ImageView imageview;
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			setIsNeedNotNetPic(true); 
		}

		public class VoteAdapter extends BaseAdapter {
			private LayoutInflater mInflater;
			private final ImageThreadLoader imageLoader;
			
			public VoteAdapter(Context context) {
				// Cache the LayoutInflate to avoid asking for a new one each time.
				mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// The adapter creates one loader, and every page it draws shares it.
				imageLoader = ImageThreadLoader.getOnDiskInstance(context);
			}

			/**
			 * The number of items is the number of vote ids in the first entry.
			 * 
			 * @see android.widget.ListAdapter#getCount()
			 */
			public int getCount() {
				// This requires temp to hold an entry at index 0. LoadVoteData creates the adapter
				// only after adding one.
				return temp.get(0).getVoteidlist().length;
			}

			/**
			 * Returns the position itself as the item.
			 * 
			 * @see android.widget.ListAdapter#getItem(int)
			 */
			public Object getItem(int position) {
				return position;
			}

			/**
			 * Use the position as the id.
			 * 
			 * @see android.widget.ListAdapter#getItemId(int)
			 */
			public long getItemId(int position) {
				return position;
			}

			/**
			 * Make a view to hold each item.
			 * 
			 * @see android.widget.ListAdapter#getView(int, android.view.View,
			 *      android.view.ViewGroup)
			 */
			public synchronized View getView(int position, View convertView, ViewGroup parent) {
				return drawView(position, convertView, parent);
			}
			
			private synchronized View drawView(int position, View convertView, ViewGroup parent) {
				// A ViewHolder keeps references to children views to avoid unneccessary
				// calls to findViewById().
				ViewHolder holder;
				// When convertView is not null, we can reuse it directly, there is no
				// need to re-inflate it.
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.wxsz_vote_main, null);

					// Creates a ViewHolder and stores references to the children
					// views we want to bind data to.
					holder = new ViewHolder();
					holder.text_content = (TextView) convertView
							.findViewById(R.id.ui_vote_content);
					holder.text_title = (TextView) convertView
							.findViewById(R.id.ui_titile_content);
					holder.imageview = (ImageView) convertView
							.findViewById(R.id.ui_image_gallery);
					holder.text_state = (TextView) convertView.findViewById(R.id.ui_vote_status);
					holder.text_time = (TextView) convertView.findViewById(R.id.ui_vote_time);
					convertView.setTag(holder);
				} else {
					// Get the ViewHolder back to get fast access to the TextViews.
					holder = (ViewHolder) convertView.getTag();
				}
			
				// Bind the data if it is loaded, otherwise load it in the background.
				if (temp.size() > position && temp.get(position) != null) {
					Log.e("drawView1", "true" + temp.size() + "position" + position);
					String imageUrl = temp.get(position).getImgsrc();
					if (imageUrl != null) {
				        // A null return shows the default vote image as background. The listener
				        // receives the position so the drawable can later be set on the matching
				        // child view.
				        Drawable cachedImage = imageLoader.loadImage(imageUrl,
								new ImageLoadListener(position, ((AdapterView<?>) parent)));
				        if(cachedImage == null) {
				        	holder.imageview.setBackgroundResource(R.drawable.vote_default);
				        }else {
				        	holder.imageview.setImageDrawable(cachedImage);
				        }
					}
					holder.text_content.setVisibility(View.VISIBLE);
					holder.text_time.setVisibility(View.VISIBLE);
					holder.text_state.setVisibility(View.VISIBLE);
					holder.text_title.setVisibility(View.VISIBLE);
					holder.text_content.setText(temp.get(position).getQuestion());
					holder.text_time.setText(temp.get(position).getDate());
					// Only state 3 is shown as ended. States 1 and 2 both display as in progress.
					if (temp.get(position).getState() == 3) {
						holder.text_state.setText("投票已结束");
					} else {
						holder.text_state.setText("投票进行中");
					}
					holder.text_title.setText(temp.get(position).getDigest());
				} else {
					holder.text_content.setVisibility(View.INVISIBLE);
					holder.text_time.setVisibility(View.INVISIBLE);
					holder.text_state.setVisibility(View.INVISIBLE);
					holder.text_title.setVisibility(View.INVISIBLE);
					// The task gets the position, the view to redraw, the parent and the voteid at
					// that position from the first entry's list.
					new LoadContentTask().execute(position, convertView,parent, temp.get(0).getVoteidlist()[position]);
				}
				   
				
				
				return convertView;
			}

			private class LoadContentTask extends AsyncTask<Object, Object, Object> {
				private Integer position;
				private View view;
				private ViewGroup parent;
				
				ListVoteidImp mtemp = null;
				
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}
				
				@Override
				protected Object doInBackground(Object... arg) {
					position = (Integer) arg[0];
					view = (View) arg[1];
					parent = (ViewGroup) arg[2];
					// This runs off the UI thread, so it only fetches; temp is changed in
					// onPostExecute on the UI thread.
					mtemp = RestService.getVoteid(getImei(), screendensity+"", (String) arg[3]);
					return null;
				}

				@Override
				protected void onPostExecute(Object result) {
					Log.e("LoadContentTask", "" + position);
					if(mtemp != null){
						int index = 0;
						// Finds where the fetched vote belongs by matching its first voteid
						// against the first entry's list. If nothing matches, index stays 0 and
						// slot 0 is replaced.
						for(int i = 0; i < temp.get(0).getVoteidlist().length ; i++) {
							if (temp.get(0).getVoteidlist()[i].equals(mtemp.getVoteidlist()[0])) {
								index = i;
								break;
							}
						}
						if(temp.size() > 0){
							// When index is within the list, the entry at that index is replaced,
							// or appended when index equals size. Otherwise the gap is padded with
							// nulls up to index - 1, and the entry is placed at index.
							if(index <= temp.size()){
								// For example, with size 1, index 0 replaces the first entry,
								// index 1 appends, and index 3 pads slots 1 and 2 with null before
								// adding at 3.
								if (index <= temp.size()-1) {
									temp.remove(index);
								}
								temp.add(index, mtemp);
							}else{
								for(int i = temp.size(); i < index ; i++) {
									temp.add(null);
								}
								temp.add(mtemp);
							}
						}
					}
					// The view is rebound only if the requested position now holds data. Otherwise
					// the texts stay hidden.
					if (temp.size() > position && temp.get(position) != null) {
						drawView(position, view,parent);
					}
					view.postInvalidate();
					super.onPostExecute(result);
				}
			}
			
		}
		
		private class ImageLoadListener implements ImageThreadLoader.ImageLoadedListener{
			private int position;
			private AdapterView<?> parent;
			
			public ImageLoadListener(int position,AdapterView<?> parent) {
				this.position = position;
				this.parent = parent;
			}

			public void imageLoaded(Drawable imageBitmap) {
				
				// Children are indexed from the first visible position. For example, position 5
				// with first visible 4 is child 1. A page scrolled out of view gives null, and
				// nothing is set.
				View itemView = parent.getChildAt(position - parent.getFirstVisiblePosition());
				if (itemView != null) {
					ImageView img = (ImageView) itemView.findViewById(R.id.ui_image_gallery);
					if(img != null){
						img.setImageDrawable(imageBitmap);
					}
				}
			}
			
		}
		

		public class LoadVoteData extends AsyncTask<String, String, String> {

			ListVoteidImp mtemp = null;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected String doInBackground(String... params) {
				// A non-empty voteid from the intent fetches that one vote. Otherwise the vote
				// list is fetched.
				if(voteid != null && !"".equals(voteid)){
					mtemp = RestService.getVoteid(getImei(), screendensity+"", voteid);
				}else {
					mtemp = RestService.getListVoteid(getImei(), screendensity+"");
				}

				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				// temp is rebuilt here on the UI thread. If the fetch returned null it stays
				// empty, the progress layout stays visible and no adapter is set.
				temp = new ArrayList<ListVoteidImp>();
				if(mtemp != null ){
					temp.add(mtemp);
				}
				if (temp != null && temp.size() > 0) {
					relative.setVisibility(View.GONE);
					viewFlow.setVisibility(View.VISIBLE);
					m_vote_button.setVisibility(View.VISIBLE);
					mCircl.setVisibility(View.VISIBLE);
					// The button label starts from the first entry's state, because the pager
					// opens at position 0.
					if (temp.get(0).getState()==1) {
						m_vote_button.setText("投　票");
					} else {
						m_vote_button.setText("查看投票结果");
					}
					voteAdapter = new VoteAdapter(m_context);
					viewFlow.setAdapter(voteAdapter, 0, m_context);
					// The indicator shows one mark per voteid, matching the adapter's page count.
					mCircl.setCount(temp.get(0).getVoteidlist().length);
				} 
				
				super.onPostExecute(result);
			}

		}
	}
