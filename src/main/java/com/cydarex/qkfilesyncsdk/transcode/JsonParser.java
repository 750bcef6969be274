/*
 * Serves two roles. Static helpers parse JSON with fastjson and dispatch result Bundles through
 * MessageCenter under fixed message codes. An instance opens a file read-only with
 * RandomAccessFile and reads it block by block. FileUploadTask uses one instance per run, calling
 * open once and then readBlock for each block in order.
 */
package com.cydarex.qkfilesyncsdk.transcode;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.cydarex.qkfilesyncsdk.db.FileStatus;
import com.cydarex.qkfilesyncsdk.db.TranscodeTask;
import com.cydarex.qkfilesyncsdk.event.MessageCenter;
import com.cydarex.qkfilesyncsdk.util.SdkLog;

import java.io.RandomAccessFile;

public final class JsonParser {

	/**
	 * Null until open succeeds; readBlock returns false while it is null.
	 */
	private RandomAccessFile file;

	public static <T> T parseResult(String data, TypeReference<T> type) {
		T obj;
		obj = JSON.parseObject(data, type);
		return obj;
	}

	public JsonParser() {
		this.file = null;
	}

	static void sendResult(String result) {
		Bundle bundle = new Bundle();
		bundle.putString("result", result);
		MessageCenter.getInstance().dispatchMessage(200, bundle);
	}

	/**
	 * Carries the file path and status text. sendFileErrorEvent adds the upload id and uses a
	 * different code.
	 */
	static void sendFileEvent(String processResult, FileStatus fileStatus) {
		Bundle bundle = new Bundle();
		bundle.putString("result", processResult);
		bundle.putString("filePath", fileStatus.getFilePath());
		bundle.putString("fileStatus", fileStatus.toString());
		MessageCenter.getInstance().dispatchMessage(100, bundle);
	}

	static void notifyResult(String processResult, TranscodeTask task) {
		Bundle bundle = new Bundle();
		bundle.putString("result", processResult);
		bundle.putString("inFilePath", task.getInFilePath());
		bundle.putString("outFilePath", task.getOutFilePath());
		MessageCenter.getInstance().dispatchMessage(106, bundle);
	}

	static void sendFileErrorEvent(String processResult, FileStatus fileStatus) {
		Bundle bundle = new Bundle();
		bundle.putString("result", processResult);
		bundle.putString("filePath", fileStatus.getFilePath());
		bundle.putLong("uploadId", fileStatus.getUploadId());
		bundle.putString("fileStatus", fileStatus.toString());
		MessageCenter.getInstance().dispatchMessage(102, bundle);
	}

	static void notifyFinished(String processResult, TranscodeTask task) {
		Bundle bundle = new Bundle();
		bundle.putString("result", processResult);
		bundle.putString("inFilePath", task.getInFilePath());
		bundle.putString("outFilePath", task.getOutFilePath());
		MessageCenter.getInstance().dispatchMessage(105, bundle);
	}

	/**
	 * Keeps reading until exactly maxCount bytes are stored from offset, since one read may return
	 * fewer. If the file ends first, read returns -1 and the method returns false; it also returns
	 * false on any I/O exception.
	 */
	public final boolean readBlock(byte[] bytes, int offset, int maxCount) {
		int byteOffset = offset;
		int byteCount = maxCount;

		boolean retValue = false;

		if (this.file != null) {
			try {
				while (byteCount > 0) {

					int readLen = this.file.read(bytes, byteOffset, byteCount);

					byteCount -= readLen;
					byteOffset += readLen;

					if (readLen <= 0 || byteCount < 0) {
						SdkLog.warnFormatted("read file error,readLen=%d,byteOffset=%d,byteCount=%d", readLen, byteOffset,
							byteCount);
						return retValue;
					}
				}

				SdkLog.info("read file succ");
				retValue = true;
			} catch (Exception ex) {
				SdkLog.warn(ex);
			}
		}

		return retValue;
	}

	/**
	 * A failure is logged and returned as false instead of thrown, and file stays unset.
	 */
	public final boolean open(String filePath) {
		boolean retValue = false;

		try {
			this.file = new RandomAccessFile(filePath, "r");
			retValue = true;
		} catch (Exception ex) {
			SdkLog.warn(ex);
		}

		return retValue;
	}

}
