/*
 * Base for background jobs. A subclass's getData runs on the worker thread, and an empty return
 * means success. On success the first Runnable passed to execute runs on the UI thread. Any other
 * string goes to onStateError, followed by the optional second Runnable. When a dialog message is
 * given, a non-cancelable progress dialog is shown from onPreExecute until onPostExecute.
 */
package net.ralrivia.wxqd.activity.news;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

/**
 * 通用的AsyncTask的实现
 */
public abstract class BaseTask extends AsyncTask<Runnable, Void, String> {

	/**
	 * This field is static, so all tasks share one dialog. A new task dismisses a still-showing
	 * dialog before replacing it.
	 */
	private static ProgressDialog progressDialog = null;
	private String preDialogMessage = "";
	
	private Runnable errorRunnable = null;
	private Runnable finishRunnable = null;
	protected Context mContext = null;
	
	public BaseTask(int preDialogMessage, Context context) {
		this.mContext = context;
		// Resolving the string id uses mContext, so this constructor needs a non-null context.
		this.preDialogMessage = this.getString(preDialogMessage);
	}
	
	public BaseTask(Context context) {
		this.mContext = context;
	}
	
	public BaseTask(String preDialogMessage, Context context) {
		this.preDialogMessage = preDialogMessage;
		this.mContext = context;
	}
	
	protected void onPreExecute() {
		if(!TextUtils.isEmpty(preDialogMessage)) {
			if(progressDialog != null) {
				if(progressDialog.isShowing()) {
					closeProgressDialog();
				}
			}
			
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setTitle("");
			progressDialog.setMessage(preDialogMessage);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			// The context is cast to Activity, and the dialog is shown only while that Activity is
			// not finishing.
			if(mContext != null && !((Activity)mContext).isFinishing() ) {
				progressDialog.show();
			}
		
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) { 
					BaseTask.this.cancel(true);
				}
			});
		}
	}
	protected String doInBackground(Runnable... params) {
		if(params.length == 0) {
			return "";
		}
		
		this.finishRunnable = params[0];
		// The error Runnable is kept only when exactly two Runnables are passed.
		if(params.length == 2) {
			this.errorRunnable = params[1];
		}
		
		try {
			return this.getData();
		} catch (Exception e) {
			e.printStackTrace();
		}	
		// A thrown exception turns into this fixed non-empty message, so onPostExecute treats it
		// as a failure.
		return "调用数据出错，请稍后重试";
	}
	
	protected void onPostExecute(String errorMessage) {
		closeProgressDialog();
		// A cancelled task runs neither the success callback nor the error callback.
		if(isCancelled()) {
			return;
		}
		
		if(TextUtils.isEmpty(errorMessage)) {
			this.finishRunnable.run();
		} else {
			this.onStateError(errorMessage);
			if(errorRunnable != null) {
				this.errorRunnable.run();
			}
		}	
	}
	
	public void closeProgressDialog(){
		// This check mirrors onPreExecute, which creates the dialog only when a message is set.
		if(!TextUtils.isEmpty(preDialogMessage)) {
			if(progressDialog.isShowing() && mContext != null && !((Activity)mContext).isFinishing()) {
				progressDialog.dismiss();
			}
		}
	}
	public String getString(int id) {
		return mContext.getResources().getString(id);
	}
	public abstract String getData() throws Exception;
	public abstract void onStateError(String msg);
}
