package com.sellatia.plan.http.teacherlist;

import java.io.Serializable;
import java.util.List;

/**
 * A planner of the list with the plan they offer.
 */
public class TeacherListResp implements Serializable {

    public StudyPlanTeacherVo studyPlanTeacherVo;
    public StudyPlanInfoVo studyPlanInfoVo;

    public static class StudyPlanTeacherVo implements Serializable {
        public int id;
        public String avatar;
        public String teacherName;
        /**
         * Comma-separated, the first three are shown.
         */
        public String tags;
        public String describe;
        public int joinNum;
    }

    public static class StudyPlanInfoVo implements Serializable {
        /**
         * Avatars of some learners who follow the plan.
         */
        public List<String> avatars;
        public String planName;
        public String intro;
    }
}
