package com.sellatia.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A chapter of a course and its cards, in list order.
 */
public class ChapterBean implements Serializable {
    private Integer chapterId;
    private String chapterName;
    private List<ChapterCardsBean> cardsBeanList = new ArrayList<>();

    public ChapterBean(Integer chapterId, String chapterName) {
        this.chapterId = chapterId;
        this.chapterName = chapterName;
    }

    public Integer getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    /**
     * The list itself, so callers add the chapter's cards to it.
     */
    public List<ChapterCardsBean> getCardsBeanList() {
        return cardsBeanList;
    }
}
