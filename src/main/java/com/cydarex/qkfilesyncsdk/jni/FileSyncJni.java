/*
 * Binds one native function in qkfilesync, called with an argument count and array like a
 * command-line main.
 */
package com.cydarex.qkfilesyncsdk.jni;

public class FileSyncJni {
	static {
		System.loadLibrary("qkfilesync");
	}

	public native static int ffmpegcore(int argc, String[] argv);
}
