/*
 * Runs the user's basic-info screen: avatar and badge ring, nickname, phone, two third-party
 * account bindings, a password entry, and a set of exam-profile choices plus a target school. The
 * activity is the view side of InfoContract. It builds an InfoPresenter, sends each row tap to it,
 * and implements the View callbacks the presenter is given (updateView, showSelectDialog,
 * postProfileSuc, loading toggles). Displayed values are not kept in fields; updateView re-reads
 * them from UserRouterService every time it runs. Choice rows fetch option data through the
 * presenter and get it back in info(), which opens a single-choice dialog whose pick goes back to
 * the presenter. Avatar images come back through onActivityResult, are compressed and cropped, and
 * then go to postHeadImg.
 */
package com.sellatia.user.info;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.GlideOption;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.R;
import com.sellatia.user.R2;
import com.sellatia.user.UserKV;
import com.sellatia.user.modifyphone.ModifyPhoneActivity;
import com.sellatia.utils.BitmapUtil;
import com.sellatia.widget.SingleChooseDialog;
import com.sellatia.widget.TitleView;
import com.sellatia.widget.dialog.BottomChooseDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

public class InfoActivity extends BaseActivity implements InfoContract.View{

    /**
     * Request codes that onActivityResult switches on; MODIFY_USERNAME is also sent as the "type"
     * extra when the name editor is opened, so the same number picks the editor mode and routes
     * its result.
     */
    public static final int MODIFY_USERNAME = 2;
    public static final int BASIC_DEGREE = 3;
    public static final int STUDY_TIME = 4;
    public static final int VIP_ACTIVATION = 6;
    public static final int MODIFY_GROUP_CARD = 8;
    public static final int MODIFY_GROUP_NAME= 9;

    /**
     * Request codes for the gallery and camera pickers; their values differ from the public codes
     * above, so one switch in onActivityResult can tell every result apart.
     */
    private static final int PICTURE = 0;
    private static final int TAKE_PHOTO = 1;

    /**
     * Profile field keys by fixed index: 0 age, 1 mock record, 2 law, 3 learn status, 4 education.
     * App type 1 picks the "One" record key, and any other type picks "Two". INFO_ACIONS,
     * postProfileSuc, showSelectDialog and onViewClicked all rely on this index order, so
     * reordering one array without the others mismatches keys and actions.
     */
    private final String [] KEYS = {"infoAge",
            AppRouterService.getCurAppType() == 1 ? "infoMockRecordOne" : "infoMockRecordTwo",
            "infoIsLaw",
            "learnStatus",
            "education"};

    private final String INFO_AGE_ACTION = "INFO_AGE_ACTION";
    private final String INFO_MOCK_RECORD_ONE_ACTION = "INFO_MOCK_RECORD_ONE_ACTION";
    private final String INFO_MOCK_RECORD_TWO_ACTION = "INFO_MOCK_RECORD_TWO_ACTION";
    private final String INFO_ISLAW_ACTION = "INFO_ISLAW_ACTION";
    private final String INFO_LEARN_STATUS_ACTION = "INFO_LEARN_STATUS_ACTION";
    private final String INFO_EDUCATION_ACTION = "INFO_EDUCATION_ACTION";
    /**
     * Parallel to KEYS: entry i is the action passed with KEYS[i] to getBaseData, and the record
     * slot uses the same app-type test, so key and action always agree.
     */
    private final String[] INFO_ACIONS = new String[]{
            INFO_AGE_ACTION,
            AppRouterService.getCurAppType() == 1 ? INFO_MOCK_RECORD_ONE_ACTION : INFO_MOCK_RECORD_TWO_ACTION,
            INFO_ISLAW_ACTION,
            INFO_LEARN_STATUS_ACTION,
            INFO_EDUCATION_ACTION
    };

    @BindView(R2.id.mTitleView)
    TitleView mTitleView;

    @BindView(R2.id.head_img)
    ImageView mHeadIv;

    @BindView(R2.id.ring_spot_img)
    ImageView mRingSpotIv;

    @BindView(R2.id.ring_img)
    ImageView mRingIv;

    @BindView(R2.id.user_school_spot_img)
    ImageView mSchoolSpotIv;

    @BindView(R2.id.name_tv)
    TextView mNameTv;

    @BindView(R2.id.user_info_age)
    TextView mAgeTv;

    @BindView(R2.id.phone_tv)
    TextView mPhoneTv;

    @BindView(R2.id.bind_wx_label_tv)
    TextView mBindWxLabelTv;

    @BindView(R2.id.bind_wx_spot_img)
    ImageView mBindWxSpotIv;

    @BindView(R2.id.bind_ali_label_tv)
    TextView mBindAliLabelTv;

    @BindView(R2.id.bind_ali_spot_img)
    ImageView mBindAliSpotIv;

    @BindView(R2.id.record_tv)
    TextView mRecordTv;

    @BindView(R2.id.islaw_tv)
    TextView mIslawTv;

    @BindView(R2.id.xueli_tv)
    TextView mXueliTv;

    @BindView(R2.id.state_tv)
    TextView mStateTv;

    @BindView(R2.id.user_school_tv)
    TextView mSchoolTv;

    @BindView(R2.id.line)
    View mSchoolLineView;

    @BindView(R2.id.school_layout)
    LinearLayout mSchoolLl;

    private InfoContract.Presenter mPresenter;

    /**
     * Lets the first onResume skip updateView, because onCreate has already rendered the screen or
     * asked the presenter for WeChat info.
     */
    private boolean mIsFirstOpen = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/InfoActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Views must be bound before initialize() and the lines below touch mTitleView or the
        // school row.
        ButterKnife.bind(this);
        initialize();
        mTitleView.setTitle("基本信息");
        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Posted through the title view, so the permission request runs on the UI thread about 300
        // ms after onCreate, once the layout is set.
        mTitleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.requestPermission();
            }
        }, 300);

        // App type 1 hides the target-school row and its divider; this is the same test that picks
        // the "One" record key.
        if(AppRouterService.getCurAppType() == 1){
            mSchoolLineView.setVisibility(View.GONE);
            mSchoolLl.setVisibility(View.GONE);
        }

        // A WeChat flag other than 1 sends the screen to the presenter for WeChat info instead of
        // rendering now. When the flag is 1 the view is filled at once.
        if (UserRouterService.getUserIsBindWeChat() != 1){
            mPresenter.wxInfo();
        }else{
            updateView();
        }
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/InfoActivity","method:initialize");
        initPresenter();
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/InfoActivity","method:initPresenter");
        // init() is called right after construction, so the presenter is set up before any delayed
        // or click callback can reach it.
        mPresenter = new InfoPresenter(this);
        mPresenter.init();
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/InfoActivity","method:onDestroy");
        super.onDestroy();
        // The null check covers an onCreate that stopped before initPresenter ran.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(Log.INFO, "/InfoActivity","method:onResume");
        super.onResume();
        // Later resumes, such as returning from the phone or password screens that send no result
        // here, refresh every row from stored data.
        if (!mIsFirstOpen) {
            updateView();
        }
        mIsFirstOpen = false;
    }

    @Override
    public void updateView() {
        LogSaveManager.getInstance().record(Log.INFO, "/InfoActivity","method:updateView");
        String avatar = UserRouterService.getUserAvatar();
        String badgeAvatar = UserRouterService.getUserBadgeAvatar();
        String nickname = UserRouterService.getUserName();
        String thirdPartyName = UserRouterService.getUserOauthNickname();
        String phone = UserRouterService.getUserBindPhone();

        ImageLoad.load(this, avatar, mHeadIv, GlideOption.getAvatarOpt());
        ImageLoad.load(this, badgeAvatar, mRingIv);
        // Fallback chain: the nickname, else the third-party nickname, else the placeholder.
        // Example: nickname "" and third-party name "Tom" show "Tom"; both empty show the
        // placeholder.
        mNameTv.setText(TextUtils.isEmpty(nickname) ? (TextUtils.isEmpty(thirdPartyName) ? "我的昵称" : thirdPartyName) : nickname);
        mPhoneTv.setText(phone);

        // A flag of 1 means bound: the label reads bound and the red spot is hidden. Any other
        // value shows unbound with the spot visible.
        mBindWxLabelTv.setText(UserRouterService.getUserIsBindWeChat() == 1 ? "已绑定" : "未绑定");
        mBindWxSpotIv.setVisibility(UserRouterService.getUserIsBindWeChat() == 1 ? View.GONE : View.VISIBLE);
        mBindAliLabelTv.setText( UserRouterService.getUserIsBindZfb() == 1 ? "已绑定" : "未绑定");
        mBindAliSpotIv.setVisibility( UserRouterService.getUserIsBindZfb() == 1 ? View.GONE : View.VISIBLE);

        // The choice rows are written only when mock info exists; otherwise they keep whatever
        // text they already show.
        if (UserRouterService.isUserHasMockInfo()) {
            mAgeTv.setText(UserRouterService.getMockInfoInfoAge());
            mRecordTv.setText(UserRouterService.getMockInfoExamRecord());
            mIslawTv.setText(UserRouterService.getMockInfoInfoIsLaw());
            mStateTv.setText(UserRouterService.getMockInfoLearnStatus());
            mXueliTv.setText(UserRouterService.getMockInfoEducation());
        }


        // The school text is filled and its spot hidden when there is no mock info but a stored
        // school, or when the first-choose flag is false. Example: mock info present and
        // first-choose true gives a visible spot and leaves the text unchanged.
        if ((!UserRouterService.isUserHasMockInfo() && !TextUtils.isEmpty(UserRouterService.getMockInfoTargetSchool()))
                || !UserRouterService.isFirstTargetSchoolChoose()) {
            mSchoolSpotIv.setVisibility(View.GONE);
            mSchoolTv.setText(UserRouterService.getMockInfoTargetSchool());
        } else {
            mSchoolSpotIv.setVisibility(View.VISIBLE);
        }

        // The ring spot stays visible until the ring row is tapped, which clears the UserKV flag.
        mRingSpotIv.setVisibility(UserKV.isFirstRing() ? View.VISIBLE : View.GONE);

    }

    @Override
    public void openAlbum() {
        LogSaveManager.getInstance().record(Log.INFO, "/InfoActivity","method:openAlbum");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);//使用intent中action，直接打开整个相册；
        intent.setType("image/*");//选择图片
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, PICTURE);
    }

    @Override
    public void openCamera() {
        LogSaveManager.getInstance().record(Log.INFO, "/InfoActivity","method:openCamera");
        // Gives no output URI, so the camera app returns only a small bitmap in the "data" extra,
        // which the TAKE_PHOTO branch reads. A failure to launch is caught and shown as a toast
        // instead of ending the activity.
        Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
        try {
            startActivityForResult(i, TAKE_PHOTO);
        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.showShort("请打开摄像头的使用权限！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(Log.INFO, "/InfoActivity","method:onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);

        // Each edit branch calls updateView whether or not the result was OK, so the rows always
        // reflect stored data after returning.
        switch (requestCode){
            case MODIFY_USERNAME:
                if (resultCode == Activity.RESULT_OK) {
                    String name = data.getStringExtra("edit");
                    String userName = UserRouterService.getUserName();
                    // The stored name is written, and the options menu invalidated, only when the
                    // returned name differs from the stored one.
                    if(!name.equals(userName)) {
                        UserRouterService.setUserName(name);
                        invalidateOptionsMenu();
                    }
                }
                updateView();
                break;
            case BASIC_DEGREE:
                if (resultCode == Activity.RESULT_OK){
                    String base = data.getStringExtra("base");
                    // The comparison uses getBasicDegree, which puts a default in place of an
                    // empty stored value. So if the user picks that default while nothing is
                    // stored, nothing is written.
                    String localBase = getBasicDegree(UserRouterService.getUserBasicDegree());
                    if (!localBase.equals(base)){
                        UserRouterService.setUserBasicDegree(base);
                        invalidateOptionsMenu();
                    }
                }
                updateView();
                break;
            case STUDY_TIME:
                if (resultCode == Activity.RESULT_OK){
                    // The current learn time is the default, so a missing extra reads as no change
                    // and nothing is written.
                    int time = data.getIntExtra("time", UserRouterService.getUserLearnTime());
                    if (UserRouterService.getUserLearnTime() != time){
                        UserRouterService.setUserLearnTime(time);
                        invalidateOptionsMenu();
                    }
                }
                updateView();
                break;
            case VIP_ACTIVATION:
                if (resultCode == Activity.RESULT_OK){
                    mPresenter.userExamAndLearn();
                }
                updateView();
                break;
            case PICTURE: {
                if (resultCode == Activity.RESULT_OK) {

                    // The picked URI is resolved to a file path. On an empty path or an
                    // undecodable image the branch shows a toast and returns early, with no upload
                    // and no updateView.
                    String realPathFromUri = BitmapUtil.getUriPath(this, data.getData());
                    if (TextUtils.isEmpty(realPathFromUri)) {
                        ToastUtils.showShort("图片选择失败,请检查图片是否正常！");
                        return;
                    }

                    // The full file is decoded, then comp() shrinks it. A null after comp() is
                    // rejected before imageCrop, and only the cropped bitmap is uploaded.
                    Bitmap bm = BitmapFactory.decodeFile(realPathFromUri);
                    bm = BitmapUtil.comp(bm);
                    if (bm == null) {
                        ToastUtils.showShort("图片选择失败,请检查图片是否正常！");
                        return;
                    }
                    bm = BitmapUtil.imageCrop(bm);
                    mPresenter.postHeadImg(bm);
                }
            }
            break;

            case TAKE_PHOTO: {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // Takes the camera thumbnail from the extras. Any exception here, such as
                        // missing extras, is only printed, so nothing is uploaded and no message
                        // is shown.
                        Bitmap image = (Bitmap) data.getExtras().get("data");
                        image = BitmapUtil.comp(image);
                        image = BitmapUtil.imageCrop(image);
                        mPresenter.postHeadImg(image);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            break;
        }
    }

    /**
     * Returns the argument unchanged unless it is empty. An empty value becomes the "content" of
     * the first element in the base-data array for the "司考基础" key, or "零基础" when that array is
     * empty. Example: "" with [{"content":"A"},{"content":"B"}] returns "A".
     */
    public String getBasicDegree(String base){
        LogSaveManager.getInstance().record(Log.INFO, "/InfoActivity","method:getBasicDegree");
        if (TextUtils.isEmpty(base)){
            String data = UserRouterService.getBaseData("司考基础");
            JsonArray infoArray = new JsonParser().parse(data).getAsJsonArray();

            if (infoArray != null && infoArray.size() > 0) {
                base = infoArray.get(0).getAsJsonObject().get("content").getAsString();
            }else
                base = "零基础";
        }
        return base;
    }


    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/InfoActivity","method:showCurLoading");
        // Skips loading changes while the activity is finishing, so no overlay is added to or
        // removed from a closing window.
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/InfoActivity","method:disCurLoading");
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public BaseActivity getAct() {
        LogSaveManager.getInstance().record(Log.INFO, "/InfoActivity","method:getAct");
        return this;
    }

    @Override
    public Context getActContext() {
        LogSaveManager.getInstance().record(Log.INFO, "/InfoActivity","method:getActContext");
        return this;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO, "/InfoActivity","method:getSelfLifeCycle");
         // The argument is ignored. Every request using this transformer is ended when the
         // activity reaches DESTROY.
         return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void postProfileSuc(String key, String value) {
        LogSaveManager.getInstance().record(Log.INFO, "/InfoActivity","method:postProfileSuc");
         if (KEYS[0].equals(key)) {
        } else if (KEYS[1].equals(key)) {
             SellaTiaCollect.profileSet(this, null, null, value, null, null, null);
        } else if (KEYS[2].equals(key)) {
             SellaTiaCollect.profileSet(this, null, null, null, value, null, null);
        } else if ( KEYS[3].equals(key)) {
             SellaTiaCollect.profileSet(this, null, null, null, null, null, value);
        }else if ( KEYS[4].equals(key)) {
             SellaTiaCollect.profileSet(this, null, null, null, null, value, null);
         }
    }

    /**
     * Annotations take R2 ids; at run time the handler compares against R.id values of the same
     * views.
     */
    @OnClick({R2.id.head_layout, R2.id.ring_layout, R2.id.name_layout, R2.id.age_layout, R2.id.phone_layout,
     R2.id.bind_wx_layout, R2.id.bind_ali_layout, R2.id.password_layout, R2.id.record_layout, R2.id.islaw_layout,
     R2.id.xueli_layout, R2.id.state_layout, R2.id.school_layout})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO, "/InfoActivity","method:onViewClicked");
        int i = view.getId();
        if (i == R.id.head_layout) {
            // The permission request starts first, but the dialog opens only when both storage
            // permissions are already granted; otherwise a toast is shown and the tap ends. In the
            // dialog, index 0 opens the camera and 1 the album.
            mPresenter.requestPermission();
            int storagePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);//存储权限
            int cameraPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storagePermission != PackageManager.PERMISSION_GRANTED
                    || cameraPermission != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort("请允许拍照权限和手机存储权限");
                return;
            }
            BottomChooseDialog dialog = new BottomChooseDialog(this, "拍照", "相册", new BottomChooseDialog.OnOKClickListener() {
                @Override
                public void onClick(int which) {
                    switch (which) {
                        case 0:
                            openCamera();
                            break;
                        case 1:
                            openAlbum();
                            break;
                    }
                }
            });
            dialog.show();

        } else if (i == R.id.ring_layout) {
            // The flag is cleared before leaving, so when the user comes back, the onResume
            // refresh hides the ring spot.
            UserKV.updateIsFirstRing(false);
            UserRouterService.getAndToALLBadge(this, "", UserRouterService.getUserId());

        } else if (i == R.id.name_layout) {
            // Passing MODIFY_USERNAME as the request code sends the editor's result to the
            // MODIFY_USERNAME case.
            ARouter.getInstance().build("/USER/MODIFY_ACT_MAP")
                    .withInt("type", MODIFY_USERNAME)
                    .withString("data", null)
                    .navigation(this, MODIFY_USERNAME);

        } else if (i == R.id.age_layout) {
            mPresenter.getBaseData(KEYS[0], INFO_ACIONS[0]);

        } else if (i == R.id.phone_layout) {
            // Opened without a request code; the new phone shows up through the onResume refresh.
            ARouter.getInstance().build("/USER/MODIFY_PHONE_ACT_MAP")
                    .withInt("type", ModifyPhoneActivity.typeInputNewPhone)
                    .withString("newPhone", null)
                    .navigation();

        } else if (i == R.id.bind_wx_layout) {
            // When bound, the dialog offers a choice: action 0 unbinds and any other action binds
            // again. When not bound, binding starts directly.
            if (UserRouterService.getUserIsBindWeChat() == 1) {
                BindOrRemoveWeixinDialog bindOrRemoveWeixinDialog = new BindOrRemoveWeixinDialog(this, UserRouterService.getUserOauthNickname(), new BindOrRemoveWeixinDialog.OnOkClick() {
                    @Override
                    public void OnOkClick(int action) {
                        if (action == 0) {
                            mPresenter.unBindWx();
                        } else {
                            mPresenter.bindWx();
                        }
                    }
                });

                bindOrRemoveWeixinDialog.show();
            } else {
                mPresenter.bindWx();
            }

        } else if (i == R.id.bind_ali_layout) {
            if (UserRouterService.getUserIsBindZfb() == 1) {
                // Same dialog type with the extra 2 argument. Action 0 calls bindOrUnbindAli with
                // an empty string; otherwise the presenter fetches new binding data with
                // getAliMsg.
                BindOrRemoveWeixinDialog bindOrRemoveWeixinDialog = new BindOrRemoveWeixinDialog(this, 2, UserRouterService.getUserZfbNickname(), new BindOrRemoveWeixinDialog.OnOkClick() {
                    @Override
                    public void OnOkClick(int action) {
                        if (action == 0) {
                            mPresenter.bindOrUnbindAli("");
                        } else {
                            mPresenter.getAliMsg();
                        }
                    }
                });

                bindOrRemoveWeixinDialog.show();
            } else {
                mPresenter.getAliMsg();
            }

        } else if (i == R.id.password_layout) {
            // Opened with type 1006 and request code 1030. No case matches 1030, so returning from
            // it only triggers the onResume refresh.
            ARouter.getInstance().build("/USER/LOGIN_ACT_MAP")
                    .withInt("type", 1006)
                    .withString("phone", UserRouterService.getUserPhone())
                    .navigation(this, 1030);

        } else if (i == R.id.record_layout) {
            // Each choice row sends its KEYS entry with the INFO_ACIONS entry at the same index.
            // Note that the education row uses index 4 and the learn-status row index 3.
            mPresenter.getBaseData(KEYS[1], INFO_ACIONS[1]);

        } else if (i == R.id.islaw_layout) {
            mPresenter.getBaseData(KEYS[2], INFO_ACIONS[2]);

        } else if (i == R.id.xueli_layout) {
            mPresenter.getBaseData(KEYS[4], INFO_ACIONS[4]);

        } else if (i == R.id.state_layout) {
            mPresenter.getBaseData(KEYS[3], INFO_ACIONS[3]);

        } else if (i == R.id.school_layout) {
            // The school row starts with the presenter's province list instead of a choice dialog.
            mPresenter.getSchoolProvince();
        }
    }

    /**
     * Registered under all six action strings, including both record variants, so whichever
     * variant the app type picked leads here.
     */
    @CommonActions(actions = {INFO_AGE_ACTION, INFO_MOCK_RECORD_ONE_ACTION, INFO_MOCK_RECORD_TWO_ACTION,
            INFO_ISLAW_ACTION, INFO_LEARN_STATUS_ACTION, INFO_EDUCATION_ACTION})
    public HashMap<String, Object> info(String action, HashMap<String, Object> baseDataMap) {
        LogSaveManager.getInstance().record(Log.INFO, "/InfoActivity","method:info");
         // The map holds the JSON option list under the action string, and under "name" the field
         // key that later selects the row. Empty data returns with no dialog.
         String data = (String) baseDataMap.get(action);
         String type = (String) baseDataMap.get("name");
         if (TextUtils.isEmpty(data)) {
            return null;
        }
         // Each element's "content" becomes one option, in order. Example:
         // [{"content":"Yes"},{"content":"No"}] gives ["Yes","No"]. An empty array opens no
         // dialog. Every path returns null.
         JsonArray infoArray = new JsonParser().parse(data).getAsJsonArray();

         if (infoArray != null && infoArray.size() > 0) {
            String[] options = new String[infoArray.size()];
            for (int i = 0; i < infoArray.size(); i++) {
                String content = infoArray.get(i).getAsJsonObject().get("content").getAsString();
                options[i] = content;
            }

            showSelectDialog(type, options); 
        }
         return null;
    }

    @Override
    public void showSelectDialog(final String type, final String[] items) {
        LogSaveManager.getInstance().record(Log.INFO, "/InfoActivity","method:showSelectDialog");
        // The row currently shown for the type gives the preselected text. An unknown type leaves
        // it empty, so it matches no item.
        String curContent = "";

        if (KEYS[0].equals(type)) {
            curContent = mAgeTv.getText().toString();
        }  else if (KEYS[1].equals(type)) {
            curContent = mRecordTv.getText().toString();
        }  else if (KEYS[2].equals(type)) {
            curContent = mIslawTv.getText().toString();
        } else if (KEYS[3].equals(type)) {
            curContent = mStateTv.getText().toString();
        } else if (KEYS[4].equals(type)) {
            curContent = mXueliTv.getText().toString();
        }



        // The last case-insensitive match wins, and -1 means no item is preselected. Example: row
        // text "Yes" with items ["yes","no"] gives 0.
        int choosePos = -1;

        for (int i = 0; i < items.length; i++) {
            if (curContent.equalsIgnoreCase(items[i])) {
                choosePos = i;
            }
        }
        SingleChooseDialog dialog = new SingleChooseDialog(this, items, new SingleChooseDialog.OnOKClickListener() {
            @Override
            public boolean onClick(int position) {
                // The picked string and the field key go to the presenter. Nothing in this class
                // writes the row text at this point.
                mPresenter.postProfile(type, items[position]);
                return true;
            }
        });
        dialog.setChoosePosition(choosePos);
        dialog.show();
    }


}
