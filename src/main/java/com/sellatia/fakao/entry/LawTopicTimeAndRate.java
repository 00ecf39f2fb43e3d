/*
 * A settable pair of rate and time figures. The rates are doubles and the times are ints, so
 * averaging or comparing them mixes the two types. Nothing keeps avgRate at or below maxRate, or
 * minTime at or below avgTime.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class LawTopicTimeAndRate implements Serializable {
    private double avgRate;
    private double maxRate;
    private int avgTime;
    private int minTime;

    public double getAvgRate() {
        return avgRate;
    }

    public double getMaxRate() {
        return maxRate;
    }

    public int getAvgTime() {
        return avgTime;
    }

    public int getMinTime() {
        return minTime;
    }

    public void setAvgRate(double avgRate) {
        this.avgRate = avgRate;
    }

    public void setMaxRate(double maxRate) {
        this.maxRate = maxRate;
    }

    public void setAvgTime(int avgTime) {
        this.avgTime = avgTime;
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }
}
