/*
 * Runs a countdown that writes its progress into a given view on every tick and shows finishStr
 * when time runs out. For a plain text view the text is the remaining seconds followed by
 * ingGoStr. For an AutoTextView it cycles through strs and rewrites the last entry as a
 * minutes-and-seconds countdown or an elapsed-time label. The view stays unclickable while ticking
 * and becomes clickable again in onFinish. A WaitTimeOut listener, if set, is asked to cancel its
 * dialog once the elapsed rounds cover the whole duration or Constant.CONNECTOUTTIME is 0.
 */
package net.ralrivia.wxqd.activity.taxi.tool;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.ralrivia.wxqd.activity.util.Constant;

/**
 * <pre>
 * CountTime ：计时器  实现小于60秒  60秒 则显示,秒信息    
 * </pre>
 * 
 */
public class MyCountTime extends CountDownTimer {

	private long countDownInterval;/*总时间内 时间间隔同样的时间*/
	private Context mContext;/*上下文*/
	private long millisInFuture;/*总时间*/
	private View view = null;/*View  TextView, Button, AutoTextView ; 分别是对应不同的View 来操作*/
	private int count = 0; 
	private boolean isCountTime=false;
	private String ingGoStr;/*当前时期动作  ： 已等待搜索出租车 或者   排队倒计时*/
	private String finishStr;/*倒计时完成不需要显示数字了*/
	private String[] strs;/*是对应AutoTextView 显示时 操作的数组字符串*/
	private int betweenTime=1;/*多少轮换显示圈圈的字*/
	private WaitTimeOut mTimeOut;/*因为在搜索出租车的时候 因为是一个DialogProgress  需要进行判断什么时候取消 还有进行每次的广播判断*/
	
	/**
	 * Only sets the timer durations; view, strs and the display strings keep their defaults.
	 */
	public MyCountTime(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
	//countTime 默认的是false   预约的时候是  true
	public MyCountTime(Context mContext, long millisInFuture,
			long countDownInterval, View view, String finishStr,
			String ingGoStr, String[] strs,boolean isCountTime) {
		super(millisInFuture, countDownInterval);
		this.countDownInterval=countDownInterval;
		this.millisInFuture=millisInFuture;
		this.mContext=mContext;
		this.view=view;
		this.finishStr=finishStr;
		this.ingGoStr=ingGoStr;
		this.strs=strs;
		this.isCountTime=isCountTime;
	}

	public void setWaitTimeOutListen(WaitTimeOut mTimeOut){
		this.mTimeOut=mTimeOut;
	}
	
	/**
	 * count is the number of ticks handled by the AutoTextView branch; other view types never
	 * raise it.
	 */
	public int getWaitTime(){
		return count;
	}
	
	public void setBetweenTime(int betweenTime){
		this.betweenTime=betweenTime;
	}
	@Override
	public void onFinish() {
		instanceView(view,finishStr);
		view.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		//间隔多少秒结束
		if(view instanceof AutoTextView){
			view.setClickable(false);
			instanceView(view,strs[count % (strs.length)]+"");
		}else{
			view.setClickable(false);
			// With 25400 ms left the text is "25秒" plus ingGoStr, since integer division drops the
			// partial second.
			instanceView(view, (millisUntilFinished / 1000)+"秒"+ingGoStr);
		}
		
		
	}

	private void instanceView(View view, String str) {
		if (str == null) {
			str = "";
		}
		if (view instanceof TextView) {
			((TextView) view).setText(str);

		} else if (view instanceof Button) {
			((Button) view).setText(str);
		} else if (view instanceof AutoTextView) {
			((AutoTextView) view).next();
			((AutoTextView) view).setText(strs[count % strs.length]);
			// count advances before the labels are computed, so they describe the tick just shown.
			count++;
			strs[strs.length-1]="";/*老的显示  可以进行循环操作排队*/

			/* 剩余可用的秒数：总时间减去已经过的轮数乘以间隔 */
			final int countTimeCanUse = (int)(millisInFuture/1000)-count*(int)(countDownInterval/1000);
			//显示排队时间妙数
			if(isCountTime){/*如果是预约用车的 需要进行 倒计时*/
				// Example: millisInFuture 300000, interval 1000, count 65 gives 235 seconds left,
				// shown as 03 and 55, each part zero-padded to two digits.
				strs[strs.length-1]="倒计时  "+( countTimeCanUse/60<10?"0"+countTimeCanUse/60:(countTimeCanUse/60) )+" ："+( (countTimeCanUse%60<10?"0"+(countTimeCanUse%60):(countTimeCanUse%60)) );
			}
			else{/*实时 预约 搜索用车的  显示  已经等待多少时间 了*/
				// Elapsed seconds are count times the interval in whole seconds; count 75 with a
				// 2000 ms interval gives 150 seconds, shown as 02 ： 30.
				strs[strs.length-1]="已等待  "+(( (count*(int)(countDownInterval/1000)/60))<10?"0"+( (count*(int)(countDownInterval/1000)/60)):((count*(int)(countDownInterval/1000)/60)))+" ："+(((count*(int)(countDownInterval/1000)%60)<10?"0"+((count*(int)(countDownInterval/1000)%60)):((count*(int)(countDownInterval/1000)%60))) );
			}
			
			/* 时间用完或者不再连接时 取消等待对话框 */
			if((millisInFuture/1000)<=count*(int)(countDownInterval/1000)||Constant.CONNECTOUTTIME==0){
				if(mTimeOut!=null){
					mTimeOut.setCancelDialog();					
				}
			}
			
		}

	}

}
