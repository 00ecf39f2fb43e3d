/*
 * Practice settings screen that shows the stored settings and lets the user change them. onCreate
 * binds the views, creates a GlobalSetPresenter with this activity as its view and calls init,
 * then sets up the title bar, shows or hides the range row, and paints the current values. Every
 * click goes through onViewClicked, which flips a value, opens a SingleChooseDialog preselected on
 * the stored choice, or opens another screen through ARouter. Most changes go through the
 * presenter. HTTPS and decode mode are written straight to SettingKV and followed by refreshView.
 * refreshView reads every value back from SettingKV and uses the getters' upper caps to index the
 * label arrays.
 */
package com.sellatia.setting.globalset;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.setting.R;
import com.sellatia.setting.R2;
import com.sellatia.setting.SettingKV;
import com.sellatia.widget.SingleChooseDialog;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 全局设置页
 */
public class GlobalSetActivity extends BaseActivity implements GlobalSetContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleTv;

    @BindView(R2.id.view_mode)
    ImageView mViewModeIv;

    @BindView(R2.id.text_size)
    TextView mTextSizeTv;
    /**
     * Indexed by SettingKV.getTextSize(), which returns at most 3, so this array must keep four
     * entries or the cap must change with it; a dialog position chosen here is the value passed to
     * switchTextSize.
     */
    private final String[] TEXT_SIZE = new String[]{"小", "中", "大", "超大"};

    @BindView(R2.id.topic_export)
    TextView mTopicExportTv;
    /**
     * Two entries, indexed by getTopicExportMode(), whose result is capped at 1.
     */
    private final String[] TOPIC_EXPORT = new String[]{"做题模式", "解析模式"};

    @BindView(R2.id.note_export)
    TextView mNoteExportTv;
    /**
     * Two entries, indexed by getNoteExportMode(), whose result is capped at 1.
     */
    private final String[] NOTE_EXPORT = new String[]{"只导出笔记", "导出笔记和题目"};

    @BindView(R2.id.auto_page)
    ImageView mAutoPageIv;

    @BindView(R2.id.auto_remove_error)
    ImageView mAutoRemoveErrorIv;

    @BindView(R2.id.use_https)
    ImageView mUseHttpsIv;

    @BindView(R2.id.decode_mode)
    ImageView mDecodeModeIv;

    @BindView(R2.id.study_mode)
    TextView mStudyModeTv;
    /**
     * Two entries, indexed by getStudyMode(), whose result is capped at 1.
     */
    private final String[] STUDY_MODE = new String[]{"解锁模式", "自由模式"};

    @BindView(R2.id.rang)
    LinearLayout mRangLayout;

    @BindView(R2.id.topic_num)
    TextView mTopicNumTv;

    /**
     * These labels are also parsed as ints: the chosen label becomes the stored topic count, and
     * the stored count is matched back against them to preselect a position.
     */
    private final String[] TOPIC_NUM = new String[]{"5", "10", "20", "40"};

    /**
     * Stays null until initialize runs in onCreate; onDestroy checks for null before calling
     * destroy.
     */
    private GlobalSetContract.Presenter mPresenter;

    /**
     * The presenter receives this activity as its GlobalSetContract.View and is initialised at
     * once.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/GlobalSetActivity", "method:initPresenter");
        mPresenter = new GlobalSetPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/GlobalSetActivity", "method:initialize");
        initPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/GlobalSetActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_globalset);
        // Binding must come before anything touches the @BindView fields, including refreshView
        // below.
        ButterKnife.bind(this);
        // Must run before refreshView, because refreshView calls mPresenter.dealIsUseHttps() to
        // draw the HTTPS icon.
        initialize();

        mTitleTv.setTitle("练习设置");
        mTitleTv.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // When the app type is 1, the range row is hidden and its click route cannot be reached.
        if (AppRouterService.getCurAppType() == 1) {
            mRangLayout.setVisibility(View.GONE);
        }else{
            mRangLayout.setVisibility(View.VISIBLE);
        }

        refreshView();
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/GlobalSetActivity", "method:onDestroy");
        super.onDestroy();

        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    /**
     * A single handler serves all twelve ids. The annotation uses R2 ids as ButterKnife requires
     * in library modules, while the body compares against R ids. The checks are separate ifs
     * rather than else-ifs, but a view has one id, so only one branch runs per click.
     */
    @OnClick({R2.id.view_mode, R2.id.text_size_layout, R2.id.topic_export_layout, R2.id.note_export_layout, R2.id.auto_page
            , R2.id.year, R2.id.auto_remove_error, R2.id.use_https, R2.id.decode_mode, R2.id.study_mode_layout,
            R2.id.rang, R2.id.topic_num_layout})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO, "/GlobalSetActivity", "method:onViewClicked");
        if (view.getId() == R.id.view_mode) {
            // The code passed depends on the state before the switch: 1 if night mode is on now, 2
            // if it is off.
            mPresenter.switchNightMode(SettingKV.isNightMode() ? 1 : 2);
        }

        if (view.getId() == R.id.text_size_layout) {
            SingleChooseDialog singleChooseDialog = new SingleChooseDialog(this, TEXT_SIZE, new SingleChooseDialog.OnOKClickListener() {
                @Override
                public boolean onClick(int position) {
                    mPresenter.switchTextSize(position);
                    return true;
                }
            });
            // Preselects the stored size, which is already capped at 3 and so is always a valid
            // position in the four-item list.
            singleChooseDialog.setChoosePosition(SettingKV.getTextSize());
            singleChooseDialog.show();
        }

        if (view.getId() == R.id.topic_export_layout) {
            SingleChooseDialog singleChooseDialog = new SingleChooseDialog(this, TOPIC_EXPORT, new SingleChooseDialog.OnOKClickListener() {
                @Override
                public boolean onClick(int position) {
                    mPresenter.switchTopicExport(position);
                    return true;
                }
            });
            singleChooseDialog.setChoosePosition(SettingKV.getTopicExportMode());
            singleChooseDialog.show();
        }

        if (view.getId() == R.id.note_export_layout) {
            SingleChooseDialog singleChooseDialog = new SingleChooseDialog(this, NOTE_EXPORT, new SingleChooseDialog.OnOKClickListener() {
                @Override
                public boolean onClick(int position) {
                    mPresenter.switchNoteExport(position);
                    return true;
                }
            });
            singleChooseDialog.setChoosePosition(SettingKV.getNoteExportMode());
            singleChooseDialog.show();
        }


        // Only asks the presenter to fetch the global setting; dealYearInfoAct below holds the
        // navigation to the year screen.
        if (view.getId() == R.id.year) {
            mPresenter.getGlobalSetting();
        }

        if (view.getId() == R.id.auto_remove_error) {
            // Passes the current value, not its negation, so the presenter receives the state
            // before the switch.
            mPresenter.switchAutoRemoveError(SettingKV.isAutoRemoveError());
        }

        if (view.getId() == R.id.use_https) {
            // Stores 1 when the presenter's dealIsUseHttps() returns true and 2 otherwise, then
            // repaints the screen. refreshView draws the HTTPS icon from that same presenter call
            // rather than from the stored int.
            SettingKV.setUseHttps(mPresenter.dealIsUseHttps() ? 1 : 2);
            refreshView();
        }

        if (view.getId() == R.id.decode_mode) {
            // Plain toggle. The first click on a device with no stored value flips the
            // device-dependent default from isDecodeMode.
            SettingKV.setDecodeMode(!SettingKV.isDecodeMode());
            refreshView();
        }

        if (view.getId() == R.id.study_mode_layout) {
            SingleChooseDialog singleChooseDialog = new SingleChooseDialog(this, STUDY_MODE, new SingleChooseDialog.OnOKClickListener() {
                @Override
                public boolean onClick(int position) {
                    mPresenter.switchStudyMode(position);
                    return true;
                }
            });
            singleChooseDialog.setChoosePosition(SettingKV.getStudyMode());
            singleChooseDialog.show();
        }

        if (view.getId() == R.id.auto_page) {
            // This encoding is the reverse of night mode: 2 when auto page is on now, 1 when it is
            // off.
            mPresenter.switchAutoPage(SettingKV.isAutoPage() ? 2 : 1);
        }

        if (view.getId() == R.id.rang) {
            ARouter.getInstance().build("/SETTING/RANG_ACT_MAP").navigation();
        }

        if (view.getId() == R.id.topic_num_layout) {
            SingleChooseDialog singleChooseDialog = new SingleChooseDialog(this, TOPIC_NUM, new SingleChooseDialog.OnOKClickListener() {
                @Override
                public boolean onClick(int position) {
                    // Stores the parsed label as the topic count, so position 2 stores 20. The
                    // presenter then receives the position, except that position 0 is sent as 4;
                    // positions 0, 1, 2 and 3 are therefore sent as 4, 1, 2 and 3.
                    UserRouterService.updateTopicNum(Integer.parseInt(TOPIC_NUM[position]));
                    mPresenter.setGlobalSetting(position == 0 ? 4 : position);
                    return true;
                }
            });
            // Finds the label equal to the stored count. If the count is none of 5, 10, 20 or 40,
            // no position is set and the dialog keeps its own default selection.
            int topicNum = UserRouterService.getTopicNum();
            for (int i = 0; i < TOPIC_NUM.length; i++) {
                if (topicNum == Integer.parseInt(TOPIC_NUM[i])) {
                    singleChooseDialog.setChoosePosition(i);
                    break;
                }
            }
            singleChooseDialog.show();
        }
    }

    @Override
    public void refreshView() {
        LogSaveManager.getInstance().record(Log.INFO, "/GlobalSetActivity", "method:refreshView");
        // Skips all view updates once the activity is finishing.
        if (!isFinishing()) {
            mViewModeIv.setImageResource(SettingKV.isNightMode() ? R.mipmap.mode_night : R.mipmap.mode_day);
            mAutoPageIv.setImageResource(SettingKV.isAutoPage() ? R.mipmap.ic_open : R.mipmap.ic_close);
            mAutoRemoveErrorIv.setImageResource(SettingKV.isAutoRemoveError() ? R.mipmap.ic_open : R.mipmap.ic_close);
            mUseHttpsIv.setImageResource(mPresenter.dealIsUseHttps() ? R.mipmap.ic_open : R.mipmap.ic_close);
            mDecodeModeIv.setImageResource(SettingKV.isDecodeMode() ? R.mipmap.ic_open : R.mipmap.ic_close);
            // Each array index comes from a capped getter, so only a stored negative value could
            // fall outside these arrays.
            mTextSizeTv.setText(TEXT_SIZE[SettingKV.getTextSize()]);
            mTopicExportTv.setText(TOPIC_EXPORT[SettingKV.getTopicExportMode()]);
            mNoteExportTv.setText(NOTE_EXPORT[SettingKV.getNoteExportMode()]);
            mStudyModeTv.setText(STUDY_MODE[SettingKV.getStudyMode()]);
            updateTopicNumTv();
        }
    }

    @Override
    public void updateTopicNumTv() {
        LogSaveManager.getInstance().record(Log.INFO, "/GlobalSetActivity", "method:updateTopicNumTv");
        // The field can be null here, for example after the binding's unbind has cleared it.
        if (mTopicNumTv != null) {
            mTopicNumTv.setText(String.valueOf(UserRouterService.getTopicNum()));
        }
    }

    @Override
    public void dealYearInfoAct() {
        LogSaveManager.getInstance().record(Log.INFO, "/GlobalSetActivity", "method:dealYearInfoAct");
        ARouter.getInstance().build("/SETTING/YEAR_INFO_ACT_MAP").navigation();
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data) {
        LogSaveManager.getInstance().record(Log.INFO, "/GlobalSetActivity", "method:getSelfLifeCycle");
        return null;
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/GlobalSetActivity", "method:showCurLoading");
        // Loading indicators are added and removed only while the activity is not finishing.
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/GlobalSetActivity", "method:disCurLoading");
        if (!isFinishing()) {
            removeLoading();
        }
    }
}
