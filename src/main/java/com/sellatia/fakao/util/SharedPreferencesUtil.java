/*
 * Stores settings, first-time flags, answering times and small JSON caches in one private
 * SharedPreferences file. Each value has typed getters and setters, and every write goes through
 * an editor that uses apply. Keys for one paper, card, record, group or camp are built by joining
 * a fixed prefix to the id's string form. Lists and objects are stored as fastjson text and parsed
 * again on read; when nothing is stored, a read returns a default value.
 */
package com.sellatia.fakao.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sellatia.fakao.entry.CacheCardTime;
import com.sellatia.fakao.entry.ProjectInfo;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.shop.bean.Goods;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app module's local settings and small caches, kept in one SharedPreferences file. Keys that
 * belong to one paper, card, camp or chat carry its id.
 */
public class SharedPreferencesUtil {

    private static final String NAME = "fakao_data";

    private static SharedPreferences sp(Context context) {
        // Every call opens the same named file from the application context, so all methods read
        // and write one shared store.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after a put already sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    private static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    private static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    private static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    // ---- app type and server choice ----

    public static int getAppType(Context context) {
        return sp(context).getInt("app_type", Config.typeFakao);
    }

    public static void setAppType(Context context, int type) {
        putInt(context, "app_type", type);
    }

    /** -1 while no server has been chosen. */
    public static int getUrlType(Context context) {
        return sp(context).getInt("url_type", -1);
    }

    public static void setUrlType(Context context, int type) {
        putInt(context, "url_type", type);
    }

    // ---- first-time hints ----

    public static boolean getIsFirst(Context context, String key) {
        // Every key is stored with the prefix is_first_. A flag reads true until it has been
        // saved, and the shortcut methods below only ever save false.
        return sp(context).getBoolean("is_first_" + key, true);
    }

    public static void saveIsFirst(Context context, boolean value, String key) {
        putBoolean(context, "is_first_" + key, value);
    }

    public static boolean isFirstCollection(Context context) {
        return getIsFirst(context, "collection");
    }

    public static void saveIsFirstCollection(Context context) {
        saveIsFirst(context, false, "collection");
    }

    public static boolean isFirstNote(Context context) {
        return getIsFirst(context, "note");
    }

    public static void saveIsFirstNote(Context context) {
        saveIsFirst(context, false, "note");
    }

    public static boolean isFirstGoFreePlan(Context context) {
        return getIsFirst(context, "go_free_plan");
    }

    public static void saveIsFirstGoFreePlan(Context context) {
        saveIsFirst(context, false, "go_free_plan");
    }

    public static boolean isFirstSkipCourse(Context context) {
        return getIsFirst(context, "skip_course");
    }

    public static void saveIsFirstSkipCourse(Context context) {
        saveIsFirst(context, false, "skip_course");
    }

    public static void saveShowMockNotice(Context context) {
        // Writes is_first_mock_notice as false, which getIsFirst(context, "mock_notice") then
        // reads.
        saveIsFirst(context, false, "mock_notice");
    }

    // ---- study settings ----

    public static boolean isNightMode(Context context) {
        return sp(context).getBoolean("night_mode", false);
    }

    public static void setNightMode(Context context, boolean night) {
        putBoolean(context, "night_mode", night);
    }

    /** 0 small, 1 normal, 2 large. */
    public static int getTextSize(Context context) {
        // Defaults to 1 (normal) until a size has been saved.
        return sp(context).getInt("text_size", 1);
    }

    public static void setTextSize(Context context, int size) {
        putInt(context, "text_size", size);
    }

    public static float getSpeedMode(Context context) {
        // Defaults to 1.0f, normal speed.
        return sp(context).getFloat("speed_mode", 1.0f);
    }

    public static void saveSpeedMode(Context context, float speed) {
        // There is no float helper, so this uses its own editor, which also applies
        // asynchronously.
        sp(context).edit().putFloat("speed_mode", speed).apply();
    }

    public static void saveStudyMode(Context context, int mode) {
        putInt(context, "study_mode", mode);
    }

    public static int getTopicNum(Context context) {
        // Defaults to 10 until a number has been saved.
        return sp(context).getInt("topic_num", 10);
    }

    public static void saveTopicNum(Context context, int num) {
        putInt(context, "topic_num", num);
    }

    public static boolean isAutoPage(Context context) {
        return sp(context).getBoolean("auto_page", false);
    }

    public static void saveAutoPage(Context context, boolean value) {
        putBoolean(context, "auto_page", value);
    }

    public static boolean isAutoCheckAnswer(Context context) {
        return sp(context).getBoolean("auto_check_answer", false);
    }

    public static void saveAutoCheckAnswer(Context context, boolean value) {
        putBoolean(context, "auto_check_answer", value);
    }

    public static boolean isAutoRemoveError(Context context) {
        return sp(context).getBoolean("auto_remove_error", false);
    }

    public static void saveAutoRemoveError(Context context, boolean value) {
        putBoolean(context, "auto_remove_error", value);
    }

    public static int getNoteExportMode(Context context) {
        return sp(context).getInt("note_export_mode", 0);
    }

    public static void saveNoteExportMode(Context context, int mode) {
        putInt(context, "note_export_mode", mode);
    }

    public static int getTopicExportMode(Context context) {
        return sp(context).getInt("topic_export_mode", 0);
    }

    public static void saveTopicExportMode(Context context, int mode) {
        putInt(context, "topic_export_mode", mode);
    }

    /** The error book's "wrong times" filter, as the first element. */
    public static int[] getErrorBookSetting(Context context) {
        // Returns a new one-element array on each call; changing it does not change the stored
        // value.
        return new int[]{sp(context).getInt("error_book_wrong_times", 0)};
    }

    public static void saveErrorBookSetting(Context context, int wrongTimes) {
        putInt(context, "error_book_wrong_times", wrongTimes);
    }

    public static boolean isTingTongMode(Context context) {
        return sp(context).getBoolean("ting_tong_mode", false);
    }

    public static void saveTingTongMode(Context context, boolean value) {
        putBoolean(context, "ting_tong_mode", value);
    }

    public static int getMemoryMode(Context context, String key) {
        // The key is used exactly as given, with no prefix, and defaults to 0.
        return sp(context).getInt(key, 0);
    }

    public static int getKeyboardHeight(Context context) {
        int saved = sp(context).getInt("keyboard_height", 0);
        if (saved > 0) {
            return saved;
        }
        // With no saved height, the estimate is two fifths of the screen height. The
        // multiplication comes before the division, so 1920 pixels gives 768.
        return context.getResources().getDisplayMetrics().heightPixels * 2 / 5;
    }

    // ---- answering times ----

    public static long getCardTime(Context context, Object paperId) {
        // The id is joined as text, so an Integer 5 and a String "5" share the key card_time_5,
        // and a null id gives card_time_null. A paper with no saved time reads 0.
        return sp(context).getLong("card_time_" + paperId, 0);
    }

    public static void saveCardTime(Context context, Object paperId, long time) {
        putLong(context, "card_time_" + paperId, time);
    }

    public static void clearCardTime(Context context, Object paperId) {
        // Removes the key, so later reads return the default 0.
        remove(context, "card_time_" + paperId);
    }

    public static long getMockTime(Context context, Object paperId) {
        return sp(context).getLong("mock_time_" + paperId, 0);
    }

    public static void saveMockTime(Context context, Object paperId, long time) {
        putLong(context, "mock_time_" + paperId, time);
    }

    public static void clearMockTime(Context context, Object paperId) {
        remove(context, "mock_time_" + paperId);
    }

    public static long getSmallCourseTime(Context context, Object paperId) {
        return sp(context).getLong("small_course_time_" + paperId, 0);
    }

    public static void saveSmallCourseTime(Context context, Object paperId, long time) {
        putLong(context, "small_course_time_" + paperId, time);
    }

    public static void clearSmallCourseTime(Context context, Object paperId) {
        remove(context, "small_course_time_" + paperId);
    }

    public static long getLastCostTime(Context context) {
        return sp(context).getLong("last_cost_time", 0);
    }

    public static void saveLastCostTime(Context context, long time) {
        putLong(context, "last_cost_time", time);
    }

    /** Study time and play position of a card played outside the local cache (camp cards). */
    public static long getInActivityTime(Context context, Object cardId) {
        // Both values are 0 for a card that has not been saved.
        return sp(context).getLong("in_activity_time_" + cardId, 0);
    }

    public static long getPlayTime(Context context, Object cardId) {
        return sp(context).getLong("play_time_" + cardId, 0);
    }

    public static void saveInActivityTime(Context context, Object cardId, long inActivityTime, long playTime) {
        // Both values are put in one editor, so they are written together.
        sp(context).edit().putLong("in_activity_time_" + cardId, inActivityTime)
                .putLong("play_time_" + cardId, playTime).apply();
    }

    /** The last card studied: its id, study time and play position. */
    public static CacheCardTime getLastStudyTime(Context context, Object cardId) {
        // There is a single slot, last_study_time, so saving one card replaces the entry of any
        // card saved before.
        String json = sp(context).getString("last_study_time", null);
        if (!TextUtils.isEmpty(json)) {
            JSONObject object = JSON.parseObject(json);
            // fastjson's getString turns a stored number into text, so a card saved with id 42
            // matches a lookup with 42 or "42". A different card gets an empty CacheCardTime
            // rather than null.
            if (String.valueOf(cardId).equals(object.getString("cardId"))) {
                // SupportNonPublicField lets fastjson fill CacheCardTime's non-public fields from
                // the stored JSON.
                return JSON.parseObject(json, CacheCardTime.class, Feature.SupportNonPublicField);
            }
        }
        return new CacheCardTime();
    }

    public static void saveLastStudyTime(Context context, Object cardId, long studyTime, long playTime) {
        JSONObject object = new JSONObject();
        object.put("cardId", cardId);
        object.put("studyTime", studyTime);
        object.put("playTime", playTime);
        // Overwrites the single last_study_time entry and drops any type saved by the overload
        // below.
        putString(context, "last_study_time", object.toJSONString());
    }

    /** The same, with the card's kind (type) kept beside it. */
    public static void saveLastStudyTime(Context context, Object cardId, long studyTime, long playTime, int type) {
        JSONObject object = new JSONObject();
        object.put("cardId", cardId);
        object.put("studyTime", studyTime);
        object.put("playTime", playTime);
        object.put("type", type);
        putString(context, "last_study_time", object.toJSONString());
    }

    // ---- cached data ----

    public static String getHomeData(Context context) {
        return sp(context).getString("home_data", "");
    }

    /** A String is kept as it is, anything else as its JSON. */
    public static void saveHomeData(Context context, Object data) {
        // null is stored as an empty string, the same value the getter returns when nothing is
        // saved.
        putString(context, "home_data", data == null ? "" : data instanceof String ? (String) data : JSON.toJSONString(data));
    }

    public static ProjectInfo getTheDayPlan(Context context) {
        String json = sp(context).getString("the_day_plan", null);
        // Returns null, not an empty object, when no plan is stored.
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, ProjectInfo.class);
    }

    public static void saveTheDayPlan(Context context, ProjectInfo projectInfo) {
        // Putting null through the editor removes the key, so getTheDayPlan returns null
        // afterwards.
        putString(context, "the_day_plan", projectInfo == null ? null : JSON.toJSONString(projectInfo));
    }

    public static List<Integer> getLastDrawListId(Context context, String type) {
        String json = sp(context).getString("last_draw_ids_" + type, null);
        // Each type has its own key, and a type with nothing saved gives a new empty list.
        return TextUtils.isEmpty(json) ? new ArrayList<Integer>() : JSON.parseArray(json, Integer.class);
    }

    /** null clears the list. */
    public static void saveLastDrawListId(Context context, String type, List<Integer> ids) {
        putString(context, "last_draw_ids_" + type, ids == null ? null : JSON.toJSONString(ids));
    }

    public static List<String> getSearchHistory(Context context) {
        String json = sp(context).getString("search_history", null);
        // Returns a new empty list when nothing is stored, so callers can add to the result and
        // save it back.
        return TextUtils.isEmpty(json) ? new ArrayList<String>() : JSON.parseArray(json, String.class);
    }

    public static void saveSearchHistory(Context context, List<String> history) {
        putString(context, "search_history", JSON.toJSONString(history));
    }

    public static List<String> getSearchLawHistory(Context context) {
        String json = sp(context).getString("search_law_history", null);
        return TextUtils.isEmpty(json) ? new ArrayList<String>() : JSON.parseArray(json, String.class);
    }

    public static void saveSearchLawHistory(Context context, List<String> history) {
        putString(context, "search_law_history", JSON.toJSONString(history));
    }

    public static String getFeedback(Context context, Object recordId) {
        return sp(context).getString("feedback_" + recordId, "");
    }

    public static void saveFeedback(Context context, String feedback, Object recordId) {
        // Both keys are written in one editor. feedback_last remembers the key of the record saved
        // most recently, for clearFeedbackCache.
        sp(context).edit().putString("feedback_" + recordId, feedback).putString("feedback_last", "feedback_" + recordId).apply();
    }

    /** Drops the cached feedback that was saved last. */
    public static void clearFeedbackCache(Context context) {
        // Only the most recently saved record is removed. Feedback saved earlier for other records
        // stays stored.
        String key = sp(context).getString("feedback_last", null);
        SharedPreferences.Editor editor = sp(context).edit().remove("feedback_last");
        if (key != null) {
            editor.remove(key);
        }
        editor.apply();
    }

    public static void setTempNote(Context context, String note) {
        putString(context, "temp_note", note);
    }

    public static void clearSubjectiveCopyNote(Context context) {
        remove(context, "subjective_copy_note");
    }

    public static void clearSubjectiveCopyQuestion(Context context) {
        remove(context, "subjective_copy_question");
    }

    public static Map<String, String> getAllPdfPath(Context context) {
        // PDF paths are kept by the app router, not in this file; the context is not used.
        return AppRouterService.getAllPdfPath();
    }

    public static void deletePdfPath(Context context, String key) {
        AppRouterService.deletePdfPath(key);
    }

    // ---- chat ----

    public static String getTempChatString(Context context, String id, String userIdentifier) {
        // The key joins the user and the conversation, so user u1 in chat g9 reads
        // temp_chat_u1_g9. Drafts of different users never mix.
        return sp(context).getString("temp_chat_" + userIdentifier + "_" + id, "");
    }

    public static void saveTempChatString(Context context, String id, String userIdentifier, String content) {
        putString(context, "temp_chat_" + userIdentifier + "_" + id, content);
    }

    public static boolean isGroupSilent(Context context, String groupId) {
        // A group reads as not silent until it has been saved.
        return sp(context).getBoolean("silent_group_" + groupId, false);
    }

    public static void saveSilentGroup(Context context, String groupId, boolean silent) {
        putBoolean(context, "silent_group_" + groupId, silent);
    }

    public static long getLastReadSystemMsgTime(Context context) {
        return sp(context).getLong("last_read_system_msg_time", 0);
    }

    public static void saveLastReadSystemMsgTime(Context context, long time) {
        putLong(context, "last_read_system_msg_time", time);
    }

    // ---- notices read ----

    public static boolean hasReadCourseNotice(Context context, Object subCourseId) {
        // Reads false until saveHasReadCourseNotice has stored true for this id.
        return sp(context).getBoolean("course_notice_" + subCourseId, false);
    }

    public static void saveHasReadCourseNotice(Context context, Object subCourseId) {
        putBoolean(context, "course_notice_" + subCourseId, true);
    }

    public static boolean getFreeCampNotice(Context context, Object campId) {
        return sp(context).getBoolean("free_camp_notice_" + campId, false);
    }

    public static void saveFreeCampNotice(Context context, Object campId) {
        putBoolean(context, "free_camp_notice_" + campId, true);
    }

    public static boolean getCampReadNotice(Context context, Goods camp) {
        // The key is built from the camp's id; the Goods object itself is not stored.
        return sp(context).getBoolean("camp_read_notice_" + camp.getId(), false);
    }

    public static void saveCampReadNotice(Context context, Goods camp) {
        putBoolean(context, "camp_read_notice_" + camp.getId(), true);
    }

    /** True until yesterday's best of this camp day has been shown once. */
    public static boolean getCampYesterdayBestShow(Context context, Goods camp, String day) {
        // The key holds both the camp id and the day, so camp 7 on day 3 uses
        // camp_yesterday_best_7_3. Each new day starts as true again.
        return sp(context).getBoolean("camp_yesterday_best_" + camp.getId() + "_" + day, true);
    }

    public static void saveCampYesterdayBestShow(Context context, Goods camp, String day) {
        putBoolean(context, "camp_yesterday_best_" + camp.getId() + "_" + day, false);
    }
}
