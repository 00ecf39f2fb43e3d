package com.sellatia.shop.bean;

/**
 * The address chosen on the address list, as it hands it back (JSON).
 */
public class AddressBean {
    private Long id;

    public Long getId() {
        return id;
    }
}
