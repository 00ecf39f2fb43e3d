/*
 * Shows a two-level catalogue of chapters for one mode and one law type, in an expandable list.
 * onCreate reads the intent extras, binds views, builds the presenter and the adapter, and draws
 * the header. onResume asks the presenter to load, and the presenter answers through
 * updateCataList. In recite mode (type 1), the clear button switches the list into a selection
 * mode. A second tap sends the checked items to delCata, and delSuc leaves that mode and reloads.
 * mIsSelectedMode and mIntentCataType are shared by the header, the adapter, the dialog and the
 * click handlers, so they must stay in step.
 */
package com.sellatia.recite.catalogue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.recite.R;
import com.sellatia.recite.R2;
import com.sellatia.recite.http.cata.CataItem;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.TimeHintDialog;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class CatalogueActivity extends BaseActivity implements CatalogueContract.View {

    /**
     * Mode read from the cata_type extra; the header handles 1 to 7, only 1 and 3 have an intro
     * dialog, and only 1 offers clearing.
     */
    int mIntentCataType = 1;
    /**
     * A value of 1 labels the header 法学, and any other value labels it 非法学. It is also passed to
     * loading, deleting and the detail route.
     */
    int mIntentLawType = 1;

    /**
     * Created in initPresenter and released in onDestroy; onResume assumes it already exists.
     */
    private CatalogueContract.Presenter mPresenter;

    @BindView(R2.id.expand_list)
    ExpandableListView mExpandableList;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R2.id.title_tv)
    TextView mTitleTv;
    @BindView(R2.id.tip_tv)
    TextView mTipTv;
    @BindView(R2.id.law_type_tv)
    TextView mLawTypeTv;
    @BindView(R2.id.clear_tv)
    TextView mClearTv;

    //是否是清空模式
    private boolean mIsSelectedMode = false;
    /**
     * Null until onCreate builds it, which is why updateTitleAndTip and the clear-button click
     * check it first.
     */
    private CataAdapter mAdapter = null;

    /**
     * Gives the presenter this activity as its view, then runs its init step; this must happen
     * before onResume calls loadCata.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/CatalogueActivity", "method:initPresenter");
        mPresenter = new CataloguePresenter(this);
        mPresenter.init();
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/CatalogueActivity", "method:initialize");
        initPresenter();
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data) {
        LogSaveManager.getInstance().record(Log.INFO, "/CatalogueActivity", "method:getSelfLifeCycle");
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void dealDialog(boolean isUser) {
        LogSaveManager.getInstance().record(Log.INFO, "/CatalogueActivity", "method:dealDialog");
        String title = "";
        String tipOneStr;
        String tipTwoStr = "字体大小可以通过右上角设置功能调整。";
        MMKV kv = MMKV.mmkvWithID("Catalogue_dialog_show");
        List<String> highList;
        int isShow = 0;
        // Example: an automatic call gives a 5 second delay on the yes button, and a user call
        // gives 0. isShow is also 0, so user showings pass 0 below either way.
        int yesDelaySecond = isUser ? 0 : 5;
        int tipOneColor = getResources().getColor(R.color.text_black_262937);
        int tipTwoColor;
        int highColor = getResources().getColor(R.color.text_1a8ff6);
        String yesString = "知道了";
        switch (mIntentCataType) {
            case 1:
                // A false flag means the dialog was already shown; a user request skips that
                // check.
                if (kv.getBoolean("catalogue_recite", true) || isUser) {
                    highList = new ArrayList<>(0);
                    title = "背诵模式说明";
                    tipOneStr = "背诵模式，通过[体系图]提示来梳理答案内容，辅以重点句高亮，显示隐藏重点句加深印象。" +
                            "选择[显示]或[隐藏]关键句以达到挖空记忆的效果。" +
                            "[加入收藏]的题目会被放入[复习题库-已收藏]中，可以在后续进行专项复习，复习收藏中的题目不会影响背诵题库中题目是否已学习的情况，但会增加题目的学习次数。";
                    tipTwoStr ="此模式适合对题目不太熟悉，才开始记忆的萌新使用。\n" +
                            "字体大小可以通过右上角设置功能调整。";
                    tipTwoColor = getResources().getColor(R.color.text_ee634e);
                    highList.add("[体系图]");
                    highList.add("[显示]");
                    highList.add("[隐藏]");
                    highList.add("[加入收藏]");
                    highList.add("[复习题库-已收藏]");
                    SpannableString tips = TextViewUtil.setSpanColorStr(tipOneStr, highList, highColor);
                    showDialog(title, tips, tipTwoStr, yesString, tipOneColor, tipTwoColor, isUser ? isShow : yesDelaySecond);
                    // The flag is cleared even after a user-triggered showing, so later automatic
                    // loads stay silent.
                    kv.putBoolean("catalogue_recite", false);
                }
                break;
            case 3:
                if (kv.getBoolean("catalogue_testing", true) || isUser) {
                    highList = new ArrayList<>(0);
                    title = "检测模式说明";
                    tipOneStr = "检测模式，通过[体系图]提示来回想题目答案。\n" +
                            "选择[未记住]和[模糊]默认所有关键词都为未掌握；选择[记住了]默认所有关键词都掌握。\n" +
                            "[未记住]和[模糊]的题目，之后能在复习题库中进行集中记忆。\n" +
                            "[记住了]的题目，会提高背诵题库中已掌握题目的占比，影响背诵首页的掌握程度。\n"+
                            "[加入收藏]的题目会被放入[复习题库-已收藏]中，可以在后续进行专项复习，复习收藏中的题目不会影响背诵题库中题目是否已学习的情况，但会增加题目的学习次数。";
                    tipTwoStr = "此模式适合对题目不太熟悉，才开始记忆的萌新使用。\n字体大小可以通过右上角设置功能调整。";
                    // Testing mode swaps recite mode's colours: highlights take the ee634e colour
                    // and the second tip takes 1a8ff6.
                    highColor = getResources().getColor(R.color.text_ee634e);
                    tipTwoColor = getResources().getColor(R.color.text_1a8ff6);
                    yesString = "知道了";
                    highList.add("[体系图]");
                    highList.add("[未记住]");
                    highList.add("[模糊]");
                    highList.add("[记住了]");
                    highList.add("[加入收藏]");
                    highList.add("[复习题库-已收藏]");
                    SpannableString tips = TextViewUtil.setSpanColorStr(tipOneStr, highList, highColor);
                    showDialog(title, tips, tipTwoStr, yesString, tipOneColor, tipTwoColor, isUser ? isShow : yesDelaySecond);
                    kv.putBoolean("catalogue_testing", false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showDialog(String title, SpannableString tipOneSpan, String tipTwoStr, String yesStr, int tipOneColor, int tipTwoColor, int yesDelaySecond) {
        LogSaveManager.getInstance().record(Log.INFO, "/CatalogueActivity", "method:showDialog");
        int yesColor = mIntentCataType == 3 ? getResources().getColor(R.color.text_ee634e) : getResources().getColor(R.color.text_1a8ff6);
        new TimeHintDialog.Builder()
                .setmTitleStr(title)
                .setmTipOneSpan(tipOneSpan)
                .setmTipTwoStr(tipTwoStr)
                .setmYesBtnStr(yesStr)
                .setmTipOneColor(tipOneColor)
                .setmTipTwoColor(tipTwoColor)
                .setmYesDelaySecend(yesDelaySecond)
                .setmYesColor(yesColor)
                .build(this)
                .show();
    }

    @Override
    public void dealSpanText() {
        LogSaveManager.getInstance().record(Log.INFO, "/CatalogueActivity", "method:dealSpanText");
        String tip;
        if (mIntentCataType == 3) {
            tip = "检测时会选择记忆程度，根据记忆程度不同会进入复习题库以便进行复习。"+"icon ";
        } else {
            tip = "背诵熟悉之后可以前往检测模式选择记忆情况，为后续复习打下基础。"+"icon ";
        }
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_recite_cata_tip_ques);
        ImageSpan imageSpan = new ImageSpan(this, bitmap);
        SpannableString spannableString = new SpannableString(tip);
        // Example: the tip ends in "icon ", so lastIndexOf finds that final placeholder; the span
        // runs from its start to start plus 4, which leaves the trailing space plain.
        spannableString.setSpan(imageSpan, tip.lastIndexOf("icon"), tip.lastIndexOf("icon") + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTipTv.setText(spannableString);
        // The tip view is also wired in onViewClicked, where a tap reopens the intro dialog.
        mTipTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void delSuc(List<CataItem> delList) {
        LogSaveManager.getInstance().record(Log.INFO, "/CatalogueActivity", "method:delSuc");
        ToastUtils.showShort("清空成功");
        mIsSelectedMode = false;
        updateTitleAndTip();
        mPresenter.loadCata(mIntentLawType, mIntentCataType);
    }

    @Override
    public void updateCataList(List<CataItem> cataItemList) {
        LogSaveManager.getInstance().record(Log.INFO, "/CatalogueActivity", "method:updateCataList");
        dealDialog(false);
        if (cataItemList == null || cataItemList.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mExpandableList.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mExpandableList.setVisibility(View.VISIBLE);
            mAdapter.resetData(cataItemList);
        }
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/CatalogueActivity", "method:showCurLoading");
        if (!this.isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/CatalogueActivity", "method:disCurLoading");
        if (!this.isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public void updateTitleAndTip() {
        LogSaveManager.getInstance().record(Log.INFO, "/CatalogueActivity", "method:updateTitleAndTip");
        if (mIntentLawType == 1) {
            mLawTypeTv.setText("法学");
        } else {
            mLawTypeTv.setText("非法学");
        }
        switch (mIntentCataType) {
            case 1:
                mLawTypeTv.setBackgroundResource(R.drawable.shape_round_8_8_0_8_1a8ff6);
                mLawTypeTv.setTextColor(this.getResources().getColor(R.color.white));
                mClearTv.setVisibility(View.VISIBLE);
                // The normal recite header uses the icon tip from dealSpanText; clear mode
                // replaces it with plain instructions.
                if (!mIsSelectedMode) {
                    mTitleTv.setText("背诵模式");
                    dealSpanText();
                    mLawTypeTv.setVisibility(View.VISIBLE);
                    mClearTv.setText("清空已学");
                } else {
                    mTitleTv.setText("清空已学");
                    mTipTv.setText("可以选择性地清空对应科目或者章节中[已学题目]的数量，不影响掌握程度，已经学习过的次数和其他任何统计数据。");
                    mLawTypeTv.setVisibility(View.GONE);
                    mClearTv.setText("确认清空");
                }
                break;
            case 3:
                mClearTv.setVisibility(View.GONE);
                mLawTypeTv.setBackgroundResource(R.drawable.shape_round_8_8_0_8_ee634e);
                mLawTypeTv.setTextColor(this.getResources().getColor(R.color.white));
                mLawTypeTv.setVisibility(View.VISIBLE);
                mTitleTv.setText("检测模式");
                dealSpanText();
                break;
            // Modes 4 to 7, and 2 below, share the grey f8f8f8 tag with a1a4b3 text and differ
            // only in title and tip.
            case 4:
                mClearTv.setVisibility(View.GONE);
                mLawTypeTv.setBackgroundResource(R.drawable.shape_round_8_8_0_8_f8f8f8);
                mLawTypeTv.setTextColor(this.getResources().getColor(R.color.text_a1a4b3));
                mLawTypeTv.setVisibility(View.VISIBLE);
                mTitleTv.setText("已收藏");
                mTipTv.setText("章节练习与检测模式一致。");
                break;
            case 5:
                mClearTv.setVisibility(View.GONE);
                mLawTypeTv.setBackgroundResource(R.drawable.shape_round_8_8_0_8_f8f8f8);
                mLawTypeTv.setTextColor(this.getResources().getColor(R.color.text_a1a4b3));
                mLawTypeTv.setVisibility(View.VISIBLE);
                mTitleTv.setText("未记住");
                mTipTv.setText("精准复习完全没有记住的题目。章节练习与检测模式一致。");
                break;
            case 6:
                mClearTv.setVisibility(View.GONE);
                mLawTypeTv.setBackgroundResource(R.drawable.shape_round_8_8_0_8_f8f8f8);
                mLawTypeTv.setTextColor(this.getResources().getColor(R.color.text_a1a4b3));
                mLawTypeTv.setVisibility(View.VISIBLE);
                mTitleTv.setText("模糊");
                mTipTv.setText("精准复习略有印象的题目。章节练习与检测模式一致。");
                break;
            case 7:
                mClearTv.setVisibility(View.GONE);
                mLawTypeTv.setBackgroundResource(R.drawable.shape_round_8_8_0_8_f8f8f8);
                mLawTypeTv.setTextColor(this.getResources().getColor(R.color.text_a1a4b3));
                mLawTypeTv.setVisibility(View.VISIBLE);
                mTitleTv.setText("已记住");
                mTipTv.setText("精准复习已经记住的题目。章节练习与检测模式一致。");
                break;
            case 2:
                mClearTv.setVisibility(View.GONE);
                mLawTypeTv.setBackgroundResource(R.drawable.shape_round_8_8_0_8_f8f8f8);
                mLawTypeTv.setTextColor(this.getResources().getColor(R.color.text_a1a4b3));
                mLawTypeTv.setVisibility(View.VISIBLE);
                mTitleTv.setText("体系图库");
                mTipTv.setText("精心编排的体系图专看专练，助你建立记忆体系，巩固记忆方法。");
                break;
            // Any other mode leaves the previous texts and visibility unchanged.
            default:
                break;
        }
        // Keeps the adapter's edit state matching the header after every mode change.
        if (mAdapter != null) {
            mAdapter.updateEdit(mIsSelectedMode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/CatalogueActivity", "method:onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_catalogue);
        //注入intent参数
        ARouter.getInstance().inject(this);
        // Binding must come before updateTitleAndTip and the list setup below, which use these
        // views.
        ButterKnife.bind(this);
        initialize();
        mEmptyView.setEmpty(R.mipmap.empty_ic, "这里什么都没有");
        // The adapter starts with the mode read from the intent and with clear mode off.
        mAdapter = new CataAdapter(this, mIntentCataType, mIsSelectedMode);
        mAdapter.setClick(new CataAdapter.ChildClick() {
            @Override
            public void onClick(CataItem child, CataItem group) {
                // A child tap opens the detail route with its group's name, id and total count
                // plus the current mode and law type; nothing from the child itself is passed.
                ARouter.getInstance().build("/RECITE/RECITE_DETAIL_ACT_MAP")
                        .withString("categoryName", group.getContent())
                        .withInt("cataType",mIntentCataType)
                        .withInt("lawType",mIntentLawType)
                        .withInt("categoryId",group.getCategoryId())
                        .withInt("totalCount",group.getProgressNum().getTotalNum())
                        .navigation();
            }
        });
        // Only the header is drawn here; the list fills once onResume triggers a load.
        updateTitleAndTip();
        // Removes the default expand arrows and dividers.
        mExpandableList.setGroupIndicator(null);
        mExpandableList.setDivider(null);
        mExpandableList.setAdapter(mAdapter);
    }

    @OnClick({R2.id.back_iv, R2.id.clear_tv,R2.id.tip_tv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO, "/CatalogueActivity", "method:onViewClicked");
        int id = view.getId();
        if (id == R.id.back_iv) {
            onBackPressed();
        } else if (id == R.id.clear_tv) {
            if (mAdapter != null) {
                List<CataItem> list = mAdapter.getSelectList();
                if (mIsSelectedMode) {
                    if (list != null && !list.isEmpty()) {
                        // delSuc, the success callback, later leaves clear mode and reloads.
                        mPresenter.delCata(mIntentLawType, mAdapter.getSelectList());
                    } else {
                        ToastUtils.showShort("请勾选章节");
                    }
                    return;
                }
            }
            mIsSelectedMode = !mIsSelectedMode;
            updateTitleAndTip();
        } else if (id == R.id.tip_tv) {
            // Passing true forces the dialog even after its first automatic showing.
            dealDialog(true);
        }
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(Log.INFO, "/CatalogueActivity", "method:onBackPressed");
        if (mIsSelectedMode) {
            mIsSelectedMode = false;
            updateTitleAndTip();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(Log.INFO, "/CatalogueActivity", "method:onResume");
        super.onResume();
        mPresenter.loadCata(mIntentLawType, mIntentCataType);
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/CatalogueActivity", "method:onDestroy");
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }
}
