/*
 * Declares static native entry points for the qktranscode library, loaded on class initialization;
 * the long that initFileRecorder returns is the type that doFileRecoeder and closeFileRecorder
 * take as their parameter.
 */
package com.cydarex.qkfilesyncsdk.jni;

public class CydarexLiveJni {
	static {
		System.loadLibrary("");
		System.loadLibrary("qktranscode");
	}
	
	public static final int PA_OK = 0;
	public static final int PA_ERROR = -1;
	public static final int PA_ERROR_COPYRIGHT = -2;
	
	/**
	 * The private constructor keeps the class from being instantiated; every member is static.
	 */
	private CydarexLiveJni() {
		;
	}

	
	public native static long initFileRecorder(String inputPath,
			String outputPath, int width, int height, int bitrate);
	
	public native static void initContext(int mCPUCount);
	
	public native static int doFileRecoeder(long pParam);
	
	public native static void closeFileRecorder(long mpParam);

}
