/*
 * Static entry point of the SDK that hands each app call to an internal singleton. It does process
 * setup and registers callback handlers with MessageCenter, and stores server settings in
 * AppConfig. Upload start, cancel, pause, resume and appkey checks go to UploadManager.
 * Transcoding either runs the native ffmpegcore call directly or is queued through TranscodeQueue.
 * init must run before anything uses FileStatusDao, because it stores the app context that the
 * DAO's lazy constructor reads. Every member is static and the constructor is private, so the
 * class is never instantiated.
 */
package com.cydarex.qkfilesyncsdk;

import android.content.Context;
import android.os.Handler;

import com.cydarex.qkfilesyncsdk.db.FileStatusDao;
import com.cydarex.qkfilesyncsdk.event.MessageCenter;
import com.cydarex.qkfilesyncsdk.jni.FileSyncJni;
import com.cydarex.qkfilesyncsdk.jni.CydarexLiveJni;
import com.cydarex.qkfilesyncsdk.transcode.TranscodeQueue;
import com.cydarex.qkfilesyncsdk.transcode.UploadManager;
import com.cydarex.qkfilesyncsdk.util.SdkLog;
import com.cydarex.qkfilesyncsdk.util.SdkUtils;

/**
 * 文件同步服务
 *
 */
public class FileSyncApi {

    public static final int MSG_FILEUPLOAD_TRACE = 100; // 文件上传跟踪与状态描述
    public static final int MSG_FILEUPLOAD_PROGRESS = 101; // 文件上传进度
    public static final int MSG_FILEUPLOAD_COMPLETE = 102; // 文件上传完成
    public static final int MSG_FILEUPLOAD_CANCEL = 103; // 文件上传被取消或失败

    public static final int MSG_APPKEY_CHECK = 200;
    
    public static final int MSG_TRANSCODE_PROGRESS = 104; // 转码进度
    public static final int MSG_TRANSCODE_COMPLETE = 105; // 转码完成
    public static final int MSG_TRANSCODE_CANCEL = 106; // 转码被取消或失败

    /**
     * Static lock held around each native transcode call, so concurrent callers of transcode run
     * strictly one after another.
     */
    private static Object transcodeLock = new Object();

    private FileSyncApi() {
    }

    /**
     * 初始化
     *
     * @param appContext
     *            : 应用上下文
     * @param logLevel
     *            : 日志级别
     */
    public static synchronized void init(Context appContext, int logLevel) {
        SdkUtils.setAppContext(appContext);
        SdkLog.setLevel(logLevel);
        CydarexLiveJni.initContext(logLevel);
        // Called for its side effect of opening the database and recreating the status table;
        // later calls return the existing instance, so the table is recreated only on the first
        // call in a process.
        FileStatusDao.getInstance();
    }

    /**
     * 注册消息回调
     *
     * @param msgHandle
     *            : 回调Handler
     */
    public static void addListener(Handler msgHandle) {
        // A null handler is logged as an error and ignored; the same handler registered twice
        // receives every message twice.
        MessageCenter.getInstance().addHandler(msgHandle);
    }

    /**
     * 取消消息回调
     *
     */
    public static void removeListener(Handler msgHandle) {
        MessageCenter.getInstance().removeHandler(msgHandle);
    }

    /**
     * 初始化文件同步服务基本信息
     *
     * @param appKey
     *            : 应用的appKey
     * @param serverUrl
     *            : 文件上传的服务地址
     * @param token
     *            : 鉴权信息
     */
    public static void initFileSyncInfo(String appKey, String serverUrl, String token) {
        // Overwrites the process-wide values held by AppConfig; nothing is validated, so nulls or
        // empty strings are stored as given.
        AppConfig.getInstance().setAppKey(appKey);
        AppConfig.getInstance().setServerUrl(serverUrl);
        AppConfig.getInstance().setToken(token);
    }

    /**
     * 新增文件同步任务
     * 
     * @param filePath
     *            : 文件绝对路径，比如：/storage/emulated/0/dcim/video/20160225/20160225-1515.mp4
     * @param needTranscode
     *            : 是否需要云转码，1-需要转码，0-不需要转码
     */
    public static void newFileSync(String filePath, int needTranscode) {
        SdkLog.infoFormatted("newFileSync filePath : %s , needTranscode : %d", filePath, needTranscode);
        UploadManager.getInstance().startUpload(filePath, needTranscode);
    }

    /**
     * 取消文件同步任务
     * 
     * @param filePath
     *            : 文件绝对路径
     */
    public static void cancelFileSync(String filePath) {
        SdkLog.infoFormatted("cancelFileSync fileKey : %s", filePath);
        UploadManager.getInstance().cancelUpload(filePath);
    }

    /**
     * 暂停所有文件同步任务
     * 
     */
    public static void pauseAllFileSync() {
        SdkLog.info("pauseAllFileSync");
        UploadManager.getInstance().cancelAllUploads();
    }

    /**
     * 加载所有暂停的文件同步任务
     * 
     */
    public static void loadAllPausedFileSync() {
        SdkLog.info("loadAllPausedFileSync");
        UploadManager.getInstance().resumePausedUploads();
        }

    /**
     * 检查Appkey是否正常
     * 
     */
    public static void appKeyCheck() {
        UploadManager.getInstance().startAppKeyCheck();
    }
    
    /**
     * 取消检查Appkey
     * 
     */
    public static void cancelAppkeyCheck() {
        UploadManager.getInstance().cancelAppKeyCheck();
    }

    /**
     * 视频/音频转码，调用底层ffmpeg，同一时间只执行一个转码
     * 
     * @param argc
     *            : 参数个数
     * @param argv
     *            : 参数值
     * 
     * @return 底层转码的返回值
     */
    public static int transcode(int argc, String[] argv) {
        // The lock is held for the entire native call; argc is passed through as given and is not
        // checked against argv.length.
        synchronized (transcodeLock) {
            int ret = FileSyncJni.ffmpegcore(argc, argv);

            return ret;
        }
    }

    /**
     * 把转码同步任务加入队列
     * 
     * @param inFilePath
     *            : 转码输入文件绝对路径，比如：/storage/emulated/0/dcim/video/20160225/20160225-1515.mp4
     * @param outFilePath
     *            : 转码输出文件绝对路径，比如：/storage/emulated/0/dcim/video/20160225/20160225-1515.mp4
     * @param width
     * @param height
     * @param bitRate
     * @return  0--成功   -1--传参错误
     */
    public static int newFileTranscode(String inFilePath, String outFilePath, int width, int height, int bitRate) {
        // 仅支持mov或mp4的文件
        int ret = -1;
        // Takes the text after the last dot, for example "/dcim/a.MP4" gives "MP4", which matches
        // ignoring case. With no dot, lastIndexOf returns -1, so the whole path becomes ext and
        // the check fails. A null inFilePath throws NullPointerException here.
        String ext = inFilePath.substring(inFilePath.lastIndexOf('.') + 1);
        if (ext.equalsIgnoreCase("mp4") || ext.equalsIgnoreCase("mov")) {
            ret = 0;
            SdkLog.infoFormatted("newFileTranscode inFilePath : %s , inFilePath : %s , width : %d , height : %d , bitRate : %d",
                    inFilePath, outFilePath, width, height, bitRate);
            // Only mp4 and mov inputs reach the queue; any other extension returns -1 without
            // logging or enqueueing anything.
            TranscodeQueue.getInstance().enqueue(inFilePath, outFilePath, width, height, bitRate);
        }
        return ret;
        }

    /**
     * 取消文件转码任务
     * 
     * @param inFilePath
     *            : 转码输入文件绝对路径
     */
    public static void cancelFileTranscode(String inFilePath) {
        SdkLog.infoFormatted("cancelFileTranscode inFilePath : %s", inFilePath);
        TranscodeQueue.getInstance().cancel(inFilePath);
    }

    /**
     * 获取文件同步SDK的版本号
     * 
     * @return 版本号信息
     */
    public static String getVersion() {
        return "1.0.0.20160711";
    }
}
