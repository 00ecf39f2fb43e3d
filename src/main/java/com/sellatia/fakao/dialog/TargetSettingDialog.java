/*
 * Shows a full-width dialog where the user sets daily study targets held in a TargetForSet,
 * prefilled from that object. onCreate binds views, shows or hides sections by
 * Config.getCurrentAppType() and by whether the vip or free standard is present, and wires clicks
 * to onClick. On submit the entered values are parsed and checked against upper limits and against
 * minimums taken from those standards. They are then written back into the same TargetForSet and
 * handed to OnOkClickListener before the dialog closes. The subject and topic buttons change
 * isSubjective, which drives both the highlight in refreshSubCheck and the topic-count minimum
 * used on submit.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.TargetForSet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.widget.dialog.NormalDialog;

import retrofit2.Call;

public class TargetSettingDialog extends Dialog implements View.OnClickListener {

    /**
     * When true, onCreate hides the cancel button; the constructor always overwrites this default.
     */
    boolean force = true;
    Context context;
    TargetForSet targetForSet;
    /**
     * These view fields stay null until onCreate binds them, so onClick and refreshSubCheck rely
     * on the dialog having been created first.
     */
    View submit;
    View cancel;
    TextView sub;
    TextView topic;
    View info;
    View topicTypeLayout;
    View reciteTimeLayout;
    View reciteNumLayout;
    EditText timeEdit;
    EditText numEdit;
    EditText percentEdit;
    EditText reciteTimeEdit;
    EditText reciteNumEdit;
    View known;
    View infoLayout;
    TextView timeHint;
    TextView numHint;
    TextView percentHint;
    TextView timeContentHint;
    TextView reciteTimeHint;
    TextView reciteCountHint;
    TextView info_content_tv;

    /**
     * targetForSet is kept by reference and edited in place on submit, so the caller's own object
     * changes as well as the one passed to the listener.
     */
    public TargetSettingDialog(Context context, boolean force, TargetForSet targetForSet, OnOkClickListener clickListener) {
        super(context, R.style.theme_dialog);
        this.context = context;
        this.targetForSet = targetForSet;
        this.clickListener = clickListener;
        this.force = force;
    }

    /**
     * Called only after every check passes, with the same TargetForSet instance the dialog was
     * built with.
     */
    public interface OnOkClickListener {
        void onOkClick(TargetForSet targetForSet);
    }

    OnOkClickListener clickListener;
    Call<BaseResponse> normalCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup would return null.
        setContentView(R.layout.dialog_target_setting);
        setCanceledOnTouchOutside(false);
        // Replaces the window width with the screen width from DeviceUtil; the height is left as
        // the theme gives it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DeviceUtil.getScreenWidth(getContext());
        getWindow().setAttributes(lp);
        submit = findViewById(R.id.submit);
        cancel = findViewById(R.id.cancel);
        // With force set, submit is the only button left on screen, and touches outside were
        // disabled just above.
        if (force) cancel.setVisibility(View.GONE);
        else {
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
        sub = findViewById(R.id.subject);
        topic = findViewById(R.id.topic);
        info = findViewById(R.id.info);
        info_content_tv = findViewById(R.id.info_content_tv);
        // The typeFakao text leaves out the two notes on recitation, matching that the recite
        // fields are shown only for typeFashuo.
        if (Config.getCurrentAppType() == Config.typeFakao) {
            info_content_tv.setText("1.听课时长：学习包中的课程不包括专题训练营的课程；\n" +
                    "2.做题：统计包括课程中的题目卡片、模考、练习、错题本和专题训练营，不包括速记本以及收藏的题目；\n" +
                    "3.每日数据统计为当日3:00至次日3:00之间的学习数据。");
        } else {
            info_content_tv.setText("1.听课时长：学习包中的课程不包括专题训练营的课程；\n" +
                    "2.做题：统计包括课程中的题目卡片、模考、练习、错题本和专题训练营，不包括速记本以及收藏的题目；\n" +
                    "3.每日数据统计为当日3:00至次日3:00之间的学习数据。\n" +
                    "4.背诵时长为五轮背诵中的学习时长（含五轮背诵内的带背课）；背诵时需要点击“下一题”才能保存背诵时间。\n" +
                    "5.背诵题量为今日背诵总题量，同一题目多次学习计算多次。");
        }
        topicTypeLayout = findViewById(R.id.topic_type_layout);
        reciteTimeLayout = findViewById(R.id.recite_time_layout);
        reciteNumLayout = findViewById(R.id.recite_num_layout);
        timeEdit = findViewById(R.id.time_edit);
        numEdit = findViewById(R.id.num_edit);
        percentEdit = findViewById(R.id.percent_edit);
        reciteTimeEdit = findViewById(R.id.recite_time_edit);
        reciteNumEdit = findViewById(R.id.recite_num_edit);
        known = findViewById(R.id.known);
        infoLayout = findViewById(R.id.info_layout);
        timeHint = findViewById(R.id.time_hint);
        numHint = findViewById(R.id.num_hint);
        percentHint = findViewById(R.id.percent_hint);
        timeContentHint = findViewById(R.id.time_content_hint);
        reciteTimeHint = findViewById(R.id.recite_time_hint);
        reciteCountHint = findViewById(R.id.recite_num_hint);
        // Prefilling with the current targets means an unchanged submit passes unless a value is
        // below a standard or above a limit.
        timeEdit.setText(String.valueOf(targetForSet.getUseTime()));
        numEdit.setText(String.valueOf(targetForSet.getTopicNum()));
        // The score rate is held as a fraction but edited as a whole percent: 0.85 shows as 85,
        // rounded, so a float just under 0.7 still shows as 70.
        percentEdit.setText(String.valueOf(Math.round(targetForSet.getScoreRate() * 100.0)));

        if (Config.getCurrentAppType() == Config.typeFakao && targetForSet.getFreeStand() != null) {
            topicTypeLayout.setVisibility(View.VISIBLE);
        } else {
            topicTypeLayout.setVisibility(View.GONE);
        }
        // Recite fields appear only for typeFashuo, and onClick reads them under the same
        // condition, so in other app types they are never parsed.
        if (Config.getCurrentAppType() == Config.typeFashuo) {
            reciteTimeLayout.setVisibility(View.VISIBLE);
            reciteNumLayout.setVisibility(View.VISIBLE);
            reciteTimeEdit.setText(String.valueOf(targetForSet.getRecitationLearnTime()));
            reciteNumEdit.setText(String.valueOf(targetForSet.getRecitationTopicNum()));
        } else {
            reciteTimeLayout.setVisibility(View.GONE);
            reciteNumLayout.setVisibility(View.GONE);
        }
        // The percent hint truncates with an int cast, so a rate of 0.855 shows as 85. Without a
        // vip standard all five hints are hidden, the recite ones included.
        if (targetForSet.getVipStand() != null) {
            timeHint.setText(String.format("内部班统一标准为：%s分钟", targetForSet.getVipStand().getUseTime()));
            numHint.setText(String.format("内部班统一标准为：%s题", targetForSet.getVipStand().getTopicNum()));
            percentHint.setText(String.format("内部班统一标准为：%s", (int) (targetForSet.getVipStand().getScoreRate() * 100.0)));
            if (Config.getCurrentAppType() == Config.typeFashuo) {
                reciteTimeHint.setText(String.format("内部班统一标准为：%s分钟", targetForSet.getVipStand().getRecitationLearnTime()));
                reciteCountHint.setText(String.format("内部班统一标准为：%s题", targetForSet.getVipStand().getRecitationTopicNum()));
            }

        } else {
            timeHint.setVisibility(View.GONE);
            numHint.setVisibility(View.GONE);
            percentHint.setVisibility(View.GONE);
            reciteTimeHint.setVisibility(View.GONE);
            reciteCountHint.setVisibility(View.GONE);
        }

        // The typeFashuo wording adds that recitation is excluded, since recitation has its own
        // time target below.
        if (Config.getCurrentAppType() == Config.typeFakao) {
            timeContentHint.setText("(包括听课和做题)");
        } else {
            timeContentHint.setText("(包括听课和做题，不含背诵)");
        }
        // Sets the initial highlight from the isSubjective value that came in with targetForSet.
        refreshSubCheck();
        submit.setOnClickListener(this);
        info.setOnClickListener(this);
        sub.setOnClickListener(this);
        topic.setOnClickListener(this);
        known.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // Minimums start at 0, so with neither standard present only the empty checks and
                // the upper limits apply.
                int needUseTime = 0;
                int needTopicNum = 0;
                int needRightPercent = 0;
                int needReciteTime = 0;
                int needReciteNum = 0;
                if (targetForSet.getVipStand() != null) {
                    needUseTime = targetForSet.getVipStand().getUseTime();
                    needTopicNum = targetForSet.getVipStand().getTopicNum();
                    needRightPercent = (int) (targetForSet.getVipStand().getScoreRate() * 100.0);
                    needReciteTime = targetForSet.getVipStand().getRecitationLearnTime();
                    needReciteNum = targetForSet.getVipStand().getRecitationTopicNum();
                }
                // Free-standard minimums are assigned after the vip ones and replace them when
                // both exist; recite minimums come only from the vip standard. The topic minimum
                // depends on isSubjective: 1 picks the subjective count, any other value the
                // ordinary count.
                if (targetForSet.getFreeStand() != null) {
                    needUseTime = targetForSet.getFreeStand().getMinLearnTime();
                    if (targetForSet.getIsSubjective() == 1) {
                        needTopicNum = targetForSet.getFreeStand().getMinSubjectiveTopicNum();
                    } else {
                        needTopicNum = targetForSet.getFreeStand().getMinTopicNum();
                    }
                    needRightPercent = (int) (targetForSet.getFreeStand().getMinScoreRate() * 100.0);
                }
                // Each empty field stops with a toast before anything is parsed, checked in the
                // order time, count, rate.
                if (TextUtils.isEmpty(timeEdit.getText().toString())) {
                    MyApplication.getMyApplication().toast("请输入每日学习时长", Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(numEdit.getText().toString())) {
                    MyApplication.getMyApplication().toast("请输入做题量", Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(percentEdit.getText().toString())) {
                    MyApplication.getMyApplication().toast("请输入做题得分率", Toast.LENGTH_SHORT);
                    return;
                }
                // Each failing check overwrites msg, so only the last failing rule in this order
                // is shown: rate, topic count, then time. Example: a rate of 120 with a time of
                // 2000 shows the 1440-minute message, not the rate one.
                String msg = null;
                int useTime = Integer.parseInt(timeEdit.getText().toString());
                int topicNum = Integer.parseInt(numEdit.getText().toString());
                int rightPercent = Integer.parseInt(percentEdit.getText().toString());
                if (rightPercent > 100) {
                    msg = "正确率不能大于100%";
                }

                // The wording of each below-minimum message follows vipStand even when the minimum
                // itself came from freeStand.
                if (rightPercent < needRightPercent) {
                    if (targetForSet.getVipStand() != null) {
                        msg = "您的做题得分率达标值不能低于内部班的学习标准，请重新设置";
                    } else {
                        msg = "您的做题得分率配置太低，根据学途统计，做题得分率必须大于" + needRightPercent + "%才有机会通过考试哦~";
                    }
                }
                // 300 is the ceiling for the topic count here and for the recite count below.
                if (topicNum > 300) {
                    msg = "做题量不能大于300";
                }

                if (topicNum < needTopicNum) {
                    if (targetForSet.getVipStand() != null) {
                        msg = "您的做题量达标值不能低于内部班的学习标准，请重新设置";
                    } else {
                        msg = "您的做题量配置太低，根据学途统计，做题量必须大于" + needTopicNum + "才有机会通过考试哦~";
                    }
                }
                if (useTime > 24 * 60) {
                    msg = "学习时长不能大于1440分钟";
                }

                if (useTime < needUseTime) {
                    if (targetForSet.getVipStand() != null) {
                        msg = "您的每日学习时长达标值不能低于内部班的学习标准，请重新设置";
                    } else {
                        msg = "您的学习时长配置太低，根据学途统计，每日学习时长必须大于" + needUseTime + "才有机会通过考试哦~";
                    }
                }
                // Any message blocks saving; targetForSet has not been changed yet at this point.
                if (msg != null) {
                    new NormalDialog.Builder(context).setContent(msg).setOkColor(context.getResources().
                            getColor(R.color.text_blue)).setOkText("确定").build().show();
                    return;
                }
                // These three are stored before the recite fields are checked, so a recite failure
                // below returns with time, count and rate already written into targetForSet while
                // the listener is not called.
                targetForSet.setUseTime(useTime);
                targetForSet.setTopicNum(topicNum);
                // Turns the whole percent back into a fraction: 85 becomes 0.85f, which is passed
                // through DeviceUtil.getFloatString with 2 and parsed back to a float.
                targetForSet.setScoreRate(Float.parseFloat(DeviceUtil.getFloatString((float) rightPercent / 100, 2)));
                if (Config.getCurrentAppType() == Config.typeFashuo) {
                    if (TextUtils.isEmpty(reciteTimeEdit.getText().toString())) {
                        MyApplication.getMyApplication().toast("请输入每日背诵时长", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (TextUtils.isEmpty(reciteNumEdit.getText().toString())) {
                        MyApplication.getMyApplication().toast("请输入每日背诵题量", Toast.LENGTH_SHORT);
                        return;
                    }
                    int reciteTime = Integer.parseInt(reciteTimeEdit.getText().toString());
                    int reciteNumber = Integer.parseInt(reciteNumEdit.getText().toString());

                    // msg is null on entry, since the block above returned otherwise; the same
                    // last-failure-wins order applies: recite count limits, then recite time
                    // limits.
                    if (reciteNumber > 300) {
                        msg = "背诵题量不能大于300";
                    }

                    if (reciteNumber < needReciteNum) {
                        if (targetForSet.getVipStand() != null) {
                            msg = "您的背诵题量达标值不能低于内部班的背诵标准，请重新设置";
                        } else {
                            msg = "您的背诵题量配置太低，根据学途统计，背诵题量必须大于" + needReciteNum + "才有机会通过考试哦~";
                        }
                    }
                    if (reciteTime > 24 * 60) {
                        msg = "背诵时长不能大于1440分钟";
                    }

                    if (reciteTime < needReciteTime) {
                        if (targetForSet.getVipStand() != null) {
                            msg = "您的背诵时长达标值不能低于内部班的背诵标准，请重新设置";
                        } else {
                            msg = "您的背诵时长配置太低，根据学途统计，每日背诵时长必须大于" + needReciteTime + "才有机会通过考试哦~";
                        }
                    }
                    if (msg != null) {
                        new NormalDialog.Builder(context).setContent(msg).setOkColor(context.getResources().
                                getColor(R.color.text_blue)).setOkText("确定").build().show();
                        return;
                    }
                    targetForSet.setRecitationLearnTime(reciteTime);
                    targetForSet.setRecitationTopicNum(reciteNumber);
                }

                clickListener.onOkClick(targetForSet);
                dismiss();
                break;
            case R.id.subject:
                // 1 marks the subject choice and 2 the topic choice; the value also picks the
                // topic-count minimum on the next submit.
                targetForSet.setIsSubjective(1);
                refreshSubCheck();
                break;
            case R.id.topic:
                targetForSet.setIsSubjective(2);
                refreshSubCheck();
                break;
            // info opens the explanation panel and known closes it again.
            case R.id.info:
                infoLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.known:
                infoLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    @Override
    public void dismiss() {
        // Cancels the retrofit request held in normalCall, if there is one, so it does not keep
        // running after the dialog is gone.
        if (normalCall != null) normalCall.cancel();
        super.dismiss();
    }

    /**
     * Gives the chosen button blue text and the blue border and resets the other to dark text and
     * the gray border; any isSubjective other than 1 counts as the topic choice.
     */
    private void refreshSubCheck() {
        if (targetForSet.getIsSubjective() == 1) {
            sub.setTextColor(context.getResources().
                    getColor(R.color.text_blue));

            sub.setBackgroundResource(R.drawable.shape_round3_border_bluef6);
            topic.setTextColor(context.getResources().
                    getColor(R.color.text_dark));
            topic.setBackgroundResource(R.drawable.shape_round3_border_grayccc);
        } else {
            topic.setTextColor(context.getResources().
                    getColor(R.color.text_blue));
            topic.setBackgroundResource(R.drawable.shape_round3_border_bluef6);
            sub.setTextColor(context.getResources().
                    getColor(R.color.text_dark));
            sub.setBackgroundResource(R.drawable.shape_round3_border_grayccc);
        }
    }

}
