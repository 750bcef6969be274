package com.cydarex.qkfilesyncsdk.db;

import com.cydarex.qkfilesyncsdk.util.SdkLog;

/**
 * 文件状态信息
 * 
 */
public final class FileStatus implements Cloneable {

    /**
     * 文件的绝对路径，用于唯一标识一个待上传的文件信息
     */
    private String filePath = "";

    /**
     * 是否云端转码:0-不需要转码，1-需要转码
     */
    private int needTranscode = 1;

    /**
     * 文件大小
     */
    private long fileSize = 0;

    /**
     * 文件上传进度
     */
    private int progress = 0;

    /**
     * 上传ID标识
     */
    private long uploadId = 0;

    /**
     * 文件是否上传完成标记(0-未完成)
     */
    private int uploadFinished = 0;

    /**
     * 内部简单拷贝方法
     * 
     * @return 用于Clone某个对象
     */
    private FileStatus copy() {
        // Shallow copy. The fields are primitives and an immutable String, so the copy shares
        // nothing mutable with the original. On failure it logs and returns null.
        FileStatus cloneObj = null;
        try {
            cloneObj = (FileStatus) super.clone();
        } catch (Exception ex) {
            SdkLog.warn(ex);
        }
        return cloneObj;
    }

    /**
     * FileStatus构造函数
     */
    public FileStatus() {
    }

    /**
     * 获取文件路径(绝对路径)
     * 
     * @return 文件的绝对路径，用于唯一标识一个待上传的文件信息
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * 获取是否需要转码标识
     * 
     * @return 是否需要云端转码(0-不需要转码，1-需要转码)
     */
    public int getNeedTranscode() {
        // Defaults to 1, and the table column has no default, so an inserted status with this left
        // unset is stored as needing transcoding.
        return needTranscode;
    }

    /**
     * 获取文件大小
     * 
     * @return 文件大小
     */
    public long getFileSize() {
        return fileSize;
    }

    /**
     * 获取上传进度
     * 
     * @return 上传进度
     */
    public int getProgress() {
        return progress;
    }

    /**
     * 获取上传ID
     * 
     * @return 上传ID标识
     */
    public long getUploadId() {
        return uploadId;
    }

    /**
     * 文件是否上传完成标记
     * 
     * @return 上传完成标记(0-未完成)
     */
    public int getUploadFinished() {
        // Defaults to 0, so a newly inserted status counts as unfinished for
        // getUnfinishedFileStatuses.
        return uploadFinished;
    }

    /**
     * 设置文件路径(绝对路径)
     * 
     * @param id
     *            : 文件路径
     */
    public void setFilePath(String id) {
        filePath = id;
    }

    /**
     * 设置是否需要转码标识
     * 
     * @param id
     *            : 是否需要云端转码(0-不需要转码，1-需要转码)
     */
    public void setNeedTranscode(int id) {
        needTranscode = id;
    }

    /**
     * 设置文件大小
     * 
     * @param id
     *            : 文件大小(Long型)
     */
    public void setFileSize(long id) {
        fileSize = id;
    }

    /**
     * 设置上传进度
     * 
     * @param id
     *            : 上传进度
     */
    public void setProgress(int id) {
        // Stored as given, with no range check.
        progress = id;
    }

    /**
     * 设置上传ID
     * 
     * @param id
     *            : 上传ID标识
     */
    public void setUploadId(long id) {
        uploadId = id;
    }

    /**
     * 设置文件是否上传完成标记
     * 
     * @param id
     *            : 上传完成标记(0-未完成)
     */
    public void setUploadFinished(int id) {
        uploadFinished = id;
    }

    /**
     * Clones this object
     * 
     * @return Object extends Cloneable
     */
    @Override
    public Object clone() {
        // Returns null if copying fails, so callers that cast the result must handle null.
        return copy();
    }

    /**
     * Reflect internal content for diagnostics
     * 
     * @return String content of this object
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("FileStatus[");
        // The object holds no row id, so this always prints 0. needTranscode is not printed.
        buffer.append("id=").append(0);
        buffer.append(",filePath=").append(filePath);
        buffer.append(",fileSize=").append(fileSize);
        buffer.append(",progress=").append(progress);
        buffer.append(",uploadId=").append(uploadId);
        buffer.append(",uploadFinished=").append(uploadFinished);
        buffer.append("]");
        return buffer.toString();
    }
}
