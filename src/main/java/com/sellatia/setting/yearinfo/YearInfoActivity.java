/*
 * Lets the user choose which years to include, shown as a grid, and save that choice. The grid
 * first shows rows cached under a base-data key; a presenter load then delivers fresh rows to
 * studyBaseDataLoaded, which caches and shows them. Tapping a cell toggles that year in the
 * adapter's selection list. Each of the four tabs instead replaces the selection with all, or the
 * first 3, 5 or 10, of the presenter's years. The save button removes 0 from the selection and
 * passes the list to the presenter.
 */
package com.sellatia.setting.yearinfo;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.setting.R;
import com.sellatia.setting.R2;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class YearInfoActivity extends BaseActivity implements YearInfoContract.View {
    @BindView(R2.id.title_view)
    TitleView mTitleTv;
    @BindView(R2.id.tab1)
    TextView mTab1Tv;
    @BindView(R2.id.tab2)
    TextView mTab2Tv;
    @BindView(R2.id.tab3)
    TextView mTab3Tv;
    @BindView(R2.id.tab4)
    TextView mTab4Tv;
    @BindView(R2.id.grid_view)
    GridView mGridView;
    private ModifyAdapter mAdapter;

    /**
     * This key is used to request the load and, through the CommonActions annotation, to route the
     * result back to studyBaseDataLoaded.
     */
    private static final String STUDY_BASE_DATA_LOAD_ACTION = "STUDY_BASE_DATA_LOAD_ACTION";

    private YearInfoContract.Presenter mPresenter;

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/YearInfoActivity", "method:initPresenter");
        mPresenter = new YearInfoPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/YearInfoActivity", "method:initialize");
        initPresenter();
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/YearInfoActivity", "method:disCurLoading");
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public void finishAct() {
        LogSaveManager.getInstance().record(Log.INFO, "/YearInfoActivity", "method:finishAct");
        if (!isFinishing())
            finish();
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T params) {
        LogSaveManager.getInstance().record(Log.INFO, "/YearInfoActivity", "method:getSelfLifeCycle");
        // Binds the presenter's response streams to this activity until DESTROY, so results are no
        // longer delivered after the activity is destroyed.
        return this.bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/YearInfoActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_yearinfo);
        // Binding must run first so that mTitleTv, the tabs and mGridView are non-null for the
        // setup below.
        ButterKnife.bind(this);
        // Creates the presenter before any listener can fire and before loadStudyBaseData, because
        // both of these use mPresenter.
        initialize();
        mTitleTv.setTitle("出题年份");
        mTitleTv.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleTv.rightText1.setText("保存");
        mTitleTv.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter.getYearInfo().contains(0)) {
                    // The cast makes Java pick remove(Object), so the value 0 is removed rather
                    // than the element at index 0.
                    mAdapter.getYearInfo().remove((Integer) 0);
                }
                // The adapter's own list is passed, so exactly the years that the grid shows as
                // checked are saved.
                mPresenter.setGlobalSetting(mAdapter.getYearInfo());
            }
        });
        // The saved years seed the selection. The grid rows themselves arrive later through
        // updateAdapter(JSONArray).
        mAdapter = new ModifyAdapter(this, UserRouterService.getUserInfoTopicYear());
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After a manual toggle the selection no longer matches a tab preset. Passing null
                // resets all four tabs and highlights none.
                updateTabState(null);
                try {
                    Integer s = Integer.valueOf(mAdapter.getItem(position).getString("content"));
                    if (mAdapter.getYearInfo().contains(s)) {
                        // s is an Integer, so this removes by value, not by index.
                        mAdapter.getYearInfo().remove(s);
                    } else {
                        mAdapter.getYearInfo().add(s);
                    }
                } catch (Exception e) {

                }

                mTitleTv.rightText1.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            }
        });

        try {
            // Shows cached rows at once. If the cache is missing or malformed, the grid stays
            // empty until the fresh load arrives.
            JSONArray jsonArray = new JSONArray(UserRouterService.getBaseData("出题年份"));
            updateAdapter(jsonArray);
        } catch (Exception e) {
        }

        // 加载最新的
        mPresenter.loadStudyBaseData(this, STUDY_BASE_DATA_LOAD_ACTION);
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/YearInfoActivity", "method:onDestroy");
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @OnClick({R2.id.tab1,R2.id.tab2,R2.id.tab3,R2.id.tab4})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO, "/YearInfoActivity", "method:onViewClicked");
        if (view.getId() == R.id.tab1) {
            updateTabState(mTab1Tv);
            // Each tab takes a prefix of the presenter's year list. With 8 years, tab2 selects the
            // first 3, and tab4 selects all 8 because min caps the count at the list size.
            List<Integer> topicYear = mPresenter.getBaseDataIntegerList();
            updateAdapter(topicYear, topicYear.size());
        } else if (view.getId() == R.id.tab2) {
            updateTabState(mTab2Tv);
            List<Integer> topicYear = mPresenter.getBaseDataIntegerList();
            updateAdapter(topicYear, Math.min(topicYear.size(), 3));
        } else if (view.getId() == R.id.tab3) {
            updateTabState(mTab3Tv);
            List<Integer> topicYear = mPresenter.getBaseDataIntegerList();
            updateAdapter(topicYear, Math.min(topicYear.size(), 5));
        } else if (view.getId() == R.id.tab4) {
            updateTabState(mTab4Tv);
            List<Integer> topicYear = mPresenter.getBaseDataIntegerList();
            updateAdapter(topicYear, Math.min(topicYear.size(), 10));
        }
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/YearInfoActivity", "method:showCurLoading");
        if (!isFinishing()) {
            addLoading();
        }
    }

    @CommonActions(actions = {
            STUDY_BASE_DATA_LOAD_ACTION
    })
    public HashMap<String, Object> studyBaseDataLoaded(String action, HashMap<String, Object> params) {
        LogSaveManager.getInstance().record(Log.INFO, "/YearInfoActivity", "method:studyBaseDataLoaded");
        if (action.equals(STUDY_BASE_DATA_LOAD_ACTION)) {
            try {
                // The payload is JSON text stored under the action key. It is cached under the
                // "name" entry of params and then shown. A parse failure skips both steps.
                String content = (String) params.get(action);
                JSONArray body = new JSONArray(content);
                mPresenter.saveStudyBaseData((String) params.get("name"), body.toString());
                updateAdapter(body);
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public void updateAdapter(List<Integer> topicYear, int count) {
        LogSaveManager.getInstance().record(Log.INFO, "/YearInfoActivity", "method:updateAdapter");
        // Skips the update while the activity is closing.
        if (isFinishing())
            return;
        // The list is cleared and refilled in place because the adapter and the save button share
        // this instance. count must not exceed topicYear's size.
        mAdapter.getYearInfo().clear();
        for (int i = 0; i < count; i++) {
            mAdapter.getYearInfo().add(topicYear.get(i));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateAdapter(JSONArray yearInfo) {
        LogSaveManager.getInstance().record(Log.INFO, "/YearInfoActivity", "method:updateAdapter");
        if (!isFinishing()) {
            mAdapter.setData(yearInfo);
        }
    }

    @Override
    public void updateTabState(TextView tab) {
        LogSaveManager.getInstance().record(Log.INFO, "/YearInfoActivity", "method:updateTabState");
        mTitleTv.rightText1.setVisibility(View.VISIBLE);
        mTab1Tv.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
        mTab1Tv.setBackgroundResource(R.drawable.shape_round_gray3_solid);
        mTab2Tv.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
        mTab2Tv.setBackgroundResource(R.drawable.shape_round_gray3_solid);
        mTab3Tv.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
        mTab3Tv.setBackgroundResource(R.drawable.shape_round_gray3_solid);
        mTab4Tv.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
        mTab4Tv.setBackgroundResource(R.drawable.shape_round_gray3_solid);
        // Only one of this screen's four tabs gets the highlight. Passing null, or any other view,
        // leaves all four reset.
        if (mTab1Tv == tab || mTab2Tv == tab || mTab3Tv == tab || mTab4Tv == tab) {
            tab.setTextColor(ContextCompat.getColor(this, R.color.text_blue));
            tab.setBackgroundResource(R.mipmap.year_check);
        }
    }
}
