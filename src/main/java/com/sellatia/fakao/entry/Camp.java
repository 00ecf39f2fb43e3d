/*
 * Describes a camp for sale: prices, poster, pay and free flags, and several long timestamps.
 * getPriceString scales the original price by a percent into a two-decimal string, and canBuy
 * checks the sale deadline against the device clock. payStatus is the only field with a setter.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.Locale;

public class Camp implements Serializable {
    private double originalPrice;
    private String name;
    private int isFree;
    private int id;
    private String poster;
    private int payStatus;
    private long startTime;
    private double price;
    private int needAddress;
    private int type;
    private long expiredTime;
    private long endTime;

    public String getName() {
        return name;
    }

    public int getIsFree() {
        return isFree;
    }

    public int getId() {
        return id;
    }

    public String getPoster() {
        return poster;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public double getPrice() {
        return price;
    }

    public int getNeedAddress() {
        return needAddress;
    }

    public int getType() {
        return type;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /** The list price before the offer, scaled by percent (100 = full), with two decimals. */
    public String getPriceString(int percent) {
        // Locale.US keeps the decimal point a dot on any device. For example, originalPrice 199.0
        // with percent 80 gives 199.0 * 80 / 100 = 159.2, printed as 159.20.
        return String.format(Locale.US, "%.2f", originalPrice * percent / 100);
    }

    /** Sale is open until expiredTime; 0 means no end was set. */
    public boolean canBuy() {
        // expiredTime is compared with System.currentTimeMillis, so it is in epoch milliseconds.
        // With expiredTime 1000 and a clock of 999 the camp can be bought; at 1000 it can't.
        return expiredTime == 0 || System.currentTimeMillis() < expiredTime;
    }
}
