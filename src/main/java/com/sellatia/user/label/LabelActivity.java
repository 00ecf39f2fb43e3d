/*
 * Shows a single-choice list of labels built from a JSON array passed to the screen, and returns
 * the chosen label's id to the caller. onCreate binds the views, creates the presenter, then has
 * it turn the array into Label objects, using a name field chosen by mIntentType. The adapter
 * tracks which row is chosen, starting from mIntentChoosedString. The confirm button in the title
 * bar sets RESULT_OK with an "id" extra and closes, while back closes with no result. The
 * presenter lives from onCreate to onDestroy and drives the loading overlay through the view
 * contract methods.
 */
package com.sellatia.user.label;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.user.R;
import com.sellatia.user.R2;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class LabelActivity extends BaseActivity implements LabelContract.View {

    /**
     * Compared against the three publish types from AppRouterService; it picks both the JSON field
     * holding each label's name and the default title.
     */
    int mIntentType;
    String mIntentData;
    String mIntentChoosedString;
    String mIntentTitle;

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.list_view)
    ListView mListView;

    private LabelContract.Presenter mPresenter;

    /**
     * Starts empty, so a type matching none of the branches leaves the list blank rather than
     * null, and the adapter can still be built.
     */
    private List<Label> mLabelList = new ArrayList<>(0);
    private LabelAdapter mAdapter;

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/LabelActivity", "method:initPresenter");
        mPresenter = new LabelPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/LabelActivity", "method:initialize");
        initPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/LabelActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_label);
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);

        // Must run before the parsing below, since readLabelList is called on the presenter this
        // creates.
        initialize();

        // 拿data的json数组，读取数据
        JsonParser parser = new JsonParser();
        // getAsJsonArray throws if the parsed value is not a JSON array, so the data must be an
        // array even when it has no items.
        JsonArray jsonArray = parser.parse(mIntentData).getAsJsonArray();
        if (mIntentType == AppRouterService.getPublishActivity_typeXinqing()) {
            // All three types read the id from "id"; only the name key differs.
            mLabelList = mPresenter.readLabelList(jsonArray, "id", "labelName");
            mTitleView.setTitle("选择标签");
        } else if (mIntentType == AppRouterService.getPublishActivity_typeJingyan()) {
            mLabelList = mPresenter.readLabelList(jsonArray, "id", "name");
            mTitleView.setTitle("投稿到");
        } else if(mIntentType == AppRouterService.getPublishActivity_typeQuestion()) {
            mLabelList = mPresenter.readLabelList(jsonArray, "id", "content");
            mTitleView.setTitle("选择科目");
        }

        mAdapter = new LabelAdapter(this, mLabelList, mIntentChoosedString);
        mListView.setAdapter(mAdapter);

        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleView.rightText1.setText("确定");
        mTitleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
        mTitleView.rightText1.setVisibility(View.VISIBLE);
        mTitleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative position means no row is chosen yet, so a toast is shown and the
                // screen stays open.
                if(mAdapter.getChoosedPosition() >= 0) {
                    Intent intent = new Intent();
                    // The position indexes mLabelList, the same list the adapter was given, so
                    // adapter rows and labels line up.
                    intent.putExtra("id", mLabelList.get(mAdapter.getChoosedPosition()).getId());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.showShort("请选择");
                }
            }
        });

        // Runs last so a non-empty passed-in title replaces the type-based one set above.
        if(!TextUtils.isEmpty(mIntentTitle)) {
            mTitleView.setTitle(mIntentTitle);
        }
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/LabelActivity", "method:showCurLoading");
        // Skipped while finishing so no overlay is added to a closing screen.
        if (!this.isFinishing()) {
            this.addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/LabelActivity", "method:disCurLoading");
        if (!this.isFinishing()) {
            this.removeLoading();
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO, "/LabelActivity", "method:getSelfLifeCycle");
        // The argument t is unused; it only fixes the response type, and the bound stream ends
        // when this activity is destroyed.
        return this.bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/LabelActivity", "method:onDestroy");
        super.onDestroy();
        // The null check keeps teardown from failing if the presenter was never created.
        if(mPresenter != null) {
            mPresenter.destroy();
        }
    }
}
