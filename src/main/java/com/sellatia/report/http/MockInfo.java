/*
 * A plain bean that Gson fills from the mockData call. The count is an int and the average time
 * and the two scores are doubles; each reads 0 until set and is reached only through its getter
 * and setter.
 */
package com.sellatia.report.http;

/**
 * The user's mock exam totals.
 */
public class MockInfo {
    private int mockCount;
    private double mockAvgTime;
    private double maxMockScore;
    private double minMockScore;

    public int getMockCount() {
        return mockCount;
    }

    public void setMockCount(int mockCount) {
        this.mockCount = mockCount;
    }

    public double getMockAvgTime() {
        return mockAvgTime;
    }

    public void setMockAvgTime(double mockAvgTime) {
        this.mockAvgTime = mockAvgTime;
    }

    public double getMaxMockScore() {
        return maxMockScore;
    }

    public void setMaxMockScore(double maxMockScore) {
        this.maxMockScore = maxMockScore;
    }

    public double getMinMockScore() {
        return minMockScore;
    }

    public void setMinMockScore(double minMockScore) {
        this.minMockScore = minMockScore;
    }
}
