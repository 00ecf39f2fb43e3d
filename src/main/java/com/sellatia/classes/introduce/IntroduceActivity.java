/*
 * Shows class-opening information as pages of ParentFragment, each holding the class entries of
 * one question type, with data supplied by an IntroduceContract presenter. onCreate binds views,
 * creates the presenter and asks it to load. The presenter then calls back into the view methods
 * here, chiefly updateIntroduce, which builds one page when the current app type is 2 and
 * otherwise two pages linked both ways to the segment tab. After a successful reservation, subSuc
 * shows a hint dialog and passes the new state down through the current page to the entry it is
 * showing. onDestroy releases the presenter.
 */
package com.sellatia.classes.introduce;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.adapter.FragmentViewPagerAdapter;
import com.sellatia.classes.R;
import com.sellatia.classes.R2;
import com.sellatia.classes.http.introduce.IntroduceEntity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.TitleView;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.DialogHint;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class IntroduceActivity extends BaseActivity implements IntroduceContract.View {
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;
    private IntroduceContract.Presenter mPresenter;

    @BindView(R2.id.tab_layout)
    SegmentTabLayout mTabLayout;
    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.viewpager)
    ViewPager mViewPager;
    /**
     * Pages of mViewPager in position order, which is also the index the segment tab uses;
     * updateIntroduce appends to it and subSuc reads the entry at the current pager position.
     */
    private List<Fragment> mFragmentList = new ArrayList<>(0);
    /**
     * Filled by ARouter.inject in onCreate from the launch extras, and keeps 1 when no value is
     * passed. Only updateIntroduce reads it, and only in the two-page layout.
     */
    @Autowired
    int mIntentRangType = 1;	//客观题班=1，主观题班=2

    /**
     * The presenter must exist before onCreate calls loadIntroduce, and init runs before any
     * request it makes.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/IntroduceActivity","method:initPresenter");
        mPresenter = new IntroducePresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/IntroduceActivity","method:initialize");
        initPresenter();
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/IntroduceActivity","method:disCurLoading");
        // Skipping the overlay change while the activity is finishing keeps a late presenter
        // callback from touching a closing window.
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public IntroduceContract.Presenter getPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/IntroduceActivity","method:getPresenter");
        return mPresenter;
    }

    @Override
    public BaseActivity getSelf() {
        LogSaveManager.getInstance().record(Log.INFO,"/IntroduceActivity","method:getSelf");
        return this;
    }

    /**
     * The argument only fixes the type T; the returned transformer ends the presenter's stream
     * when this activity reaches DESTROY, so no response is delivered after that.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO,"/IntroduceActivity","method:getSelfLifeCycle");
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/IntroduceActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes_introduce);
        // Injection fills mIntentRangType, and ButterKnife.bind needs the layout set just above,
        // since it looks the views up in it.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);

        initialize();

        mEmptyView.setEmpty(R.mipmap.empty_ic, "这里好像什么都没有");
        mTitleView.setTitle("开班信息");

        // INVISIBLE hides the tab bar but keeps its space in the layout; in the other case the
        // title is GONE and takes no space.
        if (AppRouterService.getCurAppType()==2){	//主观题
            mTabLayout.setVisibility(View.INVISIBLE);
            mTitleView.setVisibility(View.VISIBLE);
        }else{
            mTabLayout.setVisibility(View.VISIBLE);
            mTitleView.setVisibility(View.GONE);
        }

        // The empty view starts hidden while loading; the presenter can show it later through
        // setEmtpy.
        mPresenter.loadIntroduce();
        mEmptyView.setVisibility(View.GONE);


    }




    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/IntroduceActivity","method:onDestroy");
        super.onDestroy();
        // Null only if onCreate never got as far as initialize.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @OnClick({R2.id.back_img})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO,"/IntroduceActivity","method:onViewClicked");
        if (view.getId() == R.id.back_img) {
            onBackPressed();
        }
    }

    @Override
    public void setEmtpy(boolean isEmpty) {
        LogSaveManager.getInstance().record(Log.INFO,"/IntroduceActivity","method:setEmtpy");
        mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/IntroduceActivity","method:showCurLoading");
        if (!isFinishing()) {
            addLoading();
        }
    }

    /**
     * Pressing the dialog's confirm button asks the presenter to join the group. The page cast
     * assumes updateIntroduce has filled mFragmentList; that page forwards to the entry it is
     * showing, so the entry visible when the reservation succeeds is the one marked reserved.
     */
    @Override
    public void subSuc() {
        LogSaveManager.getInstance().record(Log.INFO,"/IntroduceActivity","method:subSuc");
        DialogHint.showDialog(this, "预约成功", "报班开始时，我们会以短信的方式通知你加入免费备考群，和同学一起交流学习", null, "我要加群",
                null,
                new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        mPresenter.joinGroup();
                    }
                });
        ((ParentFragment) mFragmentList.get(mViewPager.getCurrentItem())).updateSubState(true);
    }

    @Override
    public void updateIntroduce() {
        LogSaveManager.getInstance().record(Log.INFO,"/IntroduceActivity","method:updateIntroduce");
        // Each index becomes the showIndex of one page, selecting its starting inner tab.
        int objectTypeIndex = mPresenter.getObjectIngIndex();
        int subjectTypeIndex = mPresenter.getSubjectIngIndex();
        boolean objectSigning = mPresenter.isObjectSigning();
        boolean subjectSigning = mPresenter.isSubjectSigning();

        ArrayList<IntroduceEntity> objectList = mPresenter.getObjectList();
        ArrayList<IntroduceEntity> subjectList = mPresenter.getSubjectList();
        // Opens the second page only when objective signup is closed and subjective signup is
        // open; e.g. objectSigning false and subjectSigning true give 1, every other pair gives 0.
        int curIndex = 0;
        if(!objectSigning&&subjectSigning){
            curIndex = 1;
        }
        // With a single page, a curIndex of 1 is clamped by ViewPager to the last page, index 0.
        if (AppRouterService.getCurAppType()==2){	//主观题
            mFragmentList.add(ParentFragment.getInstance(subjectTypeIndex, subjectList,mPresenter));
            mViewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentList));
            mViewPager.setCurrentItem(curIndex);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    mTabLayout.setCurrentTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

        }else {

            // Page 0 is the objective list and page 1 the subjective list, matching the order of
            // the titles below.
            mFragmentList.add(ParentFragment.getInstance(objectTypeIndex, objectList,mPresenter));
            mFragmentList.add(ParentFragment.getInstance(subjectTypeIndex, subjectList,mPresenter));

            mViewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentList));

            String[] titles = new String[]{"客观题班", "主观题班"};
            mTabLayout.setTabData(titles);
            mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    mViewPager.setCurrentItem(position);
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
            // Together with the tab listener above, this keeps tab and pager in step whichever one
            // the user moves.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    mTabLayout.setCurrentTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // A passed range type of 2 always opens the subjective page, overriding the
            // signup-based choice; a value of 1 keeps that choice.
            if (mIntentRangType==2){
                curIndex = 1;
            }
            mViewPager.setCurrentItem(curIndex);
            mTabLayout.setCurrentTab(curIndex);
        }

    }
}
