/*
 * Serializable two-level category: a name, a lock flag and a list of ChildrenBean entries, each
 * with its own name and a categoryId. The outer level has no id of its own, so only the children
 * can be addressed by categoryId.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class ReciteBackCategory implements Serializable {
    private boolean lock;
    private List<ReciteBackCategory.ChildrenBean> children;
    private String name;

    public String getName() {
        return name;
    }

    public boolean isLock() {
        return lock;
    }

    public List<ReciteBackCategory.ChildrenBean> getChildren() {
        return children;
    }

    public static class ChildrenBean implements Serializable {
        private int categoryId;
        private String name;

        public String getName() {
            return name;
        }

        public int getCategoryId() {
            return categoryId;
        }
    }
}
