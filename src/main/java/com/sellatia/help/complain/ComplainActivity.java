/*
 * Runs a screen where the user writes a complaint of up to a displayed 200-character count and
 * attaches photos or one video, tied to a FAQ entry. The entry arrives as JSON in mIntentFaq and
 * is parsed in onCreate. It sets the title and whether the two hints show, and it decides which
 * ids go with the submission. The presenter owns the attachment list and uploaded URLs: the
 * activity forwards picker results, dialog choices and the submit click to it. refreshAdapter, the
 * loading toggles and sendTextSuc are public and are never called by the activity itself.
 */
package com.sellatia.help.complain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.help.R;
import com.sellatia.help.R2;
import com.sellatia.help.entry.FaqEntry;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.BroadCastConstance;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.util.FileChooseUtil;
import com.sellatia.utils.BitmapUtil;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.ScrollGridView;
import com.sellatia.widget.TitleView;
import com.sellatia.widget.dialog.BottomChooseDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;

/**
 * desc: 投诉
 */
public class ComplainActivity extends BaseActivity implements ComplainContract.View {
    @BindView(R2.id.title_view)
    TitleView mTitleTv;
    @BindView(R2.id.edit_text)
    EditText mEditEt;
    @BindView(R2.id.count)
    TextView mCountTv;
    @BindView(R2.id.grid_view)
    ScrollGridView mGridView;
    @BindView(R2.id.hint1)
    TextView mHint1Tv;
    @BindView(R2.id.hint2)
    TextView mHint2Tv;
    @BindView(R2.id.commit)
    TextView mCommitTv;

    /**
     * Created in initPresenter, which must run before the adapter is built in onCreate because the
     * adapter is given the presenter's file list; released in onDestroy.
     */
    private ComplainContract.Presenter mPresenter;
    /**
     * Used only in the counter text, so typing past it is not blocked by this class.
     */
    public static final int MAX_EDIT = 200;

    /**
     * Must hold FaqEntry JSON by the time onCreate parses it, after ARouter.inject has run.
     */
    String mIntentFaq;
    private FaqEntry mFaqEntry;

    private ComplainAdapter mAdapter;
    /**
     * Main-looper handler, so adapter refreshes run on the UI thread whatever thread calls
     * refreshAdapter.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Time of the last accepted refresh; starting at 0 lets the first call through.
     */
    private long mLastTime = 0;
    /**
     * Width of one grid cell in pixels; stays 0 until onCreate computes it, so getWidth returns 0
     * before then.
     */
    private int mWidth;

    public int getWidth() {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainActivity","method:getWidth");

        return mWidth;
    }

    private void initPresenter(){
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainActivity","method:initPresenter");

        mPresenter = new ComplainPresenter(this);
        mPresenter.init();
    }

    private void initialize(){
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainActivity","method:initialize");

        initPresenter();
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainActivity","method:onDestroy");

        super.onDestroy();
        // Guarded because destroy can follow a failed onCreate where the presenter was never set.
        if (mPresenter != null){
            mPresenter.destroy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainActivity","method:onCreate");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_complain);

        // Order matters: views must be bound before they are used below, and injection must fill
        // mIntentFaq before it is parsed.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        initialize();

        mFaqEntry = GsonUtils.fromJson(mIntentFaq, FaqEntry.class);

        mTitleTv.setTitle(mFaqEntry.getContent());
        mTitleTv.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The hints appear only for entry id 1 and only when this is a first question, not a
        // follow-up.
        if (mFaqEntry.getId() == 1 && !mFaqEntry.isReQuestion()){
            mHint1Tv.setVisibility(View.VISIBLE);
            mHint2Tv.setVisibility(View.VISIBLE);
        }else{
            mHint1Tv.setVisibility(View.GONE);
            mHint2Tv.setVisibility(View.GONE);
        }

        mEditEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against the limit, e.g. 37 characters gives "37/200".
                mCountTv.setText(String.format("%s/%s", s.length(), MAX_EDIT));
                // Whitespace-only text keeps submit disabled, since the text is trimmed before the
                // length test.
                mCommitTv.setEnabled(s.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Multiplication happens before integer division, e.g. a 1080 px screen gives 1080*84/360
        // = 252 px per cell.
        mWidth = ScreenUtils.getScreenWidth()*84/360;
        ViewGroup.LayoutParams layoutParams = mGridView.getLayoutParams();
        // Sized for three cells plus 20 dp of spacing, e.g. 756 px plus the dp conversion.
        layoutParams.width = mWidth*3 + ConvertUtils.dp2px(20);
        mGridView.setLayoutParams(layoutParams);

        mAdapter = new ComplainAdapter(this, this, mPresenter, mPresenter.getFileList());
        mGridView.setAdapter(mAdapter);
    }

    @OnClick(R2.id.commit)
    public void onViewClicked() {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainActivity","method:onViewClicked");

        // Checks the untrimmed text; the whitespace case is already handled by the disabled state
        // set in the text watcher.
        if (TextUtils.isEmpty(mEditEt.getText().toString())){
            ToastUtils.showShort("请输入内容");
            return;
        }

        // Emoji are rejected on the trimmed text before anything is sent.
        if (TextViewUtil.containsEmoji(mEditEt.getText().toString().trim())) {
            ToastUtils.showShort("内容不能包含表情字符");
            return;
        }

        preSendText();
    }

    public void preSendText(){
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainActivity","method:preSendText");

        String content = mEditEt.getText().toString();
        // The FAQ entry id is sent as the source. reQuestionId stays 0 for a first question and
        // becomes the parent id for a follow-up.
        int from = mFaqEntry.getId();
        String imgUrls = mPresenter.getImgUrls();
        String videoUrls = mPresenter.getVideoUrls();
        int reQuestionId = 0;
        if (mFaqEntry.isReQuestion()){
            reQuestionId = mFaqEntry.getParentId();
        }
        mPresenter.sendTextToServer(content, from, reQuestionId, imgUrls, videoUrls);
    }

    public Context getSelfContext(){
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainActivity","method:getSelfContext");

        return this;
    }

    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t){
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainActivity","method:getSelfLifeCycle");

        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    public void disCurLoading(){
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainActivity","method:disCurLoading");

        // Skips loading changes once the activity is finishing, so the loading overlay is not
        // touched during teardown.
        if (isFinishing()){return;}
        removeLoading();
    }

    public void showCurLoading(){
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainActivity","method:showCurLoading");

        if (isFinishing()){return;}
        addLoading();
    }

    public void openCamera(File file){
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainActivity","method:openCamera");

        FileChooseUtil.openCamera(this, file);
    }

    public void openPicture(boolean isVideo){
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainActivity","method:openPicture");

        if (isVideo){
            FileChooseUtil.openVideoAlbum(this);
        }else{
            FileChooseUtil.openPicAlbum(this);
        }
    }

    public void openChooseDialog(){
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainActivity","method:openChooseDialog");

        // The third option is passed as null once the presenter already holds a video, limiting
        // the form to one video.
        BottomChooseDialog dialog = new BottomChooseDialog(this, "拍照", "相册", mPresenter.getVideoFile()==null?"视频":null, new BottomChooseDialog.OnOKClickListener() {
            @Override
            public void onClick(int which) {
                // Indexes follow the button order: 0 camera through the presenter, 1 picture
                // album, 2 video album.
                switch (which){
                    case 0:
                        mPresenter.openCamera();
                        break;
                    case 1:
                        openPicture(false);
                        break;
                    case 2:
                        openPicture(true);
                        break;
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainActivity","method:onActivityResult");

        super.onActivityResult(requestCode, resultCode, data);
        // The temp directory is created before the result check, so it exists even when the user
        // cancels.
        String path = AppRouterService.getRouterApplication().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/temp/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // The camera result passes only the temp directory; the album branches also pass the path
        // resolved from the returned Uri.
        if (requestCode == 1001) {
            mPresenter.cameraSuc(file.getAbsolutePath());
        } else if (requestCode == 1002) {
            String imagePath = BitmapUtil.getUriPath(this, data.getData());
            mPresenter.albumSuc(file.getAbsolutePath(), imagePath);
        }else if (requestCode == 1037){
            String videoPath = BitmapUtil.getUriPath(this, data.getData());
            mPresenter.albumVideoSub(file.getAbsolutePath(), videoPath);
        }else if (requestCode == AppRouterService.getPhotoDeleteCode()){
            String imgPath = data.getStringExtra("image");
            mPresenter.deleteItem(imgPath);
        }
    }

    public void refreshAdapter(boolean isForce){
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainActivity","method:refreshAdapter");

        // Non-forced calls within 300 ms of the last accepted one are dropped, not delayed. For
        // example, after a refresh at t=1000, a call at 1200 is ignored and a call at 1400 runs.
        if (isForce || System.currentTimeMillis() - mLastTime > 300){
            if (mHandler != null){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter != null){
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
            // The timestamp is updated when the refresh is queued, not when it runs.
            mLastTime = System.currentTimeMillis();
        }
    }

    public void sendTextSuc(String text, String imgUrl, String videoUrl) {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainActivity","method:sendTextSuc");

        // A first question opens the complaint list and closes this screen. A follow-up instead
        // returns the new message to the caller.
        if (!mFaqEntry.isReQuestion()){
            ARouter.getInstance()
                    .build("/HELP/COMPLAIN_LIST_ACT_MAP")
                    .navigation();
            finish();
        }else{
            // The broadcast lets other listening screens reload their complaint data.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(BroadCastConstance.ACTION_REFRESH_COMPLAIM));

            Intent intent = new Intent();
            ComplainBean mainBean = new ComplainBean();
            mainBean.setContent(text);
            mainBean.setImgUrl(imgUrl);
            mainBean.setVideoUrl(videoUrl);
            mainBean.setCreateTime(System.currentTimeMillis());
            // The caller receives the message as JSON in the "data" extra, stamped with the local
            // submission time.
            intent.putExtra("data", GsonUtils.toJson(mainBean));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
