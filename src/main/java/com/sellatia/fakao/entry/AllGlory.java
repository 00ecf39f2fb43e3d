/*
 * Gathers badges and honours: two badge lists in DiaryData's badge type, honour entries in
 * DiaryData's honour type, and a content text, all read-only.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class AllGlory implements Serializable {
    private List<DiaryData.BadgeInfoBean> topicBadge;
    private List<DiaryData.BadgeInfoBean> learnBadge;
    /**
     * The counts are strings, so they show as they are but need parsing before any arithmetic.
     */
    private String badgeCount;
    private String honorCount;
    private String content;
    private List<DiaryData.HonorInfo> honorList;

    public List<DiaryData.BadgeInfoBean> getTopicBadge() {
        return topicBadge;
    }

    public List<DiaryData.BadgeInfoBean> getLearnBadge() {
        return learnBadge;
    }

    public String getBadgeCount() {
        return badgeCount;
    }

    public String getHonorCount() {
        return honorCount;
    }

    public String getContent() {
        return content;
    }

    public List<DiaryData.HonorInfo> getHonorList() {
        return honorList;
    }
}
