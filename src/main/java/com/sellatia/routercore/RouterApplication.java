package com.sellatia.routercore;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;
import com.alibaba.android.arouter.utils.PackageUtils;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.sellatia.base.BaseApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * Application of every module: starts ARouter after the base set-up, then the push channels, and
 * holds the play state and the OSS client that the modules share.
 */
public abstract class RouterApplication extends BaseApplication {

    private static final int DB_VERSION = 1;

    /**
     * ARouter's route tables: its own, each module's root table and the interceptor tables.
     */
    private static final String[] ROUTE_TABLES = {
            "Root$$arouterapi", "Providers$$arouterapi",
            "Root$$activation", "Root$$address", "Root$$app", "Root$$chat", "Root$$classes", "Root$$classroom",
            "Root$$course", "Root$$download", "Root$$help", "Root$$infomation", "Root$$innerclass", "Root$$launch",
            "Root$$main", "Root$$mock", "Root$$notice", "Root$$pay", "Root$$plan", "Root$$player", "Root$$recite",
            "Root$$report", "Root$$search", "Root$$setting", "Root$$shop", "Root$$user",
            "Interceptors$$app", "Interceptors$$report"};

    private OSS mOss;

    @Override
    public void onCreate() {
        super.onCreate();
        initRouter();
        otherPushRegister();
    }

    protected void initRouter() {
        // ARouter finds its route tables by scanning the APK's dex files, or through the names that its Gradle plugin
        // writes in; neither is there in this build or under Robolectric. The tables are named here instead, in
        // ARouter's own cache of that scan, which init reads while the app's version is unchanged.
        Set<String> tables = new HashSet<>();
        for (String table : ROUTE_TABLES) {
            String name = Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$" + table;
            try {
                Class.forName(name);
                tables.add(name);
            } catch (ClassNotFoundException e) {
                // a module that is not in this build has no routes
            }
        }
        getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, MODE_PRIVATE).edit()
                .putStringSet(Consts.AROUTER_SP_KEY_MAP, tables).commit();
        if (PackageUtils.isNewVersion(this)) {
            PackageUtils.updateVersion(this);
        }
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
            // an endpoint given by address (the server on this machine) is addressed path style, with its Host header
            ClientConfiguration conf = new ClientConfiguration();
            conf.setIpWithHeader(android.net.Uri.parse(Config.getBaseHost()).getEncodedAuthority());
            mOss = new OSSClient(getApplicationContext(), Config.getBaseHost() + "oss", provider, conf);
        }
        return mOss;
    }
}
