/*
 * Runs one transcode job on the TaskExecutor by driving the native recorder in CydarexLiveJni one
 * step at a time. run opens the recorder and keeps calling doFileRecoeder, dispatching message 104
 * whenever the returned progress changes. It closes the recorder on a negative return or once
 * cancel sets the flag. It then reports Cancel (and deletes the output file), Complete or Error
 * through JsonParser, and tells TranscodeQueue the input path is done so the next job can start.
 */
package com.cydarex.qkfilesyncsdk.transcode;

import android.os.Bundle;

import com.cydarex.qkfilesyncsdk.jni.CydarexLiveJni;
import com.cydarex.qkfilesyncsdk.event.MessageCenter;
import com.cydarex.qkfilesyncsdk.db.TranscodeTask;
import com.cydarex.qkfilesyncsdk.util.SdkLog;
import com.cydarex.qkfilesyncsdk.util.TaskExecutor;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 转码者
 */

public final class FileTranscodeTask implements Runnable {

    private volatile TranscodeTask task;
    /**
     * The flag is read only between native steps, so a cancel takes effect after the current
     * doFileRecoeder call returns.
     */
    private AtomicBoolean cancelled = new AtomicBoolean(false);

    public FileTranscodeTask(TranscodeTask task) {
        this.task = task;
    }

    public final void start() {
        // The flag is cleared so that a cancel made before start does not stop this run.
        this.cancelled.set(false);
        TaskExecutor.getInstance().execute(this);
    }

    public final void cancel() {
        this.cancelled.set(true);
    }

    @Override
    public final void run() {
        SdkLog.infoFormatted("FileTranscode inFilePath : %s , inFilePath : %s , width : %d , height : %d , bitRate : %d",
                task.getInFilePath(), task.getOutFilePath(), this.task.getWidth(), this.task.getHeight(), this.task.getBitRate());
        final long context = CydarexLiveJni.initFileRecorder(this.task.getInFilePath(), task.getOutFilePath(),
                task.getWidth(), task.getHeight(), task.getBitRate());
        SdkLog.infoFormatted("context : %d", context);

        // progress starts at -1, so the first non-negative return is always dispatched.
        int ret = 0, progress = -1;
        while (!this.cancelled.get()) {
            SdkLog.infoFormatted("doFileRecoeder context : %d", context);
            ret = CydarexLiveJni.doFileRecoeder(context);
            if (ret < 0) {
                break;
            }

            if (progress != ret) {
                progress = ret;

                Bundle bundle = new Bundle();
                bundle.putString("result", "Progress");
                bundle.putString("inFilePath", task.getInFilePath());
                bundle.putString("outFilePath", task.getOutFilePath());
                bundle.putInt("Progress", progress);
                MessageCenter.getInstance().dispatchMessage(104, bundle);
            }
        }

        // The recorder is closed on every way out of the loop, cancel included, before any result
        // is reported.
        CydarexLiveJni.closeFileRecorder(context);

        if (this.cancelled.get()) {
            JsonParser.notifyResult("Cancel", task);

            final String filePath = task.getOutFilePath();
            SdkLog.infoFormatted("deleteFile : %s", filePath);
            File file = new File(filePath);  //输入要删除的文件位置
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        } else if (ret == -1) {
            JsonParser.notifyFinished("Complete", task);
        } else {
            JsonParser.notifyFinished("Error", task);
        }

        // This runs on every path; without it the queue would keep this path as current and start
        // no further jobs.
        TranscodeQueue.getInstance().onFinished(task.getInFilePath());

        SdkLog.infoFormatted("FileTranscode inFilePath : %s , inFilePath : %s , width : %d , height : %d , bitRate : %d end",
                task.getInFilePath(), task.getOutFilePath(), this.task.getWidth(), this.task.getHeight(), this.task.getBitRate());
    }
}
