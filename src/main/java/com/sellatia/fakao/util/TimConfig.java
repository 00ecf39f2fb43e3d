/*
 * Holds one shared Observable that supplies IM SDK user configuration. getTIMUserConfig builds a
 * config whose forced-offline and signature-expired listeners each turn the event into a response
 * with code 99999 and pass it to ResponseDeal; connection, group and refresh events are only
 * logged. getTIMUserConfigMsgExt builds a config from a given one with this instance as the revoke
 * listener, so each revoked message reaches the registered observers as a TIMMessageLocator.
 */
package com.sellatia.fakao.util;

import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;

import java.util.List;
import java.util.Observable;

public class TimConfig extends Observable implements TIMMessageRevokedListener {
    static TimConfig timConfig;
    /**
     * Created on the first call and reused afterwards.
     */
    public static TimConfig getInstance(){
        if (timConfig == null) {
            timConfig =  new TimConfig();
        }
        return timConfig;
    }
    static String tag = "TIMUserConfig";
    /**
     * Each call builds a new config with fresh listeners.
     */
    public TIMUserConfig getTIMUserConfig(){
        return new TIMUserConfig().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                MyLog.d(tag, "onForceOffline");
                // Both account events use code 99999, each with its own message explaining why the
                // session ended.
                BaseResponse baseResponse = new BaseResponse();
                baseResponse.setMsg("您的帐号在其他终端登录");
                baseResponse.setCode(99999);
                ResponseDeal.dealResponse(baseResponse);
            }
            @Override
            public void onUserSigExpired() {
                MyLog.d(tag, "onUserSigExpired");
                BaseResponse baseResponse = new BaseResponse();
                baseResponse.setMsg("您的帐号太久没有重新登录了");
                baseResponse.setCode(99999);
                ResponseDeal.dealResponse(baseResponse);
            }
        }).setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                MyLog.d(tag, "onConnected");
            }

            @Override
            public void onDisconnected(int code, String desc) {
                MyLog.d(tag, "onDisconnected");
            }

            @Override
            public void onWifiNeedAuth(String name) {
                MyLog.d(tag, "onWifiNeedAuth");
            }
        }).setGroupEventListener(new TIMGroupEventListener() {
            @Override
            public void onGroupTipsEvent(TIMGroupTipsElem elem) {
                MyLog.d(tag, "onGroupTipsEvent, type: " + elem.getTipsType());
            }
        }).setRefreshListener(new TIMRefreshListener() {
            @Override
            public void onRefresh() {
                MyLog.d(tag, "onRefresh");
            }

            @Override
            public void onRefreshConversation(List<TIMConversation> conversations) {
                MyLog.d(tag, "onRefreshConversation, conversation size: " + conversations.size());
            }
        });
    }

    public TIMUserConfig getTIMUserConfigMsgExt(TIMUserConfig timUserConfig){
        // Registers this shared instance, so revoke events from every config built here go to the
        // same observers.
        return new TIMUserConfig(timUserConfig).setMessageRevokedListener(this);
    }

    @Override
    public void onMessageRevoked(TIMMessageLocator locator) {
        // setChanged is required; without it, notifyObservers does nothing.
        setChanged();
        notifyObservers(locator);
    }
}
