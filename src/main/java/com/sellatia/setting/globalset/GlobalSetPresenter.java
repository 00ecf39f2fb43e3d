/*
 * Turns each choice on the global settings page into either a local write or a server call. Each
 * view switch is written to SettingKV at once and followed by refreshView, so the page redraws
 * from the store. getGlobalSetting and setGlobalSetting show the loading view, post with the user
 * id and close the loading on either outcome. getGlobalSetting refreshes the stored user info from
 * the answer before dealYearInfoAct. setGlobalSetting only asks the view to redraw the topic count
 * label once the server took the change.
 */
package com.sellatia.setting.globalset;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonObject;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.setting.SettingKV;
import com.sellatia.setting.http.SettingHttp;
import com.sellatia.setting.http.global.GlobalSettingRequest;

/**
 * Keeps the page's options: view options are stored on the device, the question options that the
 * server uses (topics a group, years) are sent to it.
 */
public class GlobalSetPresenter implements GlobalSetContract.Presenter {

    private final GlobalSetContract.View mView;

    public GlobalSetPresenter(GlobalSetContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void switchNightMode(int mode) {
        // Only mode 2 stores night; 1 and any other value store day.
        SettingKV.setNightMode(mode == 2);
        mView.refreshView();
    }

    @Override
    public void switchTextSize(int position) {
        // The position is stored as given, with no range check.
        SettingKV.setTextSize(position);
        mView.refreshView();
    }

    @Override
    public void switchTopicExport(int position) {
        SettingKV.setTopicExportMode(position);
        mView.refreshView();
    }

    @Override
    public void switchNoteExport(int position) {
        SettingKV.setNoteExportMode(position);
        mView.refreshView();
    }

    @Override
    public void switchStudyMode(int position) {
        SettingKV.setStudyMode(position);
        mView.refreshView();
    }

    @Override
    public void switchAutoPage(int mode) {
        // Only mode 1 turns auto paging on; 2 or any other value turns it off.
        SettingKV.setAutoPage(mode == 1);
        mView.refreshView();
    }

    @Override
    public void switchAutoRemoveError(boolean isAutoRemoveError) {
        // The caller passes the option's current state, so passing true stores false.
        SettingKV.setAutoRemoveError(!isAutoRemoveError);
        mView.refreshView();
    }

    /**
     * Stored 2 means on; 0 (never set) and 1 mean off.
     */
    @Override
    public boolean dealIsUseHttps() {
        return SettingKV.getUseHttps() == 2;
    }

    @Override
    public void getGlobalSetting() {
        // Both callbacks close the loading view, so every answer ends it.
        mView.showCurLoading();
        // The new JsonObject only fixes the transformer's type to BaseResponse<JsonObject>.
        SettingHttp.getGlobalSetting(mView.getSelfLifeCycle(new JsonObject()), UserRouterService.getUserId())
                .subscribe(new ApiObserver<BaseResponse<JsonObject>>() {
                    @Override
                    public void apiSuc(BaseResponse<JsonObject> response) {
                        mView.disCurLoading();
                        if (response.getData() != null) {
                            // Null data keeps the stored user info, and the year page opens in
                            // both cases.
                            UserRouterService.updateUserInfoExceptToken(GsonUtils.toJson(response.getData()));
                        }
                        mView.dealYearInfoAct();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void setGlobalSetting(int topicNum) {
        GlobalSettingRequest request = new GlobalSettingRequest(UserRouterService.getUserId());
        // The body carries ruserId and topicNum and nothing else. The count is not written to
        // SettingKV here.
        request.setKeyValue("topicNum", topicNum);
        mView.showCurLoading();
        SettingHttp.setGlobalSetting(mView.getSelfLifeCycle(new Object()), request)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        // The label is redrawn only after success; on error it keeps its old
                        // value.
                        mView.updateTopicNumTv();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }
}
