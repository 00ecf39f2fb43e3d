/*
 * Declares the user-list screen's view and presenter. The presenter keeps a list of picked users
 * started from a string, queries it by id and adds or removes users. It pages user queries by
 * content, post id, type and a preTime value, and invites one user to a post. The view gives its
 * intent type and post id, appends or clears rows, and toggles the empty view. It also marks a
 * user as invited.
 */
package com.sellatia.user.focus;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.user.http.userinfo.FormUserInfoResp;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs the followed/fans/invite/@ user list with its presenter.
 */
public interface FocusContract {

    interface View extends BaseView {

        void showCurLoading();

        void disCurLoading();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        BaseActivity getSelfAct();

        int getIntentType();

        int getIntentPostId();

        /**
         * Returns the rows held after appending.
         */
        int addAdapterList(List<FormUserInfoResp> formUserInfoResps);

        void clearAdapterList();

        void updateEmptyView(boolean isLoad);

        void updateAlreadyInvite(int formuserid);

        void preGetUser();
    }

    interface Presenter extends BasePresenter {

        void init();

        void destroy();

        /**
         * The users arrive as one string, not as objects.
         */
        void initFormUserList(String formUserInfoRespListStr);

        int getIntentFormUserListSize();

        boolean containsByIntentFormUserList(int id);

        void addIntentFormUserList(FormUserInfoResp resp);

        void removeIntentFormUserList(int id);

        ArrayList<FormUserInfoResp> getIntentFormUserList();

        boolean isLoading();

        boolean isLoadOver();

        /**
         * Sets which page the next getUser call fetches.
         */
        void setPageNum(int pageNum);

        void getUser(String content, int postId, int type, String preTime);

        void invite(int postId, int userId);
    }
}
