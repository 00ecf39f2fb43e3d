/*
 * Holds one topic from the topic list calls, with its memory-point cards in cardVoList. num, sign,
 * slide and each card's know have setters, so a caller can change a topic in place without loading
 * it again.
 */
package com.sellatia.recite.http.detail;

import java.io.Serializable;
import java.util.List;

/**
 * A topic to recite: its memory points (cardVoList), how often it was recited (num) and whether
 * the learner starred it (sign). slide is kept by the screen only.
 */
public class TopicDetail implements Serializable {

    private int topicId;
    private String content;
    private int pointNum;
    private String memoryMethod;
    private String memoryUrl;
    private int num;
    private boolean sign;
    /**
     * transient keeps slide out of both Gson parsing and Java serialisation, so a topic that is
     * parsed or passed through a Bundle always starts with slide false.
     */
    private transient boolean slide;
    private List<CardVo> cardVoList;

    public int getTopicId() {
        return topicId;
    }

    public String getContent() {
        return content;
    }

    public int getPointNum() {
        return pointNum;
    }

    public String getMemoryMethod() {
        return memoryMethod;
    }

    public String getMemoryUrl() {
        return memoryUrl;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public boolean isSlide() {
        return slide;
    }

    public void setSlide(boolean slide) {
        this.slide = slide;
    }

    public List<CardVo> getCardVoList() {
        return cardVoList;
    }

    public static class CardVo implements Serializable {
        private String answer;
        private String keyWord;
        /**
         * Starts at -1, so a card that has not been rated can be told apart from any value later
         * stored with setKnow. The implicit no-arg constructor runs this initialiser, so Gson
         * keeps -1 when the JSON has no know field.
         */
        private int know = -1;

        public String getAnswer() {
            return answer;
        }

        public String getKeyWord() {
            return keyWord;
        }

        public int getKnow() {
            return know;
        }

        public void setKnow(int know) {
            this.know = know;
        }
    }
}
