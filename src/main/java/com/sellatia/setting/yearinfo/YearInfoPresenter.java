/*
 * Supplies the question year page with its year choices and saves the user's pick. Years are read
 * from the stored base data under one key, parsed, and sorted newest first. loadStudyBaseData asks
 * the app to fetch that data, and saveStudyBaseData stores it under the same key. setGlobalSetting
 * posts the chosen years, replaces the stored user info with the server's answer and closes the
 * page only on success.
 */
package com.sellatia.setting.yearinfo;

import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.setting.http.SettingHttp;
import com.sellatia.setting.http.global.GlobalSettingRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

/**
 * The years questions are drawn from: the choices come from the base data "出题年份", the choice
 * is sent as "topicYear"; the user's info is replaced by the server's answer once it took it.
 */
public class YearInfoPresenter implements YearInfoContract.Presenter {
    /**
     * One key is used for asking, saving and reading the year data, so the three stay in step.
     */
    private static final String BASE_DATA_KEY = "出题年份";

    private final YearInfoContract.View mView;

    public YearInfoPresenter(YearInfoContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void loadStudyBaseData(BaseActivity activity, String action) {
        AppRouterService.loadStudyBaseData(activity, action, BASE_DATA_KEY);
    }

    @Override
    public void saveStudyBaseData(String name, String json) {
        // A null name falls back to the year key, so getBaseDataIntegerList still finds the data.
        UserRouterService.saveBaseData(name == null ? BASE_DATA_KEY : name, json);
    }

    @Override
    public List<Integer> getBaseDataIntegerList() {
        List<Integer> years = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(UserRouterService.getBaseData(BASE_DATA_KEY));
            for (int i = 0; i < array.length(); i++) {
                try {
                    // Each entry's "content" must parse as an integer. Entries with "2019", "2021"
                    // and "all" give 2019 and 2021, and the third entry is skipped.
                    years.add(Integer.valueOf(array.getJSONObject(i).getString("content")));
                } catch (Exception e) {
                    // an entry that is no year is not offered
                }
            }
        } catch (Exception e) {
            // no base data yet
        }
        // Sorting descending turns that into [2021, 2019]. An unreadable or missing store gives an
        // empty list.
        Collections.sort(years, Collections.reverseOrder());
        return years;
    }

    @Override
    public void setGlobalSetting(List<Integer> yearInfo) {
        // The years go as one JSON string, so [2021, 2019] is sent as the text "[2021,2019]" under
        // topicYear, not as an array.
        final String topicYear = GsonUtils.toJson(yearInfo);
        GlobalSettingRequest request = new GlobalSettingRequest(UserRouterService.getUserId());
        request.setKeyValue("topicYear", topicYear);
        mView.showCurLoading();
        SettingHttp.setGlobalSetting(mView.getSelfLifeCycle(new Object()), request)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        // The server answers with the user as it now stands.
                        if (response.getData() != null) {
                            UserRouterService.updateUserInfoExceptToken(GsonUtils.toJson(response.getData()));
                        }
                        // The page closes only after success; on error it stays open.
                        mView.finishAct();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }
}
