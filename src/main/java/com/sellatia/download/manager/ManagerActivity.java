/*
 * Hosts the offline cache screen, which is a ViewPager with two pages: own courses in a
 * ManagerFragment and net-disk courses in a NetDiskDownloadFragment, under matching tabs. A shared
 * edit button acts on whichever page is showing: it toggles that fragment's edit state and then
 * reads the state back to relabel the button and show or hide the storage line. The activity also
 * creates the ManagerPresenter, serves as its View for loading and lifecycle binding, and ends the
 * presenter when it is destroyed. It also sends file-open events from the net-disk manager to the
 * file reader route.
 */
package com.sellatia.download.manager;

import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.baidunetdisk.BaiduNetDiskManager;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.adapter.FragmentViewPagerAdapter;
import com.sellatia.download.R;
import com.sellatia.download.R2;
import com.sellatia.download.course.NetDiskDownloadFragment;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class ManagerActivity extends BaseActivity implements ManagerContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.tablayout)
    SlidingTabLayout mTablayout;
    @BindView(R2.id.view_pager)
    ViewPager mViewPager;
    @BindView(R2.id.manager_capacity_tv)
    TextView mManagerCapacityTv;
    @BindView(R2.id.edit_tv)
    TextView mEditTv;

    private ManagerContract.Presenter mPresenter;
    /**
     * Each list index is also the ViewPager page position, so isFragEdit and updateFragEdit use
     * getCurrentItem directly as the index into this list.
     */
    private List<Fragment> mFragmentList = new ArrayList<>(0);
    int i = 1;

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/ManagerActivity", "method:initPresenter");
        mPresenter = new ManagerPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/ManagerActivity", "method:initialize");
        // The singleton listener opens any net-disk file path in the reader screen through ARouter
        // while this activity has registered it.
        BaiduNetDiskManager.getInstance().setOpenFileListener(filePath -> {
            LogSaveManager.getInstance().record(Log.INFO, "/ManagerActivity", "method:lambda$initialize$0");
            ARouter.getInstance().build("/APP/FILE_READER_ACT_MAP")
                    .withString("filePath", filePath)
                    .navigation();
        });
        // Runs before the fragment list is built in onCreate, so mPresenter is already set when it
        // is passed to ManagerFragment.createFragment.
        initPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/ManagerActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manager_z);
        // Must come before any use of the @BindView fields; the title view, pager and tab layout
        // below are null until this call.
        ButterKnife.bind(this);

        initialize();
        mTitleView.setTitle("离线缓存");
        mTitleView.setBackListener(R.mipmap.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Adding the fragments in this order makes page 0 the own-course list and page 1 the
        // net-disk list, matching the tab titles given to the tab layout below.
        mFragmentList.add(ManagerFragment.createFragment(ManagerFragment.TYPE_NORMAL, mPresenter));
        mFragmentList.add(NetDiskDownloadFragment.newInstance());
        mViewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentList));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.d(position);
                // Each page keeps its own edit state, so the button label and the storage line are
                // refreshed whenever the page changes.
                updateEditText();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTablayout.setViewPager(mViewPager, new String[]{"自有课程", "网盘课程"});

        // Both sizes are read from the data partition, and used space is total minus available.
        // For example, 64 GB total and 20 GB free display as 44 GB used and 20 GB available, with
        // both numbers shown in orange through Html.fromHtml.
        long total = FileUtils.getFsTotalSize(Environment.getDataDirectory().getAbsolutePath());
        long avail = FileUtils.getFsAvailableSize(Environment.getDataDirectory().getAbsolutePath());
        String avail_format = TextViewUtil.formatFileSize(avail);

        mManagerCapacityTv.setText(Html.fromHtml("已使用<font color=#FA4518>" + TextViewUtil.formatFileSize(total - avail) + "</font>，" + "可用空间<font color=#FA4518>" + avail_format + "</font>"));
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(Log.INFO, "/ManagerActivity", "method:onBackPressed");
        // Always reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/ManagerActivity", "method:onDestroy");
        super.onDestroy();
        // The presenter can still be null if onCreate failed before initPresenter ran.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/ManagerActivity", "method:disCurLoading");
        // Loading changes are skipped once the activity is finishing, so it does not add or remove
        // the overlay on a closing screen.
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/ManagerActivity", "method:showCurLoading");
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO, "/ManagerActivity", "method:getSelfLifeCycle");
        // Streams wrapped with this transformer are cut off at ACTIVITY DESTROY. The argument t is
        // not read and only fixes the generic type.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @OnClick(R2.id.edit_tv)
    public void onViewClicked() {
        LogSaveManager.getInstance().record(Log.INFO, "/ManagerActivity", "method:onViewClicked");
        // The order matters: the fragment's edit state is toggled first, and updateEditText then
        // reads the new state.
        updateFragEdit();
        updateEditText();
    }

    //判断fragment是否编辑
    @Override
    public boolean isFragEdit() {
        LogSaveManager.getInstance().record(Log.INFO, "/ManagerActivity", "method:isFragEdit");
        boolean isEdit = false;
        int curPosition = mViewPager.getCurrentItem();
        // A fragment that is neither of the two known types counts as not editing.
        Fragment fragment = mFragmentList.get(curPosition);
        if (fragment instanceof ManagerFragment) {
            ManagerFragment managerFragment = (ManagerFragment) fragment;
            isEdit = managerFragment.isEdit();
        } else if (fragment instanceof NetDiskDownloadFragment) {
            NetDiskDownloadFragment netDiskDownloadFragment = (NetDiskDownloadFragment) fragment;
            isEdit = netDiskDownloadFragment.isEdit();
        }
        return isEdit;
    }

    @Override
    public void updateEditText() {
        LogSaveManager.getInstance().record(Log.INFO, "/ManagerActivity", "method:updateEditText");
        // In edit mode the button reads cancel and the capacity line is hidden to make room for
        // the fragment's delete controls; otherwise the button reads edit and the line is shown.
        if (isFragEdit()) {
            mEditTv.setText("取消");
            mManagerCapacityTv.setVisibility(View.GONE);
        } else {
            mEditTv.setText("编辑");
            mManagerCapacityTv.setVisibility(View.VISIBLE);
        }
    }

    //修改fragment编辑状态
    @Override
    public void updateFragEdit() {
        LogSaveManager.getInstance().record(Log.INFO, "/ManagerActivity", "method:updateFragEdit");
        int curPosition = mViewPager.getCurrentItem();
        Fragment fragment = mFragmentList.get(curPosition);
        if (fragment instanceof ManagerFragment) {
            ManagerFragment managerFragment = (ManagerFragment) fragment;
            managerFragment.updateEdit();
        } else if (fragment instanceof NetDiskDownloadFragment) {
            NetDiskDownloadFragment netDiskDownloadFragment = (NetDiskDownloadFragment) fragment;
            netDiskDownloadFragment.updateEdit();
        }
    }
}
