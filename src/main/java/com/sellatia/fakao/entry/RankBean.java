/*
 * Read-only serializable ranking result. It holds a rankList of RankListBean entries, start and
 * end times as strings, and a userScore, userRank, username, avatar and oauthAvatar. Each
 * RankListBean repeats the username and both avatar fields for one listed entry, along with a
 * score.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class RankBean implements Serializable {
    private List<RankListBean> rankList;
    private String rankStartTime;
    private String rankEndTime;
    private int userScore;
    private int userRank;
    private String username;
    private String avatar;
    private String oauthAvatar;

    public List<RankListBean> getRankList() {
        return rankList;
    }

    public String getRankStartTime() {
        return rankStartTime;
    }

    public String getRankEndTime() {
        return rankEndTime;
    }

    public int getUserScore() {
        return userScore;
    }

    public int getUserRank() {
        return userRank;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getOauthAvatar() {
        return oauthAvatar;
    }

    public static class RankListBean implements Serializable {
        private String username;
        /**
         * Kept as a String, while the outer userScore is an int, so comparing or sorting entries
         * against it needs a parse first.
         */
        private String score;
        private String avatar;
        private String oauthAvatar;

        public String getUsername() {
            return username;
        }

        public String getScore() {
            return score;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getOauthAvatar() {
            return oauthAvatar;
        }
    }
}
