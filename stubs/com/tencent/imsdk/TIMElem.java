/* Stand-in for the Tencent IM SDK: a small messaging service kept in memory on this machine. */
package com.tencent.imsdk;

/** One part of a TIMMessage. */
public abstract class TIMElem {
    public abstract TIMElemType getType();
}
