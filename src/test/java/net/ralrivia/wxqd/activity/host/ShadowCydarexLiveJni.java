/*
 * Replaces the native calls of CydarexLiveJni with plain file copying under Robolectric.
 * initFileRecorder opens the input and output and returns a handle. Each doFileRecoeder call
 * copies one 64 KB chunk and returns the percent done, and closeFileRecorder releases the streams.
 * The three maps are keyed by that handle and kept in static state across tests, and every method
 * that touches them is synchronized on the class.
 */
package net.ralrivia.wxqd.activity.host;

import com.cydarex.qkfilesyncsdk.jni.CydarexLiveJni;
import com.cydarex.qkfilesyncsdk.jni.FileSyncJni;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the upload SDK's native transcoder (libqktranscode, a device library that can't be had):
 * the libraries are not loaded, and a "transcode" copies the input file to the output in chunks, reporting
 * the percent done, then -1 when it is complete, as the recorder loop of FileTranscodeTask expects.
 */
@Implements(CydarexLiveJni.class)
public class ShadowCydarexLiveJni {

	private static final Map<Long, FileInputStream> inputs = new HashMap<Long, FileInputStream>();
	private static final Map<Long, FileOutputStream> outputs = new HashMap<Long, FileOutputStream>();
	/**
	 * For each handle, this holds the bytes copied so far and the input's size.
	 */
	private static final Map<Long, long[]> progress = new HashMap<Long, long[]>();
	/**
	 * Handles start at 1, so 0 can mean that opening failed.
	 */
	private static long next = 1;

	/**
	 * An empty __staticInitializer__ keeps the class's static block from running, so no native
	 * library is loaded.
	 */
	@Implementation
	protected static void __staticInitializer__() {
	}

	/**
	 * With no native code running, there is nothing to set up.
	 */
	@Implementation
	protected static void initContext(int cpuCount) {
	}

	@Implementation
	protected static synchronized long initFileRecorder(String inputPath, String outputPath, int width, int height, int bitrate) {
		try {
			FileInputStream in = new FileInputStream(inputPath);
			long handle = next++;
			inputs.put(handle, in);
			outputs.put(handle, new FileOutputStream(outputPath));
			// The size is at least 1, so an empty input never divides by zero in doFileRecoeder.
			progress.put(handle, new long[] { 0, Math.max(1, in.getChannel().size()) });
			return handle;
		} catch (IOException e) {
			// 0 tells the caller that a file could not be opened.
			return 0;
		}
	}

	@Implementation
	protected static synchronized int doFileRecoeder(long handle) {
		FileInputStream in = inputs.get(handle);
		if (in == null) {
			// -2 marks an unknown handle, and also a read or write error below.
			return -2;
		}
		try {
			byte[] buf = new byte[64 * 1024];
			int n = in.read(buf);
			if (n < 0) {
				// -1 means the input is exhausted and the copy is complete.
				return -1;
			}
			outputs.get(handle).write(buf, 0, n);
			long[] p = progress.get(handle);
			p[0] += n;
			// Returns the percent of the input copied so far. A 160 KB input gives 40, then 80,
			// then 100, and -1 on the next call.
			return (int) (p[0] * 100 / p[1]);
		} catch (IOException e) {
			return -2;
		}
	}

	@Implementation
	protected static synchronized void closeFileRecorder(long handle) {
		try {
			// Closing an unknown or already closed handle does nothing.
			if (inputs.containsKey(handle)) {
				inputs.remove(handle).close();
				outputs.remove(handle).close();
			}
		} catch (IOException e) {
			// closing a finished copy
		}
		// The progress entry is removed even for a handle that has no streams.
		progress.remove(handle);
	}

	/** The sync library (libqkfilesync) is not loaded either. */
	@Implements(FileSyncJni.class)
	public static class ShadowFileSyncJni {
		/**
		 * As with the class above, an empty static initializer stops the sync library from
		 * loading.
		 */
		@Implementation
		protected static void __staticInitializer__() {
		}
	}
}
