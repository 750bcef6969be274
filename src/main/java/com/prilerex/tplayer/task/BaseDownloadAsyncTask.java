/*
 * Downloads one URL on the task thread, either into a file at the save path or, when no path is
 * given, into a byte array, and reports through Android broadcasts. The work in taskExecuteCode
 * fills the error ID and the total and downloaded lengths. The lifecycle callbacks run after it
 * and read those fields to decide whether to delete the partial file and whether to broadcast
 * completion or an error. Progress broadcasts carry getPercent, which divides the same two
 * lengths, and cancel reaches the HTTP client so a request that has not yet returned a stream can
 * stop early.
 */
package com.prilerex.tplayer.task;

import android.content.Context;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.libsdl.app.Util;

public class BaseDownloadAsyncTask
extends BaseAsyncTask {

    public static final String ACTION_DOWNLOAD_PROGRESS =
            "download_progress";
    public static final String ACTION_DOWNLOAD_COMPLETE =
            "download_complete";
    public static final String ACTION_DOWNLOAD_ERR =
            "download_err";
    public static final String EXTRA_DOWNLOAD_PROGRESS =
            "extra_download_progress";
    
    /** The URL address for downloading. */
    protected String mDownloadUrl = null;

    /** The save path of this download file. */
    protected String mSavePath = null;

    private BaseHttpClient mHttpClient = null;

    /**The total length of this download file. */
    protected long mTotalFileLength = 0L;

    /**The length of downloaded data of the download file. */
    protected long mCurrentDownloadedLength = 0L;

    /** The byte array of downloaded data when no save path is set. */
    protected byte[] mOutputStremByteArray = null;

    private Context mContext = null;

    /**
     * When true, a reported content length below 100 bytes is treated as a failed download.
     */
    protected boolean mNeedCheckFileSize = false;

    public BaseDownloadAsyncTask(String downloadurl, String savepath,
            Context context) {
        mDownloadUrl = downloadurl;
        mSavePath = savepath;
        mContext = context;
    }

    @Override
    protected void taskExecuteCode() {
        if (mDownloadUrl == null) {
            mErrorID = ERROR_EXCEPTION;
        } else if (!mIsCancelled) {
            // A timeout of 0 makes the client fall back to its 15000 ms default; no post data or
            // headers are sent with a GET.
            mHttpClient = new BaseHttpClient(mDownloadUrl, null, null, 0);
            InputStream inputStream = null;
            RandomAccessFile outputStream = null;
            ByteArrayOutputStream output_stream = null;
            try {
                inputStream = mHttpClient.doHTTPRequestWithStream(
                        BaseHttpClient.HTTP_REQUEST_METHOD_GET);
                if (inputStream == null) {
                    mErrorID = ERROR_EXCEPTION;
                } else {
                    if (!mIsCancelled) {
                        // Taken from the response entity; it can be negative when the server does
                        // not report a length.
                        mTotalFileLength = mHttpClient.getContentLength();
                        mCurrentDownloadedLength = 0L;

                        if (mNeedCheckFileSize && mTotalFileLength < 100) {
                            mErrorID = ERROR_EXCEPTION;
                            
                            // Returning from inside the try still runs the finally block, so the
                            // client is released and the stream closed.
                            return;
                        }

                        if (mSavePath != null) {
                            String[] paths = mSavePath.split("/");
                            String pathSection = "";
                            for (int i = 0; i < paths.length - 1; i++) {
                                pathSection += ("/" + paths[i]);
                            }
                            Util.createMultilevelDirectory(pathSection);

                            File file = new File(mSavePath);
                            // Opening with "rw" does not truncate, so an older, longer file is
                            // removed first to keep stale bytes from trailing the new data.
                            if (file.exists()) {
                                file.delete();
                            }
                            outputStream = new RandomAccessFile(mSavePath,
                                    "rw");
                            // The downloaded length was just reset to 0, so writing starts at the
                            // beginning of the file.
                            outputStream.seek(mCurrentDownloadedLength);
                        } else {
                            // In-memory downloads larger than 8 MB get a zero-length buffer.
                            if (mTotalFileLength > 8 * 1024 * 1024) {
                                mTotalFileLength = 0;
                            }
                            output_stream = new ByteArrayOutputStream();
                        }

                        byte[] buffer = null;
                        if (outputStream != null) {
                            buffer = new byte[1024];
                        } else {
                            // The in-memory buffer is sized to the whole reported length, so one
                            // read can take as much as the stream supplies at once.
                            buffer = new byte[(int) mTotalFileLength];
                        }

                        // This stays fixed at the buffer size, so the loop runs only when the
                        // buffer is non-empty and ends on EOF or cancellation.
                        int positionLength = buffer.length;
                        long postTime = System.currentTimeMillis();
                        while (!mIsCancelled && positionLength > 0) {
                            int len = inputStream.read(buffer);
                            if (len == -1 /* EOF */) {
                                break;
                            }

                            mCurrentDownloadedLength += len;

                            if (outputStream != null) {
                                outputStream.write(buffer, 0, len);
                                outputStream
                                    .seek(mCurrentDownloadedLength);
                            } else if (output_stream != null) {
                                output_stream.write(buffer, 0, len);
                            }

                            long currentTime = System.currentTimeMillis();
                            // With the default 300 ms interval, a read that ends 320 ms after the
                            // last post sends progress and restarts the timer.
                            if (currentTime - postTime >=
                                    mProgressInterval) {
                                onPostProgress();
                                postTime = currentTime;
                            }
                        }

                        if (!mIsCancelled) {
                            // A final post after the loop lets receivers see the finished
                            // percentage whatever the interval timing was.
                            onPostProgress();

                            if (mSavePath == null 
                                    && output_stream != null) {
                                output_stream.flush();
                                mOutputStremByteArray = output_stream
                                    .toByteArray();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                mErrorID = ERROR_EXCEPTION;
            } finally {
                if (mErrorID != BaseAsyncTask.ERROR_NONE &&
                        mCurrentDownloadedLength < mTotalFileLength &&
                        mTotalFileLength <= 0L) {
                    mErrorID = BaseAsyncTask.ERROR_EXCEPTION;
                }

                if (mHttpClient != null) {
                    mHttpClient.releaseHttpClient();
                }

                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (output_stream != null) {
                        output_stream.close();
                    }
                } catch (Exception e) {
                    mErrorID = ERROR_EXCEPTION;
                }
            }
        }
    }


    @Override
    protected void onTaskCompleted() {
        super.onTaskCompleted();
        // Runs before the broadcast so a failed or short download leaves no file behind.
        deleteFile();
        // Completion needs no error, a positive total and at least that many bytes; for example
        // 1000 of 1000 succeeds, while 600 of 1000 or an unknown total broadcasts an error.
        if (mErrorID == ERROR_NONE &&
                mCurrentDownloadedLength >= mTotalFileLength && 
                mTotalFileLength > 0) {
            if (!mIsCancelled) {
                Intent intent = new Intent(ACTION_DOWNLOAD_COMPLETE);
                mContext.sendBroadcast(intent);
            }
        } else {
            Intent intent = new Intent(ACTION_DOWNLOAD_ERR);
            mContext.sendBroadcast(intent);
        }
    }

    @Override
    protected void onTaskCancelled() {
        super.onTaskCancelled();
        deleteFile();
    }

    @Override
    protected void onPostProgress() {
        super.onPostProgress();
        Intent intent = new Intent(ACTION_DOWNLOAD_PROGRESS);
        intent.putExtra(EXTRA_DOWNLOAD_PROGRESS, getPercent());
        mContext.sendBroadcast(intent);
    }

    private void deleteFile() {
        // The file is kept only for an error-free, uncancelled download whose downloaded length
        // reached a positive total; otherwise the partial file at the save path is removed.
        if (mErrorID != BaseAsyncTask.ERROR_NONE || mIsCancelled 
                || mCurrentDownloadedLength < mTotalFileLength
                || mTotalFileLength <= 0L) {
            if (Util.isFileExisted(mSavePath)) {
                Util.deleteFile(mSavePath);
            }
        }
    }

    @Override
    public void cancel() {
        // The base cancel interrupts the thread and sets the flag; because the base interrupt
        // calls cancel, interrupting the task also reaches this override.
        super.cancel();
        if (mHttpClient != null) {
            mHttpClient.cancel();
        }
    }

    public int getPercent() {
        // Avoids dividing by zero before the length is known or after an oversized in-memory
        // download set it to 0.
        if (mTotalFileLength == 0) {
            return 0;
        }

        // For example 512 of 2048 bytes gives 25; the result is capped at 100 when more bytes
        // arrive than were reported.
        int percent = (int) (((double) mCurrentDownloadedLength /
                (double) mTotalFileLength) * 100);
        return percent > 100 ? 100 : percent;
    }

    /**
     * Releases the references held by this task
     */
    public void destroy() {
        super.destroy();
        // The save path is kept so the lifecycle callbacks can still delete the file.
        mDownloadUrl = null;
        mHttpClient = null;
        mOutputStremByteArray = null;
    }
}
