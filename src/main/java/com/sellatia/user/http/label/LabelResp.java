/*
 * A user label with id and labelName, exposed only through getters.
 */
package com.sellatia.user.http.label;

public class LabelResp {
    private int id;
    private String labelName;

    public int getId() {
        return id;
    }

    public String getLabelName() {
        return labelName;
    }
}
