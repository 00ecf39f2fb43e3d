/*
 * Paging request for a goods item's comments; goodsId, pageNum and pageRow are fixed in the
 * constructor and have no getters.
 */
package com.sellatia.shop.bean;

public class GoodsCommentReq {
    private int goodsId;
    private int pageNum;
    private int pageRow;

    public GoodsCommentReq(int goodsId, int pageNum, int pageRow) {
        this.goodsId = goodsId;
        this.pageNum = pageNum;
        this.pageRow = pageRow;
    }
}
