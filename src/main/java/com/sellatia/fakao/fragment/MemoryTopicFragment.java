/*
 * Shows one question of a memory-card session and lets the user add it to or remove it from their
 * memory cards. Each fragment is created with a question number and, in updateView, takes that
 * question from the host MemoryTestActivity, along with the recite-mode flag and the recorded
 * answer. It then shows the stem as plain text, or as fill-in-the-blank ranges for type 5. For
 * type 6 it shows a per-item know/don't-know list; for other types it shows the answer, the
 * analysis and the answer counts. Pulling the scroll view down, or marking items as unknown, sends
 * an add request, and the delete view sends a remove request. The add and remove requests share
 * one cancellable call field, and per-item know changes are both stored on the question and
 * reported to the server.
 */
package com.sellatia.fakao.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.memory.MemoryTestActivity;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.fakao.widget.tiankong.FillBlankView;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host activity must be a MemoryTestActivity, because several methods cast getActivity() to it
 * without checking its type.
 */
public class MemoryTopicFragment extends BaseFragment{
    String TAG = "MemoryTopicFragment";
    ListView listView;
    TextView title,judgeStatusTv, categoryNameTv, allKnow, allDontKnow, resolve, answerDataTv, answerRightCountTv,answer, tag;
    View v;
    /**
     * Position of this fragment's question in the host activity, read from the "topicNum" argument
     * that newInstance stores.
     */
    int num;
    PullToRefreshScrollView pullToRefreshScrollView;
    View resolveLayout, answerResolveLayout, answerDataLayout, answerRightCountLayout, answerPointLayout, delete, knowBtnLayout;
    FlowLayout pointGridLayout;

    /**
     * Cached on the first successful updateView, so later refreshes reuse the same Topic object
     * and keep any changes made to it here, such as the in-sign flag and the know values.
     */
    Topic topic;
    Adapter resolveItemAdapter;
    /**
     * Holds the same list object that topic.getResolveItemList() returns, so the adapter, the bulk
     * buttons and the click handlers all change one shared list.
     */
    List<Topic.ResolveItemListBean> resolveItemListBeanList;
    /**
     * One slot shared by collection and removeCollection: starting either request cancels
     * whichever add or remove request is still pending, and onDestroy cancels the last one.
     */
    Call<BaseResponse> doCollection;
    FillBlankView fbvContent;
    /**
     * Read once in onCreateView; RoundBackgroundColorSpan uses it to pick its text color and its
     * nine-patch background.
     */
    boolean isNight;

    /**
     * Listens for the view-mode-change local broadcast; it is registered at the end of
     * onCreateView and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(Constant.ACTION_VIEW_MODE_CHANGE.equals(intent.getAction())){
            }
        }
    };

    /**
     * The question number travels in the arguments Bundle under "topicNum", which is where
     * onCreateView reads it back.
     */
    public static MemoryTopicFragment newInstance(int num) {
        MemoryTopicFragment result = new MemoryTopicFragment();
        Bundle b = new Bundle();
        b.putInt("topicNum", num);
        result.setArguments(b);
        return result;
    }

    @Override
    public void onDestroy() {
        // Pending network calls are cancelled here so their callbacks do not touch this fragment's
        // views after it is gone; cancelled calls return early in onFailure.
        if (doCollection != null) {
            doCollection.cancel();
        }
        if (itemKnow != null) {
            itemKnow.cancel();
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_memory_topic, container, false);
        pullToRefreshScrollView = v.findViewById(R.id.scroll_view);
        // getArguments() is used without a null check, so the fragment must be created through
        // newInstance.
        num = getArguments().getInt("topicNum");
        title = v.findViewById(R.id.title);
        fbvContent = v.findViewById(R.id.fbv_content);
        resolve = v.findViewById(R.id.resolve);
        allKnow = v.findViewById(R.id.all_know_tv);
        allDontKnow = v.findViewById(R.id.all_dontknow_tv);
        judgeStatusTv = v.findViewById(R.id.judge_status_tv);
        resolveLayout = v.findViewById(R.id.resolve_layout);
        answerResolveLayout = v.findViewById(R.id.answer_resolve_layout);
        answer = v.findViewById(R.id.answer);
        answerDataLayout = v.findViewById(R.id.answer_data_layout);
        answerDataTv = v.findViewById(R.id.answer_data_tv);
        answerRightCountLayout = v.findViewById(R.id.answer_right_count_layout);
        answerRightCountTv = v.findViewById(R.id.answer_right_count_tv);
        answerPointLayout = v.findViewById(R.id.answer_point_layout);
        pointGridLayout = v.findViewById(R.id.grid_layout);
        delete = v.findViewById(R.id.delete);
        listView = v.findViewById(R.id.list_view);
        knowBtnLayout = v.findViewById(R.id.know_btn_layout);
        categoryNameTv = v.findViewById(R.id.category_name_tv);
        tag = v.findViewById(R.id.tag);

        // Night mode is sampled only here, so a span created later uses the mode that was in
        // effect when the view was built.
        isNight = SharedPreferencesUtil.isNightMode(getActivity());
        // Keeps the title's initial text size on the view as its tag, before resizeText is applied
        // at the end of updateView.
        title.setTag(title.getTextSize());
        //下拉加入记忆卡
        pullToRefreshScrollView.getLoadingLayoutProxy().setPullLabel("下拉加入记忆卡");
        //松开加入
        pullToRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel("松开即可加入记忆卡");
        pullToRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("加载中");
        // A pull-down on the scroll view does not reload anything; it asks the server to add this
        // question to the memory cards, and the refresh indicator is closed in both network
        // callbacks.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                collection(false);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCollection();
            }
        });
        // updateView runs before the receiver is registered; if the activity cannot supply the
        // question yet, it returns early and leaves the views as they were inflated.
        updateView();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ACTION_VIEW_MODE_CHANGE);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
        return v;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // rangeList is only assigned in the fill-blank branch of updateView, so showing a hidden
        // fragment again refreshes it only after fill-blank ranges have been built.
        if(!hidden && rangeList != null){
            updateView();
        }
    }

    /**
     * Redraws every part of the question from the cached topic and from the activity's current
     * recite mode and recorded answer, so it can be called again after any change to that state.
     */
    public void updateView(){
        if(getActivity() == null){
            return;
        }
        // The question is fetched once by index; if the activity still returns null, the method
        // stops before it touches any view.
        if(topic == null){
            topic =((MemoryTestActivity)getActivity()).getTopic(num);
        }
        if(topic == null){
            return;
        }
        // Pulling is turned off for a question that is already in the memory cards, so the add
        // request can only be started while it is not.
        if (topic.isInSign()) {
            //已加入记忆卡
            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        // The recorded answer is looked up by question id, not by position; for non-type-6
        // questions, recite mode later overrides this local copy.
        boolean reciteMode = ((MemoryTestActivity)getActivity()).isReciteMode();
        int answer = ((MemoryTestActivity)getActivity()).getAnswer(topic.getId());
        // In the fakao app type the tag shows only the type name; in other app types it appends "
        // · " and the law label, e.g. "TypeName · LawLabel".
        if(Config.getCurrentAppType() == Config.typeFakao){
            tag.setText(topic.getTypeName());
        }else {
            tag.setText(topic.getTypeName() + " · " + topic.getIsLawString());
        }
        categoryNameTv.setText(topic.getParentCategoryName() + " - " + topic.getCategoryName());
        //设置题干
        if (topic.getType() == 5) {
            //填空题
            fbvContent.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            // The blanks are parsed only once per fragment, on the first pass. After that, a
            // recorded answer skips straight to the else branch, which only disables clicks.
            if (answer == MemoryTestActivity.answerNull || !fillBlankComplete) {
                if (!fillBlankComplete) {
                    //设置tempString开始
                    tempString = topic.getTitle();
                    // Any run of underscores is normalized to exactly six, so every blank has the
                    // same width: "A__B___C" becomes "A______B______C".
                    String regex = "[_]+";
                    String replace = "______";
                    tempString = tempString.replaceAll(regex, replace);
                    rangeList = new ArrayList<>();
                    List<Integer> integerList = new ArrayList<>();
                    // Finds every start of a six-underscore blank. With "A______B______C", the
                    // first search returns 1, the next search from 2 returns 8, and the one from 9
                    // returns -1, which ends the loop.
                    int i = tempString.indexOf("______");
                    if (i >= 0) {
                        integerList.add(i);
                    }
                    while (i >= 0) {
                        int fromIndex = i + 1;
                        i = tempString.indexOf("______", fromIndex);
                        if (i >= 0) {
                            integerList.add(i);
                        }
                    }
                    // Each blank becomes a half-open range of six characters, so the example gives
                    // (1,7) and (8,14) for FillBlankView.
                    for (int j = 0; j < integerList.size(); j++) {
                        int s = integerList.get(j);
                        rangeList.add(new FillBlankView.AnswerRange(s, s + replace.length()));
                    }
                    fbvContent.setData(tempString, rangeList);
                    // Setting this flag stops later calls from rebuilding the ranges and resetting
                    // whatever the user entered in the blanks.
                    fillBlankComplete = true;
                    //设置tempString结束
                }
                // Blanks can be edited only while not reciting and while no answer is recorded.
                if (reciteMode || answer != MemoryTestActivity.answerNull) {
                    fbvContent.setClickable(false);
                } else {
                    fbvContent.setClickable(true);
                }
            } else {
                fbvContent.setClickable(false);
            }
        } else {
            fbvContent.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            title.setText(topic.getTitle());
        }

        // Type 6 questions show a list of analysis items that are marked known or unknown one by
        // one, instead of a single answer block.
        if (topic.getType() == 6) {
            //如果未作答
            if(answer == MemoryTestActivity.answerNull && !reciteMode) {
                answerResolveLayout.setVisibility(View.GONE);
                resolveLayout.setVisibility(View.GONE);
                answerDataLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                knowBtnLayout.setVisibility(View.GONE);
                answerPointLayout.setVisibility(View.GONE);
            } else {
                answerResolveLayout.setVisibility(View.GONE);
                resolveLayout.setVisibility(View.VISIBLE);
                answerDataLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                // Recite mode shows the items but hides the bulk know and don't-know buttons.
                if (reciteMode) {
                    knowBtnLayout.setVisibility(View.GONE);
                } else {
                    knowBtnLayout.setVisibility(View.VISIBLE);
                }
                refreshPoint();
                if (topic.getProgressNum() != null) {
                    answerDataTv.setText(String.format("作答次数：%s次", topic.getProgressNum().getTotalNum()));
                }
                // The list and the bulk buttons are set up only when there is at least one
                // analysis item; otherwise the plain resolve text stays visible.
                if (topic.getResolveItemList() != null && topic.getResolveItemList().size() > 0) {
                    resolve.setVisibility(View.GONE);
                    resolveItemListBeanList = topic.getResolveItemList();
                    resolveItemAdapter = new Adapter(resolveItemListBeanList, reciteMode);
                    listView.setAdapter(resolveItemAdapter);
                    // Marks every item as unknown in the shared list and redraws it. Through
                    // changeKnowBtnView this also adds the question to the memory cards if it is
                    // not already in them.
                    allDontKnow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeKnowBtnView(false, true);
                            if (resolveItemListBeanList != null) {
                                for (Topic.ResolveItemListBean bean : resolveItemListBeanList) {
                                    bean.setKnow(0);
                                }
                                if (resolveItemAdapter != null) {
                                    resolveItemAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                    // Marks every item as known and highlights the know button; it sends no
                    // network request.
                    allKnow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeKnowBtnView(true, false);
                            if (resolveItemListBeanList != null) {
                                for (Topic.ResolveItemListBean bean : resolveItemListBeanList) {
                                    bean.setKnow(1);
                                }
                                if (resolveItemAdapter != null) {
                                    resolveItemAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }
            }
        }else {
            //解析
            resolve.setText(topic.getResolve());
            // The answer text is set here only when non-empty; the branch below replaces an empty
            // answer with a placeholder on the topic itself.
            if (!TextUtils.isEmpty(topic.getAnswer())) {
                this.answer.setText(topic.getAnswer());
            }

            if (topic.getProgressNum() != null) {
                answerDataTv.setText(String.format("作答次数：%s次", topic.getProgressNum().getTotalNum()));
            }
            resolveLayout.setVisibility(View.GONE);
            answerDataLayout.setVisibility(View.GONE);
            // Recite mode forces the local answer to -1, so the check below always shows the
            // answer and the analysis.
            if(reciteMode){
                answer = -1;
            }
            // Whether the recorded answer was right, as tracked by the activity; it is used only
            // for type 4 outside recite mode.
            boolean correct = ((MemoryTestActivity)getActivity()).getCorrect(topic.getId());
            // A local answer of 0 hides every answer section, and any other value shows them; in
            // recite mode the value is always -1 here.
            if (answer != 0) {
                answerResolveLayout.setVisibility(View.VISIBLE);
                // An empty answer is replaced on the Topic object itself with a "no answer yet"
                // text, so later refreshes find a non-empty answer.
                if (TextUtils.isEmpty(topic.getAnswer())) {
                    topic.setAnswer("暂无答案");
                    this.answer.setText(topic.getAnswer());
                }else {
                    this.answer.setText(topic.getAnswer());
                }
                // With no analysis, the layout stays hidden; the placeholder text is set only on
                // the hidden view.
                if (TextUtils.isEmpty(topic.getResolve())) {
                    resolve.setText("暂无解析");
                    resolveLayout.setVisibility(View.GONE);
                }else {
                    resolveLayout.setVisibility(View.VISIBLE);
                }
                // The right/wrong badge appears only for type 4 questions outside recite mode.
                if (topic.getType() == 4 && !reciteMode) {
                    judgeStatusTv.setVisibility(View.VISIBLE);
                    changeJudgeView(correct);
                }else {
                    judgeStatusTv.setVisibility(View.GONE);
                }
                answerDataLayout.setVisibility(View.VISIBLE);
                // Only type 4 questions show the correct-count row, filled from the progress data
                // when it is present.
                if (topic.getType() == 4) {
                    //判断题显示正确次数
                    answerRightCountLayout.setVisibility(View.VISIBLE);
                    if (topic.getProgressNum() != null) {
                        answerRightCountTv.setText(topic.getProgressNum().getCompleteNum() + "次");
                    }
                }else {
                    answerRightCountLayout.setVisibility(View.GONE);
                }

                refreshPoint();
            }else {
                // Hides the knowledge-point section too, since refreshPoint is not called on this
                // path.
                answerResolveLayout.setVisibility(View.GONE);
                resolveLayout.setVisibility(View.GONE);
                answerDataLayout.setVisibility(View.GONE);
                answerPointLayout.setVisibility(View.GONE);
            }
        }
        // Applied last so the text size covers whichever of the title and the resolve views were
        // just filled.
        TopicPropertiesUtil.resizeText(getActivity(), title, resolve);
    }

    /**
     * Exposes the shared item list, including any know values changed in this fragment; it stays
     * null until a type 6 question with items has been shown.
     */
    public List<Topic.ResolveItemListBean> getResolveItemListBeanList(){
        return resolveItemListBeanList;
    }

    /**
     * Fill-blank state: the flag prevents parsing twice, tempString is the normalized stem, and
     * rangeList holds the blank ranges passed to fbvContent.
     */
    boolean fillBlankComplete;
    String tempString = "";
    List<FillBlankView.AnswerRange> rangeList;

    /**
     * Styles the two bulk buttons: (true,false) highlights know, (false,true) highlights
     * don't-know, and any other pair, including (true,true) for an empty list, resets both to
     * normal.
     */
    private void changeKnowBtnView(boolean knowBtn, boolean dontKnowBtn) {
        if (knowBtn && !dontKnowBtn) {
            allKnow.setBackgroundResource(R.drawable.shape_round22_border_text_blue);
            allKnow.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
            Drawable drawable = getResources().getDrawable(R.drawable.know_sel);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());  //不设置图片无法显示
            allKnow.setCompoundDrawables(drawable,null,null,null);
            allDontKnow.setBackgroundResource(R.drawable.shape_round22_border_graybb);
            allDontKnow.setTextColor(getResources().getColor(R.color.dn_gray666_d60));
            Drawable drawable1 = getResources().getDrawable(R.drawable.dont_know_nor);
            drawable1.setBounds(0,0,drawable1.getMinimumWidth(),drawable1.getMinimumHeight());  //不设置图片无法显示
            allDontKnow.setCompoundDrawables(drawable1,null,null,null);
        } else if (!knowBtn && dontKnowBtn) {
            // Selecting don't-know also adds the question to the memory cards, but only when it is
            // not already in them.
            if (!topic.isInSign()) {
                collection(false);
            }
            allDontKnow.setBackgroundResource(R.drawable.shape_round22_border_text_blue);
            allDontKnow.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
            Drawable drawable = getResources().getDrawable(R.drawable.dont_know_sel);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());  //不设置图片无法显示
            allDontKnow.setCompoundDrawables(drawable,null,null,null);
            allKnow.setBackgroundResource(R.drawable.shape_round22_border_graybb);
            allKnow.setTextColor(getResources().getColor(R.color.dn_gray666_d60));
            Drawable drawable1 = getResources().getDrawable(R.drawable.know_nor);
            drawable1.setBounds(0,0,drawable1.getMinimumWidth(),drawable1.getMinimumHeight());  //不设置图片无法显示
            allKnow.setCompoundDrawables(drawable1,null,null,null);
        } else {
            allKnow.setBackgroundResource(R.drawable.shape_round22_border_graybb);
            allKnow.setTextColor(getResources().getColor(R.color.dn_gray666_d60));
            Drawable drawable = getResources().getDrawable(R.drawable.know_nor);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());  //不设置图片无法显示
            allKnow.setCompoundDrawables(drawable,null,null,null);
            allDontKnow.setBackgroundResource(R.drawable.shape_round22_border_graybb);
            allDontKnow.setTextColor(getResources().getColor(R.color.dn_gray666_d60));
            Drawable drawable1 = getResources().getDrawable(R.drawable.dont_know_nor);
            drawable1.setBounds(0,0,drawable1.getMinimumWidth(),drawable1.getMinimumHeight());  //不设置图片无法显示
            allDontKnow.setCompoundDrawables(drawable1,null,null,null);
        }
    }

    /**
     * Switches the judge badge between a "you got it right" style and a "you got it wrong" style,
     * each with its own background, text color and icon.
     */
    private void changeJudgeView(boolean correct) {
        if (correct) {
            judgeStatusTv.setBackground(getResources().getDrawable(R.drawable.dn_shape_round20_bluefd_n2e));
            judgeStatusTv.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
            Drawable drawable = getResources().getDrawable(R.drawable.dn_resolve_judge_yes);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            judgeStatusTv.setCompoundDrawables(drawable, null, null, null);
            judgeStatusTv.setText("你答对了");
        } else {
            judgeStatusTv.setBackground(getResources().getDrawable(R.drawable.dn_shape_round20_rede8_n2e));
            judgeStatusTv.setTextColor(getResources().getColor(R.color.dn_red3c_red2d));
            Drawable drawable = getResources().getDrawable(R.drawable.dn_resolve_judge_no);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            judgeStatusTv.setCompoundDrawables(drawable, null, null, null);
            judgeStatusTv.setText("你答错了");
        }
    }

    /**
     * 刷新知识点
     */
    public void refreshPoint() {
        // Rebuilds the knowledge-point chips from scratch each time, clearing old chips first so
        // repeated updateView calls do not stack duplicates.
        if (topic.getPointItemList() != null && topic.getPointItemList().size() > 0) {
            answerPointLayout.setVisibility(View.VISIBLE);
            pointGridLayout.removeAllViews();
            for (com.alibaba.fastjson.JSONObject json : topic.getPointItemList()) {
                // Null or empty JSON entries are skipped, so a list made only of such entries
                // shows the section with no chips.
                if (json == null || json.isEmpty()) {
                    continue;
                }
                // Inflated with the flow layout as parent but not attached, so the layout params
                // are kept while addView does the attaching.
                View pointView = LayoutInflater.from(getActivity()).inflate(R.layout.point_layout, pointGridLayout, false);
                TextView pointName = pointView.findViewById(R.id.pointName);
                pointName.setText(json.getString("content"));
                pointName.setBackgroundResource(R.drawable.dn_shape_round5_grayf5_d2e);
                pointName.setTextColor(ContextCompat.getColor(getActivity(), R.color.dn_gray666_d60));
                pointName.setTextSize(14);
                pointGridLayout.addView(pointView);
            }
        } else {
            answerPointLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Draws its text range shrunk to 80% of the text size, over a stretched nine-patch label
     * image.
     */
    public class RoundBackgroundColorSpan extends ReplacementSpan {
        /**
         * The text color is chosen once, when the span is constructed, from the fragment's isNight
         * flag.
         */
        private int textColor = (isNight ? getResources().getColor(R.color.night_bg) : Color.WHITE);
        private int mSize;

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Reports the width of the text at the full paint size, so the line reserves the full
            // width even though draw renders smaller text inside it.
            mSize = (int) paint.measureText(text, start, end);
            return mSize;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            //原有的颜色
            int color = paint.getColor();

            // The background spans from the baseline plus ascent to the baseline plus descent, so
            // it covers one full line of the current font.
            RectF rect = new RectF(x, y + paint.ascent(), x + mSize, y + paint.descent());
            //绘制点九背景图
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), isNight ? R.drawable.memory_label_bg_night : R.drawable.memory_label_bg);
            // The chunk taken from the decoded bitmap lets the NinePatch stretch only its marked
            // regions to fit the rect.
            NinePatch patch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
            patch.draw(canvas, rect);

            //设置文字颜色
            paint.setColor(textColor);
            paint.setStyle(Paint.Style.FILL);
            float v = paint.getStrokeWidth();
            paint.setStrokeWidth(v);
            float strWidth = paint.measureText(text, start, end);
            // The text size is reduced after the full-size width has been measured, so the two
            // measurements can be compared.
            paint.setTextSize(paint.getTextSize() * 0.8f);
            float spanWidth = paint.measureText(text, start, end);
            // Centers the smaller text inside the full-width slot: a full width of 100 and a
            // reduced width of 80 give an offset of 10.
            float offsetW = (strWidth - spanWidth) / 2;//计算应该向右偏移多少像素，才能使文字居中
            // The baseline is raised by 8% of the reduced size, e.g. 3.2 px for a reduced size of
            // 40 px.
            canvas.drawText(text, start, end, offsetW + x, y - (paint.getTextSize() * 0.08f), paint);
            //回退保存的颜色
            paint.setColor(color);
        }
    }

    /**
     * Adds the question to the memory cards. autoAddMemoryCard only chooses what the user sees
     * after success: a one-time hint dialog or a toast.
     */
    public void collection(final boolean autoAddMemoryCard) {
        if (topic == null) {
            return;
        }
        // Cancels any pending add or remove so that only the newest request's callback changes the
        // in-sign state.
        if (doCollection != null) {
            doCollection.cancel();
        }
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put("ruserId", UserRouterService.getUserId());
        data.put("topicId", topic.getId());
        data.put("categoryId", topic.getCategoryId());
        data.put("parentId", topic.getParentId());
        data.put("type", topic.getType());
        // lawType is sent only when the router reports app type 2.
        if((AppRouterService.getCurAppType() == 2)){
            data.put("lawType", topic.getIsLaw());
        }
        // origin is sent only for the two memory session types; the "memory_mode_position"
        // preference picks between 5 and 4.
        if(((MemoryTestActivity) getActivity()).getType() == MemoryTestActivity.typeMemory || ((MemoryTestActivity) getActivity()).getType() == MemoryTestActivity.typeMemoryPractice){
            data.put("origin", SharedPreferencesUtil.getIsFirst(getContext(), "memory_mode_position") ? 5 : 4);//来源
        }
        // The JSON object is serialized and sent as a UTF-8 JSON request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),data.toString());
        doCollection = RestClient.getNewStudyApi().memoryCollection2(body);
        doCollection.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The dialog and the refresh indicator are closed before the result is checked, so
                // they close on every response, including errors.
                remindDialog.dismiss();
                pullToRefreshScrollView.onRefreshComplete();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A code of 0 means success; other codes go to ResponseDeal.dealResponse.
                        if (result.getCode() == 0) {
                            // 更新收藏
                            topic.setInSign(true);
                            // The activity is updated only while it is alive; the fragment's own
                            // fields and pull mode are still changed.
                            if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                                ((MemoryTestActivity)getActivity()).updateCollectionView();
                            }
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                            // On the automatic path, nothing is shown once the first-time hint has
                            // already been displayed.
                            if(autoAddMemoryCard){
                                // The hint says wrong true/false answers are added automatically
                                // and can be turned off in settings; the flag saved below makes it
                                // appear only once.
                                if (SharedPreferencesUtil.getIsFirst(getContext(), "firstAutoAddMemoryCard")) {
                                    BaseHintDialog baseHintDialog = new BaseHintDialog(getContext()).setNightMode(true);
                                    baseHintDialog.setTitleVisible(true).setMessage("判断题答错会自动加入记忆卡，可点击答题页面上的设置按钮关闭此功能").setMsgGravity(Gravity.LEFT).setTips("").setYesColor(R.color.dn_bluef6_bluec9);
                                    baseHintDialog.setTitle("温馨提示");
                                    baseHintDialog.setHideNoButton(true);
                                    baseHintDialog.setYesBold(false);
                                    baseHintDialog.setYesOnclickListener("知道了", new BaseHintDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            baseHintDialog.dismiss();
                                        }
                                    });
                                    baseHintDialog.show();
                                    SharedPreferencesUtil.saveIsFirst(getContext(), false, "firstAutoAddMemoryCard");
                                }
                            }else {
                                MyApplication.getMyApplication().toast("已加入记忆卡", Toast.LENGTH_SHORT);
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "getMemoryList result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getMemoryList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();
                pullToRefreshScrollView.onRefreshComplete();
                // A cancelled call still closes the dialog and the refresh indicator, but it shows
                // no network error.
                if (call.isCanceled()) {
                    // 取消的不用处理
                    return;
                }
                MyLog.e(TAG, "getMemoryList onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Removes the question from the memory cards. The ids go as call arguments and only the user
     * id goes in the body, and it shares doCollection with collection.
     */
    public void removeCollection() {
        if (topic == null) {
            return;
        }
        if (doCollection != null) {
            doCollection.cancel();
        }
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put("ruserId", UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),data.toString());
        // The category id, parent id, question id and type are passed separately from the JSON
        // body.
        doCollection = RestClient.getNewStudyApi().memoryRomoveCollection2(body, topic.getCategoryId(), topic.getParentId(), topic.getId(), topic.getType());
        doCollection.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            // 更新收藏
                            topic.setInSign(false);
                            if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                                ((MemoryTestActivity)getActivity()).updateCollectionView();
                            }
                            // Re-enables pull-to-add, since the question is no longer in the
                            // memory cards.
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            MyApplication.getMyApplication().toast("已移除记忆卡", Toast.LENGTH_SHORT);
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "removeCollection result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("removeCollection", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();
                if (call.isCanceled()) {
                    // 取消的不用处理
                    return;
                }
                MyLog.e(TAG, "getMemoryList onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Holds only the latest per-item request; each click replaces it, and onDestroy cancels
     * whatever it holds at that point.
     */
    Call<BaseResponse> itemKnow;

    /**
     * Reports one item's known state, with number set to the item's list position; the local list
     * has already been updated before this is called.
     */
    private void doItemKnow(boolean know, int number) {
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put("ruserId", UserRouterService.getUserId());
        data.put("topicId", topic.getId());
        data.put("categoryId", topic.getCategoryId());
        data.put("known", know);
        data.put("number", number);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),data.toString());
        // Earlier item requests are not cancelled here, so quick taps can leave several requests
        // in flight at once.
        itemKnow = RestClient.getNewStudyApi().memoryItemKnow(requestBody);
        itemKnow.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // On success the response is only logged; the local state was already set
                        // before the call.
                        if (result.getCode() == 0) {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "getMemoryList result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getMemoryList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();
                if (call.isCanceled()) {
                    // 取消的不用处理
                    return;
                }
                MyLog.e(TAG, "getMemoryList onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();

            }
        });
    }

    /**
     * View holder cached in each row's tag so that recycled rows skip the findViewById lookups.
     */
    class Holder {
        TextView num, content, check;
        View contentLayout;

        public Holder(View v) {
            num = v.findViewById(R.id.num);
            content = v.findViewById(R.id.content);
            check = v.findViewById(R.id.check);
            contentLayout = v.findViewById(R.id.content_layout);
        }
    }

    /**
     * List adapter for the type 6 analysis items. Tapping a row's switch flips that item, reports
     * it to the server, and updates the activity's recorded answer.
     */
    class Adapter extends BaseAdapter {

        List<Topic.ResolveItemListBean> itemList;
        boolean reciteMode = false;

        public Adapter(List<Topic.ResolveItemListBean> itemList, boolean reciteMode) {
            this.itemList = itemList;
            this.reciteMode = reciteMode;
        }

        @Override
        public int getCount() {
            // The list must not be null; updateView creates the adapter only for a non-empty list.
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            // The click handlers read items straight from the list, so getItem and getItemId
            // return placeholder values.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Rows are inflated only when no view can be recycled; otherwise the holder comes back
            // from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_memory_topic, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            Topic.ResolveItemListBean resolveItem = itemList.get(position);
            holder.content.setText(resolveItem.getResolve());

            // In recite mode the switch is hidden, so items cannot be toggled.
            if (reciteMode) {
                holder.check.setVisibility(View.GONE);
            } else {
                holder.check.setVisibility(View.VISIBLE);
                if (resolveItem.getKnow() == 1) {
                    holder.check.setBackgroundResource(R.drawable.switcher_on);
                } else {
                    holder.check.setBackgroundResource(R.drawable.switcher_off);
                }
            }
            TopicPropertiesUtil.resizeText(getActivity(), holder.num, holder.content);
            // A new listener is set on every bind so the click refers to this row's current item
            // and position.
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A know value of 1 flips to 0, and any other value, including an unset one,
                    // flips to 1; the change is made in the topic's list, which is the same list
                    // as itemList.
                    if (resolveItem.getKnow() == 1) {
                        //认识，点击变不认识
                        topic.getResolveItemList().get(position).setKnow(0);
                        doItemKnow(false, position);
                    } else {
                        //不认识，或未选择，点击变认识
                        topic.getResolveItemList().get(position).setKnow(1);
                        doItemKnow(true, position);
                    }
                    notifyDataSetChanged();
                    if (getActivity() == null) {
                        return;
                    }
                    // Recounts the whole list: items [1,0,1] clear both flags and give answerShow,
                    // all 1s give answerAllKnow, and all others give answerAllDont.
                    boolean allknow = true;
                    boolean alldontknow = true;
                    for (Topic.ResolveItemListBean bean : topic.getResolveItemList()) {
                        if (bean.getKnow() == 1) {
                            alldontknow = false;
                        } else {
                            allknow = false;
                        }
                    }
                    // Keeps the bulk buttons in sync with the recount; an all-unknown result also
                    // adds the question to the memory cards.
                    changeKnowBtnView(allknow, alldontknow);
                    int answer;
                    // The all-known check wins over the all-unknown check, so an empty list would
                    // be recorded as answerAllKnow.
                    if (allknow) {
                        answer = MemoryTestActivity.answerAllKnow;
                    } else {
                        if (alldontknow) {
                            answer = MemoryTestActivity.answerAllDont;
                        } else {
                            answer = MemoryTestActivity.answerShow;
                        }
                    }
                    ((MemoryTestActivity) getActivity()).setAnswer(topic.getId(), answer);
                    ((MemoryTestActivity)getActivity()).updateView();
                }
            });

            return convertView;
        }
    }
}
