package com.sellatia.main.http.studydata;

import java.io.Serializable;

/**
 * An honour the user earned: its name and picture.
 */
public class HonerInfo implements Serializable {
    private String name;
    private String img;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
