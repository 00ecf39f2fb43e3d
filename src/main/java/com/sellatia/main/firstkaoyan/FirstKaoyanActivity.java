/*
 * Runs a three-step onboarding questionnaire inside one activity by switching which of three
 * layouts is visible, with mIndex holding the current step. The first step stores a numeric answer
 * in mType and the second stores one of two fixed strings in mKnownStr. The third step lets the
 * user tick several topic categories into mChooseId, using a grid that the presenter fills through
 * topicCategory. Submitting calls postLawGlobal on the presenter; commonSetGloble counts the two
 * action callbacks that follow and only then posts the chosen ids, and updatePostSuc finishes the
 * activity. The presenter must exist before onCreate asks for categories, so initialize runs
 * first.
 */
package com.sellatia.main.firstkaoyan;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.main.R;
import com.sellatia.main.R2;
import com.sellatia.main.bean.TopicCategory;
import com.sellatia.routercore.BroadCastConstance;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.ScrollRecyclerView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FirstKaoyanActivity extends BaseActivity implements FirstKaoyanContract.View {
    @BindView(R2.id.one_law_checked_iv)
    ImageView mOneLawCheckedIv;
    @BindView(R2.id.one_notlaw_checked_iv)
    ImageView mOneNotlawCheckedIv;
    @BindView(R2.id.identy_one_layout)
    RelativeLayout mIdentyOneLayout;
    @BindView(R2.id.two_unkown_checked_iv)
    ImageView mTwoUnkownCheckedIv;
    @BindView(R2.id.two_plan_checked_iv)
    ImageView mTwoPlanCheckedIv;
    @BindView(R2.id.identy_two_layout)
    RelativeLayout mIdentyTwoLayout;
    @BindView(R2.id.three_recycler)
    ScrollRecyclerView mThreeRecycler;
    @BindView(R2.id.identy_three_layout)
    View mIdentyThreeLayout;
    @BindView(R2.id.back_iv)
    ImageView mBackIv;

    /**
     * Created in initPresenter during onCreate; every click handler and view callback below
     * dereferences it without a null check.
     */
    private FirstKaoyanContract.Presenter mPresenter;
    /**
     * Step indices used by onBackPressed and isHaved; switchPage tests the literals 0 and 1 and
     * treats any other value as the third step.
     */
    private final int PAGE_LAW = 0;
    private final int PAGE_KNOWN = 1;
    private final int PAGE_CHOOSE = 2;
    private BaseQuickAdapter<TopicCategory, BaseViewHolder> mAdapter;
    /**
     * Current visible step, 0 to 2; onBackPressed decrements it, and isHaved uses it to choose
     * between comparing with mType and looking in mChooseId.
     */
    private int mIndex = 0;
    /**
     * First-step answer, set to 1 or 2 by a tap and sent by postLawGlobal; -1 matches neither
     * option, so no first-step tick counts as selected until a tap.
     */
    private int mType = -1;
    /**
     * Second-step answer compared by isHaved(int, String); the empty string means nothing has been
     * picked yet.
     */
    private String mKnownStr = "";
    /**
     * Category ids ticked on the third step; whether it is empty also decides if the trailing
     * confirm item is enabled.
     */
    private List<Integer> mChooseId = new ArrayList<>(0);
    /**
     * Counts non-null callbacks in commonSetGloble since the last submit; it is reset to 0 before
     * each postLawGlobal so a retry starts counting afresh.
     */
    private int mSucNum = 0;

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/FirstKaoyanActivity", "method:initPresenter");
        mPresenter = new FirstKaoyanPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/FirstKaoyanActivity", "method:initialize");
        initPresenter();
    }

    /**
     * Both actions go through the same logic: each non-null result adds one to mSucNum, and the
     * second one resets the counter and posts the ticked ids. For example, after a submit a
     * global-set result brings the count to 1 and a profile-set result brings it to 2, which
     * triggers postUserReference. A null result leaves the count unchanged, and the method always
     * returns null.
     */
    @CommonActions(actions = {"ACTION_KAOYAN_POST_GLOBAL_SET", "ACTION_KAOYAN_POST_PROFILE_SET"})
    public HashMap<String, Object> commonSetGloble(String action, HashMap<String, Object> result) {
        LogSaveManager.getInstance().record(Log.INFO, "/FirstKaoyanActivity", "method:commonSetGloble");
        if ("ACTION_KAOYAN_POST_GLOBAL_SET".equals(action)) {
            if (result != null) {
                mSucNum++;
                if (mSucNum >= 2) {
                    mSucNum = 0;
                    mPresenter.postUserReference(mChooseId);
                }
            }
        } else if ("ACTION_KAOYAN_POST_PROFILE_SET".equals(action)) {
            if (result != null) {
                mSucNum++;
                if (mSucNum >= 2) {
                    mSucNum = 0;
                    mPresenter.postUserReference(mChooseId);
                }
            }
        }
        return null;
    }


    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/FirstKaoyanActivity", "method:disCurLoading");
        if (!isFinishing()) removeLoading();
    }

    @Override
    public BaseActivity getSelf() {
        LogSaveManager.getInstance().record(Log.INFO, "/FirstKaoyanActivity", "method:getSelf");
        return this;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO, "/FirstKaoyanActivity", "method:getSelfLifeCycle");
        // Ties the request stream to this activity so it ends at DESTROY; t only fixes the type T
        // and its value is never read.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * @param aType    PageType{law,known,choose}
     */
    public boolean isHaved(int aType, int reasonId) {
        // On the first step the id is compared with mType; on any other step it is looked up in
        // mChooseId, so during step 3 a check for id 3 is true only if 3 was ticked in the grid.
        LogSaveManager.getInstance().record(Log.INFO, "/FirstKaoyanActivity", "method:isHaved");
        if (aType == PAGE_LAW) {
            return reasonId == mType;
        }
        return mChooseId.contains(reasonId);
    }

    /**
     * Ignores aType and compares the text with mKnownStr; reasonStr must not be null, because
     * equals is called on it.
     */
    public boolean isHaved(int aType, String reasonStr) {
        LogSaveManager.getInstance().record(Log.INFO, "/FirstKaoyanActivity", "method:isHaved");
        return reasonStr.equals(mKnownStr);
    }

    /**
     * An answer tap updates the ticks and the stored value only when that answer is not already
     * stored, then moves on either way. On step 1 mIndex is 0, so isHaved compares with mType.
     */
    @OnClick({R2.id.back_iv, R2.id.one_law_layout, R2.id.one_notlaw_layout, R2.id.two_unkown_layout, R2.id.two_plan_layout})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO, "/FirstKaoyanActivity", "method:onViewClicked");
        int i = view.getId();
        if (i == R.id.one_law_layout) {
            if (!isHaved(mIndex, 1)) {
                updateChoose(mOneLawCheckedIv, true);
                updateChoose(mOneNotlawCheckedIv, false);
                mType = 1;
            }
            switchPage(PAGE_KNOWN);

        } else if (i == R.id.one_notlaw_layout) {
            if (!isHaved(mIndex, 2)) {
                updateChoose(mOneLawCheckedIv, false);
                updateChoose(mOneNotlawCheckedIv, true);
                mType = 2;
            }
            switchPage(PAGE_KNOWN);

        } else if (i == R.id.two_unkown_layout) {
            if (!isHaved(mIndex, "我是小白")) {
                updateChoose(mTwoPlanCheckedIv, false);
                updateChoose(mTwoUnkownCheckedIv, true);
                mKnownStr = "我是小白";
            }
            // This second-step option skips the category step: it clears any ticked ids, redraws
            // the grid so its ticks and confirm state match, resets the callback count and submits
            // mType at once.
            mChooseId.clear();
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
            mSucNum = 0;
            mPresenter.postLawGlobal(mType);

        } else if (i == R.id.two_plan_layout) {
            if (!isHaved(mIndex, "我有备考计划")) {
                updateChoose(mTwoPlanCheckedIv, true);
                updateChoose(mTwoUnkownCheckedIv, false);
                mKnownStr = "我有备考计划";
            }
            switchPage(PAGE_CHOOSE);

        } else if (i == R.id.back_iv) {
            // Routed through onBackPressed so the back icon steps back one page instead of closing
            // the activity.
            onBackPressed();

        }
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/FirstKaoyanActivity", "method:showCurLoading");
        if (!isFinishing()) addLoading();
    }

    @Override
    public void switchPage(int aType) {
        LogSaveManager.getInstance().record(Log.INFO, "/FirstKaoyanActivity", "method:switchPage");
        // The back icon is hidden only on the first step, where onBackPressed has nowhere to go.
        if (aType == 0) {
            mIndex = 0;
            mIdentyTwoLayout.setVisibility(View.GONE);
            mIdentyThreeLayout.setVisibility(View.GONE);
            mIdentyOneLayout.setVisibility(View.VISIBLE);
            mBackIv.setVisibility(View.GONE);

        } else if (aType == 1) {
            mIndex = 1;
            mIdentyThreeLayout.setVisibility(View.GONE);
            mIdentyOneLayout.setVisibility(View.GONE);
            mIdentyTwoLayout.setVisibility(View.VISIBLE);
            mBackIv.setVisibility(View.VISIBLE);
        } else {
            mIndex = 2;
            mIdentyThreeLayout.setVisibility(View.VISIBLE);
            mIdentyTwoLayout.setVisibility(View.GONE);
            mIdentyOneLayout.setVisibility(View.GONE);
            mBackIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void topicCategory(List<TopicCategory> list) {
        LogSaveManager.getInstance().record(Log.INFO, "/FirstKaoyanActivity", "method:topicCategory");
        // A null list becomes an empty one, so the confirm item is still shown.
        if (list == null)
            list = new ArrayList<>(1);
        // trailing placeholder item (id -999) acts as the confirm button
        TopicCategory item = new TopicCategory();
        // -999 is the sentinel tested in convert and in the click listener. For example, three
        // categories give four items laid out two per row, with confirm last.
        item.setId(-999);
        list.add(item);
        mThreeRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new BaseQuickAdapter<TopicCategory, BaseViewHolder>(R.layout.item_kaoyan_plan, list) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, TopicCategory item) {
                if (item.getId() == -999) {
                    baseViewHolder.setGone(R.id.plan_layout, true);
                    baseViewHolder.setGone(R.id.ok_layout, false);
                    // The confirm item is clickable and drawn with the active background only
                    // while at least one id is ticked; notifyDataSetChanged after each toggle
                    // re-runs this.
                    baseViewHolder.itemView.setEnabled(!mChooseId.isEmpty());
                    baseViewHolder.setBackgroundResource(R.id.ok_layout, mChooseId.isEmpty() ? R.drawable.shape_round5_999999 : R.drawable.shape_round5_1a8ff6);

                } else {
                    baseViewHolder.setGone(R.id.plan_layout, false);
                    baseViewHolder.setGone(R.id.ok_layout, true);
                    String content = item.getContent();
                    baseViewHolder.setText(R.id.plan_tv, content);
                    // isHaved reads mIndex, so on the third step the tick is hidden unless the id
                    // is in mChooseId.
                    baseViewHolder.setGone(R.id.plan_checked_iv, !isHaved(mIndex, item.getId()));
                    ImageLoad.load(FirstKaoyanActivity.this, item.getUrl(), (ImageView) baseViewHolder.getView(R.id.plan_iv), R.mipmap.dn_media_cover);
                }

            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                TopicCategory item = mAdapter.getItem(i);
                // Tapping confirm resets the callback count and submits the first-step answer, the
                // same path the first second-step option takes.
                if (item.getId() == -999) {
                    mSucNum = 0;
                    mPresenter.postLawGlobal(mType);
                } else {
                    // Any other item toggles its id in mChooseId, then the whole grid is redrawn
                    // so both its tick and the confirm item's enabled state update.
                    if (isHaved(mIndex, item.getId())) {
                        mChooseId.remove(item.getId());
                    } else {

                        mChooseId.add(item.getId());
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        mThreeRecycler.setAdapter(mAdapter);

    }

    @Override
    public void updateChoose(ImageView checkImageView, boolean isShow) {
        LogSaveManager.getInstance().record(Log.INFO, "/FirstKaoyanActivity", "method:updateChoose");
        checkImageView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updatePostSuc(boolean aGuide) {
        LogSaveManager.getInstance().record(Log.INFO, "/FirstKaoyanActivity", "method:updatePostSuc");
        // Records that the user now has a reference before finishing; the local broadcast is sent
        // only when aGuide is true.
        UserRouterService.setHasReference(true);
        if (aGuide) {
            Intent intent = new Intent(BroadCastConstance.ACTION_SELECT_REFERENCE);
            LocalBroadcastManager.getInstance(FirstKaoyanActivity.this).sendBroadcast(intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(Log.INFO, "/FirstKaoyanActivity", "method:onBackPressed");
        // Back moves down one page and never below the first; on the first page nothing happens
        // and super is not called, so the system back key does not close this activity.
        if (mIndex > PAGE_LAW) {
            mIndex -= 1;
            switchPage(mIndex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/FirstKaoyanActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_firstkaoyan);
        // Fills the @BindView fields; the view methods below depend on them, so this must come
        // before any presenter call.
        ButterKnife.bind(this);
        setStatusBar(getResources().getColor(R.color.bg_fafafa));
        initialize();
        // Requested after initialize because mPresenter is created there; the reply arrives in
        // topicCategory.
        mPresenter.getTopicCategory();
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/FirstKaoyanActivity", "method:onDestroy");
        super.onDestroy();
        // Releases the presenter; the null check covers a destroy that happens before initialize
        // ran.
        if (mPresenter != null)
            mPresenter.destroy();
    }
}
