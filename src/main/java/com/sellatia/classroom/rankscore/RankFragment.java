/*
 * Shows a class leaderboard in one of four modes (forecast score, study time, question count,
 * score rate) and lets the user follow, "oil" or start a PK with listed classmates. onCreate reads
 * the mode and class from the arguments and builds the list adapter. onCreateView binds the views,
 * sets the mode's unit labels and calls loadRank. The server list is split in two: the first three
 * entries fill the podium views, and the rest stay in mRankList, which the adapter shares. Podium
 * user ids are kept as tags on the name TextViews, and the click, focus and oil handlers read them
 * back from there.
 */
package com.sellatia.classroom.rankscore;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseFragment;
import com.sellatia.classroom.R;
import com.sellatia.classroom.R2;
import com.sellatia.classroom.http.ClassroomHttp;
import com.sellatia.classroom.http.rank.RankInfo;
import com.sellatia.classroom.pk.StartPkDialog;
import com.sellatia.classroom.ranktarget.RankTargetContract;
import com.sellatia.classroom.view.OilAnimImageView;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.RoundCornerImageView;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends BaseFragment {
    @BindView(R2.id.score_first_tv)
    TextView mFcoreFirstTv;
    @BindView(R2.id.score_first_unit_tv)
    TextView mScoreFirstUnitTv;
    @BindView(R2.id.first_focus_tv)
    TextView mFirstFocusTv;
    @BindView(R2.id.first_oil_tv)
    TextView mFirstOilTv;
    @BindView(R2.id.score_secend_tv)
    TextView mScoreSecendTv;
    @BindView(R2.id.score_secend_unit_tv)
    TextView mScoreSecendUnitTv;
    @BindView(R2.id.secend_focus_tv)
    TextView mSecendFocusTv;
    @BindView(R2.id.secend_oil_tv)
    TextView mSecendOilTv;
    @BindView(R2.id.score_third_tv)
    TextView mScoreThirdTv;
    @BindView(R2.id.score_third_unit_tv)
    TextView mScoreThirdUnitTv;
    @BindView(R2.id.third_focus_tv)
    TextView mThirdFocusTv;
    @BindView(R2.id.third_oil_tv)
    TextView mThirdOilTv;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R2.id.user_first_iv)
    RoundCornerImageView mUserFirstIv;
    /**
     * Its tag holds the ruserId of rank one, set in updateOneTwoThree. It stays null until the
     * first load, and onViewClicked and focus/oil use it to tell which podium slot a user
     * occupies. The second and third name views work the same way.
     */
    @BindView(R2.id.first_name_tv)
    TextView mFirstNameTv;
    @BindView(R2.id.first_layout)
    RelativeLayout mFirstLayout;
    @BindView(R2.id.user_secend_iv)
    RoundCornerImageView mUserSecendIv;
    @BindView(R2.id.secend_name_tv)
    TextView mSecendNameTv;
    @BindView(R2.id.secend_layout)
    RelativeLayout mSecendLayout;
    @BindView(R2.id.user_third_iv)
    RoundCornerImageView mUserThirdIv;
    @BindView(R2.id.third_name_tv)
    TextView mThirdNameTv;
    @BindView(R2.id.third_layout)
    RelativeLayout mThirdLayout;
    @BindView(R2.id.content_layout)
    LinearLayout mContentLayout;
    @BindView(R2.id.first_oil_iv)
    OilAnimImageView mFirstOilIv;
    @BindView(R2.id.secend_oil_iv)
    OilAnimImageView mSecendOilIv;
    @BindView(R2.id.third_oil_iv)
    OilAnimImageView mThirdOilIv;
    @BindView(R2.id.top_layout)
    RelativeLayout mTopLayout;
    @BindView(R2.id.bg_view)
    View mBgView;
    @BindView(R2.id.first_topic_add_tv)
    TextView mFirstTopicAddTv;
    @BindView(R2.id.secend_topic_add_tv)
    TextView mSecendTopicAddTv;
    @BindView(R2.id.third_topic_add_tv)
    TextView mThirdTopicAddTv;
    @BindView(R2.id.first_pk_tv)
    TextView mFirstPkTv;
    @BindView(R2.id.secend_pk_tv)
    TextView mSecendPkTv;
    @BindView(R2.id.third_pk_tv)
    TextView mThirdPkTv;

    @BindView(R2.id.class_score_tv)
    TextView mClassScoreTv;
    @BindView(R2.id.my_score_tv)
    TextView mMyScoreTv;

    @BindView(R2.id.bottom_view)
    LinearLayout mBottomView;

    /**
     * Shared with mAdapter, which is constructed on this same list. After loadRank it holds only
     * ranks four and beyond, because updateList strips the first three entries in place.
     */
    private List<RankInfo> mRankList;

    private BaseQuickAdapter<RankInfo, BaseViewHolder> mAdapter;
    /**
     * Loaded once in onCreate and applied to every number view: the podium scores, my score, class
     * score and each row's index and value.
     */
    private Typeface mTypeface;
    /**
     * Chooses which RankInfo field is shown, which request loadRank sends and which unit label is
     * used. Any value outside the four constants falls into the score branch of onCreateView and
     * updateOneTwoThree, but loadRank sends no request for it.
     */
    private int mType = TYPE_SCORE;
    public static final int TYPE_STUDY_TIME = 0;
    public static final int TYPE_TOPIC_NUM = 1;
    public static final int TYPE_RATE = 2;
    public static final int TYPE_SCORE = 3;

    /**
     * Shown only in score mode and only when greater than zero. Zero, including the default when
     * the short createFragment overload is used, shows the placeholder text instead.
     */
    private int mMyScore;

    /**
     * Bound to the main looper, so the delayed refresh posted in oil runs on the UI thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Both drawables get bounds in onCreate because setCompoundDrawables draws a drawable using
     * its current bounds, and unbounded drawables would take no space.
     */
    private Drawable mOilOkDrawable;
    private Drawable mOilNoDrawable;

    private int mClassId;

    /**
     * Printed with two decimals in score mode, so 78.456 becomes "78.46". The short createFragment
     * overload leaves it at 0, which prints "0.00".
     */
    private float mClassScore;

    /**
     * Passed to every rank request and defaults to the current app type when the argument is
     * missing.
     */
    private int mMockType;

    public RankFragment() {
    }

    /**
     * Leaves out myScore and classScore, so onCreate reads 0 for both. In score mode the bottom
     * bar then shows the placeholder text and "0.00".
     */
    public static RankFragment createFragment(int type, int classId, int mockType) {
        LogSaveManager.getInstance().record(Log.INFO,"/RankFragment","method:createFragment");
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("classId", classId);
        bundle.putInt("mockType", mockType);
        RankFragment fragment = new RankFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Use this overload for the score tab, so the bottom bar has the user's and the class's score
     * to show. Both values are only displayed and are never sent to the server.
     */
    public static RankFragment createFragment(int type, int classId, int myScore, float classScore, int mockType) {
        LogSaveManager.getInstance().record(Log.INFO,"/RankFragment","method:createFragment");
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("classId", classId);
        bundle.putInt("myScore", myScore);
        bundle.putFloat("classScore", classScore);
        bundle.putInt("mockType", mockType);
        RankFragment fragment = new RankFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * Expects the arguments set by a createFragment factory; onCreate calls getArguments() without
     * a null check. It must run before onCreateView, which reads mType, mTypeface and mAdapter
     * from here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/RankFragment","method:onCreate");
        super.onCreate(savedInstanceState);
        // Reading this asset requires an attached context, which getContext() gives at this point
        // in the lifecycle.
        mTypeface = Typeface.createFromAsset(getContext().getAssets(), "font/DINAlternate-Bold.ttf");
        mType = getArguments().getInt("type", TYPE_SCORE);
        mClassId = getArguments().getInt("classId", 0);
        mMyScore = getArguments().getInt("myScore", 0);
        mMockType = getArguments().getInt("mockType", AppRouterService.getCurAppType());
        mClassScore = getArguments().getFloat("classScore", 0);
        // Created empty before the adapter so the adapter can hold the same list instance, which
        // updateList later fills.
        mRankList = new ArrayList<>(0);
        mAdapter = new BaseQuickAdapter<RankInfo, BaseViewHolder>(R.layout.item_classroom_rank, mRankList) {
            @Override
            protected void convert(@NonNull BaseViewHolder baseViewHolder, RankInfo rankInfo) {

                // The PK button is hidden for every row when the app type is 1, and on the current
                // user's own row, matching the podium PK rule in updateOneTwoThree.
                if (AppRouterService.getCurAppType() == 1 || UserRouterService.getUserId() == rankInfo.getRuserId()) {
                    baseViewHolder.setGone(R.id.pk_tv, true);
                } else {
                    baseViewHolder.setGone(R.id.pk_tv, false);
                }

                ((TextView) baseViewHolder.getView(R.id.time_tv)).setTypeface(mTypeface);
                ((TextView) baseViewHolder.getView(R.id.index_tv)).setTypeface(mTypeface);

                baseViewHolder.setText(R.id.index_tv, rankInfo.getRank() + "");

                ImageLoad.loadCircle(getContext(), rankInfo.getAvatar(), (ImageView) baseViewHolder.getView(R.id.user_iv), R.drawable.default_user_ic);
                // The current user's row is treated as already followed, so the follow button
                // becomes INVISIBLE and a user can never follow themselves.
                updateFocusTextview(rankInfo.getRuserId() == UserRouterService.getUserId() ? true : rankInfo.getHasAttention(), baseViewHolder.getView(R.id.add_tv));

                baseViewHolder.setText(R.id.name_tv, rankInfo.getName());
                // For the user's own row isMe is true, so the fight count is shown and the button
                // is disabled. For other rows the hasFight flag decides between the enabled cheer
                // label and the disabled done state.
                updateOilTextView(rankInfo.getRuserId() == UserRouterService.getUserId(), rankInfo.getRuserId() == UserRouterService.getUserId() ? true : rankInfo.getHasFight(), baseViewHolder.getView(R.id.oil_tv), rankInfo.getFightNum());

                if (mType == TYPE_SCORE) {
                    baseViewHolder.setText(R.id.unit_tv, "分");
                    // Math.round is used here as for the top three. For example,
                    // 89.6 shows as 90 both here and on the podium.
                    baseViewHolder.setText(R.id.time_tv, Math.round(rankInfo.getForecastCore()) + "");
                    ((TextView) baseViewHolder.getView(R.id.time_tv)).setTextColor(getContext().getResources().getColor(R.color.text_black_131936));
                } else if (mType == TYPE_STUDY_TIME) {
                    baseViewHolder.setText(R.id.unit_tv, "分钟");
                    baseViewHolder.setText(R.id.time_tv, rankInfo.getUseTime() + "");
                    ((TextView) baseViewHolder.getView(R.id.time_tv)).setTextColor(getContext().getResources().getColor(R.color.text_black_131936));
                } else if (mType == TYPE_TOPIC_NUM) {
                    baseViewHolder.setText(R.id.unit_tv, "道题");
                    baseViewHolder.setText(R.id.time_tv, rankInfo.getTopicNum() + "");
                    ((TextView) baseViewHolder.getView(R.id.time_tv)).setTextColor(getContext().getResources().getColor(R.color.text_black_131936));
                } else if (mType == TYPE_RATE) {
                    baseViewHolder.setText(R.id.unit_tv, "%");
                    // scoreRate is a fraction, so 0.856 * 100 = 85.6 rounds to 86 and is shown
                    // with the percent unit.
                    baseViewHolder.setText(R.id.time_tv, Math.round(rankInfo.getScoreRate() * 100) + "");
                    ((TextView) baseViewHolder.getView(R.id.time_tv)).setTextColor(getContext().getResources().getColor(R.color.text_black_131936));
                }
                // Listeners are set again on each bind, so a recycled holder always acts on the
                // RankInfo it currently shows.
                baseViewHolder.getView(R.id.add_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        focus(rankInfo.getRuserId());
                    }
                });
                // Sends the oil request, plays the row animation and marks the item as fought at
                // once, before the server answers, so the button turns disabled right away. A
                // failed request does not undo the flag.
                baseViewHolder.getView(R.id.oil_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        oil(rankInfo.getRuserId());
                        ((OilAnimImageView) baseViewHolder.getView(R.id.oil_anim_iv)).startAnim();
                        rankInfo.setHasFight(true);
                        updateOilTextView(rankInfo.getRuserId() == UserRouterService.getUserId(), rankInfo.getRuserId() == UserRouterService.getUserId() ? true : rankInfo.getHasFight(), baseViewHolder.getView(R.id.oil_tv), rankInfo.getFightNum());
                    }
                });

                //PK
                baseViewHolder.getView(R.id.pk_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pkUser(rankInfo.getRuserId());
                    }
                });
            }
        };

        // These two drawables are shared by every oil TextView, on the podium and in the list,
        // through updateOilTextView.
        mOilOkDrawable = getResources().getDrawable(R.mipmap.ic_classroom_detail_oil_ok);
        mOilOkDrawable.setBounds(0, 0, mOilOkDrawable.getMinimumWidth(), mOilOkDrawable.getMinimumHeight());
        mOilNoDrawable = getResources().getDrawable(R.mipmap.ic_classroom_detail_oil_no);
        mOilNoDrawable.setBounds(0, 0, mOilNoDrawable.getMinimumWidth(), mOilNoDrawable.getMinimumHeight());


    }

    /**
     * Binds views with ButterKnife before touching any of them. The header height, unit labels and
     * bottom bar depend on the app type and mType.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/RankFragment","method:onCreateView");
        View view = inflater.inflate(R.layout.fragment_classroom_rank, container, false);
        ButterKnife.bind(this, view);
        // The params object is changed in place before the view is attached, so the new height
        // applies on the first layout pass without calling setLayoutParams again.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTopLayout.getLayoutParams();
        if (AppRouterService.getCurAppType() == 1) {
            layoutParams.height = ConvertUtils.dp2px(270);
        } else {
            layoutParams.height = ConvertUtils.dp2px(300);
        }

        // Only score mode shows the bottom bar with my score and class score; the other three
        // modes hide it.
        if (mType == TYPE_STUDY_TIME) {
            mScoreFirstUnitTv.setText("分钟");
            mScoreSecendUnitTv.setText("分钟");
            mScoreThirdUnitTv.setText("分钟");
            mBottomView.setVisibility(View.GONE);
        } else if (mType == TYPE_TOPIC_NUM) {
            mScoreFirstUnitTv.setText("道题");
            mScoreSecendUnitTv.setText("道题");
            mScoreThirdUnitTv.setText("道题");
            mBottomView.setVisibility(View.GONE);
        } else if (mType == TYPE_RATE) {
            mScoreFirstUnitTv.setText("%");
            mScoreSecendUnitTv.setText("%");
            mScoreThirdUnitTv.setText("%");
            mBottomView.setVisibility(View.GONE);
        } else {
            // A positive score is shown at 32dp. Otherwise the placeholder text is shown at 16dp
            // so that it fits the same space.
            if (mMyScore > 0) {
                mMyScoreTv.setText(mMyScore + "");
                mMyScoreTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
            } else {
                mMyScoreTv.setText("暂无预估分");
                mMyScoreTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
            mClassScoreTv.setText(String.format("%.2f", mClassScore));
            mClassScoreTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
            mScoreFirstUnitTv.setText("分");
            mScoreSecendUnitTv.setText("分");
            mScoreThirdUnitTv.setText("分");
            mBottomView.setVisibility(View.VISIBLE);
        }
        mFcoreFirstTv.setTypeface(mTypeface);
        mScoreSecendTv.setTypeface(mTypeface);
        mScoreThirdTv.setTypeface(mTypeface);
        mMyScoreTv.setTypeface(mTypeface);
        mClassScoreTv.setTypeface(mTypeface);
        // Shown by apiSuc in loadRank when the server returns an empty list, while mContentLayout
        // is hidden.
        mEmptyView.setEmpty(R.mipmap.empty_ic, "这里好像什么都没有");
        // Starts the request before the layout manager and adapter are attached below. The results
        // go into mRankList, which the adapter already shares.
        loadRank();

        // dy is the distance of a single scroll callback, not the total offset. A fast step over
        // 100dp hides the bottom bar, and any smaller step shows it again, though only in score
        // mode.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > ConvertUtils.dp2px(100)) {
                    mBottomView.setVisibility(View.GONE);
                } else {
                    if (mType == TYPE_SCORE) {
                        mBottomView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // A vertical list for ranks four and beyond; the top three are drawn by the podium views,
        // not by this adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    /**
     * Picks one of four requests by mType and, on success, refills mRankList and redraws the
     * podium and the list. The request is bound to the DESTROY event, so it is disposed when the
     * fragment is destroyed.
     */
    private void loadRank() {
        LogSaveManager.getInstance().record(Log.INFO,"/RankFragment","method:loadRank");
        String date;
        // App type 1 sends no date. Every other app type asks for yesterday's figures, formatted
        // as yyyy-MM-dd, in the time, topic and rate modes.
        if (AppRouterService.getCurAppType() == 1) {
            date = null;
        } else {
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day. The product fits in an int
            // before it is widened and subtracted from the long timestamp.
            date = DateUtil.getDateString(System.currentTimeMillis() - 24 * 60 * 60 * 1000, "yyyy-MM-dd");
        }
        Observable<BaseResponse<List<RankInfo>>> observable = null;
        // The score request takes no date; it uses only the class, the user and mMockType.
        if (mType == TYPE_SCORE) {
            observable = ClassroomHttp.scoreRank(bindUntilEvent(FragmentEvent.DESTROY), mClassId, UserRouterService.getUserId(), mMockType);
        } else if (mType == TYPE_STUDY_TIME) {
            observable = ClassroomHttp.timeRank(bindUntilEvent(FragmentEvent.DESTROY), mClassId, UserRouterService.getUserId(), mMockType, date);
        } else if (mType == TYPE_TOPIC_NUM) {
            observable = ClassroomHttp.topicRank(bindUntilEvent(FragmentEvent.DESTROY), mClassId, UserRouterService.getUserId(), mMockType, date);
        } else if (mType == TYPE_RATE) {
            observable = ClassroomHttp.rateRank(bindUntilEvent(FragmentEvent.DESTROY), mClassId, UserRouterService.getUserId(), mMockType, date);
        }
        // observable stays null for an unknown mType, and then nothing is requested or shown.
        if (observable != null) {
            observable.subscribe(new ApiObserver<BaseResponse<List<RankInfo>>>() {
                @Override
                public void apiSuc(BaseResponse<List<RankInfo>> response) {
                    // Skips the update when the bound views are gone, so no view is touched after
                    // binding is lost.
                    if (mRecyclerView == null) {
                        return;
                    }
                    // A null data payload leaves the previous list and podium as they were; an
                    // empty list clears both.
                    if (response.getData() != null) {
                        // The items are copied into mRankList, not swapped for a new list, because
                        // mAdapter holds this same list instance.
                        mRankList.clear();
                        for (RankInfo rankInfo : response.getData()) {
                            mRankList.add(rankInfo);
                        }
                        // Visibility is decided before updateList removes the top three. A list of
                        // only one to three users therefore shows the content layout with an empty
                        // recycler. The podium must be drawn before updateList, which strips the
                        // first three entries from this same list.
                        mEmptyView.setVisibility(mRankList.isEmpty() ? View.VISIBLE : View.GONE);
                        mContentLayout.setVisibility(mRankList.isEmpty() ? View.GONE : View.VISIBLE);
                        //前三
                        updateOneTwoThree(mRankList);
                        //四 开外
                        updateList(mRankList);
                    }
                }

                @Override
                public void apiError(BaseResponse<Object> response) {
                    ResponseCodeDeal.dealHttpResponse(response);
                }
            });
        }
    }

    /**
     * Only logs and delegates; the focus and oil requests are bound to DESTROY_VIEW and are
     * disposed through that binding.
     */
    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(Log.INFO,"/RankFragment","method:onDestroyView");
        super.onDestroyView();
    }

    /**
     * 前三名处理
     *
     * @param rankInfos
     */
    private void updateOneTwoThree(List<RankInfo> rankInfos) {
        // Fills each podium slot whose rank exists, reading entries 0, 1 and 2, and hides the
        // rest. For example, a list of two shows the first and second layouts and hides the third.
        // The list must still hold its first three entries, so this runs before updateList.
        LogSaveManager.getInstance().record(Log.INFO,"/RankFragment","method:updateOneTwoThree");
        //第一名
        if (rankInfos.size() >= 1) {
            // Each slot mirrors the adapter's convert logic: the own user counts as followed and
            // fought, and the displayed value depends on mType, rounded the same way.
            mFirstLayout.setVisibility(View.VISIBLE);
            ImageLoad.loadCircle(getContext(), rankInfos.get(0).getAvatar(), mUserFirstIv, R.drawable.default_user_ic);
            mFirstNameTv.setText(rankInfos.get(0).getName());
            updateFocusTextview(UserRouterService.getUserId() == rankInfos.get(0).getRuserId() ? true : rankInfos.get(0).getHasAttention(), mFirstTopicAddTv);
            updateOilTextView(UserRouterService.getUserId() == rankInfos.get(0).getRuserId(), UserRouterService.getUserId() == rankInfos.get(0).getRuserId() ? true : rankInfos.get(0).getHasFight(), mFirstOilTv, rankInfos.get(0).getFightNum());
            // Stores the slot's user id for onViewClicked, focus and oil. It is boxed as an
            // Integer, which those methods cast back.
            mFirstNameTv.setTag(rankInfos.get(0).getRuserId());
            if (mType == TYPE_STUDY_TIME) {
                mFcoreFirstTv.setText(rankInfos.get(0).getUseTime() + "");
            } else if (mType == TYPE_TOPIC_NUM) {
                mFcoreFirstTv.setText(rankInfos.get(0).getTopicNum() + "");
            } else if (mType == TYPE_RATE) {
                mFcoreFirstTv.setText(Math.round(rankInfos.get(0).getScoreRate() * 100) + "");
            } else {
                mFcoreFirstTv.setText(Math.round(rankInfos.get(0).getForecastCore()) + "");
            }

            // PK is offered only outside app type 1 and never against oneself, the same rule as
            // the list rows.
            if (AppRouterService.getCurAppType() != 1 && UserRouterService.getUserId() != rankInfos.get(0).getRuserId()) {
                mFirstPkTv.setVisibility(View.VISIBLE);
            } else {
                mFirstPkTv.setVisibility(View.GONE);
            }
        } else {
            // The tag set earlier is not cleared when the slot is hidden, so it keeps the previous
            // user id.
            mFirstLayout.setVisibility(View.GONE);
        }


        //第二名
        if (rankInfos.size() >= 2) {
            mSecendLayout.setVisibility(View.VISIBLE);
            ImageLoad.loadCircle(getContext(), rankInfos.get(1).getAvatar(), mUserSecendIv, R.drawable.default_user_ic);
            mSecendNameTv.setText(rankInfos.get(1).getName());
            updateFocusTextview(UserRouterService.getUserId() == rankInfos.get(1).getRuserId() ? true : rankInfos.get(1).getHasAttention(), mSecendTopicAddTv);
            updateOilTextView(UserRouterService.getUserId() == rankInfos.get(1).getRuserId(), UserRouterService.getUserId() == rankInfos.get(1).getRuserId() ? true : rankInfos.get(1).getHasFight(), mSecendOilTv, rankInfos.get(1).getFightNum());
            mSecendNameTv.setTag(rankInfos.get(1).getRuserId());
            if (mType == TYPE_STUDY_TIME) {
                mScoreSecendTv.setText(rankInfos.get(1).getUseTime() + "");
            } else if (mType == TYPE_TOPIC_NUM) {
                mScoreSecendTv.setText(rankInfos.get(1).getTopicNum() + "");
            } else if (mType == TYPE_RATE) {
                mScoreSecendTv.setText(Math.round(rankInfos.get(1).getScoreRate() * 100) + "");
            } else {
                mScoreSecendTv.setText(Math.round(rankInfos.get(1).getForecastCore()) + "");
            }

            if (AppRouterService.getCurAppType() != 1 && UserRouterService.getUserId() != rankInfos.get(1).getRuserId()) {
                mSecendPkTv.setVisibility(View.VISIBLE);
            } else {
                mSecendPkTv.setVisibility(View.GONE);
            }
        } else {
            mSecendLayout.setVisibility(View.GONE);
        }

        //第三名
        if (rankInfos.size() >= 3) {
            mThirdLayout.setVisibility(View.VISIBLE);
            ImageLoad.loadCircle(getContext(), rankInfos.get(2).getAvatar(), mUserThirdIv, R.drawable.default_user_ic);
            mThirdNameTv.setText(rankInfos.get(2).getName());
            updateFocusTextview(UserRouterService.getUserId() == rankInfos.get(2).getRuserId() ? true : rankInfos.get(2).getHasAttention(), mThirdTopicAddTv);
            updateOilTextView(UserRouterService.getUserId() == rankInfos.get(2).getRuserId(), UserRouterService.getUserId() == rankInfos.get(2).getRuserId() ? true : rankInfos.get(2).getHasFight(), mThirdOilTv, rankInfos.get(2).getFightNum());
            mThirdNameTv.setTag(rankInfos.get(2).getRuserId());
            if (mType == TYPE_STUDY_TIME) {
                mScoreThirdTv.setText(rankInfos.get(2).getUseTime() + "");
            } else if (mType == TYPE_TOPIC_NUM) {
                mScoreThirdTv.setText(rankInfos.get(2).getTopicNum() + "");
            } else if (mType == TYPE_RATE) {
                mScoreThirdTv.setText(Math.round(rankInfos.get(2).getScoreRate() * 100) + "");
            } else {
                mScoreThirdTv.setText(Math.round(rankInfos.get(2).getForecastCore()) + "");
            }

            if (AppRouterService.getCurAppType() != 1 && UserRouterService.getUserId() != rankInfos.get(2).getRuserId()) {
                mThirdPkTv.setVisibility(View.VISIBLE);
            } else {
                mThirdPkTv.setVisibility(View.GONE);
            }
        } else {
            mThirdLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 四以上
     *
     * @param rankInfos
     */

    private void updateList(List<RankInfo> rankInfos) {
        // Removes up to three head entries from the list passed in. That list is mRankList, so the
        // removal changes the adapter's own data: ranks 1 to 3 are dropped and rank 4 becomes
        // index 0. With fewer than three entries the list ends up empty.
        LogSaveManager.getInstance().record(Log.INFO,"/RankFragment","method:updateList");
        // Each removal is guarded on its own, so a list of one or two entries empties without an
        // IndexOutOfBoundsException.
        if (!rankInfos.isEmpty()) {
            rankInfos.remove(0);
        }
        if (!rankInfos.isEmpty()) {
            rankInfos.remove(0);
        }
        if (!rankInfos.isEmpty()) {
            rankInfos.remove(0);
        }
        // The recycler is hidden when only the podium has entries, leaving the podium visible on
        // its own.
        mRecyclerView.setVisibility(rankInfos.isEmpty() ? View.GONE : View.VISIBLE);

        // setNewData gets the same list the adapter already holds; the explicit notify redraws
        // every row.
        mAdapter.setNewData(rankInfos);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sets an oil button to one of three states. Own user: shows num when it is zero or more, with
     * the done icon, disabled; oil passes -1 to keep the current text. Another user already
     * fought: blank text, done icon, disabled. Another user not yet fought: cheer label, empty
     * icon, enabled.
     */
    private void updateOilTextView(boolean isMe, boolean hasFight, TextView textView, int num) {
        LogSaveManager.getInstance().record(Log.INFO,"/RankFragment","method:updateOilTextView");
        if (isMe) {
            if (num >= 0) {
                textView.setText(num + "");
            }
            textView.setCompoundDrawables(mOilOkDrawable, null, null, null);
            textView.setEnabled(false);
        } else {
            if (hasFight) {
                textView.setText("");
                textView.setCompoundDrawables(mOilOkDrawable, null, null, null);
                textView.setEnabled(false);
            } else {
                textView.setText("加油 ");
                textView.setCompoundDrawables(mOilNoDrawable, null, null, null);
                textView.setEnabled(true);
            }
        }
    }

    /**
     * Podium clicks. The follow and topic-add views of a slot both trigger focus, and each action
     * reads the slot's user id from its name TextView tag.
     */
    @OnClick({R2.id.first_topic_add_tv, R2.id.first_focus_tv, R2.id.first_oil_tv, R2.id.secend_topic_add_tv, R2.id.secend_focus_tv, R2.id.secend_oil_tv, R2.id.third_topic_add_tv, R2.id.third_focus_tv, R2.id.third_oil_tv, R2.id.first_pk_tv, R2.id.secend_pk_tv, R2.id.third_pk_tv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO,"/RankFragment","method:onViewClicked");
        int id = view.getId();
        if (id == R.id.first_topic_add_tv || id == R.id.first_focus_tv) {
            // A null tag means no data has reached this slot yet, so the click is ignored.
            if (mFirstNameTv.getTag() != null) {
                focus((Integer) mFirstNameTv.getTag());
            }
        } else if (id == R.id.first_oil_tv) {
            if (mFirstNameTv.getTag() != null) {
                oil((Integer) mFirstNameTv.getTag());
                // The animation starts at once, not after the request succeeds.
                mFirstOilIv.startAnim();
            }
        } else if (id == R.id.secend_topic_add_tv || id == R.id.secend_focus_tv) {
            if (mSecendNameTv.getTag() != null) {
                focus((Integer) mSecendNameTv.getTag());
            }
        } else if (id == R.id.secend_oil_tv) {
            if (mSecendNameTv.getTag() != null) {
                oil((Integer) mSecendNameTv.getTag());
                mSecendOilIv.startAnim();
            }
        } else if (id == R.id.third_topic_add_tv || id == R.id.third_focus_tv) {
            if (mThirdNameTv.getTag() != null) {
                focus((Integer) mThirdNameTv.getTag());
            }
        } else if (id == R.id.third_oil_tv) {
            if (mThirdNameTv.getTag() != null) {
                oil((Integer) mThirdNameTv.getTag());
                mThirdOilIv.startAnim();
            }
        } else if (id == R.id.first_pk_tv) {  //点击PK
            if (mFirstNameTv.getTag() != null) {
                pkUser((Integer) mFirstNameTv.getTag());
            }
        } else if (id == R.id.secend_pk_tv) { //点击PK
            if (mSecendNameTv.getTag() != null) {
                pkUser((Integer) mSecendNameTv.getTag());
            }
        } else if (id == R.id.third_pk_tv) { //点击PK
            if (mThirdNameTv.getTag() != null) {
                pkUser((Integer) mThirdNameTv.getTag());
            }
        }
    }

    /**
     * On success shows the follow dialog, then either asks a RankTargetContract.View host to
     * refresh or updates the local views. The request is disposed with the view through
     * DESTROY_VIEW.
     */
    private void focus(int userId) {
        LogSaveManager.getInstance().record(Log.INFO,"/RankFragment","method:focus");
        ClassroomHttp.focus(bindUntilEvent(FragmentEvent.DESTROY_VIEW), userId).subscribe(new ApiObserver<BaseResponse<Object>>() {
            @Override
            public void apiSuc(BaseResponse<Object> response) {
                showFocusDialog(userId);
                // When the host implements the contract, the host reloads the data and the local
                // views are left alone.
                if (getActView() != null && getActView() instanceof RankTargetContract.View) {
                    ((RankTargetContract.View) getActView()).notifyRefresh();
                } else {
                    // Podium slots are matched first by their tag; (int) unboxes the stored
                    // Integer. Only when no podium slot matches is the id looked up in the list
                    // rows.
                    if (mFirstNameTv.getTag() != null && userId == (int) mFirstNameTv.getTag()) {
                        updateFocusTextview(true, mFirstTopicAddTv);
                    } else if (mSecendNameTv.getTag() != null && userId == (int) mSecendNameTv.getTag()) {
                        updateFocusTextview(true, mSecendTopicAddTv);
                    } else if (mThirdNameTv.getTag() != null && userId == (int) mThirdNameTv.getTag()) {
                        updateFocusTextview(true, mThirdTopicAddTv);
                    } else {
                        // mRankList holds only ranks four and beyond here, and the first matching
                        // row is marked followed before the adapter redraws.
                        for (RankInfo r : mRankList) {
                            if (r.getRuserId() == userId) {
                                r.setHasAttention(true);
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    /**
     * Sends a fight for userId from the current user and the current app type. Rows in the list
     * update themselves on click; this success path only handles the host refresh or the podium
     * buttons.
     */
    private void oil(int userId) {
        LogSaveManager.getInstance().record(Log.INFO,"/RankFragment","method:oil");
        ClassroomHttp.fight(bindUntilEvent(FragmentEvent.DESTROY_VIEW), userId, UserRouterService.getUserId(), AppRouterService.getCurAppType()).subscribe(new ApiObserver<BaseResponse<Boolean>>() {
            @Override
            public void apiSuc(BaseResponse<Boolean> response) {
                //通知刷新数据
                if (getActView() != null && getActView() instanceof RankTargetContract.View) {
                    // The refresh waits 600 ms, matching the oil animation delay.
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again inside the runnable because the host can go away
                            // during the 600 ms delay.
                            if (getActView() != null) {
                                ((RankTargetContract.View) getActView()).notifyRefresh();
                            }
                        }
                    }, 600);

                } else {
                    // num -1 keeps the button's existing text when isMe is true; for any other
                    // user the text becomes blank and the button disabled.
                    if (mFirstNameTv.getTag() != null && userId == (int) mFirstNameTv.getTag()) {
                        updateOilTextView(UserRouterService.getUserId() == userId ? true : false, true, mFirstOilTv, -1);
                    } else if (mSecendNameTv.getTag() != null && userId == (int) mSecendNameTv.getTag()) {
                        updateOilTextView(UserRouterService.getUserId() == userId ? true : false, true, mSecendOilTv, -1);
                    } else if (mThirdNameTv.getTag() != null && userId == (int) mThirdNameTv.getTag()) {
                        updateOilTextView(UserRouterService.getUserId() == userId ? true : false, true, mThirdOilTv, -1);
                    }
                }
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                ResponseCodeDeal.dealHttpResponse(response);
            }
        });
    }

    /**
     * Opens the PK dialog with the parent activity as its host; it is also reached from the follow
     * dialog's yes button.
     */
    private void pkUser(int userId) {
        LogSaveManager.getInstance().record(Log.INFO,"/RankFragment","method:pkUser");
        new StartPkDialog(getParentAct(), userId).show();
    }

    private void updateFocusTextview(boolean hasAttention, TextView textView) {
        LogSaveManager.getInstance().record(Log.INFO,"/RankFragment","method:updateFocusTextview");
        // INVISIBLE rather than GONE keeps the button's space, so the neighbouring views do not
        // shift once a user is followed.
        textView.setVisibility(hasAttention ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 显示关注成功弹窗
     */
    private void showFocusDialog(int focusId) {
        // Shown after each successful follow; its yes button offers a PK with the same user.
        LogSaveManager.getInstance().record(Log.INFO,"/RankFragment","method:showFocusDialog");
        BaseHintDialog dialog = new BaseHintDialog(getContext());
        dialog.setTitle("关注成功");
        dialog.setMessage("您已成功关注该同学，你可以在学习PK中和他进行PK");
        dialog.setHideNoButton(false);
        dialog.setYesBold(false);
        dialog.setNoOnclickListener("关闭", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.setYesOnclickListener("前往学习PK", new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                // focusId is the user just followed, so the PK dialog targets that user.
                new StartPkDialog(getParentAct(), focusId).show();
            }
        });
        dialog.show();
    }

    /**
     * Public entry for a host to reload the current mode; it reuses loadRank, which replaces the
     * podium and the list.
     */
    public void refresh() {
        LogSaveManager.getInstance().record(Log.INFO,"/RankFragment","method:refresh");
        loadRank();
    }

}
