/*
 * Holds one catalogue node from the listCategory answer: an id, its text, progress counts and
 * child nodes of the same type, so the tree can nest to any depth. Both classes are Serializable,
 * so a whole tree can be passed between components in one piece.
 */
package com.sellatia.recite.http.cata;

import java.io.Serializable;
import java.util.List;

/**
 * One chapter of a recitation catalogue, with its sections in childList.
 */
public class CataItem implements Serializable {

    private int categoryId;
    private String content;
    private ProgressNum progressNum;
    /**
     * Null, not an empty list, when the JSON carries no childList, so callers must check before
     * iterating.
     */
    private List<CataItem> childList;
    /**
     * False after parsing unless the JSON has a selected field; setSelected lets a caller mark the
     * node.
     */
    private boolean selected;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getContent() {
        return content;
    }

    public ProgressNum getProgressNum() {
        return progressNum;
    }

    public List<CataItem> getChildList() {
        return childList;
    }

    public void setChildList(List<CataItem> childList) {
        this.childList = childList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Counts behind a progress display; rate is kept as sent and is not derived here from
     * completeNum and totalNum.
     */
    public static class ProgressNum implements Serializable {
        private int totalNum;
        private int completeNum;
        private int rate;

        public int getTotalNum() {
            return totalNum;
        }

        public int getCompleteNum() {
            return completeNum;
        }

        public int getRate() {
            return rate;
        }
    }
}
