/*
 * Shows a list of complaint categories that arrives as a JSON string through ARouter injection,
 * and opens the complaint form for the tapped entry. In onCreate the steps run in a fixed order:
 * ButterKnife binds the views, ARouter fills mIntentData, the presenter is created, and then the
 * JSON is parsed into mFaqBeanList. The adapter and the click listener both read that parsed list.
 * The loading hooks and the lifecycle transformer are called by the presenter. The presenter is
 * destroyed in onDestroy.
 */
package com.sellatia.help.complainitemlist;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.sellatia.base.BaseActivity;
import com.sellatia.help.R;
import com.sellatia.help.R2;
import com.sellatia.help.entry.FaqEntry;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class ComplainItemListActivity extends BaseActivity implements ComplainItemListContract.View{
    private ComplainItemListContract.Presenter mPresenter;

    @BindView(R2.id.title_view)
    TitleView mTitleView;

    /**
     * The empty list is replaced in onCreate by the parsed list, before the adapter is built, so
     * the adapter and the click handler work on the same list.
     */
    private List<FaqEntry> mFaqBeanList=new ArrayList<>(0);

    /**
     * Set by ARouter.getInstance().inject(this) in onCreate; it holds a JSON array of FaqEntry
     * objects.
     */
    @Autowired
    String mIntentData;

    @BindView(R2.id.list_view)
    ListView mListView;

    /**
     * Presenter streams wrapped with this transformer end at DESTROY, so a response that arrives
     * after the screen is gone does not reach the view.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainItemListActivity","method:"+"getSelfLifeCycle");
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainItemListActivity","method:"+"showCurLoading");
        // When the activity is finishing, the loading overlay is left alone.
        if (!ComplainItemListActivity.this.isFinishing()) addLoading();
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainItemListActivity","method:"+"disCurLoading");
        if (!ComplainItemListActivity.this.isFinishing()) removeLoading();
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainItemListActivity","method:"+"initPresenter");
        mPresenter = new ComplainItemListPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainItemListActivity","method:"+"initialize");
        initPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainItemListActivity","method:"+"onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_complainitemlist);
        ButterKnife.bind(this);
        // This must run before the parse below, because mIntentData stays unset until the
        // injection.
        ARouter.getInstance().inject(this);
        initialize();
        // The parsed list is handed to the adapter, and the click handler indexes it by position.
        mFaqBeanList = GsonUtils.fromJson(mIntentData,new TypeToken<List<FaqEntry>>(){}.getType());
        //设置标题
        mTitleView.setTitle("建议/投诉");
        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        mListView.setAdapter(new ComplainItemListAdapter(ComplainItemListActivity.this, mFaqBeanList));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped entry is turned back into JSON under the key "faqBean", and
                // navigation starts the target with request code 0.
                ARouter.getInstance().build("/HELP/COMPLAIN_ACT_MAP").withString("faqBean", GsonUtils.toJson(mFaqBeanList.get(position))).navigation(ComplainItemListActivity.this,0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainItemListActivity","method:"+"onDestroy");
        super.onDestroy();
        // This is null when onCreate failed before initialize() ran.
        if (mPresenter != null)
            mPresenter.destroy();
    }
}
