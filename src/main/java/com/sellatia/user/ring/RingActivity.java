/*
 * Shows the user's avatar-frame badges from a JSON list handed to the activity and lets the user
 * pick one or none, then submit the choice. onCreate parses the list and shows either the empty
 * view or a grid with the user's avatar and name. The grid adapter's che position is the single
 * selection state; taps update it and the frame preview, and submit passes the matching badge (or
 * null) to RingPresenter. The presenter calls back into showCurLoading, disCurLoading and
 * getSelfLifeCycle, so the request is tied to this activity's lifetime.
 */
package com.sellatia.user.ring;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.GlideOption;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.R;
import com.sellatia.user.R2;
import com.sellatia.user.http.badge.BadgeResp;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class RingActivity extends BaseActivity implements RingContract.View {
    /**
     * JSON text parsed in onCreate into mRingsList; it must already be set when onCreate reaches
     * the parse.
     */
    String mIntentDataStr;

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.empty_view)
    LinearLayout mEmptyLl;
    @BindView(R2.id.avatar)
    ImageView mAvatarIv;
    @BindView(R2.id.ring)
    ImageView mRingIv;
    @BindView(R2.id.name)
    TextView mNameTv;
    @BindView(R2.id.grid)
    GridView mGridView;
    @BindView(R2.id.content_layout)
    LinearLayout mContentLl;
    private RingContract.Presenter mPresenter;
    private RingAdapter mAdapter;
    /**
     * Grid positions, adapter che positions and indexes into this list all refer to the same
     * entries.
     */
    private List<BadgeResp> mRingsList;

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/RingActivity","method:initPresenter");
        mPresenter = new RingPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/RingActivity","method:initialize");
        initPresenter();
    }

    /**
     * Receives null when the selection is cleared, so the frame view gets no frame URL to load.
     */
    private void refreshCurrentRing(String ring) {
        LogSaveManager.getInstance().record(Log.INFO,"/RingActivity","method:refreshCurrentRing");
        ImageLoad.load(this, ring, mRingIv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/RingActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_ring);

        // Injection runs before the parse below, and ButterKnife binding runs before any bound
        // view is touched.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);

        // Creates the presenter before any click can reach onViewClicked.
        initialize();

        mRingsList = GsonUtils.fromJson(mIntentDataStr, new TypeToken<List<BadgeResp>>() {
        }.getType());
        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleView.setTitle("头像框");

        // A null or zero-length list hides the content layout, so the grid, avatar and name are
        // never set up in that case.
        if (mRingsList == null || mRingsList.size() == 0) {
            mEmptyLl.setVisibility(View.VISIBLE);
            mContentLl.setVisibility(View.GONE);
        } else {
            mAdapter = new RingAdapter(this, mRingsList);
            mGridView.setAdapter(mAdapter);

            // Every entry flagged 1 updates the selection, so the last one wins; with flags on
            // positions 1 and 3, position 3 ends up selected and its frame is shown.
            for (int i = 0; i < mRingsList.size(); i++) {
                if (mRingsList.get(i).getIsSetted() == 1) {
                    mAdapter.updateChePosition(i);
                    refreshCurrentRing(mRingsList.get(i).getAvatar());
                }
            }

            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping the selected cell again toggles it off: -1 means nothing is
                    // selected.
                    if (position == mAdapter.getChePosition()) {
                        mAdapter.updateChePosition(-1);
                        refreshCurrentRing(null);
                    } else {
                        mAdapter.updateChePosition(position);
                        refreshCurrentRing(mRingsList.get(position).getAvatar());
                    }
                    // Redraws every cell so the old selection loses its mark and the new one gains
                    // it.
                    mAdapter.notifyDataSetChanged();
                }
            });

            ImageLoad.load(this, UserRouterService.getUserAvatar(), mAvatarIv, GlideOption.getAvatarOpt());
            mNameTv.setText(UserRouterService.getUserName());
        }
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/RingActivity","method:onDestroy");
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @OnClick({R2.id.check, R2.id.submit})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO,"/RingActivity","method:onViewClicked");
        int id = view.getId();
        if (id == R.id.check) {
            ARouter.getInstance().build("/APP/HONOR_ACT_MAP").navigation();
        } else if (id == R.id.submit) {
            // With che position -1 the presenter gets null and sends a request with no badge
            // fields; otherwise the entry at that index is sent.
            mPresenter.setRing(mAdapter.getChePosition() >= 0 ? mRingsList.get(mAdapter.getChePosition()) : null);
        }
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/RingActivity","method:showCurLoading");
        // Skipped while finishing, so a late presenter callback does not add loading UI to a
        // closing activity.
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/RingActivity","method:disCurLoading");
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO,"/RingActivity","method:getSelfLifeCycle");
        // The argument only fixes T; the returned transformer ends the request stream when the
        // activity reaches DESTROY.
        return this.bindUntilEvent(ActivityEvent.DESTROY);
    }
}
