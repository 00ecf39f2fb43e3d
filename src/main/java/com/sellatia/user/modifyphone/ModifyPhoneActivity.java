/*
 * Screen for changing the user's bound phone number. It runs in one of two modes chosen by
 * mIntentType: entering a new number, or entering the 4-digit code sent to that number. onCreate
 * binds views, creates the presenter and sets hints, length limits and button text for the mode. A
 * text watcher then lets the confirm button be clicked only once the input reaches the mode's full
 * length. Clicks go through onViewClicked to the presenter, which calls back through the contract
 * methods to show loading, restart the resend countdown or close the screen. A Handler message
 * loop drives a 60-second countdown on the resend button, and onDestroy clears it.
 */
package com.sellatia.user.modifyphone;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.R;
import com.sellatia.user.R2;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * 修改手机号
 */
public class ModifyPhoneActivity extends BaseActivity implements ModifyPhoneContract.View{
    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.current_phone)
    TextView mCurrentPhoneTv;
    @BindView(R2.id.current_layout)
    LinearLayout mCurrentLl;
    @BindView(R2.id.hint1)
    TextView mHint1Tv;
    @BindView(R2.id.hint2)
    TextView mHint2Tv;
    @BindView(R2.id.edit_content)
    EditText mContentEt;
    @BindView(R2.id.get_code)
    TextView mGetCodeTv;
    @BindView(R2.id.delete_input)
    ImageView mDeleteInputIv;
    @BindView(R2.id.step_layout)
    LinearLayout mStepLl;
    @BindView(R2.id.ok)
    TextView mOkTv;

    /**
     * Mode values compared against mIntentType. They are static but not final, so every instance
     * reads the same current values.
     */
    public static int typeInputNewPhone=3;      //输入新手机号
    public static int typeSecondInputCode=4;    //二次输入验证码

    /**
     * Selects the mode used by onCreate, the text watcher and click handling; it starts in the
     * new-phone mode.
     */
    int mIntentType = typeInputNewPhone;

    /**
     * Number the code was sent to. It is read only in the code mode, where it is shown under the
     * hint and passed to the presenter for resend and check.
     */
    String mIntentNewPhone;

    /**
     * Created in initPresenter. onDestroy still guards against null.
     */
    private ModifyPhoneContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            LogSaveManager.getInstance().record(Log.INFO,"/ModifyPhoneActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_modifyphone);

        ARouter.getInstance().inject(this);

        // Views must be bound before initialize and the setup below, since both use these fields.
        ButterKnife.bind(this);
        initialize();

        mTitleView.setTitle("修改手机号");
        mTitleView.setBackListener(v -> onBackPressed());

        mContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length filters set below cap input at 11 or 4 characters, so equality means
                // the field is full. For example, a 10-digit number keeps the button gray and
                // unclickable, and the 11th digit turns it blue.
                if((mIntentType==typeInputNewPhone && s.length()==11) || (mIntentType==typeSecondInputCode && s.length()==4)){
                    mOkTv.setBackgroundResource(R.drawable.shape_round_text_blue);
                    mOkTv.setClickable(true);
                }else{
                    mOkTv.setBackgroundResource(R.drawable.shape_round_gray3_solid);
                    mOkTv.setClickable(false);
                }

                // The clear icon is offered only for a non-empty phone number, never for the code.
                if(mIntentType==typeInputNewPhone&&s.length()>0){
                    mDeleteInputIv.setVisibility(View.VISIBLE);
                }else{
                    mDeleteInputIv.setVisibility(View.GONE);
                }
            }
        });

        mCurrentLl.setVisibility(View.GONE);
        mStepLl.setVisibility(View.VISIBLE);
        // Binding a click listener makes the view clickable, so it is switched off here until the
        // watcher sees full-length input.
        mOkTv.setClickable(false);
        if(mIntentType==typeInputNewPhone){
            mHint1Tv.setText(String.format("前手机号：%s",UserRouterService.getUserBindPhone()));
            mHint2Tv.setVisibility(View.GONE);
            mGetCodeTv.setVisibility(View.GONE);
            mDeleteInputIv.setVisibility(View.GONE);
            mContentEt.setHint("请输入新手机号");
            // This cap is what makes the watcher's exact-length test work.
            InputFilter[] filters = { new InputFilter.LengthFilter(11)};
            mContentEt.setFilters(filters);
            mOkTv.setText("修改");
            mOkTv.setBackgroundResource(R.drawable.shape_round_gray3_solid);
        }else{
            mHint1Tv.setText("验证码已发送至新手机号");
            mHint2Tv.setText(mIntentNewPhone);
            mContentEt.setHint("请输入4位验证码");
            InputFilter[] filters = { new InputFilter.LengthFilter(4)};
            mContentEt.setFilters(filters);
            mDeleteInputIv.setVisibility(View.GONE);
            mOkTv.setText("修改完成");
            mOkTv.setBackgroundResource(R.drawable.shape_round_gray3_solid);

            // The code mode starts the resend countdown at once, so resending is blocked for the
            // first 60 seconds.
            mCount=60;
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDestroy() {
            LogSaveManager.getInstance().record(Log.INFO,"/ModifyPhoneActivity","method:onDestroy");
        super.onDestroy();
        if(mPresenter!=null){
            mPresenter.destroy();
        }
        // Removing pending message 0 stops the countdown from rescheduling itself and touching
        // views after destruction.
        if(mHandler!=null){
            mHandler.removeMessages(0);
        }
    }

    /**
     * Seconds left on the resend countdown. At 0 the button shows the resend text and is enabled.
     */
    private int mCount =0;
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each message decrements first, then shows the value. From 60, the first message
            // shows 59秒, the next 59 messages one second apart bring it to 0秒, and the one after
            // that reaches the else branch. The message reposts itself only while counting, so the
            // loop ends on its own.
            if(mCount>0){
                mCount--;
                int color = ContextCompat.getColor(ModifyPhoneActivity.this, R.color.text_blue);
                mGetCodeTv.setText(String.format("%s秒",mCount));
                mGetCodeTv.setEnabled(false);

                mHandler.sendEmptyMessageDelayed(0,1000);
            }else{
                mGetCodeTv.setTextColor(ContextCompat.getColor(ModifyPhoneActivity.this, R.color.text_blue));
                mGetCodeTv.setText("重新发送");
                mGetCodeTv.setEnabled(true);
            }
            return false;
        }
    });

    @OnClick({R2.id.get_code,R2.id.delete_input,R2.id.ok})
    public void onViewClicked(View view) {
            LogSaveManager.getInstance().record(Log.INFO,"/ModifyPhoneActivity","method:onViewClicked");
        int id = view.getId();
        if (id == R.id.get_code) {//获取验证码
            // The resend button acts only in the code mode; in the phone mode it is hidden.
            if(mIntentType==typeSecondInputCode){
                mPresenter.getSecondCode(true,mIntentNewPhone);
            }
        } else if (id == R.id.delete_input) {//删除手机号
            mContentEt.setText("");
        } else if (id == R.id.ok) {
            if(mIntentType==typeInputNewPhone){
                // The typed number becomes the target of the code request. It is passed with
                // false, whereas the resend button passes true.
                mPresenter.getSecondCode(false,mContentEt.getText().toString());
            }else{
                // Sends the typed code together with the stored new number for checking.
                mPresenter.checkSecondCode(mIntentNewPhone,mContentEt.getText().toString());
            }
        }
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/ModifyPhoneActivity","method:initPresenter");
        // The presenter receives this view so it can call back into the contract methods.
        mPresenter = new ModifyPhonePresenter(this);
        mPresenter.init();
    }

    @Override
    public void codeRetrySuc() {
            LogSaveManager.getInstance().record(Log.INFO,"/ModifyPhoneActivity","method:codeRetrySuc");
        // Runs after a resend succeeds. It resets the count to 60 and posts an immediate message,
        // which shows 59秒 and disables the button again.
        mCount=60;
        mHandler.sendEmptyMessage(0);
        ToastUtils.showShort("验证码已发送，请在十分钟内使用");
    }

    @Override
    public void closeAct() {
            LogSaveManager.getInstance().record(Log.INFO,"/ModifyPhoneActivity","method:closeAct");
        finish();
    }
    private void initialize() {
            LogSaveManager.getInstance().record(Log.INFO,"/ModifyPhoneActivity","method:initialize");
        initPresenter();
    }

    @Override
    public void showCurLoading() {
            LogSaveManager.getInstance().record(Log.INFO,"/ModifyPhoneActivity","method:showCurLoading");
        // Skips the loading view while the activity is finishing, so no overlay is added to a
        // closing screen.
        if(!this.isFinishing()){
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
            LogSaveManager.getInstance().record(Log.INFO,"/ModifyPhoneActivity","method:disCurLoading");
        if(!this.isFinishing()){
            removeLoading();
        }
    }

    @Override
    public Context getActContext() {
            LogSaveManager.getInstance().record(Log.INFO,"/ModifyPhoneActivity","method:getActContext");
        return this;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T clazz) {
            LogSaveManager.getInstance().record(Log.INFO,"/ModifyPhoneActivity","method:getSelfLifeCycle");
        // The class argument is unused. Every request gets a transformer that ends its stream at
        // the DESTROY event.
        return this.bindUntilEvent(ActivityEvent.DESTROY);
    }
}
