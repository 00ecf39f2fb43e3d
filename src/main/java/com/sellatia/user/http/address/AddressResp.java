/*
 * A province entry with id and name plus headerChar and initials; only the two-argument
 * constructor sets id, and headerChar has no setter.
 */
package com.sellatia.user.http.address;

/**
 * A province as the school search lists it.
 */
public class AddressResp {
    private int id;
    private String name;
    private String headerChar;
    private String initials;

    public AddressResp() {
    }

    public AddressResp(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public String getHeaderChar() {
        return headerChar;
    }
}
