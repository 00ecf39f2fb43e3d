/* Stand-in for the Tencent IM SDK: a small messaging service kept in memory on this machine. */
package com.tencent.imsdk.friendship;

import java.util.ArrayList;
import java.util.List;

/** A named group of the user's friends. */
public class TIMFriendGroup {
    private final String name;
    private final List<String> friends;

    public TIMFriendGroup(String name, List<String> friends) {
        this.name = name;
        this.friends = new ArrayList<>(friends);
    }

    public String getName() {
        return name;
    }

    public List<String> getFriends() {
        return friends;
    }
}
