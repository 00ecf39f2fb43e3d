/*
 * One edit screen serves four values, chosen by the injected "type": the user's nickname, a group
 * card, a group name, and otherwise a QQ number. onCreate sets the title, text, input type and
 * hint for that type; for the two group types it parses the "data" extra as JSON and keeps its
 * gid. The complete button validates the trimmed text, then sends nicknames and QQ numbers through
 * the presenter and group changes through AppRouterService. A group result comes back to
 * updateTimeSuc, which returns the new name to the caller and closes the screen.
 */
package com.sellatia.user.modify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.R;
import com.sellatia.user.R2;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

public class ModifyActivity extends BaseActivity implements ModifyContract.View {
    /**
     * Action names used both to request a group update and as the key updateTimeSuc reads the
     * result by.
     */
    private static final String UPDATE_TIM_GROUP_CARD_ACTION = "UPDATE_TIM_GROUP_CARD_ACTION";
    private static final String UPDATE_TIM_GROUP_NAME_ACTION = "UPDATE_TIM_GROUP_NAME_ACTION";
    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.edit_text)
    EditText mEditText;
    @BindView(R2.id.name_hint)
    TextView mNameHintTv;

    /**
     * For the group types this must be a JSON object string with "gid" and "name" keys.
     */
    @Autowired(name = "data")
    String mIntentDataStr;

    /**
     * Defaults to the nickname type, and ARouter injection keeps this value when no "type" extra
     * is supplied.
     */
    @Autowired(name = "type")
    int mIntentType = UserRouterService.getINFO_MODIFY_USERNAME();

    @BindView(R2.id.modify_edit_layout)
    LinearLayout mModifyEditLl;

    private ModifyContract.Presenter mPresenter;

    /**
     * Set only by the group branches of onCreate and read only by the group branches of
     * onViewClicked.
     */
    private String mGid;

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/ModifyActivity", "method:initPresenter");
        mPresenter = new ModifyPresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/ModifyActivity", "method:initialize");
        initPresenter();
    }

    @Override
    public void closeAct() {
        LogSaveManager.getInstance().record(Log.INFO, "/ModifyActivity", "method:closeAct");
        ModifyActivity.this.finish();
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/ModifyActivity", "method:disCurLoading");
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public Context getActContext() {
        LogSaveManager.getInstance().record(Log.INFO, "/ModifyActivity", "method:getActContext");
        return this;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO, "/ModifyActivity", "method:getSelfLifeCycle");
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/ModifyActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_modify);
        // Injection runs before the type branch below, so mIntentType and mIntentDataStr already
        // hold the extras.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        initialize();
        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        if (mIntentType == UserRouterService.getINFO_MODIFY_USERNAME()) {
            mTitleView.setTitle("修改昵称");
            mEditText.setText(UserRouterService.getUserName());
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            mEditText.setHint("请输入你的昵称");
            mNameHintTv.setVisibility(View.VISIBLE);
        } else if (mIntentType == UserRouterService.getINFO_MODIFY_GROUP_CARD()){
             // A null or non-object data string, or a missing "gid" or "name" key, throws here and
             // the screen fails to open.
             JsonObject json =  new JsonParser().parse(mIntentDataStr).getAsJsonObject();
            mGid = json.get("gid").getAsString();
            mTitleView.setTitle("修改群名片");
            mEditText.setText(json.get("name").getAsString());
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            mEditText.setHint("请输入你的群名片");
            mNameHintTv.setVisibility(View.VISIBLE);
        }else if (mIntentType == UserRouterService.getINFO_MODIFY_GROUP_NAME()){

            JsonObject json =  new JsonParser().parse(mIntentDataStr).getAsJsonObject();
            mGid = json.get("gid").getAsString();
            mTitleView.setTitle("群名片");
            mEditText.setText(json.get("name").getAsString());
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            mEditText.setHint("请输入新的群名");
            mNameHintTv.setVisibility(View.VISIBLE);
        }
        else {
            // The QQ branch reads the same "data" extra straight from the intent as plain text,
            // not JSON, uses a numeric keyboard and leaves the name hint hidden.
            String qqStr = getIntent().getStringExtra("data");
            mTitleView.setTitle("QQ修改");
            mEditText.setText(qqStr);
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEditText.setHint("请输入新的QQ");
        }


    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/ModifyActivity", "method:onDestroy");
        super.onDestroy();

        if (null != mPresenter) {
            mPresenter.destroy();
        }
    }

    @OnClick(R2.id.complete)
    public void onViewClicked() {
        LogSaveManager.getInstance().record(Log.INFO, "/ModifyActivity", "method:onViewClicked");

        // Checks run in order on the trimmed text: empty, more than 10 characters, then
        // TextViewUtil.isText; any failure shows a toast and sends nothing.
        final String result = mEditText.getText().toString().trim();
        if (TextUtils.isEmpty(result)) {
            ToastUtils.showShort("输入内容不能为空");
            return;
        }

        if (result.length() > 10) {
            ToastUtils.showShort("最多只能输入10个字符");
            return;
        }

        if (!TextViewUtil.isText(result)) {
            ToastUtils.showShort("仅支持中英文、数字、“_”、“-”");
            return;
        }

        // The keyboard is hidden only after the input has passed validation.
        KeyboardUtils.hideSoftInput(mEditText);

        if (mIntentType == UserRouterService.getINFO_MODIFY_USERNAME()) {
            // 修改
            mPresenter.updateUserInfo(result);
        } else if(mIntentType == UserRouterService.getINFO_MODIFY_GROUP_CARD()) {
            // Group edits go through AppRouterService instead of the presenter, and success is
            // delivered to updateTimeSuc.
            AppRouterService.updateTimGroupCard(this, UPDATE_TIM_GROUP_CARD_ACTION, result, mGid);
        }else if(mIntentType == UserRouterService.getINFO_MODIFY_GROUP_NAME()) {
            AppRouterService.updateTimGroupName(this, UPDATE_TIM_GROUP_CARD_ACTION, result, mGid);
        }
        else {

            // Together with the earlier check, a QQ number must be 4 to 10 characters long: "1234"
            // passes and "123" is rejected here.
            if (result.length() < 4) {
                ToastUtils.showShort("请输入正确的QQ号");
                return;
            }
            // 修改QQ
            mPresenter.updateQQ(result);
        }
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/ModifyActivity", "method:showCurLoading");
        if (!isFinishing()) {
            addLoading();
        }
    }

    /**
     * 更新群名片成功
     */
    @CommonActions(actions = {UPDATE_TIM_GROUP_CARD_ACTION, UPDATE_TIM_GROUP_NAME_ACTION})
    public HashMap<String, Object> updateTimeSuc(String action, HashMap<String, Object> params) {
        // Registered for both group actions. params maps the action name to the new text, which
        // goes back to the starting activity as the "name" extra with RESULT_OK before the screen
        // closes; null is returned, so no data goes back to whoever raised the action.
        LogSaveManager.getInstance().record(Log.INFO, "/ModifyActivity", "method:updateTimeSuc");
        String result = (String) params.get(action);
        Intent intent = new Intent();
        intent.putExtra("name", result);
        setResult(Activity.RESULT_OK, intent);
        closeAct();
        return null;
    }
}
