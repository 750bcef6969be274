/*
 * Checks the app key against the server on a worker thread and records the outcome in
 * UploadManager, which refuses new uploads until the key is valid. Each attempt sends a random
 * nonce, then recomputes the expected signature from the nonce and the returned date and compares
 * it with the server's. A match marks the key valid and reports RESULT_OK. Network failures are
 * retried every 5 seconds, and the task unregisters itself when it ends.
 */
package com.cydarex.qkfilesyncsdk.transcode;

import com.cydarex.qkfilesyncsdk.AppConfig;
import com.cydarex.qkfilesyncsdk.bean.Result;
import com.cydarex.qkfilesyncsdk.bean.Signature;
import com.cydarex.qkfilesyncsdk.http.UploadApi;
import com.cydarex.qkfilesyncsdk.util.SdkLog;
import com.cydarex.qkfilesyncsdk.util.SdkUtils;
import com.cydarex.qkfilesyncsdk.util.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SignatureCheckTask implements Runnable {

	private AtomicBoolean startFlag = new AtomicBoolean(false);
	private AtomicBoolean cancelFlag = new AtomicBoolean(false);

	public final void start() {
		// Only the first start proceeds. Registering cancels any earlier check task.
		if (startFlag.getAndSet(true)) {
			SdkLog.warn("startFlag is true");
			return;
		}
		UploadManager.getInstance().setAppKeyTask(this);

		TaskExecutor.getInstance().execute(this);
	}

	public final void cancel() {
		cancelFlag.set(true);
	}

	public final void run() {

		int retValue = 0;
		loop: while (true) {
			// Checked once per attempt, so a cancel during a network call or sleep takes effect on
			// the next pass.
			if (cancelFlag.get()) {
				SdkLog.warn("cancelFlag is set, exit thread");
				retValue = -1;
				break loop;
			}

			String nonce = SdkUtils.randomString();

			Result<Signature> result = UploadApi.checkAppKey(nonce);
			if (Result.RESULT_OK.equals(result.getResult())) {

				// The signed text is the nonce and the server date, each followed by a newline.
				StringBuffer sb = new StringBuffer();
				sb.append(nonce).append("\n");
				sb.append(result.getValue().getDate()).append("\n");

				// Line breaks are stripped from both sides so that a line-wrapped Base64 encoding
				// still compares equal.
				String mySignature = SdkUtils.hmacSha1Base64(AppConfig.getInstance().getServerUrl(), sb.toString())
					.replaceAll("\r|\n", "");
				String svrSignature = result.getValue().getSignature().replaceAll("\r|\n", "");

				if (!mySignature.equals(svrSignature)) {
					SdkLog.warnFormatted("mySignature:%s,svrSignature:%s", mySignature, svrSignature);

					UploadManager.getInstance().setAppKeyValid(false);

					JsonParser.sendResult(Result.RESULT_APPKEY_CHECK_FAILED);

					retValue = -1;
					break loop;
				} else {
					UploadManager.getInstance().setAppKeyValid(true);

					JsonParser.sendResult(Result.RESULT_OK);
					break loop;
				}
			} else {
				SdkLog.warnFormatted("WARN: %s", result);

				// The key is marked invalid even on a network failure, so uploads are refused
				// while the check retries.
				UploadManager.getInstance().setAppKeyValid(false);

				if (!Result.RESULT_NET_FAILED.equals(result.getResult())) {
					JsonParser.sendResult(result.getResult());
					retValue = -1;
					break loop;
				}

				SdkUtils.sleepQuietly(5000L);
				continue;
			}
		}

		SdkLog.debugFormatted("", retValue);
		UploadManager.getInstance().removeAppKeyTask();
	}

}
