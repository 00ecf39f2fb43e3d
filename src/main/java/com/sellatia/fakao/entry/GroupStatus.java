/*
 * Serializable status report for one group: the group id plus a nested result that holds six int
 * status codes and the status of a file. Fields are reached as getResultStatus() and then its
 * getters, and each level is null if it was never filled.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class GroupStatus implements Serializable {
    private String groupId;
    private ResultStatusBean resultStatus;

    public String getGroupId() {
        return groupId;
    }

    public ResultStatusBean getResultStatus() {
        return resultStatus;
    }

    /**
     * Six int status codes side by side; this class gives none of them a meaning or a range.
     */
    public static class ResultStatusBean implements Serializable {
        private int chatStatus;
        private int signStatus;
        private int titleStatus;
        private int answerStatus;
        private int workStatus;
        private int anStatus;
        private FileStatusBean fileStatus;

        public int getChatStatus() {
            return chatStatus;
        }

        public int getSignStatus() {
            return signStatus;
        }

        public int getTitleStatus() {
            return titleStatus;
        }

        public int getAnswerStatus() {
            return answerStatus;
        }

        public int getWorkStatus() {
            return workStatus;
        }

        public int getAnStatus() {
            return anStatus;
        }

        public FileStatusBean getFileStatus() {
            return fileStatus;
        }

        /**
         * File and folder names, an id and a parent id; ruserId is the only value in the whole
         * report that has a setter.
         */
        public static class FileStatusBean implements Serializable {
            private String fileName;
            private int parentId;
            private int ruserId;
            private String folderName;
            private int id;

            public String getFileName() {
                return fileName;
            }

            public int getParentId() {
                return parentId;
            }

            public int getRuserId() {
                return ruserId;
            }

            public void setRuserId(int ruserId) {
                this.ruserId = ruserId;
            }

            public String getFolderName() {
                return folderName;
            }

            public int getId() {
                return id;
            }
        }
    }
}
