/*
 * Shows the results of a vote for one program schedule. onCreate reads the schedule id from the
 * intent extras and starts DataAsyncTask. The task fetches the vote over HTTP behind a
 * non-cancelable progress dialog and parses it into parallel arrays of option ids, counts and
 * texts. Back on the UI thread, onPostExecute either shows a toast for a network or server error
 * or calls initVoteResult. That method turns counts into fractions, draws a pie chart into a
 * bitmap with initImage and then builds the legend rows with initChoise, all linked by the option
 * index i.
 */
package net.ralrivia.wxqd.activity.live;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveVoteResultActivity extends BaseActivity
{
	private final String TAG = "LiveVoteResultActivity";
	/**
	 * The schedule id is appended to the end in doInBackground, so programScheduleId must stay the
	 * last parameter of this prefix.
	 */
	private final String URL = Constant.URL + "?method=GetVoteByProgramScheduleId&appVersion=" + Constant.appVersion + "&programScheduleId=";
	
	private Dialog dialog;

	private TextView voteQuestion;
	private LinearLayout voteLayout;
		
	private LayoutInflater inflater;
	private String programScheduleId;
	
	/**
	 * Written on the background thread and read in onPostExecute; errorMessage is only filled when
	 * the server's errorCode is not "0".
	 */
	private String errorCode;
	private String errorMessage;
	
	private String voteTitle;
	/**
	 * Parallel arrays indexed by option and filled together in doInBackground; counts stay strings
	 * until initVoteResult parses them.
	 */
	private String[] voteOptionId;
	private String[] voteCount;
	private String[] voteContent;
	/**
	 * Each option's fraction of the total, from 0 to 1; counts 1, 1 and 2 give 0.25, 0.25 and 0.5.
	 */
	private float[] votePercent;
	/**
	 * True when every count is the string "0"; then all percents are zero and the pie is drawn as
	 * one grey circle.
	 */
	private boolean isEmpty;
	private Bitmap percentBmp;
	/**
	 * Colour i is used both by pie slice i and by the swatch in row i, so the legend matches the
	 * chart.
	 */
	private final int[] colors = new int[] {
			Color.rgb(0xff, 0x6f, 0x00),
			Color.rgb(0xff, 0x00, 0x51),
			Color.rgb(0x92, 0xd6, 0x02),
			Color.rgb(0xe0, 0xe6, 0x08),
			Color.rgb(0x6b, 0x07, 0x68),
			Color.rgb(0x17, 0x6f, 0xa8),
			Color.rgb(0x37, 0x05, 0x4d),
			Color.rgb(0xed, 0x7b, 0x70),
			Color.rgb(0xe6, 0x00, 0x8a),
			Color.rgb(0x00, 0x27, 0x6a),
			Color.rgb(0x79, 0x87, 0xff),
			Color.rgb(0x0d, 0x67, 0x59),
			Color.rgb(0xa0, 0xc5, 0x5f),
			Color.rgb(0x82, 0x39, 0x32),
			Color.rgb(0xb4, 0x6a, 0x5f),
			Color.rgb(0xd6, 0xa6, 0x80),
			Color.rgb(0x95, 0x79, 0x75),
			Color.rgb(0x60, 0xf0, 0xc0),
			Color.rgb(0xff, 0x36, 0x0e),
			Color.rgb(0x19, 0x1f, 0x04)
	};
	
	private AsyncTask<String, Integer, Long> task;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.live_vote_result);
		
		findView();
		initView();
		
		// initView must run before this, because the task reads programScheduleId and the rows
		// built afterwards use inflater.
		task = new DataAsyncTask();
		task.execute(null, null, null);
	}	
	
	@Override
	protected void onResume() {
		// The analytics session calls are paired: onResume here and onPause below.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void findView(){
		voteQuestion = (TextView)findViewById(R.id.live_vote_question);
		voteLayout = (LinearLayout)findViewById(R.id.live_vote_result_layout);
	}
	
	private void initView(){
		Intent it = getIntent();
		// getExtras() is dereferenced directly, so the activity expects to be started with a
		// programScheduleId extra.
		programScheduleId = it.getExtras().getString("programScheduleId");
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Called from onPostExecute only on success, after the option arrays have been filled.
	 */
	private void initVoteResult() {
		voteQuestion.setText(voteTitle);		
		
		// With zero options nothing is drawn and only a toast is shown.
		int optionCount = voteOptionId.length;
		if(optionCount != 0) {
			isEmpty = true;
			votePercent = new float[optionCount];
			for(int i=0; i<optionCount; i++) {
				if(!voteCount[i].equals("0")) {
					isEmpty = false;
					break;
				}
			}

			if(isEmpty) {
				float per=1f/(float)optionCount;
				BigDecimal b=new BigDecimal(per);
				float result=b.floatValue();
				for(int i=0; i<optionCount; i++) {
					votePercent[i] = 0;
				}			
			}
			else {
				int countSum = 0;
				for(int i=0; i<optionCount; i++) {
					// The counts are summed as int and each one is then divided by the sum as a
					// float; counts 1, 1 and 2 sum to 4, giving 0.25, 0.25 and 0.5.
					countSum += Integer.parseInt(voteCount[i]);
				}				
				for(int i=0; i<optionCount; i++) {
					float percent = Float.parseFloat(voteCount[i]) / countSum;
					votePercent[i] = percent;
				}
			}
			
			/**生成饼状图**/
			initImage();			
			
			/**动态添加布局**/
			initChoise();

		}
		else {
			StaticMethod.showToastShort(LiveVoteResultActivity.this, "没有相应的投票信息!");
		}
	}

	private void initImage(){
		// A fixed 200 by 200 pixel bitmap; the arc area covers all of it, so the pie fills the
		// image.
		percentBmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);				
		Canvas pie = new Canvas(percentBmp);
		
		Paint partOfPie = new Paint();
		partOfPie.setStyle(Paint.Style.FILL);
		partOfPie.setAntiAlias(true);
		
		RectF area = new RectF(0,0,200,200);
		// drawArc measures angles clockwise from three o'clock, so -90 starts the first slice at
		// the top.
		int beginAngle = -90;
		if(isEmpty) {			
			partOfPie.setColor(Color.GRAY);
			pie.drawArc(area,0,360,true,partOfPie);
			// 保存
			pie.save(Canvas.ALL_SAVE_FLAG);
			pie.restore();
		}
		else {
			for(int i=0; i<voteOptionId.length; i++) {
				partOfPie.setColor(colors[i]);
				// Each slice sweeps its fraction of 360 degrees, and the start then moves by the
				// same amount; 0.25 sweeps 90 degrees from -90 to 0, and the next slice starts at
				// 0.
				pie.drawArc(area,beginAngle,(float)(votePercent[i]*360),true,partOfPie);
				pie.save(Canvas.ALL_SAVE_FLAG);
				pie.restore();
				beginAngle += (votePercent[i]*360);
			}
		}				
	}
	
	private void initChoise(){
		// 20 units scaled by Constant.density, split into equal left and right margins on every
		// view added below.
		int margin = (int)(20* Constant.density);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);			
		layoutParams.setMargins(margin/2, 0, margin/2, 0);
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);	
		
		// Views are appended in order: top cap, pie section, then for each option a result row
		// followed by a divider. The last divider uses the bottom cap image.
		ImageView voteBg = new ImageView(LiveVoteResultActivity.this);
		voteBg.setLayoutParams(layoutParams);
		voteBg.setImageResource(R.drawable.live_bg_grayup);
		voteBg.setScaleType(ImageView.ScaleType.FIT_XY);
		voteLayout.addView(voteBg);
		
		LinearLayout pieLayout = new LinearLayout(LiveVoteResultActivity.this);
		pieLayout.setLayoutParams(layoutParams);
		pieLayout.setBackgroundResource(R.drawable.live_bg_graymiddle);
		pieLayout.setGravity(Gravity.CENTER);
		ImageView pie = new ImageView(LiveVoteResultActivity.this);
		pie.setLayoutParams(relativeParams);
		pie.setImageBitmap(percentBmp);
		pieLayout.addView(pie);
		voteLayout.addView(pieLayout);
		
		// Every row except the last shows its rounded percent and subtracts it from 100. The last
		// row gets the remainder, so the displayed values always add to 100. For example,
		// 33.3/33.3/33.3 shows 33, 33, 34. If all counts are zero, every row shows 0%.
		int voteResultNum = 100;
		for(int i=0; i<voteOptionId.length; i++) {
			
			RelativeLayout choise = (RelativeLayout)inflater.inflate(R.layout.live_vote_result_item, null);
			choise.setLayoutParams(layoutParams);
			ImageView color = (ImageView)choise.findViewById(R.id.live_vote_result_color);
			color.setBackgroundColor(colors[i]);
			TextView percent = (TextView)choise.findViewById(R.id.live_vote_result_percent);
			
			if(i < voteOptionId.length-1) {
				// The pattern "0" prints no decimal places, so the fraction times 100 is rounded
				// to a whole number before being subtracted from the running total.
				DecimalFormat   df   =new   DecimalFormat("0");
				String strPercent = df.format(votePercent[i]*100);					
				voteResultNum -= Integer.parseInt(strPercent);
				percent.setText(strPercent + "%");
			}
			else
				percent.setText(String.valueOf(isEmpty ? 0 : voteResultNum) + "%");
			
			TextView content = (TextView)choise.findViewById(R.id.live_vote_result_content);
			content.setText(voteContent[i]);
			voteLayout.addView(choise);
			
			ImageView division = new ImageView(LiveVoteResultActivity.this);
			division.setLayoutParams(layoutParams);
			division.setScaleType(ImageView.ScaleType.FIT_XY);
			voteLayout.addView(division);
			if(i == voteOptionId.length-1)
				division.setImageResource(R.drawable.live_bg_graydown);
			else
				division.setImageResource(R.drawable.live_line_gray);
		}	
	}
	
	/**
	 * Returns 0 on success, 1 when the response is empty, and 2 on a nonzero server error code or
	 * any parsing exception.
	 */
	class DataAsyncTask extends AsyncTask<String, Integer, Long>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(LiveVoteResultActivity.this,"","正在加载，请稍候...");
			// Not cancelable, so it stays up until onPostExecute dismisses it.
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Long doInBackground(String... params) {
			
			String encoderUrl = URL + programScheduleId;
			String base = "";
			long retn = 0; 
			 
			try {
				// An IOException leaves base as an empty string, which is then reported as a
				// network failure, code 1.
				base = HttpClientUtil.executeGet(encoderUrl, null);
				
			} catch (IOException e1) {
				e1.printStackTrace();
			}
 
			Log.i(TAG, encoderUrl);
			Log.i(TAG, base);
			
			if("".equals(base)) {
				retn = 1;
			}
			else {
				try {		
					
					JSONObject json = new JSONObject(base);
	                // "list" and "options" are read before errorCode, so a response lacking them
	                // goes straight to the catch and returns 2.
	                JSONObject obj = json.getJSONObject("list");
	                JSONArray options = obj.getJSONArray("options");
	                errorCode = json.getString("errorCode");
	                if(!"0".equals(errorCode)) {
	                	errorMessage = json.getString("errorMessage");
	                	retn = 2;
	                }
	                else {
	                	
	                	voteTitle = obj.getString("title");
	                	int optionLength = options.length();	                	
	                    voteOptionId = new String[optionLength];
		    			voteCount = new String[optionLength];
		    			voteContent = new String[optionLength];	    			
	                	for(int i=0; i<optionLength; i++) {
	                		// Each option object must have voteOptionId, counter and content; any
	                		// missing key throws, and the whole result becomes code 2.
	                		JSONObject o = (JSONObject) options.opt(i);
	                		voteOptionId[i] = o.getString("voteOptionId");	     
	                		voteCount[i] = o.getString("counter");
	                		voteContent[i] = o.getString("content");
	                	}	                		                		                	
	                }
	                
				}
				catch (Exception e) {
					e.printStackTrace();
					retn = 2;			
				} 
				
			}
			
			return retn;
		}
		
		@Override
		protected void onPostExecute(Long result) {
			super.onPostExecute(result);
			dialog.dismiss();
			
			// Runs on the UI thread, so the result views are built here rather than in
			// doInBackground.
			if(result == 1)
				StaticMethod.showToastShort(LiveVoteResultActivity.this, "网络连接异常");
			else if(result == 2)
				StaticMethod.showToastShort(LiveVoteResultActivity.this, errorMessage);
			else
				initVoteResult();
			
		}
	}
}
