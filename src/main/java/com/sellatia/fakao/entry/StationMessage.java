/*
 * Serializable message with content text, a letterId, an int type, a recordId and a nested Params.
 * Params holds eight ints: postId, goodsId, feedBackId, questionType, questionId, gameId, examId
 * and examType. Because they are primitives, an unset one reads as 0, not null, and cannot be told
 * apart from a real 0 by these fields alone.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class StationMessage implements Serializable {
    private String content;
    private int letterId;
    /**
     * Setters exist for content, letterId and type but not for recordId or params, so those two
     * keep whatever values the object was created or read with.
     */
    private int type;
    private int recordId;
    private Params params;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLetterId() {
        return letterId;
    }

    public void setLetterId(int letterId) {
        this.letterId = letterId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRecordId() {
        return recordId;
    }

    public Params getParams() {
        return params;
    }

    public static class Params implements Serializable {
        private int postId;
        private int goodsId;
        private int feedBackId;
        private int questionType;
        private int questionId;
        private int gameId;
        private int examId;
        private int examType;

        public int getPostId() {
            return postId;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public int getFeedBackId() {
            return feedBackId;
        }

        public int getQuestionType() {
            return questionType;
        }

        public int getQuestionId() {
            return questionId;
        }

        public int getGameId() {
            return gameId;
        }

        public int getExamId() {
            return examId;
        }

        public int getExamType() {
            return examType;
        }
    }
}
