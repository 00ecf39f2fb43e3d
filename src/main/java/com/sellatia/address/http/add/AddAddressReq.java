package com.sellatia.address.http.add;

/**
 * Body of addAddress, filled in the order the edit screen passes the form: phone, receiver name,
 * province, city, district, detail, isDefault (1 default, 2 not).
 */
public class AddAddressReq {
    public int ruserId;
    public String phone;
    public String username;
    public String province;
    public String city;
    public String district;
    public String detail;
    public int isDefault;

    public AddAddressReq(int ruserId, String phone, String username, String province, String city,
                         String district, String detail, int isDefault) {
        this.ruserId = ruserId;
        this.phone = phone;
        this.username = username;
        this.province = province;
        this.city = city;
        this.district = district;
        this.detail = detail;
        this.isDefault = isDefault;
    }
}
