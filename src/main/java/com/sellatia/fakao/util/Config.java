/*
 * Holds app-wide constants: keys and ids for third-party services, plan ids, and the two app
 * types, with the current type fixed to typeFashuo. initImOffLineBuzId picks between two sets of
 * offline push business ids by environment name. It stores the chosen set in public static fields
 * that the rest of the app reads.
 */
package com.sellatia.fakao.util;

public class Config {

    //魅族配置信息
    public static final String meizuAppId = "YOUR_MEIZU_APP_ID";
    public static final String meizuAppKey = "YOUR_MEIZU_APP_KEY";
    /**
     * oppo配置信息
     */
    public static final String oppoAppKey = "YOUR_OPPO_APP_KEY";
    public static final String oppoAppSecret = "YOUR_OPPO_APP_SECRET";
    /**
     * 小米配置信息
     */
    public static final String xiaomiAppId = "YOUR_XIAOMI_APP_ID";
    public static final String xiaomiAppKey = "YOUR_XIAOMI_APP_KEY";
    /****bugly appId*****/
    public static final String buglyAppId = "YOUR_BUGLY_APP_ID";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    public static int typeFakao = 1;
    public static int typeFashuo = 2;

    /**
     * Returns whatever typeFashuo holds, 2 unless it was reassigned, since the field is not final.
     */
    public static int getCurrentAppType() {
        return typeFashuo;
    }

    public static final int xingqingPlantId=22;//服务号 形情已进入plant

    public static final int xingqingPlantIdFollow=-1;

    public static final int guanzhuPlantId=24;//推送 关注微信
    public static final int tuijianPlantId=23;//推送 推荐给未进群学员

    public static final int wendaPlantId=25;
    public static final int jingyanPlantId=26;

    public static final int otherJinyanPlantId=5;

    public static final String HotFoxId = "YOUR_HOTFIX_APP_ID";
    public static final String HotFoxSecret = "YOUR_HOTFIX_APP_SECRET";

    public static final String HotFoxRsaSecret = "YOUR_HOTFIX_RSA_SECRET";

    public static String bdAppKey = "YOUR_BD_APP_KEY";

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_SECRET = "YOUR_WX_SECRET";

    //支付宝授权所需参数
    public static final String ALI_AUTH_SECRET_KEY = "YOUR_ALI_AUTH_SECRET_KEY";

    public static final String BAIDU_NET_DISK_APP_KEY = "YOUR_BAIDU_NET_DISK_APP_KEY";

    public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";

    /**
     * Always the fixed project id "fashuo", whatever getCurrentAppType returns.
     */
    public static String getCollectProjectId() {
        return "fashuo";
    }


    //**********************************离线推送buzId
    //正式环境
    private static final long xmProPushBuzId = 9895L;
    private static final long hwProPushBuzId = 9897L;
    private static final long mzProPushBuzId = 9899L;
    private static final long vivoProPushBuzId = 9901L;
    private static final long oppoProPushBuzId = 9903L;
    //测试环境
    private static final long xmRelPushBuzId = 9476L;
    private static final long hwRelPushBuzId = 9478L;
    private static final long mzRelPushBuzId = 9481L;
    private static final long vivoRelPushBuzId = 9483L;
    private static final long oppoRelPushBuzId = 9485L;

    /**
     * These stay 0 until initImOffLineBuzId assigns them for the rel or publish case; dev leaves
     * them as they were.
     */
    public static long xmPushBuzId;
    public static long hwPushBuzId;
    public static long mzPushBuzId;
    public static long vivoPushBuzId;
    public static long oppoPushBuzId;

    /**
     * Call this before any push id is read. Any name other than dev or rel, including an unknown
     * one, selects the production set; a null name makes the string switch throw
     * NullPointerException.
     */
    public static void initImOffLineBuzId(String env) {
        switch (env) {
            case "dev":
                // dev leaves the buzIds unchanged
                break;
            case "rel":
                // For example env "rel" sets xmPushBuzId to 9476 rather than the production 9895.
                xmPushBuzId = xmRelPushBuzId;
                hwPushBuzId = hwRelPushBuzId;
                mzPushBuzId = mzRelPushBuzId;
                vivoPushBuzId = vivoRelPushBuzId;
                oppoPushBuzId = oppoRelPushBuzId;
                break;
            case "publish":
            default:
                xmPushBuzId = xmProPushBuzId;
                hwPushBuzId = hwProPushBuzId;
                mzPushBuzId = mzProPushBuzId;
                vivoPushBuzId = vivoProPushBuzId;
                oppoPushBuzId = oppoProPushBuzId;
                break;
        }
    }
}
