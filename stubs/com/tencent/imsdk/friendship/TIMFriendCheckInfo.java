/* Stand-in for the Tencent IM SDK: a small messaging service kept in memory on this machine. */
package com.tencent.imsdk.friendship;

import java.util.ArrayList;
import java.util.List;

/** The users whose relation with the logged-in user is asked for. */
public class TIMFriendCheckInfo {
    private List<String> users = new ArrayList<>();

    public void setUsers(List<String> users) {
        this.users = users == null ? new ArrayList<String>() : users;
    }

    public List<String> getUsers() {
        return users;
    }
}
