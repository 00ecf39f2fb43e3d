package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class ReciteBackCategory implements Serializable {
    private boolean lock;
    private List<ReciteBackCategory.ChildrenBean> children;

    public boolean isLock() {
        return lock;
    }

    public List<ReciteBackCategory.ChildrenBean> getChildren() {
        return children;
    }

    public static class ChildrenBean implements Serializable {
        private int categoryId;

        public int getCategoryId() {
            return categoryId;
        }
    }
}
