/*
 * Wraps an IM group pendency item together with a status that starts as the item's handled status
 * and can then be changed on its own.
 */
package com.sellatia.fakao.entry;

import com.tencent.imsdk.ext.group.TIMGroupPendencyHandledStatus;
import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;
import java.io.Serializable;

public class FutureGroup implements Serializable {
    private TIMGroupPendencyHandledStatus status;

    public TIMGroupPendencyHandledStatus getStatus() {
        return status;
    }

    public void setStatus(TIMGroupPendencyHandledStatus status) {
        this.status = status;
    }

    private final TIMGroupPendencyItem item;

    public FutureGroup(TIMGroupPendencyItem item) {
        this.item = item;
        // The status is copied once here. Later setStatus calls do not touch the item, and a null
        // item throws NullPointerException.
        this.status = item.getHandledStatus();
    }

    public TIMGroupPendencyItem getItem() {
        return item;
    }
}
