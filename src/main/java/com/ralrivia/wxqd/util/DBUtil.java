/*
 * Keeps an in-memory list of followed traffic entries and mirrors each change into the
 * "traffic.db" database through one shared DBManager. Callers get the single instance from
 * getInstance, fill the list from the database with initAttentionTraffics, and then read it, add
 * to it, remove from it or check membership. Until initAttentionTraffics has run, the list starts
 * empty, so getAttentionTraffics and isAttentionTraffic see only what was inserted in this
 * process. Database failures are only printed, and the list change still happens, so memory and
 * database can disagree after an error.
 */
package com.ralrivia.wxqd.util;

import android.content.Context;

import com.ralrivia.wxqd.bean.TrafficBean;
import com.ralrivia.wxqd.db.Config;
import com.ralrivia.wxqd.db.DBException;
import com.ralrivia.wxqd.db.DBManager;

import java.util.ArrayList;
import java.util.List;

public class DBUtil {

    private static volatile DBUtil mDbUtil;
    private DBManager mDbManager;
    private List<TrafficBean> mAttentionTraffics = new ArrayList<>();


    private DBUtil(Context context) {
        Config config = new Config(context, "traffic.db", 1, new Class[]{TrafficBean.class}, null);
        mDbManager = DBManager.getInstance(config);
    }


    /**
     * The Context passed on the first call builds the database config, and any Context passed on
     * later calls is ignored.
     */
    public static synchronized DBUtil getInstance(Context context) {
        if (mDbUtil == null) {
            mDbUtil = new DBUtil(context);
        }
        return mDbUtil;
    }


    /**
     * 获取已关注的集合
     */
    public List<TrafficBean> getAttentionTraffics() {
        return mAttentionTraffics;
    }


    /**
     * 从数据库初始化关注的集合
     */
    public void initAttentionTraffics() {
        List<TrafficBean> traffics = new ArrayList<>();
        try {
            traffics = mDbManager.queryList(TrafficBean.class);
        } catch (DBException e) {
            e.printStackTrace();
        }

        // An empty result, a null result or a failed query leaves the current list untouched
        // rather than clearing it.
        if (traffics != null && traffics.size() > 0) {
            mAttentionTraffics.clear();
            mAttentionTraffics.addAll(traffics);
        }
    }


    /**
     * 新增一条关注
     */
    public void insertAttentionTraffic(TrafficBean traffic) {
        // New entries go to the front, and no duplicate check is made, so inserting the same id
        // twice gives two list entries even though insertOrUpdate keeps one row.
        mAttentionTraffics.add(0, traffic);
        try {
            mDbManager.insertOrUpdate(traffic, "id = ?", new String[]{traffic.getId()});
        } catch (DBException e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除一条关注
     */
    public void removeAttentionTraffic(String id) {

        for (TrafficBean traffic : mAttentionTraffics) {
            if (traffic.getId().equals(id)) {
                mAttentionTraffics.remove(traffic);
                // Only the first match is removed, and breaking right away stops the for-each
                // before it touches the modified list again.
                break;
            }
        }

        try {
            mDbManager.delete(TrafficBean.class, "id = ?", new String[]{id});
        } catch (DBException e) {
            e.printStackTrace();
        }
    }


    /**
     * 判断指定id是否已在关注集合中
     */
    public boolean isAttentionTraffic(String id) {

        // Checks only the in-memory list, not the database.
        for (TrafficBean traffic : mAttentionTraffics) {
            if (traffic.getId().equals(id)) {
                return true;
            }
        }

        return false;
    }


}
