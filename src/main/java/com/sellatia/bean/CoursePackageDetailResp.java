/*
 * Carries a course package's details as getters only: the package's own fields, the user's access
 * in PackAuthDto, the learners shown and the ordered steps in PackageMapper. A step may hold an
 * ExamRecord of the user's last test. A step's lockTime is read against the package-level curr to
 * tell whether the step is open yet. The outer type and its first four nested types have no
 * setters or constructors in the shown code, so their values come from whatever builds the object.
 * SmallCourse is the one nested type filled in by hand, through its constructors and setters, to
 * pass a paper step on.
 */
package com.sellatia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A course package's details as the shop and plan modules receive them: its steps (package
 * mappers), the learners shown and the user's access to it.
 */
public class CoursePackageDetailResp implements Serializable {
    private int id;
    private String packageName;
    private String coverUrl;
    private String videoUrl;
    private String richContent;
    private String describe;
    /**
     * A plain int, so unlike curr it can never be null.
     */
    private int studyNum;
    /**
     * The server's current time, compared with each step's lockTime.
     */
    private Long curr;
    /**
     * Only the status is read from the access object; getPackAuthDto returns null when the object
     * was never set.
     */
    private PackAuthDto packAuthDto;
    /**
     * Both lists are returned as held, with no copy and no empty default, so a caller gets null
     * when they were never set.
     */
    private List<RealUser> realUserList;
    private List<PackageMapper> packageMappers;

    public int getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getRichContent() {
        return richContent;
    }

    public String getDescribe() {
        return describe;
    }

    public int getStudyNum() {
        return studyNum;
    }

    public Long getCurr() {
        return curr;
    }

    public PackAuthDto getPackAuthDto() {
        return packAuthDto;
    }

    public List<RealUser> getRealUserList() {
        return realUserList;
    }

    public List<PackageMapper> getPackageMappers() {
        return packageMappers;
    }

    /**
     * The user's access to the package.
     */
    public static class PackAuthDto implements Serializable {
        private int status;

        public int getStatus() {
            return status;
        }
    }

    public static class RealUser implements Serializable {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }

    /**
     * One step of the package: a course, a paper or a test, opened from lockTime on.
     */
    public static class PackageMapper implements Serializable {
        private int objectId;
        private int type;
        private String shellName;
        private String teacherName;
        private String teacherAvatar;
        /**
         * Boxed like curr, so either may be null; comparing them with < or > unboxes both, which
         * throws NullPointerException on a null.
         */
        private Long lockTime;
        private int ableAudition;
        /**
         * Null when the step carries no test record.
         */
        private ExamRecord examRecord;

        public int getObjectId() {
            return objectId;
        }

        public int getType() {
            return type;
        }

        public String getShellName() {
            return shellName;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTeacherAvatar() {
            return teacherAvatar;
        }

        public Long getLockTime() {
            return lockTime;
        }

        public int getAbleAudition() {
            return ableAudition;
        }

        public ExamRecord getExamRecord() {
            return examRecord;
        }
    }

    /**
     * The user's last test on a step: status 1 started, 2 handed in with its score.
     */
    public static class ExamRecord implements Serializable {
        private int status;
        /**
         * The field name itself starts with get, so its getter reads getGetScore; both scores are
         * kept as strings, not numbers.
         */
        private String getScore;
        private String totalScore;

        public int getStatus() {
            return status;
        }

        public String getGetScore() {
            return getScore;
        }

        public String getTotalScore() {
            return totalScore;
        }
    }

    /**
     * A paper step handed to the app's paper screen as JSON; the field names are those of
     * com.sellatia.fakao.entry.SmallCourse.
     */
    public static class SmallCourse implements Serializable {
        private int id;
        private String teacher;
        /**
         * Boxed, unlike the other ids, so it can be passed as null through the five-argument
         * constructor.
         */
        private Integer coursePackId;
        private int type;
        private int subType;
        private String name;
        private int subCourseId;
        private String subName;
        private int packageId;
        private int courseId;
        private String liveUrl;

        /**
         * Empty constructor for building a step through the setters alone; every field then starts
         * at 0 or null.
         */
        public SmallCourse() {
        }

        /**
         * Sets the five core fields; subType, subName, subCourseId, packageId, courseId and
         * liveUrl stay 0 or null until their setters run.
         */
        public SmallCourse(int id, String teacher, Integer coursePackId, int type, String name) {
            this.id = id;
            this.teacher = teacher;
            this.coursePackId = coursePackId;
            this.type = type;
            this.name = name;
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSubCourseId(int subCourseId) {
            this.subCourseId = subCourseId;
        }

        public void setSubName(String subName) {
            this.subName = subName;
        }

        public void setPackageId(int packageId) {
            this.packageId = packageId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public void setLiveUrl(String liveUrl) {
            this.liveUrl = liveUrl;
        }
    }
}
