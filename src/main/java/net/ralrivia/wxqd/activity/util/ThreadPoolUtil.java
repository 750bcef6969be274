package net.ralrivia.wxqd.activity.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池
 */
public class ThreadPoolUtil {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(4);

	public static void start(Runnable runnable) {
		POOL.execute(runnable);
	}
}
