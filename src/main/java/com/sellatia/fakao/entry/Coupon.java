/*
 * Read-only serializable coupon record with a name, an int price and a collect id, exposed by
 * getters only.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class Coupon implements Serializable {
    private String name;
    private int price;
    private int collectId;

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getCollectId() {
        return collectId;
    }
}
