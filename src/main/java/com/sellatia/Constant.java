/*
 * Holds the broadcast action names that screens and modules send to each other, and the content
 * URIs of the app's provider. The action strings are static final literals, so Java inlines them
 * into every class that uses them, and a changed value takes effect there only after those classes
 * are recompiled. The URIs are plain mutable statics built from AUTHORITY: first when the class
 * loads, using the default authority, and again whenever setAuthority runs. Code that reads a URI
 * field before setAuthority, and keeps that value, goes on using the old authority.
 */
package com.sellatia;

import android.net.Uri;

/**
 * App-wide constants: broadcast actions (the same strings as routercore.BroadCastConstance) and the
 * content URIs of the app's provider (authority "<applicationId>.provider").
 */
public class Constant {

    /**
     * Each action is the package prefix followed by the constant's own name. A sender and its
     * receivers match only on the exact string, so changing one value breaks delivery to every
     * receiver that still filters on the old text.
     */
    public static final String ACTION_ACTIVATION = "com.sellatia.ACTION_ACTIVATION";
    public static final String ACTION_ADD_SUBJECTIVE_NOTE = "com.sellatia.ACTION_ADD_SUBJECTIVE_NOTE";
    public static final String ACTION_AFTER_ADD_HANDOUT_QUESTION = "com.sellatia.ACTION_AFTER_ADD_HANDOUT_QUESTION";
    public static final String ACTION_BACK15 = "com.sellatia.ACTION_BACK15";
    public static final String ACTION_CACHE_CHANGE = "com.sellatia.ACTION_CACHE_CHANGE";
    public static final String ACTION_CANCEL_RETURN_ORDER = "com.sellatia.ACTION_CANCEL_RETURN_ORDER";
    public static final String ACTION_COLLECTION_TOPIC = "com.sellatia.ACTION_COLLECTION_TOPIC";
    public static final String ACTION_COMMENT_ORDER = "com.sellatia.ACTION_COMMENT_ORDER";
    public static final String ACTION_DELETE_ARTICLE = "com.sellatia.ACTION_DELETE_ARTICLE";
    public static final String ACTION_DELETE_REPLY = "com.sellatia.ACTION_DELETE_REPLY";
    public static final String ACTION_FORWARD15 = "com.sellatia.ACTION_FORWARD15";
    public static final String ACTION_GET_GROUP_LIST_SUCCESS = "com.sellatia.ACTION_GET_GROUP_LIST_SUCCESS";
    public static final String ACTION_GET_PRIZE_DONE = "com.sellatia.ACTION_GET_PRIZE_DONE";
    public static final String ACTION_IM_ADD_NEW_MSG = "com.sellatia.ACTION_IM_ADD_NEW_MSG";
    public static final String ACTION_IM_FRIEND_CHANGE = "com.sellatia.ACTION_IM_FRIEND_CHANGE";
    public static final String ACTION_IM_GET_FRIEND_DONE = "com.sellatia.ACTION_IM_GET_FRIEND_DONE";
    public static final String ACTION_IM_GET_MEMBER_DONE = "com.sellatia.ACTION_IM_GET_MEMBER_DONE";
    public static final String ACTION_IM_MESSAGE_REVOKE = "com.sellatia.ACTION_IM_MESSAGE_REVOKE";
    public static final String ACTION_LOGIN_SUCCESS = "com.sellatia.ACTION_LOGIN_SUCCESS";
    public static final String ACTION_MEDIA_BUTTON = "com.sellatia.ACTION_MEDIA_BUTTON";
    public static final String ACTION_MESSAGE_NUM = "com.sellatia.ACTION_MESSAGE_NUM";
    public static final String ACTION_MOCK_TIME_CANCEL = "com.sellatia.ACTION_MOCK_TIME_CANCEL";
    public static final String ACTION_MOCK_TIME_END = "com.sellatia.ACTION_MOCK_TIME_END";
    public static final String ACTION_RECITE_PAGER_CHANGE = "com.sellatia.ACTION_RECITE_PAGER_CHANGE";
    public static final String ACTION_RECITE_VIEW_CHANGE = "com.sellatia.ACTION_RECITE_VIEW_CHANGE";
    public static final String ACTION_REFRESH_CHANGE = "com.sellatia.ACTION_REFRESH_CHANGE";
    public static final String ACTION_REFRESH_COMPLAIM = "com.sellatia.ACTION_REFRESH_COMPLAIM";
    public static final String ACTION_REFRESH_GROUP_MEMBER = "com.sellatia.ACTION_REFRESH_GROUP_MEMBER";
    public static final String ACTION_REFRESH_LAW_ERROR = "com.sellatia.ACTION_REFRESH_LAW_ERROR";
    public static final String ACTION_REFRESH_LIKE = "com.sellatia.ACTION_REFRESH_LIKE";
    public static final String ACTION_REFRESH_LIST_FOCUS = "com.sellatia.ACTION_REFRESH_LIST_FOCUS";
    public static final String ACTION_REFRESH_MSG_COUNT = "com.sellatia.ACTION_REFRESH_MSG_COUNT";
    public static final String ACTION_REFRESH_ORDER = "com.sellatia.ACTION_REFRESH_ORDER";
    public static final String ACTION_REFRESH_PLANT_BY_ID = "com.sellatia.ACTION_REFRESH_PLANT_BY_ID";
    public static final String ACTION_REFRESH_STUDYING = "com.sellatia.ACTION_REFRESH_STUDYING";
    public static final String ACTION_REFRESH_UNREAD_COUNT = "com.sellatia.ACTION_REFRESH_UNREAD_COUNT";
    public static final String ACTION_SELECT_REFERENCE = "com.sellatia.ACTION_SELECT_REFERENCE";
    public static final String ACTION_STUDY_CARD_COMPLETE = "com.sellatia.ACTION_STUDY_CARD_COMPLETE";
    public static final String ACTION_STUDY_CONTINUE = "com.sellatia.ACTION_STUDY_CONTINUE";
    public static final String ACTION_UNLOCK_CAMP_VIDEO = "com.sellatia.ACTION_UNLOCK_CAMP_VIDEO";
    public static final String ACTION_UPDATE_CAMP_CARD = "com.sellatia.ACTION_UPDATE_CAMP_CARD";
    public static final String ACTION_UPDATE_CAMP_MISSION = "com.sellatia.ACTION_UPDATE_CAMP_MISSION";
    public static final String ACTION_UPDATE_TOPIC = "com.sellatia.ACTION_UPDATE_TOPIC";
    public static final String ACTION_VIEW_MODE_CHANGE = "com.sellatia.ACTION_VIEW_MODE_CHANGE";
    public static final String ACTION_WECHAT_AUTH = "com.sellatia.ACTION_WECHAT_AUTH";
    public static final String ACTION_WECHAT_LOGIN_SUCCESS = "com.sellatia.ACTION_WECHAT_LOGIN_SUCCESS";
    public static final String ACTION_WXPAY_SUCCESS = "com.sellatia.ACTION_WXPAY_SUCCESS";

    /**
     * Set again by MyApplication from the package name (setAuthority), which builds the URIs below again from it.
     */
    public static String AUTHORITY = "com.sellatia.kaoyan.provider";

    /**
     * These fields are built once, at class load, from the default AUTHORITY. They are not final,
     * so that setAuthority can replace them. A Uri copied into another field before that call is
     * not updated.
     */
    public static Uri TAGS_URI = Uri.parse("content://" + AUTHORITY + "/tags");
    public static Uri NEWS_URI = Uri.parse("content://" + AUTHORITY + "/news");
    public static Uri COURSES_URI = Uri.parse("content://" + AUTHORITY + "/courses");
    public static Uri CARDS_URI = Uri.parse("content://" + AUTHORITY + "/cards");
    public static Uri CACHE_DRAW_TOPIC_URL = Uri.parse("content://" + AUTHORITY + "/draw_topic");
    public static Uri CACHE_DRAW_SUBJECTIVE_URL = Uri.parse("content://" + AUTHORITY + "/draw_subjective");
    public static Uri PRACTICE_CATEGORY_URL = Uri.parse("content://" + AUTHORITY + "/practice_category");
    public static Uri GROUP_FILE_URL = Uri.parse("content://" + AUTHORITY + "/group_file");

    public static void setAuthority(String authority) {
        AUTHORITY = authority;
        TAGS_URI = Uri.parse("content://" + AUTHORITY + "/tags");
        NEWS_URI = Uri.parse("content://" + AUTHORITY + "/news");
        COURSES_URI = Uri.parse("content://" + AUTHORITY + "/courses");
        CARDS_URI = Uri.parse("content://" + AUTHORITY + "/cards");
        CACHE_DRAW_TOPIC_URL = Uri.parse("content://" + AUTHORITY + "/draw_topic");
        CACHE_DRAW_SUBJECTIVE_URL = Uri.parse("content://" + AUTHORITY + "/draw_subjective");
        PRACTICE_CATEGORY_URL = Uri.parse("content://" + AUTHORITY + "/practice_category");
        GROUP_FILE_URL = Uri.parse("content://" + AUTHORITY + "/group_file");
    }
}
