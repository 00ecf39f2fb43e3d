/*
 * Process-wide singleton that funnels events into DBSave and starts uploads through DataSend.
 * Inserts and the deletes or updates that record upload results are serialized on one lock. After
 * each insert, an upload starts once 100 or more rows are unsent and DataSend reports neither an
 * upload in progress nor an error.
 */
package com.sellatia.datacollect.sql;

import android.content.Context;

import com.sellatia.datacollect.entry.DataEntry;
import com.sellatia.datacollect.entry.SqlData;
import com.sellatia.datacollect.net.DataSend;

import java.util.List;

public class DataCollectDBManager {
    private static final String TAG = DataCollectDBManager.class.getSimpleName();
    private static volatile DataCollectDBManager mSelf = null;
    private final Object mAddSyncObj = new Object();
    private DBSave mDBSave;
    private DataSend mDataSend;

    private DataCollectDBManager(Context context) {
        mDBSave = new DBSave(context);
        mDataSend = new DataSend();
    }

    /**
     * Double-checked locking on the volatile field: only the first caller's context is used, and
     * the no-argument overload returns null until this has run.
     */
    public static DataCollectDBManager getInstance(Context context) {
        if (mSelf == null) {
            synchronized (DataCollectDBManager.class) {
                if (mSelf == null) {
                    mSelf = new DataCollectDBManager(context);
                }
            }
        }
        return mSelf;
    }

    public static DataCollectDBManager getInstance() {
        return mSelf;
    }

    public boolean addNeedSend(DataEntry data) {
        boolean result;
        synchronized (mAddSyncObj) {
            result = mDBSave.dbInsert(data);
        }

        if (!DataSend.mIsUploadError && !DataSend.mIsUpload && mDBSave.dbSize(false) >= DBSave.MAX_TOP_SIZE) {
            mDataSend.sendUpload();
        }
        return result;
    }

    /**
     * 强制立即发送
     */
    public void mustSend() {
        mDataSend.updateForceSend(true);
        // If an upload is already running, only the force flag is set.
        if (!DataSend.mIsUpload) {
            mDataSend.sendUpload();
        }
    }

    /**
     * 从表查询top数据
     *
     * @param mustSend true数据不足100也发，否则只取大于等于100的
     * @return List
     */
    public List<DataEntry> getTopSizeEntry(boolean mustSend) {
        return mDBSave.dbLoadTop(mustSend);
    }

    public List<SqlData> getAllSql() {
        return mDBSave.loadAll();
    }

    /**
     * 更新发送列表：code为0时删除，否则记录code
     */
    public void updateUploadState(int code, List<DataEntry> list) {
        synchronized (mAddSyncObj) {
            if (code == 0) {
                mDBSave.dbDel(list);
            } else {
                mDBSave.dbUpdate(list, code);
            }
        }
    }
}
