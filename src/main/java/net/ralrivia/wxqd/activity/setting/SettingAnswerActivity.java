/*
 * Shows one help question and its answer, fetched by the faqId passed in the launching intent.
 * init starts GetAnswerTask, which shows a non-cancelable progress dialog and downloads the reply
 * in the background. The task also downloads every image the answer's HTML references into
 * mRemoteImages. Back on the UI thread, onPostExecute hands the reply to parseAnswer, which sorts
 * it into a NetworkFeedback result and fills the two TextViews. The HTML is rendered with a local
 * marker image plus the prefetched images. Failures become a short toast, which uses mErrorMessage
 * when the server reported an error.
 */
package net.ralrivia.wxqd.activity.setting;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

/**
 * 帮助信息详情页
 */
public class SettingAnswerActivity extends BaseActivity{
	private static final String TAG = "SettingAnswerActivity";
	private String mId;
	private String mErrorMessage;
	/** The answer's remote images by source, fetched by GetAnswerTask off the UI thread. */
	private final Map<String, Drawable> mRemoteImages = new HashMap<String, Drawable>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.setting_answer_activity);
		setTitle("帮助信息详情");
		init();
	}
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void init(){
		/**
		 * 获取参数
		 */
		String mId = getIntent().getStringExtra("faqId");
		/**
		 * 发送请求获取答案
		 */
		new GetAnswerTask().execute(mId);
	}
	
	/**
	 * 解析返回的答案
	 */
	private Constant.NetworkFeedback parseAnswer(String response){
		Constant.NetworkFeedback result = Constant.NetworkFeedback.SUCCESS;
				
		// A null or empty reply counts as a network failure, including one left null by a failed
		// request.
		if(response == null || response.equals("")){
			result = Constant.NetworkFeedback.NETWORK_FAILED;
			
		}else{
			try{
				JSONObject json = new JSONObject(response);
				// 解析errorCode
				int errorCode = json.getInt("errorCode");
				// 解析errorMessage
				mErrorMessage = json.getString("errorMessage");
				// 解析list
				JSONObject list = errorCode == 0 ? json.getJSONObject("list") : null;
				if(errorCode != 0){//请求出错
					result = Constant.NetworkFeedback.DATA_ERROR;
					Log.w(TAG, mErrorMessage);
				}else if(list.equals(null)){//没有数据
					result = Constant.NetworkFeedback.NO_DATA;
				}else{
					TextView question = (TextView)findViewById(R.id.setting_answer_question);
					TextView answer = (TextView)findViewById(R.id.setting_answer_answer);
					
					question.setText(list.getString("title"));
					
					String html = list.getString("content");
					// Puts the local marker image right after the first '>' of the content. For
					// example, "<p>How to" becomes "<p><img src='answer'/> How to".
					html = html.replaceFirst(">", "><img src='answer'/> ");
					Spanned sp = Html.fromHtml(html, new Html.ImageGetter(){
						@Override
						public Drawable getDrawable(String source) {
							Drawable drawable = null;
							if(source.equals("answer")){
								drawable = getResources().getDrawable(R.drawable.setting_answer);
								// The marker's bounds are shifted 10 px right; its width and
								// height stay intrinsic.
								drawable.setBounds(10, 0, drawable.getIntrinsicWidth() + 10 , drawable.getIntrinsicHeight());
							}
							
							else {
								// Any other image source was fetched by GetAnswerTask off the UI
								// thread; one that failed is null, and Html shows no image.
								drawable = mRemoteImages.get(source);
								if(drawable != null)
									drawable.setBounds(5, 0, drawable.getIntrinsicWidth() + 5 , drawable.getIntrinsicHeight());
							}
							
							return drawable;
						}
						
					}, new Html.TagHandler(){

						@Override
						public void handleTag(boolean opening, String tag,
								Editable output, XMLReader xmlReader) {
						}
						
					});
					answer.setText(sp);
					
					Log.e(TAG, html);
				}
			}catch(JSONException e){
				// A reply that is not valid JSON, or lacks a field read above, leaves result at
				// SUCCESS, so no toast is shown.
				Log.w(TAG, "parsing reponse to JSONObject error");
				e.printStackTrace();
			}
			
		}
		
		return result;
	}
	class GetAnswerTask extends AsyncTask<String, Integer, String>{
		ProgressDialog mDialog;
		private String response; 
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(SettingAnswerActivity.this);
			mDialog.setMessage("正在提交，请稍候...");
			mDialog.setCancelable(false);
			mDialog.show();
		}
		
		@Override
		protected String doInBackground(String... params) {
			// params[0] is appended as given, so a missing faqId extra becomes the text "null".
			String url = Constant.URL + "?method=GetHelpDetailById&appVersion=" 
					+ Constant.appVersion + "&faqId=" + params[0];
			
			Log.i(TAG, "URL: " + url);
			
			try {
				response = HttpClientUtil.executeGet(url, null);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.i(TAG, "Response: " + response);
			// The answer's remote images are fetched here for parseAnswer's ImageGetter; a reply
			// that won't parse is reported by parseAnswer.
			try {
				// The parsed result is discarded; parsing serves only to call the getter once for
				// each img source. A null or malformed reply throws into the empty catch, and no
				// images are fetched.
				Html.fromHtml(new JSONObject(response).getJSONObject("list").getString("content"), new Html.ImageGetter() {
					@Override
					public Drawable getDrawable(String source) {
						try {
							// A failed download leaves no entry, which parseAnswer's getter reads
							// as null.
							mRemoteImages.put(source, Drawable.createFromStream(new URL(source).openStream(), ""));
						} catch (Exception e) {
						}
						return null;
					}
				}, null);
			} catch (Exception e) {
			}
			
			return response;
		}
		
		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			mDialog.dismiss();
			
			Constant.NetworkFeedback result = Constant.NetworkFeedback.SUCCESS;
			
			// parseAnswer touches views and reads mRemoteImages. It therefore runs here, after
			// doInBackground has filled the map.
			result = parseAnswer(response);
			
			switch(result){
			case NETWORK_FAILED:
			case NO_DATA:
				StaticMethod.showToastShort(SettingAnswerActivity.this, result.getValue());
				break;
			case DATA_ERROR:
				StaticMethod.showToastShort(SettingAnswerActivity.this, mErrorMessage);
				break;
			default:
				break;
			}
		}
	}
	
}
