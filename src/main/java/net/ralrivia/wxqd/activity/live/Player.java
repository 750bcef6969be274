/*
 * Drives one static MediaPlayer shared by every Player instance, together with a play/pause
 * button, seek bar and two time labels found inside the given layout. playUrl resets and rebuilds
 * the player on a new thread and prepares it, and onPrepared starts playback and scales the seek
 * bar to the duration. A Timer ticks every second and messages the handler, which refreshes the
 * bar, labels and control visibility while audio plays. Releasing a drag seeks, and onSeekComplete
 * resumes play. Completion releases the player and hides the controls.
 */
package net.ralrivia.wxqd.activity.live;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import net.ralrivia.wxqd.activity.R;

/**
 * @fun MediaPlayer辅助类
 *
 */
public class Player implements MediaPlayer.OnBufferingUpdateListener,MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener{
	/** MediaPlayer **/
	public static MediaPlayer mediaPlayer;   //媒体播放器
	Timer mTimer=new Timer();        //用于监听MediaPlayer播放进度；界面销毁时取消
	 String url;//音频链接
	//播放控制相关视图
	 LinearLayout seekLL;
	 Button startOrPause_BT;
	private SeekBar seekBar;
	 TextView currenttime_TV;
	 TextView alltime_TV;
	 Context context;
	 /**
	  * Set by the seek bar's touch listener so that the next progress change, and only that one,
	  * also updates the current-time label.
	  */
	 boolean isTouch=false;
	 public String type;
	 public String Iscur;
	/**Player**/
	int _alltime;//音频总时间
	int progress;//拖拽条进度
	TextMoveLayout textMoveLayout;//文字滚动控件
	/**
	 * The one-second timer starts at once, so polling begins before any URL is given. An existing
	 * static player is reused as is, keeping the listeners it was created with.
	 */
	public Player(Activity context,LinearLayout seekLL) {
		super();
		this.context=context;
		this.seekLL=seekLL;
		startOrPause_BT = (Button) seekLL.findViewById(R.id.startOrPause_BT);
		seekBar = (SeekBar) seekLL.findViewById(R.id.music_progress);
		currenttime_TV = (TextView) seekLL.findViewById(R.id.currenttime_TV);
		alltime_TV = (TextView) seekLL.findViewById(R.id.alltime_TV);
		seekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		seekBar.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 System.out.println("=====setOnTouchListener");
				 isTouch=true;
				// Returning false lets the SeekBar still handle the touch and the drag.
				return false;
			}
		});		
		if (mediaPlayer == null) {
			initMedia();
		}
		mTimer.schedule(timerTask, 0, 1000);
		 
		 startOrPause_BT.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 if (mediaPlayer!=null&&mediaPlayer.isPlaying()){
						 //如果正在播放
						 pause();
					 }else {
						 //如果未被播放则相反
						 play();
					 }
				}
			});
	}
	public void initMedia(){
		 //实例化媒体播放器
		try {
			mediaPlayer=new MediaPlayer();
			//设置系统流类型
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			//设置OnBufferingUpdateListener监听缓冲状态
			mediaPlayer.setOnBufferingUpdateListener(this);
			//设置OnPreparedListener监听准备状态
			mediaPlayer.setOnPreparedListener(this);
			//设置OnCompletionListener监听
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
				@Override
				public void onSeekComplete(MediaPlayer mp) {
					System.out.println("=====OnSeekCompleteListener::"+mp.getCurrentPosition());
					play();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * With no player, play builds one and loads the last URL, and its onPrepared starts playback.
	 * With a player, start is only called after preparation has reported a duration above zero.
	 */
	public  void play(){
		try {
			if (mediaPlayer==null) {
				mediaPlayer=new MediaPlayer();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				//设置OnBufferingUpdateListener监听缓冲状态
				mediaPlayer.setOnBufferingUpdateListener(this);
				//设置OnPreparedListener监听准备状态
				mediaPlayer.setOnPreparedListener(this);
				//设置OnCompletionListener监听
				mediaPlayer.setOnCompletionListener(this);
				playUrl(url);
			}else {
				if (mediaPlayer.getDuration()>0&&!mediaPlayer.isPlaying()) {
					startOrPause_BT.setBackgroundResource(R.drawable.ic_stop_media_pressed);
					mediaPlayer.start();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * @fun  根据url播放音频
	 * @param url
	 */
	public  void playUrl(final String url){
		this.url=url;
		if (url!=null&&!"".equals(url)) {
			// Loading runs on its own thread because prepare blocks until the stream is ready. A
			// null or empty URL is ignored and leaves any current player as it was.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						if(mediaPlayer!=null){
							 //先重置一下
							 mediaPlayer.reset();
						}
						 //调用 initMedia()
						 initMedia();
						 //设置媒体地址
						 mediaPlayer.setDataSource(Player.this.url);
						 //准备播放
						 mediaPlayer.prepare();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
		
	}
	public void pause(){
		if (mediaPlayer.isPlaying()){
			startOrPause_BT.setBackgroundResource(R.drawable.ic_play_media_pressed);
			mediaPlayer.pause();
		}
	}
	/**
	 * Releasing and clearing the static field makes the next play call build a fresh player.
	 */
	public void stop(){
		if (mediaPlayer!=null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer=null;
			startOrPause_BT.setBackgroundResource(R.drawable.ic_play_media_pressed);
		}
	}
	
	/**
	 * @fun  播放是否结束
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		stop();
		seekBar.setProgress(0);
		startOrPause_BT.setBackgroundResource(R.drawable.ic_play_media_pressed);
		currenttime_TV.setText("00:00");
		alltime_TV.setText("00:00");
		seekLL.setVisibility(View.GONE);
		 System.out.println("=========onCompletion");
		Log.e("mediaPlayer", "onCompletion");
	}
   
	/**
	 * @fun  缓冲更新
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		seekBar.setSecondaryProgress(percent);
		// The play percentage is worked out only for the log line: a 200000 ms duration at
		// position 50000 with a max of 100 gives 50. A zero duration gives 0 instead of dividing
		// by zero.
		int currentProgress=mediaPlayer.getDuration()>0?seekBar.getMax()*mediaPlayer.getCurrentPosition()/mediaPlayer.getDuration():0;
		Log.e(currentProgress+"% play", percent+" buffer");
	}
   
	/**
	 * @fun  准备完毕
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		// The seek bar's scale becomes the duration in milliseconds, so progress values and seekTo
		// positions are both in milliseconds.
		seekBar.setMax(mediaPlayer.getDuration());
		startOrPause_BT.setBackgroundResource(R.drawable.ic_stop_media_pressed);
		 System.out.println("=======onPrepared");
		Log.e("mediaPlayer", "onPrepared");
	}
	 
	 /**
	  * @fun 格式化时间
	  * @param pos
	  * @return
	  */
	 public static String getTime(int pos){
		// Formats milliseconds as minutes and two-digit seconds, with no padding on the minutes:
		// 65000 gives "1:05" and 600000 gives "10:00".
		int min = (pos/1000)/60;  
        int sec = (pos / 1000) % 60;  
        String newtime;
        if (sec<10) {
        	newtime=min+":0"+sec;
		}else{
			newtime=min+":"+sec;
		}
        return newtime;
	 }
	 /**
		 * @fun 拖拽条相关监听事件
		 *
		 */
		class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {  
			@Override  
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {  
				// Each change is stored so onStopTrackingTouch can seek to the last value; with no
				// player it is forced back to 0.
				Player.this.progress = progress;
				if (isTouch) {
					currenttime_TV.setText(getTime(Player.this.progress));
					isTouch=false;
				}
				
				if (mediaPlayer==null) {
					Player.this.progress=0;
				}
			}

			@Override  
			public void onStartTrackingTouch(SeekBar seekBar) {  
			
			}  

			@Override  
			public void onStopTrackingTouch(SeekBar seekBar) {  
				   if (mediaPlayer!=null) {
					// The seek fires onSeekComplete, which calls play to resume a paused player.
					mediaPlayer.seekTo(Player.this.progress);
				   }
				 System.out.println("======onStopTrackingTouch::"+Player.this.progress);
			}  
		}  
	
	/**
	 * @fun 定时器(用于更新拖拽条)
	 *
	 */
	TimerTask timerTask=new TimerTask() {
		
		@Override
		public void run() {
			// Runs on the Timer thread. It skips while the bar is pressed so the poll does not
			// pull the thumb away from a drag, and it leaves all view work to the handler.
			if (mediaPlayer==null||seekBar.isPressed()) {
				return ;
			}
			handler.sendEmptyMessage(0);
		}
	};
	
	Handler handler= new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mediaPlayer!=null&&mediaPlayer.isPlaying()) {
				int position = mediaPlayer.getCurrentPosition(); 
				int duration = mediaPlayer.getDuration(); 
				   seekBar.setMax(duration);
				   currenttime_TV.setText(getTime(position));
				   alltime_TV.setText(getTime(duration));
				   startOrPause_BT.setBackgroundResource(R.drawable.ic_stop_media_pressed);
				   // The controls are hidden when type or Iscur is "1" and shown otherwise, and
				   // this is checked again on each tick while playing.
				   if ((type!=null&&"1".equals(type))||(Iscur!=null&&"1".equals(Iscur))) {
					   seekLL.setVisibility(View.GONE);
				 	}else{
				 		seekLL.setVisibility(View.VISIBLE);	
				 	}
				   System.out.println("=======position:"+position+"duration:"+duration
						   +";;;"+getTime(position)+"--"+getTime(duration));
				   if(duration>0){
					      seekBar.setProgress(position);
				   }
			}else {
				startOrPause_BT.setBackgroundResource(R.drawable.ic_play_media_pressed);
			}
		}
	};


	
}
