/*
 * Read-only holder of one delivery address as received. It is filled from outside, since there are
 * no setters or constructor, and it offers only getters.
 */
package com.sellatia.address.http;

/**
 * A delivery address of the user, as the address list sends it. isDefault: 1 default, 2 not.
 */
public class AddressEntity {
    /**
     * Kept as a long, because editAddress and delAddress take the id as a long.
     */
    private long id;
    private String username;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String detail;
    private int isDefault;

    public long getId() {
        return id;
    }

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

    public int getIsDefault() {
        return isDefault;
    }
}
