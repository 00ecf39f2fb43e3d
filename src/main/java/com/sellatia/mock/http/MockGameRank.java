/*
 * Read-only response of getMockGameRank, whose fields are filled by name from the JSON; after
 * parsing, only a tier's check and rank can change. Getters hand out the lists themselves, so
 * sorting or editing them alters the bean, and a list the response omits stays null.
 */
package com.sellatia.mock.http;

import java.io.Serializable;
import java.util.List;

/**
 * Rank of a mock game or of one of its papers: the score tiers (itemVos) with the learners in each,
 * and the learners' own ranks (userRankVos).
 */
public class MockGameRank implements Serializable {

    private int joinUser;
    private int totalUser;
    private List<ItemVosBean> itemVos;
    private List<UserRankVosBean> userRankVos;

    public int getJoinUser() {
        return joinUser;
    }

    public int getTotalUser() {
        return totalUser;
    }

    public List<ItemVosBean> getItemVos() {
        return itemVos;
    }

    public List<UserRankVosBean> getUserRankVos() {
        return userRankVos;
    }

    /**
     * One score tier. check and rank are set by the screen for the tier holding the learner.
     */
    public static class ItemVosBean implements Serializable {
        private float score;
        private List<UserInfosBean> userInfos;
        /**
         * transient keeps both fields out of Java serialization and, under Gson's default rules,
         * out of parsing. They start as false and 0 and are back at those values in any copy made
         * through Serializable, such as an Intent extra.
         */
        private transient boolean check;
        private transient int rank;

        public float getScore() {
            return score;
        }

        public List<UserInfosBean> getUserInfos() {
            return userInfos;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        /**
         * Tier members carry only ruserId and avatar; nikeName exists only on UserRankVosBean.
         */
        public static class UserInfosBean implements Serializable {
            private int ruserId;
            private String avatar;

            public int getRuserId() {
                return ruserId;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }

    public static class UserRankVosBean implements Serializable {
        private int ruserId;
        private int number;
        private float score;
        private String avatar;
        private String nikeName;

        public int getRuserId() {
            return ruserId;
        }

        public int getNumber() {
            return number;
        }

        public float getScore() {
            return score;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNikeName() {
            return nikeName;
        }
    }
}
