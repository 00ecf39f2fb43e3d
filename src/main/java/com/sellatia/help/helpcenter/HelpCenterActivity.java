/*
 * Builds the help-center screen from a JSON list of FaqEntry objects held in mIntentData. onCreate
 * sorts the entries into three lists by type and appends two fixed entries to the top grid. It
 * then routes each grid or list tap to a screen through ARouter, passing the chosen entry or the
 * item list as JSON. A presenter is created in onCreate and destroyed in onDestroy, and the
 * loading overlay is only touched while the activity is not finishing.
 */
package com.sellatia.help.helpcenter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.sellatia.base.BaseActivity;
import com.sellatia.help.R;
import com.sellatia.help.R2;
import com.sellatia.help.entry.FaqEntry;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.widget.ScrollGridView;
import com.sellatia.widget.ScrollListView;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class HelpCenterActivity extends BaseActivity implements HelpCenterContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleTv;
    @BindView(R2.id.grid)
    ScrollGridView mGridView;
    @BindView(R2.id.text)
    TextView mTextTv;
    @BindView(R2.id.list_view)
    ScrollListView mListView;
    @BindView(R2.id.zixun)
    ImageView mZixunIv;

    /**
     * JSON array of FaqEntry, parsed once in onCreate; it must be set by the time ARouter
     * injection has run.
     */
    String mIntentData;

    private HelpCenterContract.Presenter mPresenter;

    /**
     * Type 2 entries, shown in the scrolling list and opened in the web screen.
     */
    private List<FaqEntry> mNormalList = new ArrayList<>(0);
    /**
     * Type 1 entries plus the two fixed entries, shown in the grid; the click handler depends on
     * their order.
     */
    private List<FaqEntry> mTopList = new ArrayList<>(0);
    /**
     * Entries of any type other than 1 or 2; never displayed here, only passed as JSON to the
     * complaint item list route.
     */
    private List<FaqEntry> mItemList = new ArrayList<>(0);

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/HelpCenterActivity","method:initPresenter");
        mPresenter = new HelpCenterPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/HelpCenterActivity","method:initialize");
        initPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/HelpCenterActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_helpcenter);
        ButterKnife.bind(this);
        // Injection runs after binding and before the JSON is parsed below, so the parse sees the
        // injected field.
        ARouter.getInstance().inject(this);

        initialize();

        List<FaqEntry> faqEntryList = GsonUtils.fromJson(mIntentData, new TypeToken<List<FaqEntry>>() {
        }.getType());
        // Example: parsed types [1, 2, 5] put the first entry in mTopList, the second in
        // mNormalList and the third in mItemList.
        for (FaqEntry entry : faqEntryList) {
            if (entry.getType() == 1) {
                mTopList.add(entry);
            } else if (entry.getType() == 2) {
                mNormalList.add(entry);
            } else {
                mItemList.add(entry);
            }
        }

        // Both fixed entries are appended after the parsed ones, so they always take the grid's
        // last two positions; the second one also gets id 1, while the first keeps whatever
        // default id FaqEntry has.
        FaqEntry entry1 = new FaqEntry();
        entry1.setContent("建议与投诉");
        entry1.setSubContent("欢迎提出建议");
        entry1.setResId(R.mipmap.center_complain);
        entry1.setType(1);
        mTopList.add(entry1);

        FaqEntry entry2 = new FaqEntry();
        entry2.setContent("BUG反馈");
        entry2.setSubContent("欢迎反馈问题");
        entry2.setResId(R.mipmap.center_bug);
        entry2.setType(1);
        entry2.setId(1);
        mTopList.add(entry2);

        mTitleTv.setTitle("帮助中心");
        mTitleTv.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The right-hand title text opens the list of the user's own suggestions and complaints.
        mTitleTv.rightText1.setText("我的建议/投诉");
        mTitleTv.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
        mTitleTv.rightText1.setTextSize(13);
        mTitleTv.rightText1.setVisibility(View.VISIBLE);
        mTitleTv.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/HELP/COMPLAIN_LIST_ACT_MAP").navigation();
            }
        });

        // Each adapter gets the same list instance that the click handlers read by position, so
        // positions line up with entries.
        mGridView.setAdapter(new TopAdapter(this, mTopList));
        mListView.setAdapter(new NormalAdapter(this, mNormalList));

        // The last two grid entries are the fixed complaint and bug-report items
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with three parsed top entries the size is 5, so position 3 opens the
                // complaint item list and position 4 opens the complaint screen.
                FaqEntry entry = mTopList.get(position);
                if (position == mTopList.size() - 2) {
                    ARouter.getInstance().build("/HELP/COMPLAIN_ITEM_LIST_ACT_MAP")
                            .withString("data", GsonUtils.toJson(mItemList)).navigation();
                } else if (position == mTopList.size() - 1) {
                    // Started with this activity and request code 0, unlike the other routes,
                    // which navigate without a request code.
                    ARouter.getInstance().build("/HELP/COMPLAIN_ACT_MAP")
                            .withString("faqBean", GsonUtils.toJson(entry))
                            .navigation(HelpCenterActivity.this,0);
                } else {
                    ARouter.getInstance().build("/HELP/WEB_ACT_MAP")
                            .withString("faqBean", GsonUtils.toJson(entry)).navigation();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FaqEntry entry = mNormalList.get(position);
                ARouter.getInstance().build("/HELP/WEB_ACT_MAP")
                        .withString("faqBean", GsonUtils.toJson(entry)).navigation();
            }
        });

    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/HelpCenterActivity","method:onDestroy");
        super.onDestroy();
        // Null check covers an onCreate that failed before initPresenter ran.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @OnClick(R2.id.zixun)
    public void onViewClicked() {
        LogSaveManager.getInstance().record(Log.INFO, "/HelpCenterActivity","method:onViewClicked");
        // The consult icon's click is wired through the generated binding to this method.
        AppRouterService.getCustomer(this);
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO, "/HelpCenterActivity","method:getSelfLifeCycle");
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/HelpCenterActivity","method:showCurLoading");
        // Skipped while finishing so the overlay is not added to a window being torn down.
        if (!isFinishing()) {
            this.addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/HelpCenterActivity","method:disCurLoading");
        if (!isFinishing()) {
            this.removeLoading();
        }
    }
}
