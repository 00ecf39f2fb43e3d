/*
 * Mutable plan-building state: a timetable of stages with child courses, and a map from course id
 * to a checked flag. Both public results come from the same walk over the checked children, so
 * they see the same selection.
 */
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

    /** Hours of the courses checked in every stage. */
    public long getChosenTime() {
        long hours = 0;
        for (PlanCourse course : checkedCourses()) {
            hours += course.getTotalTime();
        }
        return hours;
    }

    /** The ids of the checked courses, comma separated, as the plan requests send them. */
    public String getSubArray() {
        StringBuilder ids = new StringBuilder();
        for (PlanCourse course : checkedCourses()) {
            // The separator is added only before ids after the first, so there is no leading or
            // trailing comma; with no checked course the result is "".
            ids.append(ids.length() == 0 ? "" : ",").append(course.getId());
        }
        return ids.toString();
    }

    private List<PlanCourse> checkedCourses() {
        List<PlanCourse> out = new ArrayList<>();
        for (PlanCourse stage : timetable) {
            // Stages without a child list are skipped, and the stages themselves are never tested
            // against the map.
            if (stage.getChildList() == null) continue;
            for (PlanCourse course : stage.getChildList()) {
                // A course that is missing from the map, or mapped to null or false, counts as
                // unchecked. Example: children with ids 3 (time 2) and 5 (time 4) and the map
                // {3=true, 5=false} give 2 from getChosenTime and "3" from getSubArray.
                if (Boolean.TRUE.equals(checkMap.get(course.getId()))) out.add(course);
            }
        }
        return out;
    }
}
