/*
 * Shows the user's private-message inbox as a list and lets the user open or delete messages.
 * Tapping a row opens the detail screen with the row id as noticeId. A long press builds the
 * delete URL into a field and confirms, then doDeleteTask sends it off the main thread and reports
 * back through one of three result codes. The list reloads by installing a new adapter, both on
 * every resume and after a successful delete.
 */
package net.ralrivia.wxqd.activity.personInfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import net.ralrivia.wxqd.activity.R;
import net.ralrivia.wxqd.activity.common.BaseActivity;
import net.ralrivia.wxqd.activity.personInfo.adapter.PersonInfoEmailAdapter;
import net.ralrivia.wxqd.activity.util.Constant;
import net.ralrivia.wxqd.activity.util.HttpClientUtil;
import net.ralrivia.wxqd.activity.util.StaticMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoEmailActivity extends BaseActivity{
	
	/**
	 * Never reused: a fresh instance is built on each resume and after each successful delete,
	 * which is how the list reloads.
	 */
	private PersonInfoEmailAdapter adapter;
	/**
	 * Written by the long-press listener and read later by doDeleteTask, so it always names the
	 * most recently long-pressed row.
	 */
	private String deleteURL;
	private Dialog dialog;
	private NotificationManager notificationManager;
	private ListView listView;
	/**
	 * Static, so it holds the view found by the latest onCreate, reachable without an instance.
	 */
	public static TextView emailRead;
	
	/**
	 * Result codes returned by doInBackground and switched on in onPostExecute.
	 */
	public static final int SUCCESS=0;
	public static final int NETWORK_FAILED=1;
	public static final int DATA_ERROR=2;
	
	private doDeleteTask task;
	/**
	 * Set on the background thread when the server rejects a delete, and shown by onPostExecute on
	 * the main thread.
	 */
	private String errorMessage="";

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setInitSecondLayout(R.layout.person_info_email);
		notificationManager=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);  
		// Clears every notification this app has posted once the inbox opens.
		notificationManager.cancelAll();
		
		setTitle("我的信箱");
		
		emailRead=(TextView) findViewById(R.id.person_email_read);
		listView=(ListView) findViewById(R.id.person_info_email_list_view);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				Intent intent=new Intent();
				// The id comes from the adapter's item id and goes in as a long; the detail screen
				// reads it with getLongExtra, which defaults to 0.
				intent.putExtra("noticeId", id);
				intent.setClass(PersonInfoEmailActivity.this, PersonInfoEmailDetailActivity.class);
				startActivity(intent);
			}
			
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			public boolean onItemLongClick(AdapterView<?> adapter, View view,
					int position, final long id) {
				// For example, id 42 gives ...&noticeId=42&userId=<current user>.
				deleteURL=Constant.URL+"?method=DeleteMessageById&appVersion="+Constant.appVersion+"&noticeId="+id+"&userId="+Constant.userId;
				AlertDialog.Builder builder = new AlertDialog.Builder(
						PersonInfoEmailActivity.this);
				builder.setTitle("私信删除");
				builder.setMessage("确定要删除这条私信");
				builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
												int which) {
									task = new doDeleteTask();
									// The array is ignored; doInBackground reads deleteURL
									// instead.
									task.execute(new String[]{null, null, null});
								}
					});
				builder.setNegativeButton("取消", null);
				builder.create().show();
				// The long press is consumed, so it does not also open the detail screen.
				return true;				
			}
			
		});

	}
	
	public void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
		// Rebuilding the adapter here reloads the list after returning from the detail screen,
		// which may have changed it.
		adapter=null;
		adapter=new PersonInfoEmailAdapter(this);
		listView.setAdapter(adapter);
	}
	
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}

	class  doDeleteTask extends AsyncTask<String, Integer, Integer>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(PersonInfoEmailActivity.this, "", "删除中，请稍候...");
			// Not cancelable, so the user cannot act until onPostExecute dismisses it.
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			Integer result = SUCCESS;
			String respond=null;
			try {
				// An IOException leaves respond null, which is then reported as NETWORK_FAILED.
				respond = HttpClientUtil.executeGet(deleteURL,null);
			} catch (IOException e1) {
					e1.printStackTrace();
			}		
		    if((respond == null)||respond.equals("")){
		    	result = NETWORK_FAILED;
		    }else{
				try {
					final JSONObject jsonObj=new JSONObject(respond);
					// Any errorCode other than "0" becomes DATA_ERROR. A JSONException, such as a
					// body that does not parse, is only logged and leaves the result at SUCCESS.
					if(!jsonObj.getString("errorCode").equals("0")){
						errorMessage = jsonObj.getString("errorMessage");
						result = DATA_ERROR;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}	
		    }
			return result;			
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			dialog.dismiss();
			switch (result) {
			case SUCCESS:
				// A fresh adapter reloads the list, now without the deleted message.
				adapter=null;
				adapter=new PersonInfoEmailAdapter(PersonInfoEmailActivity.this);
				listView.setAdapter(adapter);
				break;
			case NETWORK_FAILED:
				StaticMethod.showToast(PersonInfoEmailActivity.this, "网络连接错误，请重试");
				break;
			case DATA_ERROR:
				StaticMethod.showToast(PersonInfoEmailActivity.this, errorMessage);
				break;
			}
		}
	}

}
