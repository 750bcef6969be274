/*
 * Keeps per-file upload state in a local SQLite table as a lazily built singleton. The constructor
 * opens the database and recreates the table, so rows from an earlier open do not survive
 * construction. insert writes all six fields. update and delete match rows by filePath, and the
 * unfinished query rebuilds FileStatus objects for rows whose uploadFinished is 0. Write methods
 * catch exceptions, log them and return false instead of throwing.
 */
package com.cydarex.qkfilesyncsdk.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cydarex.qkfilesyncsdk.util.SdkLog;
import com.cydarex.qkfilesyncsdk.util.SdkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件状态数据库操作对象
 * 
 */
public final class FileStatusDao {

    /**
     * 本地数据库存储文件名
     */
    private static final String DB_FILE_NAME = "qk_file_sync.db";

    /**
     * Singleton object instance helpers
     */
    private static final Object lock = new Object();
    /**
     * Null until the first getInstance call; read and written only while holding lock.
     */
    private static FileStatusDao instance = null;

    /**
     * Sqlite data access class for SQLite
     */
    private SQLiteDatabase database = null;

    /**
     * 构造函数
     */
    private FileStatusDao(Context context) {
        // Mode 0 is Context.MODE_PRIVATE. This call is outside the try block, so a failure to open
        // the database propagates out of the constructor and out of getInstance.
        database = context.openOrCreateDatabase(DB_FILE_NAME, 0, null);

        try {
            // 创建表(每次初始化都先删除旧表)
            // (特别注意，文件上传的未完成标志只依赖于uploadFinished，而文件状态对象把该字段默认值设置为0)
            database.execSQL("DROP TABLE IF EXISTS qk_file_status;");
            // Column order here must match the positional value list in insertFileStatus: id,
            // filePath, fileSize, progress, uploadId, uploadFinished, needTranscode.
            String sSQL = "CREATE TABLE IF NOT EXISTS qk_file_status (";
            sSQL += "id INTEGER PRIMARY KEY AUTOINCREMENT,";
            sSQL += "filePath TEXT,";
            sSQL += "fileSize INTEGER,";
            sSQL += "progress INTEGER,";
            sSQL += "uploadId INTEGER,";
            sSQL += "uploadFinished INTEGER,";
            sSQL += "needTranscode INTEGER";
            sSQL += ");";
            database.execSQL(sSQL);
            SdkLog.debug("Create or Check Table qk_file_status ok");
        } catch (Exception ex) {
            SdkLog.warn(ex);
        }
        SdkLog.infoFormatted("sqlite3 dbpath=%s", database.getPath());
    }

    /**
     * Singleton instance
     * 
     * @return FileStatusDao instance object
     */
    public static FileStatusDao getInstance() {
        synchronized (lock) {
            if (instance == null) {
                // Relies on SdkUtils.setAppContext having been called already, as FileSyncApi.init
                // does just before it calls getInstance.
                instance = new FileStatusDao(SdkUtils.getAppContext());
            }
            return instance;
        }
    }

    /**
     * 新增文件状态记录
     * 
     * @param statusObj
     *            : FileStatus对象
     * @return 处理结果
     */
    public boolean insertFileStatus(FileStatus statusObj) {
        boolean bRt;
        try {
            // The insert has no column list, so it depends on the table's column order. The
            // leading null lets AUTOINCREMENT assign the id.
            String sSQL = "insert into qk_file_status values(";
            sSQL += "null,";
            sSQL += "?,";
            sSQL += "?,";
            sSQL += "?,";
            sSQL += "?,";
            sSQL += "?,";
            sSQL += "?";
            sSQL += ")";
            // Values are bound as parameters, so quotes in a path cannot break the statement.
            // filePath has no unique constraint, so inserting the same path twice makes two rows,
            // and later updates and deletes then hit both.
            database.execSQL(sSQL, new Object[] {
                    statusObj.getFilePath(),
                    statusObj.getFileSize(),
                    statusObj.getProgress(),
                    statusObj.getUploadId(),
                    statusObj.getUploadFinished(),
                    statusObj.getNeedTranscode()});
            bRt = true;
            SdkLog.debugFormatted("insert qk_file_status ok,%s", statusObj);
        } catch (Exception ex) {
            SdkLog.warn(ex);
            bRt = false;
        }
        return bRt;
    }

    /**
     * 删除一个文件状态记录
     * 
     * @param filePath
     *            : 文件路径
     * @return 处理结果
     */
    public boolean deleteFileStatus(String filePath) {
        boolean bRt;
        try {
            String sSQL = "delete from qk_file_status where filePath=?";
            // Removes every row with this path; when nothing matches it still returns true, since
            // execSQL reports no row count.
            database.execSQL(sSQL, new Object[] {filePath});
            bRt = true;
            SdkLog.debugFormatted("delete %s from qk_file_status ok", filePath);
        } catch (Exception ex) {
            SdkLog.warn(ex);
            bRt = false;
        }
        return bRt;
    }

    /**
     * 获取所有未上传完成的文件状态
     * 
     * @return FileStatus集合
     */
    public List<FileStatus> getUnfinishedFileStatuses() {
        List<FileStatus> statusLst = new ArrayList<FileStatus>();
        // A null column list returns every column; the selection is a fixed literal, so only rows
        // with uploadFinished exactly 0 are read.
        Cursor cur = database.query("qk_file_status", null, "uploadFinished=0", null, null, null, null);
        // With no rows the loop is skipped, and the caller gets an empty list after the cursor is
        // closed.
        if (cur.getCount() > 0) {
            SdkLog.debug("Create or Check Table qk_file_status ok");
            // Column indices are looked up once and reused for every row.
            int iIdxOfPath = cur.getColumnIndex("filePath");
            int iIdxOfSize = cur.getColumnIndex("fileSize");
            int iIdxOfProgress = cur.getColumnIndex("progress");
            int iIdxOfUploadId = cur.getColumnIndex("uploadId");
            int iIdxOfFinished = cur.getColumnIndex("uploadFinished");
            int iIdxOfNeedTranscode = cur.getColumnIndex("needTranscode");

            while (cur.moveToNext()) {
                FileStatus status = new FileStatus();
                status.setFilePath(cur.getString(iIdxOfPath));
                status.setFileSize(cur.getLong(iIdxOfSize));
                status.setProgress(cur.getInt(iIdxOfProgress));
                status.setUploadId(cur.getLong(iIdxOfUploadId));
                // Always 0 here because of the query's selection.
                status.setUploadFinished(cur.getInt(iIdxOfFinished));
                status.setNeedTranscode(cur.getInt(iIdxOfNeedTranscode));
                statusLst.add(status);
            }
        }
        cur.close();
        return statusLst;
    }

    /**
     * 更新文件状态记录
     * 
     * @param statusObj
     *            : FileStatus对象
     * @return 处理结果
     */
    public boolean updateFileStatus(FileStatus statusObj) {
        boolean bRt;
        try {
            // Only progress, uploadFinished and uploadId change; fileSize and needTranscode keep
            // their inserted values. If no row matches, nothing is created and the method still
            // returns true.
            String sSQL = "update qk_file_status set";
            sSQL += " progress=?,";
            sSQL += " uploadFinished=?,";
            sSQL += " uploadId=?";
            sSQL += " where filePath=?";
            database.execSQL(sSQL, new Object[] {
                    statusObj.getProgress(),
                    statusObj.getUploadFinished(),
                    statusObj.getUploadId(),
                    statusObj.getFilePath()});
            bRt = true;
            SdkLog.debugFormatted("update qk_file_status ok, %s", statusObj);
        } catch (Exception ex) {
            SdkLog.warn(ex);
            bRt = false;
        }
        return bRt;
    }
}
