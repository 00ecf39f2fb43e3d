/*
 * Serializable FAQ result: a hint text, a list of ShopFaq question and answer pairs, a needIm flag
 * and a customField int. The hint and needIm can be reset by setters. The list and customField are
 * read-only, and getList hands back the stored list itself rather than a copy.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class ShopFaqBean implements Serializable {
    private String hint;
    private List<ShopFaq> list;
    private boolean needIm;
    private int customField;

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public List<ShopFaq> getList() {
        return list;
    }

    public boolean isNeedIm() {
        return needIm;
    }

    public void setNeedIm(boolean needIm) {
        this.needIm = needIm;
    }

    public int getCustomField() {
        return customField;
    }

    public static class ShopFaq implements Serializable {
        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
