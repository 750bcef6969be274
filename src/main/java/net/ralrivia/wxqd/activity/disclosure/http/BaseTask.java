/*
 * Runs a subclass's getData on a background thread through AsyncTask. If a message was given, it
 * shows an indeterminate progress dialog before the work starts. getData returns an error text,
 * with empty meaning success, and a thrown exception becomes a fixed message. After the work, the
 * dialog is closed and, unless the task was cancelled, doSucess runs or onStateError then doFail
 * run.
 */
package net.ralrivia.wxqd.activity.disclosure.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

public abstract class BaseTask extends AsyncTask<Void, Void, String> {


	// shared so that a new task closes the dialog of a previous one
	private static ProgressDialog progressDialog = null;
	protected Context mContext = null;
	private String preDialogMessage = "";

	/**
	 * mContext is assigned before getString is called, because getString reads resources through
	 * it.
	 */
	public BaseTask(int preDialogMessage, Context context) {
		this.mContext = context;
		this.preDialogMessage = getString(preDialogMessage);

	}

	public BaseTask(String preDialogMessage, Context context) {
		this.preDialogMessage = preDialogMessage;
		this.mContext = context;
	}

	/**
	 * With no message, onPreExecute shows no dialog and closeProgressDialog does nothing.
	 */
	public BaseTask(Context context) {
		this.mContext = context;
	}

	@Override
	protected void onPreExecute() {
		if (!TextUtils.isEmpty(preDialogMessage)) {
			if (progressDialog != null && progressDialog.isShowing()) {
				closeProgressDialog();
			}
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setTitle("");
			progressDialog.setMessage(preDialogMessage);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			// The context is cast to Activity, so a non-Activity context fails here. The dialog is
			// shown only while the Activity is not finishing.
			if (mContext != null && !((Activity) mContext).isFinishing()) {
				progressDialog.show();
			}
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					cancel(true);

				}
			});
		}
	}

	@Override
	protected String doInBackground(Void... runnables) {

		String error = "";

		try {

			// getData runs on the worker thread, so it must not touch views.
			error = getData();

		} catch (Exception e) {
			error = "调用数据出错，请稍后重试";
			e.printStackTrace();
		}

		return error;
	}

	@Override
	protected void onPostExecute(String result) {
		closeProgressDialog();

		// an empty result from getData() means success
		if (!isCancelled()) {
			if (TextUtils.isEmpty(result)) {
				doSucess();
			} else {
				onStateError(result);
				doFail();

			}
		}
	}

	public void closeProgressDialog() {
		if (!TextUtils.isEmpty(preDialogMessage)) {
			// The static field may by now hold a dialog opened by a newer task, and that dialog is
			// the one checked and dismissed.
			if (progressDialog.isShowing()) {
				if (mContext != null && !((Activity) mContext).isFinishing()) {
					progressDialog.dismiss();
				}

			}
		}
	}

	public String getString(int rId) {
		return mContext.getResources().getString(rId);
	}

	public abstract void doSucess();

	public abstract void doFail();

	public abstract String getData() throws Exception;

	public abstract void onStateError(String error);
}
