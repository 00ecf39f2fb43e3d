/*
 * Holds one post with its author details, text and preview variants, labels, optional vote and
 * topic, and the viewer's flags for collection, follow and like. Most fields have no setters. Code
 * can change only alreadyFollow, goodCount and alreadyGood, which lets a post reflect a follow or
 * like without being built again. The flags are ints, not booleans, so callers must know which
 * values mean set.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class MainPost implements Serializable {
    private String avatar;
    private int plantId;
    private String subContent;
    /**
     * An int flag. Nothing here ties it to voteInfo, so a post may carry a non-zero isVote with a
     * null voteInfo, or the other way round.
     */
    private int isVote;
    private VoteInfo voteInfo;
    private String title;
    private int ruserId;
    /**
     * A single String, not a list, so any separate image URLs it holds must be split by the
     * caller.
     */
    private String imageUrls;
    private int id;
    private String sharedUrl;
    private String subContentWithImg;
    private String ruserName;
    private String labelName;
    /**
     * Both the raw long time and a ready-made string are kept, and nothing here derives one from
     * the other.
     */
    private long createTime;
    private int alreadyCollection;
    private String createTimeStr;
    private String content;
    private String replyCountString;
    private String subjectLabel;
    private boolean spUser;
    private String specialLabel;
    private int alreadyFollow;
    private boolean vip;
    /**
     * An int topic id, while TopicDetail.id is a String, so comparing the two needs a conversion.
     */
    private int topicId;
    private TopicDetail topicDetail;
    private int oldPlantId;
    private String plantName;
    private int draftId;
    /**
     * goodCount and alreadyGood have separate setters and do not update each other. When a like is
     * toggled, both must be set, for example alreadyGood to 1 and goodCount from 4 to 5, or the
     * count and the flag will disagree.
     */
    private int goodCount;
    private int alreadyGood;

    public String getAvatar() {
        return avatar;
    }

    public int getPlantId() {
        return plantId;
    }

    public String getSubContent() {
        return subContent;
    }

    public int getIsVote() {
        return isVote;
    }

    public VoteInfo getVoteInfo() {
        return voteInfo;
    }

    public String getTitle() {
        return title;
    }

    public int getRuserId() {
        return ruserId;
    }

    public String getImageUrls() {
        return imageUrls;
    }

    public int getId() {
        return id;
    }

    public String getSharedUrl() {
        return sharedUrl;
    }

    public String getSubContentWithImg() {
        return subContentWithImg;
    }

    public String getRuserName() {
        return ruserName;
    }

    public String getLabelName() {
        return labelName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getAlreadyCollection() {
        return alreadyCollection;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getContent() {
        return content;
    }

    public String getReplyCountString() {
        return replyCountString;
    }

    public String getSubjectLabel() {
        return subjectLabel;
    }

    public boolean isSpUser() {
        return spUser;
    }

    public String getSpecialLabel() {
        return specialLabel;
    }

    public int getAlreadyFollow() {
        return alreadyFollow;
    }

    public void setAlreadyFollow(int alreadyFollow) {
        this.alreadyFollow = alreadyFollow;
    }

    public boolean isVip() {
        return vip;
    }

    public int getTopicId() {
        return topicId;
    }

    public TopicDetail getTopicDetail() {
        return topicDetail;
    }

    public int getOldPlantId() {
        return oldPlantId;
    }

    public String getPlantName() {
        return plantName;
    }

    public int getDraftId() {
        return draftId;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public int getAlreadyGood() {
        return alreadyGood;
    }

    public void setAlreadyGood(int alreadyGood) {
        this.alreadyGood = alreadyGood;
    }

    /**
     * Holds a vote's type, total, end time and options. totalVoteNum is stored apart from each
     * option's voteNum, and nothing here sums the options. After changing an option through
     * setVoteNum, the total stays as it was unless it is rebuilt elsewhere.
     */
    public static class VoteInfo implements Serializable {
        private int voteType;
        private int totalVoteNum;
        private long endTime;
        private List<VoteListBean> voteList;

        public int getVoteType() {
            return voteType;
        }

        public int getTotalVoteNum() {
            return totalVoteNum;
        }

        public long getEndTime() {
            return endTime;
        }

        public List<VoteListBean> getVoteList() {
            return voteList;
        }

        /**
         * One vote option. Unlike most of this graph, it can be changed in place through its
         * setters.
         */
        public static class VoteListBean implements Serializable {
            private String content;
            private int voteNum;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getVoteNum() {
                return voteNum;
            }

            public void setVoteNum(int voteNum) {
                this.voteNum = voteNum;
            }
        }
    }

    /**
     * A read-only reference to a topic by its String id and title.
     */
    public static class TopicDetail implements Serializable {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
