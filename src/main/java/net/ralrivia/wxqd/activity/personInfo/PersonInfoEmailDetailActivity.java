/*
 * Loads one message thread for the noticeId passed in the intent and lets the user post a reply. A
 * background thread fetches the thread and stores the raw body in backEmailContext. It then posts
 * message 4 to close the progress dialog, followed by 1 to parse or 44 to report failure. Parsing
 * in case 1 fills the views and sets relateId, type, relatedOrder, baseId and possibly noticeId.
 * The send button's thread reads those fields to choose between two server methods, so the reply
 * it sends depends on loading having finished. Posting a reply reports through message 2 on
 * success or 44 on failure.
 */
package net.ralrivia.wxqd.activity.personInfo;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoEmailDetailActivity extends BaseActivity{
	/**
	 * Raw body of the latest reply post; only null or empty is checked, and the content is never
	 * parsed.
	 */
	private String sendEmail;
	/**
	 * Written by the loading thread, parsed later by handler case 1.
	 */
	private String backEmailContext;
	private TextView title;
	private LinearLayout listEmail;
	private EditText replyText;
	private Button send;
	/**
	 * Starts as the intent extra (0 if absent); parsing may replace it with the noticeId of the
	 * first type "1" entry, and it is sent with SaveNoticeFromUser.
	 */
	private long noticeId;
	private ProgressDialog progressDialog;
    private LinearLayout linearLayout;
    private TextView who;
    private TextView content;
    private TextView myContent;
    private TextView myTitle;
    private LinearLayout own;
    /**
     * Taken from list.noticeId while parsing; stays 0 until loading succeeds.
     */
    private int baseId;
    private final String TAG="PersonInfoEmailDetailActivity";
    /**
     * Non-null only when list2 arrived as an object; that switches replies to the SaveComent
     * method.
     */
    private String relateId;
    private String type;
	private String relatedOrder;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.person_info_email_detail);
		setTitle("我的信箱");
		title=(TextView) findViewById(R.id.person_email_title);
		listEmail=(LinearLayout) findViewById(R.id.person_info_email_linear);
		replyText=(EditText) findViewById(R.id.person_info_email_edit);
		replyText.clearFocus();
		send=(Button) findViewById(R.id.person_info_email_submit);
		send.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				final String reply=replyText.getText().toString().trim();
				// Input is trimmed first, so whitespace alone is rejected too.
				if(reply.equals("")){
					StaticMethod.showToastShort(PersonInfoEmailDetailActivity.this, "发送内容不能为空！");
				} else {
					new Thread(){
						@Override			
						public void run() {
							Map<String, String> map=new HashMap<String, String>();
							// relateId decides the request shape: comment mode sends relateId,
							// type and relatedOrder, otherwise the notice ids and baseId are sent.
							if(relateId!=null){
								map.put("method", "SaveComent");
								map.put("relateId", relateId);
								map.put("type", type);
								map.put("comment", reply);
								map.put("userId", new StringBuilder(String.valueOf(Constant.userId)).toString());
								map.put("relatedOrder", relatedOrder);
							} else {
								map.put("method", "SaveNoticeFromUser");
								map.put("noticeId", new StringBuilder(String.valueOf(noticeId)).toString());
								map.put("baseId", new StringBuilder(String.valueOf(baseId)).toString());
								map.put("userId", new StringBuilder(String.valueOf(Constant.userId)).toString());
								map.put("content", reply);
							}
							map.put("appVersion", Constant.appVersion);
							sendEmail=null;
							try {
								sendEmail=HttpClientUtil.executePost(Constant.URL,map);
							} catch (IOException e) {
								e.printStackTrace();
							}			
							// sendEmail is cleared before each send, so an IOException reports
							// an error rather than an earlier reply's result.
							if(sendEmail == null || sendEmail.equals("")){
								Message message=new Message();
								message.what=44;
								handler.sendMessage(message);	
							} else {
								Message message=new Message();
								message.what=2;
								handler.sendMessage(message);
							}	
						};
					}.start();
				}
			}
	    });
		noticeId=getIntent().getLongExtra("noticeId", 0);
		// Dismissed by handler case 4.
		progressDialog=StaticMethod.createProgressDialog(
				PersonInfoEmailDetailActivity.this,"正在加载，请稍候...");
	    new Thread(){
			@Override			
			public void run() {
				Map<String, String> map=new HashMap<String, String>();
				map.put("method", "GetMessageById");
				map.put("userId", new StringBuilder(String.valueOf(Constant.userId)).toString());
				map.put("noticeId", new StringBuilder(String.valueOf(noticeId)).toString());
				map.put("appVersion", Constant.appVersion);
				try {
					backEmailContext=HttpClientUtil.executePost(Constant.URL,map);
				} catch (IOException e) {
					e.printStackTrace();
				}
				Log.i(TAG, String.valueOf(backEmailContext));
				Message message=new Message();
				// Message 4 is always posted first, so the dialog closes before the result is
				// handled; the handler processes messages in the order they were sent.
				message.what=4;
				handler.sendMessage(message);		
				if(backEmailContext != null && !backEmailContext.equals("")){
					Message message2=new Message();
					message2.what=1;
					handler.sendMessage(message2);
				} else {
					Message message2=new Message();
					message2.what=44;
					handler.sendMessage(message2);
				}
			};
		}.start();
	}
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and may touch views. Codes: 4 closes the dialog, 44 shows a network error, 2 confirms
	 * a sent reply and clears the input, 1 parses backEmailContext.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				if(progressDialog.isShowing())
				progressDialog.dismiss();
				break;
			case 44:
				StaticMethod.showToast(PersonInfoEmailDetailActivity.this,
						"网络连接错误，请重试");
				break;
			case 2:
				StaticMethod.showToastShort(PersonInfoEmailDetailActivity.this, "发表成功");
				replyText.setText("");
				break;
			case 1:
				try {
					final JSONObject jsonObj=new JSONObject(backEmailContext);
					// A nonzero errorCode shows the same toast as a network failure.
					if(jsonObj.getString("errorCode").equals("0")){
						final JSONObject list=jsonObj.getJSONObject("list");
						baseId=list.getInt("noticeId");
						title.setText(list.getString("title"));
						// The first row is inflated with no parent and then filled by one of the
						// two branches below.
						linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.person_info_email_list_comment, null);
						own=(LinearLayout) linearLayout.findViewById(R.id.person_info_email_own);
						myContent=(TextView) linearLayout.findViewById(R.id.person_info_email_own_content);
						who=(TextView) linearLayout.findViewById(R.id.person_info_email_main_title);
						myTitle=(TextView) linearLayout.findViewById(R.id.person_info_email_own_title);
						content=(TextView) linearLayout.findViewById(R.id.person_info_email_main_content);
						// The type of list2 chooses the mode. As an object, its myComment entry
						// fills who and content and supplies relateId, type and relatedOrder,
						// while newComment fills the own row. As an array, it lists the thread's
						// messages.
						if(jsonObj.get("list2") instanceof JSONObject){
							own.setVisibility(View.VISIBLE);
							final JSONObject newsComment=jsonObj.getJSONObject("list2").getJSONObject("myComment");
							relateId=newsComment.getString("relateId");
							type=newsComment.getString("type");
							relatedOrder=newsComment.getString("orderid");
							final JSONObject myComment=jsonObj.getJSONObject("list2").getJSONObject("newComment");
							who.setText(newsComment.getString("userName"));
							myTitle.setText(myComment.getString("userName"));
							content.setText(newsComment.getString("comment"));
							myContent.setText(myComment.getString("comment"));
							listEmail.addView(linearLayout);
						} else {
							 // org.json returns the text "null" for a JSON null, so such content
							 // leaves the header row unset.
							 if(!list.getString("content").equals("null")){
								 who.setText(list.getString("title"));
								 content.setText(list.getString("content"));
							 }
						final JSONArray list2=jsonObj.getJSONArray("list2");
						// temp stays 0 until the first type "1" entry is found; 100 then blocks
						// later matches. For types ["2","1","1"], noticeId comes from index 1.
						int temp=0;//是否插入noticeId
						// Entry 0 reuses this header row; later entries each inflate their own.
						listEmail.addView(linearLayout);
						for(int i=0;i<list2.length();i++){
							// Each entry after the first gets a row of its own under the last.
							if(i>0){
								linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.person_info_email_list_comment, null);
								own=(LinearLayout) linearLayout.findViewById(R.id.person_info_email_own);
								myContent=(TextView) linearLayout.findViewById(R.id.person_info_email_own_content);
								myTitle=(TextView) linearLayout.findViewById(R.id.person_info_email_own_title);
								listEmail.addView(linearLayout);
							}
							own.setVisibility(View.VISIBLE);
							final JSONObject email=list2.getJSONObject(i);
							if(temp==0&&(email.getString("type").equals("1"))){
								temp=100;
								// getInt widens to the long field; replies then send this id.
								noticeId=email.getInt("noticeId");
							}
							// Type "2" is shown as 管理员 and any other type as 我.
							myContent.setText(email.getString("content"));
							if(email.getString("type").equals("2")){
								myTitle.setText("管理员");
							} else {
								myTitle.setText("我");
							}
						}
						}
					} else {
						StaticMethod.showToast(PersonInfoEmailDetailActivity.this,
								"网络连接错误，请重试");
					}
				} catch (JSONException e) {
					// A parse failure is only logged; any views already filled keep their values.
					e.printStackTrace();
				}
				break;
			}
		}
	};
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
