/*
 * Pairs the user's id with the long address id that AddressEntity.getId gives.
 */
package com.sellatia.address.http.del;

/**
 * Body of deleteAddress.
 */
public class DelAddressReq {
    public int ruserId;
    public long id;

    public DelAddressReq(int ruserId, long id) {
        this.ruserId = ruserId;
        this.id = id;
    }
}
