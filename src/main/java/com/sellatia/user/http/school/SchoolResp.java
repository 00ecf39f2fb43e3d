/*
 * A school with id, name and provinceName, readable through getters, with no setters or
 * constructor arguments.
 */
package com.sellatia.user.http.school;

public class SchoolResp {
    private int id;
    private String name;
    private String provinceName;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProvinceName() {
        return provinceName;
    }
}
