/* Stand-in for the Tencent IM SDK: a small messaging service kept in memory on this machine. */
package com.tencent.imsdk;

import java.util.HashMap;
import java.util.Map;

/** A user of the service; one per identifier, made when the identifier is first seen. */
public class TIMUserProfile {
    private final String identifier;
    private String nickName = "";
    private String faceUrl = "";
    private final Map<String, byte[]> customInfo = new HashMap<>();

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    /** The nickname; until one is set, the name the app's server holds for the account (the server registers its users' IM accounts). */
    public String getNickName() {
        server.AppServer app = server.AppServer.current();
        if (nickName.isEmpty() && app != null) {
            com.google.gson.JsonObject user = app.store().find("users", "identifierOne", identifier);
            user = user != null ? user : app.store().find("users", "identifierTwo", identifier);
            return user != null && user.has("name") ? user.get("name").getAsString() : nickName;
        }
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }
}
