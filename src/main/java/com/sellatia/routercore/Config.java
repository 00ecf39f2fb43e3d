package com.sellatia.routercore;


/**
 * Server addresses for every module. They all come from one setting, the system property
 * "sellatia.server" (default http://127.0.0.1:8080/), so a run points them at this machine.
 */
public class Config {

    public static final String SERVER_PROPERTY = "sellatia.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";

    /**
     * The server root, always ending in "/".
     */
    public static String getBaseHost() {
        String host = System.getProperty(SERVER_PROPERTY);
        if (host == null || host.isEmpty()) {
            host = DEFAULT_SERVER;
        }
        return host.endsWith("/") ? host : host + "/";
    }

    /**
     * Base URL of the modules' Retrofit services.
     */
    public static String getStudyUrl() {
        return getBaseHost();
    }

    /**
     * Root of the shared web pages, without the trailing "/" (callers append "/path").
     */
    public static String shareBaseUrl() {
        String host = getBaseHost();
        return host.substring(0, host.length() - 1);
    }

    /**
     * Group-buy share page; callers append "?id=...".
     */
    public static String gbUrl() {
        return shareBaseUrl() + "/gb";
    }

    public static String getQQKey() {
        return "YOUR_QQ_APP_ID";
    }

    public static String getWxAppId() {
        return "YOUR_WX_APP_ID";
    }

    public static String getWeiboKey() {
        return "YOUR_WEIBO_APP_KEY";
    }

    public static String getWeiboRedirectUrl() {
        return shareBaseUrl() + "/weibo/callback";
    }

    public static String getWeiboScope() {
        return "all";
    }
}
