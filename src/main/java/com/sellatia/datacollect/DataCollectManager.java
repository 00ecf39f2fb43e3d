/*
 * Acts as a singleton front end for event collection. `init` prepares `FileHelper`, creates the
 * database manager with a Context and fills `DataCache`. Each event method stamps a type string
 * onto a `DataEntry` and queues it with the database manager, returning that call's result. `init`
 * must run before the event methods, because they fetch the database manager without a Context.
 */
package com.sellatia.datacollect;

import android.content.Context;

import com.sellatia.datacollect.entry.DataEntry;
import com.sellatia.datacollect.entry.SqlData;
import com.sellatia.datacollect.sql.DataCollectDBManager;

import java.util.List;

public class DataCollectManager {
    private static final String TAG = DataCollectManager.class.getSimpleName();
    /**
     * `volatile` lets the double-checked lookup in `getInstance` see a fully built instance.
     */
    private static volatile DataCollectManager mSelf = null;
    public static final String DEF_TYPE_PROFILESET = "profileSet";

    public static final String DEF_TYPE_PROFILESETONCE = "profileSetOnce";

    public static final String DEF_TYPE_TRACK = "track";

    public static final String DEF_TYPE_TRACKSIGNUP = "trackSignUp";

    private DataCollectManager() {

    }

    public static DataCollectManager getInstance() {
        if (mSelf == null) {
            synchronized (DataCollectManager.class) {
                if (mSelf == null) {
                    mSelf = new DataCollectManager();
                }
            }
        }
        return mSelf;
    }

    /**
     * A `FileHelper` failure is only printed, so the database and cache setup still run. The null
     * source makes `DataCache` read the manifest channel.
     */
    public void init(Context context, String id) {
        try {
            FileHelper.init(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DataCollectDBManager.getInstance(context);
        DataCache.updateBaseData(context, id, null);
    }

    public void init(Context context, String id,String source) {
        try {
            FileHelper.init(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DataCollectDBManager.getInstance(context);
        DataCache.updateBaseData(context, id,source);
    }

    public void returnDesk(Context context) {
        track(new DataEntry(context, "$returnDesk"));
    }

    /**
     * Queues a sign-up event only for a login whose id differs from the last reported one. A
     * logout never queues anything and always returns false.
     */
    public boolean updateLogin(Context context, boolean isLogin, String userId) {
        Log.d("testtest","updateLogin");
        if (DataCache.updateLogin(isLogin, userId)) {
            if (isLogin) {
                trackSignUp(new DataEntry(context,null));
                return true;
            }
        }
        return false;
    }

    /**
     * Each queue method overwrites the entry's type, so reusing one entry across calls keeps only
     * the last type set.
     */
    public boolean track(DataEntry dataEntry) {
        dataEntry.updateType(DEF_TYPE_TRACK);
        return DataCollectDBManager.getInstance().addNeedSend(dataEntry);
    }

    public boolean trackSignUp(DataEntry dataEntry) {
        dataEntry.updateType(DEF_TYPE_TRACKSIGNUP);
        return DataCollectDBManager.getInstance().addNeedSend(dataEntry);
    }

    public boolean profileSetOnce(DataEntry dataEntry) {
        dataEntry.updateType(DEF_TYPE_PROFILESETONCE);
        return DataCollectDBManager.getInstance().addNeedSend(dataEntry);
    }

    public boolean profileSet(DataEntry dataEntry) {
        dataEntry.updateType(DEF_TYPE_PROFILESET);
        return DataCollectDBManager.getInstance().addNeedSend(dataEntry);
    }

    /**
     * Hands the flush to the database manager's `mustSend`.
     */
    public void mustUpload() {
        DataCollectDBManager.getInstance().mustSend();
    }

    public List<SqlData> getAllSql(){
       return DataCollectDBManager.getInstance().getAllSql();
    }


}
