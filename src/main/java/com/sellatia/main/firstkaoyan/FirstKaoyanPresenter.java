/*
 * Holds three independent calls. getTopicCategory loads subjects without a loading indicator, and
 * postLawGlobal fires its two updates and returns at once. postUserReference joins the chosen ids
 * into text, shows loading and reports through updatePostSuc. Nothing here orders the three calls;
 * the view decides when each runs.
 */
package com.sellatia.main.firstkaoyan;

import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.main.bean.TopicCategory;
import com.sellatia.main.http.MainHttp;
import com.sellatia.routercore.moduleservice.SettingRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the subjects of the law master exam and saves the user's choices: the law type goes to the
 * global setting and to the user's profile (each answers through the activity's commonAction),
 * then the chosen subjects go to the server.
 */
public class FirstKaoyanPresenter implements FirstKaoyanContract.Presenter {
    /**
     * Used both as the getTopicCategory filter, sent as the text "2", and as the referenceType of
     * the saved choice.
     */
    private static final int MOCK_TYPE_KAOYAN = 2;

    private final FirstKaoyanContract.View mView;

    public FirstKaoyanPresenter(FirstKaoyanContract.View view) {
        mView = view;
    }

    @Override
    public void getTopicCategory() {
        MainHttp.getTopicCategory(mView.getSelfLifeCycle(new ArrayList<>(0)), String.valueOf(MOCK_TYPE_KAOYAN))
                .subscribe(new ApiObserver<BaseResponse<List<TopicCategory>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<TopicCategory>> response) {
                        mView.topicCategory(response.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        // A failure reaches the view as a null list, with no error message from
                        // here.
                        mView.topicCategory(null);
                    }
                });
    }

    @Override
    public void postLawGlobal(int lawType) {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("modeIsLaw", lawType);
        SettingRouterService.setGlobal(mView.getSelf(), "ACTION_KAOYAN_POST_GLOBAL_SET", 0, map);

        // The local user record is updated right away, without waiting for the global setting to
        // answer. commonAction is then called directly with a map whose only entry marks the
        // profile as set.
        UserRouterService.updateModdeIsLaw(lawType);
        HashMap<String, Object> profile = new HashMap<>(1);
        profile.put("ACTION_KAOYAN_POST_PROFILE_SET", true);
        mView.getSelf().commonAction("ACTION_KAOYAN_POST_PROFILE_SET", profile);
    }

    /**
     * No chosen subject means the user is new to the exam: the main screen then guides them.
     */
    @Override
    public void postUserReference(List<Integer> categoryIds) {
        // Joins the ids with commas: [4, 7, 9] becomes "4,7,9" and an empty list becomes an empty
        // string. categoryIds must not be null, since it is iterated.
        StringBuilder ids = new StringBuilder();
        for (Integer id : categoryIds) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(id);
        }
        mView.showCurLoading();
        Integer userId = UserRouterService.isUserLogin() ? UserRouterService.getUserId() : null;
        MainHttp.postUserReference(mView.getSelfLifeCycle(new Object()), userId, MOCK_TYPE_KAOYAN, ids.toString())
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        // An empty choice is still saved, as the empty string, and sets aGuide.
                        mView.updatePostSuc(categoryIds.isEmpty());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }
}
