/*
 * Logs to android.util.Log. Each public method first compares the message priority with level.
 * printLog or printFormatted then turns the message into text and asks buildTag for a tag. The tag
 * style depends on logState, which is fixed on the first printed message. When level is at most
 * INFO, tags name the calling class, method and line. Otherwise tags are the app package name from
 * SdkUtils.
 */
package com.cydarex.qkfilesyncsdk.util;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class SdkLog {
	private final static int LOG_UNDEF = 0;
	private final static int LOG_ENABLED = 1;
	private final static int LOG_DISABLED = -1;

	/**
	 * Set once by isEnabled and never reset, so a setLevel call after the first printed message
	 * does not change the tag style.
	 */
	private static int logState = LOG_UNDEF; // 未初始化

	/**
	 * Starts at 0, so every message passes until setLevel is called; with setLevel(WARN), debug
	 * (3) and info (4) are dropped and warn (5) prints.
	 */
	private static volatile int level;
	private static String cachedTag = null;

	public static void setLevel(int level) {
		SdkLog.level = level;
	}

	private static boolean isLevelEnabled(int msgLevel) {
		return msgLevel >= SdkLog.level;
	}

	private static boolean isEnabled() {
		if (logState == LOG_UNDEF) {
			logState = (level <= android.util.Log.INFO) ? LOG_ENABLED
					: LOG_DISABLED;
		}
		return logState == LOG_ENABLED;
	}

	private static String buildTag(boolean isEnabled) {

		String tag = "";
		if (isEnabled) {
			// On Android's runtime, index 5 skips the stack-walk frames, buildTag, the print
			// helper and the public log method, landing on the code that called SdkLog.
			StackTraceElement caller = Thread.currentThread().getStackTrace()[5];
			String callerClz = caller.getClassName();
			callerClz = callerClz.substring(callerClz.lastIndexOf(".") + 1,
					callerClz.length());
			tag = new StringBuilder(5).append(callerClz).append(".")
					.append(caller.getMethodName()).append("():")
					.append(caller.getLineNumber()).toString();
		} else {
			if (cachedTag == null) {
				Context context = SdkUtils.getAppContext();
				if (context != null)
					cachedTag = context.getPackageName();
			}

			tag = (cachedTag != null) ? cachedTag : "QkFileSyncSdk";
		}

		return tag;
	}

	private static void printLog(int logLevel, Object msg) {
		// Throwables are logged as their full stack trace rather than their toString.
		if (msg instanceof Throwable) {
			StringWriter stringWriter = new StringWriter();
			((Throwable) msg).printStackTrace(new PrintWriter(stringWriter));
			msg = stringWriter.toString();
		} else {
			msg = (String.valueOf(msg).length() == 0) ? ""
					: msg;
		}

		android.util.Log.println(logLevel, buildTag(isEnabled()),
				String.valueOf(msg));
	}

	private static void printFormatted(int logLevel, String format,
			Object... args) {
		String formated = null;
		try {
			formated = String.format(format, args);
			android.util.Log.println(logLevel, buildTag(isEnabled()), formated);
		} catch (Exception e) {
			// A bad format or argument mix is logged as an ERROR stack trace instead of
			// propagating to the caller.
			error(e);
		}
	}

	public static void debug(Object msg) {
		if (isLevelEnabled(android.util.Log.DEBUG))
			printLog(android.util.Log.DEBUG, msg);
	}

	public static void debugFormatted(String format, Object... args) {
		if (isLevelEnabled(android.util.Log.DEBUG))
			printFormatted(android.util.Log.DEBUG, format, args);
	}

	public static void info(Object msg) {
		if (isLevelEnabled(android.util.Log.INFO))
			printLog(android.util.Log.INFO, msg);
	}

	public static void infoFormatted(String format, Object... args) {
		if (isLevelEnabled(android.util.Log.INFO))
			printFormatted(android.util.Log.INFO, format, args);
	}

	public static void warn(Object msg) {
		if (isLevelEnabled(android.util.Log.WARN))
			printLog(android.util.Log.WARN, msg);
	}

	public static void warnFormatted(String format, Object... args) {
		if (isLevelEnabled(android.util.Log.WARN))
			printFormatted(android.util.Log.WARN, format, args);
	}

	public static void error(Object msg) {
		if (isLevelEnabled(android.util.Log.ERROR))
			printLog(android.util.Log.ERROR, msg);
	}
}
