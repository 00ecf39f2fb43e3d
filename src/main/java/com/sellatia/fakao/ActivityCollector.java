/*
 * Tracks live activities in a static ordered list, filled by addAct and pruned by removeAct, and
 * runs bulk navigation over it: finishing everything, finishing back to MainActivity, routing
 * home, closing chat or study screens, and returning from a voice call. The newest entry sits last
 * and several scans deliberately spare it. Any CardStudyActivity has its video manager paused and
 * reset before it is finished.
 */
package com.sellatia.fakao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.activity.CardStudyActivity;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.im.ChatActivity;
import com.sellatia.fakao.activity.im.VoiceCallActivity;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.user.login.LoginActivity;
import com.lingo.player.widget.MyVideoManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityCollector {

    /**
     * Plain ArrayList in insertion order, so index size()-1 is the newest entry; it is not locked
     * and keeps strong references until an entry is removed.
     */
    private static List<Activity> activities = new ArrayList<>();

    public static void addAct(Activity activity) {
        activities.add(activity);
    }

    public static void removeAct(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every entry that is not already finishing but removes none from the list; an empty
     * list does nothing.
     */
    public static void finishAct() {
        for (Activity activity : activities) {
            if (activity instanceof CardStudyActivity) {
                MyVideoManager.getInstance(activity).pauseVideo();
                MyVideoManager.getInstance(activity).reset();
            }
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void toMainActivity(Context context) {
        finishAct();
        // Starting an activity without an activity context needs NEW_TASK; CLEAR_TOP with
        // SINGLE_TOP reuses a main screen already in the task instead of stacking another.
        ARouter.getInstance().build("/APP/MAIN_ACT_MAP")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation();
    }

    public static void toMainActivity(Context context, boolean recreate) {
        finishAct();
        ARouter.getInstance().build("/APP/MAIN_ACT_MAP")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation();
    }

    /**
     * Every entry except a MainActivity is finished; each MainActivity receives showIndex(type)
     * and getMyInfo instead. With no MainActivity tracked, everything is finished and nothing is
     * opened.
     */
    public static void backHome(int type) {
        for (Activity activity : activities) {
            if (activity instanceof CardStudyActivity) {
                MyVideoManager.getInstance(activity).pauseVideo();
                MyVideoManager.getInstance(activity).reset();
            }
            if (!activity.isFinishing()) {
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.showIndex(type);
                    mainActivity.getMyInfo();
                } else {
                    activity.finish();
                }
            }
        }
    }

    /**
     * From the first ChatActivity onward, finishes and drops every entry except the newest, any
     * VoiceCallActivity and any already finishing. Example: [Main, ChatA, Profile, VoiceCall,
     * ChatB] finishes ChatA and Profile, keeping VoiceCall and ChatB.
     */
    public static void finishOtherChat() {
        List<Activity> removeList = new ArrayList<>();
        if (activities != null && activities.size() > 1) {
            boolean showRemove = false;
            for (int i = 0; i < activities.size() - 1; i++) {
                Activity activity = activities.get(i);
                if (activity instanceof ChatActivity) {
                    showRemove = true;
                }
                if (showRemove && activity != null && !activity.isFinishing()
                        && !(activity instanceof VoiceCallActivity))
                {
                    MyLog.d("zch", "删除"+activity.getLocalClassName());
                    removeList.add(activity);
                    activity.finish();
                }
            }
            MyLog.d("zch", "删除数量"+removeList.size());
            // Removal waits until after the loop because removing inside the indexed loop would
            // shift later entries and skip some.
            activities.removeAll(removeList);
        }
    }

    /**
     * When the newest entry is a VoiceCallActivity, starts the class of the entry just below it;
     * CLEAR_TOP with SINGLE_TOP brings an existing instance forward and clears activities above it
     * in its task. Example: [Main, Chat, VoiceCall] brings Chat forward.
     */
    public static void backFromVoice() {
        if (activities != null && activities.size() > 1) {
            if (activities.get(activities.size() - 1) instanceof VoiceCallActivity) {
                Intent intent = new Intent(activities.get(activities.size() - 1),
                        activities.get(activities.size() - 2).getClass());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                activities.get(activities.size() - 1).startActivity(intent);
            }
        }
    }

    /**
     * Finishes from the newest entry downward, stopping at the first MainActivity, which is kept
     * with everything below it. Example: [Main, A, B] finishes B then A. Finished entries stay in
     * the list.
     */
    public static void finishOtherActivity() {
        if (activities != null && activities.size() > 1) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                if (activities.get(i) instanceof MainActivity) {
                    break;
                } else {
                    if (activities.get(i) instanceof CardStudyActivity) {
                        MyVideoManager.getInstance(activities.get(i)).pauseVideo();
                        MyVideoManager.getInstance(activities.get(i)).reset();

                    }
                    activities.get(i).finish();
                }
            }
        }
    }

    /**
     * Finishes and removes each CardStudyActivity not already finishing, except the newest entry;
     * fewer than two entries means nothing happens.
     */
    public static void finishStudyActivity() {
        List<Activity> removeList = new ArrayList<>();
        if (activities != null && activities.size() > 1) {
            for (int i = 0; i < activities.size() - 1; i++) {
                Activity activity = activities.get(i);
                if (activity instanceof CardStudyActivity && !activity.isFinishing()) {
                    MyVideoManager.getInstance(activity).pauseVideo();
                    MyVideoManager.getInstance(activity).reset();

                    removeList.add(activity);
                    activity.finish();
                }
            }
            activities.removeAll(removeList);
        }
    }

    /**
     * Uses the router application's weak-reference list, not this class's list: true only when its
     * last reference still points to a LoginActivity; empty lists and cleared references give
     * false.
     */
    public static boolean isLoginActivityExist() {
        List<WeakReference<BaseActivity>> list = AppRouterService.getRouterApplication().getLiveActs();
        if (list != null && list.size() > 0) {
            BaseActivity activity = list.get(list.size() - 1).get();
            return activity instanceof LoginActivity;
        }
        return false;
    }

    public static Activity getForegroundActivity() {
        if (activities != null && activities.size() > 0) {
            return activities.get(activities.size() - 1);
        }
        return null;
    }

    public static void showNetError() {
        if (activities != null && activities.size() > 0) {
            for (Activity activity : activities) {
                if (activity instanceof com.sellatia.fakao.activity.BaseActivity) {
                    ((com.sellatia.fakao.activity.BaseActivity)activity).showNetError();
                }
            }
        }
    }

    public static boolean isMainActivityExists() {
        if (activities != null && activities.size() > 0) {
            for (Activity activity : activities) {
                if (activity instanceof MainActivity) {
                    return true;
                }
            }
        }
        return false;
    }
}
