/*
 * Polls a condition on the test thread. Each round sleeps 20 ms of real time so the app's own
 * threads can progress, then advances the main looper's clock by 100 ms so due messages and timers
 * fire. After 30 s of wall time it fails with an AssertionError. A condition already true returns
 * at once.
 */
package net.ralrivia.wxqd.activity.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Lets the app's threads and the main looper's timers run until a condition holds (30 s of real time at most). */
public final class Wait {

	private Wait() {
	}

	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}
}
