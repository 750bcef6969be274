/*
 * Runs submitted tasks on one shared background thread pool, reached through the eagerly created
 * singleton.
 */
package com.cydarex.qkfilesyncsdk.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {
	private static TaskExecutor instance = new TaskExecutor();
	private ThreadPoolExecutor executor;

	private TaskExecutor() {
		// Keeps one core thread and queues up to 100 tasks. Extra threads, up to 10, start only
		// once the queue is full and end after 60 idle seconds. With 10 busy threads and 100
		// queued, the next submission silently drops the oldest queued task.
		executor = new ThreadPoolExecutor(1, 10, 60, TimeUnit.SECONDS,
				new ArrayBlockingQueue<Runnable>(100),
				new ThreadPoolExecutor.DiscardOldestPolicy());
	}

	public static TaskExecutor getInstance() {
		return instance;
	}

	public final void execute(Runnable runnable) {
		executor.execute(runnable);
	}
}
