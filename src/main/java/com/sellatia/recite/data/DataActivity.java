/*
 * Shows the user's study statistics for one law type and opens the catalogue screen for each
 * category. On every onResume it first walks through a three-step highlight guide. Each step
 * appears only once, as recorded by flags that MMKV keeps on the device. When the chain ends, the
 * screen scrolls to the top and starts a pull refresh. The refresh listener asks the presenter for
 * data, and updateData fills in the counters. Network work is tied to this activity through
 * getSelfLifeCycle, and the loading indicator is not touched once the activity is finishing.
 */
package com.sellatia.recite.data;

import aiven.guide.view.SmartGuide;
import aiven.guide.view.clip.ViewRectClip;
import aiven.guide.view.face.IntroPanel;
import aiven.guide.view.layer.GuidView;
import aiven.guide.view.util.SmartUtils;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.recite.R;
import com.sellatia.recite.R2;
import com.sellatia.recite.catalogue.CatalogueContract;
import com.sellatia.recite.http.data.DataResp;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.widget.MyRefreshHeader;
import com.sellatia.widget.RoundProgressBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class DataActivity extends BaseActivity implements DataContract.View {
    /**
     * Created in initPresenter during onCreate; null before then.
     */
    private DataContract.Presenter mPresenter;

    @BindView(R2.id.law_type_tv)
    TextView mLawTypeTv;
    @BindView(R2.id.recite_progress)
    RoundProgressBar mReciteProgress;
    @BindView(R2.id.recite_percent_tv)
    TextView mRecitePercentTv;
    @BindView(R2.id.recite_day_tv)
    TextView mReciteDayTv;
    @BindView(R2.id.recite_munite_tv)
    TextView mReciteMuniteTv;
    @BindView(R2.id.recite_num_tv)
    TextView mReciteNumTv;
    @BindView(R2.id.topic_bank_num_tv)
    TextView mTopicBankNumTv;
    @BindView(R2.id.system_num_tv)
    TextView mSystemNumTv;
    @BindView(R2.id.testing_num_tv)
    TextView mTestingNumTv;
    @BindView(R2.id.refresh)
    TwinklingRefreshLayout mRefresh;
    @BindView(R2.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R2.id.favor_num_tv)
    TextView mFavorNumTv;
    @BindView(R2.id.un_remember_num_tv)
    TextView mUnRememberNumTv;
    @BindView(R2.id.vague_num_tv)
    TextView mVagueNumTv;
    @BindView(R2.id.remember_num_tv)
    TextView mRememberNumTv;
    @BindView(R2.id.recite_tip_tv)
    TextView mReciteTipTv;
    /**
     * Defaults to 1 and is replaced in onCreate by the lawType extra when one is present. A value
     * of 1 selects the first law-type label; any other value selects the second.
     */
    int mIntentLawType = 1;

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/DataActivity", "method:initPresenter");
        mPresenter = new DataPresenter(this);

        // init runs right after construction, before the refresh listener can call loadData.
        mPresenter.init();
    }
    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/DataActivity", "method:initialize");
        initPresenter();
    }
    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/DataActivity", "method:disCurLoading");
        // Skipped while finishing, so the loading layer is not touched on an activity that is
        // going away.
        if(!isFinishing()){
            removeLoading();
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO,"/DataActivity", "method:getSelfLifeCycle");
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/DataActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_data);
        ARouter.getInstance().inject(this);
        // This screen reads the extra under the key lawType, but it opens the catalogue screen
        // with the key law_type below.
        mIntentLawType = getIntent().getIntExtra("lawType", mIntentLawType);
        // Binding must come after setContentView so the annotated views exist, and before any
        // bound field such as mLawTypeTv is used.
        ButterKnife.bind(this);
        initialize();

        mLawTypeTv.setText(
                mIntentLawType == 1 ? "法学" : "非法学"
        );
        mRefresh.setHeaderView(new MyRefreshHeader(this));
        // Refreshing is the only path that loads data. showGuid starts it through startRefresh,
        // and a pull by the user does the same.
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                mPresenter.loadData(mIntentLawType);
            }
        });

        SellaTiaCollect.subjective_memory(this);
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/DataActivity", "method:onDestroy");
        super.onDestroy();
        // mPresenter is assigned only in onCreate, so the null check covers a presenter that was
        // never created.
        DataContract.Presenter presenter = mPresenter;
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(Log.INFO,"/DataActivity", "method:onResume");
        super.onResume();
        // Starts the guide chain at step 1 on every resume. Whether the steps are shown or were
        // already seen, the chain ends in a refresh, so data reloads each time the screen comes
        // back to the foreground.
        showGuid(1);
    }

    @OnClick({R2.id.back_iv, R2.id.topic_bank_go_tv, R2.id.system_go_tv
            , R2.id.testing_go_tv, R2.id.favor_go_tv, R2.id.un_remember_go_tv
            , R2.id.vague_go_tv, R2.id.remember_go_tv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO,"/DataActivity", "method:onViewClicked");
        // Every go button opens the same catalogue route with the current law type and a different
        // cata_type. For example, favor_go_tv sends TYPE_CATALOGUE_FAVOR, which CataloguePresenter
        // turns into request code 2.
        int id = view.getId();
        if (id == R.id.back_iv) {
            onBackPressed();
        } else if (id == R.id.topic_bank_go_tv) {
            ARouter.getInstance().build("/RECITE/CATALOGUE_ACT_MAP")
                    .withInt("law_type",mIntentLawType)
                    .withInt("cata_type",CatalogueContract.TYPE_CATALOGUE_RECITE)
                    .navigation();
        } else if (id == R.id.system_go_tv) {
            ARouter.getInstance().build("/RECITE/CATALOGUE_ACT_MAP")
                    .withInt("law_type",mIntentLawType)
                    .withInt("cata_type",CatalogueContract.TYPE_CATALOGUE_SYSTEM)
                    .navigation();
        } else if (id == R.id.testing_go_tv) {
            ARouter.getInstance().build("/RECITE/CATALOGUE_ACT_MAP")
                    .withInt("law_type",mIntentLawType)
                    .withInt("cata_type",CatalogueContract.TYPE_CATALOGUE_TESTING)
                    .navigation();
        } else if (id == R.id.favor_go_tv) {
            ARouter.getInstance().build("/RECITE/CATALOGUE_ACT_MAP")
                    .withInt("law_type",mIntentLawType)
                    .withInt("cata_type",CatalogueContract.TYPE_CATALOGUE_FAVOR)
                    .navigation();
        } else if (id == R.id.un_remember_go_tv) {
            ARouter.getInstance().build("/RECITE/CATALOGUE_ACT_MAP")
                    .withInt("law_type",mIntentLawType)
                    .withInt("cata_type",CatalogueContract.TYPE_CATALOGUE_UN_REMEMBER)
                    .navigation();
        } else if (id == R.id.vague_go_tv) {
            ARouter.getInstance().build("/RECITE/CATALOGUE_ACT_MAP")
                    .withInt("law_type",mIntentLawType)
                    .withInt("cata_type",CatalogueContract.TYPE_CATALOGUE_VAGUE)
                    .navigation();
        } else if (id == R.id.remember_go_tv) {
            ARouter.getInstance().build("/RECITE/CATALOGUE_ACT_MAP")
                    .withInt("law_type",mIntentLawType)
                    .withInt("cata_type",CatalogueContract.TYPE_CATALOGUE_REMEMBER)
                    .navigation();
        }
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/DataActivity", "method:showCurLoading");
        // Like disCurLoading, this does nothing once the activity is finishing.
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void showGuid(final int step) {
        LogSaveManager.getInstance().record(Log.INFO,"/DataActivity", "method:showGuid");
        // Steps 1 to 3 are guide screens; any other step ends the chain.
        if (step > 0 && step <= 3) {
            MMKV mmkv = MMKV.mmkvWithID("recite_data_act_guid");
            // A missing flag reads as true, so each step shows the first time. The flag is cleared
            // before the guide appears, so even an interrupted guide does not come back. Example:
            // on the first resume step 1 shows, closing it runs step 2, and so on. On later
            // resumes all three flags are false, so the recursion goes 1, 2, 3, 4 straight to the
            // refresh.
            if(mmkv.getBoolean("recite_data_act_guid_" + step,true)) {
                mmkv.putBoolean("recite_data_act_guid_" + step,false);
                int layoutId;
                int bmpId;
                SmartGuide.AlignY alignY = SmartGuide.AlignY.ALIGN_BOTTOM;
                // Steps 1 and 2 place the intro picture below the highlighted layout; step 3
                // places it above.
                if(step == 1) {
                    layoutId = R.id.recite_mode_layout;
                    bmpId = R.mipmap.ic_recite_guid_step_one;
                }else if(step == 2){
                    layoutId = R.id.testing_mode_layout;
                    bmpId = R.mipmap.ic_recite_guid_step_two;
                }else{
                    layoutId = R.id.read_mode_layout;
                    bmpId = R.mipmap.ic_recite_guid_step_three;
                    alignY = SmartGuide.AlignY.ALIGN_TOP;
                }
                View view = findViewById(layoutId);
                // Scrolls by the layout's y position within its parent, so the highlighted area is
                // brought into view before the mask is drawn.
                mScrollView.scrollTo(0,(int)view.getY());
                // Copied into a final local because alignY is reassigned above, and the lambda
                // below can capture only effectively final variables.
                SmartGuide.AlignY finalAlignY = alignY;
                SmartGuide
                        .newGuide(this)
                        //设置遮罩层的颜色
                        .initBaseColor(Color.argb(187, 0, 0, 0))
                        .newLayer("guide_long_click_light")
                        //建造一个镂空区域创造器
                        .buildViewRectClip(() -> {
                            LogSaveManager.getInstance().record(Log.INFO,"/DataActivity", "method:lambda$showGuid$0");
                            return ViewRectClip
                                    //配置创造器
                                    .newClipPos()
                                    //镂空要跟随滚动的对象
                                    .setDstView(layoutId)
                                    //配置镂空的内边距
                                    .setPadding(SmartUtils.dip2px(getApplicationContext(), 0))
                                    //配置镂空的弧形
                                    .clipRadius(SmartUtils.dip2px(getApplicationContext(), 16));
                        })
                        //建造一个辅助介绍界面制造器
                        .buildIntroPanel(() -> {
                            LogSaveManager.getInstance().record(Log.INFO,"/DataActivity", "method:lambda$showGuid$1");
                            // The panel is 330 by 108 dp and is shifted left by 330 dp, which is
                            // its own width.
                            return IntroPanel
                                    //配置制造器
                                    .newIntroPanel(getApplicationContext())
                                    //配置介绍图片
                                    .setIntroBmp(bmpId)
                                    //配置介绍图片和镂空的相对位置
                                    .setAlign(SmartGuide.AlignX.ALIGN_RIGHT, finalAlignY)
                                    .setSize(SmartUtils.dip2px(getApplicationContext(), 330), SmartUtils.dip2px(getApplicationContext(), 108))
                                    .setOffset(SmartUtils.dip2px(getApplicationContext(), -330), SmartUtils.dip2px(getApplicationContext(), 0));
                        })
                        .setOnGuidClickListener(new SmartGuide.OnGuidClickListener() {
                            @Override
                            public void clipClicked(SmartGuide guide, GuidView layer, String anchor) {
                                // Clicking either the cut-out or the picture dismisses the layer;
                                // the chain then continues from destroyed.
                                layer.dismiss();
                            }

                            @Override
                            public void introClicked(SmartGuide guide, GuidView layer, String anchor) {
                                layer.dismiss();
                            }

                            @Override
                            public void destroyed() {
                                super.destroyed();
                                // Moving on only after the guide is gone makes each step wait for
                                // the previous one to close.
                                showGuid(step + 1);
                            }

                            @Override
                            public boolean emptyErrorClicked(SmartGuide guide) {
                                return true;
                            }
                        })
                        .show();
            }else{
                // A step that was already seen passes straight on to the next one.
                showGuid(step + 1);
            }

        } else {
            // Reached with step 4 after the last guide, or with any step outside 1 to 3.
            mScrollView.scrollTo(0, 0);
            // 刷新数据
            mRefresh.startRefresh();
        }
    }

    @Override
    public void updateData(DataResp resp) {
        LogSaveManager.getInstance().record(Log.INFO,"/DataActivity", "method:updateData");
        // Stopped first so the refresh header closes even when resp is null; in that case the
        // views keep their previous values.
        mRefresh.finishRefreshing();
        // A maximum of 100 means the rate is read as a percentage from 0 to 100.
        mReciteProgress.setMax(100);
        if(resp != null){

            mReciteProgress.setProgress(resp.getProgressNum().getRate());
            mRecitePercentTv.setText(resp.getProgressNum().getRate() + "");
            mReciteTipTv.setText("主观题题库共" + resp.getProgressNum().getTotalNum() + "题，要加油哦！");

            mReciteDayTv.setText(resp.getStudyDayNum() + ""); // 学习天数
            mReciteMuniteTv.setText(resp.getStudyTime() + ""); // 学习时间
            mReciteNumTv.setText(resp.getStudyTopicNum() + ""); //学习题数
            // Every counter here except the image count is shown as a part over the total from
            // progressNum. With 12 studied and 300 in total, this line shows 已学习12/300.
            mTopicBankNumTv.setText("已学习" + resp.getRecitationTopicNum() + "/" + resp.getProgressNum().getTotalNum()); //学习专区
            mSystemNumTv.setText("共收录" + resp.getRecitationImgNum() + "张");  //背诵专区
            mTestingNumTv.setText(resp.getComplimentNum() + "/" + resp.getProgressNum().getTotalNum()); //我的测评
            mFavorNumTv.setText(resp.getSignNum() +  "/" + resp.getProgressNum().getTotalNum()); //重点标注
            mUnRememberNumTv.setText(resp.getNoRememberNum() +  "/" + resp.getProgressNum().getTotalNum()); //不记得
            mVagueNumTv.setText(resp.getDimNum() +  "/" + resp.getProgressNum().getTotalNum()); //模糊
            mRememberNumTv.setText(resp.getRememberNum() +  "/" + resp.getProgressNum().getTotalNum()); //记得
        }
    }
}
