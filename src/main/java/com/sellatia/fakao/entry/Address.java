/*
 * Holds one shipping address as username, phone, province, city, district and detail, plus its id.
 * There are only getters, so values are never changed through this class.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class Address implements Serializable {
    private String username;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String detail;
    /**
     * Reads 0 when unset, as any int field does.
     */
    private int id;

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getDetail() {
        return detail;
    }

    public int getId() {
        return id;
    }
}
