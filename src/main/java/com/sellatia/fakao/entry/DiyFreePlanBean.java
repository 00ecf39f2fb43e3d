package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiyFreePlanBean implements Serializable {
    public int mockType;
    public int learnTime;
    public List<PlanCourse> timetable = new ArrayList<>();
    public Map<Integer, Boolean> checkMap = new HashMap<>();
    public int leftTime;
    private long chosenTime;
    private String subArray;

    public long getChosenTime() {
        return chosenTime;
    }

    public String getSubArray() {
        return subArray;
    }
}
