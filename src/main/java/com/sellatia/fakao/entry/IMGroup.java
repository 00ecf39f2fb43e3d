/*
 * Wraps a group from the Tencent IM SDK in a serializable object. The constructor copies the
 * group's id, name and face URL into plain fields and keeps the SDK object itself in a public
 * field. fullPinyin is never filled from the SDK, so it stays null until setFullPinyin is called.
 */
package com.sellatia.fakao.entry;

import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import java.io.Serializable;

public class IMGroup implements Serializable {
    private String id;
    private String name;
    private String faceUrl;
    private String fullPinyin;
    public TIMGroupBaseInfo timGroupBaseInfo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getFullPinyin() {
        return fullPinyin;
    }

    public void setFullPinyin(String fullPinyin) {
        this.fullPinyin = fullPinyin;
    }

    public TIMGroupBaseInfo getTimGroupBaseInfo() {
        return timGroupBaseInfo;
    }

    public IMGroup() {
    }

    /**
     * info must not be null, because its getters are called right away. Later changes to info are
     * not copied into id, name or faceUrl, which keep the values read here.
     */
    public IMGroup(TIMGroupBaseInfo info) {
        this.timGroupBaseInfo = info;
        this.id = info.getGroupId();
        this.name = info.getGroupName();
        this.faceUrl = info.getFaceUrl();
    }
}
