/*
 * Serializable holder of a content string plus a markList of nested MarkListBean items, each
 * carrying only its own content string; both levels are read-only.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class QuestionMark implements Serializable {
    private String content;
    private List<QuestionMark.MarkListBean> markList;

    public String getContent() {
        return content;
    }

    public List<QuestionMark.MarkListBean> getMarkList() {
        return markList;
    }

    public static class MarkListBean implements Serializable {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
