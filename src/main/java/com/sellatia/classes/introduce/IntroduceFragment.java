/*
 * Shows a single class entry: its description page loads in the X5 web view, and its name and
 * signup period fill the header. Once the page has loaded, the state badge and action button are
 * set from the entry's status and reservation flag. A click on the button first checks whether the
 * user already holds the VIP matching the entry type. It then picks the action from the button
 * label and hands it to the host activity's presenter. updateSubState changes the reservation flag
 * and redraws by reloading through initViews.
 */
package com.sellatia.classes.introduce;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseFragment;
import com.sellatia.classes.R;
import com.sellatia.classes.R2;
import com.sellatia.classes.http.introduce.IntroduceEntity;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.X5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.text.SimpleDateFormat;

/**
 * 开班信息详情
 */

public class IntroduceFragment extends BaseFragment {
    @BindView(R2.id.web_view)
    X5WebView mWebView;
    @BindView(R2.id.state_tv)
    TextView mStateTv;
    @BindView(R2.id.introduce_title_tv)
    TextView mIntroduceTitleTv;
    @BindView(R2.id.introduce_time_tv)
    TextView mIntroduceTimeTv;
    @BindView(R2.id.see_tv)
    TextView mSeeTv;
    /**
     * Read from the arguments in onCreateView; updateSubState changes its hasOrder in place.
     */
    private IntroduceEntity mEntity;

    /**
     * Stores the entry under the key that onCreateView reads back.
     */
    public static IntroduceFragment getInstance(IntroduceEntity entity) {
        LogSaveManager.getInstance().record(Log.INFO,"/IntroduceFragment","method:getInstance");
        IntroduceFragment introduceFragment = new IntroduceFragment();
        Bundle args = new Bundle();
        args.putSerializable("IntroduceEntity", entity);
        introduceFragment.setArguments(args);
        return introduceFragment;
    }

    private void initViews() {
        LogSaveManager.getInstance().record(Log.INFO,"/IntroduceFragment","method:initViews");

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Code sets the status button only from onPageFinished, so the button keeps its layout
        // state until the description page finishes loading.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                refreshStatusBtn();
            }

        });
        mWebView.loadUrl(mEntity.describeUrl);
        mIntroduceTitleTv.setText(mEntity.name);
        // The start shows year, month and day; the end shows only month and day.
        mIntroduceTimeTv.setText("报名时间：" + TimeUtils.getString(mEntity.signupStart, new SimpleDateFormat("yyyy年MM月dd号"), 0L, 1) + "-" + TimeUtils.getString(mEntity.signupEnd, new SimpleDateFormat("MM月dd号"), 0L, 1));

    }

    private void refreshStatusBtn() {
        LogSaveManager.getInstance().record(Log.INFO,"/IntroduceFragment","method:refreshStatusBtn");
        // onPageFinished can fire after the user has left, so a missing or closing activity skips
        // the update.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            LogSaveManager.getInstance().record(Log.INFO,"/IntroduceFragment","method:lambda$refreshStatusBtn$0");
            // Checked again inside the posted task because the fragment can be detached between
            // posting and running, and getResources would then fail.
            if (!isAdded()) {
                return;
            }
            // Status 0 shows the reservation stage, with the button greyed and disabled once
            // hasOrder is set. Status 1 opens signup. Any other value shows signup as ended with a
            // disabled button.
            if (mEntity.getStatus() == 0) {
                mStateTv.setBackgroundResource(R.mipmap.class_subing);
                if (mEntity.hasOrder) {
                    mSeeTv.setText("已预约此班次");
                    mSeeTv.setEnabled(false);
                    mSeeTv.setBackgroundResource(R.drawable.shape_round8_d7d9e0);
                    mSeeTv.setTextColor(getResources().getColor(R.color.text_666666));
                } else {
                    mSeeTv.setText("预约内部班");
                    mSeeTv.setEnabled(true);
                    mSeeTv.setBackgroundResource(R.drawable.shape_round8_1a8ff6);
                    mSeeTv.setTextColor(getResources().getColor(R.color.text_ffffff));
                }
            } else if (mEntity.getStatus() == 1) {
                mStateTv.setBackgroundResource(R.mipmap.class_signing);
                mSeeTv.setText("前往报名");
                mSeeTv.setEnabled(true);
                mSeeTv.setBackgroundResource(R.drawable.shape_round8_1a8ff6);
                mSeeTv.setTextColor(getResources().getColor(R.color.text_ffffff));
            } else {
                //报班已结束
                mStateTv.setBackgroundResource(R.mipmap.class_end);
                mSeeTv.setText("报名已结束");
                mSeeTv.setEnabled(false);
                mSeeTv.setBackgroundResource(R.drawable.shape_round8_d7d9e0);
                mSeeTv.setTextColor(getResources().getColor(R.color.text_666666));
            }
            mSeeTv.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/IntroduceFragment","method:onCreateView");
        mEntity = (IntroduceEntity) getArguments().getSerializable("IntroduceEntity");
        View view = inflater.inflate(R.layout.fragment_instroduce, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @OnClick({R2.id.see_tv})
    public void onViewClicked() {
        LogSaveManager.getInstance().record(Log.INFO,"/IntroduceFragment","method:onViewClicked");
        // An entry of type 1 or 2 whose matching VIP flag is 1 only shows a toast; any other type
        // goes straight to the label check.
        if (mEntity.type == 1 && UserRouterService.userGetIsVip()==1){  //客观题已经是vip了，不能再购买
            ToastUtils.showShort(R.string.already_object_vip);
        }else if (mEntity.type == 2 && UserRouterService.getIsSubjectiveVip()==1){  //主观题已经是vip了，不能再购买
            ToastUtils.showShort(R.string.already_subject_vip);
        }else{
            String text = mSeeTv.getText().toString();
            // The action follows the label written in refreshStatusBtn, so these strings must
            // match those exactly; disabled labels fall through and do nothing. The cast requires
            // IntroduceActivity as the host.
            if ("前往报名".equals(text)) {
                ((IntroduceActivity) getActivity()).getPresenter().openGoodsDetail(mEntity.id);
            } else if ("预约内部班".equals(text)) {
                ((IntroduceActivity) getActivity()).getPresenter().subPlan(mEntity.id);
            }
        }
    }

    /**
     * Needs the views bound. initViews reloads the web page, so the button shows the new hasOrder
     * only after that load finishes.
     */
    public void updateSubState(boolean subSuc) {
        LogSaveManager.getInstance().record(Log.INFO,"/IntroduceFragment","method:updateSubState");
        mEntity.hasOrder = subSuc;
        initViews();
    }
}
