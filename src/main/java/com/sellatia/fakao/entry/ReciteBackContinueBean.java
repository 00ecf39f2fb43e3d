/*
 * Read-only serializable record of a categoryId, a pageNum and a position. It also holds a nested
 * PageData with a ReciteTopicDetail list and a totalPage count, the same pair that ReciteBackBean
 * carries.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class ReciteBackContinueBean implements Serializable {
    private PageData pageData;
    private int categoryId;
    private int pageNum;
    private int position;

    public PageData getPageData() {
        return pageData;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPosition() {
        return position;
    }

    public static class PageData implements Serializable {
        private List<ReciteTopicDetail> list;
        private int totalPage;

        public List<ReciteTopicDetail> getList() {
            return list;
        }

        public int getTotalPage() {
            return totalPage;
        }
    }
}
