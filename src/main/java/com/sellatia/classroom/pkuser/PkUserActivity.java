/*
 * Shows a two-tab screen: a back button, plus a pager of two PkUserFragment pages of type 0 and
 * type 1. onCreate inflates the layout and binds the views. It then creates and initialises a
 * PkUserPresenter, and only after that builds the pager and wires it to the tab strip. As the
 * contract's View, it shows and hides the shared loading overlay while the activity is not
 * finishing. It ties response streams to the activity's DESTROY event, and onDestroy releases the
 * presenter.
 */
package com.sellatia.classroom.pkuser;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.base.BaseActivity;
import com.sellatia.classroom.R;
import com.sellatia.classroom.R2;
import com.sellatia.classroom.http.pkuser.PkUser;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the host of the tabbed pages and as the contract's View that the presenter talks
 * back to through the overridden callbacks below.
 */
public class PkUserActivity extends BaseActivity implements PkUserContract.View {
    @BindView(R2.id.back_iv)
    ImageView backIv;
    @BindView(R2.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R2.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R2.id.pager)
    ViewPager pager;
    ViewPagerAdapter adapter;
    /**
     * Null until initPresenter runs during onCreate; getMvpPresenter hands this same instance out,
     * and onDestroy tears it down.
     */
    private PkUserContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/PkUserActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because ButterKnife looks the annotated views up
        // in the content view.
        setContentView(R.layout.activity_classroom_pkuser);
        ButterKnife.bind(this);

        // Runs after bind, because initView uses backIv, pager and tabLayout; if it ran earlier
        // they would still be null.
        initialize();
    }

    private void initialize(){
        LogSaveManager.getInstance().record(Log.INFO,"/PkUserActivity","method:initialize");
        // The presenter is created and initialised before the pager is built, so it exists before
        // any page is attached.
        initPresenter();
        initView();
    }

    private void initPresenter(){
        LogSaveManager.getInstance().record(Log.INFO,"/PkUserActivity","method:initPresenter");
        mPresenter = new PkUserPresenter(this);
        mPresenter.init();
    }

    private void initView(){
        LogSaveManager.getInstance().record(Log.INFO,"/PkUserActivity","method:initView");
        backIv.setOnClickListener((view)->{
            LogSaveManager.getInstance().record(Log.INFO,"/PkUserActivity","method:lambda$initView$0");
            onBackPressed();
        });

        List<Fragment> fragmentList = new ArrayList<>();
        // Page order matters: index 0 is the type-0 page and index 1 the type-1 page, which
        // matches the order of the titles given to the tab strip.
        fragmentList.add(PkUserFragment.createFragment(0));
        fragmentList.add(PkUserFragment.createFragment(1));
        adapter = new ViewPagerAdapter(getSupportFragmentManager(),fragmentList);
        pager.setAdapter(adapter);
        // Titles are matched to pages by index, so this array must keep the same length and order
        // as fragmentList.
        tabLayout.setViewPager(pager,new String[]{"班级同学","我关注的"});
        // Marks the first tab as selected so the strip's initial state matches the pager's first
        // page.
        tabLayout.onPageSelected(0);
    }

    @Override
    public void updateUserList(List<PkUser> users) {
        LogSaveManager.getInstance().record(Log.INFO,"/PkUserActivity","method:updateUserList");

    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/PkUserActivity","method:showCurLoading");
        // Skips adding the overlay once the activity is closing, so nothing is added to a window
        // that is being torn down.
        if(!isFinishing()){
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/PkUserActivity","method:disCurLoading");
        if(!isFinishing()){
            removeLoading();
        }
    }

    @Override
    public Object getMvpPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/PkUserActivity","method:getMvpPresenter");
        return mPresenter;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data) {
        LogSaveManager.getInstance().record(Log.INFO,"/PkUserActivity","method:getSelfLifeCycle");
        // Any stream composed with this transformer stops at the activity's DESTROY event; the
        // data argument only fixes the type parameter T.
        return this.bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/PkUserActivity","method:onDestroy");
        super.onDestroy();
        // Guards the case where onCreate did not get as far as initPresenter, so teardown does not
        // dereference a null presenter.
        if(mPresenter!=null){
            mPresenter.destroy();
        }
    }
}
