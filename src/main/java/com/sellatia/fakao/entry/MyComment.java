/*
 * Holds one of the user's comments together with a small copy of the post it belongs to. The
 * comment and the post each keep their own isDelete and isVisible ints. Only the comment's
 * isDelete has a setter, so marking a comment deleted does not change the copy of its post. Both
 * records carry their own avatar, but only the comment carries a badge avatar.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class MyComment implements Serializable {
    /**
     * A boxed Integer, so it can be null, unlike postId, which defaults to 0.
     */
    private Integer id;
    private Post post;
    private int ruserId;
    /**
     * postId and the nested post are separate fields, and nothing here checks that they refer to
     * the same post.
     */
    private int postId;
    private String avatar;
    private String badgeAvatar;
    private String ruserName;
    private String labelName;
    private long createTime;
    /**
     * An int flag, not a boolean, so callers must know which values mean deleted.
     */
    private int isDelete;
    private String showContent;
    private int isVisible;
    private boolean vip;
    private boolean spUser;
    private String specialLabel;

    public Integer getId() {
        return id;
    }

    public Post getPost() {
        return post;
    }

    public int getRuserId() {
        return ruserId;
    }

    public int getPostId() {
        return postId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBadgeAvatar() {
        return badgeAvatar;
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

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public String getShowContent() {
        return showContent;
    }

    public int getIsVisible() {
        return isVisible;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isSpUser() {
        return spUser;
    }

    public String getSpecialLabel() {
        return specialLabel;
    }

    /**
     * The post's isDelete and isVisible are read-only, separate from the comment's own fields of
     * the same names.
     */
    public static class Post implements Serializable {
        private int plantId;
        private String avatar;
        private String subContentWithImg;
        private int isDelete;
        private int isVisible;

        public int getPlantId() {
            return plantId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSubContentWithImg() {
            return subContentWithImg;
        }

        public int getIsDelete() {
            return isDelete;
        }

        public int getIsVisible() {
            return isVisible;
        }
    }
}
