package com.sellatia.util.record.time;

import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Study time kept per card until it is uploaded, in the preferences file "record_time".
 * A key is "ruserId_studyPlanId_coursePackageId_courseId_cardId" (studyPlanId is 0: the timer is
 * not started from a plan); a value is "useSeconds_learnTime_totalTime_maxLearnTime".
 */
class RecordKV {

    private static final String SEP = "_";

    private static SPUtils sp() {
        return SPUtils.getInstance("record_time");
    }

    static String generateKey(int userId, int coursePackage, int courseId, int cardId) {
        return userId + SEP + 0 + SEP + coursePackage + SEP + courseId + SEP + cardId;
    }

    /**
     * The five ids of a key, in key order; unreadable parts give 0.
     */
    static int[] getKey(String key) {
        return split(key, 5);
    }

    static String generateValue(int useTime, int learnTime, int totalTime, int maxLearnTime) {
        return useTime + SEP + learnTime + SEP + totalTime + SEP + maxLearnTime;
    }

    /**
     * The four numbers of a value; a missing value gives zeros.
     */
    static int[] getValue(String value) {
        return split(value, 4);
    }

    static String getTime(String key) {
        return sp().getString(key, "");
    }

    static void updateTime(String key, String value) {
        if (key == null || key.isEmpty()) {
            return;
        }
        sp().put(key, value);
    }

    /**
     * Adds seconds (negative takes them back) to the card's use time; never below 0.
     */
    static synchronized void addTime(String key, int seconds) {
        if (key == null || key.isEmpty()) {
            return;
        }
        int[] values = getValue(getTime(key));
        int use = Math.max(0, values[0] + seconds);
        updateTime(key, generateValue(use, values[1], values[2], values[3]));
    }

    static void remove(String key) {
        sp().remove(key);
    }

    static List<TimeEntity> getList() {
        List<TimeEntity> list = new ArrayList<>();
        for (Map.Entry<String, ?> entry : sp().getAll().entrySet()) {
            if (!(entry.getValue() instanceof String)) {
                continue;
            }
            int[] values = getValue((String) entry.getValue());
            list.add(new TimeEntity(entry.getKey(), getKey(entry.getKey()), values[0], values[1], values[2], values[3]));
        }
        return list;
    }

    private static int[] split(String text, int size) {
        int[] result = new int[size];
        if (text == null || text.isEmpty()) {
            return result;
        }
        String[] parts = text.split(SEP);
        for (int i = 0; i < size && i < parts.length; i++) {
            try {
                result[i] = Integer.parseInt(parts[i]);
            } catch (NumberFormatException ignored) {
            }
        }
        return result;
    }
}
