package com.sellatia.plan.http.task;

import java.io.Serializable;
import java.util.List;

/**
 * One task of a day. type: 1 course, 2 check (papers in scoreVos), 3 extra (intro only),
 * 4 after-class paper.
 */
public class TaskDayBean implements Serializable {

    private int type;
    private String intro;
    private List<MapperVos> mapperVos;

    public int getType() {
        return type;
    }

    public String getIntro() {
        return intro;
    }

    public List<MapperVos> getMapperVos() {
        return mapperVos;
    }

    /**
     * An entry of a task: a course card (type 1 video, 2 text) under its chapter, or a paper.
     * viewType is set by the screen: 0 chapter header, 1 card.
     */
    public static class MapperVos implements Serializable {
        private int id;
        private String name;
        private int type;
        private int chapterId;
        private String chapter;
        private transient int viewType;
        private List<ScoreVosBean> scoreVos;
        private TopicCardRecordDto topicCardRecordDto;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public int getChapterId() {
            return chapterId;
        }

        public void setChapterId(int chapterId) {
            this.chapterId = chapterId;
        }

        public String getChapter() {
            return chapter;
        }

        public void setChapter(String chapter) {
            this.chapter = chapter;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public List<ScoreVosBean> getScoreVos() {
            return scoreVos;
        }

        public TopicCardRecordDto getTopicCardRecordDto() {
            return topicCardRecordDto;
        }
    }

    /**
     * The latest record of an after-class paper; status 1 while it is being marked.
     */
    public static class TopicCardRecordDto implements Serializable {
        private int status;

        public int getStatus() {
            return status;
        }
    }

    /**
     * One paper of a check task with the learner's exam on it (examId null: not sat).
     */
    public static class ScoreVosBean implements Serializable {
        private int paperId;
        private Integer examId;
        private int status;
        private int time;
        private int number;
        private int totalScore;
        private int paperType;

        public int getPaperId() {
            return paperId;
        }

        public Integer getExamId() {
            return examId;
        }

        public int getStatus() {
            return status;
        }

        public int getTime() {
            return time;
        }

        public int getNumber() {
            return number;
        }

        public int getTotalScore() {
            return totalScore;
        }

        public int getPaperType() {
            return paperType;
        }
    }
}
