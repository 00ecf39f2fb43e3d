package com.sellatia.routercore;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.sellatia.base.BaseApplication;

/**
 * Application of every module: starts ARouter after the base set-up, then the push channels, and
 * holds the play state and the OSS client that the modules share.
 */
public abstract class RouterApplication extends BaseApplication {

    private static final int DB_VERSION = 1;

    private OSS mOss;

    @Override
    public void onCreate() {
        super.onCreate();
        initRouter();
        otherPushRegister();
    }

    protected void initRouter() {
        ARouter.init(this);
    }

    /**
     * Registers the phone makers' push channels; the app adds its own.
     */
    protected void otherPushRegister() {
    }

    @Override
    protected int getDbVersion() {
        return DB_VERSION;
    }

    public boolean getPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        setIsPlaying(playing);
    }

    /**
     * Created on first use; its endpoint is the app's server (Config.getBaseHost() + "oss").
     */
    public synchronized OSS getOss() {
        if (mOss == null) {
            OSSCredentialProvider provider = new OSSPlainTextAKSKCredentialProvider("YOUR_OSS_ACCESS_KEY", "YOUR_OSS_ACCESS_SECRET");
            mOss = new OSSClient(getApplicationContext(), Config.getBaseHost() + "oss", provider);
        }
        return mOss;
    }
}
