/*
 * Shows one forum user's profile: a header with avatar, badge ring, VIP mark, name, label, age and
 * following and fan counts, a title bar that fades in as the app bar collapses, and a tab pager of
 * content fragments. Much of the behaviour depends on whether mIntentUserId equals the logged-in
 * forum id from UserRouterService. On your own profile you get an edit button, clickable label and
 * counts, and five tabs. On anyone else's profile you get a follow button and three tabs. onCreate
 * builds the presenter, lays out the views and requests the profile, and the presenter answers
 * through refreshUi. Label picking runs from a click through the presenter to jumpLabelAct, then
 * back through onActivityResult to chooseLabel, while a local broadcast patches the follow state
 * of the cached entity and redraws the header.
 */
package com.sellatia.user.user;

import android.animation.ArgbEvaluator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.GlideOption;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.BroadCastConstance;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.R;
import com.sellatia.user.http.label.LabelResp;
import com.sellatia.user.http.userinfo.FormUserInfoResp;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class UserActivity extends BaseActivity implements UserContract.View {
    /**
     * These view fields stay null until ButterKnife.bind runs in onCreate, and the binding's
     * unbind sets them back to null, so nothing may touch them outside that window.
     */
    @BindView(2941)
    ViewPager mViewPager;
    @BindView(2906)
    TextView mNameTv;
    @BindView(3248)
    ImageView mVipIv;
    @BindView(2737)
    TextView mFollowTv;
    @BindView(2803)
    TextView mLabelTv;
    @BindView(2519)
    TextView mAgeTv;
    @BindView(2733)
    TextView mFocusTv;
    @BindView(2734)
    TextView mFocusLabelTv;
    @BindView(2714)
    TextView mFansTv;
    @BindView(2715)
    TextView mFansLabelTv;
    @BindView(3229)
    ImageView mUserLogoIv;
    @BindView(3023)
    ImageView mRingIv;
    @BindView(3138)
    SlidingTabLayout mTabLayout;
    @BindView(2533)
    AppBarLayout mAppbar;
    @BindView(2646)
    CoordinatorLayout mCoordinatorLl;
    @BindView(2907)
    TextView mName2Tv;
    @BindView(2738)
    TextView mFollow2Tv;
    @BindView(3188)
    LinearLayout mTitleLl;
    @BindView(2561)
    ImageView mBack;


    /**
     * Compared with UserRouterService.getUserInfoForumId() in onCreate, in the scroll listener, in
     * refreshUi and in the click handler, so one equality test switches the whole screen between
     * own-profile and other-profile mode.
     */
    int mIntentUserId;//论坛用户id

    /**
     * Only values above 0 are applied, after the adapter is set. ViewPager clamps an index past
     * the last page to the last page, for example 4 becomes 2 when only three tabs exist.
     */
    int mIntentDefaultPosition;//默认显示card

    /**
     * Null until initialize runs in onCreate, which is why onDestroy checks for null before
     * calling destroy.
     */
    private UserContract.Presenter mPresenter;


    /**
     * Created once in onCreate before the offset listener is added, then reused on every scroll
     * callback to blend the title bar colour.
     */
    private ArgbEvaluator mArgbEvaluator;

    /**
     * Passes this activity as the view, so every later presenter callback (refreshUi,
     * jumpLabelAct, setUserLabel) lands here.
     */
    private void initPresenter(){
        LogSaveManager.getInstance().record(Log.INFO,"/UserActivity","method:initPresenter");
        mPresenter= new UserPresenter(this);
        mPresenter.init();
    }

    private void initialize(){
        LogSaveManager.getInstance().record(Log.INFO,"/UserActivity","method:initialize");
        initPresenter();
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/UserActivity","method:showCurLoading");
        // Presenter callbacks can arrive while the activity is finishing, and this check keeps
        // them from adding a loading overlay to a screen that is going away.
        if(this.isFinishing())return;
        addLoading();
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/UserActivity","method:disCurLoading");
        if(this.isFinishing())return;
        removeLoading();
    }

    @Override
    public BaseActivity getAct() {
        LogSaveManager.getInstance().record(Log.INFO,"/UserActivity","method:getAct");
        return UserActivity.this;
    }

    /**
     * The argument t is ignored and only fixes the type T; the transformer ends the request stream
     * at DESTROY so no response reaches a destroyed activity.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO,"/UserActivity","method:getSelfLifeCycle");
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void jumpLabelAct(List<LabelResp> labelRespList, String choosedString) {
        LogSaveManager.getInstance().record(Log.INFO,"/UserActivity","method:jumpLabelAct");
        // The label list is sent as JSON and the current label text as choosedString, and request
        // code 1022 here must match the case in onActivityResult or the chosen label is dropped.
        ARouter.getInstance().build("/USER/LABEL_ACT_MAP")
                .withInt("type", AppRouterService.getPublishActivity_typeXinqing())
                .withString("data", GsonUtils.toJson(labelRespList))
                .withString("title","选择身份和标签")
                .withString("choosedString",choosedString)
                .navigation(UserActivity.this, 1022);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(Log.INFO,"/UserActivity","method:onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return early, so backing out of the label picker leaves the
        // label unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1022:
                // A missing id extra becomes 0, which is still passed on to chooseLabel.
                int id = data.getIntExtra("id",0);
                mPresenter.chooseLabel(id);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/UserActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        // The order matters: the layout must exist before ButterKnife.bind searches the decor
        // view, and bind must come before any field is used below.
        setContentView(R.layout.activity_user_user);
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);

        // Must run before onActivityResult, the click handler, getFormUserInfo and the receiver,
        // because all of them use mPresenter.
        initialize();

        mArgbEvaluator = new ArgbEvaluator();
        // Hidden until it is decided. For your own profile it becomes the edit button right away;
        // for another user refreshUi shows it once data arrives.
        mFollowTv.setVisibility(View.GONE);
        // This must come after ButterKnife.bind, because View.setOnClickListener makes a view
        // clickable again. Doing it after leaves these views unresponsive on other users'
        // profiles.
        if(mIntentUserId!= UserRouterService.getUserInfoForumId()){
            mLabelTv.setClickable(false);
            mFocusTv.setClickable(false);
            mFansTv.setClickable(false);
            mFocusLabelTv.setClickable(false);
            mFansLabelTv.setClickable(false);
        } else {
            mFollowTv.setVisibility(View.VISIBLE);
            mFollowTv.setText("编辑资料");
            mFollowTv.setBackgroundResource(R.drawable.shape_round14_text_blue);
        }

        // From API 23 the status bar is drawn over the content, so the title bar is pushed down by
        // the status bar height and the app bar by that height plus 48dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarFullTransparent(true);
            mTitleLl.setPadding(0, BarUtils.getStatusBarHeight(),0,0);
            mAppbar.setPadding(0, BarUtils.getStatusBarHeight()+ ConvertUtils.dp2px(48),0,0);
        }

        mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // 48dp is the scroll distance over which the title bar fades. At density 3 that is
                // 144px, so an offset of -72 gives fraction 0.5 and an alpha about halfway to
                // opaque white.
                int maxOffset = ConvertUtils.dp2px(48);

                // Offsets of 0 or 1 px count as fully expanded, so small jitter at rest keeps the
                // bar transparent.
                if(Math.abs(verticalOffset)<=1){
                    // 起始位置
                    mTitleLl.setBackgroundColor(Color.TRANSPARENT);

                }else if (Math.abs(verticalOffset) > 1 && Math.abs(verticalOffset) <= maxOffset) {
                    //移动过程中
                    int color = (int) mArgbEvaluator.evaluate(Float.valueOf(Math.abs(verticalOffset)) / maxOffset, 0x00000000, 0xffffffff);
                    mTitleLl.setBackgroundColor(color);
                } else {
                    //已收起
                    mTitleLl.setBackgroundColor(0xffffffff);
                }

                // Past half of maxOffset (72px in the example above) the compact header takes
                // over: a dark back icon and the small name. The small follow button appears only
                // for other users, and the status bar leaves full-transparent mode. Below that
                // point all of it is reverted.
                if(Math.abs(verticalOffset) <= maxOffset/2){
                    mBack.setImageResource(R.mipmap.ic_back_white);
                    mName2Tv.setVisibility(View.GONE);
                    mFollow2Tv.setVisibility(View.GONE);
                    setStatusBarFullTransparent(true);

                }else {
                    mBack.setImageResource(R.drawable.ic_back_day);
                    mName2Tv.setVisibility(View.VISIBLE);
                    if(mIntentUserId!= UserRouterService.getUserInfoForumId()){
                        mFollow2Tv.setVisibility(View.VISIBLE);
                    }
                    setStatusBarFullTransparent(false);
                }
            }
        });

        // The fragment list and nameArr must have the same length and order, because the tab
        // layout labels pages by index.
        List<Fragment> fragmentList= new ArrayList<>();
        String[] nameArr;
        if(mIntentUserId== UserRouterService.getUserInfoForumId()){
            fragmentList.add(AppRouterService.getMyXinqingFrag(mIntentUserId));
            fragmentList.add(AppRouterService.getMyArticleFrag(mIntentUserId));
            fragmentList.add(AppRouterService.getMyQuestionAndAnswerFrag(mIntentUserId));
            fragmentList.add(AppRouterService.getMyCommentFrag(mIntentUserId));
            fragmentList.add(AppRouterService.getForumCollectionFrag(mIntentUserId));
            nameArr= new String[]{"心情","文章","问答","评论","收藏"};
        }else {
            fragmentList.add(AppRouterService.getMyXinqingFrag(mIntentUserId));
            fragmentList.add(AppRouterService.getMyArticleFrag(mIntentUserId));
            fragmentList.add(AppRouterService.getMyQuestionAndAnswerFrag(mIntentUserId));
            nameArr= new String[]{"心情","文章","问答"};
        }

        // A limit of 5 keeps every page alive in both modes, so switching tabs does not recreate
        // fragments.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(new UserViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        mTabLayout.setViewPager(mViewPager, nameArr);
        // Marks the first tab as selected before any jump to mIntentDefaultPosition moves it.
        mTabLayout.onPageSelected(0);
        if(mIntentDefaultPosition>0){
            mViewPager.setCurrentItem(mIntentDefaultPosition);
        }

        // The answer comes back through refreshUi, and the presenter caches it for the follow
        // click and the receiver.
        mPresenter.getFormUserInfo(mIntentUserId);

        // Registered only after the presenter exists, because onReceive reads mPresenter. It is
        // paired with the unregister call in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadCastConstance.ACTION_REFRESH_LIST_FOCUS);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,filter);
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/UserActivity","method:onDestroy");
        super.onDestroy();
        // The null check covers an onCreate that failed before initialize ran.
        if(mPresenter!=null)mPresenter.destroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * One handler serves eight views and routes by view id.
     */
    @OnClick({2803, 2733, 2734, 2714, 2715, 2561, 2737, 2738})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO,"/UserActivity","method:onViewClicked");
        int i = view.getId();
        if (i == R.id.label) {
            // Sends the label view's current text as the chosen string. On your own profile with
            // no label, that is the placeholder text set in refreshUi.
            mPresenter.getLabel(mLabelTv.getText().toString());

        } else if (i == R.id.focus || i == R.id.focus_label) {
            ARouter.getInstance().build("/USER/FOCUS_ACT_MAP").withInt("type", UserRouterService.getFocusTypeFocus()).navigation();

        } else if (i == R.id.fans || i == R.id.fans_label) {
            ARouter.getInstance().build("/USER/FOCUS_ACT_MAP").withInt("type", UserRouterService.getFocusTypeFans()).navigation();

        }else if (i == R.id.follow || i == R.id.follow2) {
            if(mIntentUserId!=UserRouterService.getUserInfoForumId()) {
                // This uses the presenter's loaded entity, so it does nothing until getFormUserInfo
                // has delivered data.
                FormUserInfoResp entity = mPresenter.getFormUserInfoRespEntity();
                // The follow state is not changed here; the receiver below updates the cached
                // entity when ACTION_REFRESH_LIST_FOCUS arrives for this user id.
                if(entity!=null) AppRouterService.BbsTools_follow(UserActivity.this, "", entity.getAlreadyFollow(),entity.getId() );
            }else {
                ARouter.getInstance().build("/USER/INFO_ACT_MAP").navigation();
            }
        } else if (i == R.id.back) {
            onBackPressed();
        }
    }


    @Override
    public void refreshUi(FormUserInfoResp formUserInfoEntity) {
        LogSaveManager.getInstance().record(Log.INFO,"/UserActivity","method:refreshUi");
        // The VIP mark is reset first so a redraw from the receiver cannot leave a stale mark. A
        // null entity changes nothing else.
        mVipIv.setVisibility(View.GONE);
        if(formUserInfoEntity==null)return;
        ImageLoad.load(this,formUserInfoEntity.getAvatar(), mUserLogoIv, GlideOption.getAvatarOpt());
        ImageLoad.load(this,formUserInfoEntity.getBadgeAvatar(), mRingIv);
        if(formUserInfoEntity.isVip()) {
            mVipIv.setVisibility(View.VISIBLE);
        }
        mNameTv.setText(formUserInfoEntity.getName());
        mName2Tv.setText(formUserInfoEntity.getName());
        mFocusTv.setText(String.format(" %s",formUserInfoEntity.getFollowCount()));
        mFansTv.setText(String.format("%s",formUserInfoEntity.getFollowMeCount()));
        // An empty label hides the view on other users' profiles but shows a blue placeholder on
        // your own. A non-empty label is always grey.
        if(TextUtils.isEmpty(formUserInfoEntity.getLabelName())){
            mLabelTv.setTextColor(getResources().getColor(R.color.text_dark));
            if(mIntentUserId!= UserRouterService.getUserInfoForumId()){
                mLabelTv.setVisibility(View.GONE);
            } else {
                mLabelTv.setText("设置身份标签");
                mLabelTv.setTextColor(getResources().getColor(R.color.text_blue));
            }
        }else {
            mLabelTv.setTextColor(getResources().getColor(R.color.gray999999));
            mLabelTv.setText(formUserInfoEntity.getLabelName());
        }

        if(TextUtils.isEmpty(formUserInfoEntity.getInfoAge())){
            mAgeTv.setVisibility(View.GONE);

        }else {
            mAgeTv.setVisibility(View.VISIBLE);
            mAgeTv.setText(formUserInfoEntity.getInfoAge());
        }

        // This uses the entity's id, not mIntentUserId, to decide whether follow buttons apply.
        if(formUserInfoEntity.getId()!=UserRouterService.getUserInfoForumId()){
            mFollowTv.setVisibility(View.VISIBLE);
            // The small follow button copies the small name's visibility, so it appears only while
            // the title bar is past the halfway point.
            mFollow2Tv.setVisibility(mName2Tv.getVisibility());
            // Only alreadyFollow == 1 counts as followed; 0 or any other value shows the
            // not-followed backgrounds.
            if(formUserInfoEntity.getAlreadyFollow()==1) {
                mFollowTv.setBackgroundResource(R.mipmap.focus_n);
                mFollow2Tv.setBackgroundResource(R.mipmap.focus_n_small);
            }else{
                mFollowTv.setBackgroundResource(R.mipmap.focus_p);
                mFollow2Tv.setBackgroundResource(R.mipmap.focus_p_small);
            }
        }

    }



    @Override
    public void setUserLabel(LabelResp labelResp) {
        LogSaveManager.getInstance().record(Log.INFO,"/UserActivity","method:setUserLabel");
        mLabelTv.setText(labelResp.getLabelName());
        mLabelTv.setTextColor(getResources().getColor(R.color.gray999999));
    }

    /**
     * Extras default to 0 when absent. The update applies only when a profile is loaded and its id
     * matches. For example, userId 42 with focus 1 on profile 42 sets alreadyFollow to 1 in place,
     * so refreshUi shows the followed backgrounds and a later follow click reads the new state.
     */
    private BroadcastReceiver receiver= new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(BroadCastConstance.ACTION_REFRESH_LIST_FOCUS.equals(intent.getAction())) {
                int userId = intent.getIntExtra("userId",0);
                int alreadyFollow= intent.getIntExtra("focus",0);
                FormUserInfoResp formUserInfoResp = mPresenter.getFormUserInfoRespEntity();
                if(formUserInfoResp!=null) {
                    if(formUserInfoResp.getId()==userId) {
                        formUserInfoResp.setAlreadyFollow(alreadyFollow);
                        refreshUi(formUserInfoResp);
                    }
                }
            }
        }
    };

}
