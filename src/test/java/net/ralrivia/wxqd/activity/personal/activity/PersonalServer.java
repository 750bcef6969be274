/*
 * Helpers shared by the personal-screen tests. freshStatics resets static fields that outlive a
 * single test. tasksDone waits for AsyncTask work and main-looper callbacks to finish, then resets
 * those statics again. post sends form-encoded POSTs to the server named by the wxqd.server system
 * property and parses the JSON reply, so a test can set up or check server state without going
 * through the screens. Tests call freshStatics before they run and tasksDone after, so a dialog or
 * login state from one test never reaches the next.
 */
package net.ralrivia.wxqd.activity.personal.activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import android.os.AsyncTask;
import android.os.Looper;

import com.pridavik.gamecenter.utils.StatisticsUtils;

import net.ralrivia.wxqd.activity.host.Wait;

import org.json.JSONObject;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/**
 * Asks the backend replacement what the app stored, as a client would (form POST); and keeps the app's
 * static task state from one test out of the next.
 */
final class PersonalServer {

	private PersonalServer() {
	}

	/**
	 * No screen or settings of another test are left in the app's statics: the tasks' shared progress dialog
	 * and the game centre's cached settings (filled by a login).
	 */
	static void freshStatics() {
		// Each task class keeps its own static dialog, so both must be cleared; clearing one would
		// leave the other holding a dialog from an earlier test's activity.
		ReflectionHelpers.setStaticField(net.ralrivia.wxqd.activity.disclosure.http.BaseTask.class, "progressDialog", null);
		ReflectionHelpers.setStaticField(net.ralrivia.wxqd.activity.news.BaseTask.class, "progressDialog", null);
		ReflectionHelpers.setField(StatisticsUtils.getInstance(), "userInfo", null);
	}

	/** Waits until the AsyncTasks the test started have finished, their results delivered on the main thread. */
	static void tasksDone() throws Exception {
		final java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// All three conditions must hold together: no task running, none queued, and nothing
		// pending on the main looper. Checking only the pool could return before onPostExecute has
		// delivered a result to the UI.
		Wait.until(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && Shadows.shadowOf(Looper.getMainLooper()).isIdle());
		// Runs again after the wait, so whatever the finished tasks stored in these statics does
		// not reach the next test.
		freshStatics();
	}

	/**
	 * Builds a form body from alternating key/value arguments, POSTs it to the server and parses
	 * the whole reply as one JSON object; a reply that is not JSON throws JSONException.
	 */
	static JSONObject post(String path, String... keyValues) throws Exception {
		StringBuilder body = new StringBuilder();
		// The condition i + 1 < length drops a trailing key that has no value. Only values are
		// URL-encoded, so keys must already be form-safe: ("k", "x y", "n", "1") gives
		// "k=x+y&n=1".
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		// The path is appended to the property's value as it stands, and callers pass paths such
		// as "ucenter/user/login" with no leading slash.
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("wxqd.server") + path).openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		// The body must be written and closed before getInputStream sends the request and reads
		// the reply.
		out.close();
		// HttpURLConnection throws here on an error status, so a failed request fails the test
		// instead of returning JSON.
		InputStream in = c.getInputStream();
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0;) {
			all.write(b);
		}
		return new JSONObject(all.toString("UTF-8"));
	}

	/** Registers a user on the server (the test's own setup) and returns its uid. */
	static int register(String mobile, String password) throws Exception {
		// Sends the password twice, once as repassword, and reads data.uid; a reply without a data
		// object throws, which fails the calling test.
		return post("ucenter/user/register", "mobile", mobile, "password", password, "repassword", password)
				.getJSONObject("data").getInt("uid");
	}
}
