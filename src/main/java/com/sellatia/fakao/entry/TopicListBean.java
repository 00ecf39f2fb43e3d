/*
 * Serializable list of topic packages with a curTime long. Each TopicPackageListBean is
 * getter-only and holds a display name, image, intro, a payment int, a validTime long, a goods id
 * and its own id.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class TopicListBean implements Serializable {
    private List<TopicPackageListBean> topicPackageList;
    /**
     * curTime and each package's validTime are both longs held side by side; any comparison
     * between them is left to callers.
     */
    private long curTime;

    public List<TopicPackageListBean> getTopicPackageList() {
        return topicPackageList;
    }

    public long getCurTime() {
        return curTime;
    }

    public static class TopicPackageListBean implements Serializable {
        private String showName;
        private String img;
        private int isPay;
        private long validTime;
        private String intro;
        /**
         * goodsId and id are separate ints; nothing here links a package id to its goods id.
         */
        private int goodsId;
        private int id;

        public String getShowName() {
            return showName;
        }

        public String getImg() {
            return img;
        }

        public int getIsPay() {
            return isPay;
        }

        public long getValidTime() {
            return validTime;
        }

        public String getIntro() {
            return intro;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public int getId() {
            return id;
        }
    }
}
