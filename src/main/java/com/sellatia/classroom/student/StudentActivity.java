/*
 * Shows one student's profile page and switches between an editable own-profile mode and a
 * read-only mode with cheer, follow and PK actions, depending on whether the viewed id equals the
 * signed-in user's id. onCreate builds the presenter, both list adapters and the mode-specific
 * layout, then onResume calls refresh to request basic info, honors and awards. The presenter
 * answers through the StudentContract.View callbacks below, which fill the views. The honor and
 * award callbacks share two flags so the honor section hides only when both lists are empty. A
 * share overlay is built by drawing on-screen views into bitmaps, and the back key closes it
 * before the page itself.
 */
package com.sellatia.classroom.student;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.classroom.R;
import com.sellatia.classroom.R2;
import com.sellatia.classroom.detail.dialog.EditTipDialog;
import com.sellatia.classroom.http.student.AwardInfo;
import com.sellatia.classroom.http.student.HonerInfo;
import com.sellatia.classroom.http.student.StudentInfo;
import com.sellatia.classroom.http.student.StudyInfo;
import com.sellatia.classroom.pk.StartPkDialog;
import com.sellatia.classroom.record.RecordActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.Config;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.RoundCornerImageView;
import com.sellatia.widget.RoundProgressBar;
import com.sellatia.widget.ScrollRecyclerView;
import com.sellatia.widget.ShareView;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.DialogHint;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the View half of StudentContract: it forwards user actions to mPresenter and receives
 * results through the overridden update, success and dialog methods.
 */
public class StudentActivity extends BaseActivity implements StudentContract.View{
    /**
     * Compared with UserRouterService.getUserId() to choose own-profile or other-profile mode, and
     * passed to every presenter load and action; it is first read after ARouter injection in
     * onCreate.
     */
    int mIntentStudentId = 0;//查看的学生的id
    private StudentContract.Presenter mPresenter;

    /**
     * Filled from the avatar skin entry in updateStudentInfo and passed to the skin editor route;
     * it stays 0 until basic info arrives.
     */
    private int mSkinUserId = 0;//背景信息的用户rsid
    /**
     * Filled from the non-avatar skin entry in updateStudentInfo and passed as "bgId" to the skin
     * editor route.
     */
    private int mSkinBgId = 0;//背景信息的背景rsid
    /**
     * Both flags start true so the honor section counts as empty until a callback reports items;
     * each callback checks both flags, so the result is right whichever list arrives first.
     */
    private boolean mIsHonerEmpty = true;//荣誉是否为空
    private boolean mIsAwardEmpty = true;//奖励是否为空

    @BindView(R2.id.title_layout)
    RelativeLayout mTitleLayout;//title
    @BindView(R2.id.my_data_layout)
    LinearLayout mMyDataLayout;//我的数据
    @BindView(R2.id.my_data_ll)
    ScrollRecyclerView mMyDataRecycler;
    @BindView(R2.id.other_data_layout)
    LinearLayout mOtherDataLayout;//其他人的数据
    @BindView(R2.id.time_tv)
    TextView mTimeTv;
    @BindView(R2.id.time_progress)
    RoundProgressBar mTimeProgress;
    @BindView(R2.id.topic_tv)
    TextView mTopicTv;
    @BindView(R2.id.topic_progress)
    RoundProgressBar mTopicProgress;
    @BindView(R2.id.rate_tv)
    TextView mRateTv;
    @BindView(R2.id.rate_progress)
    RoundProgressBar mRateProgress;
    @BindView(R2.id.honer_layout)
    LinearLayout mHonerLayout;//荣誉墙layout
    @BindView(R2.id.honer_recycler)
    ScrollRecyclerView mHonerRecycler;
    @BindView(R2.id.oil_layout)
    LinearLayout mOilLayout;//加油layout
    @BindView(R2.id.oil_num_tv)
    TextView mOilNumTv;//加油值
    @BindView(R2.id.oil_add_tv)
    TextView mOilAddTv;//新增加油数
    @BindView(R2.id.visit_layout)
    LinearLayout mVisitLayout;//走访layout
    @BindView(R2.id.visit_num_tv)
    TextView mVisitNumTv;
    @BindView(R2.id.visit_add_tv)
    TextView mVisitAddTv;//新访问数
    @BindView(R2.id.bg_iv)
    ImageView mBgIv;
    @BindView(R2.id.user_iv)
    ImageView mUserIv;
    @BindView(R2.id.name_tv)
    TextView mNameTv;
    @BindView(R2.id.vip_iv)
    ImageView mVipIv;
    @BindView(R2.id.vip_2_iv)
    ImageView mVip2Iv;
    @BindView(R2.id.age_tv)
    TextView mAgeTv;//年龄
    @BindView(R2.id.status_tv)
    TextView mStatusTv;//状态
    @BindView(R2.id.tip_iv)
    TextView mTipIv;//宣言
    @BindView(R2.id.local_tv)
    TextView mLocalTv;//省份
    @BindView(R2.id.working_tv)
    TextView mWorkingTv;//是否上班
    @BindView(R2.id.undergrade_tv)
    TextView mUndergradeTv;//是否本科
    @BindView(R2.id.law_tv)
    TextView mLawTv;//是否法硕
    @BindView(R2.id.do_oil_tv)
    TextView mDoOilTv;//“加油”（ta）
    @BindView(R2.id.do_follow_tv)
    TextView mDoFollowTv;//"关注"(ta)
    @BindView(R2.id.do_pk_tv)
    TextView mDoPkTv;//"PK(ta)"
    @BindView(R2.id.do_edit_graphic_tv)
    TextView mDoEditGraphicTv;//"编辑图形"
    @BindView(R2.id.do_edit_user_tv)
    TextView mDoEditUserTv;//"编辑个人资料"
    @BindView(R2.id.share_all_layout)
    RelativeLayout mShareAllLayout;//分享layout
    @BindView(R2.id.share_content_layout)
    RelativeLayout mShareContentLayout; //layout to share
    /**
     * Backs the own-profile data list; each item is one string shown with connector lines above
     * and below.
     */
    private BaseQuickAdapter<String, BaseViewHolder> mTopAdapter;
    private EditTipDialog mEditDialog;//改宣言dialog
    @BindView(3113)
    RoundCornerImageView mShareBgIv;//分享图片背景
    @BindView(3126)
    ImageView mShareUserIv;
    @BindView(R2.id.award_one_view)
    AwardView mAwardOneView;//奖励1
    @BindView(R2.id.award_two_view)
    AwardView mAwardTwoView;//奖励2
    @BindView(R2.id.share_award_one_iv)
    ImageView mShareAwardOneIv;
    @BindView(R2.id.share_award_two_iv)
    ImageView mShareAwardTwoIv;
    @BindView(3255)
    ImageView mTimeIv;
    @BindView(3285)
    ImageView mTopicIv;
    @BindView(3005)
    ImageView mRateIv;
    @BindView(3124)
    TextView mShareTipTv;//分享信息
    @BindView(3117)
    TextView mShareHonerOneTv;
    @BindView(3115)
    ImageView mShareHonerOneIv;
    @BindView(3123)
    TextView mShareHonerTwoTv;
    @BindView(3121)
    ImageView mShareHonerTwoIv;
    @BindView(3120)
    TextView mShareHonerThreeTv;
    @BindView(3118)
    ImageView mShareHonerThreeIv;
    @BindView(R2.id.scroll)
    NestedScrollView mScrollView;
    @BindView(R2.id.share_tv)
    TextView mShareTv;//分享按钮
    @BindView(R2.id.share_view)
    ShareView mShareView;
    @BindView(3109)
    ImageView mShareAppIv;
    @BindView(R2.id.cancel)
    TextView mCancelTv;
    @BindView(3110)
    TextView mShareAppTv;
    /**
     * Backs the three-column honor wall; each HonerInfo supplies a name and an image URL.
     */
    private BaseQuickAdapter<HonerInfo, BaseViewHolder> mHonerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every method in this class first records its own name with LogSaveManager at INFO level
        // under "/StudentActivity", which traces the call order.
        LogSaveManager.getInstance().record(Log.INFO,"/StudentActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        // Injection runs before mIntentStudentId is read by the mode check below, and
        // ButterKnife.bind must follow setContentView so the bound views exist; initialize creates
        // mPresenter before any load call uses it.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_classroom_student);
        ButterKnife.bind(this);
        initialize();
        setStatusBarFullTransparent(true);

        mTopAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_classroom_student_top, new ArrayList<>(0)) {
            @Override
            protected void convert(BaseViewHolder holder, String s) {
                holder.setText(R.id.content_tv,s);
                // The top line is hidden on the first item and the bottom line on the last, so
                // with three items item 0 shows only its bottom line, item 1 shows both and item 2
                // shows only its top line.
                int pos = getItemPosition(s);
                holder.setVisible(R.id.top_line_view,pos!=0);
                holder.setVisible(R.id.bottom_line_view,pos!=getItemCount()-1);
            }
        };
        mMyDataRecycler.setLayoutManager(new LinearLayoutManager(this));
        mMyDataRecycler.setAdapter(mTopAdapter);

        mHonerAdapter = new BaseQuickAdapter<HonerInfo, BaseViewHolder>(R.layout.item_classroom_student_honer, new ArrayList<>(0)) {
            @Override
            protected void convert(BaseViewHolder holder, HonerInfo s) {
                holder.setText(R.id.honer_name_tv,s.getName());
                ImageLoad.load(StudentActivity.this,s.getImg(), (ImageView) holder.getView(R.id.honer_iv));
            }
        };
        // Honors are laid out three per row, scrolling vertically, not reversed.
        mHonerRecycler.setLayoutManager(new GridLayoutManager(this,3,RecyclerView.VERTICAL,false));
        mHonerRecycler.setAdapter(mHonerAdapter);

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The 40dp threshold is converted to pixels; past it the title bar turns white so
                // it stays readable over content, and above it the title stays transparent over
                // the header image.
                if (scrollY>ConvertUtils.dp2px(40)){
                    //到达title下面
                    mTitleLayout.setBackgroundColor(StudentActivity.this.getResources().getColor(R.color.white));
                }else {
                    //在title上面
                    mTitleLayout.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });

        // Own profile: hides the other-data block and the cheer, follow and PK buttons, loads the
        // personal data list, makes the declaration, cheer and visit areas clickable and shows the
        // share button. Otherwise the edit buttons are hidden, study averages load, those areas
        // are disabled and the declaration's compound drawables are removed.
        if (isMySelf()){
            mOtherDataLayout.setVisibility(View.GONE);
            mDoOilTv.setVisibility(View.GONE);
            mDoFollowTv.setVisibility(View.GONE);
            mDoPkTv.setVisibility(View.GONE);
            mPresenter.loadTopInfo(mIntentStudentId);
            mTipIv.setEnabled(true);
            mOilLayout.setEnabled(true);
            mVisitLayout.setEnabled(true);
            mShareTv.setVisibility(View.VISIBLE);
        }else {
            mMyDataLayout.setVisibility(View.GONE);
            mDoEditGraphicTv.setVisibility(View.GONE);
            mDoEditUserTv.setVisibility(View.GONE);
            mPresenter.loadStudyInfo(mIntentStudentId);
            mTipIv.setEnabled(false);
            mOilLayout.setEnabled(false);
            mVisitLayout.setEnabled(false);
            mShareTv.setVisibility(View.GONE);
            mTipIv.setCompoundDrawables(null,null,null,null);
        }

        // Same condition as !isMySelf(): the presenter records a visit only when someone views
        // another student's page.
        if (mIntentStudentId!=UserRouterService.getUserId()){
            //其他用户，不是自己
            mPresenter.visit(mIntentStudentId);
        }

        //分享二维码
        if (AppRouterService.getCurAppType() == 1){
            //fk
            mShareAppTv.setText("我在觉晓备考法考\n你也来加入吧");
            mShareAppIv.setImageResource(R.drawable.app_ercode);
        }else {
            //fs
            mShareAppTv.setText("我在觉晓备考法硕\n你也来加入吧");
            mShareAppIv.setImageResource(R.drawable.app_ercode);
        }
    }

    /**
     * 初始化
     */
    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/StudentActivity","method:initialize");
        initPresenter();
    }

    /**
     * init presenter
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/StudentActivity","method:initPresenter");
        // The presenter gets this view, and init runs before any load request.
        mPresenter = new StudentPresenter(this);
        mPresenter.init();
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/StudentActivity","method:onDestroy");
        // mPresenter is null only if the activity is destroyed before initialize ran.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(Log.INFO,"/StudentActivity","method:onResume");
        super.onResume();
        // Runs on the first start too, since onResume follows onCreate, and again after returning
        // from the skin editor, the info editor or the record pages, so basic info, honors and
        // awards are reloaded each time.
        refresh();
    }

    //分享画面显示时，返回键先关闭分享画面
    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(Log.INFO,"/StudentActivity","method:onBackPressed");
        // INVISIBLE rather than GONE keeps the overlay laid out at its size; the page only
        // finishes when the overlay is not showing.
        if (mShareAllLayout.getVisibility() == View.VISIBLE){
            mShareAllLayout.setVisibility(View.INVISIBLE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Reloads only the data that can change from other screens; the personal data list and study
     * averages are loaded once in onCreate.
     */
    private void refresh(){
        LogSaveManager.getInstance().record(Log.INFO,"/StudentActivity","method:refresh");
        mPresenter.loadStudentInfo(mIntentStudentId);
        mPresenter.loadHonerInfo(mIntentStudentId);
        mPresenter.loadAwardInfo(mIntentStudentId);
    }

    //是否是自己
    @Override
    public boolean isMySelf() {
        LogSaveManager.getInstance().record(Log.INFO,"/StudentActivity","method:isMySelf");
        return UserRouterService.getUserId() == mIntentStudentId;
    }

    @Override
    public void updateStudentInfo(StudentInfo basicInfo) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudentActivity","method:updateStudentInfo");
        // Icon choice: types 1 and 3 together set the object icon plus the subject icon on the
        // second view; type 1 alone sets the object icon; type 2 picks a law or non-law icon; type
        // 3 alone sets the subject icon. Type 1 is tested before 2, so a list holding 1 and 2
        // shows the object icon.
        if (basicInfo.getVipTypes().isEmpty()){//没有购买VIP
            mVipIv.setVisibility(View.GONE);
        }else {
            mVipIv.setVisibility(View.VISIBLE);
            if (basicInfo.getVipTypes().contains(1)&&basicInfo.getVipTypes().contains(3)){
                //vip里面主观+客观都购买了
                mVipIv.setImageResource(R.mipmap.ic_classroom_student_object);
                mVip2Iv.setImageResource(R.mipmap.ic_classroom_student_subject);
            }else if (basicInfo.getVipTypes().contains(1)){
                mVipIv.setImageResource(R.mipmap.ic_classroom_student_object);
            }else if (basicInfo.getVipTypes().contains(2)){
                //法硕vip
                boolean mLaw = basicInfo.getBatchName().isEmpty();
                for (String name:basicInfo.getBatchName()){
                    if (name.contains("非")){
                        mLaw = true;
                        break;
                    }
                }
                if (mLaw){
                    mVipIv.setImageResource(R.mipmap.ic_fashuo_vip_not_law);
                }else {
                    mVipIv.setImageResource(R.mipmap.ic_fashuo_vip_law);
                }
            }else if (basicInfo.getVipTypes().contains(3)){
                    mVipIv.setImageResource(R.mipmap.ic_classroom_student_subject);
                }
        }
        mNameTv.setText(basicInfo.getName());
        // ibType 1 is the avatar, loaded into both the page and the share card; any other type is
        // the background. A later entry of the same type overwrites the earlier image and id.
        for (StudentInfo.Skin skin:basicInfo.getIbVos()){
            if (skin.getIbType()==1){//用户
                ImageLoad.load(StudentActivity.this,skin.getIbUrl(),mUserIv);
                ImageLoad.load(StudentActivity.this,skin.getIbUrl(),mShareUserIv);
                mSkinUserId = skin.getId();
            }else {
                ImageLoad.load(StudentActivity.this,skin.getIbUrl(),mBgIv);
                mSkinBgId = skin.getId();
            }
        }
        // The default is written back into basicInfo, so the share card text set at the end of
        // this method also gets it; the default wording depends on the app type.
        if (TextUtils.isEmpty(basicInfo.getDeclaration())){
            //宣言为空，显示默认宣言
            if (AppRouterService.getCurAppType()==1){//法考
                basicInfo.setDeclaration("今年一定要过法考");
            }else {
                basicInfo.setDeclaration("今年一定要上岸");
            }
        }
        mTipIv.setText(basicInfo.getDeclaration());
        mStatusTv.setText(basicInfo.getUserState());
        mAgeTv.setText(basicInfo.getInfoAge());
        // Province uses INVISIBLE so its space is kept when empty, while the three tags below use
        // GONE and collapse.
        if (TextUtils.isEmpty(basicInfo.getProvince())){
            mLocalTv.setVisibility(View.INVISIBLE);
        }else {
            mLocalTv.setVisibility(View.VISIBLE);
        }
        mLocalTv.setText(basicInfo.getProvince());
        mWorkingTv.setVisibility(TextUtils.isEmpty(basicInfo.getLearnStatus())? View.GONE:View.VISIBLE);
        mWorkingTv.setText(basicInfo.getLearnStatus());
        mUndergradeTv.setVisibility(TextUtils.isEmpty(basicInfo.getEducation())?View.GONE:View.VISIBLE);
        mUndergradeTv.setText(basicInfo.getEducation());
        mLawTv.setVisibility(TextUtils.isEmpty(basicInfo.getLawStr())?View.GONE:View.VISIBLE);
        mLawTv.setText(basicInfo.getLawStr());
        // Appending "" turns the count into text so setText does not treat the number as a
        // resource id.
        mOilNumTv.setText(basicInfo.getFightNum()+"");
        mOilAddTv.setText("+" + basicInfo.getTodayFightNum());
        mVisitNumTv.setText(basicInfo.getVisitNum()+"");
        mVisitAddTv.setText("+" + basicInfo.getTodayVisitNum());
        // Button states come from the server flags; setFocusDoTextState also stores the tag that
        // the follow click handler reads.
        setOilDoTextState(basicInfo.getHasFight());
        setFocusDoTextState(basicInfo.getHasAttention());
        // Today's increments show only on the owner's own page and only when positive; INVISIBLE
        // keeps their space.
        mOilAddTv.setVisibility(UserRouterService.getUserId()== mIntentStudentId && basicInfo.getTodayFightNum()>0? View.VISIBLE:View.INVISIBLE);
        mVisitAddTv.setVisibility(UserRouterService.getUserId()== mIntentStudentId && basicInfo.getTodayVisitNum()>0? View.VISIBLE:View.INVISIBLE);
        mShareTipTv.setText(basicInfo.getDeclaration());

    }

    @Override
    public void updateEditTip(String tip) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudentActivity","method:updateEditTip");
        // The new declaration goes to both the page and the share card.
        mTipIv.setText(tip);
        mShareTipTv.setText(tip);
        ToastUtils.showShort("修改成功");
    }

    @Override
    public void updateHonerInfo(List<HonerInfo> honerInfos) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudentActivity","method:updateHonerInfo");
        // A null list is treated as empty, so the honor flag and the share slots still update.
        if (honerInfos==null){
            honerInfos = new ArrayList<>(0);
        }
        mIsHonerEmpty = honerInfos.isEmpty();
        mHonerAdapter.setNewData(honerInfos);

        //share画面
        if (honerInfos.size() >= 1){
            mShareHonerOneTv.setText(honerInfos.get(0).getName());
            ImageLoad.load(this,honerInfos.get(0).getImg(),mShareHonerOneIv);
            mShareHonerOneTv.setVisibility(View.VISIBLE);
            mShareHonerOneIv.setVisibility(View.VISIBLE);
        }else {
            mShareHonerOneTv.setVisibility(View.INVISIBLE);
            mShareHonerOneIv.setVisibility(View.INVISIBLE);
        }
        if (honerInfos.size() >= 2){
            mShareHonerTwoTv.setText(honerInfos.get(1).getName());
            ImageLoad.load(this,honerInfos.get(1).getImg(),mShareHonerTwoIv);
            mShareHonerTwoTv.setVisibility(View.VISIBLE);
            mShareHonerTwoIv.setVisibility(View.VISIBLE);
        }else {
            mShareHonerTwoTv.setVisibility(View.INVISIBLE);
            mShareHonerTwoIv.setVisibility(View.INVISIBLE);
        }
        if (honerInfos.size() >= 3){
            mShareHonerThreeTv.setText(honerInfos.get(2).getName());
            ImageLoad.load(this,honerInfos.get(2).getImg(),mShareHonerThreeIv);
            mShareHonerThreeTv.setVisibility(View.VISIBLE);
            mShareHonerThreeIv.setVisibility(View.VISIBLE);
        }else {
            mShareHonerThreeTv.setVisibility(View.INVISIBLE);
            mShareHonerThreeIv.setVisibility(View.INVISIBLE);
        }
        // Same check as in updateAwardInfo, using the flag the other callback set.
        if (mIsHonerEmpty && mIsAwardEmpty){
            mHonerLayout.setVisibility(View.GONE);
        }else {
            mHonerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateAwardInfo(List<AwardInfo> awardInfos) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudentActivity","method:updateAwardInfo");
        if (awardInfos==null){
            awardInfos = new ArrayList<>(0);
        }
        // Only the first two awards are shown; the rest of the list affects just the empty flag.
        mIsAwardEmpty = awardInfos.isEmpty();
        if (awardInfos.size() >= 1){
            mAwardOneView.setVisibility(View.VISIBLE);
            // The second argument tells the award view whether the viewer is the owner.
            mAwardOneView.setHonorInfo(awardInfos.get(0),UserRouterService.getUserId()==mIntentStudentId);
        }else {
            mAwardOneView.setVisibility(View.GONE);
        }
        if (awardInfos.size() >= 2){
            mAwardTwoView.setVisibility(View.VISIBLE);
            mAwardTwoView.setHonorInfo(awardInfos.get(1),UserRouterService.getUserId()==mIntentStudentId);
        }else {
            mAwardTwoView.setVisibility(View.GONE);
        }
        if (mIsHonerEmpty && mIsAwardEmpty){
            mHonerLayout.setVisibility(View.GONE);
        }else {
            mHonerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateTopInfo(List<String> ideals) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudentActivity","method:updateTopInfo");
        // An empty list hides the whole personal data section.
        if (ideals.isEmpty()){
            mMyDataLayout.setVisibility(View.GONE);
        }else {
            mMyDataLayout.setVisibility(View.VISIBLE);
        }
        mTopAdapter.setNewData(ideals);
    }

    @Override
    public void updateStudyInfo(StudyInfo Info) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudentActivity","method:updateStudyInfo");
        mTimeTv.setText(Info.getAvgUseTime()+"");
        mTopicTv.setText(Info.getAvgTopicNum()+"");
        mRateProgress.setMax(100);
        // The rate arrives as a fraction and is shown as a percentage: 0.756 becomes 75.6 and
        // rounds to 76, used both as progress out of 100 and as the label.
        mRateProgress.setProgress(Math.round(Info.getAvgScoreRate() * 100));
        mRateTv.setText(Math.round(Info.getAvgScoreRate() * 100)+"");
        // Each stat switches to its "_n" icon when the value is zero or below, and to the normal
        // icon otherwise.
        if (Info.getAvgUseTime()<=0){
            mTimeIv.setImageResource(R.mipmap.diary_ic_time_n);
        }else {
            mTimeIv.setImageResource(R.mipmap.ic_main_time_tip);
        }
        if (Info.getAvgTopicNum()<=0){
            mTopicIv.setImageResource(R.mipmap.diary_ic_num_n);
        }else {
            mTopicIv.setImageResource(R.mipmap.ic_main_topic_tip);
        }
        if (Info.getAvgScoreRate()*100<=0){
            mRateIv.setImageResource(R.mipmap.diary_ic_percent_n);
        }else {
            mRateIv.setImageResource(R.mipmap.ic_main_rate_tip);
        }
    }

    /**
     * Single click handler for all bound buttons; it dispatches by comparing the view id with R
     * ids.
     */
    @OnClick({R2.id.tip_iv,R2.id.do_edit_graphic_tv, R2.id.do_edit_user_tv, R2.id.do_oil_tv, R2.id.do_follow_tv, R2.id.do_pk_tv, R2.id.cancel, R2.id.share_tv, R2.id.oil_layout, R2.id.visit_layout, R2.id.back_iv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudentActivity","method:onViewClicked");
        if (view.getId() == R.id.tip_iv){
            showEditTipDialog();
        } else if (view.getId() == R.id.do_edit_graphic_tv){
            // Opens the skin editor with the current avatar and background skin ids; the values
            // are 0 if basic info has not loaded.
            ARouter.getInstance().build("/CLASSROOM/SKIN_ACT_MAP").withInt("userId",mSkinUserId).withInt("bgId",mSkinBgId).navigation();
        } else if (view.getId() == R.id.do_edit_user_tv){
            ARouter.getInstance().build("/USER/INFO_ACT_MAP").navigation();
        } else if (view.getId() == R.id.do_oil_tv){
            mPresenter.oil(mIntentStudentId);
        }else if (view.getId() == R.id.do_follow_tv){
            // The tag is null until setFocusDoTextState first runs, so a tap before basic info
            // loads does nothing. When already following, a confirm dialog appears; otherwise the
            // negated tag gives focus(id, true).
            if (mDoFollowTv.getTag()!=null){
                if ((Boolean) mDoFollowTv.getTag()){//已经关注了
                    showUnFollowQuesDialog();
                }else {//没有关注
                    mPresenter.focus(mIntentStudentId,!(Boolean) mDoFollowTv.getTag());
                }
            }
        }else if (view.getId() == R.id.do_pk_tv){
            //trig pk
            new StartPkDialog(this,mIntentStudentId).show();
        }else if (view.getId() == R.id.cancel || view.getId() == R.id.back_iv){
            // Cancel and back both go through onBackPressed, so an open share overlay closes
            // first.
            onBackPressed();
        } else if (view.getId() == R.id.share_tv) {//分享画面
            // Award views are drawn into bitmaps for the share card's image slots; only visible
            // awards are drawn, and missing ones leave their slot invisible.
            if (mAwardOneView.getVisibility() == View.VISIBLE){
                mShareAwardOneIv.setVisibility(View.VISIBLE);
                Bitmap headBitmap = drawMeasureView(mAwardOneView);
                mShareAwardOneIv.setImageBitmap(headBitmap);
            }else {
                mShareAwardOneIv.setVisibility(View.INVISIBLE);
            }
            if (mAwardTwoView.getVisibility() == View.VISIBLE){
                mShareAwardTwoIv.setVisibility(View.VISIBLE);
                Bitmap headBitmap = drawMeasureView(mAwardTwoView);
                mShareAwardTwoIv.setImageBitmap(headBitmap);
            }else {
                mShareAwardTwoIv.setVisibility(View.INVISIBLE);
            }
            //显示要分享的图片
            mShareAllLayout.setVisibility(View.VISIBLE);
            // The overlay is made visible first, then the whole share content is drawn to a bitmap
            // and handed to ShareView with the QQ key and WeChat app id from Config.
            mShareView.init(this, drawMeasureView(mShareContentLayout), Config.getQQKey(), Config.getWxAppId());
        }else if (view.getId() == R.id.oil_layout){//加油，展示加油记录
            // Cheer and visit rows open the same record page and differ only by the type extra.
            ARouter.getInstance().build("/CLASSROOM/RECORD_ACT_MAP").withInt("type",RecordActivity.TYPE_OIL).withInt("userId",mIntentStudentId).navigation();
        }else if (view.getId() == R.id.visit_layout){//走访，展示走访记录
            ARouter.getInstance().build("/CLASSROOM/RECORD_ACT_MAP").withInt("type",RecordActivity.TYPE_VISIT).withInt("userId",mIntentStudentId).navigation();
        }
    }

    //改签名，宣言
    @Override
    public void showEditTipDialog() {
        LogSaveManager.getInstance().record(Log.INFO,"/StudentActivity","method:showEditTipDialog");
        // Any open dialog is dismissed first so two editors never stack; the new one is prefilled
        // with the current declaration.
        if (mEditDialog != null && mEditDialog.isShowing()){
            mEditDialog.dismiss();
        }
        mEditDialog = new EditTipDialog(this,mTipIv.getText().toString());
        mEditDialog.setEditCall(new EditTipDialog.EditCall() {
            @Override
            public void edit(String content) {
                // The presenter saves the text and reports back through updateEditTip.
                mPresenter.editTip(content);
            }
        });
        mEditDialog.show();
    }


    @Override
    public void oilSuc(int fight) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudentActivity","method:oilSuc");
        ToastUtils.showShort("加油成功");
        // The count argument is not used; the button is disabled at once, and the shown counts
        // update only on the next refresh.
        setOilDoTextState(true);
    }

    @Override
    public void updateFocusSuc(boolean hasfocus) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudentActivity","method:updateFocusSuc");
        // Only a new follow shows the success dialog; an unfollow just resets the button.
        if (hasfocus){
            showFollowDialog();
        }
        setFocusDoTextState(hasfocus);
    }

    //关注成功提示dialog
    @Override
    public void showFollowDialog() {
        LogSaveManager.getInstance().record(Log.INFO,"/StudentActivity","method:showFollowDialog");
        BaseHintDialog dialog = new BaseHintDialog(StudentActivity.this);
        dialog.setTitle("关注成功");
        dialog.setMessage("您已成功关注该同学，你可以在学习PK中和他进行PK");
        // Keeps the close button shown next to the PK button.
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
                // The dialog is closed before the PK dialog for the same student opens.
                new StartPkDialog(StudentActivity.this,mIntentStudentId).show();
            }
        });
        dialog.show();
    }

    //绘制View
    private static Bitmap drawMeasureView(View view) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudentActivity","method:drawMeasureView");
        // The bitmap uses the view's current laid-out width and height, and the view is drawn as
        // it is now; at ARGB_8888, 4 bytes per pixel, a 1080x1920 view takes about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudentActivity","method:onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 1036 is handled; its "address" extra is
        // passed to updateAwardAddress with null as the second argument.
        if (resultCode== Activity.RESULT_OK) {
            switch (requestCode) {
                case 1036://改地址
                    AppRouterService.updateAwardAddress(this,null,data.getStringExtra("address"));
                    break;
            }
        }
    }

    //是否取消关注
    @Override
    public void showUnFollowQuesDialog() {
        LogSaveManager.getInstance().record(Log.INFO,"/StudentActivity","method:showUnFollowQuesDialog");
        // The title is empty; the only listener given is the no-click listener, which unfollows
        // through focus(id, false), and the other listener is null.
        DialogHint.showDialog(this, "", "是否取消关注", "是", "否", new BaseHintDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mPresenter.focus(mIntentStudentId,false);
            }
        }, null);
    }

    //更改加油按钮
    @Override
    public void setOilDoTextState(boolean state) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudentActivity","method:setOilDoTextState");
        // After cheering, the button shows the done state and is disabled so it cannot be tapped
        // again; false restores and enables it.
        if (state){
            mDoOilTv.setText("已加油");
            mDoOilTv.setBackgroundResource(R.drawable.shape_round13_a5d5ff);
            mDoOilTv.setEnabled(false);
        }else {
            mDoOilTv.setText("加油");
            mDoOilTv.setBackgroundResource(R.drawable.shape_round13_1a8ff6);
            mDoOilTv.setEnabled(true);
        }
    }

    //更改关注按钮
    @Override
    public void setFocusDoTextState(boolean state) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudentActivity","method:setFocusDoTextState");
        if (state){
            mDoFollowTv.setText("已关注");
            mDoFollowTv.setBackgroundResource(R.drawable.shape_round13_a5d5ff);
        }else {
            mDoFollowTv.setText("关注");
            mDoFollowTv.setBackgroundResource(R.drawable.shape_round13_1a8ff6);
        }
        // Stored as a Boolean for the follow click handler, which tells follow from unfollow by
        // this tag.
        mDoFollowTv.setTag(state);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/StudentActivity","method:showCurLoading");
        // Loading is not shown or removed once the activity is finishing.
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/StudentActivity","method:disCurLoading");
        if (!isFinishing()) {
            removeLoading();
        }
    }

    /**
     * Handles two routed actions. The address action reads the award id stored under the key
     * itself plus "otherJson", and passes the success action name to getAward so completion comes
     * back here. The success action then reloads via refresh. It always returns null.
     */
    @CommonActions(actions = {"ACTION_STUDENT_AWARD_ADDRESS","ACTION_STUDENT_AWARD_GETSUC"})
    public HashMap<String, Object> commonActions(String key, HashMap<String, Object> datas) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudentActivity","method:commonActions");
        if ("ACTION_STUDENT_AWARD_ADDRESS".equals(key)){//领取奖品
            String awardId = (String) datas.get(key);
            String inf = (String) datas.get("otherJson");
            AppRouterService.getAward(this, "ACTION_STUDENT_AWARD_GETSUC", inf, awardId);
        }else if ("ACTION_STUDENT_AWARD_GETSUC".equals(key)){//领取奖品成功，刷新
            refresh();
        }
        return null;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T BaseResponse) {
        LogSaveManager.getInstance().record(Log.INFO,"/StudentActivity","method:getSelfLifeCycle");
        // Requests bound with this transformer stop delivering once the activity reaches DESTROY;
        // the raw cast fits the generic return type, and the parameter is not used.
        return (LifecycleTransformer) bindUntilEvent(ActivityEvent.DESTROY);
    }
}
