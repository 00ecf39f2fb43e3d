/*
 * Carries one course's detail as a Serializable bean: the nested CourseInfo, one flat list of
 * cards that each name their chapter, and the id of the last learned card. That id is an Integer,
 * so the reply can leave it out.
 */
package com.sellatia.course.bean;

import com.sellatia.bean.ChapterCardsBean;

import java.io.Serializable;
import java.util.List;

/**
 * A course's detail: the course itself, its cards (each naming its chapter) and the card last
 * learned.
 */
public class CourseCard implements Serializable {
    private CourseInfo courseInfo;
    private List<ChapterCardsBean> chapterCards;
    private Integer lastLearnCardId;

    public CourseInfo getCourseInfo() {
        return courseInfo;
    }

    public List<ChapterCardsBean> getChapterCards() {
        return chapterCards;
    }

    public Integer getLastLearnCardId() {
        return lastLearnCardId;
    }

    public static class CourseInfo implements Serializable {
        private int id;
        private String name;
        private String coverUrl;
        private String descUrl;
        private float rate;
        /**
         * Boxed, so the reply can leave it out, unlike id and rate, which fall back to 0.
         */
        private Integer subCourseId;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getDescUrl() {
            return descUrl;
        }

        public float getRate() {
            return rate;
        }

        public Integer getSubCourseId() {
            return subCourseId;
        }
    }
}
