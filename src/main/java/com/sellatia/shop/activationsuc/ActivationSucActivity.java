/*
 * Shows the result of a successful activation. onCreate fills the goods fields from the intent
 * through ARouter injection, binds views with ButterKnife and creates the presenter. It then picks
 * the detail text, explanation and action button label by goods type. A tap on the action button
 * routes to a destination keyed by the same type. The presenter reaches this view through the
 * contract, which shows or hides the loading overlay and ties request streams to the activity
 * lifecycle. Every method logs its own name through LogSaveManager first.
 */
package com.sellatia.shop.activationsuc;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.shop.R;
import com.sellatia.shop.R2;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class ActivationSucActivity extends BaseActivity implements ActivationSucContract.View {
    /**
     * These fields are filled by ARouter injection in onCreate. A missing int extra leaves 0, and
     * a goods type of 0 falls to the generic branch with the button hidden.
     */
    int mIntentGoodsId = 0;
    String mIntentGoodsName = "";
    int mIntentGoodsType = 0;
    String mIntentOtherId;

    @BindView(R2.id.suc_tip_tv)
    TextView mSucTipTv;
    @BindView(R2.id.suc_detail_tv)
    TextView mSucDetailTv;
    @BindView(R2.id.explain_detail_tv)
    TextView mExplainDetailTv;
    @BindView(R2.id.todo_tv)
    TextView mTodoTv;

    /**
     * Set only in initPresenter and released in onDestroy.
     */
    private ActivationSucContract.Presenter mPresenter;

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/ActivationSucActivity", "method:initPresenter");
        // The presenter receives this activity as its view, so it can call back into
        // showCurLoading, disCurLoading and getSelfLifeCycle.
        mPresenter = new ActivationSucPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/ActivationSucActivity", "method:initialize");
        initPresenter();
    }

    /**
     * 改变整个todo文字
     *
     * @param suc 按钮文字，为空时隐藏按钮
     */
    private void updateTodoTv(String suc) {
        LogSaveManager.getInstance().record(Log.INFO, "/ActivationSucActivity", "method:updateTodoTv");
        // A null or empty label both hides the button and clears its text. For example, type 4
        // passes null, and the click handler has no action for type 4 either.
        mTodoTv.setVisibility(TextUtils.isEmpty(suc) ? View.GONE : View.VISIBLE);
        mTodoTv.setText(TextUtils.isEmpty(suc) ? "" : suc);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/ActivationSucActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_activationsuc);
        // Injection must come before the type branches below, or mIntentGoodsType would still be 0
        // and the generic branch would always run. ButterKnife.bind must also run before any
        // setText call, since the TextView fields are null until then.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        initialize();
        setStatusBarFullTransparent(true);
        // 按商品类型显示激活结果
        if (mIntentGoodsType == 1) { // VIP
            mSucDetailTv.setText("恭喜你，已经激活成功" + mIntentGoodsName + "VIP");
            updateTodoTv("前往个人中心");
            mExplainDetailTv.setText("请前往个人中心查看VIP状态");
        } else if (mIntentGoodsType == 2) { // 训练营
            mSucDetailTv.setText("恭喜你，已拥有了训练营《" + mIntentGoodsName + "》");
            updateTodoTv("开始学习");
            mExplainDetailTv.setText("激活之后会自动加入到课程列表中，下次可从首页或者个人中心点击我的课程进入全部课程列表学习此训练营");
        } else if (mIntentGoodsType == 3) { // 单卖小课
            mSucDetailTv.setText("恭喜你，已拥有了单卖小课《" + mIntentGoodsName + "》");
            updateTodoTv("开始学习");
            mExplainDetailTv.setText("激活之后会自动加入到课程列表中，下次可从首页或者个人中心点击我的课程进入全部课程列表学习此单卖小课");
        } else if (mIntentGoodsType == 4) { // 书籍资料
            mSucDetailTv.setText("恭喜你，已拥有了书籍资料《" + mIntentGoodsName + "》");
            updateTodoTv(null);
            mExplainDetailTv.setText("激活之后可以在个人中心，点击物流信息后输入物流手机号查询物流信息");
        } else if (mIntentGoodsType == 5) {
            mSucDetailTv.setText("恭喜你，已拥有了练习包《" + mIntentGoodsName + "》");
            updateTodoTv("开始学习");
            mExplainDetailTv.setText("激活之后请前往主观题专区下方的案例速练功能进行练习");
        } else if (mIntentGoodsType == 6) {
            mSucDetailTv.setText("恭喜你，已拥有了练习包《" + mIntentGoodsName + "》");
            updateTodoTv("开始学习");
            mExplainDetailTv.setText("激活之后请前往主观题专区下方的案例速练功能进行练习");
        } else if (mIntentGoodsType == 7) {
            mSucDetailTv.setText("恭喜你，已拥有了练习包《" + mIntentGoodsName + "》");
            updateTodoTv("开始学习");
            mExplainDetailTv.setText("激活之后请前往主观题专区下方的题库包功能进行练习");
        } else if (mIntentGoodsType == 8) {
            mSucDetailTv.setText("恭喜你，已拥有了练习包《" + mIntentGoodsName + "》");
            updateTodoTv("开始学习");
            mExplainDetailTv.setText("激活之后请前往主观题专区下方的题库包功能进行练习");
        } else if (mIntentGoodsType == 9) { // 学习包
            mSucDetailTv.setText("恭喜你，已拥有了学习包《" + mIntentGoodsName + "》");
            updateTodoTv("开始学习");
            mExplainDetailTv.setText("激活之后会自动加入到课程列表中，下次可从首页或者个人中心点击我的课程进入全部课程列表学习此学习包");
        } else if (mIntentGoodsType == 10) { // 优惠券
            mSucDetailTv.setText("恭喜你，已拥有了优惠券" + mIntentGoodsName);
            updateTodoTv("前往使用");
            mExplainDetailTv.setText("激活之后会自动加入到我的优惠券，下次可从资源点击右上角我的优惠券查看");
        } else {
            mSucDetailTv.setText("恭喜你，已拥有了《" + mIntentGoodsName + "》");
            updateTodoTv(null);
            mExplainDetailTv.setText("激活成功");
        }
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/ActivationSucActivity", "method:onDestroy");
        super.onDestroy();
        // The null check covers a destroy that happens before onCreate reached initPresenter.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @OnClick({R2.id.bck_tv, R2.id.todo_tv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO, "/ActivationSucActivity", "method:onViewClicked");
        int id = view.getId();
        // The ids are compared against R, while the annotation lists them through R2. Both refer
        // to the same views.
        if (id == R.id.bck_tv) {
            onBackPressed();
        } else if (id == R.id.todo_tv) {
            if (mIntentGoodsType == 1) {
                // Types 1 to 10 here match the button labels set in onCreate. Types 5 and 6 share
                // one target, and so do 7 and 8.
                AppRouterService.openMain(ActivationSucActivity.this, 4);
            } else if (mIntentGoodsType == 2) {
                AppRouterService.toCamp(ActivationSucActivity.this, "", mIntentGoodsId);
            } else if (mIntentGoodsType == 3) {
                AppRouterService.toCamp(ActivationSucActivity.this, "", mIntentGoodsId);
            } else if (mIntentGoodsType == 4) { //do nothing

            } else if (mIntentGoodsType == 5) {
                AppRouterService.openMain(ActivationSucActivity.this, 0, 0);
            } else if (mIntentGoodsType == 6) {
                AppRouterService.openMain(ActivationSucActivity.this, 0, 0);
            } else if (mIntentGoodsType == 7) {
                AppRouterService.openMain(ActivationSucActivity.this, 0, 1);
            } else if (mIntentGoodsType == 8) {
                AppRouterService.openMain(ActivationSucActivity.this, 0, 1);
            } else if (mIntentGoodsType == 9) {
                // Type 9 requires the otherId extra to be a decimal integer string.
                // Integer.parseInt throws NumberFormatException on null or non-numeric input.
                AppRouterService.checkCoursePackageByPlanDetail(ActivationSucActivity.this, "", Integer.parseInt(mIntentOtherId), null);
            } else if (mIntentGoodsType == 10) {
                // Coupons are opened by a route path string instead of an AppRouterService helper.
                ARouter.getInstance().build("/APP/MY_COUPON_ACT_MAP").navigation();
            }
        }
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/ActivationSucActivity", "method:showCurLoading");
        // While the activity is finishing, the presenter's loading requests are ignored so the
        // overlay is not touched.
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/ActivationSucActivity", "method:disCurLoading");
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T tag) {
        LogSaveManager.getInstance().record(Log.INFO, "/ActivationSucActivity", "method:getSelfLifeCycle");
        // Streams composed with this transformer stop when the activity reaches DESTROY. The tag
        // argument is not used.
        return this.bindUntilEvent(ActivityEvent.DESTROY);
    }
}
