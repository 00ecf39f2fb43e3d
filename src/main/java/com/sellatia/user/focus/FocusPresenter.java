/*
 * Loads paged user lists for the focus screen and keeps the selection of users that was passed in
 * through the intent. getUser picks an endpoint by type and requests page mPageNum of mPageRow
 * rows. On success it clears the view's list for page 1, appends the page, and either advances the
 * page or marks loading as over. isLoading and isLoadOver let the caller avoid overlapping or
 * extra requests, and setPageNum restarts paging. initFormUserList must run before the selection
 * methods the adapter calls, and invite sends one invitation and tells the view which user to
 * mark.
 */
package com.sellatia.user.focus;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.http.UserHttp;
import com.sellatia.user.http.focus.FocusUserReq;
import com.sellatia.user.http.focus.FocusUserResp;
import com.sellatia.user.http.userinfo.FormUserInfoResp;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class FocusPresenter implements FocusContract.Presenter {
    private final FocusContract.View mView;

    /**
     * Stays null until initFormUserList runs, and every selection method dereferences it.
     */
    private ArrayList<FormUserInfoResp> mIntentFormUserList;

    /**
     * Page size; mPageNum counts from 1.
     */
    private int mPageRow = 20;
    private int mPageNum = 1;
    private boolean mIsLoading = false;
    private boolean mIsLoadOver = false;

    public FocusPresenter(FocusContract.View view) {
        mView = view;
    }

    @Override
    public void init() {
    }

    @Override
    public void initFormUserList(String formUserInfoRespListStr) {
        // An empty or null string leaves the field as it was, and a null parse result is replaced
        // by an empty list below.
        if (!TextUtils.isEmpty(formUserInfoRespListStr)) {
            mIntentFormUserList = GsonUtils.fromJson(formUserInfoRespListStr, new TypeToken<List<FormUserInfoResp>>() {
            }.getType());
        }
        if (mIntentFormUserList == null) {
            mIntentFormUserList = new ArrayList<>(0);
        }
    }

    @Override
    public int getIntentFormUserListSize() {
        return mIntentFormUserList.size();
    }

    @Override
    public boolean containsByIntentFormUserList(int id) {
        for (FormUserInfoResp resp : mIntentFormUserList) {
            // Matches on getId, the value removeIntentFormUserList also compares.
            if (resp.getId() == id)
                return true;
        }
        return false;
    }

    @Override
    public void addIntentFormUserList(FormUserInfoResp resp) {
        mIntentFormUserList.add(resp);
    }

    @Override
    public void removeIntentFormUserList(int id) {
        for (FormUserInfoResp resp : mIntentFormUserList) {
            if (resp.getId() == id) {
                // Breaking right after the removal ends the for-each before it continues over the
                // changed list.
                mIntentFormUserList.remove(resp);
                break;
            }
        }
    }

    @Override
    public ArrayList<FormUserInfoResp> getIntentFormUserList() {
        // Returns the same list object the presenter edits, not a copy.
        return mIntentFormUserList;
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public boolean isLoadOver() {
        return mIsLoadOver;
    }

    @Override
    public void setPageNum(int pageNum) {
        mPageNum = pageNum;
    }

    @Override
    public void getUser(String content, int postId, int type, String preTime) {
        // Both flags are set before the request, and each callback clears mIsLoading.
        mIsLoading = true;
        mIsLoadOver = false;
        mView.showCurLoading();
        mView.updateEmptyView(true);

        Observable<BaseResponse<FocusUserResp>> observable = null;

        FocusUserReq req = new FocusUserReq(UserRouterService.getUserId(), content);
        req.setPageNum(mPageNum);
        req.setPageRow(mPageRow);
        // Type 3 asks for invitable users of postId, type 4 uses the same endpoint with postId 0,
        // type 1 loads the followed users from preTime, and type 2 loads fans.
        if (type == 3) {
            req.postId = postId;
            observable = UserHttp.getInviteUser(mView.getSelfLifeCycle(new FocusUserResp()), req);
        }else if (type == 4) {
            req.postId = 0;
            observable = UserHttp.getInviteUser(mView.getSelfLifeCycle(new FocusUserResp()), req);
        } else if (type == 1) {
            req.preTime = preTime;
            observable = UserHttp.getFocus(mView.getSelfLifeCycle(new FocusUserResp()), req);
        } else if (type == 2) {
            observable = UserHttp.getFans(mView.getSelfLifeCycle(new FocusUserResp()), req);
        }

        observable.subscribe(new ApiObserver<BaseResponse<FocusUserResp>>() {
            @Override
            public void apiSuc(BaseResponse<FocusUserResp> respNew) {
                mIsLoading = false;

                mView.disCurLoading();
                mView.updateEmptyView(false);

                // On the first page the new results replace the old rows instead of being appended
                // to them.
                if (mPageNum == 1)
                    mView.clearAdapterList();
                int size = mView.addAdapterList(respNew.getData().getList());
                // Compares the count that addAdapterList returns with mPageNum * mPageRow. For
                // example, with 20 rows a first page that returns 20 is not below 20, so mPageNum
                // becomes 2; if the next call returns 35 against 40, loading is marked over.
                if (size < mPageNum * mPageRow) {
                    mIsLoadOver = true;
                } else {
                    mPageNum += 1;
                }
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mIsLoading = false;

                mView.disCurLoading();
                mView.updateEmptyView(false);

                // On a failure after the first page the rows stay and mPageNum is unchanged, so
                // the next call asks for the same page again.
                if (mPageNum == 1)
                    mView.clearAdapterList();

                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    @Override
    public void invite(int postId, int userId) {
        mView.showCurLoading();
        // Sends the current user's forum id and display name along with the post and the invited
        // user.
        UserHttp.inviteUser(mView.getSelfLifeCycle(new Object()), UserRouterService.getUserInfoForumId(), UserRouterService.getUserShowName(), postId, userId).subscribe(new ApiObserver<BaseResponse<Object>>() {
            @Override
            public void apiSuc(BaseResponse<Object> response) {
                mView.disCurLoading();
                // Lets the view flip this user's row to invited; on error the row is left as it
                // was.
                mView.updateAlreadyInvite(userId);
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mView.disCurLoading();
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    @Override
    public void destroy() {

    }
}
