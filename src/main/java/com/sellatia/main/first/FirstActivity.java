/*
 * Runs a questionnaire about the user's study status and subjects, submits the answers through the
 * presenter and then closes. Step 1 either submits reference type 0 at once or moves to step 2,
 * where each of three choices sets referenceType and asks the presenter for topic categories. The
 * topicCategory callback fills tagList and shows step 3, where the user toggles tags, and the
 * continue button joins the selected category IDs and submits them. The screen finishes itself
 * only in postReferenceSuc or from the back icon when step is 1 or less.
 */
package com.sellatia.main.first;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.main.R;
import com.sellatia.main.R2;
import com.sellatia.main.bean.TopicCategory;
import com.sellatia.routercore.BroadCastConstance;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class FirstActivity extends BaseActivity implements FirstContract.View {


    @BindView(R2.id.title_tv)
    TextView titleTv;
    @BindView(R2.id.step_1_1_tv)
    TextView step11Tv;
    @BindView(R2.id.step_1_2_tv)
    TextView step12Tv;
    @BindView(R2.id.step_1_layout)
    LinearLayout step1Layout;
    @BindView(R2.id.step_2_1_tv)
    TextView step21Tv;
    @BindView(R2.id.step_2_2_tv)
    TextView step22Tv;
    @BindView(R2.id.step_2_3_tv)
    TextView step23Tv;
    @BindView(R2.id.step_2_layout)
    LinearLayout step2Layout;
    @BindView(R2.id.step_3_flow_layout)
    TagFlowLayout step3FlowLayout;
    @BindView(R2.id.to_main_page_tv)
    TextView toMainPageTv;
    @BindView(R2.id.back_iv)
    ImageView backIv;
        
    private FirstContract.Presenter mPresenter;

    /**
     * Holds the last value passed to changeView: 1 to 3 are screens, while 0 and 4 are submit
     * actions that leave the current screen showing.
     */
    int step = 1;
    TagAdapter<TopicCategory> tagAdapter;
    /**
     * The adapter wraps this same list; topicCategory replaces its contents in place and notifies
     * the adapter, and each item's selected flag is what the final submit reads.
     */
    List<TopicCategory> tagList = new ArrayList<>();
    /**
     * Stays -1 until an answer in step 1 or step 2 sets it to 0, 1, 2 or 3. It is sent with every
     * submit and decides whether step 3 labels get a suffix.
     */
    int referenceType = -1;
    String categoryIds = "";

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/FirstActivity", "method:initPresenter");
        mPresenter = new FirstPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/FirstActivity", "method:initialize");
        initPresenter();
        initView();
    }

    /**
     * Each screen case sets the visibility of every step view, so any step can be reached from any
     * other without views left over from the previous step.
     */
    private void changeView(int step) {
        LogSaveManager.getInstance().record(Log.INFO, "/FirstActivity", "method:changeView");
        this.step = step;
        switch (step) {
            case 0:
                // Categories are null here because this path comes from the first step 1 answer,
                // which skips the subject choice.
                mPresenter.postUserReference(referenceType, null);
                break;
            case 1:
                //让你备考怎么样
                titleTv.setText("为了我们能更好地帮助你备考，请告诉我们你的备考情况");
                step1Layout.setVisibility(View.VISIBLE);
                step2Layout.setVisibility(View.GONE);
                step3FlowLayout.setVisibility(View.GONE);
                toMainPageTv.setVisibility(View.GONE);
                backIv.setVisibility(View.GONE);
                break;
            case 2:
                //备考主客观还是只有一方
                titleTv.setText("很好，你有自己的备考计划，那还请告诉我们你目前备考主观题还是客观题呢？");
                step1Layout.setVisibility(View.GONE);
                step2Layout.setVisibility(View.VISIBLE);
                step3FlowLayout.setVisibility(View.GONE);
                toMainPageTv.setVisibility(View.GONE);
                backIv.setVisibility(View.VISIBLE);
                break;
            case 3:
                //备考针对哪科
                titleTv.setText("很好，你有自己的备考计划，那还请告诉我们你目前在学什么科目呢？");
                step1Layout.setVisibility(View.GONE);
                step2Layout.setVisibility(View.GONE);
                step3FlowLayout.setVisibility(View.VISIBLE);
                // On a return to step 3 the continue button follows whatever the layout still has
                // selected.
                if (step3FlowLayout.getSelectedList().isEmpty()) {
                    toMainPageTv.setVisibility(View.GONE);
                } else {
                    toMainPageTv.setVisibility(View.VISIBLE);
                }
                backIv.setVisibility(View.VISIBLE);
                break;
            case 4:
                // With selected IDs 5 and 8 the loop builds "5,8," and the trim gives "5,8"; with
                // nothing selected the string stays empty.
                categoryIds = "";
                for (TopicCategory topicCategory : tagList) {
                    if (topicCategory.isSelected()) {
                        categoryIds += topicCategory.getId() + ",";
                    }
                }
                if (categoryIds.length() > 0 && categoryIds.endsWith(",")) {
                    categoryIds = categoryIds.substring(0, categoryIds.length() - 1);
                }
                mPresenter.postUserReference(referenceType, categoryIds);
                break;
        }
    }


    private void initView() {
        LogSaveManager.getInstance().record(Log.INFO, "/FirstActivity", "method:initView");
        changeView(1);

        // From step 3 this goes to step 2, and from step 2 to step 1. After a submit, step is 4 or
        // 0, so it goes back to step 3 or closes the screen.
        backIv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/FirstActivity", "method:lambda$initView$0");
            if (step > 1) {
                changeView(step - 1);
            } else {
                finish();
            }
        });

        tagAdapter = new TagAdapter<TopicCategory>(tagList) {
            @Override
            public View getView(FlowLayout parent, int position, TopicCategory item) {
                TextView tv = (TextView) LayoutInflater.from(FirstActivity.this).inflate(R.layout.layout_tag, step3FlowLayout, false);
                tv.setText(item.getContent());
                return tv;
            }
        };

        step3FlowLayout.setAdapter(tagAdapter);
        // Toggles the item's own selected flag, which changeView(4) reads; the layout keeps its
        // own selection set, which drives only the continue button below.
        step3FlowLayout.setOnTagClickListener((view, position, parent) -> {
            LogSaveManager.getInstance().record(Log.INFO, "/FirstActivity", "method:lambda$initView$1");
            boolean isSelected = tagList.get(position).isSelected();
            tagList.get(position).setSelected(!isSelected);
            return true;
        });
        step3FlowLayout.setOnSelectListener(selectPosSet -> {
            LogSaveManager.getInstance().record(Log.INFO, "/FirstActivity", "method:lambda$initView$2");
            if (step3FlowLayout.getSelectedList().isEmpty()) {
                toMainPageTv.setVisibility(View.GONE);
            } else {
                toMainPageTv.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * bindUntilEvent(DESTROY) ends presenter requests when the activity is destroyed; the argument
     * only fixes the type T.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO, "/FirstActivity", "method:getSelfLifeCycle");
        return this.bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/FirstActivity", "method:showCurLoading");
        // The loading overlay is skipped once the activity is finishing, for example after
        // postReferenceSuc.
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/FirstActivity", "method:disCurLoading");
        if (!isFinishing()) {
            removeLoading();
        }
    }

    /**
     * Not calling super keeps the system back key from closing the screen.
     */
    @Override
    public void onBackPressed() {
        // back key is ignored on this screen
        LogSaveManager.getInstance().record(Log.INFO, "/FirstActivity", "method:onBackPressed");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/FirstActivity", "method:onCreate");
        // The layout must be set and bound before initialize, because initView uses the bound
        // views and changeView(1) sets their visibility.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_first);
        ButterKnife.bind(this);
        initialize();
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/FirstActivity", "method:onDestroy");
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }


    /**
     * Step 1 answers either submit at once or go to step 2. Step 2 answers set referenceType to 2,
     * 1 or 3 and request categories "3", "1" or "1,3", and the screen moves to step 3 only when
     * topicCategory is called.
     */
    @OnClick({R2.id.step_1_1_tv, R2.id.step_1_2_tv, R2.id.step_2_1_tv, R2.id.step_2_2_tv, R2.id.step_2_3_tv, R2.id.to_main_page_tv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO, "/FirstActivity", "method:onViewClicked");
        int id = view.getId();
        if (id == R.id.step_1_1_tv) {
            referenceType = 0;
            changeView(0);
        } else if (id == R.id.step_1_2_tv) {
            changeView(2);
        } else if (id == R.id.step_2_1_tv) {
            referenceType = 2;
            mPresenter.getTopicCategory("3");
        } else if (id == R.id.step_2_2_tv) {
            referenceType = 1;
            mPresenter.getTopicCategory("1");
        } else if (id == R.id.step_2_3_tv) {
            referenceType = 3;
            mPresenter.getTopicCategory("1,3");
        } else if (id == R.id.to_main_page_tv) {
            changeView(4);
        }
    }


    /**
     * When isCancel is true, ACTION_SELECT_REFERENCE is also sent as a local broadcast within this
     * process; in either case the reference flag is set and the screen closes.
     */
    @Override
    public void postReferenceSuc(boolean isCancel) {
        LogSaveManager.getInstance().record(Log.INFO, "/FirstActivity", "method:postReferenceSuc");
        UserRouterService.setHasReference(true);
        if (isCancel) {
            Intent intent = new Intent(BroadCastConstance.ACTION_SELECT_REFERENCE);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        finish();
    }

    @Override
    public void topicCategory(List<TopicCategory> categoryList) {
        LogSaveManager.getInstance().record(Log.INFO, "/FirstActivity", "method:topicCategory");
        // On null the screen stays on step 2, so the user can pick again.
        if (categoryList == null) {
            ToastUtils.showShort("数据获取异常");
            return;
        }
        // For the combined choice each label gets the suffix "主" when mockType is 3 and "客"
        // otherwise, and the passed-in objects are changed in place.
        if (referenceType == 3) {
            for (TopicCategory category : categoryList) {
                category.setContent(category.getContent() + "(" + (category.getMockType() == 3 ? "主" : "客") + ")");
            }
        }
        tagList.clear();
        tagList.addAll(categoryList);
        tagAdapter.notifyDataChanged();
        changeView(3);
    }
}
