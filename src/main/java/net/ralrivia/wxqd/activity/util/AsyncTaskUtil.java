/*
 * Null-tolerant checks on an AsyncTask's status. A null task counts as finished but never as
 * running or pending, so a caller can start a new task while its field is still null.
 */
package net.ralrivia.wxqd.activity.util;

import android.os.AsyncTask;

/**
 * AsyncTask 状态判断
 */
public class AsyncTaskUtil {

	/** 任务为空或已结束 */
	public static boolean isAsyncTaskFinished(AsyncTask<?, ?, ?> task) {
		return task == null || task.getStatus() == AsyncTask.Status.FINISHED;
	}

	public static boolean isAsyncTaskRunning(AsyncTask<?, ?, ?> task) {
		return task != null && task.getStatus() == AsyncTask.Status.RUNNING;
	}

	public static boolean isAsyncTaskPending(AsyncTask<?, ?, ?> task) {
		return task != null && task.getStatus() == AsyncTask.Status.PENDING;
	}
}
