/*
 * Screen where the user searches for a target school by keyword, optionally limited to one
 * province, and then picks a result or types a custom name. Keyboard searches and province changes
 * both go through preGetSchools to the presenter, which answers through getSchoolSuc,
 * updateEmptyView and the loading callbacks. A chosen or typed name goes to the presenter's
 * postProfile. closeAct returns a name to the caller as the "school" extra with RESULT_OK. The
 * province list arrives as JSON in mIntentProvice and gets an extra first entry, so list position
 * 0 means no province filter.
 */
package com.sellatia.user.school;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.R;
import com.sellatia.user.R2;
import com.sellatia.user.http.address.AddressResp;
import com.sellatia.user.http.school.SchoolResp;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class SchoolActivity extends BaseActivity implements SchoolContract.View {
    @BindView(R2.id.title_view)
    TitleView mTitleView;

    @BindView(R2.id.edit_content)
    EditText mContentEt;
    @BindView(R2.id.province)
    TextView mProvinceTv;
    @BindView(R2.id.list_view)
    ListView mListView;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R2.id.edit_diy_content)
    EditText mDiyContentEt;
    @BindView(R2.id.submit_diy)
    TextView mSubmitDiyTv;
    @BindView(R2.id.diy_school)
    LinearLayout mDiySchoolLl;
    @BindView(R2.id.empty_layout)
    LinearLayout mEmptyLl;
    /**
     * JSON array of provinces, parsed into mAddressList in onCreate right after ARouter injection,
     * so it has to be set by then.
     */
    String mIntentProvice;
    private SchoolAdapter mAdapter;
    private SchoolContract.Presenter mPresenter;
    /**
     * Backing list for the province dialog; index 0 is the all-regions entry added in onCreate, so
     * dialog positions index this list directly.
     */
    private List<AddressResp> mAddressList;
    /**
     * Province filter for searches; null means no filter, and then an empty string is sent as the
     * province id.
     */
    private AddressResp mCurAddress = null;
    /**
     * Last dialog selection, handed back to the dialog so it opens on the previous choice; 0 is
     * the all-regions entry.
     */
    private int mProvinceChoosePosition = 0;

    /**
     * 初始化presenter
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/SchoolActivity", "method:initPresenter");
        // The presenter gets this view so its results come back through the callbacks below; init
        // runs in onCreate before any listener that can start a search is set.
        mPresenter = new SchoolPresenter(this);
        mPresenter.init();
    }

    /**
     * 初始化数据
     */
    private void initialize() {

        LogSaveManager.getInstance().record(Log.INFO, "/SchoolActivity", "method:initialize");
        initPresenter();
    }

    /**
     * 退出
     */
    @Override
    public void closeAct(String school) {
        LogSaveManager.getInstance().record(Log.INFO, "/SchoolActivity", "method:closeAct");
        // The keyboard is hidden before finishing so it does not stay up over the calling screen.
        KeyboardUtils.hideSoftInput(this);
        Intent intent = new Intent();
        intent.putExtra("school", school);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 隐藏加载动画
     */
    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/SchoolActivity", "method:disCurLoading");
        // A response can arrive while the activity is finishing, so the overlay is left alone
        // then.
        if (!isFinishing()) {
            removeLoading();
        }
    }

    /**
     * 获取学校
     */
    @Override
    public void getSchoolSuc(List<SchoolResp> list) {
        LogSaveManager.getInstance().record(Log.INFO, "/SchoolActivity", "method:getSchoolSuc");
        mAdapter.resetSchoolList(list);
        // With no results, the custom-name form is shown so a school missing from the list can
        // still be entered; preGetSchools hides it again before the next search.
        if (mAdapter.getCount() == 0) {
            mDiySchoolLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T type) {
        LogSaveManager.getInstance().record(Log.INFO, "/SchoolActivity", "method:getSelfLifeCycle");
        // Requests bound with this stop delivering once the activity is destroyed; the type
        // argument only fixes T.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * 初始化对象
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/SchoolActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_school);
        // Injection has to precede parsing mIntentProvice below, and binding has to precede any
        // use of the view fields.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        initialize();
        mAddressList = GsonUtils.fromJson(mIntentProvice, new TypeToken<List<AddressResp>>() {
        }.getType());
        // All-regions entry put at index 0; choosing position 0 clears the filter instead of
        // reading this entry's id. Its initials are a tab character.
        AddressResp provinceResp = new AddressResp();
        provinceResp.setName("全国");
        provinceResp.setInitials("\t");
        mAddressList.add(0, provinceResp);
        mTitleView.setTitle("设置目标院校");
        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mContentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action starts a query, and blank or whitespace-only text shows a
                // toast instead; false is returned in every case. The keyword is sent untrimmed,
                // and a province with id 5 is sent as the string "5".
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(mContentEt.getText().toString().trim())) {
                        ToastUtils.showShort("请填写目标院校");
                        return false;
                    }
                    preGetSchools(mContentEt.getText().toString(), mCurAddress != null ? mCurAddress.getId() + "" : "");
                }
                return false;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping a result posts that school's name through the presenter.
                mPresenter.postProfile(mAdapter.getItem(i).getName());
            }
        });
        mAdapter = new SchoolAdapter(this);
        mListView.setAdapter(mAdapter);
        UserRouterService.updateFirstTargetSchoolChoose();
    }

    /**
     * 销毁数据
     */
    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/SchoolActivity", "method:onDestroy");
        super.onDestroy();
        // Guard keeps teardown from failing when the presenter was never created.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @OnClick({R2.id.province, R2.id.submit_diy})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO, "/SchoolActivity", "method:onViewClicked");
        int i = view.getId();
        if (i == R.id.province) {
            ProvinceChooseDialog provinceChooseDialog = new ProvinceChooseDialog(SchoolActivity.this,
                    mAddressList, new ProvinceChooseDialog.OnOKClickListener() {

                @Override
                public boolean onClick(int position) {
                    // Position 0 clears the filter; any other position reads mAddressList
                    // directly, which matches because the dialog was given this same list.
                    mProvinceChoosePosition = position;
                    if (position == 0) {
                        mCurAddress = null;
                        mProvinceTv.setText("全国");
                    } else {
                        mCurAddress = mAddressList.get(position);
                        mProvinceTv.setText(mCurAddress.getName());
                    }
                    // A province change re-runs the search only when a keyword is already entered.
                    if (TextUtils.isEmpty(mContentEt.getText().toString().trim())) {
                        return false;
                    }
                    preGetSchools(mContentEt.getText().toString(), mCurAddress != null ? mCurAddress.getId() + "" : "");
                    return false;
                }
            }, mProvinceChoosePosition);
            provinceChooseDialog.show();
        } else if (i == R.id.submit_diy) {
            // The custom name must be non-blank and contain no emoji; the trimmed text is what
            // gets posted.
            if (TextUtils.isEmpty(mDiyContentEt.getText().toString().trim())) {
                ToastUtils.showShort("请填写目标院校");
                return;
            } else if (TextViewUtil.containsEmoji(mDiyContentEt.getText().toString().trim())) {
                ToastUtils.showShort("名字不能包含特殊字符");
                return;
            }
            mPresenter.postProfile(mDiyContentEt.getText().toString().trim());
        }
    }

    /**
     * 准备获取学校的方法
     */
    @Override
    public void preGetSchools(String keyword, String provinceId) {
        LogSaveManager.getInstance().record(Log.INFO, "/SchoolActivity", "method:preGetSchools");
        // The empty view is attached here rather than in onCreate, so it can only show after a
        // search has been made.
        mListView.setEmptyView(mEmptyView);
        mDiySchoolLl.setVisibility(View.GONE);
        mPresenter.getSchools(keyword, provinceId);
    }

    /**
     * 显示加载动画
     */
    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/SchoolActivity", "method:showCurLoading");
        if (!isFinishing()) {
            addLoading();
        }
    }

    /**
     * 更新空界面
     *
     * @param code 错误码
     * @param msg  要显示的消息
     */
    @Override
    public void updateEmptyView(int code, String msg) {
        LogSaveManager.getInstance().record(Log.INFO, "/SchoolActivity", "method:updateEmptyView");
        // The list shows this view when the adapter has no rows, so it carries the error code and
        // message for a failed or empty search.
        mEmptyView.setEmpty(code, msg);
    }
}
