/*
 * Holds a provinceName and a name, set together by the constructor.
 */
package com.sellatia.user.http.school;

public class SchoolReq {

    public String provinceName;
    public String name;

    public SchoolReq(String provinceName, String name) {
        this.provinceName = provinceName;
        this.name = name;
    }
}
