/* Stand-in for the Tencent IM SDK: a small messaging service kept in memory on this machine. */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMMessage;

/** Names one message (its seq, random and time), as a revoke notice carries it. */
public class TIMMessageLocator {
    private final String key;

    public TIMMessageLocator(TIMMessage msg) {
        // seq, random and time are the same in the sender's and every receiver's copy.
        key = msg.getSeq() + "/" + msg.getRand() + "/" + msg.timestamp();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TIMMessageLocator && ((TIMMessageLocator) o).key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
