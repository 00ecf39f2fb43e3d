/*
 * Times study per card and reports it to the server. A public start builds a RecordKV key, ends
 * any earlier session and posts a TickerTimer on the main thread; its first tick completes the
 * current stored minute. Each tick adds its seconds, sends a heartbeat and reposts itself for 60
 * s. end cancels the tick, stores the seconds since the last post, sends a final heartbeat and
 * then uploads all stored entries as whole minutes in one batch. Stored seconds are reduced by
 * what each successful send covered.
 */
package com.sellatia.util.record.time;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.sellatia.MergeHttp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.routercore.moduleservice.AppRouterService;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class TimeRecordManager {
    private static volatile TimeRecordManager mSelf;

    private Handler mManHandler;
    private String mUpdatingKey = "";//当前计时附着的课件key
    /**
     * Time of the last post. end counts only from here, because each tick already added its own
     * interval.
     */
    private long mStartTime;
    private String mCoursePackageName = "";
    private boolean mIsTimerStart = false;
    /**
     * True while a batch upload is in flight, and uploadAll and justUpdateOffline skip while it is
     * set. It is cleared on a null request, on success or on error.
     */
    private volatile boolean mIsUploadAll = false;

    /**
     * 更新学习时间
     */
    public void updateLearnTime(int num){
        // Negative input is stored as 0, and nothing is written when no session is running. Only
        // slot 1 of the four stored ints changes; the two methods below do the same for slots 2
        // and 3.
        if(num<0){
            num = 0;
        }
        if(TextUtils.isEmpty(mUpdatingKey)){
            return;
        }
        int[] values = RecordKV.getValue(RecordKV.getTime(mUpdatingKey));
        String newValue = RecordKV.generateValue(values[0],num,values[2],values[3]);
        RecordKV.updateTime(mUpdatingKey,newValue);
    }

    public void updateTotalTime(int num){
        if(num<0){
            num = 0;
        }
        if(TextUtils.isEmpty(mUpdatingKey)){
            return;
        }
        int[] values = RecordKV.getValue(RecordKV.getTime(mUpdatingKey));
        String newValue = RecordKV.generateValue(values[0],values[1],num,values[3]);
        RecordKV.updateTime(mUpdatingKey,newValue);
    }

    public void updateMaxLearnTime(int num){
        if(num<0){
            num = 0;
        }
        if(TextUtils.isEmpty(mUpdatingKey)){
            return;
        }
        int[] values = RecordKV.getValue(RecordKV.getTime(mUpdatingKey));
        String newValue = RecordKV.generateValue(values[0],values[1],values[2],num);
        RecordKV.updateTime(mUpdatingKey,newValue);
    }

    private final long MAX_END_TIME = 1000;
    private long mCurEndTime = 0;
    public TimeRecordManager() {
        mManHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The volatile field lets the unlocked check see a fully built instance, and the lock keeps
     * two threads from each making one.
     */
    public static TimeRecordManager getInstance(){
        if (mSelf == null) {
            synchronized (TimeRecordManager.class) {
                if (mSelf == null) {
                    mSelf = new TimeRecordManager();
                }
            }
        }
        return mSelf;
    }

    /**
     * Returns early for the card already being timed, or when card, course or package is 0.
     * Switching cards ends the old session first, which stores and uploads its time.
     */
    public void start(int userId,int coursePackage,String coursePackageName,int courseId,int cardId) {
        if(RecordKV.generateKey(userId,coursePackage,courseId,cardId).equals(mUpdatingKey)){
            return;
        }
        if(cardId == 0||courseId == 0||coursePackage == 0){
            return;
        }
        LogUtils.d("start");
        if(!TextUtils.isEmpty(mUpdatingKey)){
            end();
        }
        mCoursePackageName = coursePackageName;
        mUpdatingKey = RecordKV.generateKey(userId,coursePackage,courseId,cardId);
        if(!mIsTimerStart){
            int[] times =  RecordKV.getValue(RecordKV.getTime(mUpdatingKey));
            // The delay finishes the current minute: 130 s stored gives 130 % 60 = 10 and a 50 s
            // delay, while 0 stored gives a full 60 s.
            int initTime = 60 - times[0]%60;
            start(initTime);
        }
    }

    /**
     * Same as above, with 0 as the user part of the key.
     */
    public void start(int coursePackage,String coursePackageName,int courseId,int cardId) {
        if(RecordKV.generateKey(0,coursePackage,courseId,cardId).equals(mUpdatingKey)){
            return;
        }
        if(cardId == 0||courseId == 0||coursePackage == 0){
            return;
        }
        LogUtils.d("start");
        if(!TextUtils.isEmpty(mUpdatingKey)){
            end();
        }
        mCoursePackageName = coursePackageName;
        mUpdatingKey = RecordKV.generateKey(0,coursePackage,courseId,cardId);
        if(!mIsTimerStart){
            int[] times =  RecordKV.getValue(RecordKV.getTime(mUpdatingKey));
            int initTime = 60 - times[0]%60;
            start(initTime);
        }
    }

    /**
     * Times a session of one subject type (recite), which has no card: the type stands in the
     * package, course and card slots of the key.
     */
    public void startType(int type) {
        // A type of 0 fails the zero check in start, so nothing is timed.
        start(type, "", type, type);
    }

    public void end(){
        synchronized (TimeRecordManager.class){
            LogUtils.d("end");
            // The tick is cancelled before counting so it cannot add the same seconds again; ended
            // 45.7 s after a post, 45 s are stored.
            mManHandler.removeCallbacksAndMessages(null);
        }
        long addTimeMillis = System.currentTimeMillis()-mStartTime;
        int addTime = (int)(addTimeMillis/1000);
        LogUtils.d("end addTime = " + addTime);
        RecordKV.addTime(mUpdatingKey,addTime);

        uploadAll(addTime);
        // Cleared only after the uploads, which read the key; with the flag false, the next start
        // always posts a new timer.
        mUpdatingKey = "";
        LogUtils.d("setTimerStart false");
        mIsTimerStart = false;
    }


    private void uploadAll(int addTime){
        if(mIsUploadAll){
            return;
        }
        LogUtils.d("uploadAll");
        updateEnd(addTime);
        justUpdateOffline();
    }

    public void justUpdateOffline(){
        // Testing and setting the flag under one lock keeps two callers from both starting a
        // batch.
        synchronized (mSelf){
            if(mIsUploadAll){
                return;
            }
            mIsUploadAll = true;
        }
        LogUtils.d("updateOffline");
        List<TimeEntity> list =  RecordKV.getList();
        AllRequest request = generateAll(list);
        // Null means no entry holds a full minute, so the flag is released and nothing is sent.
        if(request == null){
            mIsUploadAll = false;
            return;
        }
        String gson = GsonUtils.toJson(request);
        LogUtils.d("updateOffline gson="+gson);
        MergeHttp.uploadAll(request).subscribe(new ApiObserver<BaseResponse<Object>>() {
            @Override
            public void apiSuc(BaseResponse<Object> result) {
                LogUtils.d("updateOffline suc");
                //转化
                for (TimeEntity timeEntity:list) {
                    // Keeps only the seconds not sent as minutes. For example, 150 s was sent as 2
                    // min and 30 s is kept; 120 s leaves 0 and the entry is removed.
                    // Only the sent minutes are taken from the current stored value, so seconds
                    // added or taken back meanwhile are kept.
                    int sent = timeEntity.userTime - getSecBySecend(timeEntity.userTime);
                    int[] cur = RecordKV.getValue(RecordKV.getTime(timeEntity.key));
                    int time = Math.max(0, cur[0] - sent);
                    // An entry is removed once nothing is left. An entry left out of the request
                    // with under a minute stored has 0 sent, so it goes only if it is already at 0
                    // or below.
                    if(time == 0){
                        RecordKV.remove(timeEntity.key);
                        continue;
                    }
                    String valueStr = RecordKV.generateValue(time,cur[1],cur[2],cur[3]);
                    RecordKV.updateTime(timeEntity.key,valueStr);
                }
                mIsUploadAll = false;
            }
            @Override
            public void apiError(BaseResponse<Object> result) {
                LogUtils.d("updateOffline error");
                // Nothing is subtracted on failure, so the same seconds go out with the next
                // batch.
                mIsUploadAll = false;
            }
        });
    }

    private void uploadHeart() {
        LogUtils.d("uploadHeart");
        // Copied so the success callback subtracts from this card even after the session has
        // changed.
        String key = mUpdatingKey;
        if(TextUtils.isEmpty(key)){
            return;
        }
        int[] heads = RecordKV.getKey(key);
        int[] times = RecordKV.getValue(RecordKV.getTime(key));
        LogUtils.d("uploadHeart useTime="+times[0]);
        // Only the learn, total and max-learn times are sent; the stored seconds in slot 0 are
        // reduced by 60 on success.
        MergeHttp.heart(heads[0],heads[1],heads[2],mCoursePackageName,heads[3],heads[4],times[1],times[2],times[3]).subscribe(new ApiObserver<BaseResponse<Object>>() {
            @Override
            public void apiSuc(BaseResponse<Object> result) {
                LogUtils.d("uploadHeart suc");
                // 上传后把时间退回
                RecordKV.addTime(key,-60);
            }

            @Override
            public void apiError(BaseResponse<Object> result) {
                LogUtils.d("uploadHeart error");
            }
        });
    }

    private void updateEnd(int addTime) {
        // A second call within MAX_END_TIME, such as two ends 400 ms apart, sends no heartbeat,
        // but uploadAll still runs the batch.
        if(System.currentTimeMillis()-mCurEndTime<MAX_END_TIME){
            LogUtils.d("updateEnd too fast, return");
            return;
        }
        mCurEndTime = System.currentTimeMillis();
        LogUtils.d("updateEnd");
        String key = mUpdatingKey;
        if(TextUtils.isEmpty(key)){
            return;
        }
        int[] heads = RecordKV.getKey(key);
        int[] times = RecordKV.getValue(RecordKV.getTime(key));
        LogUtils.d("updateEnd useTime="+times[0]);

        // A final part of 59 s or more counts as a whole minute. 60 s are taken off before sending
        // and added back only if the request fails.
        if(addTime>=59){
            LogUtils.d("updateEnd useEndTime="+(times[0]-60));
            RecordKV.addTime(key,-60);
        }
        MergeHttp.heart(heads[0],heads[1],heads[2],mCoursePackageName,heads[3],heads[4],times[1],times[2],times[3]).subscribe(new ApiObserver<BaseResponse<Object>>() {
            @Override
            public void apiSuc(BaseResponse<Object> result) {
                LogUtils.d("updateEnd suc");
            }

            @Override
            public void apiError(BaseResponse<Object> result) {
                LogUtils.d("updateEnd error");
                if(addTime>=59){
                    RecordKV.addTime(key,60);
                }
            }
        });

    }

    private void start(int time) {
        LogUtils.d("start private time = "+time);
        LogUtils.d("setTimerStart true");
        mIsTimerStart = true;
        synchronized (TimeRecordManager.class) {
            mManHandler.removeCallbacksAndMessages(null);
            mManHandler.postDelayed(new TickerTimer(time),time*1000);
            mStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Posted to the Handler as a Runnable. It adds the interval it was given, not measured time,
     * so the first tick adds the rest of the minute and later ones add 60 s.
     */
    public class TickerTimer extends TimerTask {
        private int mScheduTime = 0;
        public TickerTimer(int scheduTime) {
            mScheduTime = scheduTime;
        }
        @Override
        public void run() {
            LogUtils.d("timer run");
            RecordKV.addTime(mUpdatingKey,mScheduTime);
            uploadHeart();
            if(mIsTimerStart){
                start(60);
            }
        }
    }


    private int getSecBySecend(int second) {
        return second%60;
    }

    public interface HeartCallback{
        void callback(boolean isSuc);
    }

    /**
     * Entries with no positive seconds are skipped, and so are entries under a minute, because
     * cards carry whole minutes: 59 s gives 0 and is dropped, while 150 s gives 2. Returns null
     * instead of an empty request.
     */
    public  AllRequest generateAll(List<TimeEntity> list){
        AllRequest result = new AllRequest();
        result.mockType = AppRouterService.getCurAppType();
        List<AllRequest.Card> tmp = new ArrayList<>(0);
        if(list != null){
            for (TimeEntity entity:list) {
                if(entity.userTime<=0){
                    continue;
                }
                AllRequest.Card card = new AllRequest.Card();
                card.ruserId = entity.getUserId();
                card.courseId = entity.getCourseId();
                card.cardId = entity.getCardId();
                card.useTime = getMinitBySecend(entity.userTime );
                card.learnTime = entity.learnTime;
                card.totalTime = entity.totalTime;
                if(card.useTime>0){
                    tmp.add(card);
                }
            }
        }
        result.cardArray = tmp;
        if(tmp.isEmpty()){
            result = null;
        }
        return result;
    }

    private int getMinitBySecend(int second){
        return second/60;
    }
}
