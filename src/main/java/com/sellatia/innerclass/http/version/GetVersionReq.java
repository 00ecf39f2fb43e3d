/*
 * Request body of the latest-version query, holding type and mockType as given.
 */
package com.sellatia.innerclass.http.version;

public class GetVersionReq {
    public int type;
    public int mockType;

    public GetVersionReq(int type, int mockType) {
        this.type = type;
        this.mockType = mockType;
    }
}
