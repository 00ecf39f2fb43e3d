/*
 * Hosts the skin picker screen: a person tab and a background tab, each a SkinFragment in its own
 * frame, above two preview images. onCreate binds the views, creates the presenter, adds both
 * fragments and asks the presenter for skins. The presenter reports back through the
 * SkinContract.View methods, such as updateSkinList, which sets the previews for the ids passed in
 * and hands the full list to both fragments. Item taps inside a fragment call back into
 * updateUserIv or updateBgIv. The save button reads each fragment's selected id and passes both to
 * the presenter.
 */
package com.sellatia.classroom.skin;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.classroom.R;
import com.sellatia.classroom.R2;
import com.sellatia.classroom.http.skin.SkinInfo;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

/*** 换肤界面
 */
public class SkinActivity extends BaseActivity implements SkinContract.View{

    /**
     * Created by initPresenter during onCreate. onDestroy null-checks it, but the other view
     * callbacks assume it exists.
     */
    private SkinContract.Presenter mPresenter;

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.bg_iv)
    ImageView mBgIv;
    @BindView(R2.id.user_iv)
    ImageView mUserIv;
    @BindView(R2.id.person_tv)
    TextView mPersonTv;
    @BindView(R2.id.bg_tv)
    TextView mBgTv;
    @BindView(R2.id.person_frame)
    FrameLayout mPersonFrame;
    @BindView(R2.id.bg_frame)
    FrameLayout mBgFrame;

    /**
     * Index 0 is the person fragment and index 1 the background fragment. preSaveSkin and
     * updateSkinList rely on that order and cast both entries to SkinFragment.
     */
    private List<Fragment> mFragmentList = new ArrayList<>(2);
    /**
     * Underline shown below the selected tab's text. It is built at the end of onCreate with its
     * bounds set, because setCompoundDrawables draws nothing for a drawable without bounds.
     */
    private Drawable mDrawable;

    /**
     * Id of the person skin in use, filled by ARouter.inject in onCreate. It marks the starting
     * selection in the person fragment and picks the first person preview in updateSkinList.
     */
    @Autowired
    int mIntentUserId = 0;
    /**
     * Background counterpart of mIntentUserId. It is passed to the background fragment and matched
     * against entries with ibType 2.
     */
    @Autowired
    int mIntentBgId = 0;

    private void initPresenter(){
        LogSaveManager.getInstance().record(Log.INFO,"/SkinActivity","method:initPresenter");
        mPresenter = new SkinPresenter(this);
        // init runs right after construction, before onCreate adds the fragments or calls
        // loadSkin.
        mPresenter.init();
    }

    private void initialize(){
        LogSaveManager.getInstance().record(Log.INFO,"/SkinActivity","method:initialize");
        initPresenter();
    }

    /**
     * Closes the screen through the same path as the system back button and the title bar's back
     * icon.
     */
    @Override
    public void close() {
        LogSaveManager.getInstance().record(Log.INFO,"/SkinActivity","method:close");
        onBackPressed();
    }

    /**
     * Both loading methods skip the call once the activity is finishing, so a late callback does
     * not touch the overlay of a closing screen.
     */
    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/SkinActivity","method:disCurLoading");
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public Object getMvpPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/SkinActivity","method:getMvpPresenter");
        return mPresenter;
    }
    /**
     * Binds each response stream to this activity's lifetime, ending it at DESTROY. The argument t
     * only fixes the type parameter.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO,"/SkinActivity","method:getSelfLifeCycle");
        return this.bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/SkinActivity","method:onCreate");
        super.onCreate(savedInstanceState);
        // Injection must come first, because the Autowired ids are read below when the fragments
        // are created.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_classroom_skin);
        // Binding has to happen before any use of mTitleView or the other bound fields.
        ButterKnife.bind(this);
        initialize();
        mTitleView.setTitle("更换形象");
        mTitleView.setBackListener(R.drawable.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Each fragment gets its type and the id currently in use, which it shows as checked.
        mFragmentList.add(SkinFragment.createFragment(SkinFragment.TYPE_USER,mIntentUserId));
        mFragmentList.add(SkinFragment.createFragment(SkinFragment.TYPE_BG,mIntentBgId));
        // commitNow runs the transaction at once, so both fragments are attached before the skin
        // requests below can deliver a list to them.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.person_frame,mFragmentList.get(0))
                .replace(R.id.bg_frame,mFragmentList.get(1))
                .commitNow();
        // Requests the two skin groups. The values 2 and 1 are the same ibType values that
        // updateSkinList checks for background and person.
        mPresenter.loadSkin(2);
        mPresenter.loadSkin(1);
        mDrawable = getResources().getDrawable(R.mipmap.ic_classroom_skin_tip);
        mDrawable.setBounds(0,0,mDrawable.getMinimumWidth(),mDrawable.getMinimumHeight());
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/SkinActivity","method:onDestroy");
        super.onDestroy();
        if (null != mPresenter) {
            mPresenter.destroy();
        }
    }

    /**
     * Handles the two tab labels and the save button. Selecting a tab makes its label 18dp bold
     * with the underline drawable and shows its frame. The other label drops to 14dp normal with
     * no drawable, and its frame becomes GONE, so exactly one frame is visible after any tab tap.
     */
    @OnClick({R2.id.person_tv, R2.id.bg_tv,R2.id.save_tv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO,"/SkinActivity","method:onViewClicked");
        int id = view.getId();
        if (id == R.id.bg_tv) {
            mBgTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
            mBgTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mPersonTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            mPersonTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mBgTv.setCompoundDrawables(null,null,null,mDrawable);
            mPersonTv.setCompoundDrawables(null,null,null,null);
            mPersonFrame.setVisibility(View.GONE);
            mBgFrame.setVisibility(View.VISIBLE);
        } else if (id == R.id.person_tv) {
            mPersonTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
            mPersonTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mBgTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            mBgTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            mBgTv.setCompoundDrawables(null,null,null,null);
            mPersonTv.setCompoundDrawables(null,null,null,mDrawable);
            mPersonFrame.setVisibility(View.VISIBLE);
            mBgFrame.setVisibility(View.GONE);
        } else if (id == R.id.save_tv) {
            preSaveSkin();
        }
    }

    /**
     * ibId comes from the person fragment (index 0) and aipId from the background fragment (index
     * 1). They are passed to saveSkin with aipId first.
     */
    @Override
    public void preSaveSkin() {
        LogSaveManager.getInstance().record(Log.INFO,"/SkinActivity","method:preSaveSkin");
        int ibId = ((SkinFragment)mFragmentList.get(0)).getSelectSkin();
        int aipId = ((SkinFragment)mFragmentList.get(1)).getSelectSkin();
        mPresenter.saveSkin(aipId,ibId);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/SkinActivity","method:showCurLoading");
        if (!isFinishing()) {
            addLoading();
        }
    }

    /**
     * Also called by the background fragment when one of its items is tapped.
     */
    @Override
    public void updateBgIv(SkinInfo skinInfo) {
        LogSaveManager.getInstance().record(Log.INFO,"/SkinActivity","method:updateBgIv");
        ImageLoad.load(this,skinInfo.getIbUrl(),mBgIv);
    }

    /**
     * First, any entry whose id matches the incoming id for its ibType updates the matching
     * preview; a list without that id leaves the preview unchanged. Then both fragments get the
     * full list, and each keeps only the entries whose ibType equals its type plus one.
     */
    @Override
    public void updateSkinList(List<SkinInfo> list) {
        LogSaveManager.getInstance().record(Log.INFO,"/SkinActivity","method:updateSkinList");
        for (SkinInfo skinInfo : list){
            if (skinInfo.getIbType() == 2 && mIntentBgId == skinInfo.getId()){
                updateBgIv(skinInfo);
            }
            if (skinInfo.getIbType() == 1 && mIntentUserId == skinInfo.getId()){
                updateUserIv(skinInfo);
            }
        }
        ((SkinFragment)mFragmentList.get(0)).resetList(list);
        ((SkinFragment)mFragmentList.get(1)).resetList(list);
    }

    /**
     * Also called by the person fragment when one of its items is tapped.
     */
    @Override
    public void updateUserIv(SkinInfo skinInfo) {
        LogSaveManager.getInstance().record(Log.INFO,"/SkinActivity","method:updateUserIv");
        ImageLoad.load(this,skinInfo.getIbUrl(),mUserIv);
    }
}
