/*
 * Shows one feedback record and its thread of follow-ups. onCreate parses mIntentData as a JSON
 * array of ComplainBean. It takes the first entry for the header fields and gives the whole list
 * to a NormalAdapter for the RecyclerView. initViews fills the views from that first entry and
 * decides whether the follow-up button shows. A tap on the label opens a question detail screen. A
 * tap on the follow-up button opens the complaint screen for a result, and onActivityResult
 * appends the returned record to the same list the adapter holds.
 */
package com.sellatia.help.complaindetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.sellatia.base.BaseActivity;
import com.sellatia.help.R;
import com.sellatia.help.R2;
import com.sellatia.help.complain.ComplainBean;
import com.sellatia.help.entry.FaqEntry;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.ScrollGridView;
import com.sellatia.widget.TitleView;
import com.sellatia.widget.dialog.NormalDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

/*
*   反馈记录详情
* */
public class ComplainDetailActivity extends BaseActivity implements ComplainDetailContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.type)
    TextView mTypeTv;
    @BindView(R2.id.time)
    TextView mTimeTv;
    @BindView(R2.id.label)
    TextView mLabelTv;
    @BindView(R2.id.content)
    TextView mContentTv;
    @BindView(R2.id.grid_view)
    ScrollGridView mGridView;
    @BindView(R2.id.reply)
    TextView mReplyTv;
    @BindView(R2.id.grid_view2)
    ScrollGridView mReplyGridView;
    @BindView(R2.id.reply_layout)
    LinearLayout mReplyLayout;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.requestion)
    TextView mRequestionTv;

    //建议、咨询反馈
    String mIntentData;
    /**
     * Created in initialize before the data check, so it exists even when onCreate finishes early;
     * onDestroy releases it.
     */
    private ComplainDetailContract.Presenter mPresenter;
    /**
     * Holds the same list object as mComplainBeanList, so appending to the list and calling
     * notifyDataSetChanged is enough to show a new entry.
     */
    private NormalAdapter mAdapter;
    /**
     * Always the first element of mComplainBeanList; every header field, the label click target
     * and the follow-up parameters come from it.
     */
    private ComplainBean mComplainBean;
    /**
     * Index 0 is the record shown in the header and the last index decides whether a follow-up is
     * allowed; its size also enforces the follow-up limit.
     */
    private List<ComplainBean> mComplainBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainDetailActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_complaindetail);
        //绑定View
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind and before the data check, so any injected values are in
        // place when mIntentData is tested.
        ARouter.getInstance().inject(this);
        initialize();
        //数据处理
        if (TextUtils.isEmpty(mIntentData)) {
            ToastUtils.showShort("未找到相关数据");
            finish();
            return;
        } else {
            mComplainBeanList = GsonUtils.fromJson(mIntentData, new TypeToken<List<ComplainBean>>() {
            }.getType());
            // The first element drives the header; an array with several elements still shows only
            // the first here, and the rest appear through the adapter.
            mComplainBean = mComplainBeanList.get(0);
        }

        // Must come after mComplainBean and mComplainBeanList are set, because every step in
        // initViews reads them.
        initViews();
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainDetailActivity","method:onDestroy");

        super.onDestroy();
        // The null check covers the case where onCreate never reached initialize.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    /*
     * 加载框
     * */
    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainDetailActivity","method:showCurLoading");

        // Skips touching the loading overlay once finish() has been called, for example when a
        // request completes during the early exit.
        if (!isFinishing()) {
            addLoading();
        }
    }

    /*
     * 加载框
     * */
    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainDetailActivity","method:disCurLoading");

        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainDetailActivity","method:getSelfLifeCycle");

        // Ties each request's stream to the activity's DESTROY event; the argument only fixes the
        // type T.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * @des 初始化
     */
    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainDetailActivity","method:initialize");

        initPresenter();
    }

    /**
     * @des 初始化控制类
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainDetailActivity","method:initPresenter");

        mPresenter = new ComplainDetailPresenter(this);
        mPresenter.init();
    }

    @Override
    public void initViews() {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainDetailActivity","method:initViews");

        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTitleView.setTitle("详情");

        //设置适配器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        // Gets the whole list, including the first record that the header fields also show.
        mAdapter = new NormalAdapter(this, mComplainBeanList);
        mRecyclerView.setAdapter(mAdapter);

        //赋值
        mTypeTv.setText(mComplainBean.getConfigContent());
        mTimeTv.setText(DateUtil.getDateString(mComplainBean.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        // Hidden by default and made visible later only for config id 2 with a book name or a
        // positive topic number.
        mLabelTv.setVisibility(View.GONE);

        //图片视频
        mGridView.setVisibility(View.GONE);
        // The grid is shown if either an image list or a video URL is present; images stays null
        // when only a video exists.
        if (!TextUtils.isEmpty(mComplainBean.getImgUrl()) || !TextUtils.isEmpty(mComplainBean.getVideoUrl())) {
            String[] images = null;
            if (!TextUtils.isEmpty(mComplainBean.getImgUrl())) {
                images = mComplainBean.getImgUrl().split(",");
            }

            // Three columns share the screen width minus 50dp; on a 1080px screen at density 3,
            // dp2px(50) is 150, so each cell is (1080 - 150) / 3 = 310px.
            int imageSize = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40 + 10)) / 3;
            ImageAdapter imageAdapter = new ImageAdapter(this, images, mComplainBean.getVideoUrl(), imageSize);
            // The grid stays hidden when the adapter reports no items, even though a URL string
            // was present.
            if (imageAdapter.getCount() > 0) {
                mGridView.setVisibility(View.VISIBLE);
                mGridView.setAdapter(imageAdapter);
            }
        }

        //反馈回复
        if (mComplainBean.getStatus() == 2) {
            // Reply text and reply images show only when status equals 2; for any other status the
            // whole reply block is hidden.
            mReplyLayout.setVisibility(View.VISIBLE);
            mReplyTv.setText(mComplainBean.getDealMsg());

            //图片
            mReplyGridView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mComplainBean.getDealUrl())) {
                String[] images = mComplainBean.getDealUrl().split(",");

                // The reply grid leaves 80dp instead of 50dp; on the same 1080px, density-3
                // screen, that is (1080 - 240) / 3 = 280px per cell.
                int imageSize = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40 * 2)) / 3;
                ImageAdapter imageAdapter = new ImageAdapter(this, images, null, imageSize);
                if (imageAdapter.getCount() > 0) {
                    mReplyGridView.setVisibility(View.VISIBLE);
                    mReplyGridView.setAdapter(imageAdapter);
                }
            }
        } else {
            mReplyLayout.setVisibility(View.GONE);
        }

        // Config id 2 gets a label and a prefixed content line; a book name takes priority over a
        // topic number.
        if (mComplainBean.getConfigId() == 2) {
            if (!TextUtils.isEmpty(mComplainBean.getBookName())) {
                mLabelTv.setText(String.format("【%s】第%s页", mComplainBean.getBookName(), mComplainBean.getPageNum()));
                mLabelTv.setVisibility(View.VISIBLE);
            } else if (mComplainBean.getTopicNumber() > 0) {
                SpannableString spannableString = new SpannableString("题号:");
                // Only the prefix is coloured, because the number is appended afterwards as plain
                // text outside the span.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_dark)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                mLabelTv.setText(spannableString);
                mLabelTv.append(String.valueOf(mComplainBean.getTopicNumber()));
                mLabelTv.setVisibility(View.VISIBLE);
            }

            mContentTv.setText(String.format("投诉：%s", mComplainBean.getContent()));
        } else {
            mContentTv.setText(mComplainBean.getContent());
        }

        //是否显示继续提问按钮
        boolean isShow = mComplainBean.getConfigId() == 2 || mComplainBean.getConfigId() == 3 || mComplainBean.getConfigId() == 22 ? false : true;
        // The button needs both a config id other than 2, 3 or 22 and a last thread entry with
        // status 2; a thread whose latest entry has any other status hides it.
        isShow = mComplainBeanList.get(mComplainBeanList.size() - 1).getStatus() == 2 && isShow;
        if (isShow) {
            mRequestionTv.setVisibility(View.VISIBLE);
        } else {
            mRequestionTv.setVisibility(View.GONE);
        }
    }

    @OnClick({R2.id.label, R2.id.requestion})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainDetailActivity","method:onViewClicked");

        // Both clicks come through the shared binding, so the view id picks the branch; question
        // type 3 routes to the subjective detail screen.
        if (view.getId() == R.id.label) {//跳转习题详解
            if (mComplainBean.getQuestionType() == 3) {
                AppRouterService.getSubjectiveQuestionDetail(this, "", mComplainBean.getQuestionId());
            } else {
                AppRouterService.getQuestionDetail(this, "", mComplainBean.getQuestionId());
            }
        } else if (view.getId() == R.id.requestion) {
            //继续提问
            if (mComplainBeanList.size() >= 11) {
                //继续提问次数超过10次
                NormalDialog dialog = new NormalDialog.Builder(this)
                        .setContent("此问题已答最大提问次数；若还没解决问题，建议联系在线客服")
                        .setOkText("我知道了").setOkColor(getResources().getColor(R.color.text_blue))
                        .build();
                // Reached when the thread holds 11 or more entries, for example the first record
                // plus ten follow-ups; the return skips navigation.
                dialog.show();
                return;
            }
            // The follow-up entry carries the original config id and text, the follow-up flag, and
            // this record's id as parent.
            FaqEntry faqEntry = new FaqEntry();
            faqEntry.setId(mComplainBean.getConfigId());
            faqEntry.setContent(mComplainBean.getConfigContent());
            faqEntry.setReQuestion(true);
            faqEntry.setParentId(mComplainBean.getId());

            // Request code 0 makes the complaint screen's result come back to onActivityResult.
            ARouter.getInstance().build("/HELP/COMPLAIN_ACT_MAP")
                    .withString("faqBean", GsonUtils.toJson(faqEntry))
                    .navigation(this, 0);
        }
    }

    /*
     * 回调
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainDetailActivity","method:onActivityResult");

        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled; the returned JSON is parsed and appended at the end, becoming
        // the new last entry.
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("data");
            ComplainBean bean = GsonUtils.fromJson(result, ComplainBean.class);
            mComplainBeanList.add(bean);
            mAdapter.notifyDataSetChanged();

            // The button is hidden after one follow-up in this screen, whatever the new entry's
            // status.
            mRequestionTv.setVisibility(View.GONE);
        }
    }
}
