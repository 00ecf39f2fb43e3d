/*
 * A static front over DataCollectManager. Each event method passes its event name and key/value
 * pairs to track, which builds a DataEntry, skips null values and queues the entry. profileSet
 * builds its entry the same way but with a null event name and hands it to profileSet instead.
 * Every method does nothing until init has run, so init must come first. $closeApp also forces the
 * queue to upload.
 */
package com.sellatia.routercore;

import android.content.Context;

import com.sellatia.datacollect.DataCollectManager;
import com.sellatia.datacollect.entry.DataEntry;

/**
 * The app's named events and user properties, queued through DataCollectManager. Nothing is
 * recorded before init.
 */
public class SellaTiaCollect {

    /**
     * volatile, so a call on any thread sees init's write of true.
     */
    private static volatile boolean sInit = false;

    public static void init(Context context, String projectId, String channel) {
        // The application context is passed, so the manager never keeps an activity that happened
        // to call init.
        DataCollectManager.getInstance().init(context.getApplicationContext(), projectId, channel);
        // The flag is raised only after the manager's own init returns, so no entry reaches an
        // uninitialised manager.
        sInit = true;
    }

    public static void updateLogin(Context context, boolean isLogin, String userId) {
        if (sInit) {
            DataCollectManager.getInstance().updateLogin(context, isLogin, userId);
        }
    }

    /**
     * Sets the user's profile; a null value is left out.
     */
    public static void profileSet(Context context, String phone, String name, String examRecord,
                                  String isLaw, String education, String learnStatus) {
        if (!sInit) {
            return;
        }
        // The entry has a null event name, unlike the named entries that track builds.
        DataEntry entry = new DataEntry(context, null);
        putIfSet(entry, "phone", phone);
        putIfSet(entry, "name", name);
        putIfSet(entry, "exam_record", examRecord);
        putIfSet(entry, "is_law", isLaw);
        putIfSet(entry, "education", education);
        putIfSet(entry, "learn_status", learnStatus);
        DataCollectManager.getInstance().profileSet(entry);
    }

    /**
     * A tap on the control with the given event code.
     */
    public static void $click(Context context, String code) {
        // Records event "$click" with the code under element_id. The overload below adds
        // view_from.
        track(context, "$click", "element_id", code);
    }

    public static void $click(Context context, String code, String from) {
        track(context, "$click", "element_id", code, "view_from", from);
    }

    public static void $login(Context context, String way) {
        track(context, "$login", "login_way", way);
    }

    public static void $loginSuccess(Context context, String way) {
        track(context, "$loginSuccess", "login_way", way);
    }

    /**
     * The app goes to the background; the queue is sent at once.
     */
    public static void $closeApp(Context context) {
        // Queuing the close event before mustUpload puts it in the batch that is sent at once.
        track(context, "$closeApp");
        if (sInit) {
            DataCollectManager.getInstance().mustUpload();
        }
    }

    public static void view_sample_one(Context context) {
        track(context, "view_sample_one");
    }

    public static void view_sample_all(Context context) {
        track(context, "view_sample_all");
    }

    public static void subjective_memory(Context context) {
        track(context, "subjective_memory");
    }

    public static void click_addGroup_button(Context context, String packageName) {
        track(context, "click_addGroup_button", "package_name", packageName);
    }

    public static void planner_page_view(Context context, String from) {
        track(context, "planner_page_view", "view_from", from);
    }

    public static void planner_detail(Context context, String teacherName, String teacherId) {
        track(context, "planner_detail", "teacher_name", teacherName, "teacher_id", teacherId);
    }

    public static void planner_plan_view(Context context, String teacherName, String objectId, String planName,
                                         String planId, String from) {
        track(context, "planner_plan_view", "teacher_name", teacherName, "object_id", objectId,
                "plan_name", planName, "plan_id", planId, "view_from", from);
    }

    public static void click_planner_plan_button(Context context, String teacherName, String objectId,
                                                 String planName, String planId) {
        track(context, "click_planner_plan_button", "teacher_name", teacherName, "object_id", objectId,
                "plan_name", planName, "plan_id", planId);
    }

    public static void join_planner_plan_success(Context context, String teacherName, String objectId,
                                                 String planName, String planId) {
        track(context, "join_planner_plan_success", "teacher_name", teacherName, "object_id", objectId,
                "plan_name", planName, "plan_id", planId);
    }

    /**
     * keyValues holds key, value pairs; null values are left out.
     */
    private static void track(Context context, String event, String... keyValues) {
        // Before init the call returns at once; nothing is stored for later.
        if (!sInit) {
            return;
        }
        DataEntry entry = new DataEntry(context, event);
        // The loop steps by pairs and stops when no value follows a key, so an odd trailing key is
        // dropped. ("a", "1", "b") records only a=1.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            putIfSet(entry, keyValues[i], keyValues[i + 1]);
        }
        DataCollectManager.getInstance().track(entry);
    }

    private static void putIfSet(DataEntry entry, String key, String value) {
        // A null value leaves the key out of the entry entirely rather than recording it as null.
        if (value != null) {
            entry.addKeyValue(key, value);
        }
    }
}
