/*
 * Builds the personal-center screen hosted by MainActivity. It shows the user's avatar, stats,
 * score forecast, VIP badges and class info, all read from UserRouterService, and turns taps on
 * its entries into navigation or network requests. onCreateView binds the views and listeners,
 * refreshData and refreshProgress paint the user state, and onResume and onHiddenChanged decide
 * when that repaint runs. Requests that open another screen share the normalCall slot, so starting
 * one cancels the last, and the new-answer check and flag clear share newAnswer. A hidden tap
 * sequence on the three stat values opens a dialog that switches the server environment and ends
 * the process.
 */
package com.sellatia.fakao.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.sellatia.Constant;
import com.sellatia.fakao.ActivityCollector;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CollectionActivity;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.MyCourseActivity;
import com.sellatia.fakao.activity.RankActivity;
import com.sellatia.fakao.activity.handout.PublishedHandoutQuestionActivity;
import com.sellatia.fakao.activity.im.ImActivity;
import com.sellatia.fakao.activity.shop.AppointmentActivity;
import com.sellatia.fakao.activity.shop.LogisticsListActivity;
import com.sellatia.fakao.activity.shop.MyOrderActivity;
import com.sellatia.fakao.activity.shop.ShopListActivity;
import com.sellatia.fakao.activity.study.PracticeHistoryActivity;
import com.sellatia.fakao.activity.study.QuestionListActivity;
import com.sellatia.fakao.activity.study.StudyRecordActivity;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.APKVersionCodeUtils;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.HoveringScrollview;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AddressRouterService;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.util.LoginHelper;
import com.sellatia.widget.SingleChooseDialog;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.mmkv.MMKV;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人中心
 */

public class MyInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Entry views wired to this fragment's onClick in onCreateView, so each of them passes the
     * login check at the top of onClick before its case runs.
     */
    View myOrder, clearErrorBoot, address, logistics, record, appointment;
    TextView cacheManager, collectionBook, noteBook, history, rank;
    TextView myCourse, usualQuestion;
    TextView judge, handoutQuestion, version;
    HoveringScrollview scrollView;
    View versionLayout, vipIntroduce;
    TitleView titleView;
    /**
     * Header texts filled by refreshData. studyProgress, errorRate and rankInClass also feed the
     * hidden tap sequence in listener, together with the three label views.
     */
    TextView nick, dayJob, phone, rankInClass, studyProgress, errorRate, emptyIcTv;
    View levelLayout, nameLayout;
    View scoreLayout;
    /**
     * Forecast card views. refreshData swaps the title text and size and hides the score and unit
     * when the user has no forecast yet.
     */
    TextView forecastTitle, forecastScore, forecastUnit, forecastString;
    private ImageView forecastIc;
    TextView studyCalendar, studyIm;

    /**
     * ring holds the badge image drawn over the avatar. vipZhu and vipShuo, with vipKe below, are
     * VIP icons, and the widths of the visible ones are subtracted from the name's maximum width
     * after layout.
     */
    private ImageView ring, vipZhu, vipShuo;

    /**
     * Class-info entry, shown by updateCertifi only for a user who is a VIP of some kind and has
     * at least one recognised batch.
     */
    LinearLayout mCertifiLayout;

    View rankLayout;
    /**
     * Red dots for new answers and new handout content. getCheckNewAnswer sets them from server
     * flags, and setNewAnswerNull hides one after the server accepts the clear.
     */
    View newAnswerIc;
    View newHandout;

    SingleChooseDialog time;
    View reportArrow;

    /**
     * newAnswer holds whichever of getCheckNewAnswer or setNewAnswerNull ran last, because each
     * one cancels the call stored here before it starts its own.
     */
    private Call<BaseResponse> newAnswer, getUser;

    /**
     * Shared slot for the requests that lead to another screen (courses, question list, rank,
     * logistics, help center), so a second tap cancels the first request before replacing it.
     */
    private Call<BaseResponse> normalCall;
    private Call<BaseResponse> report;
    private Call<BaseResponse> certifiCall;
    private ImageView red;//下载小红点
    private ImageView vipKe;
    /**
     * Three progress bars that refreshProgress fills from the learn rank, correct rate and exam
     * rank, each scaled from a 0–1 fraction to 0–100.
     */
    ZzHorizontalProgressBar progress1;
    ZzHorizontalProgressBar progress2;
    ZzHorizontalProgressBar progress3;
    private LinearLayout avatarLayout;
    private ImageView avatar;
    /**
     * Created with the fragment. It runs the 1.5-second reset of the tap sequence and the delayed
     * exit after an environment switch.
     */
    Handler handler = new Handler();
    /**
     * Dot shown next to the account while getUserIsBindWeChat() is anything other than 1.
     */
    View bindWxSpot;


    /**
     * Inflates the layout, binds every view and listener, and sets up the title bar, scroll fade
     * and guide positions. The host activity must be a MainActivity, because the red-dot line
     * casts getActivity() without a check and would throw otherwise.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_info_layout_v4, container, false);
        avatarLayout = view.findViewById(R.id.avatar_layout);
        titleView = view.findViewById(R.id.title_view);
        scrollView = view.findViewById(R.id.scroll_view);
        progress1 = view.findViewById(R.id.progress1);
        progress2 = view.findViewById(R.id.progress2);
        progress3 = view.findViewById(R.id.progress3);
        versionLayout = view.findViewById(R.id.version_layout);
        avatar = view.findViewById(R.id.avatar);
        nick = view.findViewById(R.id.nick);
        studyProgress = view.findViewById(R.id.study_progress);
        errorRate = view.findViewById(R.id.error_rate);
        rankInClass = view.findViewById(R.id.rank_in_class);
        myCourse = view.findViewById(R.id.my_course);
        cacheManager = view.findViewById(R.id.cache_manager);
        collectionBook = view.findViewById(R.id.collection_book);
        noteBook = view.findViewById(R.id.note_book);
        clearErrorBoot = view.findViewById(R.id.clear_error_boot);
        history = view.findViewById(R.id.history);
        version = view.findViewById(R.id.version);
        judge = view.findViewById(R.id.judge);
        handoutQuestion = view.findViewById(R.id.handout_question);
        vipKe = view.findViewById(R.id.vip_ke);
        vipZhu = view.findViewById(R.id.vip_zhu);
        vipShuo = view.findViewById(R.id.vip_shuo);
        phone = view.findViewById(R.id.phone);
        levelLayout = view.findViewById(R.id.level_layout);
        forecastTitle = view.findViewById(R.id.forecast_title);
        forecastScore = view.findViewById(R.id.forecast_score);
        forecastUnit = view.findViewById(R.id.forecast_score_unit);
        forecastString = view.findViewById(R.id.forecast_string);
        forecastIc = view.findViewById(R.id.forecast_ic);
        rank = view.findViewById(R.id.rank);
        bindWxSpot = view.findViewById(R.id.bind_wx_spot);
        newAnswerIc = view.findViewById(R.id.new_answer);
        usualQuestion = view.findViewById(R.id.usual_question);
        vipIntroduce = view.findViewById(R.id.vip_activation);
        nameLayout = view.findViewById(R.id.name_layout);
        myOrder = view.findViewById(R.id.my_order);
        newHandout = view.findViewById(R.id.new_handout);
        rankLayout = view.findViewById(R.id.rank_layout);
        mCertifiLayout = view.findViewById(R.id.certifity_layout);
        address = view.findViewById(R.id.address);
        logistics = view.findViewById(R.id.logistics);
        record = view.findViewById(R.id.record);
        appointment = view.findViewById(R.id.appointment);
        ring = view.findViewById(R.id.ring);
        studyCalendar = view.findViewById(R.id.study_calendar);
        studyIm = view.findViewById(R.id.study_im);
        scoreLayout = view.findViewById(R.id.score_layout);
        reportArrow = view.findViewById(R.id.data_report_arrow);
        dayJob = view.findViewById(R.id.day_job);
        emptyIcTv = view.findViewById(R.id.empty_ic_tv);

        dayJob.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        myCourse.setOnClickListener(this);
        cacheManager.setOnClickListener(this);
        collectionBook.setOnClickListener(this);
        mCertifiLayout.setOnClickListener(this);
        noteBook.setOnClickListener(this);
        clearErrorBoot.setOnClickListener(this);
        history.setOnClickListener(this);
        judge.setOnClickListener(this);
        handoutQuestion.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        rank.setOnClickListener(this);
        usualQuestion.setOnClickListener(this);
        vipIntroduce.setOnClickListener(this);
        myOrder.setOnClickListener(this);
        address.setOnClickListener(this);
        logistics.setOnClickListener(this);
        record.setOnClickListener(this);
        appointment.setOnClickListener(this);
        studyCalendar.setOnClickListener(this);
        studyIm.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);

        // Shows the app's version name, as returned by APKVersionCodeUtils, after the fixed
        // prefix.
        version.setText(String.format("当前版本：%s", APKVersionCodeUtils.getVerName(getContext())));
        red = view.findViewById(R.id.red_image);
        // From API 23 the title bar is padded down by the status-bar height so its content sits
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleView.setPadding(0, DeviceUtil.getStatusHeight(getActivity()),0,0);
        }
        // Turns on the title bar's message button and settings button. The settings button reports
        // to onClick with the id right1_.
        reportArrow.setVisibility(View.VISIBLE);
        titleView.msgLayout.setVisibility(View.VISIBLE);
        titleView.msg.setImageResource(R.mipmap.ic_user_info_tip);
        titleView.right1.setImageResource(R.mipmap.ic_user_info_set);
        titleView.right1.setVisibility(View.VISIBLE);
        titleView.right1.setOnClickListener(this);
        // The message button opens the notice screen with letterId 0 for a logged-in user and
        // shows the not-logged-in dialog otherwise.
        titleView.msgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getMyApplication().checkIsLogin()) {
                    SellaTiaCollect.$click(getContext(), "F0102");
                    ARouter.getInstance().build("/NOTICE/NOTICE_ACT_MAP")
                            .withInt("letterId", 0).navigation();
                } else {
                    DialogUtil.showNoLoginDialog(getActivity());
                }
            }
        });
        // Seeds the unread count from MainActivity's static value. Later changes arrive through
        // the broadcast receiver registered at the end of this method.
        titleView.setMsgCount(MainActivity.msgCount);

        // On every layout pass, reports the avatar's on-screen position to MainActivity so its
        // guide overlay can point at it. The listener is never removed, so it keeps firing as the
        // layout changes.
        avatarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                avatarLayout.getLocationOnScreen(location);
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).onGuidViewPositionChange(MainActivity.guidTypeMyInfo, location, 0);
                }
            }
        });

        // Same position report for the score card, tagged with the score guide type.
        scoreLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                scoreLayout.getLocationOnScreen(location);
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).onGuidViewPositionChange(MainActivity.guidTypeMyInfoScore, location, 0);
                }
            }
        });

        // The bar gets its full blue color, then its alpha is set to 0, so it starts transparent
        // and the scroll listener fades it in.
        titleView.setBackgroundColor(Color.parseColor("#038eff"));
        titleView.getBackground().setAlpha(0);
        scrollView.setOnScrollListener(new HoveringScrollview.OnCustomserScrollListener() {
            @Override
            public void onMyScroll(int scrollY) {
                // The fade spans the avatar area minus 134dp. For example, a 500px-tall avatar
                // area on a density-3 screen gives 500 − 402 = 98px, so scrollY 49 yields alpha
                // 0.5, or 127 of 255. At 98px or more the bar is fully opaque.
                float allHeight = avatarLayout.getHeight() - ConvertUtils.dp2px(134);
                float alpha = scrollY * 1.0f / allHeight;
                alpha = alpha > 1 ? 1 : alpha;
                alpha = alpha < 0 ? 0 : alpha;
                titleView.getBackground().setAlpha((int) (255 * alpha));
            }
        });

        // The three label views share the tap-sequence listener with the stat values, so either
        // the label or its value counts as the same step.
        view.findViewById(R.id.study_label).setOnClickListener(listener);
        view.findViewById(R.id.practice_label).setOnClickListener(listener);
        view.findViewById(R.id.shop_label).setOnClickListener(listener);

        // Shows the new-version dot from MainActivity's isUpdate flag. This is done only after red
        // is found, because setRed does nothing while red is still null.
        setRed(((MainActivity) getActivity()).isUpdate);//设置是否有新版本的小红点
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ACTION_MESSAGE_NUM);//新消息数提醒
        // Registered here and unregistered in onDestroy. The pair spans the whole fragment life
        // rather than the view's life.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
        return view;
    }

    /**
     * Updates the title bar's unread count from the "num" extra, and uses 0 when the extra is
     * absent.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_MESSAGE_NUM.equals(intent.getAction())) {
                int msgNum = intent.getIntExtra("num", 0);
                titleView.setMsgCount(msgNum);
            }
        }
    };

    /**
     * Each time the fragment resumes, a logged-in user gets a fresh info fetch through
     * MainActivity.getMyInfo instead of a repaint here. A logged-out user is repainted at once
     * with the guest state.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 每次进来补充获取用户信息
        if (UserRouterService.isUserLogin()) {
            ((MainActivity) getActivity()).getMyInfo();
        } else {
            refreshData();
        }
    }

    /**
     * Repaints the whole header from UserRouterService. It does nothing to the views when the
     * fragment is detached or has no activity, and ends with the progress bars, the stat tap
     * listeners, the service button and a class-info request.
     */
    public void refreshData() {
        MyLog.d("zch", "myinfo refresh");
        if (!isDetached() && getActivity() != null) {
            // emptyIcTv hides only for a VIP of either kind when the app type is typeFakao, or for
            // a userGetIsVip() == 1 user when it is typeFashuo. For example, a subjective-only VIP
            // under typeFashuo still sees it.
            if (UserRouterService.userGetIsVip() == 1 || UserRouterService.getIsSubjectiveVip() == 1) {
                if (AppRouterService.getCurAppType() == Config.typeFakao) {
                    emptyIcTv.setVisibility(View.GONE);
                } else if (UserRouterService.userGetIsVip() == 1 && AppRouterService.getCurAppType() == Config.typeFashuo) {
                    emptyIcTv.setVisibility(View.GONE);
                } else {
                    emptyIcTv.setVisibility(View.VISIBLE);
                }
            } else {
                emptyIcTv.setVisibility(View.VISIBLE);
            }
            levelLayout.setVisibility(View.VISIBLE);
            // The rank entry is hidden for typeFashuo and shown for every other app type.
            if (Config.getCurrentAppType() == Config.typeFashuo) {
                rank.setVisibility(View.GONE);
            } else {
                rank.setVisibility(View.VISIBLE);
            }
            // Every badge is hidden and the VIP entry shown first. The branches below then re-show
            // only what the current user earns, so a stale badge from a previous user never
            // survives a refresh.
            vipKe.setVisibility(View.GONE);
            vipZhu.setVisibility(View.GONE);
            vipShuo.setVisibility(View.GONE);
            vipIntroduce.setVisibility(View.VISIBLE);
            if (MyApplication.getMyApplication().checkIsLogin()) {
                Glide.with(getContext()).load(UserRouterService.getUserAvatar()).apply(GlideOption.getAvatarOpt()).into(avatar);
                Glide.with(getContext()).load(UserRouterService.getUserBadgeAvatar()).into(ring);
                nick.setText(UserRouterService.getUserShowName());
                nick.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

                // Percent format with up to two decimals. A learn rank of 0.8567 becomes "85.67%"
                // in a typical locale, so the text reads "领先85.67%".
                NumberFormat numberFormat = NumberFormat.getPercentInstance();
                numberFormat.setMaximumFractionDigits(2);

                String t = "领先" + numberFormat.format(UserRouterService.getUserLearnRank());
                studyProgress.setText(t);

                String errorRateStr = numberFormat.format(UserRouterService.getUserCorrectRate());
                errorRate.setText(errorRateStr);

                t = "超越" + numberFormat.format(UserRouterService.getUserExamRank());
                rankInClass.setText(t);

                phone.setVisibility(View.VISIBLE);

                // Shows the user identifier with its prefix when one exists, and otherwise falls
                // back to the bound phone number.
                if (!TextUtils.isEmpty(UserRouterService.getUserIdentifier())) {
                    phone.setText(String.format("觉晓号：%s", UserRouterService.getUserIdentifier()));
                } else {
                    phone.setText(UserRouterService.getUserBindPhone());
                }

                bindWxSpot.setVisibility(UserRouterService.getUserIsBindWeChat() == 1 ? View.GONE : View.VISIBLE);

                // A forecast of 0 or less counts as no forecast and takes the else branch, which
                // shows a placeholder title and explains that more answers are needed.
                if (UserRouterService.getUserForecast() > 0) {
                    String fashuoTitle = "法硕预估成绩";
                    // The subjective wording is used only for a subjective VIP for whom
                    // getUserIsDoubleAndBeforeMock() is false. Everyone else gets the objective
                    // wording. Under typeFashuo both cases share one title and hide the hint line.
                    if (UserRouterService.getIsSubjectiveVip() == 1 && !UserRouterService.getUserIsDoubleAndBeforeMock()) {
                        forecastTitle.setText(Config.getCurrentAppType() == Config.typeFakao ? "法考主观题成绩预估" : fashuoTitle);

                        if (Config.getCurrentAppType() == Config.typeFakao) {
                            forecastString.setText(UserRouterService.getUserLastSubjectiveYearHint());
                        } else {
                            forecastString.setVisibility(View.GONE);
                        }

                    } else {
                        forecastTitle.setText(Config.getCurrentAppType() == Config.typeFakao ? "法考客观题成绩预估" : fashuoTitle);
                        if (Config.getCurrentAppType() == Config.typeFakao) {
                            forecastString.setText(UserRouterService.getUserLastYearHint());
                        } else {
                            forecastString.setVisibility(View.GONE);
                        }
                    }
                    forecastTitle.setTextSize(13);
                    forecastScore.setVisibility(View.VISIBLE);
                    forecastUnit.setVisibility(View.VISIBLE);
                    forecastScore.setText(String.valueOf(UserRouterService.getUserForecast()));
                } else {
                    forecastTitle.setText("暂无预估成绩");
                    forecastTitle.setTextSize(16);
                    forecastScore.setVisibility(View.GONE);
                    forecastUnit.setVisibility(View.GONE);
                    forecastString.setVisibility(View.VISIBLE);
                    forecastString.setText("您的答题量还不够，无法预估成绩");
                }

                // The forecast fraction is scaled to a whole percent and mapped to five level
                // icons. For example, 0.72 becomes 72, which falls in the 70–84 band and shows
                // study_l4. Below 40 gives study_l1, and 85 or more gives study_l5.
                int forecastPercent = (int) (UserRouterService.getUserForecastPercent() * 100);
                if (forecastPercent >= 85) {
                    forecastIc.setImageResource(R.drawable.study_l5);
                } else if (forecastPercent >= 70) {
                    forecastIc.setImageResource(R.drawable.study_l4);
                } else if (forecastPercent >= 55) {
                    forecastIc.setImageResource(R.drawable.study_l3);
                } else if (forecastPercent >= 40) {
                    forecastIc.setImageResource(R.drawable.study_l2);
                } else {
                    forecastIc.setImageResource(R.drawable.study_l1);
                }

                // Under typeFashuo only the vipShuo badge applies. Its image is chosen by
                // updateKaoyanVipIcon before it is shown.
                if (Config.getCurrentAppType() == Config.typeFashuo) {

                    if (UserRouterService.userGetIsVip() == 1) {
                        updateKaoyanVipIcon();
                        vipShuo.setVisibility(View.VISIBLE);
                        vipIntroduce.setVisibility(View.GONE);
                    }

                    // The settings dot is shown only when the first-target-school flag is set and
                    // the user lacks mock info that has a non-empty target school.
                    boolean firstTargetSchool = UserRouterService.isFirstTargetSchoolChoose();
                    boolean isUserHasMockInfo = UserRouterService.isUserHasMockInfo() && !TextUtils.isEmpty(UserRouterService.getMockInfoTargetSchool());
                    if (isUserHasMockInfo || !firstTargetSchool) {
                        titleView.right1Spot.setVisibility(View.GONE);
                    } else {
                        titleView.right1Spot.setVisibility(View.VISIBLE);
                    }
                } else {

                    // For the other app types, either VIP kind hides the VIP entry, and each kind
                    // shows its own badge, so a user with both sees both vipKe and vipZhu.
                    if (UserRouterService.userGetIsVip() == 1 || UserRouterService.getIsSubjectiveVip() == 1) {
                        vipIntroduce.setVisibility(View.GONE);
                    }

                    if (UserRouterService.userGetIsVip() == 1) {
                        vipKe.setVisibility(View.VISIBLE);
                    }

                    if (UserRouterService.getIsSubjectiveVip() == 1) {
                        vipZhu.setVisibility(View.VISIBLE);
                    }

                }
                // Refreshes the new-answer and new-handout dots on each repaint for a logged-in
                // user.
                getCheckNewAnswer();
                // Runs only while the fragment is visible to the user. Posting to vipShuo delays
                // the width maths until after layout, when the badge widths are measured.
                if (getUserVisibleHint()) {
                    vipShuo.post(new Runnable() {
                        @Override
                        public void run() {
                            if (nick == null || getActivity() == null) {
                                return;
                            }
                            // Each visible badge takes its width plus 10dp from the name row. For
                            // example, two 60px badges with dp10 = 30 reserve 180px, so a 600px
                            // name row caps the nickname at 420px.
                            int dp10 = DeviceUtil.dp2px(getActivity(), 10);
                            int right = 0;
                            if (vipKe.getVisibility() == View.VISIBLE) {
                                right = right + vipKe.getWidth() + dp10;
                            }
                            if (vipZhu.getVisibility() == View.VISIBLE) {
                                right = right + vipZhu.getWidth() + dp10;
                            }
                            if (vipShuo.getVisibility() == View.VISIBLE) {
                                right = right + vipShuo.getWidth() + dp10;
                            }

                            nick.setMaxWidth(nameLayout.getWidth() - right);
                        }
                    });
                }
            } else {
                // Guest state: stats read "暂无", the badge ring is cleared with resource 0, and the
                // name turns into a login prompt that onClick handles through the avatar layout.
                levelLayout.setVisibility(View.GONE);
                avatar.setImageResource(R.drawable.icon_default_avatar);
                ring.setImageResource(0);
                phone.setVisibility(View.GONE);
                vipKe.setVisibility(View.GONE);
                nick.setText("点我登录");
                nick.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                vipIntroduce.setVisibility(View.GONE);
                studyProgress.setText("暂无");
                errorRate.setText("暂无");
                rankInClass.setText("暂无");
            }
            refreshProgress();
        }

        // These listeners and the service button are set even when the attachment check above
        // skipped the repaint.
        studyProgress.setOnClickListener(listener);
        errorRate.setOnClickListener(listener);
        rankInClass.setOnClickListener(listener);
        // The instant-message entry is visible only when isKefu() is true.
        if (UserRouterService.isKefu()) {
            studyIm.setVisibility(View.VISIBLE);
        } else {
            studyIm.setVisibility(View.GONE);
        }
        // Requests the class info after each repaint. For a logged-out user it clears the lists
        // and hides the entry without a network call.
        getCertifi();

    }

    /**
     * Hidden six-tap sequence: learn, correct, rank, rank, correct, learn, using either the value
     * or its label. The counter goes 1 through 6, and reaching 6 opens the environment dialog. A
     * tap that doesn't advance the count leaves the counter as is, and a learn tap out of turn
     * restarts at 1.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == studyProgress.getId() || v.getId() == R.id.study_label) {
                handler.removeCallbacks(runnable);
                // Only the sixth step comes from 5. A learn tap at any other count starts the
                // sequence over at 1, including a repeat tap after the dialog already opened at 6.
                if (clickTimes == 5) {
                    clickTimes++;
                } else {
                    clickTimes = 1;
                }
            } else if (v.getId() == errorRate.getId() || v.getId() == R.id.practice_label) {
                if (clickTimes == 1 || clickTimes == 4) {
                    handler.removeCallbacks(runnable);
                    clickTimes++;
                }
            } else if (v.getId() == rankInClass.getId() || v.getId() == R.id.shop_label) {
                if (clickTimes == 2 || clickTimes == 3) {
                    handler.removeCallbacks(runnable);
                    clickTimes++;
                }
            }

            if (clickTimes == 6) {
                showChoose();
            }
            // Every tap queues a reset to 0 after 1.5 seconds. Advancing steps first remove the
            // pending reset, so each correct tap must follow the previous one within 1.5 seconds.
            handler.postDelayed(runnable, 1500);
        }
    };
    /**
     * Step counter for the hidden sequence. It is 0 when idle and 6 when the dialog has been
     * triggered.
     */
    int clickTimes = 0;
    /**
     * Queued on handler to end an unfinished sequence. The 1.5-second timing is set where the
     * listener posts it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            clickTimes = 0;
        }
    };

    /**
     * Lets the user pick one of three environment positions, 0 to 2. Confirming stores the choice,
     * drops the session and local data, and ends the process one second later.
     */
    private void showChoose() {
        String[] arr = {"dev", "release", "正式"};
        SingleChooseDialog dialog = new SingleChooseDialog(getActivity(), arr, new SingleChooseDialog.OnOKClickListener() {
            @Override
            public boolean onClick(int position) {
                MyLog.d("zch", "切环境" + position);
                // The chosen position is written both to SharedPreferences and to MMKV under
                // "urlType", so readers of either store see the same value.
                SharedPreferencesUtil.setUrlType(getActivity(), position);
                MMKV.defaultMMKV().putInt("urlType", position);
                // 清除token值
                UserRouterService.updateUserToken(null);
                // Deletes the locally stored draw-topic data so nothing saved under the old
                // environment is kept.
                DBManager.getInstance().deleteLocalDrawTopic(getActivity());
                // Logs out of the IM SDK and ignores both the error and success callbacks, so the
                // exit below does not wait for the logout result.
                TIMManager.getInstance().logout(new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
                // The one-second delay gives the writes and logout time to start. Then every
                // activity tracked by ActivityCollector is finished and the process is ended with
                // System.exit(0).
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityCollector.finishAct();
                        System.exit(0);
                    }
                }, 1000);
                return true;
            }
        });
        // Preselects the stored position when one exists. -1 is taken to mean no choice has been
        // saved yet.
        if (SharedPreferencesUtil.getUrlType(getActivity()) != -1) {
            dialog.setChoosePosition(SharedPreferencesUtil.getUrlType(getActivity()));
        }
        // Shows a long toast on every opening, telling the user the function is for testing and
        // development only.
        MyApplication.getMyApplication().toast("本功能仅测试开发使用，如不慎点开此功能，请卸载重装APP", Toast.LENGTH_LONG);
        dialog.showTopLayout("确认");
        dialog.show();
    }

    /**
     * Colors each bar blue above 0.5 and red at 0.5 or below, then sets its length from the
     * fraction. For example, a learn rank of 0.42 gives a red bar at 42. A logged-out user gets
     * all three bars at 0.
     */
    private void refreshProgress() {
        if (MyApplication.getMyApplication().checkIsLogin()) {
            progress1.setProgressColor(getResources().getColor(UserRouterService.getUserLearnRank() > 0.5 ? R.color.text_blue : R.color.red3e));
            progress2.setProgressColor(getResources().getColor(UserRouterService.getUserCorrectRate() > 0.5 ? R.color.text_blue : R.color.red3e));
            progress3.setProgressColor(getResources().getColor(UserRouterService.getUserExamRank() > 0.5 ? R.color.text_blue : R.color.red3e));
            progress1.setProgress((int) (UserRouterService.getUserLearnRank() * 100));
            progress2.setProgress((int) (UserRouterService.getUserCorrectRate() * 100));
            progress3.setProgress((int) (UserRouterService.getUserExamRank() * 100));
        } else {
            progress1.setProgress(0);
            progress2.setProgress(0);
            progress3.setProgress(0);
        }
    }

    /**
     * Called when the host shows or hides this fragment. It always redraws the progress bars, and
     * on show it refreshes the dots and recomputes the name width for a logged-in user, or
     * repaints the guest state otherwise.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        refreshProgress();
        if (!hidden) {
            if (MyApplication.getMyApplication().checkIsLogin()) {
                getCheckNewAnswer();
                // 再次调整位置 以确保显示正确
                vipShuo.post(new Runnable() {
                    @Override
                    public void run() {
                        if (nick == null || getActivity() == null) {
                            return;
                        }
                        int dp10 = DeviceUtil.dp2px(getActivity(), 10);
                        int right = 0;
                        if (vipKe.getVisibility() == View.VISIBLE) {
                            right = right + vipKe.getWidth() + dp10;
                        }
                        if (vipZhu.getVisibility() == View.VISIBLE) {
                            right = right + vipZhu.getWidth() + dp10;
                        }
                        if (vipShuo.getVisibility() == View.VISIBLE) {
                            right = right + vipShuo.getWidth() + dp10;
                        }

                        nick.setMaxWidth(nameLayout.getWidth() - right);
                    }
                });
            } else {
                refreshData();
            }
        }
    }

    /**
     * After the VIP activation screen returns RESULT_OK, asks MainActivity to fetch the user info
     * again so the new VIP state reaches the header.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == UserRouterService.getINFO_VIP_ACTIVATION() && getActivity() != null) {
            ((MainActivity) getActivity()).getMyInfo();
        }
    }

    /**
     * Unregisters the message receiver and cancels every request slot. A cancelled Retrofit call
     * reports to onFailure, which returns early on isCanceled() without a toast.
     */
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        if (newAnswer != null) {
            newAnswer.cancel();
        }
        if (getUser != null) {
            getUser.cancel();
        }
        if (normalCall != null) {
            normalCall.cancel();
        }
        if (report != null) {
            report.cancel();
        }
        if (certifiCall != null) {
            certifiCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * Dispatches taps on the entries bound to this fragment. Each tracked entry sends a click
     * event with its code before navigating.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        // A logged-out user can only start login from the avatar area, through LoginHelper with a
        // fixed argument string. Any other entry shows the not-logged-in dialog and stops.
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            if (v.getId() == R.id.avatar_layout) {
                LoginHelper.newInstance(getContext(),"Hr92fXhQ5G8mPZCY5AqPXQI3sLQo3DljiJF0GXMHu8kzK8ZzKVyuFuwwUvwS4rGinyUbABlCq+GkuJacJ0q4cczCXJizqL9dg8GqVGjp0B4oP5XnqE00FCz7L6Dw/A67numsGqP7XZoqKfOy7wfNwRCIplfqoE43A/0sdgLRufIQnFuLK/RbL4fI2RaLbsahnl8Dg9Scpzo3ep0hLERRRHgXUNEqAzJH9Gumz03urFzUt05yh0D8MvJuNDN22VTrCZbtmz4YkQayKrolHIjmVu83flJElUUk9jXZtV2kIghosPJFFMVyIQ==").checkLogin();
                return;
            }

            DialogUtil.showNoLoginDialog(getContext());
            return;
        }

        switch (v.getId()) {
            case R.id.right1_:
                SellaTiaCollect.$click(getContext(), "F0101");
                ARouter.getInstance().build("/SETTING/SET_ACT_MAP").navigation();
                break;
            case R.id.avatar_layout:
                SellaTiaCollect.$click(getContext(), "F0201");
                ARouter.getInstance().build("/USER/USER_ACT_MAP")
                        .withInt("userId", UserRouterService.getUserInfoForumId())
                        .withInt("defaultPosition", 0).navigation();
                break;
            case R.id.certifity_layout:
                ARouter.getInstance().build("/USER/CLASSES_ACT_MAP").navigation();
                break;
            case R.id.study_calendar:
                if (getActivity() != null) {
                    SellaTiaCollect.$click(getContext(), "F0405");
                    AppRouterService.getHomePlanToDiary(getContext());
                }
                break;
            case R.id.score_layout:
                SellaTiaCollect.$click(getContext(), "F0301");
                ARouter.getInstance().build("/REPORT/DATA_ACT_MAP").navigation();
                break;
            case R.id.my_course:
                SellaTiaCollect.$click(getContext(), "F0401");
                ARouter.getInstance().build("/COURSE/MY_ACT_MAP").navigation();
                break;
            case R.id.cache_manager:
                SellaTiaCollect.$click(getContext(), "F0402");
                ARouter.getInstance().build("/DOWNLOAD/MANAGER_ACT_MAP").navigation();
                break;
            case R.id.collection_book:
                SellaTiaCollect.$click(getContext(), "F0502");
                CollectionActivity.startInstanceActivity(getContext(), 1);
                break;
            // Opens the wrong-answer list and clears the new-answer flag. The clear goes through
            // setNewAnswerNull, which cancels any new-answer check still running in newAnswer.
            case R.id.clear_error_boot:
                SellaTiaCollect.$click(getContext(), "F0503");
                getQuestion(1);
                //点了清空错题本图标也是点了小红点
                setNewAnswerNull(false);
                break;
            case R.id.note_book:
                SellaTiaCollect.$click(getContext(), "F0504");
                CollectionActivity.startInstanceActivity(getContext(), 2);
                break;
            case R.id.history:
                SellaTiaCollect.$click(getContext(), "F0501");
                PracticeHistoryActivity.startInstanceActivity(getActivity());
                break;
            case R.id.judge:
                //到老师评价
                if (getActivity() != null) {
                    SellaTiaCollect.$click(getContext(), "F0701");
                    ((MainActivity) getActivity()).isAppraiseTeacher(true);
                }
                break;
            // The handout flag is cleared before the VIP check, so a non-VIP tap still clears the
            // dot and then only shows a toast.
            case R.id.handout_question:
                //讲义图标目前不区分法考法硕
                setNewAnswerNull(true);
                if (!UserRouterService.userIsOneVip()) {
                    MyApplication.getMyApplication().toast("非VIP用户不能使用此特权", Toast.LENGTH_SHORT);
                    return;
                }
                SellaTiaCollect.$click(getContext(), "F0404");
                PublishedHandoutQuestionActivity.startInstanceActivity(getActivity());
                break;
            case R.id.version_layout:
                if (getActivity() != null) {
                    SellaTiaCollect.$click(getContext(), "F0901");
                    ((MainActivity) getActivity()).checkVersion(true);
                }
                break;
            case R.id.rank:
                getRank();
                break;
            case R.id.usual_question:
                SellaTiaCollect.$click(getContext(), "F0801");
                getHelpCenter();
                break;
            case R.id.day_job:
                ARouter.getInstance().build("/PLAN/TASK_ACT_MAP").navigation();
                break;
            case R.id.vip_activation:
                ShopListActivity.startInstanceActivity(getActivity(), ShopListActivity.idVip);
                break;
            case R.id.my_order:
                SellaTiaCollect.$click(getContext(), "F0601");
                MyOrderActivity.startInstanceActivity(getActivity());
                break;
            case R.id.address:
                SellaTiaCollect.$click(getContext(), "F0603");
                ARouter.getInstance().build("/ADDRESS/ADDRESS_LIST_ACT_MAP")
                        .withInt("type", AddressRouterService.getAddressListTypeN())
                        .navigation(getActivity());
                break;
            case R.id.logistics:
                SellaTiaCollect.$click(getContext(), "F0604");
                getLogistics();
                break;
            case R.id.record:
                SellaTiaCollect.$click(getContext(), "F0403");
                StudyRecordActivity.startInstanceActivity(getActivity());
                break;
            case R.id.appointment:
                SellaTiaCollect.$click(getContext(), "F0602");
                AppointmentActivity.startInstanceActivity(getActivity());
                break;
            // The IM screen opens only when AppRouterService.requestImInit returns true.
            case R.id.study_im:
                if (getActivity() != null) {
                    if (AppRouterService.requestImInit(getActivity(), false)) {
                        ImActivity.startImActivity(getContext());
                    }
                }
                break;
        }
    }

    //我的课程
    public void getMyCourse() {
        // Fetches the user's courses, groups them by type, saves the groups to the database and
        // opens MyCourseActivity with them. It shows a loading state until the response or failure
        // arrives.
        addLoading();

        if (normalCall != null) {
            normalCall.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        normalCall = RestClient.getStudyApiInterface().selectCourse(body);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                MyLog.d("MyInfoFragment", "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    // 请求处理,输出结果
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        //返回码非0，打印错误码信息和错误信息,然后返回
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        MyLog.d("MyInfoFragment", "response = " + JSON.toJSONString(baseResponse));
                        JSONArray array = JSONArray.parseArray(response.body().getData());
                        // Buckets 1 to 3 are created up front in a LinkedHashMap, so they always
                        // exist, even when empty, and keep the order 1, 2, 3. Any other type gets
                        // a bucket appended only when one of its courses is added.
                        Map<Integer, JSONArray> resultMap = new LinkedHashMap<>();
                        resultMap.put(1, new JSONArray());
                        resultMap.put(2, new JSONArray());
                        resultMap.put(3, new JSONArray());
                        // 记录课程id，去掉重复的
                        List<Integer> tagid = new ArrayList<>();
                        for (int i = 0; array != null && i < array.size(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            Integer type = obj.getInteger("type");
                            // Type 4 courses are grouped into bucket 2, while setType below still
                            // records their own type 4.
                            if(type != null && type == 4) {
                                type = 2;
                            }
                            JSONArray jsonArray = resultMap.get(type) == null ? new JSONArray() : resultMap.get(type);
                            Course course = new Course();
                            course.setId(obj.getIntValue("courseId"));
                            course.setTagId(obj.getIntValue("tagId"));
                            course.setCover(obj.getString("courseImgUrl"));
                            course.setName(obj.getString("name"));
                            course.setTeacher(obj.getString("teacherName"));
                            course.setType(obj.getInteger("type"));
                            course.setPlanCourseId(obj.getInteger("planCourseId"));
                            course.setCoursePdfUrl(obj.getString("coursePdfUrl"));
                            course.setIsSubjective(obj.getIntValue("isSubjective"));
                            if (obj.containsKey("isVip")) {
                                course.setIsVip(obj.getInteger("isVip"));
                            } else {
                                // 默认不是vip
                                course.setIsVip(2);
                            }
                            course.setNum(obj.getIntValue("num"));

                            // For example, entries {courseId 7, type 1}, {courseId 7, type 4},
                            // {courseId 9, type 4} yield bucket 1 = [7] and bucket 2 = [9]. The
                            // second copy of 7 is dropped.
                            if (!tagid.contains(course.getId())) {
                                tagid.add(course.getId());
                                jsonArray.add(course);
                                resultMap.put(type, jsonArray);
                            }
                        }
                        // 保存到数据库
                        if (getActivity()!=null && !getActivity().isFinishing()) {
                            DBManager.getInstance().saveCourses(getActivity(), resultMap, new int[]{1,2});
                            MyCourseActivity.startInstanceActivity(getActivity(), resultMap);
                        }

                    } else {
                        MyLog.d("MyInfoFragment", "selectCourse result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("selectCourse", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // removeLoading runs before the cancel check, so a call cancelled by a newer
                // request still clears the loading state but shows no toast.
                if (call.isCanceled()) return;
                MyLog.e("MyInfoFragment", "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 我的提问/笔记/错题
     * type  1错题本
     */
    public void getQuestion(final int type) {
        // Requests the first page of 20 items of the given type. Only type 1 then opens
        // QuestionListActivity with the raw data string.
        addLoading();
        if (normalCall != null) {
            normalCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("type", type);
        jsonObject.put("pageNum", 1);
        jsonObject.put("pageRow", 20);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        normalCall = RestClient.getFaqApi().getQuestionList(body);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                MyLog.d("MyInfoFragment", "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    // 请求处理,输出结果
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        //返回码非0，打印错误码信息和错误信息,然后返回
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        MyLog.d("MyInfoFragment", "response = " + JSON.toJSONString(baseResponse));
                        if (type == 1) {
                            QuestionListActivity.startInstanceActivity(getActivity(), baseResponse.getData());
                        }
                    } else {
                        MyLog.d("MyInfoFragment", "listByUser result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listByUser", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) return;
                MyLog.e("MyInfoFragment", "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 设置是否有新版本的小红点
     */
    public void setRed(boolean isRe) {
        // Shows or hides the new-version dot. INVISIBLE keeps its space in the layout, and a call
        // made before onCreateView finds the view does nothing beyond logging.
        MyLog.e("MyInfoFragment", "isUpdate" + isRe);
        MyLog.e("MyInfoFragment", "red:" + (red == null));
        if (red != null) {
            if (isRe) {
                red.setVisibility(View.VISIBLE);
            } else {
                red.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 获取精英榜信息
     */
    public void getRank() {
        // Requests the ranking list and opens RankActivity with the raw data, but only when that
        // data is non-empty and the fragment still has an activity.
        addLoading();
        if (normalCall != null) {
            normalCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        // isVip is sent as 1 for a userIsOneVip() user and as 2 otherwise.
        jsonObject.put("isVip", UserRouterService.userIsOneVip() ? 1 : 2);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        normalCall = RestClient.getStudyApiInterface().getRank(body);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                MyLog.d("MyInfoFragment", "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    // 请求处理,输出结果
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        //返回码非0，打印错误码信息和错误信息,然后返回
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        MyLog.d("MyInfoFragment", "response = " + JSON.toJSONString(baseResponse));
                        if (!TextUtils.isEmpty(baseResponse.getData())) {
                            if (getActivity() != null) {
                                RankActivity.startInstanceActivity(getActivity(), baseResponse.getData());
                            }
                        }
                    } else {
                        MyLog.d("MyInfoFragment", "isAppraiseTeacher result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("isAppraiseTeacher", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) return;
                MyLog.e("MyInfoFragment", "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * false代表没有更新动态
     * true代表有更新动态
     */
    public void getCheckNewAnswer() {
        // Asks the server whether new answers or new handout content exist and updates the two
        // dots. This request shows no loading state.
        if (newAnswer != null) {
            newAnswer.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        newAnswer = RestClient.getFaqApi().checkNewAnswer(body);
        newAnswer.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d("MyInfoFragment", "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    // 请求处理,输出结果
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        //返回码非0，打印错误码信息和错误信息,然后返回
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        // Both dots are hidden before the flags are read, so a flag that is
                        // missing or false, or data that parses to null, leaves that dot hidden. A
                        // non-zero result code returns earlier and leaves the dots as they were.
                        if (newAnswerIc != null)
                            newAnswerIc.setVisibility(View.GONE);
                        if (newHandout != null)
                            newHandout.setVisibility(View.GONE);
                        JSONObject object = JSON.parseObject(baseResponse.getData());
                        if (object != null) {
                            if (object.getBooleanValue("answerNew") && newAnswerIc != null) {
                                newAnswerIc.setVisibility(View.VISIBLE);
                            }
                            if (object.getBooleanValue("answerBookNew") && newHandout != null) {
                                newHandout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("isAppraiseTeacher", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 点击讲义图标恢复为灰色
     *
     * @param isHandout ：true关闭讲义图标  false关闭动态图标
     */
    public void setNewAnswerNull(final boolean isHandout) {
        // Sends exactly one flag as false: answerBookNew when isHandout is true, answerNew
        // otherwise. The matching dot is hidden only after the server accepts the change, so a
        // failed request leaves it showing.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        if (isHandout) {
            jsonObject.put("answerBookNew", false);
        } else {
            jsonObject.put("answerNew", false);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        if (newAnswer != null) {
            newAnswer.cancel();
        }
        newAnswer = RestClient.getFaqApi().setNullForNoAnswer(body);
        newAnswer.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d("MyInfoFragment", "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    // 请求处理,输出结果
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        //返回码非0，打印错误码信息和错误信息,然后返回
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        if (isHandout) {
                            if (newHandout != null)
                                newHandout.setVisibility(View.GONE);
                        } else {
                            if (newAnswerIc != null)
                                newAnswerIc.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("isAppraiseTeacher", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 获取物流信息
     */
    private void getLogistics() {
        // Fetches the logistics list and opens LogisticsListActivity with the raw data string. Any
        // result code other than 0 is passed to ResponseDeal instead.
        addLoading();

        if (normalCall != null) {
            normalCall.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        normalCall = RestClient.getUserApi().getLogisticsList(body);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                MyLog.d("MyInfoFragment", "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    // 请求处理,输出结果
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        //返回码非0，打印错误码信息和错误信息,然后返回
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        LogisticsListActivity.startInstanceActivity(getActivity(), baseResponse.getData());
                        MyLog.d("MyInfoFragment", "response = " + JSON.toJSONString(baseResponse));
                    } else {
                        MyLog.d("MyInfoFragment", "getLogistics result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getLogistics", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) {
                    return;
                }
                MyLog.e("MyInfoFragment", "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }

    /**
     * 获取帮助中心问题列表
     */
    private void getHelpCenter() {
        // Requests the help-center list with status 1 and opens the help-center route with the
        // data string whenever the data is not null.
        addLoading();
        if (normalCall != null) {
            normalCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("status", 1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        normalCall = RestClient.getFaqApi().getHelpCenter(body);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                MyLog.d("MyInfoFragment", "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    // 请求处理,输出结果
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        //返回码非0，打印错误码信息和错误信息,然后返回
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        if (baseResponse.getData() != null) {
                            ARouter.getInstance().build("/HELP/HELP_CENTER_ACT_MAP")
                                    .withString("data", baseResponse.getData())
                                    .navigation();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getLogistics", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) {
                    return;
                }
                MyLog.e("MyInfoFragment", "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 返回我的班型
     */
    private void getCertifi() {
        // Loads the user's class batches for the current app type into the two parallel lists,
        // then updates the class-info entry. Each call cancels the previous request first.
        if (certifiCall != null) {
            certifiCall.cancel();
        }

        // A logged-out user gets empty lists and a hidden entry without a request.
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            mCertifiBatchNameList.clear();
            mCertifiBatchMockList.clear();
            updateCertifi();
            return;
        }

        certifiCall = RestClient.getStudyApiInterface()
                .selectUserBatch(UserRouterService.getUserId(), AppRouterService.getCurAppType());
        certifiCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d("MyInfoFragment", "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    // 请求处理,输出结果
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        //返回码非0，打印错误码信息和错误信息,然后返回
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        MyLog.d("MyInfoFragment", "response = " + JSON.toJSONString(baseResponse));
                        JSONArray array = JSONArray.parseArray(response.body().getData());
                        mCertifiBatchNameList.clear();
                        mCertifiBatchMockList.clear();
                        if (array != null) {
                            int size = array.size();
                            for (int i = 0; i < size; i++) {
                                // mockType 3, 1 and 2 each add a fixed label and the batch name at
                                // the same index of the two lists, keeping them the same length.
                                // Any other mockType is skipped, so an array of only unknown types
                                // leaves the entry hidden.
                                int mockType = array.getJSONObject(i).getIntValue("mockType");
                                if (mockType == 3) {
                                    mCertifiBatchMockList.add("主观题");
                                    mCertifiBatchNameList.add(array.getJSONObject(i).getString("batchName"));
                                } else if (mockType == 1) {
                                    mCertifiBatchMockList.add("客观题");
                                    mCertifiBatchNameList.add(array.getJSONObject(i).getString("batchName"));
                                } else if (mockType == 2) {
                                    mCertifiBatchMockList.add("入学证书");
                                    mCertifiBatchNameList.add(array.getJSONObject(i).getString("batchName"));
                                }
                            }
                        }
                        updateCertifi();

                    } else {
                        MyLog.d("MyInfoFragment", "selectCourse result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("selectCourse", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                MyLog.e("MyInfoFragment", "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * The entry is shown only when userIsAnyOneVip() is true and at least one batch name was
     * collected. It is hidden in every other case.
     */
    private void updateCertifi() {
        if (!UserRouterService.userIsAnyOneVip()) {
            mCertifiLayout.setVisibility(View.GONE);
        } else if (!mCertifiBatchNameList.isEmpty()) {
            mCertifiLayout.setVisibility(View.VISIBLE);
        } else {
            mCertifiLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Parallel lists filled by getCertifi: the batch name and the label of its mockType share an
     * index.
     */
    private ArrayList<String> mCertifiBatchNameList = new ArrayList<>(0);
    private ArrayList<String> mCertifiBatchMockList = new ArrayList<>(0);

    /**
     * Picks the vipShuo image from the first batch name for the current app type. A name
     * containing "非" gets the not-law icon, and an empty name or any other name gets the law icon.
     */
    private void updateKaoyanVipIcon() {
        if (vipShuo != null && UserRouterService.userGetIsVip() == 1) {
            String val = UserRouterService.getBatchNameByIndex(0, AppRouterService.getCurAppType());
            if (!TextUtils.isEmpty(val) && val.contains("非")) {
                // 非法学
                vipShuo.setImageResource(R.mipmap.ic_fashuo_vip_not_law);
                return;
            }
        }
        // 法学或没有批次信息
        vipShuo.setImageResource(R.mipmap.ic_fashuo_vip_law);
    }

}
