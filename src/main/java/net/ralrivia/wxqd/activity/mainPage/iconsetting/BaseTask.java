/*
 * Runs a subclass's getData on a background thread, optionally behind a progress dialog that the
 * user cannot cancel, then runs one of two callbacks on the main thread. The Runnables passed to
 * execute are the callbacks: the first runs when getData returns an empty string, and the second,
 * if given, runs after onStateError when the result is any other string. The dialog lives in a
 * static field, so all tasks share one; a new task with a message tries to close a dialog still
 * showing before it opens its own.
 */
package net.ralrivia.wxqd.activity.mainPage.iconsetting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

/**
 * AsyncTask基类
 *
 */
public abstract class BaseTask extends AsyncTask<Runnable, Void, String> {
    /**
     * Shared by every task instance; only tasks whose preDialogMessage is non-empty create, show
     * or close it.
     */
    private static ProgressDialog progressDialog = null;
    /**
     * An empty message means no dialog at all; the Context-only constructor leaves it empty.
     */
    private String preDialogMessage = "";
    private Runnable errorRunnable = null;
    private Runnable finishRunnable = null;
    /**
     * 上下文
     */
    protected Context mContext = null;

    /**
     * 任务基类构造。
     *
     * @param preDialogMessage
     * @param context
     */
    public BaseTask(int preDialogMessage, Context context) {
        mContext = context;
        this.preDialogMessage = getString(preDialogMessage);
    }

    /**
     * 任务基类构造。
     *
     * @param context
     */
    public BaseTask(Context context) {
        mContext = context;
    }

    /**
     * 任务基类构造。
     *
     * @param preDialogMessage
     * @param context
     */
    public BaseTask(String preDialogMessage, Context context) {
        this.preDialogMessage = preDialogMessage;
        mContext = context;
    }

    /**
     * 任务执行前操作
     */
    protected void onPreExecute() {
        if (!TextUtils.isEmpty(preDialogMessage)) {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    closeProgressDialog();
                }
            }
            // With a message set, mContext must be an Activity, because it is cast to one below.
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setTitle("");
            progressDialog.setMessage(preDialogMessage);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            if (mContext != null) {
                // Nothing is shown while the activity is finishing, so no window is attached to a
                // closing activity.
                if (((Activity) mContext).isFinishing()) {
                } else {
                    progressDialog.show();
                }
            }
            // The dialog is not cancelable, so this only runs if the dialog is cancelled in some
            // other way; it then cancels the task itself.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }
    }

    /*
     * 任务执行时开启线程运行
     *
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    protected String doInBackground(Runnable... params) {
        // With no Runnables the result is "", which onPostExecute treats as success, but there is
        // no callback to run.
        if (params.length == 0) {
            return "";
        }
        finishRunnable = params[0];
        // The error callback is taken only when exactly two Runnables are passed; with three or
        // more it is never set.
        if (params.length == 2) {
            errorRunnable = params[1];
        }
        String result;
        try {
            // Any exception becomes a fixed non-empty message, so onPostExecute takes the error
            // path.
            result = getData();
        } catch (Exception e) {
            result = "调用数据出错，请稍后重试";
            e.printStackTrace();
        }
        return result;
    }


    @Override
    protected void onPostExecute(String result) {
        // The dialog is closed before the cancel check, so a cancelled task still closes it.
        closeProgressDialog();
        if (isCancelled()) {
            return;
        }
        // For example, "" from getData runs finishRunnable; "timeout" calls
        // onStateError("timeout") and then errorRunnable.
        if (TextUtils.isEmpty(result)) {
            if (finishRunnable != null) {
                finishRunnable.run();
            }
        } else {
            onStateError(result);
            if (errorRunnable != null) {
                errorRunnable.run();
            }
        }
    }

    @Override
    protected void onCancelled() {
        closeProgressDialog();
    }

    /**
     * 获取数据。
     *
     * @return
     */
    public abstract String getData() throws Exception;

    /**
     * 获取数据发生 错误时执行
     *
     * @param errorMessage
     */
    public abstract void onStateError(String errorMessage);

    /**
     * 关闭进度对话框。
     */
    public void closeProgressDialog() {
        // With a non-empty message, onPreExecute has already created progressDialog, so it is
        // non-null here.
        if (!TextUtils.isEmpty(preDialogMessage)) {
            if (progressDialog.isShowing()) {
                if (mContext != null) {
                    if (((Activity) mContext).isFinishing()) {
                    } else {
                        progressDialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * 获取xml资源文件中的字符串。
     *
     * @param resId
     * @return
     */
    public String getString(int resId) {
        return mContext.getResources().getString(resId);
    }
}
