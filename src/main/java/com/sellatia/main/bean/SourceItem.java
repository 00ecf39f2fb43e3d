/*
 * Read-only holder of one goods card: every field has a getter and none has a setter.
 */
package com.sellatia.main.bean;

import java.io.Serializable;

/**
 * A goods item of the resource page. Prices in yuan; gbType above 0 is a group buy that runs until
 * gbEndTime, compared with the server's currDate (both ms).
 */
public class SourceItem implements Serializable {
    private int id;
    private int type;
    private String typeName;
    private String goodsName;
    private String cover;
    private double price;
    private double markingPrice;
    private double gbPrice;
    private int gbType;
    private long gbEndTime;
    private long currDate;
    private int isFreeBatch;
    private int sales;
    private int maxSales;
    private int hot;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getCover() {
        return cover;
    }

    /**
     * Prices are stored as primitive doubles and boxed on return, so these Double getters never
     * return null; a price that was never set reads as 0.0.
     */
    public Double getPrice() {
        return price;
    }

    public Double getMarkingPrice() {
        return markingPrice;
    }

    public Double getGbPrice() {
        return gbPrice;
    }

    public int getGbType() {
        return gbType;
    }

    /**
     * Example: with currDate 1,000,000 and gbEndTime 4,600,000, there are 3,600,000 ms, one hour,
     * of group buying left; a gbEndTime at or before currDate means it has ended.
     */
    public long getGbEndTime() {
        return gbEndTime;
    }

    public long getCurrDate() {
        return currDate;
    }

    public int getIsFreeBatch() {
        return isFreeBatch;
    }

    public int getSales() {
        return sales;
    }

    public int getMaxSales() {
        return maxSales;
    }

    public int getHot() {
        return hot;
    }
}
