/*
 * Serializable result with a conclusion text and id plus a list of keyword details. Both the
 * result and each KeyDetailBean carry public isCheck and feedBackContent fields that callers set
 * and read directly, alongside getter-only data.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class SubjectiveResult implements Serializable {
    /**
     * Public and without accessors; isCheck defaults to false and feedBackContent to null until a
     * caller assigns them.
     */
    public boolean isCheck;
    public String feedBackContent;
    private String conluse;
    private int conluseId;
    private List<SubjectiveResult.KeyDetailBean> keyDetail;

    public String getConluse() {
        return conluse;
    }

    public int getConluseId() {
        return conluseId;
    }

    public List<SubjectiveResult.KeyDetailBean> getKeyDetail() {
        return keyDetail;
    }

    public static class KeyDetailBean implements Serializable {
        public boolean isCheck;
        public String feedBackContent;
        private String keyword;
        private int keyId;
        private String formula;

        public String getKeyword() {
            return keyword;
        }

        public int getKeyId() {
            return keyId;
        }

        public String getFormula() {
            return formula;
        }
    }
}
