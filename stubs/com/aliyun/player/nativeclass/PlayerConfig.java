// Stand-in for the Aliyun player (com.aliyun.player): buffering and network settings (kept; the system
// MediaPlayer behind the stand-in buffers by itself).
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public int mHighBufferDuration = 3000;
    public int mMaxBufferDuration = 50000;
    public int mNetworkRetryCount = 2;
    public int mNetworkTimeout = 15000;
}
