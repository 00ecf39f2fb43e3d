/*
 * Renders one batch as a page in one of three states: a countdown before the class opens, a
 * waiting message while students are being grouped, or entry actions once the batch has a unified
 * class. createFragment packs the batch, the server time and the stored study minutes into
 * arguments. onCreateView reads them back, binds the views and calls initDatas to pick the state.
 * The study-time control opens an editor whose result reaches the host activity and returns
 * through onActivityResult, which updates the shown hours only when the result is for this page's
 * batch.
 */
package com.sellatia.user.classes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.TimeUtils;
import com.sellatia.base.BaseFragment;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.R;
import com.sellatia.user.R2;
import com.sellatia.user.http.classes.ClassesItem;

import java.text.SimpleDateFormat;

public class ClassesFragment extends BaseFragment {


    @BindView(R2.id.title_tv)
    TextView mTitleTv;
    @BindView(R2.id.time_tv)
    TextView mTimeTv;
    @BindView(R2.id.end_day_tv)
    TextView mEndDayTv;
    @BindView(R2.id.tip_tv)
    TextView mTipTv;
    @BindView(R2.id.find_teacher_tv)
    TextView mFindTeacherTv;
    @BindView(R2.id.into_class_tv)
    TextView mIntoClassTv;
    @BindView(R2.id.control_layout)
    LinearLayout mControlLayout;
    @BindView(R2.id.day_layout)
    LinearLayout mDayLayout;
    @BindView(R2.id.study_time_tv)
    TextView mStudyTimeTv;
    @BindView(R2.id.study_time_layout)
    LinearLayout mStudyTimeLayout;

    /**
     * Batch shown by this page, restored from the arguments in onCreateView; every handler below
     * reads it.
     */
    private ClassesItem mItem;

    private long mCurTime;

    /**
     * Study goal in minutes; it is shown as whole hours and passed to the editor as the starting
     * value.
     */
    private int mMin = 0;

    private View mView;

    /**
     * The data travels in arguments rather than constructor fields, so the framework can recreate
     * the fragment with the same state.
     */
    public static ClassesFragment createFragment(long curTime, ClassesItem item, int minTime) {
        LogSaveManager.getInstance().record(Log.INFO, "/ClassesFragment", "method:createFragment");
        ClassesFragment classesFragment = new ClassesFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ClassesItem", item);
        bundle.putLong("curTime", curTime);
        bundle.putInt("min", minTime);
        classesFragment.setArguments(bundle);
        return classesFragment;
    }

    private void initDatas() {
        LogSaveManager.getInstance().record(Log.INFO, "/ClassesFragment", "method:initDatas");
        // Sets the hours text first; the study-time row is made visible only in the countdown
        // branch.
        updateHour(mMin);
        // The state is chosen in this order: a positive day count from endOpenDay, then no unified
        // class, then the assigned state.
        int endDay = mItem.endOpenDay(mCurTime);
        if (endDay > 0) {
            mTitleTv.setText(" 《" + mItem.getBatchName() + "》距离 ");
            // classDate is formatted as year.month.day with a zero offset and wrapped in a blue
            // font tag for Html.fromHtml.
            mTimeTv.setText(Html.fromHtml(" <font color=#1A8FF6>" + TimeUtils.getString(mItem.getClassDate(), new SimpleDateFormat("yyyy.MM.dd"), 0, TimeConstants.MSEC) + "</font>  开班 "));
            mEndDayTv.setText(" ".concat(endDay + "").concat(" "));

            final SpannableStringBuilder style = new SpannableStringBuilder("亲爱的学员，班主任正在忙碌的筹备开班工作，请耐心等待哦。开班前你可以先去学课程。");
            //设置文字
            //设置部分文字颜色
            //设置部分文字点击事件
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    AppRouterService.openMain(getContext(), 0);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#1A8FF6"));
                    ds.setUnderlineText(false);    //去除超链接的下划线
                }
            };
            // Offsets 35 to 40 cover the last five characters of the 40-character text above,
            // making them a blue link with no underline. The offsets must change whenever the text
            // changes.
            style.setSpan(clickableSpan, 35, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView would not pass touches on to the
            // ClickableSpan.
            mTipTv.setMovementMethod(LinkMovementMethod.getInstance());
            mTipTv.setText(style);

            mTimeTv.setVisibility(View.VISIBLE);
            mDayLayout.setVisibility(View.VISIBLE);
            mControlLayout.setVisibility(View.GONE);
            mStudyTimeLayout.setVisibility(View.VISIBLE);
        } else if (!mItem.isHasUnifyClass()) {
            mTitleTv.setText(" 《" + mItem.getBatchName() + "》 ");
            mTimeTv.setText(" 正在分班中，请关注消息... ");
            mTipTv.setText("亲爱的" + UserRouterService.getUserName() + "同学，" + " 《" + mItem.getBatchName() + "》正在分班中，请耐心等待并关注短信和系统消息。");
            mTimeTv.setVisibility(View.VISIBLE);
            mDayLayout.setVisibility(View.GONE);
            mControlLayout.setVisibility(View.GONE);
            mStudyTimeLayout.setVisibility(View.GONE);
        } else {
            mTitleTv.setText(" 《" + mItem.getBatchName() + "》 ");
            mTipTv.setText("亲爱的" + UserRouterService.getUserName() + "同学，" + " 《" + mItem.getBatchName() + "》已分班，快进入班级吧。");
            mTimeTv.setVisibility(View.GONE);
            mDayLayout.setVisibility(View.GONE);
            mFindTeacherTv.setVisibility(View.VISIBLE);
            // The class entry is offered only when the user has not joined the chat and the batch
            // has a chat id.
            if (!mItem.isHasJoinChat()) {
                mIntoClassTv.setVisibility(TextUtils.isEmpty(mItem.getChatId()) ? View.GONE : View.VISIBLE);
            } else {
                mIntoClassTv.setVisibility(View.GONE);
            }
            // The controls row is hidden when there is no encrypted content, because both actions
            // in onViewClicked send that content.
            mControlLayout.setVisibility(TextUtils.isEmpty(mItem.getEncryptContent()) ? View.GONE : View.VISIBLE);
            mStudyTimeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(Log.INFO, "/ClassesFragment", "method:onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == ClassesActivity.EDIT_STUDY_TIME_CODE) {
            // A missing batchId reads as 0, and a missing min keeps the current value, so a result
            // without extras changes nothing unless this batch's id is 0.
            int mBatchId = data.getIntExtra("batchId", 0);
            if (mBatchId == mItem.getBatchId()) {
                updateHour(data.getIntExtra("min", mMin));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/ClassesFragment", "method:onCreateView");
        // getArguments() must be non-null here, which holds when the fragment is made through
        // createFragment.
        mItem = (ClassesItem) getArguments().getSerializable("ClassesItem");
        mCurTime = getArguments().getLong("curTime");
        mMin = getArguments().getInt("min");
        mView = inflater.inflate(R.layout.fragment_user_classes, container, false);
        ButterKnife.bind(this, mView);
        initDatas();
        return mView;
    }

    @OnClick({R2.id.find_teacher_tv, R2.id.into_class_tv, R2.id.study_time_tv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO, "/ClassesFragment", "method:onViewClicked");
        int i = view.getId();
        if (i == R.id.find_teacher_tv) {
            UserRouterService.connectTeacher(getActivity(), mItem.getEncryptContent(), UserRouterService.getUserId());
        } else if (i == R.id.into_class_tv) {
            UserRouterService.gotoWxClasses(getActivity(), mItem.getEncryptContent(), UserRouterService.getUserId());
        } else if (i == R.id.study_time_tv) {
            // Passing getActivity() as the result target sends the result to ClassesActivity,
            // which forwards it back to every page.
            ARouter.getInstance().build("/USER/EDIT_STUDY_TIME_ACT_MAP")
                    .withInt("min", mMin)
                    .withInt("batchId", mItem.getBatchId())
                    .navigation(getActivity(), ClassesActivity.EDIT_STUDY_TIME_CODE);
        }
    }

    public void updateHour(int mMin) {
        LogSaveManager.getInstance().record(Log.INFO, "/ClassesFragment", "method:updateHour");
        // Keeps mMin in step, so the next editor launch starts from the new value.
        this.mMin = mMin;
        // Integer division drops leftover minutes: 150 gives 2 hours and 59 gives 0 hours.
        mStudyTimeTv.setText(mMin / 60 + "小时");
    }

}
