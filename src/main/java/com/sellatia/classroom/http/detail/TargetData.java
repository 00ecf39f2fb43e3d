package com.sellatia.classroom.http.detail;

import com.sellatia.main.http.studydata.TargetForSetInfo;

/**
 * Today's study of the user against the class standard.
 */
public class TargetData extends TargetForSetInfo {
    private Standard standard;

    public Standard getStandard() {
        return standard;
    }

    public void setStandard(Standard standard) {
        this.standard = standard;
    }

    public static class Standard extends TargetForSetInfo {
    }
}
