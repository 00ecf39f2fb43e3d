/*
 * Runs the offline cache screen: a one-tab pager holding a NetDiskDownloadFragment, a title bar
 * with an edit toggle, and a bottom bar with select-all and delete. onCreate binds the views,
 * creates the presenter, and then wires the listeners and builds the tab. The activity keeps the
 * edit and select-all flags itself and passes each user action on to the fragment, which does the
 * actual selecting and deleting through its download view. onDestroy destroys the presenter.
 */
package com.sellatia.download.course;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.baidunetdisk.BaiduNetDiskManager;
import com.sellatia.baidunetdisk.utils.FragmentPagerAdapter;
import com.sellatia.base.BaseActivity;
import com.sellatia.download.R;
import com.sellatia.download.R2;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线缓存页面
 */
public class CourseDownloadActivity extends BaseActivity implements CourseDownloadContract.View {

    @BindView(R2.id.title_view)
    TitleView titleView;
    @BindView(R2.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R2.id.view_page)
    ViewPager viewPage;
    @BindView(R2.id.iv_select_all)
    ImageView ivSelectAll;
    @BindView(R2.id.ll_select_all)
    LinearLayout llSelectAll;
    @BindView(R2.id.tv_del)
    TextView tvDel;
    @BindView(R2.id.cl_bottom_edit)
    LinearLayout clBottomEdit;

    private CourseDownloadContract.Presenter mPresenter;
    /**
     * Cleared and refilled by initTabLayout, so it holds only the pages of the current adapter.
     */
    private List<FragmentPagerAdapter.PageItem> fragmentList = new ArrayList<>();
    FragmentPagerAdapter adapter;
    NetDiskDownloadFragment mNetDiskDownloadFragment;
    NetDiskDownloadFragment mDownloadFragment;
    /**
     * Both flags start false and are flipped only by the user's taps on the edit and select-all
     * controls.
     */
    boolean editLayoutShowing = false;
    boolean isSelectAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/CourseDownloadActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_download_course);
        // Binding has to come before initView, which reads titleView, tvDel, llSelectAll and the
        // pager right away.
        ButterKnife.bind(this);
        initialize();
        initView();

    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/CourseDownloadActivity","method:onDestroy");
        super.onDestroy();
        // The presenter is only set in initialize, so this check covers a destroy that comes
        // before it was created.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    private void initView() {
        LogSaveManager.getInstance().record(Log.INFO,"/CourseDownloadActivity","method:initView");
        // Registers on the shared BaiduNetDiskManager a listener that opens a chosen file path in
        // the reader screen through the ARouter route.
        BaiduNetDiskManager.getInstance().setOpenFileListener(filePath -> {
            LogSaveManager.getInstance().record(Log.INFO,"/CourseDownloadActivity","method:lambda$initView$0");
            ARouter.getInstance().build("/APP/FILE_READER_ACT_MAP")
                    .withString("filePath", filePath)
                    .navigation();
        });
        titleView.setTitle("离线缓存");
        titleView.rightText1.setText("编辑");
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.setBackListener(view -> {
            LogSaveManager.getInstance().record(Log.INFO,"/CourseDownloadActivity","method:lambda$initView$1");
            CourseDownloadActivity.this.onBackPressed();
        });

        titleView.rightText1.setOnClickListener(view -> {
            LogSaveManager.getInstance().record(Log.INFO,"/CourseDownloadActivity","method:lambda$initView$2");
            // The same button enters and leaves edit mode, and its label switches between "编辑" and
            // "取消" to match.
            if (!editLayoutShowing) {
                showEditView();
            } else {
                hideEditView();
            }
        });
        // This sets mNetDiskDownloadFragment, which the edit, delete and select-all handlers all
        // dereference.
        initTabLayout();

        tvDel.setOnClickListener(view -> {
            LogSaveManager.getInstance().record(Log.INFO,"/CourseDownloadActivity","method:lambda$initView$3");
            onDelClick();
        });
        llSelectAll.setOnClickListener(view -> {
            LogSaveManager.getInstance().record(Log.INFO,"/CourseDownloadActivity","method:lambda$initView$4");
            onSelectAllClick();
        });
    }

    private void hideEditView() {
        LogSaveManager.getInstance().record(Log.INFO,"/CourseDownloadActivity","method:hideEditView");
        titleView.rightText1.setText("编辑");
        editLayoutShowing = false;
        clBottomEdit.setVisibility(View.GONE);
        // Passing false tells the fragment's download view to stop showing file selection.
        mNetDiskDownloadFragment.showEditLayout(editLayoutShowing);

    }

    private void showEditView() {
        LogSaveManager.getInstance().record(Log.INFO,"/CourseDownloadActivity","method:showEditView");
        titleView.rightText1.setText("取消");
        editLayoutShowing = true;
        clBottomEdit.setVisibility(View.VISIBLE);
        mNetDiskDownloadFragment.showEditLayout(editLayoutShowing);
    }

    /**
     * 初始化分类TabLayout
     */

    private void initTabLayout() {
        LogSaveManager.getInstance().record(Log.INFO,"/CourseDownloadActivity","method:initTabLayout");
        // Clearing first keeps a repeated call from adding the same page twice.
        fragmentList.clear();

        // If the fragment manager already holds a NetDiskDownloadFragment, for example after the
        // activity is recreated, that instance is reused, so the activity's calls reach the
        // fragment the manager holds and not a second copy.
        mNetDiskDownloadFragment = findRestoredDownloadFragment();
        if (mNetDiskDownloadFragment == null) {
            mNetDiskDownloadFragment = new NetDiskDownloadFragment();
        }
        fragmentList.add(new FragmentPagerAdapter.PageItem("网盘课程", mNetDiskDownloadFragment));

        adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList);

        viewPage.setAdapter(adapter);
        // The tab strip reads its titles from the pager's adapter, so the adapter must be set
        // before this call.
        tabLayout.setViewPager(viewPage);

    }

    private NetDiskDownloadFragment findRestoredDownloadFragment() {
        // Returns the first NetDiskDownloadFragment the manager holds, or null when it holds none.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NetDiskDownloadFragment) {
                return (NetDiskDownloadFragment) fragment;
            }
        }
        return null;
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/CourseDownloadActivity","method:initPresenter");
        // The presenter is given this activity as its view and is initialized straight away.
        mPresenter = new CourseDownloadPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/CourseDownloadActivity","method:initialize");
        initPresenter();
    }

    private void onDelClick() {
        LogSaveManager.getInstance().record(Log.INFO,"/CourseDownloadActivity","method:onDelClick");
        // Deletes the current selection at once, without the confirmation dialog that the
        // fragment's own delete button shows.
        mNetDiskDownloadFragment.delAllSelect();

    }

    private void onSelectAllClick() {
        LogSaveManager.getInstance().record(Log.INFO,"/CourseDownloadActivity","method:onSelectAllClick");
        // Each tap flips the flag; for example, the first tap makes it true, shows the selected
        // icon and asks the fragment to select every file, and the next tap clears it again.
        isSelectAll = !isSelectAll;
        if (isSelectAll) {
            ivSelectAll.setImageResource(R.mipmap.ic_file_selected);
        } else {
            ivSelectAll.setImageResource(R.mipmap.ic_file_un_select);
        }
        mNetDiskDownloadFragment.selectAll(isSelectAll);
    }

}
