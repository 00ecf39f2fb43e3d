package com.sellatia.plan.http.teacher;

import java.io.Serializable;
import java.util.List;

/**
 * A planner: who they are and what they tell learners (infoVos, one titled text each).
 */
public class TeacherEntity implements Serializable {

    public int id;
    public String teacherName;
    public String avatar;
    public String describe;
    public List<InfoVo> infoVos;

    public static class InfoVo implements Serializable {
        public String title;
        public String content;
    }
}
