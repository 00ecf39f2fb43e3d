/*
 * Serializable wrapper around a list of ProofsBean entries, each a mutable record of one proof
 * with its content, proof text, ids and type codes. Every field has both a getter and a setter, so
 * callers can build entries themselves as well as read them.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class SubjectiveFeedback implements Serializable {
    private List<ProofsBean> proofs;

    public List<ProofsBean> getProofs() {
        return proofs;
    }

    /**
     * Stores the given list reference as it is, so later changes to that list show through
     * getProofs.
     */
    public void setProofs(List<ProofsBean> proofs) {
        this.proofs = proofs;
    }

    public static class ProofsBean implements Serializable {
        private String content;
        private int mockType;
        /**
         * Held apart from content, so an entry has two independent text fields; neither setter
         * touches the other.
         */
        private String proofContent;
        /**
         * proofId, recordId and questId are plain ints, so an unset id reads as 0.
         */
        private int proofId;
        private int recordId;
        private int type;
        private int questId;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getMockType() {
            return mockType;
        }

        public void setMockType(int mockType) {
            this.mockType = mockType;
        }

        public String getProofContent() {
            return proofContent;
        }

        public void setProofContent(String proofContent) {
            this.proofContent = proofContent;
        }

        public int getProofId() {
            return proofId;
        }

        public void setProofId(int proofId) {
            this.proofId = proofId;
        }

        public int getRecordId() {
            return recordId;
        }

        public void setRecordId(int recordId) {
            this.recordId = recordId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getQuestId() {
            return questId;
        }

        public void setQuestId(int questId) {
            this.questId = questId;
        }
    }
}
