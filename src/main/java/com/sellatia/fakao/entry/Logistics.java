/*
 * Holds one read-only shipping record: address, order number, phone, recipient name, an express
 * name and a company name. There are no setters, so each field stays null unless deserialization
 * fills it.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class Logistics implements Serializable {
    private String address;
    private String ordernum;
    private String phone;
    private String name;
    private String expName;
    private String company;

    public String getAddress() {
        return address;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getExpName() {
        return expName;
    }

    public String getCompany() {
        return company;
    }
}
