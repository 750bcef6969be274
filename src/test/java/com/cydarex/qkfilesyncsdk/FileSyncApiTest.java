/*
 * Robolectric tests of the FileSyncApi SDK, read through its listener messages. Events records
 * every message the SDK sends; setUp registers it and writes a fresh random video file; each test
 * then starts an operation and waits for and inspects the recorded messages by their what code and
 * result string.
 */
package com.cydarex.qkfilesyncsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;


import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;

import net.ralrivia.wxqd.activity.host.Wait;
import net.ralrivia.wxqd.activity.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileSyncApiTest {

	/** Takes each SDK event as it is sent, on the sending thread, so a test can act at a given point of an upload. */
	static class Events extends Handler {
		/**
		 * Guarded by its own lock, since SDK threads add to it while the test thread reads.
		 */
		final List<Message> got = new ArrayList<Message>();
		/**
		 * Does nothing by default; a test can replace it to act on each message as it arrives.
		 */
		Consumer<Message> hook = m -> {
		};

		Events() {
			// The main looper only satisfies the Handler constructor; messages never reach it,
			// because sendMessageAtTime does not queue them.
			super(Looper.getMainLooper());
		}

		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			synchronized (got) {
				got.add(Message.obtain(msg));
			}
			// The hook runs outside the lock, so a slow hook does not block the readers.
			hook.accept(msg);
			// Returning true reports success to the sender, although the message is never queued
			// or handled.
			return true;
		}

		/**
		 * Returns the data of the earliest message with that what, and with that result unless
		 * result is null; it returns null while none has arrived, which is what Wait.until polls
		 * on.
		 */
		Bundle first(int what, String result) {
			synchronized (got) {
				for (Message m : got) {
					if (m.what == what && (result == null || result.equals(m.getData().getString("result")))) {
						return m.getData();
					}
				}
			}
			return null;
		}

		int count(int what) {
			int n = 0;
			synchronized (got) {
				for (Message m : got) {
					n += m.what == what ? 1 : 0;
				}
			}
			return n;
		}
	}

	private final Events events = new Events();
	private File video;
	private byte[] content;

	@Before
	public void setUp() throws Exception {
		// as the video disclosure screen joins the SDK
		FileSyncApi.init(RuntimeEnvironment.getApplication(), Log.DEBUG);
		FileSyncApi.addListener(events);
		// A nanoTime name gives each test its own file in the cache directory.
		video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip" + System.nanoTime() + ".mp4");
		// 300 KiB from a Random seeded with 7, so every run writes the same bytes, which the
		// transcode output is later compared with.
		content = new byte[300 * 1024];
		new Random(7).nextBytes(content);
		Files.write(video.toPath(), content);
	}

	@After
	public void tearDown() {
		// Unregisters so the SDK stops delivering to this instance once the test ends.
		FileSyncApi.removeListener(events);
	}

	private void checkAppKey(String server) throws Exception {
		// Points the SDK at a path under Constant.IP, then checks the key; the wait ends at the
		// first check message, whatever its result.
		FileSyncApi.initFileSyncInfo("YOUR_APP_KEY", Constant.IP + server, "andiord");
		FileSyncApi.appKeyCheck();
		Wait.until(() -> events.first(FileSyncApi.MSG_APPKEY_CHECK, null) != null);
	}

	/** The upload SDK's app-key check is a licence check: its server stand-in refuses, and no upload starts. */
	@Test
	public void theAppKeyCheckIsRefusedAndNoUploadStarts() throws Exception {
		checkAppKey("qkfilesync");
		assertEquals("RESULT_APPKEY_CHECK_FAILED", events.first(FileSyncApi.MSG_APPKEY_CHECK, null).getString("result"));

		// The upload is started after the refusal, to check that its completion message carries
		// the same refusal result.
		FileSyncApi.newFileSync(video.getPath(), 0);
		Wait.until(() -> events.first(FileSyncApi.MSG_FILEUPLOAD_COMPLETE, null) != null);
		assertEquals("RESULT_APPKEY_CHECK_FAILED", events.first(FileSyncApi.MSG_FILEUPLOAD_COMPLETE, null).getString("result"));
	}

	@Test
	public void aTranscodeRunsToCompletionAndOnlyMp4OrMovIsTaken() throws Exception {
		File out = new File(video.getPath().replace(".mp4", "_transcode.mp4"));
		// A return of 0 means the transcode was accepted.
		assertEquals(0, FileSyncApi.newFileTranscode(video.getPath(), out.getPath(), 320, 240, 512));
		Wait.until(() -> events.first(FileSyncApi.MSG_TRANSCODE_COMPLETE, null) != null);
		Bundle done = events.first(FileSyncApi.MSG_TRANSCODE_COMPLETE, null);
		assertEquals("Complete", done.getString("result"));
		assertEquals(out.getPath(), done.getString("outFilePath"));
		// At least one progress message must have been sent by the time completion is seen.
		assertTrue(events.count(FileSyncApi.MSG_TRANSCODE_PROGRESS) > 0);
		// The output must equal the input byte for byte, so this transcode copies the content
		// unchanged.
		assertArrayEquals(content, Files.readAllBytes(out.toPath()));

		// A source path ending in .avi is refused with -1 straight from the call.
		assertEquals(-1, FileSyncApi.newFileTranscode(video.getPath().replace(".mp4", ".avi"), out.getPath(), 320, 240, 512));
	}
}
