/*
 * Stores serialized events in the SQLite table data_col until they are uploaded. dbInsert prunes
 * the oldest rows to keep at most 30000, serializes the entry and inserts it with uploadCode -99.
 * dbLoadTop reads up to 100 such unsent rows back as DataEntry objects; dbDel with a list deletes
 * rows by uuid, and dbUpdate stores a result code on them. Read and write handles are opened in
 * the constructor and shared by the methods until release closes them.
 */
package com.sellatia.datacollect.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.sellatia.datacollect.Log;
import com.sellatia.datacollect.entry.DataEntry;
import com.sellatia.datacollect.entry.SqlData;

import java.util.ArrayList;
import java.util.List;

public class DBSave extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "data_collect.db";
    private static final int DATABASE_VERSION = 1;
    private static final String DATATABLE_NAME = "data_col";
    public static final String TAG = DBSave.class.getSimpleName();

    /**
     * Upper bound on the total rows kept by dbInsert.
     */
    private static final int MAX_DB_SIZE = 30000;
    /**
     * Batch size: dbLoadTop reads at most this many unsent rows, and DataCollectDBManager starts
     * an upload once this many are waiting.
     */
    public static final int MAX_TOP_SIZE = 100;
    private SQLiteDatabase mWriteDb = null;
    private SQLiteDatabase mReadDb = null;

    public DBSave(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mWriteDb =getWritableDatabase();
        mReadDb =getReadableDatabase();
    }

    public void release() {
        mWriteDb.close();
        mReadDb.close();
    }

    private void dbDel(int num) {
        if (num > 0) {
            // Deletes the num rows with the smallest time, which are the oldest inserts.
            String sql = "DELETE FROM data_col WHERE uuid IN" + " (SELECT uuid FROM data_col" + " ORDER BY time " + "LIMIT " + num + ");";
            mWriteDb.execSQL(sql);
            Log.d(TAG, "del top list data");
        }
    }

    public boolean dbInsert(DataEntry dataEntry) {
        int db_size = dbSize(true);
        // Prunes before inserting, so the table holds at most MAX_DB_SIZE rows afterwards: at
        // 30000 rows one is deleted, at 30005 six. Pruning happens even when the entry is then
        // rejected.
        dbDel(db_size >= MAX_DB_SIZE ? db_size - MAX_DB_SIZE + 1 : 0);
        int uuid = dataEntry.mUUID;
        long systime = System.currentTimeMillis();
        // toJsonString returns an empty string for a rejected entry, which is then not stored.
        String data = dataEntry.toJsonString();
        if(TextUtils.isEmpty(data)){
            return false;
        }
        String sql = "insert into data_col(uuid, time, data, uploadCode) " + "values(?, ?, ?, ?)";
        // -99 表示未发送
        try {
            mWriteDb.execSQL(sql, new Object[]{uuid, systime, data, -99});
        } catch (SQLiteConstraintException e) {
            // uuid already taken by another row: let SQLite assign a free one
            mWriteDb.execSQL(sql, new Object[]{null, systime, data, -99});
        }
        Log.d(TAG, "insert data");
        return true;
    }

    public void dbDel(List<DataEntry> list) {
        // Builds an IN list from the uuids and drops the trailing comma: entries 5 and 9 give 5,9.
        StringBuilder uuids = new StringBuilder();
        for (DataEntry item : list) {
            uuids.append(item.mUUID);
            uuids.append(",");
        }
        String temp = uuids.toString();
        if (!TextUtils.isEmpty(temp)) {
            temp = uuids.toString().substring(0, uuids.toString().length() - 1);
        }
        String sql = "delete from data_col where uuid in (" + temp + ")";
        mWriteDb.execSQL(sql);
        Log.d(TAG, "del list data");
    }

    public void dbUpdate(List<DataEntry> list, int uploadCode) {
        // One statement per entry; a code other than -99 takes the row out of the unsent set that
        // dbLoadTop selects.
        for (DataEntry item : list) {
            String sql = "update data_col set uploadCode=? where uuid=?";
            mWriteDb.execSQL(sql, new Object[]{uploadCode, item.mUUID});
        }
        Log.d(TAG, "update data");
    }

    public List<DataEntry> dbLoadTop(boolean force) {
        List<DataEntry> result = new ArrayList<>(0);
        String sql = "select * from data_col where uploadCode=" + -99 + " limit " + MAX_TOP_SIZE;
        Cursor cursor = mReadDb.rawQuery(sql, null);
        if (cursor != null) {
            int columnCount = cursor.getColumnCount();
            if (columnCount > 0) {
                // Columns are read by position, relying on the order uuid, time, data, uploadCode
                // from onCreate.
                while (cursor.moveToNext()) {
                    int uuid = cursor.getInt(0);
                    String data = cursor.getString(2);
                    result.add(new DataEntry(uuid, data));
                }
                cursor.close();
            }
        }
        Log.d(TAG, "load Top data");
        // Without force, only a full batch of 100 is returned: 37 unsent rows give an empty list
        // unless force is true.
        if (!force && result.size() < MAX_TOP_SIZE) {
            result.clear();
        }
        return result;
    }

    public List<SqlData> loadAll() {
        List<SqlData> result = new ArrayList<>(0);
        String sql = "select * from data_col";
        Cursor cursor = mReadDb.rawQuery(sql, null);
        if (cursor != null) {
            int columnCount = cursor.getColumnCount();
            if (columnCount > 0) {
                while (cursor.moveToNext()) {
                    int uuid = cursor.getInt(0);
                    long time = cursor.getLong(1);
                    String data = cursor.getString(2);
                    int code = cursor.getInt(3);
                    SqlData item = new SqlData(uuid, time, code, data);
                    result.add(item);
                }
                cursor.close();
            }
        }
        return result;
    }

    public int dbSize(boolean ignore) {

        mReadDb = getReadableDatabase();
        Cursor cursor;
        // ignore true counts every row, which dbInsert uses for the cap; false counts only unsent
        // rows.
        if (ignore) {
            cursor = mReadDb.rawQuery("select count(uuid) from data_col", null);
        } else {
            cursor = mReadDb.rawQuery("select count(uuid) from data_col where uploadCode = " + -99, null);
        }
        cursor.moveToFirst();
        int size = cursor.getInt(0);
        cursor.close();
        Log.d(TAG, "dbSize=" + size + "&&&ignorCode=" + ignore);
        return size;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // uuid is INTEGER PRIMARY KEY, so a null uuid in dbInsert gets a free row id from SQLite.
        db.execSQL("CREATE TABLE IF NOT EXISTS data_col(uuid INTEGER PRIMARY KEY,time INTEGER,data TEXT,uploadCode INTEGER);");
        Log.d(TAG, "create table");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    @Override
    public void onOpen(SQLiteDatabase sqLiteDatabase) {
        super.onOpen(sqLiteDatabase);

    }
}
