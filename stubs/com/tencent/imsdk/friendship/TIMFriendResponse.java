/* Stand-in for the Tencent IM SDK: a small messaging service kept in memory on this machine. */
package com.tencent.imsdk.friendship;

/** An answer to identifier's friend request: type 1 agrees and adds back, 0 agrees, anything else refuses. */
public class TIMFriendResponse {
    private String identifier = "";
    private int responseType;

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setResponseType(int responseType) {
        this.responseType = responseType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getResponseType() {
        return responseType;
    }
}
