/*
 * Lets the user either comment on or repost one weibo, picked by the "type" intent extra (0
 * comments, 1 reposts), with the weibo id and any prefilled text also read from the intent. The
 * right-hand button sends the trimmed text. Comments go as a form POST to the app's own weibo API,
 * and reposts go through SinaOAuthService with the stored token. Each send runs in an AsyncTask,
 * and a new one starts only once the previous task of that kind has finished. On success the
 * handler closes the screen with RESULT_OK after 300 ms, and a repost also fires a background POST
 * that reports the repost count.
 */
package net.ralrivia.wxqd.activity.weibo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.util.AsyncTaskResult;
import net.ralrivia.wxqd.activity.util.AsyncTaskUtil;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.ProgressDialogUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;
import net.ralrivia.wxqd.activity.util.oauth.OAuthToken;
import net.ralrivia.wxqd.activity.util.oauth.SinaOAuthService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博的转发、评论
 */
public class WeiboRepostAcivity extends BaseActivity{
	/**
	 * Set to this activity in onCreate and then used by both tasks for their dialogs and toasts,
	 * and for the analytics calls.
	 */
	private Context context;
	private EditText editText;
	private TextView countText;
	private int type;
	private String weiboId;
	private String contentText;
	private CommentTask commentTask;
	private ShareTask repostTask;
	/**
	 * Values of the "type" extra; any other value gives the screen no title, no hint and a send
	 * button that does nothing.
	 */
	private static final int TYPE_COMMENT=0;
	private static final int TYPE_SHARE=1;
	
	/**
	 * Codes that ShareTask stores in its result; onPostExecute checks only for these two.
	 */
	private static final int RESULT_CODE_REPOST_SUCC = 0;
	private static final int RESULT_CODE_REPOST_FAIL = 1;
	private static final String URL_COMMENT = Constant.IP+"weibo/Api";
	private static final String URL_REPOST = Constant.IP+"weibo/Api";
    private static final int MSG_REPOST_PLUS = 10;
    private static final int MSG_SUCC_AND_FINISH = 9;
    
    /**
     * Runs on the thread that created the activity, so MSG_SUCC_AND_FINISH can finish the activity
     * directly, while MSG_REPOST_PLUS moves its network call onto a new thread.
     */
    private Handler handler=new Handler(){
    	@Override
    	public void dispatchMessage(Message msg) {
    		switch (msg.what) {
    		case MSG_SUCC_AND_FINISH:
    			setResult(RESULT_OK);
    			finish();
    			break;
    		case MSG_REPOST_PLUS:
    			// The count report runs on its own thread, off the handler's thread, and its
    			// response and any IOException are ignored, so a repost that has already succeeded
    			// stays successful either way.
    			new Thread(){
    				public void run() {
    					String url=URL_REPOST;
    					Map<String, String> params=new HashMap<String, String>();
    					params.put("method", "acountReportCount");
    					params.put("weiboid", weiboId);
    					params.put("appVersion", Constant.appVersion);
    					try {
    						HttpClientUtil.executePost(url, params);
    					} catch (IOException e) {
    						e.printStackTrace();
    					}
    				}
    			}.start();
    			break;
    		}
    		super.dispatchMessage(msg);
    	}
    };
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        context=this;
        MobclickAgent.onResume(context);
		setInitSecondLayout(R.layout.activity_weibo_repost);
		//set view
		setRightBtn("发表");
		//init data
		handleIntent(getIntent());
		findView();
		initView();
	}
	
	private void handleIntent(Intent intent) {
		// A missing extra defaults to 0, which is TYPE_COMMENT.
		type=intent.getIntExtra("type", 0);
		weiboId=intent.getStringExtra("weiboId");
		contentText=intent.getStringExtra("content");
	}
	
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }
    
	private void findView() {
		editText=(EditText) findViewById(R.id.edit_repost);
		countText=(TextView) findViewById(R.id.text_count_tip);
	}
	private void initView() {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// The text is trimmed before counting, so leading and trailing spaces do not count
				// toward the 140 limit; for example, 141 characters between spaces turn the
				// counter red.
				String txt=editText.getText().toString().trim();
				if(txt.length()>140){
					if(countText.getPaint().getColor()!=Color.RED){
						countText.setTextColor(Color.RED);
					}
				}else {
					if(countText.getPaint().getColor()!=Color.BLACK){
						countText.setTextColor(getResources().getColor(R.color.blue3));
					}
				}
				countText.setText(""+txt.length());
			}
		});
		// Only repost mode prefills the text and makes the counter visible; in comment mode the
		// counter keeps the visibility set by the layout.
		if(type==TYPE_COMMENT){
			setTitle(R.string.wbq_title_comment);
			editText.setHint(R.string.wbq_edit_hint_comment);
		}else if (type==TYPE_SHARE) {
			setTitle(R.string.wbq_title_share);
			editText.setHint(R.string.wbq_edit_hint_share);
			editText.setText(contentText);
			countText.setVisibility(View.VISIBLE);
		}
		setRightClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(type==TYPE_COMMENT){
					comment();
				}else if (type==TYPE_SHARE) {
					// The 140-character limit is checked only for reposts; comments are only
					// checked for being empty, in comment().
					String txt=editText.getText().toString().trim();
					if(txt.length()>140){
						StaticMethod.showToastShort(context, "字数超过限制");
					}else {
						share();
					}
				}
			}
		});
	}
	//转发
	private void share() {
		String contentText=editText.getText().toString().trim();
		// A tap is ignored while an earlier repost task is still running, so a double tap sends
		// one repost. Unlike comment(), empty text is passed on.
		if(!AsyncTaskUtil.isAsyncTaskFinished(repostTask)) return;
		repostTask=new ShareTask();
		repostTask.execute(weiboId,contentText);
	}
	//评论
	private void comment() {
		String contentText=editText.getText().toString().trim();
		if(TextUtils.isEmpty(contentText)){
			StaticMethod.showToastShort(context, "评论不能为空");
			return ;
		}
		if(!AsyncTaskUtil.isAsyncTaskFinished(commentTask)) return;
		commentTask=new CommentTask();
		// The params are in the order doInBackground reads them: weibo id, then the commenting
		// user id as a string, then the text.
		commentTask.execute(weiboId,Constant.userId+"",contentText);
	}
	
	class CommentTask extends AsyncTask<String, Void, AsyncTaskResult>{
		private ProgressDialog pd;
		@Override
		protected void onPreExecute() {
			pd=ProgressDialog.show(context, "评论", "正在发表评论...");
			pd.setCancelable(false);
			super.onPreExecute();
		}
		@Override
		protected AsyncTaskResult doInBackground(String... params) {
			String weiboId=params[0];
			String commuserid=params[1];
			String contentText=params[2];
			String url=URL_COMMENT;
			Map<String, String> data=new HashMap<String, String>();
			data.put("method", "sendComment");
			data.put("weiboid", weiboId);
			data.put("comminfo", contentText);
			data.put("commuserid", commuserid);
			data.put("commusername", Constant.userName);
			data.put("appVersion", Constant.appVersion);
			// If the POST throws, response stays "" and the JSON parse below fails, so neither a
			// code nor a body is set on the result.
			String response="";
			try {
				response=HttpClientUtil.executePost(url, data);
			} catch (IOException e) {
				e.printStackTrace();
			}
			AsyncTaskResult result=new AsyncTaskResult();
			try {
				JSONObject jsonObject=new JSONObject(response);
				// The server reports success as errorCode 0; the errorMessage text is kept as the
				// body so it can be logged.
				result.setCode(jsonObject.getInt("errorCode"));
				result.setBody(jsonObject.getString("errorMessage"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
		@Override
		protected void onPostExecute(AsyncTaskResult result) {
			// Any nonzero code counts as a failure.
			if(result.getCode()!=0){
				Log.e("xxx", "评论出错！"+result.getBody().toString());
				StaticMethod.showToastShort(context, "评论发布失败");
			}else {
				Log.v("***", "评论正确");
				StaticMethod.showToastShort(context, "评论成功");
				// After the toast, the handler sets RESULT_OK and finishes the activity 300 ms
				// later.
				handler.sendEmptyMessageDelayed(MSG_SUCC_AND_FINISH, 300);
			}
			ProgressDialogUtil.dismissProgressDialog(pd);
			super.onPostExecute(result);
		}
	}
	
	class ShareTask extends AsyncTask<String, Void, AsyncTaskResult>{
		private ProgressDialog pd;
		@Override
		protected void onPreExecute() {
			pd=ProgressDialog.show(context, "转发", "正在转发...");
			pd.setCancelable(false);
			super.onPreExecute();
		}
	    @Override
		protected AsyncTaskResult doInBackground(String... params) {
			String weiboId=params[0];
			String contentText=params[1];
			// The token and app credentials are read from static Constant fields, so those must be
			// filled before a repost is sent.
			OAuthToken token = new OAuthToken(Constant.sinaToken,Constant.sinaTokenSecret);
			SinaOAuthService service=new SinaOAuthService(Constant.sinaKey,Constant.sinaSecret);
			Map<String, String> map=new HashMap<String, String>();
			map.put("status", contentText);
			AsyncTaskResult result=new AsyncTaskResult();
			String response=service.repost(weiboId,contentText,token);
			result.setBody(response);
			// A null or empty response is a failure, with no JSON parsing attempted.
			if(response==null||"".equals(response)){
				result.setCode(RESULT_CODE_REPOST_FAIL);
			}else {
				try {
					JSONObject jsonObject=new JSONObject(response);
					// Any JSON that has an "error" key is a failure, whatever that key's value;
					// for example, {"id":1} counts as a success.
					boolean isError=jsonObject.has("error");
					if(isError){
						result.setCode(RESULT_CODE_REPOST_FAIL);
					}else {
						result.setCode(RESULT_CODE_REPOST_SUCC);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return result;
		}
		@Override
		protected void onPostExecute(AsyncTaskResult result) {
			if(result.getCode()==RESULT_CODE_REPOST_FAIL){
				Log.e("xxx", "转发出错！"+String.valueOf(result.getBody()));
				// a failed repost may carry no response body
				String errResult=result.getBody()==null?"":result.getBody().toString();
				String errorMessage="";
				try {
					// An empty body fails to parse here, so the toast then shows only the generic
					// failure text.
					JSONObject jsonObject=new JSONObject(errResult);
					if(jsonObject.has("error")){
						String error=jsonObject.getString("error");
						// The error text is expected to start with a code before a colon; only
						// that prefix is looked up, and a text with no colon is not looked up.
						int colon=error.indexOf(":");
						if(colon>=0){
							String code=error.substring(0, colon);
							errorMessage=SinaError.getErrorMessage(code);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A message that was found is added after a dot; if the lookup returns "", only
				// the generic text is shown.
				StaticMethod.showToastShort(context, "转发微博失败"+("".equals(errorMessage)?"":"."+errorMessage));
			}else if (result.getCode()==RESULT_CODE_REPOST_SUCC) {
				Log.v("***", "转发正确");
				StaticMethod.showToastShort(context, "转发成功");
				// The count report is queued at once, and the finish follows 300 ms later.
				handler.sendEmptyMessage(MSG_REPOST_PLUS);
				handler.sendEmptyMessageDelayed(MSG_SUCC_AND_FINISH, 300);
			}
			// The dialog is dismissed whatever the result code, including one that matches neither
			// branch.
			ProgressDialogUtil.dismissProgressDialog(pd);
			super.onPostExecute(result);
		}
	}
}
