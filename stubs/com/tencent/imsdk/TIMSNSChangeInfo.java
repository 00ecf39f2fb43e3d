/* Stand-in for the Tencent IM SDK: a small messaging service kept in memory on this machine. */
package com.tencent.imsdk;

/** Profile change of a friend; this service has no profile edits, so none is reported. */
public class TIMSNSChangeInfo {
}
