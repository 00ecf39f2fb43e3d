/*
 * Read-only serializable record holding a ppdtId, a title, and the questionUrl and answerUrl
 * strings, with no setters.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class PostDailyQuestion implements Serializable {
    private int ppdtId;
    private String title;
    private String questionUrl;
    private String answerUrl;

    public int getPpdtId() {
        return ppdtId;
    }

    public String getTitle() {
        return title;
    }

    public String getQuestionUrl() {
        return questionUrl;
    }

    public String getAnswerUrl() {
        return answerUrl;
    }
}
