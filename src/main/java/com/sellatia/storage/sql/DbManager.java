/*
 * Holds one process-wide SQLiteOpenHelper for the database "sellatia.db". getInstance gives the
 * single manager, and init must run once before the helper exists; it builds the helper with the
 * version passed in.
 */
package com.sellatia.storage.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the modules' shared database "sellatia.db" at the version the application gives.
 */
public class DbManager {

    /**
     * volatile so a thread that sees a non-null value also sees a fully constructed manager under
     * the double-checked lock.
     */
    private static volatile DbManager mSelf;
    private SQLiteOpenHelper mHelper;

    private DbManager() {
    }

    /**
     * The inner null check stops two threads from both creating a manager after passing the outer
     * check.
     */
    public static DbManager getInstance() {
        if (mSelf == null) {
            synchronized (DbManager.class) {
                if (mSelf == null) {
                    mSelf = new DbManager();
                }
            }
        }
        return mSelf;
    }

    public synchronized void init(Context context, int version) {
        // Later calls keep the first helper and ignore their version argument.
        if (mHelper != null) {
            return;
        }
        // The application context keeps the helper from holding an activity.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "sellatia.db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }
}
