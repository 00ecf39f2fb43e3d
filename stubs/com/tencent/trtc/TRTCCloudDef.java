/* Stand-in for Tencent TRTC: a room service on this machine with no audio; it keeps who is in which room and reports it through the listeners. */
package com.tencent.trtc;

public class TRTCCloudDef {
    /** Who enters which room. */
    public static class TRTCParams {
        public int sdkAppId;
        public String userId = "";
        public String userSig = "";
        public int roomId;
    }
}
