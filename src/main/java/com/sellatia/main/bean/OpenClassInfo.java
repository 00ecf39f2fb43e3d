package com.sellatia.main.bean;

/**
 * The open class of the home card: the app's open class with its name and status.
 */
public class OpenClassInfo extends com.sellatia.fakao.entry.OpenClassInfo {
    private String name;
    private int status;

    /**
     * The words after the class name: 1 signing up, 2 running, any other status ended.
     */
    public static String getStatusName(int status) {
        if (status == 1) {
            return "(报名中)";
        } else if (status == 2) {
            return "(进行中)";
        }
        return "(已结束)";
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }
}
