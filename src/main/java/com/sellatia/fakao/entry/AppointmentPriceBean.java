/*
 * Holds an appointment's order price with hint text and int flags. Only the price has a setter, so
 * it is the one value callers can change after the object is filled.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class AppointmentPriceBean implements Serializable {
    /**
     * A float keeps about seven significant digits.
     */
    private float orderPrice;
    private int hasIm;
    private String appointmentHint;
    private int alreadyAddGoodsNotify;
    private int appointCrashPrice;

    public float getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(float orderPrice) {
        this.orderPrice = orderPrice;
    }

    public int getHasIm() {
        return hasIm;
    }

    public String getAppointmentHint() {
        return appointmentHint;
    }

    public int getAlreadyAddGoodsNotify() {
        return alreadyAddGoodsNotify;
    }

    public int getAppointCrashPrice() {
        return appointCrashPrice;
    }
}
