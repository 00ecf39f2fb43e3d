package com.sellatia.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A tab of the resource page: its name and the goods types it lists.
 */
public class SourceTitleResp implements Serializable {
    private String name;
    private List<Integer> goodsTypeIds;

    public String getName() {
        return name;
    }

    public List<Integer> getGoodsTypeIds() {
        return goodsTypeIds;
    }
}
