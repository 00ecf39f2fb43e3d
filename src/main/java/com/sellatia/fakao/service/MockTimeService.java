/*
 * Runs the countdown for a timed mock exam as a foreground service. Each start intent supplies the
 * seconds left and the paper and exam ids, and onStartCommand replaces any running timer with a
 * new one. The timer publishes the seconds left in the static mockTimeLeft, shows a toast at five
 * minutes, and on expiry sends a local time-up broadcast carrying the ids; a local cancel
 * broadcast stops it early.
 */
package com.sellatia.fakao.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.launch.welcom.WelcomActivity;

public class MockTimeService extends Service {
    /**
     * Static, so the timer outlives any one instance and a later start, cancel or destroy can
     * reach it.
     */
    static CountDownTimer countDownTimer;
    public static long mockTimeLeft;
    public static String gameName = "";
    private int currentPaperId;
    private int currentExamId;
    /**
     * Cancel only stops the timer and removes the notification; unlike natural expiry, no time-up
     * broadcast is sent.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_MOCK_TIME_CANCEL.equals(intent.getAction())) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                stopForeground(true);
            }
        }
    };

    public MockTimeService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ACTION_MOCK_TIME_CANCEL);
        // Registered here and unregistered in onDestroy, so cancel requests are heard for the
        // whole life of the service.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent) {
            // A missing extra gives 0 seconds, so the timer finishes at once and reports time up.
            mockTimeLeft = intent.getLongExtra("time", 0);
            currentPaperId = intent.getIntExtra("paperId", 0);
            currentExamId = intent.getIntExtra("examId", 0);
            // Cancelling first keeps a repeated start from leaving two timers that would both
            // broadcast time up.
            if (null != countDownTimer) {
                countDownTimer.cancel();
            }
            // Seconds become milliseconds with a one-second tick, e.g. time=1800 runs for
            // 1,800,000 ms.
            countDownTimer = new CountDownTimer(mockTimeLeft * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mockTimeLeft = millisUntilFinished / 1000;
                    // The value is floored, so the reminder shows only on the tick whose floor is
                    // exactly 300 seconds.
                    if (mockTimeLeft == 300) {
                        MyApplication.getMyApplication().toast("考试时间剩余最后5分钟", Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFinish() {
                    // The ids come from the start intent that created this timer, so listeners can
                    // tell which paper timed out.
                    Intent endIntent = new Intent(Constant.ACTION_MOCK_TIME_END);
                    endIntent.putExtra("paperId", currentPaperId);
                    endIntent.putExtra("examId", currentExamId);
                    endIntent.putExtra("isTimeUp", true);
                    LocalBroadcastManager.getInstance(MockTimeService.this).sendBroadcast(endIntent);
                    stopForeground(true);
                }
            };
            countDownTimer.start();
            startNotification();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds the ongoing notification, whose tap opens the launcher activity, and puts the service
     * in the foreground with it.
     */
    private void startNotification() {
        //启动通知
        Notification.Builder builder = new Notification.Builder(this.getApplicationContext()); //获取一个Notification构造器
        Intent nfIntent = new Intent(this, WelcomActivity.class); //点击后跳转的界面，可以设置跳转数据

        nfIntent.setAction("android.intent.action.MAIN");// A string containing the action name
        nfIntent.addCategory("android.intent.category.LAUNCHER");// A string containing the category name
        builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, PendingIntent.FLAG_UPDATE_CURRENT)) // 设置PendingIntent
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_sellatia_launcher)) // 设置下拉列表中的图标(大图标)
                .setContentTitle("正在进行模拟考试") // 设置下拉列表的标题
                .setSmallIcon(R.mipmap.ic_sellatia_launcher) // 设置状态栏内的小图标
                .setContentText("点击进入考试页面") // 设置上下文内容
                .setWhen(System.currentTimeMillis()); // 设置该通知发生的时间

        /*以下是对Android 8.0的适配*/
        //普通notification适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("com.sellatia.kaoyan.MockTimeService");
        }
        Notification notification = builder.build(); // 获取构建好的Notification
        // Using the same id on each start replaces the shown notification rather than adding
        // another.
        startForeground(110, notification);
    }

    @Override
    public void onDestroy() {
        // Removes the notification, stops the timer and drops the receiver so no tick or broadcast
        // arrives after destruction.
        stopForeground(true);
        super.onDestroy();
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
