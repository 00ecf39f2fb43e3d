/*
 * Wraps the list of SourceItem that getSourceItem returns for one page request.
 */
package com.sellatia.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of resource goods.
 */
public class SourceItemResp implements Serializable {
    private List<SourceItem> list;

    public List<SourceItem> getList() {
        return list;
    }
}
