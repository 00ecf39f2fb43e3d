/*
 * Shows the cached files for one course context in three pager tabs (audio, video, handouts), each
 * a CacheFragment that shares the activity's presenter. onCreate and onNewIntent both lead into
 * reInitView, which removes the old fragments, builds fresh ones from the mIntent fields, shows
 * storage usage and calls restore on the download manager. onNewIntent and an OK result for
 * request 999 call interrupt before rebuilding. The download callback routes progress to the tab
 * whose index equals the file's type, and onDestroy destroys the presenter and interrupts the
 * manager.
 */
package com.sellatia.download.cache;

import android.app.Activity;
import android.content.Intent;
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.FileUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.adapter.FragmentViewPagerAdapter;
import com.sellatia.download.R;
import com.sellatia.download.R2;
import com.sellatia.download.cachedown.CacheDownloadManager;
import com.sellatia.download.cachesave.CacheFileEntity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class CacheActivity extends BaseActivity implements CacheContract.View {
    /**
     * Course context handed to every fragment by reInitView; onNewIntent reloads these from the
     * intent extras.
     */
    int mIntentPlanId;
    int mIntentCoursePkgId;
    String mIntentCoursePkgName;
    String mIntentClassId;
    String mIntentTitle;
    /**
     * True hides the tip text with GONE; false shows it.
     */
    boolean mIntentDismissTip = false;
    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.tablayout)
    SlidingTabLayout mTablayout;
    @BindView(R2.id.tip_tv)
    TextView mTipTv;
    @BindView(R2.id.viewpager)
    ViewPager mViewpager;
    @BindView(R2.id.cache_capacity_tv)
    TextView mCacheCapacityTv;
    private CacheContract.Presenter mPresenter;
    /**
     * Empty until the first reInitView, then exactly three fragments; the download callback checks
     * for empty before indexing.
     */
    private List<Fragment> mFragmentList = new ArrayList<>(0);
    private FragmentViewPagerAdapter mAdapter = null;

    /**
     * Must run before reInitView, because every fragment is created with mPresenter.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/CacheActivity", "method:initPresenter");
        mPresenter = new CachePresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/CacheActivity", "method:initialize");
        initPresenter();
    }

    private void reInitView() {
        LogSaveManager.getInstance().record(Log.INFO, "/CacheActivity", "method:reInitView");
        mTipTv.setVisibility(mIntentDismissTip ? View.GONE : View.VISIBLE);
        mTitleView.setTitle(mIntentTitle);
        // commitNow removes the old fragments at once, before the new adapter is attached; on the
        // first call the list is empty and nothing is removed.
        for (Fragment f : mFragmentList) {
            getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        }

        // tabs: 0 audio, 1 video, 2 handouts
        mFragmentList = new ArrayList<>(0);
        // List index, fragment type and file type must match (0, 1, 2), because the download
        // callback picks the tab by index.
        mFragmentList.add(CacheFragment.createFragment(0, mIntentClassId, mIntentPlanId, mIntentCoursePkgId, mIntentCoursePkgName, mPresenter));
        mFragmentList.add(CacheFragment.createFragment(1, mIntentClassId, mIntentPlanId, mIntentCoursePkgId, mIntentCoursePkgName, mPresenter));
        mFragmentList.add(CacheFragment.createFragment(2, mIntentClassId, mIntentPlanId, mIntentCoursePkgId, mIntentCoursePkgName, mPresenter));
        mAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewpager.setAdapter(mAdapter);

        // Paired with the fragments by position, so this order must follow mFragmentList.
        String titles[] = new String[]{"音频", "视频", "讲义"};
        mTablayout.setViewPager(mViewpager, titles);
        // Every rebuild returns to the first tab.
        mTablayout.setCurrentTab(0);

        // 存储内存
        long totalSize = FileUtils.getFsTotalSize(Environment.getDataDirectory().getAbsolutePath());
        // Used space is total minus available on the data partition, e.g. a total of 64000 bytes
        // with 20000 available shows 44000 used and 20000 available.
        long aviSize = FileUtils.getFsAvailableSize(Environment.getDataDirectory().getAbsolutePath());

        mCacheCapacityTv.setText(Html.fromHtml("已使用<font color=#FA4518>" + TextViewUtil.formatFileSize(totalSize - aviSize) + "</font>，可用空间<font color=#FA4518>" + TextViewUtil.formatFileSize(aviSize) + "</font>"));
        // Called last, once mFragmentList holds the new fragments that the download callback
        // indexes into.
        CacheDownloadManager.getInstance().restore();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(Log.INFO, "/CacheActivity", "method:onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 999 rebuilds; the isFinishing and isDestroyed check keeps
        // fragment transactions off an activity that is going away.
        if (resultCode == Activity.RESULT_OK && requestCode == 999) {
            if (!isFinishing() && !isDestroyed()) {
                CacheDownloadManager.getInstance().interrupt();
                reInitView();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/CacheActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        // Order matters: the layout must be set before ButterKnife.bind looks up views, and
        // initialize must create the presenter before reInitView passes it to the fragments.
        setContentView(R.layout.activity_download_cache);
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        initialize();
        mTitleView.setBackListener(R.mipmap.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        reInitView();
        // Registered after reInitView has filled the list; a file type other than 0, 1 or 2 is
        // dropped without an update.
        CacheDownloadManager.getInstance().setDownCallback(new CacheDownloadManager.DownCallBack() {
            @Override
            public void callback(CacheFileEntity fileEntity, int done, int total) {
                // Guards against a callback that arrives before any fragments exist.
                if (mFragmentList.isEmpty()) {
                    return;
                }
                if (fileEntity.getFileType() == 0) {
                    ((CacheFragment) (mFragmentList.get(0))).updateCacheFile(fileEntity, done, total);
                } else if (fileEntity.getFileType() == 1) {
                    ((CacheFragment) (mFragmentList.get(1))).updateCacheFile(fileEntity, done, total);
                } else if (fileEntity.getFileType() == 2) {
                    ((CacheFragment) (mFragmentList.get(2))).updateCacheFile(fileEntity, done, total);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/CacheActivity", "method:onDestroy");
        super.onDestroy();
        // Skips the call if the presenter was never created.
        if (null != mPresenter) {
            mPresenter.destroy();
        }
        // Stops downloads so that no further callbacks are made for this screen's fragments.
        CacheDownloadManager.getInstance().interrupt();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogSaveManager.getInstance().record(Log.INFO, "/CacheActivity", "method:onNewIntent");
        super.onNewIntent(intent);
        // Missing string extras become null, and missing int extras become 0.
        mIntentTitle = intent.getStringExtra("title");
        mIntentClassId = intent.getStringExtra("classId");
        mIntentDismissTip = intent.getBooleanExtra("dissmissTip", false);
        mIntentPlanId = intent.getIntExtra("planId", 0);
        mIntentCoursePkgId = intent.getIntExtra("coursePkgId", 0);
        mIntentCoursePkgName = intent.getStringExtra("coursePkgName");

        // The current downloads are interrupted before the fragments are replaced, and reInitView
        // then calls restore.
        CacheDownloadManager.getInstance().interrupt();
        reInitView();
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/CacheActivity", "method:showCurLoading");
        // The loading overlay is not added or removed once the activity is finishing.
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/CacheActivity", "method:disCurLoading");
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        // Ignores t; the returned transformer ends the stream at the activity's DESTROY event,
        // whatever T is.
        LogSaveManager.getInstance().record(Log.INFO, "/CacheActivity", "method:getSelfLifeCycle");
        return bindUntilEvent(ActivityEvent.DESTROY);
    }
}
