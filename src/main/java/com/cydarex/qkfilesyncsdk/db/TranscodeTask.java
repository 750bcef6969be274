package com.cydarex.qkfilesyncsdk.db;

import com.cydarex.qkfilesyncsdk.util.SdkLog;

/**
 * 转码任务对象
 */
public final class TranscodeTask implements Cloneable {

    /**
     * 输入的源文件绝对路径
     */
    private String inFilePath = "";

    /**
     * 输出文件绝对路径
     */
    private String outFilePath = "";

    /**
     * These are 0 until set. The setters accept any int, including 0 and negatives.
     */
    private int width = 0;
    private int height = 0;
    private int bitRate = 0;

    /**
     * 内部简单拷贝方法
     * 
     * @return 用于Clone某个对象
     */
    private TranscodeTask copy() {
        // Shallow copy: every field is a primitive or a String, so nothing mutable is shared. On
        // failure it logs and returns null.
        TranscodeTask cloneObj = null;
        try {
            cloneObj = (TranscodeTask) super.clone();
        } catch (Exception ex) {
            SdkLog.warn(ex);
        }
        return cloneObj;
    }

    /**
     * 获取输入的源文件绝对路径
     * 
     * @return 输入的源文件绝对路径
     */
    public String getInFilePath() {
        return inFilePath;
    }

    /**
     * 获取输出文件绝对路径
     * 
     * @return 输出文件的绝对路径
     */
    public String getOutFilePath() {
        return outFilePath;
    }

    /**
     * getWidth
     * 
     * @return width
     */
    public int getWidth() {
        return width;
    }

    /**
     * getHeight
     * 
     * @return height
     */
    public int getHeight() {
        return height;
    }

    /**
     * getBitRate
     * 
     * @return bitRate
     */
    public int getBitRate() {
        return bitRate;
    }

    /**
     * setInFilePath
     * 
     * @param id
     */
    public void setInFilePath(String id) {
        inFilePath = id;
    }

    /**
     * setOutFilePath
     * 
     * @param id
     */
    public void setOutFilePath(String id) {
        outFilePath = id;
    }

    /**
     * setWidth
     * 
     * @param id
     */
    public void setWidth(int id) {
        width = id;
    }

    /**
     * setHeight
     * 
     * @param id
     */
    public void setHeight(int id) {
        height = id;
    }

    /**
     * setBitRate
     * 
     * @param id
     */
    public void setBitRate(int id) {
        bitRate = id;
    }

    /**
     * Clones this object
     * 
     * @return Object extends Cloneable
     */
    @Override
    public Object clone() {
        // Returns null if copying fails.
        return copy();
    }
}
