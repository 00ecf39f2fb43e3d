/*
 * Builds a plain list of subjective categories. refreshList loads the category tree, and showList
 * turns each category of each volume into one clickable row. A row opens its topics only after a
 * login check and the permission flag set by refreshPermission.
 */
package com.sellatia.main.casepractice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.entry.Category;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.main.R;
import com.sellatia.main.http.ExtraResponse;
import com.sellatia.main.http.MainHttp;
import com.sellatia.main.http.main.PracticeExtra;
import com.sellatia.main.http.main.PracticeListResp;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

/**
 * 案例速练 on the subjective home page: the subjective categories, each opening its topics. All of
 * them are open to a subjective VIP; others are told how to unlock them.
 */
public class CasePracticeView {
    /**
     * The topic type sent to listTreeCategoryAndTopicNum; it is the same number TopicCategory uses
     * for the subjective mockType.
     */
    private static final int TOPIC_TYPE_SUBJECTIVE = 3;

    private final BaseActivity mAct;
    private final LinearLayout mView;
    private final TextView mPermissionTv;
    private final LinearLayout mListLayout;
    /**
     * Read inside each row's click, so a later refreshPermission changes what clicks do without
     * rebuilding the rows.
     */
    private boolean mHasPermission;

    public static CasePracticeView createView(BaseActivity act, ViewGroup parent) {
        return new CasePracticeView(act);
    }

    private CasePracticeView(BaseActivity act) {
        mAct = act;
        // Inflated without a parent; getRootView hands the root out for the caller to add.
        mView = (LinearLayout) LayoutInflater.from(act).inflate(R.layout.view_case_practice, null);
        mPermissionTv = mView.findViewById(R.id.case_practice_permission_tv);
        mListLayout = mView.findViewById(R.id.case_practice_list);
        refreshPermission();
    }

    public View getRootView() {
        return mView;
    }

    public void refreshPermission() {
        // True only for a logged-in user whose subjective VIP flag is 1; any other value, or no
        // login, locks the rows.
        mHasPermission = UserRouterService.isUserLogin() && UserRouterService.getIsSubjectiveVip() == 1;
        mPermissionTv.setText(mHasPermission ? "" : "开通主观题VIP，解锁全部案例");
        mPermissionTv.setVisibility(mHasPermission ? View.GONE : View.VISIBLE);
    }

    public void refreshList() {
        // Logged-out users still make the call, with a null user id.
        Integer userId = UserRouterService.isUserLogin() ? UserRouterService.getUserId() : null;
        // Bound to the activity's DESTROY event, so no answer reaches showList once the activity
        // is gone. Only apiSuc is overridden, so a failure leaves the current rows as they are.
        MainHttp.listTreeCategoryAndTopicNum(mAct.<ExtraResponse<List<PracticeListResp>, PracticeExtra>>bindUntilEvent(ActivityEvent.DESTROY),
                false, userId, TOPIC_TYPE_SUBJECTIVE)
                .subscribe(new ApiObserver<ExtraResponse<List<PracticeListResp>, PracticeExtra>>() {
                    @Override
                    public void apiSuc(ExtraResponse<List<PracticeListResp>, PracticeExtra> response) {
                        showList(response.getData());
                    }
                });
    }

    private void showList(List<PracticeListResp> volumes) {
        // Cleared first so that repeated refreshes replace the rows instead of adding to them; a
        // null answer therefore leaves the list empty.
        mListLayout.removeAllViews();
        if (volumes == null) {
            return;
        }
        for (PracticeListResp volume : volumes) {
            if (volume.getContentArray() == null) {
                continue;
            }
            for (Category category : volume.getContentArray()) {
                TextView item = (TextView) LayoutInflater.from(mAct).inflate(R.layout.item_case_practice, mListLayout, false);
                item.setText(category.getName());
                item.setOnClickListener(v -> {
                    // Login is checked at click time, not when the row was built, so logging out
                    // after a refresh still brings up the login dialog.
                    if (!UserRouterService.isUserLogin()) {
                        AppRouterService.showNoLoginDialog(mAct);
                        return;
                    }
                    if (!mHasPermission) {
                        ToastUtils.showShort("开通主观题VIP后即可练习");
                        return;
                    }
                    // The category is passed on as its JSON text, the form getTopicFor takes.
                    AppRouterService.getTopicFor(mAct, GsonUtils.toJson(category));
                });
                mListLayout.addView(item);
            }
        }
    }
}
