/*
 * A two-level tree: contentArray holds the categories, and each category holds its
 * subjectiveMTypeList kinds with their topicNum counts. getSubCategoryTree answers with a list of
 * these results.
 */
package com.sellatia.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The subjective question tree: categories, each with its question kinds (mtype).
 */
public class SubCategoryResult implements Serializable {
    private List<ContentArrayBean> contentArray;

    public List<ContentArrayBean> getContentArray() {
        return contentArray;
    }

    public static class ContentArrayBean implements Serializable {
        private int id;
        private String name;
        private List<SubjectiveMTypeListBean> subjectiveMTypeList;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<SubjectiveMTypeListBean> getSubjectiveMTypeList() {
            return subjectiveMTypeList;
        }
    }

    /**
     * A category's id paired with one of these mtype values matches the categoryId and mtype
     * arguments that getSubjectListByCategoryId takes.
     */
    public static class SubjectiveMTypeListBean implements Serializable {
        private int mtype;
        private String mtypeName;
        private int topicNum;

        public int getMtype() {
            return mtype;
        }

        public String getMtypeName() {
            return mtypeName;
        }

        public int getTopicNum() {
            return topicNum;
        }
    }
}
