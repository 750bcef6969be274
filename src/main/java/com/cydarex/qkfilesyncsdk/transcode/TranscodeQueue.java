/*
 * Keeps at most one FileTranscodeTask running and queues the rest in order. currentFilePath holds
 * the running job's input path and is empty when the queue is idle. enqueue starts a job at once
 * when idle and otherwise appends it to pendingTasks. onFinished, called by the finishing job,
 * starts the oldest pending task, and cancel either flags the running job or removes a pending one
 * and reports it.
 */
package com.cydarex.qkfilesyncsdk.transcode;

import com.cydarex.qkfilesyncsdk.db.TranscodeTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 转码队列
 */

public final class TranscodeQueue {
    private static TranscodeQueue instance = new TranscodeQueue();

    public static TranscodeQueue getInstance() {
        return instance;
    }

    private List<TranscodeTask> pendingTasks = new ArrayList<>();
    private FileTranscodeTask transcoder;
    private String currentFilePath = "";

    /**
     * Returns a new blank TranscodeTask instead of null when nothing is pending, and onFinished
     * then tests its input path.
     */
    private TranscodeTask pollPendingTask() {
        TranscodeTask task;

        synchronized (pendingTasks) {
            if (pendingTasks.isEmpty()) {
                task = new TranscodeTask();
            } else {
                task = pendingTasks.get(0);
                pendingTasks.remove(0);
            }
        }

        return task;
    }

    /**
     * Removes only the first pending task with this input path. With no match it returns a new
     * blank task, which cancel still reports as cancelled.
     */
    private TranscodeTask removePendingTask(final String filePath) {
        TranscodeTask task;
        synchronized (pendingTasks) {
            Iterator<TranscodeTask> iterator = pendingTasks.iterator();
            while (iterator.hasNext()) {
                task = iterator.next();

                if (task.getInFilePath().equals(filePath)) {
                    iterator.remove();

                    return task;
                }
            }
        }

        return new TranscodeTask();
    }

    public final void cancel(String filePath) {
        synchronized (this) {
            if (currentFilePath.equals(filePath)) {
                transcoder.cancel();
            } else {
                JsonParser.notifyResult("Cancel", removePendingTask(filePath));
            }
        }
    }

    /**
     * 加入转码任务 目前使用单线程
     */
    public final void enqueue(String inFilePath, String outFilePath, int width, int height, int bitRate) {
        synchronized (this) {
            TranscodeTask task = new TranscodeTask();
            task.setInFilePath(inFilePath);
            task.setOutFilePath(outFilePath);
            task.setWidth(width);
            task.setHeight(height);
            task.setBitRate(bitRate);

            if (currentFilePath.isEmpty()) {
                currentFilePath = task.getInFilePath();

                transcoder = new FileTranscodeTask(task);
                transcoder.start();
            } else {
                synchronized (pendingTasks) {
                    pendingTasks.add(task);
                }
            }
        }
    }

    /**
     * A call for any path other than the running one changes nothing, so a stale call cannot start
     * a second job.
     */
    public final void onFinished(final String filePath) {
        synchronized (this) {
            if (currentFilePath.equals(filePath)) {
                TranscodeTask task = pollPendingTask();
                // The slot is cleared first, so the queue stays idle when the polled task's input
                // path is empty.
                currentFilePath = "";

                if (!task.getInFilePath().isEmpty()) {
                    currentFilePath = task.getInFilePath();
                    transcoder = new FileTranscodeTask(task);
                    transcoder.start();
                }
            }
        }
    }
}
