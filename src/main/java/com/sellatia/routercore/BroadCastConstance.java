package com.sellatia.routercore;

/**
 * Broadcast actions the modules share; the same strings as com.sellatia.Constant, so a sender of
 * either reaches the receivers of both.
 */
public class BroadCastConstance {
    public static final String ACTION_LOGIN_SUCCESS = "com.sellatia.ACTION_LOGIN_SUCCESS";
    public static final String ACTION_MESSAGE_NUM = "com.sellatia.ACTION_MESSAGE_NUM";
    public static final String ACTION_REFRESH_COMPLAIM = "com.sellatia.ACTION_REFRESH_COMPLAIM";
    public static final String ACTION_REFRESH_LIST_FOCUS = "com.sellatia.ACTION_REFRESH_LIST_FOCUS";
    public static final String ACTION_REFRESH_MSG_COUNT = "com.sellatia.ACTION_REFRESH_MSG_COUNT";
    public static final String ACTION_SELECT_REFERENCE = "com.sellatia.ACTION_SELECT_REFERENCE";
}
