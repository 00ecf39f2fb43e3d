/*
 * Request body carrying only the user id for the address-list query.
 */
package com.sellatia.address.http.get;

public class GetAddressReq {
    public int ruserId;

    public GetAddressReq(int ruserId) {
        this.ruserId = ruserId;
    }
}
