package com.sellatia.fakao.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.Topic;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Helpers about topics: type names, answer checks, how much of a paper is answered, and the text size
 * that the user chose for topic pages.
 */
public class TopicPropertiesUtil {

    private static final float[] SCALES = {0.875f, 1.0f, 1.125f, 1.25f};

    public static String topicTypeToString(int type) {
        switch (type) {
            case 1:
                return "单选题";
            case 2:
                return "多选题";
            case 3:
                return "不定项";
            case 4:
                return "判断题";
            default:
                return "主观题";
        }
    }

    /** Letters in any order count as the same answer, e.g. "BA" is right for "AB". */
    public static boolean checkAnswerIsRight(String correctAnswer, String userAnswer) {
        if (TextUtils.isEmpty(correctAnswer) || TextUtils.isEmpty(userAnswer)) {
            return false;
        }
        char[] a = correctAnswer.replace(",", "").trim().toCharArray();
        char[] b = userAnswer.replace(",", "").trim().toCharArray();
        Arrays.sort(a);
        Arrays.sort(b);
        return Arrays.equals(a, b);
    }

    /** Objective topics without a stored answer plus subjective ones without cached text. */
    public static int getUnFinishNum(Map<Integer, LocalDrawTopic> localDrawTopicMap, List<Topic> topicList,
                                     Map<Integer, String> subjectiveCacheMap, List<Subjective> subjectiveList) {
        int left = 0;
        if (topicList != null) {
            for (Topic topic : topicList) {
                LocalDrawTopic draw = localDrawTopicMap == null ? null : localDrawTopicMap.get(topic.getId());
                if (draw == null || TextUtils.isEmpty(draw.getAnswer())) {
                    left++;
                }
            }
        }
        if (subjectiveList != null) {
            for (Subjective subjective : subjectiveList) {
                String cache = subjectiveCacheMap == null ? null : subjectiveCacheMap.get(subjective.getId());
                if (TextUtils.isEmpty(cache)) {
                    left++;
                }
            }
        }
        return left;
    }

    public static boolean isFinishAll(Map<Integer, LocalDrawTopic> localDrawTopicMap, List<Topic> topicList,
                                      Map<Integer, String> subjectiveCacheMap, List<Subjective> subjectiveList) {
        return getUnFinishNum(localDrawTopicMap, topicList, subjectiveCacheMap, subjectiveList) == 0;
    }

    /** Scales each view's text from its first-seen size by the saved text size setting. */
    public static void resizeText(Context context, TextView... views) {
        int level = SharedPreferencesUtil.getTextSize(context);
        float scale = SCALES[Math.max(0, Math.min(SCALES.length - 1, level))];
        for (TextView view : views) {
            if (view == null) {
                continue;
            }
            Object base = view.getTag(com.sellatia.fakao.R.id.tag_text_size);
            float px = base instanceof Float ? (Float) base : view.getTextSize();
            view.setTag(com.sellatia.fakao.R.id.tag_text_size, px);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px * scale);
        }
    }
}
