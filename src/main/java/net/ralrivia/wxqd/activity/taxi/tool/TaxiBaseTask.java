/*
 * Runs getData off the main thread and passes its string result to onBackData, or to onStateError
 * when the result is empty, optionally behind a non-cancelable progress dialog. The dialog exists
 * only when a non-empty message was given: onPreExecute creates and shows it, and onPostExecute
 * closes it before dispatching. Subclasses supply getData and the two callbacks; the Params passed
 * to execute are not read here.
 */
package net.ralrivia.wxqd.activity.taxi.tool;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import net.ralrivia.wxqd.activity.violation.util.Constants;

public abstract class TaxiBaseTask extends AsyncTask<Constants.Params,Void,String> {

	private ProgressDialog progressDialog = null;

	private String preDialogMessage = "";
	protected Context mContext = null;

	/**
	 * Resolves the message from a string resource, so context must already be non-null here.
	 */
	public TaxiBaseTask(int dialogMessageId, Context context) {
		this.mContext = context;
		preDialogMessage = getString(dialogMessageId);
	}
	
	/**带进度条的网络请求, 只需传递需要显示的提示信息 {@link #preDialogMessage}*/
	public TaxiBaseTask(String preDialogMessage, Context context) {
		this.preDialogMessage = preDialogMessage;
		this.mContext = context;
	}


	/***
	 * Task without a progress dialog.
	 */
	public TaxiBaseTask(Context context) {
		this.mContext = context;
	}

	/**
	 * Loads the result in the background.
	 */
	abstract public String getData() throws Exception;

	/**
	 * operate Data result, change view result.
	 * 
	 * @param result
	 *            - return result from doInBackgrounp(params) method
	 */
	public abstract void onBackData(String result);
	
	/***
	 * @param result
	 *            请求失败做的事情
	 */
	public abstract void onStateError(String result);

	@Override
	protected void onPreExecute() {
		if (!TextUtils.isEmpty(preDialogMessage)) {

			progressDialog = new ProgressDialog(mContext);

			progressDialog.setTitle("");
			progressDialog.setMessage(preDialogMessage);

			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			// The dialog is shown only while the activity is alive; mContext is cast to Activity,
			// so it must be one whenever a message is set.
			if(mContext!=null && !((Activity) mContext).isFinishing()){
				progressDialog.show();
			}
			// Cancelling the dialog cancels the task, which makes onPostExecute skip both
			// callbacks.
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							TaxiBaseTask.this.cancel(true);
						}
					});
		}
	}

	@Override
	protected String doInBackground(Constants.Params... params) {
		String result = "";

		try {
			// An exception from getData is only printed and leaves result as "", which
			// onPostExecute routes to onStateError.
			result = getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		closeProgressDialog();

		// check isCancelled, true --> NO onPostExecute
		if (!isCancelled()) {

			// A null or empty result counts as failure.
			if (!TextUtils.isEmpty(result)) {
				onBackData(result);
			} else {
				onStateError(result);
			}
		}
	}

	public void closeProgressDialog() {
		// preDialogMessage is tested first so that progressDialog, created only when a message
		// exists, is never dereferenced while null.
		if (!TextUtils.isEmpty(preDialogMessage) && progressDialog.isShowing() && mContext != null
				&& !((Activity) mContext).isFinishing()) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * get String from values or strings.
	 * 
	 * @param resId R.string.Xxx
	 * @return the string resource
	 */
	public String getString(int resId) {
		return mContext.getResources().getString(resId);
	}

}
