package com.sellatia.fakao.provider;

import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.Tag;
import com.sellatia.fakao.entry.Topic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory hand-over between screens for data too large for an Intent: topic lists by a type key,
 * the subjective paper being shown, and the course tag list. Values live until replaced or cleared
 * (set to null) and are lost with the process.
 */
public class TempData {

    private static final Map<Integer, List<Topic>> topicLists = new HashMap<>();
    private static Subjective subjective;
    private static List<Tag> courseList;

    public static synchronized void setTopicList(int type, List<Topic> topicList) {
        if (topicList == null) {
            topicLists.remove(type);
        } else {
            topicLists.put(type, topicList);
        }
    }

    public static synchronized List<Topic> getTopicList(int type) {
        return topicLists.get(type);
    }

    public static synchronized void setSubjective(Subjective value) {
        subjective = value;
    }

    public static synchronized Subjective getSubjective() {
        return subjective;
    }

    public static synchronized void setCourseList(List<Tag> list) {
        courseList = list;
    }

    public static synchronized List<Tag> getCourseList() {
        return courseList;
    }
}
