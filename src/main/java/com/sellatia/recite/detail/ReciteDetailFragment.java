/*
 * Shows one recite topic as a page with two sides: a question side with the title, a memory image
 * and a method text, and an answer side listing cards whose highlighted spans can be masked.
 * newInstance packs the position, cataType and TopicDetail into the arguments. onCreateView reads
 * them and binds the views, and initView builds the page once per created view while the fragment
 * is visible, called from either onCreateView or lazyLoad. cataType picks the layout and the first
 * button mode for refreshFuncBtn, whose buttons then switch modes, flip sides, rate the cards and
 * add or remove the favourite through ReciteHttp. The cards' know flags feed the status label, a
 * local broadcast re-applies the text size, and for cataType 1 and 3 a chain of one-time guide
 * overlays runs after loading.
 */
package com.sellatia.recite.detail;

import aiven.guide.view.SmartGuide;
import aiven.guide.view.clip.ViewRectClip;
import aiven.guide.view.face.IntroPanel;
import aiven.guide.view.layer.GuidView;
import aiven.guide.view.util.SmartUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.sellatia.Constant;
import com.sellatia.base.LazyFragment;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.recite.R;
import com.sellatia.recite.R2;
import com.sellatia.recite.ReciteKV;
import com.sellatia.recite.http.ReciteHttp;
import com.sellatia.recite.http.detail.TopicDetail;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.HtmlFontSizeHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReciteDetailFragment extends LazyFragment {

    /**
     * Puts the inputs into the arguments Bundle instead of fields, and onCreateView reads them
     * back from there; topicDetail is stored with putSerializable, so it must be Serializable.
     */
    public static ReciteDetailFragment newInstance(int position,int cataType, TopicDetail topicDetail){
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:newInstance");
        ReciteDetailFragment fragment = new ReciteDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        bundle.putInt("cataType",cataType);
        bundle.putSerializable("topicDetail",topicDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Root view inflated in onCreateView, bound by ButterKnife and returned to the framework.
     */
    View containerView;
    /**
     * Index of this page in the host activity's list; it is passed to the photo viewer as the
     * starting image and to setSlideTag when a rating is given.
     */
    int position = 0;
    //1-记忆体系 2-考情分析 3-智能刷题
    int cataType = 3;
    /**
     * Topic shown on this page; its card list is the source of answerList, and its sign flag is
     * what isCollect is reloaded from.
     */
    TopicDetail topicDetail;

    @BindView(R2.id.answer_recycler)
    RecyclerView answerRecycler;

    @BindView(R2.id.topic_title_tv)
    TextView topicTitleTv;
    @BindView(R2.id.detail_img_iv)
    SubsamplingScaleImageView detailImgIv;
    @BindView(R2.id.show_img_tv)
    TextView showImgTv;
    @BindView(R2.id.progress_img_iv)
    ImageView progressImgIv;
    @BindView(R2.id.topic_desc_tv)
    TextView topicDescTv;
    @BindView(R2.id.collected_tv)
    TextView collectedTv;
    @BindView(R2.id.status_tv)
    TextView statusTv;
    @BindView(R2.id.num_tv)
    TextView numTv;
    @BindView(R2.id.detail_img_layout)
    RelativeLayout detailImgLayout;
    @BindView(R2.id.topic_detail_layout)
    RelativeLayout topicDetailLayout;
    @BindView(R2.id.reciteStatusLayout)
    LinearLayout reciteStatusLayout;
    @BindView(R2.id.bottomFuncLayout)
    LinearLayout bottomFuncLayout;
    @BindView(R2.id.funcBtnBlue)
    TextView funcBtnBlue;
    @BindView(R2.id.funcBtnRed)
    TextView funcBtnRed;
    @BindView(R2.id.func_btn_1)
    TextView funcBtn1;
    @BindView(R2.id.func_btn_2)
    TextView funcBtn2;
    @BindView(R2.id.func_btn_3)
    TextView funcBtn3;
    @BindView(R2.id.func_btn_4)
    TextView funcBtn4;

    @BindView(R2.id.guide_slide_layout)
    FrameLayout guideSlideLayout;
    @BindView(R2.id.guide_slide_tv)
    TextView guideSlideTv;

    /**
     * Backing list handed to answerAdapter; refreshStatusView clears and refills it from
     * topicDetail's cards, so the adapter only sees a change after a notify.
     */
    List<TopicDetail.CardVo> answerList = new ArrayList<>();
    /**
     * Created in initView and null before that, which is why the refresh methods check it before
     * notifying.
     */
    BaseQuickAdapter answerAdapter;

    //是否是第一次初始化加载数据
    boolean isFirstLoad = true;
    /**
     * When true, handleHtmlString recolours highlighted answer spans to their own background
     * colour; it is toggled by funcBtn4 in button mode 11.
     */
    boolean isBlank = false;
    /**
     * Reloaded from topicDetail in refreshData and refreshFuncBtn, and set by the addSign and
     * removeSign success callbacks.
     */
    int isCollect = 0;//0-未收藏 1-已收藏
    //0-未记住 1-模糊 2-记住了
    int status = 2;

    @Override
    protected void lazyLoad() {
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:lazyLoad");
        // Both flags must hold; mIsPrepared is set only in onCreateView, so a visibility change
        // before the view exists does nothing here.
        if (!mIsPrepared || !mIsVisible) {
            return;
        }
        initView();
    }

    private void initView(){
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:initView");
        // The isFirstLoad gate lets the setup below run once per created view; onCreateView sets
        // it back to true, so a recreated view is built again.
        if (!mIsVisible || !isFirstLoad) {
            return;
        }
        isFirstLoad = false;
        // Tapping the question area expands the image and method text only while the reveal prompt
        // showImgTv is still visible; after that the tap has no effect.
        topicDetailLayout.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:lambda$initView$0");
            if(showImgTv.getVisibility() == View.VISIBLE){
                detailImgLayout.setVisibility(View.VISIBLE);
                topicDescTv.setVisibility(View.VISIBLE);
                showImgTv.setVisibility(View.GONE);
            }
        });

        detailImgIv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:lambda$initView$1");
            // Opens the image viewer route with the activity's whole image list, starting at this
            // page's position, under request code 7001; scrolling between images is turned off
            // unless cataType is 2.
            ARouter.getInstance().build("/APP/PHOTOS_ACT_MAP")
                    .withStringArrayList("imgList",((ReciteDetailActivity) getActivity()).getImgUrlList())
                    .withInt("currentPosition", position)
                    .withInt("type", 1)
                    .withBoolean("noScroll", cataType != 2)
                    .navigation(getActivity(), 7001);
        });
        answerRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Emptied before the adapter is created because a rebuilt view reuses the same list object
        // left over from the previous view.
        answerList.clear();
        answerAdapter = new BaseQuickAdapter<TopicDetail.CardVo,BaseViewHolder>(R.layout.item_recite_topic_answer,answerList) {
            @Override
            protected void convert(BaseViewHolder helper, TopicDetail.CardVo item) {
                TextView tv = helper.getView(R.id.answer_content_tv);
                //智能刷题可以掌握 记忆体系不可以
                if(cataType == 1 || TextUtils.isEmpty(item.getKeyWord())){
                    helper.setGone(R.id.grasp_iv,true);
                }else{
                    // The grasp switch mirrors know: 1 shows it on, and any other value, including
                    // -1, shows it off.
                    if(item.getKnow() == 1){
                        helper.setImageResource(R.id.grasp_iv,R.drawable.switcher_on);
                    }else{
                        helper.setImageResource(R.id.grasp_iv,R.drawable.switcher_off);
                    }

                    // Each tap flips know between 0 and 1 (a -1 becomes 1) and updates this row's
                    // switch image in place. It then recomputes the summary label with -1, which
                    // leaves the other cards' flags alone and skips a full rebind.
                    helper.itemView.setOnClickListener(view -> {
                        if(item.getKnow() == 1){
                            item.setKnow(0);
                            helper.setImageResource(R.id.grasp_iv,R.drawable.switcher_off);
                        }else{
                            item.setKnow(1);
                            helper.setImageResource(R.id.grasp_iv,R.drawable.switcher_on);
                        }
                        refreshStatusView(-1);
                    });
                }
                // Masking (when isBlank) and the font-size wrapper are applied on every bind, so
                // toggling isBlank only needs notifyDataSetChanged.
                String htmlString = handleHtmlString(item.getAnswer(),tv);
                float textSize = tv.getTextSize(); //getTextSize()默认是px
                // Scales the view's pixel size by 20% per step of the stored level away from level
                // 1: 40px at level 3 gives 40 + 2*40*0.2 = 56px, and at level 0 gives 32px.
                textSize = textSize + (ReciteKV.getTextSize() - 1) * textSize * 0.2f;
                // HtmlFontSizeHandler is passed as the TagHandler, which Html.fromHtml calls for
                // the unknown font-size tag that handleHtmlString wraps around the text.
                tv.setText(Html.fromHtml(htmlString,null,new HtmlFontSizeHandler(textSize)));
            }
        };

        answerRecycler.setAdapter(answerAdapter);

        // Any tap on the slide hint overlay closes it.
        guideSlideLayout.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:lambda$initView$2");
            guideSlideLayout.setVisibility(View.GONE);
        });

        // Order matters here. The question side is shown first, initTypeView sets the button mode,
        // refreshData fills the title, and refreshTextSize then re-spans that title text, so
        // sizing has to come after the data.
        refreshContentView(0);
        initTypeView();
        refreshData();
        refreshTextSize();
    }

    /**
     * Applies the layout for cataType. Type 1 shows the image and method text with button mode 1.
     * Type 2 hides the favourite badge, the buttons, the method text, the count and the status.
     * Any other value starts with the image collapsed behind showImgTv and uses button mode 2.
     */
    private void initTypeView(){
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:initTypeView");
        switch (cataType){
            //记忆体系
            case 1:
                collectedTv.setBackgroundResource(R.drawable.bg_recite_collect_blue);
                showImgTv.setVisibility(View.GONE);
                detailImgLayout.setVisibility(View.VISIBLE);
                topicDescTv.setVisibility(View.VISIBLE);
                bottomFuncLayout.setVisibility(View.VISIBLE);
                refreshFuncBtn(1);
                break;
            case 2:
                collectedTv.setVisibility(View.GONE);
                bottomFuncLayout.setVisibility(View.GONE);
                showImgTv.setVisibility(View.GONE);
                detailImgLayout.setVisibility(View.VISIBLE);
                topicDescTv.setVisibility(View.GONE);
                numTv.setVisibility(View.GONE);
                statusTv.setVisibility(View.GONE);
                break;
            default:
                collectedTv.setBackgroundResource(R.drawable.bg_recite_collect_red);
                showImgTv.setVisibility(View.VISIBLE);
                detailImgLayout.setVisibility(View.GONE);
                topicDescTv.setVisibility(View.GONE);
                bottomFuncLayout.setVisibility(View.VISIBLE);
                refreshFuncBtn(2);
                break;
        }
    }

    //功能按钮状态刷新 //1-记忆体系题目答案隐藏 2-智能刷题题目 11-记忆体系题目答案显示 21-智能刷题题目答案隐藏 22-智能刷题题目答案显示
    private void refreshFuncBtn(int type){
        // Each call reloads isCollect from topicDetail, hides all six buttons, then shows and
        // rebinds only the set for the given mode. Modes move through their own buttons: 1 and 11
        // flip between each other, 2 moves to 22 after a rating, and 21 and 22 flip between each
        // other. Nothing here goes back to mode 2.
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:refreshFuncBtn");
        if(topicDetail != null){
            isCollect = topicDetail.isSign()?1:0;
        }
        funcBtnBlue.setVisibility(View.GONE);
        funcBtnRed.setVisibility(View.GONE);
        funcBtn1.setVisibility(View.GONE);
        funcBtn2.setVisibility(View.GONE);
        funcBtn3.setVisibility(View.GONE);
        funcBtn4.setVisibility(View.GONE);
        switch (type){
            //记忆体系
            case 1:
                // Question side for cataType 1: the blue button reveals the answers and moves to
                // mode 11, and funcBtn3 is the favourite toggle.
                funcBtnBlue.setText("答案");
                if(isCollect == 1){
                    funcBtn3.setText("取消收藏");
                    collectedTv.setVisibility(View.VISIBLE);
                }else{
                    funcBtn3.setText("加入收藏");
                    collectedTv.setVisibility(View.GONE);
                }
                funcBtnBlue.setVisibility(View.VISIBLE);
                funcBtn3.setVisibility(View.VISIBLE);

                funcBtnBlue.setOnClickListener(v -> {
                    LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:lambda$refreshFuncBtn$11");
                    refreshContentView(1);
                    refreshFuncBtn(11);
                });
                // The favourite button is passed to addSign or removeSign so the callback relabels
                // that same button; this is funcBtn3 in modes 1 and 11 and funcBtn4 in modes 2, 21
                // and 22.
                funcBtn3.setOnClickListener(v -> {
                    LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:lambda$refreshFuncBtn$12");
                    if(isCollect == 1){
                        removeSign(funcBtn3);
                    }else{
                        addSign(funcBtn3);
                    }
                });
                break;
            case 2:
                // Rating mode: each of the three buttons shows the answers, switches to mode 22,
                // applies its rating to every card through refreshStatusView, and marks this
                // position as slid both in the host activity and on topicDetail.
                funcBtn1.setVisibility(View.VISIBLE);
                funcBtn2.setVisibility(View.VISIBLE);
                funcBtn3.setVisibility(View.VISIBLE);
                funcBtn4.setVisibility(View.VISIBLE);
                funcBtn1.setText("未记住");
                funcBtn2.setText("模糊");
                funcBtn3.setText("记住了");
                funcBtn1.setOnClickListener(v -> {
                    LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:lambda$refreshFuncBtn$16");
                    refreshContentView(1);
                    refreshFuncBtn(22);
                    // Ratings 0 and 1 both clear know on every card, and 2 sets it on every card;
                    // the summary label is then recomputed from those flags.
                    refreshStatusView(0);
                    if(getActivity() instanceof ReciteDetailActivity){
                        ((ReciteDetailActivity)getActivity()).setSlideTag(position,true);
                    }
                    topicDetail.setSlide(true);
                });
                funcBtn2.setOnClickListener(v -> {
                    LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:lambda$refreshFuncBtn$17");
                    refreshContentView(1);
                    refreshFuncBtn(22);
                    refreshStatusView(1);
                    if(getActivity() instanceof ReciteDetailActivity){
                        ((ReciteDetailActivity)getActivity()).setSlideTag(position,true);
                    }
                    topicDetail.setSlide(true);
                });
                funcBtn3.setOnClickListener(v -> {
                    LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:lambda$refreshFuncBtn$18");
                    refreshContentView(1);
                    refreshFuncBtn(22);
                    refreshStatusView(2);
                    if(getActivity() instanceof ReciteDetailActivity){
                        ((ReciteDetailActivity)getActivity()).setSlideTag(position,true);
                    }
                    topicDetail.setSlide(true);
                });

                if(isCollect == 1){
                    funcBtn4.setText("取消收藏");
                    collectedTv.setVisibility(View.VISIBLE);
                }else{
                    funcBtn4.setText("加入收藏");
                    collectedTv.setVisibility(View.GONE);
                }
                funcBtn4.setOnClickListener(v -> {
                    LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:lambda$refreshFuncBtn$19");
                    if(isCollect == 1){
                        removeSign(funcBtn4);
                    }else{
                        addSign(funcBtn4);
                    }
                });
                break;
            case 11:
                // Answer side for cataType 1. funcBtn4 names the action its next tap performs, so
                // it reads "show key points" while isBlank is true.
                funcBtnBlue.setText("体系图");
                if(isCollect == 1){
                    funcBtn3.setText("取消收藏");
                    collectedTv.setVisibility(View.VISIBLE);
                }else{
                    funcBtn3.setText("加入收藏");
                    collectedTv.setVisibility(View.GONE);
                }
                if(isBlank){
                    funcBtn4.setText("显示重点");
                }else{
                    funcBtn4.setText("隐藏重点");
                }
                funcBtnBlue.setVisibility(View.VISIBLE);
                funcBtn3.setVisibility(View.VISIBLE);
                funcBtn4.setVisibility(View.VISIBLE);

                funcBtnBlue.setOnClickListener(v -> {
                    LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:lambda$refreshFuncBtn$13");
                    refreshContentView(0);
                    refreshFuncBtn(1);
                });

                funcBtn3.setOnClickListener(v -> {
                    LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:lambda$refreshFuncBtn$14");
                    if(isCollect == 1){
                        removeSign(funcBtn3);
                    }else{
                        addSign(funcBtn3);
                    }
                });

                funcBtn4.setOnClickListener(v -> {
                    LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:lambda$refreshFuncBtn$15");
                    // Flipping isBlank and rebinding is enough, because convert runs
                    // handleHtmlString again on each answer with the new flag.
                    if(isBlank){
                        isBlank = false;
                        funcBtn4.setText("隐藏重点");
                        if(answerAdapter != null){
                            answerAdapter.notifyDataSetChanged();
                        }
                    }else{
                        isBlank = true;
                        funcBtn4.setText("显示重点");
                        if(answerAdapter != null){
                            answerAdapter.notifyDataSetChanged();
                        }
                    }
                });

                break;
            case 21:
                // Question side after a rating: funcBtn4 is the favourite toggle, and the red
                // button goes back to the answers in mode 22.
                funcBtn4.setVisibility(View.VISIBLE);
                if(isCollect == 1){
                    funcBtn4.setText("取消收藏");
                    collectedTv.setVisibility(View.VISIBLE);
                }else{
                    funcBtn4.setText("加入收藏");
                    collectedTv.setVisibility(View.GONE);
                }
                funcBtn4.setOnClickListener(v -> {
                    LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:lambda$refreshFuncBtn$20");
                    if(isCollect == 1){
                        removeSign(funcBtn4);
                    }else{
                        addSign(funcBtn4);
                    }
                });

                funcBtnRed.setVisibility(View.VISIBLE);
                funcBtnRed.setText("答案");
                funcBtnRed.setOnClickListener(v -> {
                    LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:lambda$refreshFuncBtn$21");
                    refreshContentView(1);
                    refreshFuncBtn(22);
                });

                // Coming back from the answers expands the image and method text if they were
                // still collapsed, so the question side is not left behind the reveal prompt.
                if (showImgTv.getVisibility() == View.VISIBLE){
                    showImgTv.setVisibility(View.GONE);
                    detailImgLayout.setVisibility(View.VISIBLE);
                    topicDescTv.setVisibility(View.VISIBLE);
                }
                break;
            // Answer side after a rating: the red button returns to the question side in mode 21.
            case 22:
                funcBtn4.setVisibility(View.VISIBLE);
                if(isCollect == 1){
                    funcBtn4.setText("取消收藏");
                    collectedTv.setVisibility(View.VISIBLE);
                }else{
                    funcBtn4.setText("加入收藏");
                    collectedTv.setVisibility(View.GONE);
                }
                funcBtn4.setOnClickListener(v -> {
                    LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:lambda$refreshFuncBtn$22");
                    if(isCollect == 1){
                        removeSign(funcBtn4);
                    }else{
                        addSign(funcBtn4);
                    }
                });

                funcBtnRed.setVisibility(View.VISIBLE);
                funcBtnRed.setText("体系图");
                funcBtnRed.setOnClickListener(v -> {
                    LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:lambda$refreshFuncBtn$23");
                    refreshContentView(0);
                    refreshFuncBtn(21);
                });
                break;
        }
    }

    /**
     * Can be called before the view exists; the count label is only updated once initView has run
     * and cleared isFirstLoad. Counts above 999 show as 999+, so 1200 shows 999+ and 5 shows 5.
     */
    public void setTopicDetail(TopicDetail topicDetail){
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:setTopicDetail");
        this.topicDetail = topicDetail;
        if(!isFirstLoad){
            numTv.setText(String.format("已做%s次",topicDetail.getNum() > 999?"999+":topicDetail.getNum()));
        }
    }

    public TopicDetail getTopicDetail(){
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:getTopicDetail");
        return this.topicDetail;
    }

    /**
     * Finds each span whose style has a hex background-color. When isBlank is set, it wraps that
     * span in a font tag of the same colour, so the text blends into its highlight. The colour is
     * the last background-color in the span: substring(17) drops the 17 characters of
     * "background-color:" and trim removes the space, so "background-color: #ff0" gives #ff0. The
     * matcher scans the original text, so inserted font tags are not scanned again. The result is
     * wrapped in a font-size tag.
     */
    private  String handleHtmlString(String htmlText,TextView tv) {
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:handleHtmlString");
        String regx = "<span style=\"[\\s\\S]*?background-color: (#([0-9a-fA-F]{6}|[0-9a-fA-F]{3}))[\\s\\S]*?\">[\\s\\S]*?<\\/span>";
        Pattern pattern = Pattern.compile(regx);
        Matcher matcher = pattern.matcher(htmlText);
        // When isBlank is false the loop still finds matches but changes nothing, so the text
        // passes through with only the font-size wrapper added.
        while (matcher.find()) {
            String s = matcher.group();
            if(isBlank){
                String regx2 = "background-color: #([0-9a-fA-F]{6}|[0-9a-fA-F]{3})";
                Pattern pattern2 = Pattern.compile(regx2);
                Matcher matcher2 = pattern2.matcher(s);
                String color = "";
                while (matcher2.find()) {
                    color = matcher2.group().substring(17).trim();
                }
                if(color.length() > 0){
                    htmlText = htmlText.replace(s,"<font color="+color+">"+s+"</font>");
                }
            }
        }
        return  String.format("<font-size>%s</font-size>",htmlText);
    }

    /**
     * @param contentType  0-题目页面 1-答案页面
     */
    private void refreshContentView(int contentType){
        // Hides both sides first, so any contentType other than 0 or 1 leaves both sides hidden.
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:refreshContentView");
        topicDetailLayout.setVisibility(View.GONE);
        answerRecycler.setVisibility(View.GONE);
        switch (contentType){
            case 0:
                topicDetailLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                answerRecycler.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Fills the page from topicDetail; a null topicDetail returns at once, which also skips the
     * guide chain.
     */
    private void refreshData(){
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:refreshData");
        if(topicDetail == null){
            return;
        }
        // isCollect is reloaded here and again in refreshFuncBtn, because the badge and the
        // favourite labels are derived from it.
        isCollect = topicDetail.isSign()?1:0;
        numTv.setText(String.format("已做%s次",topicDetail.getNum() > 999?"999+":topicDetail.getNum()));
        // The -1 argument leaves the cards' know flags as they came in and only rebuilds
        // answerList and the status label.
        refreshStatusView(-1);
        topicTitleTv.setText(String.format("%s 【%s记忆点】",topicDetail.getContent(),topicDetail.getPointNum()));
        if(!TextUtils.isEmpty(topicDetail.getMemoryUrl())){
            detailImgIv.setVisibility(View.VISIBLE);
            // Glide downloads the image as a file, and the subsampling view loads it from that
            // path so large images can be decoded in tiles; both listener methods return false,
            // which leaves Glide's normal handling in place.
            Glide.with(getActivity())
                    .asFile()
                    .load(topicDetail.getMemoryUrl())
                    .placeholder(R.drawable.ic_recite_pic_default)
                    .error(R.drawable.ic_recite_pic_default)
                    .listener(new RequestListener<File>() {
                                  @Override
                                  public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                                      return false;
                                  }

                                  @Override
                                  public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                      return false;
                                  }
                              })
                    .into(new SimpleTarget<File>(){
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            ImageSource imageSource = ImageSource.uri(resource.getAbsolutePath());
                            detailImgIv.setImage(imageSource);
                        }
                    });
        }else{
            detailImgIv.setVisibility(View.GONE);
        }
        if(cataType == 1){
            // The guides are posted with a 500 ms delay, and the getContext check skips them if
            // the fragment has been detached by then. cataType 1 starts at the title guide,
            // cataType 3 starts at the status guide, and cataType 2 posts none.
            new Handler().postDelayed(() -> {
                LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:lambda$refreshData$24");
                if (getContext() == null) {
                    return;
                }
                showGuideView();
            },500L);
        }else if(cataType == 3){
            new Handler().postDelayed(() -> {
                LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:lambda$refreshData$25");
                if (getContext() == null) {
                    return;
                }
                showGuideView3();
            },500L);
        }
    }

    /**
     * @param status  0-未记住 1-模糊 2-记住了
     */
    private void refreshStatusView(int status){
        // The parameter hides the status field: the rating switch and the final notify test read
        // the argument, while the summary below writes this.status.
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:refreshStatusView");
        if(topicDetail == null || topicDetail.getCardVoList() == null){
            return;
        }
        // Any value other than 0, 1 or 2, such as -1, leaves every know flag untouched.
        for(TopicDetail.CardVo cardVo:topicDetail.getCardVoList()){
            switch (status){
                case 0:
                case 1:
                    cardVo.setKnow(0);
                    break;
                case 2:
                    cardVo.setKnow(1);
                    break;
            }
        }

        answerList.clear();
        // For cataType 2, answerList stays empty and the status label keeps the state that
        // initTypeView gave it.
        if(topicDetail.getCardVoList() != null && cataType != 2){
            answerList.addAll(topicDetail.getCardVoList());
            // Each counter starts at -1, so it ends one below its real count; comparisons between
            // counters still hold because they all share that offset. Only cards with a keyword
            // are counted. Example: keyword cards with know 1, 0, 1 give total 2, remembered 1 and
            // unremembered 0; that matches neither equality, so the label is fuzzy (status 1).
            // Three cards with know 1 give total 2 and remembered 2, so the label is remembered
            // (status 2).
            int totalNum = -1;
            int rememberNum = -1;
            int unRememberNum = -1;
            for (TopicDetail.CardVo cardVo:topicDetail.getCardVoList()) {
                if (TextUtils.isEmpty(cardVo.getKeyWord())) {
                    continue;
                }
                totalNum++;

                if(cardVo.getKnow() == 0){
                    unRememberNum++;
                }else if(cardVo.getKnow() == -1){
                    //-1 不计入统计
                }else{
                    rememberNum++;
                }
            }
            Drawable drawable = null;
            // The label is hidden when no card has a keyword (total stays -1) or when every
            // keyword card has know -1 (both other counters stay -1).
            if(totalNum >= 0 && (rememberNum >= 0 || unRememberNum >= 0)){
                statusTv.setVisibility(View.VISIBLE);
                if(totalNum == rememberNum){
                    //记住了
                    this.status = 2;
                    statusTv.setText("记住了");
                    statusTv.setTextColor(getContext().getResources().getColor(R.color.text_blue));
                    drawable = getContext().getResources().getDrawable(R.drawable.ic_recite_remember);
                }else if(totalNum == unRememberNum){
                    //未记住
                    this.status = 0;
                    statusTv.setText("未记住");
                    statusTv.setTextColor(getContext().getResources().getColor(R.color.text_eb6e53));
                    drawable = getContext().getResources().getDrawable(R.drawable.ic_recite_remember_no);
                }else{
                    this.status = 1;
                    statusTv.setText("模糊");
                    statusTv.setTextColor(getContext().getResources().getColor(R.color.text_131936));
                    drawable = getContext().getResources().getDrawable(R.drawable.ic_recite_remember_half);
                }
            }else{
                statusTv.setVisibility(View.GONE);
            }
            if(drawable != null){
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
                // to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                statusTv.setCompoundDrawables(drawable,null,null,null);
            }
        }
        // A -1 call skips the full rebind; the switch click in convert has already updated its own
        // row.
        if(answerAdapter != null && status != -1){
            answerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Re-applies the stored text-size level to the title, the method text and the answer rows; it
     * runs at the end of initView and on each text-size broadcast. It reads topicDetail's method
     * text directly, so topicDetail must be set before it runs.
     */
    private void refreshTextSize(){
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:refreshTextSize");
        // resizeText rebuilds the title from its current string, so the title must already hold
        // the text set in refreshData.
        resizeText(ReciteKV.getTextSize(),topicTitleTv);
        if(!TextUtils.isEmpty(topicDetail.getMemoryMethod())){
            float textSize = topicDescTv.getTextSize(); //getTextSize()默认是px
            textSize = textSize + (ReciteKV.getTextSize() - 1) * textSize * 0.2f;
            // The method text is parsed as HTML inside the font-size tag and sized with the same
            // 20% per level formula as the answer rows.
            String htmlString = String.format("<font-size>%s</font-size>",topicDetail.getMemoryMethod());
            topicDescTv.setText(Html.fromHtml(htmlString,null,new HtmlFontSizeHandler(textSize)));
        }else{
            topicDescTv.setText("");
        }

        if(answerAdapter != null){
            answerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sizes each view by 20% per level away from level 1. A Float in the view's tag is the base
     * pixel size and is applied directly, so repeated calls do not compound. Without a tag, the
     * text is rebuilt from its plain string with a single RelativeSizeSpan: level 2 gives 1.2 and
     * level 0 gives 0.8, and any earlier span is dropped. The line spacing multiplier is 1.1, 1.3,
     * 1.4 or 1.5 for levels 0 to 3, and 1 otherwise.
     */
    public void resizeText(int textSize, TextView... textViews) {
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:resizeText");
        for (TextView textView : textViews) {
            if (textView.getTag() != null && textView.getTag() instanceof Float) {
                float size = (Float) textView.getTag();
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,size + (textSize - 1) * size * 0.2f);
            } else {
                SpannableString text = new SpannableString(textView.getText().toString());
                text.setSpan(new RelativeSizeSpan((float) (1 + (textSize - 1) * 0.2)),
                        0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(text);
            }
            float lineSpace = 1;
            if(textSize == 0){
                lineSpace = 1.1f;
            }else if(textSize == 1){
                lineSpace = 1.3f;
            }else if(textSize == 2){
                lineSpace = 1.4f;
            }else if(textSize == 3){
                lineSpace = 1.5f;
            }
            textView.setLineSpacing(0,lineSpace);
        }
    }

    /**
     * Does nothing unless the host is ReciteDetailActivity, which supplies the lifecycle binding
     * and law type for the request; the user id comes from UserRouterService. Local state changes
     * only in apiSuc, which updates isCollect, topicDetail's sign flag, the badge and the given
     * button's label. On error the response goes to ResponseCodeDeal and that state is left as it
     * was.
     */
    private void addSign(TextView textView){
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:addSign");
        if(!(getActivity() instanceof ReciteDetailActivity)){
            return;
        }
        ReciteDetailActivity reciteDetailActivity = (ReciteDetailActivity) getActivity();
        ReciteHttp.addSing(reciteDetailActivity.getSelfLifeCycle(new Object()),UserRouterService.getUserId(),reciteDetailActivity.getLawType(),topicDetail.getTopicId())
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        isCollect = 1;
                        topicDetail.setSign(true);
                        collectedTv.setVisibility(View.VISIBLE);
                        textView.setText("取消收藏");
                        ToastUtils.showShort("收藏成功");
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    /**
     * Mirrors addSign: on success isCollect becomes 0, the sign flag is cleared, the badge is
     * hidden and the given button gets the add label again.
     */
    private void removeSign(TextView textView){
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:removeSign");
        if(!(getActivity() instanceof ReciteDetailActivity)){
            return;
        }
        ReciteDetailActivity reciteDetailActivity = (ReciteDetailActivity) getActivity();
        ReciteHttp.removeSign(reciteDetailActivity.getSelfLifeCycle(new Object()),UserRouterService.getUserId(),reciteDetailActivity.getLawType(),topicDetail.getTopicId())
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        isCollect = 0;
                        topicDetail.setSign(false);
                        collectedTv.setVisibility(View.GONE);
                        textView.setText("加入收藏");
                        ToastUtils.showShort("取消收藏");
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:onCreateView");
        // Arguments are read after binding and before initView, so the page is built from the
        // values given to newInstance; a missing cataType argument gives 1, not the field's
        // initial 3.
        containerView = inflater.inflate(R.layout.fragment_recite_detail, container, false);
        ButterKnife.bind(this, containerView);
        position = getArguments().getInt("position",0);
        cataType = getArguments().getInt("cataType",1);
        topicDetail = (TopicDetail) getArguments().getSerializable("topicDetail");
        // mIsPrepared lets lazyLoad call initView later if the page is not visible yet;
        // isFirstLoad is reset so that a recreated view is built again.
        mIsPrepared = true;
        isFirstLoad = true;
        initView();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ACTION_RECITE_VIEW_CHANGE);
        // The receiver is registered with the view and removed with the view. Text-size changes
        // broadcast by the activity re-run refreshTextSize on this page.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,intentFilter);
        return containerView;
    }

    /**
     * Reacts only to the view-change action and ignores any other action.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(Constant.ACTION_RECITE_VIEW_CHANGE.equals(intent.getAction())){
                refreshTextSize();
            }
        }
    };

    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:onDestroyView");
        // Unregisters the receiver that onCreateView registered for this view.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:onDestroy");
        // Unregisters again and clears the field, so later null checks skip it.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    /**
     * Intro image for the status guide; showGuideView3 chooses it before the panel lambda reads
     * it.
     */
    int drawableRes = 0;

    /**
     * First guide, on the title. Each guide step checks its own first-time flag in ReciteKV and
     * clears it before showing, and a step whose flag is already cleared goes straight on to the
     * next one. Clip and intro clicks dismiss the guide, and each click handler moves on. The
     * chain runs title, count and status, then the function button for cataType 3, then the slide
     * hint.
     */
    public void showGuideView(){
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:showGuideView");
        //第一次进入才显示提示
        if(ReciteKV.getIsFirst("guide_recite_point_num")){
            ReciteKV.saveIsFirst("guide_recite_point_num",false);
        }else{
            showGuideView2();
            return;
        }
        // A translucent black layer with a rounded cut-out around the title and the intro image
        // placed next to it; the sizes and offsets are given in dp and converted to pixels.
        SmartGuide.newGuide(ReciteDetailFragment.this)
                .initBaseColor(0xBB000000)
                .newLayer("guide_recite_point_num")
                .buildViewRectClip(() -> {
                    LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:lambda$showGuideView$3");
                    return ViewRectClip.newClipPos()
                            .setDstView(R.id.topic_title_tv)
                            .setPadding(SmartUtils.dip2px(getContext(), 5))
                            .clipRadius(SmartUtils.dip2px(getContext(), 8));
                })
                .buildIntroPanel(() -> {
                    LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:lambda$showGuideView$4");
                    return IntroPanel.newIntroPanel(getContext())
                            .setIntroBmp(R.drawable.ic_guide_recite_blue_1)
                            .setAlign(SmartGuide.AlignX.ALIGN_RIGHT, SmartGuide.AlignY.ALIGN_BOTTOM)
                            .setSize(SmartUtils.dip2px(getContext(), 333),SmartUtils.dip2px(getContext(), 65))
                            .setOffset(SmartUtils.dip2px(getContext(), -333), SmartUtils.dip2px(getContext(), 5));

                })
                .setOnGuidClickListener(new SmartGuide.OnGuidClickListener(){
                    @Override
                    public boolean emptyErrorClicked(SmartGuide controller) {
                        showGuideView2();
                        return true;
                    }

                    @Override
                    public void clipClicked(SmartGuide controller, GuidView guidView, String clipID) {
                        guidView.dismiss();
                        showGuideView2();
                    }

                    @Override
                    public void introClicked(SmartGuide controller, GuidView guidView, String clipID) {
                        guidView.dismiss();
                        showGuideView2();
                    }
                })
                .show();
    }

    /**
     * Second guide, on the count label. If it was already shown, the chain goes on to the status
     * guide only when the status label is visible, and otherwise stops here.
     */
    public void showGuideView2(){
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:showGuideView2");
        //第一次进入才显示提示
        if(ReciteKV.getIsFirst("guide_recite_test_count")){
            ReciteKV.saveIsFirst("guide_recite_test_count",false);
        }else{
            if(statusTv.getVisibility() == View.VISIBLE){
                showGuideView3();
            }
            return;
        }
        SmartGuide.newGuide(ReciteDetailFragment.this)
                .initBaseColor(0xBB000000)
                .newLayer("guide_recite_test_count")
                .buildViewRectClip(() -> {
                    LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:lambda$showGuideView2$5");
                    return ViewRectClip.newClipPos()
                            .setDstView(R.id.num_tv)
                            .setPadding(SmartUtils.dip2px(getContext(), 5))
                            .clipRadius(SmartUtils.dip2px(getContext(), 15));
                })
                .buildIntroPanel(() -> {
                    LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:lambda$showGuideView2$6");
                    return IntroPanel.newIntroPanel(getContext())
                            .setIntroBmp(R.drawable.ic_guide_recite_blue_2)
                            .setAlign(SmartGuide.AlignX.ALIGN_RIGHT, SmartGuide.AlignY.ALIGN_BOTTOM)
                            .setSize(SmartUtils.dip2px(getContext(), 279),SmartUtils.dip2px(getContext(), 65))
                            .setOffset(SmartUtils.dip2px(getContext(), -55), SmartUtils.dip2px(getContext(), 5));

                })
                .setOnGuidClickListener(new SmartGuide.OnGuidClickListener(){
                    @Override
                    public boolean emptyErrorClicked(SmartGuide controller) {
                        showGuideView3();
                        return true;
                    }

                    @Override
                    public void clipClicked(SmartGuide controller, GuidView guidView, String clipID) {
                        guidView.dismiss();
                        showGuideView3();
                    }

                    @Override
                    public void introClicked(SmartGuide controller, GuidView guidView, String clipID) {
                        guidView.dismiss();
                        showGuideView3();
                    }
                })
                .show();
    }

    /**
     * Third guide, on the status label. Its flag is only cleared when the label is visible, so a
     * page without a status label leaves this guide for a later page. A skipped step goes on to
     * the function-button guide for cataType 3 or to the slide hint for cataType 1.
     */
    public void showGuideView3(){
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:showGuideView3");
        //第一次进入才显示提示
        if(ReciteKV.getIsFirst("guide_recite_grasp_status") && statusTv.getVisibility() == View.VISIBLE){
            ReciteKV.saveIsFirst("guide_recite_grasp_status",false);
        }else{
            if(cataType == 3){
                showGuideView4();
            }else if(cataType == 1){
                showGuideView5();
            }
            return;
        }

        // Blue intro image for cataType 1 or 2, red for any other type.
        if(cataType == 1 || cataType == 2){
            drawableRes = R.drawable.ic_guide_recite_blue_3;
        }else{
            drawableRes = R.drawable.ic_guide_recite_red_1;
        }
        SmartGuide.newGuide(ReciteDetailFragment.this)
                .initBaseColor(0xBB000000)
                .newLayer("guide_recite_grasp_status")
                .buildViewRectClip(() -> {
                    LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:lambda$showGuideView3$7");
                    return ViewRectClip.newClipPos()
                            .setDstView(R.id.status_tv)
                            .setPadding(SmartUtils.dip2px(getContext(), 0))
                            .clipRadius(SmartUtils.dip2px(getContext(), 10));
                })
                .buildIntroPanel(() -> {
                    LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:lambda$showGuideView3$8");
                    return IntroPanel.newIntroPanel(getContext())
                            .setIntroBmp(drawableRes)
                            .setAlign(SmartGuide.AlignX.ALIGN_RIGHT, SmartGuide.AlignY.ALIGN_BOTTOM)
                            .setSize(SmartUtils.dip2px(getContext(), 217),SmartUtils.dip2px(getContext(), 65))
                            .setOffset(SmartUtils.dip2px(getContext(), -200), SmartUtils.dip2px(getContext(), 5));

                })
                .setOnGuidClickListener(new SmartGuide.OnGuidClickListener(){
                    @Override
                    public boolean emptyErrorClicked(SmartGuide controller) {
                        if(cataType == 3){
                            showGuideView4();
                        }else if(cataType == 1){
                            showGuideView5();
                        }
                        return true;
                    }

                    @Override
                    public void clipClicked(SmartGuide controller, GuidView guidView, String clipID) {
                        guidView.dismiss();
                        if(cataType == 3){
                            showGuideView4();
                        }else if(cataType == 1){
                            showGuideView5();
                        }
                    }

                    @Override
                    public void introClicked(SmartGuide controller, GuidView guidView, String clipID) {
                        guidView.dismiss();
                        if(cataType == 3){
                            showGuideView4();
                        }else if(cataType == 1){
                            showGuideView5();
                        }
                    }
                })
                .show();

    }

    /**
     * Fourth guide, reached only for cataType 3; it highlights the function-button target view and
     * then hands off to the slide hint.
     */
    public void showGuideView4(){
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:showGuideView4");
        //第一次进入才显示提示
        if(ReciteKV.getIsFirst("guide_recite_func_btn")){
            ReciteKV.saveIsFirst("guide_recite_func_btn",false);
        }else{
            showGuideView5();
            return;
        }

        SmartGuide.newGuide(ReciteDetailFragment.this)
                .initBaseColor(0xBB000000)
                .newLayer("guide_recite_func_btn")
                .buildViewRectClip(() -> {
                    LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:lambda$showGuideView4$9");
                    return ViewRectClip.newClipPos()
                            .setDstView(R.id.func_btn_guide_target_tv)
                            .setPadding(SmartUtils.dip2px(getContext(), 0))
                            .clipRadius(SmartUtils.dip2px(getContext(), 8));
                })
                .buildIntroPanel(() -> {
                    LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:lambda$showGuideView4$10");
                    return IntroPanel.newIntroPanel(getContext())
                            .setIntroBmp(R.drawable.ic_guide_recite_red_2)
                            .setAlign(SmartGuide.AlignX.ALIGN_RIGHT, SmartGuide.AlignY.ALIGN_TOP)
                            .setSize(SmartUtils.dip2px(getContext(), 333),SmartUtils.dip2px(getContext(), 98))
                            .setOffset(SmartUtils.dip2px(getContext(), -260), SmartUtils.dip2px(getContext(), 5));

                })
                .setOnGuidClickListener(new SmartGuide.OnGuidClickListener(){
                    @Override
                    public boolean emptyErrorClicked(SmartGuide controller) {
                        showGuideView5();
                        return true;
                    }

                    @Override
                    public void clipClicked(SmartGuide controller, GuidView guidView, String clipID) {
                        guidView.dismiss();
                        showGuideView5();
                    }

                    @Override
                    public void introClicked(SmartGuide controller, GuidView guidView, String clipID) {
                        guidView.dismiss();
                        showGuideView5();
                    }
                })
                .show();
    }

    /**
     * Shows the slide hint overlay once for each of cataType 1 and 3. If that type's flag is
     * already cleared, the overlay is hidden. Otherwise the flag is cleared, the type's text is
     * set and the overlay is shown. For any other cataType neither branch sets text, and the
     * overlay is shown with the text it already has.
     */
    public void showGuideView5(){
        LogSaveManager.getInstance().record(Log.INFO,"/ReciteDetailFragment","method:showGuideView5");
        if((cataType == 1 && !ReciteKV.getIsFirst("guide_recite_recite_slide")) || (cataType == 3&&!ReciteKV.getIsFirst("guide_recite_test_slide"))){
            guideSlideLayout.setVisibility(View.GONE);
            return;
        }
        // The cataType 3 text says to pick a memory level before paging; the cataType 1 text says
        // to swipe to page.
        if(cataType == 3){
            ReciteKV.saveIsFirst("guide_recite_test_slide",false);
            guideSlideTv.setText("选择记忆程度后\n可以左右翻题");
        }else if(cataType == 1){
            ReciteKV.saveIsFirst("guide_recite_recite_slide",false);
            guideSlideTv.setText("左右滑动可以上下翻题");
        }
        guideSlideLayout.setVisibility(View.VISIBLE);
    }
}
