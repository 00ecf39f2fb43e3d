/*
 * Wraps one response's comment list; getList returns null if none was set.
 */
package com.sellatia.shop.bean;

import java.util.List;

public class GoodsCommentResp {
    private List<GoodsComment> list;

    public List<GoodsComment> getList() {
        return list;
    }
}
