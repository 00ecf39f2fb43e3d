package com.sellatia.course.http;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One of the user's courses: a study package (type 1) or a camp (type 2).
 */
public class CourseEntity {
    public int id;
    public Integer goodsId;
    public String packageName;
    public String coverUrl;
    public String tags;
    /** 1 study package, 2 camp. */
    public int type;
    /** Learners. */
    public Integer num;
    /** End of validity (ms), 0 when it never ends. */
    public long validTime;
    /** 0 disabled, 1 valid, 2 expired. */
    public int state;
    /** 1 law, 2 non-law (0 none). */
    public int subjectType;

    public int getState() {
        return state;
    }

    public String getTypeStr() {
        return type == 2 ? "训练营" : "学习包";
    }

    public String getTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
