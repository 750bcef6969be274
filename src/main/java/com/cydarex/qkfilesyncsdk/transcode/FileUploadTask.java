/*
 * Uploads one file to the server in 128 KiB blocks on a worker thread and saves progress so an
 * interrupted upload can resume. start registers the task with UploadManager under its file path
 * and hands it to TaskExecutor. run then obtains an upload id if the record has none, reads and
 * sends each block in order, and finally completes the upload. After each server step the file
 * status is saved through FileStatusDao and an event is dispatched through MessageCenter. Two
 * flags set from other threads stop the loop on its next pass: one keeps the stored record for
 * resuming, the other cancels on the server and drops the record.
 */
package com.cydarex.qkfilesyncsdk.transcode;

import android.os.Bundle;

import com.cydarex.qkfilesyncsdk.bean.Result;
import com.cydarex.qkfilesyncsdk.bean.UploadId;
import com.cydarex.qkfilesyncsdk.db.FileStatus;
import com.cydarex.qkfilesyncsdk.db.FileStatusDao;
import com.cydarex.qkfilesyncsdk.event.MessageCenter;
import com.cydarex.qkfilesyncsdk.http.UploadApi;
import com.cydarex.qkfilesyncsdk.util.SdkLog;
import com.cydarex.qkfilesyncsdk.util.SdkUtils;
import com.cydarex.qkfilesyncsdk.util.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

final class FileUploadTask implements Runnable {

	private volatile FileStatus fileStatus;
	private AtomicBoolean startFlag = new AtomicBoolean(false);
	/**
	 * Set by cancel(). run then stops with code 1, which keeps the stored record so
	 * resumePausedUploads can pick it up.
	 */
	private AtomicBoolean cancelFlag = new AtomicBoolean(false);
	/**
	 * Set by pause(), also called when UploadManager replaces or cancels this task. run then
	 * cancels the server upload, and the record is deleted.
	 */
	private AtomicBoolean pauseFlag = new AtomicBoolean(false);

	public FileUploadTask(FileStatus fileStatus) {
		this.fileStatus = fileStatus;
	}

	public final void start() {
		// getAndSet lets only the first call through, so the task is registered and queued at most
		// once.
		if (startFlag.getAndSet(true)) {
			SdkLog.warn("startFlag is true");
			return;
		}
		// Registered before it is queued, so the manager already sees it as running. The manager
		// pauses any older task for the same path.
		UploadManager.getInstance().putUploadTask(this.fileStatus.getFilePath(), this);

		TaskExecutor.getInstance().execute(this);
	}

	public final void cancel() {
		cancelFlag.set(true);
	}

	public final void pause() {
		pauseFlag.set(true);
	}

	public final void run() {
		SdkLog.infoFormatted("FileUpload filePath : %s , needTranscode : %d" , this.fileStatus.getFilePath(), this.fileStatus.getNeedTranscode());
		int retValue = 0;
		// retValue: 0=success, -1=fail, 1=paused

		int blockNo = this.fileStatus.getProgress();
		int blockSize = 128 * 1024;
		// Ceiling division. For example, a 300000-byte file gives (300000 + 131071) / 131072 = 3
		// blocks.
		int blockNum = (int)((this.fileStatus.getFileSize() + blockSize - 1) / blockSize);

		process: {
			// A stored progress at or past the block count cannot be resumed, so the task fails
			// before opening the file.
			if (blockNo >= blockNum) {
				SdkLog.warnFormatted("WARN:filePath=%s, blockNo=%d blockNum=%d", this.fileStatus.getFilePath(), blockNo, blockNum);
				JsonParser.sendFileErrorEvent(Result.RESULT_FILE_LENGH_ERROR, this.fileStatus);
				retValue = -1;
				break process;
			}

			byte[] bytes = new byte[blockSize];
			JsonParser file = new JsonParser();
			if (!file.open(this.fileStatus.getFilePath())) {
				SdkLog.warnFormatted("WARN: file not open, %s", this.fileStatus.getFilePath());
				JsonParser.sendFileErrorEvent(Result.RESULT_FILE_READ_FAILED, this.fileStatus);
				retValue = -1;
				break process;
			}

			for (int i = 0; i < blockNo; i++) file.readBlock(bytes, 0, blockSize); // resume: skip the blocks already read
			// True while bytes holds a block that has been read but not yet accepted by the
			// server. A network retry then resends that block without reading further into the
			// file.
			boolean readFile = false;
			loop: while (true) {
				// Both flags are checked only here, at the top of each pass, so a stop takes
				// effect after the current network call or 5-second retry sleep.
				if (cancelFlag.get()) {
					SdkLog.infoFormatted("paused, %s", this.fileStatus.getFilePath());
					retValue = 1;
					break loop;
				}

				// Unlike the other flag, this path tells the server to drop the upload and
				// dispatches event 103 with the server's answer. It ends with -1, so the record is
				// deleted.
				if (pauseFlag.get()) {
					Result<String> cancelUploadRes = UploadApi.cancelUpload(this.fileStatus.getUploadId());
					Bundle bundle = new Bundle();
					bundle.putString("result", cancelUploadRes.getResult());
					bundle.putString("filePath", this.fileStatus.getFilePath());
					bundle.putString("fileStatus", this.fileStatus.toString());
					MessageCenter.getInstance().dispatchMessage(103, bundle);
					retValue = -1;
					break loop;
				}

				// An id of 0 means no server upload exists yet. Once obtained, the id is saved so
				// a resumed run reuses it instead of starting over.
				if (this.fileStatus.getUploadId() == 0L) {

					Result<UploadId> res = UploadApi
						.initiateUpload(this.fileStatus.getFilePath(), this.fileStatus.getNeedTranscode() == 1);
					JsonParser.sendFileEvent(res.getResult(), this.fileStatus);

					if (!Result.RESULT_OK.equals(res.getResult())) {
						SdkLog.warnFormatted("WARN: %s", res);

						// Network failures are retried every 5 seconds until success or a stop
						// flag. Any other status ends the task.
						if (Result.RESULT_NET_FAILED.equals(res.getResult())) {
							SdkUtils.sleepQuietly(5000L);
							continue;
						}
						JsonParser.sendFileErrorEvent(res.getResult(), this.fileStatus);
						retValue = -1;
						break loop;
					}

					this.fileStatus.setUploadId(res.getValue().getId());

					if (!FileStatusDao.getInstance().updateFileStatus(this.fileStatus)) {
						JsonParser.sendFileErrorEvent(Result.RESULT_LOCALDB_FAILED, this.fileStatus);
						retValue = -1;
						break loop;
					}
				}

				int partSize = blockSize;

				if (blockNo == blockNum - 1) { // 如果是最后一块
					// The last block holds the remainder: for 300000 bytes it is 300000 % 131072 =
					// 37856. An exact multiple gives 0, so a full block is used instead.
					partSize = (int)(this.fileStatus.getFileSize() % blockSize);
					if (partSize == 0) {
						partSize = blockSize;
					}
				}

				// Skipped on the pass after the last block, when only the completion call below is
				// left to retry.
				if (blockNo < blockNum) {
					if (!readFile && !file.readBlock(bytes, 0, partSize)) {
						JsonParser.sendFileErrorEvent(Result.RESULT_FILE_READ_FAILED, this.fileStatus);
						retValue = -1;
						break loop;
					}

					readFile = true;
					// copyOf trims the shared buffer to this part's length, so the short last
					// block carries no leftover bytes.
					Result<String> result = UploadApi.uploadPart(this.fileStatus.getUploadId(), blockNo, java.util.Arrays.copyOf(bytes, partSize));
					if (!Result.RESULT_OK.equals(result.getResult())) {
						SdkLog.warnFormatted("WARN: %s", result);
						if (Result.RESULT_NET_FAILED.equals(result.getResult())) {
							JsonParser.sendFileEvent(result.getResult(), this.fileStatus);
							// retry the same block without reading it again
							SdkUtils.sleepQuietly(5000L);
							continue;
						}

						JsonParser.sendFileErrorEvent(result.getResult(), this.fileStatus);
						retValue = -1;
						break loop;
					}

					// Progress records the index of the block just accepted. It is saved before
					// the progress event goes out.
					this.fileStatus.setProgress(blockNo);
					if (!FileStatusDao.getInstance().updateFileStatus(this.fileStatus)) {
						SdkLog.warnFormatted("FileSyncMgr.instance().updateFileSync failed, %s", this.fileStatus);
						JsonParser.sendFileErrorEvent(Result.RESULT_LOCALDB_FAILED, this.fileStatus);
						retValue = -1;
						break loop;
					}

					Bundle bundle = new Bundle();
					bundle.putString("result", result.getResult());
					bundle.putString("filePath", this.fileStatus.getFilePath());
					bundle.putString("fileStatus", this.fileStatus.toString());
					bundle.putInt("blockNo", blockNo);
					bundle.putInt("blockNum", blockNum);
					bundle.putString("uploadId", String.valueOf(this.fileStatus.getUploadId()));
					MessageCenter.getInstance().dispatchMessage(101, bundle);
					readFile = false;
					blockNo++;
				}

				// Reached right after the last block is accepted, or on a later pass if completion
				// failed on the network.
				if (blockNo == blockNum) {
					Result<String> result = UploadApi.completeUpload(this.fileStatus.getUploadId());
					if (!Result.RESULT_OK.equals(result.getResult())) {
						SdkLog.warnFormatted("WARN: %s", result);
						if (Result.RESULT_NET_FAILED.equals(result.getResult())) {
							JsonParser.sendFileEvent(result.getResult(), this.fileStatus);
							SdkUtils.sleepQuietly(5000L);
							continue;
						}

						JsonParser.sendFileErrorEvent(result.getResult(), this.fileStatus);
						retValue = -1;
						break loop;
					}

					this.fileStatus.setUploadFinished(1);
					if (!FileStatusDao.getInstance().updateFileStatus(this.fileStatus)) {
						SdkLog.warnFormatted("FileSyncMgr.instance().updateFileSync failed, %s", this.fileStatus);
						JsonParser.sendFileErrorEvent(Result.RESULT_LOCALDB_FAILED, this.fileStatus);
						retValue = -1;
						break loop;
					}

					JsonParser.sendFileErrorEvent(result.getResult(), this.fileStatus);
					break loop;
				}
			}
		}

		// Any failure deletes the stored record so it is not resumed, while code 1 keeps it. The
		// task is unregistered in every case.
		if (retValue < 0) {
			SdkLog.warnFormatted("", retValue);
			FileStatusDao.getInstance().deleteFileStatus(this.fileStatus.getFilePath());
		}
		UploadManager.getInstance().removeUploadTask(this.fileStatus.getFilePath());
		SdkLog.infoFormatted("FileUpload filePath : %s , needTranscode : %d end" , this.fileStatus.getFilePath(), this.fileStatus.getNeedTranscode());
	}

}
