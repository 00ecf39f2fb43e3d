package com.sellatia.address.http.add;

/**
 * Body of editAddress: the fields of AddAddressReq plus the id of the address changed.
 */
public class EditAddressReq extends AddAddressReq {
    public long id;

    public EditAddressReq(int ruserId, String phone, String username, String province, String city,
                          String district, String detail, int isDefault, long id) {
        super(ruserId, phone, username, province, city, district, detail, isDefault);
        this.id = id;
    }
}
