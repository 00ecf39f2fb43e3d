/*
 * Carries one appointment for a goods item with phone, creation time and several int flags. All
 * fields are read-only through getters.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class AppointmentBean implements Serializable {
    private int goodsId;
    private String goodsName;
    private String phone;
    private long createTime;
    private int showActivate;
    /**
     * An Integer, unlike the other numbers, so it can be null; unboxing it into an int without a
     * check throws NullPointerException.
     */
    private Integer groupNumber;
    private int hasIm;
    private int isDropOut;

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPhone() {
        return phone;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getShowActivate() {
        return showActivate;
    }

    public Integer getGroupNumber() {
        return groupNumber;
    }

    public int getHasIm() {
        return hasIm;
    }

    public int getIsDropOut() {
        return isDropOut;
    }
}
