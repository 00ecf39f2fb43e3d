/*
 * Wraps a list of Goods; getList returns null if no list was set.
 */
package com.sellatia.shop.bean;

import java.util.List;

public class SearchGoodsResp {
    private List<Goods> list;

    public List<Goods> getList() {
        return list;
    }
}
