/*
 * Process-wide registry that starts, resumes and stops file upload tasks and the single app-key
 * check task. Upload tasks are kept in a map keyed by file path, and the check task under one
 * fixed key; each map is guarded by its own lock. Tasks add themselves on start and remove
 * themselves when run ends. New uploads are refused until the check task marks the app key valid,
 * and each upload is first recorded through FileStatusDao so it can be resumed later.
 */
package com.cydarex.qkfilesyncsdk.transcode;

import com.cydarex.qkfilesyncsdk.bean.Result;
import com.cydarex.qkfilesyncsdk.db.FileStatus;
import com.cydarex.qkfilesyncsdk.db.FileStatusDao;
import com.cydarex.qkfilesyncsdk.util.SdkLog;
import com.cydarex.qkfilesyncsdk.util.SdkUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UploadManager {

	private static UploadManager instance = new UploadManager();
	/**
	 * Guarded by synchronizing on the map itself; holds at most one task per file path.
	 */
	private Map<String, FileUploadTask> uploadTasks = new HashMap<>();
	/**
	 * Only ever uses the key "APPKEY_CHECK_TOKEN", so it holds at most one check task.
	 */
	private Map<String, SignatureCheckTask> appKeyTasks = new HashMap<>();
	/**
	 * False until a signature check succeeds; startUpload reads it.
	 */
	private AtomicBoolean appKeyValid = new AtomicBoolean(false);

	/**
	 * Returns the file's length, or -1 after sending an error event when the file is missing or
	 * empty.
	 */
	private static long fileSize(FileStatus fileStatus) {
		long retValue = -1L;

		File file = new File(fileStatus.getFilePath());
		if (!file.exists()) {
			SdkLog.warnFormatted("WARN: file not found, %s", fileStatus.getFilePath());
			JsonParser.sendFileErrorEvent(Result.RESULT_FILE_NOT_FOUND, fileStatus);
			return retValue;
		}

		long fileSize = file.length();
		if (fileSize <= 0L) {
			SdkLog.warnFormatted("file length error, curr.length=%d", fileSize);
			JsonParser.sendFileErrorEvent(Result.RESULT_FILE_LENGH_ERROR, fileStatus);
			return retValue;
		}

		retValue = fileSize;
		return retValue;
	}

	public static UploadManager getInstance() {
		return instance;
	}

	final void setAppKeyTask(SignatureCheckTask task) {
		synchronized (this.appKeyTasks) {
			SignatureCheckTask existed = this.appKeyTasks.put("APPKEY_CHECK_TOKEN", task);
			// Replacing a different task cancels the old one, so only the newest check keeps
			// running.
			if (existed != null && existed != task) {
				existed.cancel();
			}
			return;
		}
	}

	final void removeUploadTask(String filePath) {
		synchronized (this.uploadTasks) {
			this.uploadTasks.remove(filePath);
		}
	}

	public final void startUpload(String filePath, int needTranscode) {
		synchronized (this.uploadTasks) {
			// A path that is already registered is ignored rather than started twice.
			if (this.uploadTasks.containsKey(filePath)) {
				SdkLog.warnFormatted("file uploading, %s", filePath);
				return;
			}

			FileStatus record = new FileStatus();
			record.setFilePath(filePath);
			record.setNeedTranscode(needTranscode);

			if (!this.appKeyValid.get()) {
				JsonParser.sendFileErrorEvent(Result.RESULT_APPKEY_CHECK_FAILED, record);
				return;
			}

			record.setFileSize(fileSize(record));

			if (record.getFileSize() <= 0L) {
				SdkLog.warnFormatted("fileSize=%d", record.getFileSize());
				JsonParser.sendFileErrorEvent(Result.RESULT_FILE_LENGH_ERROR, record);
				return;
			}

			// The record is stored before the task starts so resumePausedUploads can find it if
			// the upload is interrupted.
			if (!FileStatusDao.getInstance().insertFileStatus(record)) {
				SdkLog.warnFormatted("DBHelper.instance().insert failed, %s", record);
				JsonParser.sendFileErrorEvent(Result.RESULT_LOCALDB_FAILED, record);
				return;
			}

			// start calls putUploadTask, which locks uploadTasks again. Java monitors are
			// reentrant, so holding the lock here does not deadlock.
			new FileUploadTask(record).start();
		}
	}

	final void putUploadTask(String filePath, FileUploadTask task) {
		synchronized (this.uploadTasks) {
			FileUploadTask existed = this.uploadTasks.put(filePath, task);
			if (existed != null && existed != task) {
				// An older task for the same path is told to pause, which cancels its server
				// upload.
				existed.pause();
			}
		}
	}

	final void setAppKeyValid(boolean isValid) {
		this.appKeyValid.set(isValid);
	}

	public final void resumePausedUploads() {
		List<FileStatus> records = FileStatusDao.getInstance().getUnfinishedFileStatuses();
		for (int i = 0; i < records.size(); i++) {
			// The lock is taken per record, so other callers can run between records.
			synchronized (this.uploadTasks) {
				FileStatus record = records.get(i);
				SdkLog.infoFormatted("load paused obj[%d], %s", i, record);

				if (this.uploadTasks.containsKey(record.getFilePath())) {
					SdkLog.warnFormatted("file uploading, %s", record.getFilePath());
					continue;
				}

				long fileSize = fileSize(record);
				if (fileSize <= 0L) {
					SdkLog.warnFormatted("fileSize=%d", fileSize);
					FileStatusDao.getInstance().deleteFileStatus(record.getFilePath());
					JsonParser.sendFileErrorEvent(Result.RESULT_FILE_LENGH_ERROR, record);
					continue;
				}

				// A file whose size changed since the record was stored cannot be resumed by block
				// index, so its record is deleted.
				if (fileSize != record.getFileSize()) {
					SdkLog.warnFormatted("file length not match, record.length=%d,curr.length=%d", record.getFileSize(),
						fileSize);
					FileStatusDao.getInstance().deleteFileStatus(record.getFilePath());
					JsonParser.sendFileErrorEvent(Result.RESULT_FILE_LENGH_ERROR, record);
					continue;
				}

				new FileUploadTask(record).start();
			}
		}
	}

	public final void cancelUpload(String filePath) {
		synchronized (this.uploadTasks) {
			FileUploadTask task = this.uploadTasks.get(filePath);
			if (task != null) {
				SdkLog.infoFormatted("cancel task, %s", filePath);
				// pause() makes the task cancel the server upload and delete its record.
				task.pause();
			}
		}
	}

	public final void cancelAllUploads() {
		// Blocks the caller: cancels each task, then polls every 100 ms until every task has
		// removed itself at the end of run. The cancel flag keeps stored records, so these uploads
		// can be resumed later.
		do {
			synchronized (this.uploadTasks) {
				for (String key : this.uploadTasks.keySet()) {
					FileUploadTask value = this.uploadTasks.get(key);
					if (value != null) {
						value.cancel();
					}
				}
			}

			synchronized (this.uploadTasks) {
				if (this.uploadTasks.isEmpty()) {
					return;
				}
			}

			SdkUtils.sleepQuietly(100L);
		} while (true);
	}

	public final void startAppKeyCheck() {
		synchronized (this.appKeyTasks) {
			// A check that is already running is left alone instead of starting a second one.
			if (this.appKeyTasks.containsKey("APPKEY_CHECK_TOKEN")) {
				SdkLog.warnFormatted("appkey checking, %s", "APPKEY_CHECK_TOKEN");
				return;
			}

			new SignatureCheckTask().start();
		}
	}

	public final void cancelAppKeyCheck() {
		synchronized (this.appKeyTasks) {
			SignatureCheckTask task = this.appKeyTasks.get("APPKEY_CHECK_TOKEN");
			if (task != null) {
				SdkLog.infoFormatted("cancel task, %s", "APPKEY_CHECK_TOKEN");
				task.cancel();
			}
		}
	}

	final void removeAppKeyTask() {
		synchronized (this.appKeyTasks) {
			this.appKeyTasks.remove("APPKEY_CHECK_TOKEN");
		}
	}

}
