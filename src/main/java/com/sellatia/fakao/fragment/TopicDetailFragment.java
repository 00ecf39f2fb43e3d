/*
 * Shows one practice question from the hosting PracticeActivity's topic list and records the
 * user's answer, excluded options, flag and title highlights in a per-question LocalDrawTopic
 * record. onCreateView picks the question by the index passed to newInstance, then fetches the
 * record from the activity's map by topic id, creating one if it is absent. It then builds the
 * option rows, chooses the bottom button's action, and paints everything through initNightMode,
 * which calls updateItemView and updateImage. updateItemView both repaints and reinstalls the row
 * listeners, and answer or flag changes write the record back into the activity's map. A local
 * view-mode broadcast, registered in onCreateView and unregistered in onDestroy, reloads the
 * record and repaints.
 */
package com.sellatia.fakao.fragment;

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
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sellatia.Constant;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.PracticeActivity;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.impl.AppKv;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.RTEditorMovementMethod;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.widget.selecttextview.SelectableTextHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class TopicDetailFragment extends BaseFragment {
    public static final String TAG = "TopicDetailFragment";
    /**
     * Option texts, one per line of the topic's item string. updateItemView overwrites entries in
     * place with their letter prefix stripped.
     */
    private String[] item;
    /**
     * The row arrays are parallel and sized to item.length, but addAnswerView fills only the first
     * 26 slots, one for each letter in answerString.
     */
    private RelativeLayout[] layoutArray;
    private TextView[] itemArray;
    private TextView[] label;
    private Topic topic;
    private View noLayout;
    private View yesLayout;
    private TextView noTv;
    private TextView yesTv;
    private LocalDrawTopic localDrawTopic;

    /**
     * Index i is the letter for option i. Stored answers are these letters, joined by commas in
     * index order, for example "A,C".
     */
    private String[] answerString = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Selection state per option for the current repaint. Each updateItemView pass rebuilds it
     * from the stored answer and the exclusion flags, and the rows' listeners read it to rebuild
     * the answer string.
     */
    private boolean[] answerFlag = new boolean[26];
    private Call<BaseResponse> addCollection;
    private Call<BaseResponse> deleteCollection;

    private TextView time;
    private ImageView answer;
    private ImageView note;
    private TextView topicType;
    private TextView topicTitle;
    private TextView guideContentTargetView;
    private LinearLayout answerContainer;
    private View topLayout;
    private TextView next;
    private View yesNoView;
    private View root;
    List<Topic> topicList;

    /**
     * Zero-based position in topicList. The record stores curNum + 1 as its question number.
     */
    private int curNum;

    public TopicDetailFragment() {
    }

    /**
     * The index is stored in the fragment's arguments so that it survives recreation. onCreateView
     * falls back to 0 if the arguments are missing.
     */
    public static TopicDetailFragment newInstance(int i) {
        TopicDetailFragment topicDetailFragment = new TopicDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("topicNum", i);
        topicDetailFragment.setArguments(bundle);
        return topicDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.topic_detail_fragment, container, false);
        answer = view.findViewById(R.id.answer);
        time = view.findViewById(R.id.time);
        note = view.findViewById(R.id.note);
        topicType = view.findViewById(R.id.topic_type);
        topicTitle = view.findViewById(R.id.topic_title);
        guideContentTargetView = view.findViewById(R.id.guide_content_target_view);
        answerContainer = view.findViewById(R.id.answer_container);
        topLayout = view.findViewById(R.id.top_layout);
        next = view.findViewById(R.id.next);
        yesNoView = view.findViewById(R.id.yes_no_view);
        yesLayout = view.findViewById(R.id.yes_layout);
        noLayout = view.findViewById(R.id.no_layout);
        yesTv = view.findViewById(R.id.yes_tv);
        noTv = view.findViewById(R.id.no_tv);
        root = view.findViewById(R.id.root);
        if (getArguments() != null) {
            curNum = getArguments().getInt("topicNum", 0);
        }
        // The host is cast to PracticeActivity, so this fragment only works inside that activity.
        // An index past the end of the list throws here.
        topicList = ((PracticeActivity) getActivity()).getTopicList();
        topic = topicList.get(curNum);
        // The record is null for a question that has no entry in the activity's map yet.
        localDrawTopic = ((PracticeActivity) getActivity()).getLocalDrawTopicMap().get(topic.getId());
        // For the typeFashuo app type, the law label is appended after the question type, joined
        // by a middle dot.
        if (Config.getCurrentAppType() == Config.typeFashuo) {
            topicType.setText(String.format("%s · %s", TopicPropertiesUtil.topicTypeToString(topic.getType()), topic.getIsLawString()));
        } else {
            topicType.setText(TopicPropertiesUtil.topicTypeToString(topic.getType()));
        }
        // The visible title is rendered from HTML, while the guide target view gets the raw title
        // string so the first guide overlay can clip around text at the same position.
        topicTitle.setText(Html.fromHtml(topic.getTitle()));
        guideContentTargetView.setText(topic.getTitle());
        // A new record is numbered 1-based, so curNum 0 gives topic number 1. It enters the
        // activity's map only when an answer or flag change puts it there.
        if (localDrawTopic == null) {
            localDrawTopic = ((PracticeActivity) getActivity()).createLocalDrawTopic();
            localDrawTopic.setTopicNum(curNum + 1);
            localDrawTopic.setTopicId(topic.getId());
        }
        String topicNumber = String.valueOf(topic.getTopicNumber());
        if (topicNumber.startsWith("1")) {
            topicNumber.substring("1".length());
        } else if (topicNumber.startsWith("2")) {
            topicNumber.substring("2".length());
        }
        // For example "A.x\nB.y" gives two entries. With a null item string, item stays null and
        // non-type-4 questions get no option rows.
        if (topic.getItem() != null) {
            item = topic.getItem().split("\n");
        }
        // Must run before initNightMode, because updateItemView indexes layoutArray, itemArray and
        // label, which are created here.
        addAnswerView();
        answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PracticeActivity) getActivity()).showAnswerFragment();
            }
        });


        note = view.findViewById(R.id.note);
        // Toggles the flag between 2 (flagged) and 1. Any other starting value, such as a new
        // record's default, becomes 2 on the first tap.
        note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //标记
                if (localDrawTopic.getNote() == 2) {
                    localDrawTopic.setNote(1);
                } else {
                    localDrawTopic.setNote(2);
                }
                updateImage();
                ((PracticeActivity) getActivity()).getLocalDrawTopicMap().put(topic.getId(), localDrawTopic);
            }
        });

        // On the last question, the button either saves progress and closes, or submits. Saving
        // applies only when there is no exam id (<= 0) and the practice type is mock, small course
        // or card word.
        if (curNum == topicList.size() - 1) {
            int examId = ((PracticeActivity) getActivity()).getExamId();
            if (examId <= 0 && (((PracticeActivity) getActivity()).getType() == PracticeActivity.typeMock
                    || ((PracticeActivity) getActivity()).getType() == PracticeActivity.typeSmallCourse
                    || ((PracticeActivity) getActivity()).getType() == PracticeActivity.typeCardWord)) {
                //保存
                next.setText("保存");
                // Save label: hands off to the activity to cache the progress and finish.
                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((PracticeActivity) getActivity()).setSaveCacheNfinish();
                    }
                });
            } else {
                // Submit label: calls postTopic(false, 0) on the activity.
                next.setText("交卷");
                next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((PracticeActivity) getActivity()).postTopic(false, 0);
                    }
                });
            }
        } else {
            // Next-question label: asks the activity to show page curNum + 1.
            next.setText("下一题");
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PracticeActivity) getActivity()).showNextPage(curNum + 1);
                }
            });
        }

        // First paint of the title size, the option rows and the flag image.
        initNightMode();

        // Lets a view-mode change repaint this page. The matching unregister is in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_VIEW_MODE_CHANGE);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);

        // One entry per character of the displayed title: 1 means highlighted, 0 means plain. Its
        // length fixes which indices selection and tap handlers can touch.
        underlineMark = new int[Html.fromHtml(topic.getTitle()).length()];
        // Adds selection handles to the title. The listener below turns a selected range into
        // persistent highlights.
        SelectableTextHelper helper = new SelectableTextHelper.Builder(topicTitle)
                .setSelectedColor(getResources().getColor(R.color.dn_sel_text_color))
                .setCursorHandleSizeInDp(20)
                .setCursorHandleColor(getResources().getColor(R.color.dn_sel_cursor_color))
                .build();

        // Marks every index in [start, end) that lies inside the array, so a selection longer than
        // the text is clipped. For example, start 2 and end 5 marks indices 2, 3 and 4. Marks are
        // only added here; earlier highlights stay.
        helper.setSelectListener((sequence, start, end) -> {
            for (int i = 0; i < underlineMark.length; i++) {
                if (i >= start && i < end) {
                    underlineMark[i] = 1;
                }
            }
            refreshContentMark();
        });

        return view;
    }

    int[] underlineMark;

    /**
     * Converts underlineMark into contiguous ranges and rebuilds the title's spannable from the
     * HTML each time, so spans from the previous call are discarded rather than stacked.
     */
    private void refreshContentMark() {
        // A link-style movement method is needed for the ClickableSpan taps below to reach
        // onClick.
        topicTitle.setMovementMethod(RTEditorMovementMethod.getInstance());
        // marked ranges as [start, end)
        List<int[]> mark = new ArrayList<>();
        // Run-length scan. For example, marks [0,1,1,0,1] open a range at 1 and close it at the 0
        // at index 3, then open one at 4 that the end check closes at 5, giving [1,3) and [4,5).
        boolean outside = true;
        for (int i = 0; i < underlineMark.length; i++) {
            if (outside && underlineMark[i] == 1) {
                mark.add(new int[2]);
                mark.get(mark.size() - 1)[0] = i;
                outside = false;
            } else if (!outside && underlineMark[i] == 0) {
                mark.get(mark.size() - 1)[1] = i;
                outside = true;
            }

            // Closes a run that reaches the last character. It is checked after the open step, so
            // a single marked last character yields [n-1, n).
            if (!outside && i == underlineMark.length - 1) {
                mark.get(mark.size() - 1)[1] = i + 1;
                outside = true;
            }
        }
        SpannableString ss = new SpannableString(Html.fromHtml(topic.getTitle()));
        for (int i = 0; i < mark.size(); i++) {
            // The highlight colour is read from the night-mode setting on every refresh, so a
            // repaint after a mode change picks the matching colour.
            if (SharedPreferencesUtil.isNightMode(getContext())) {
                ss.setSpan(new BackgroundColorSpan(ContextCompat.getColor(getContext(), R.color.bg_green_night)), mark.get(i)[0], mark.get(i)[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ss.setSpan(new BackgroundColorSpan(ContextCompat.getColor(getContext(), R.color.bg_green)), mark.get(i)[0], mark.get(i)[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // A copy of the loop index, because the anonymous span needs an effectively final
            // value. The mark list it reads belongs to this refresh only.
            int finalI = i;
            // Tapping a highlight clears exactly that range in underlineMark and re-renders the
            // title, which removes that highlight.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    MyLog.d("zch", "点击" + mark.get(finalI)[0] + "  " + mark.get(finalI)[1]);
                    for (int i = 0; i < underlineMark.length; i++) {
                        if (i >= mark.get(finalI)[0] && i < mark.get(finalI)[1]) {
                            underlineMark[i] = 0;
                        }
                    }
                    refreshContentMark();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Turns off the ClickableSpan's default underline, so only the background
                    // colour shows.
                    ds.setUnderlineText(false);
                }
            }, mark.get(i)[0], mark.get(i)[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        topicTitle.setText(ss);
    }

    /**
     * On a view-mode change, re-reads this question's record from the activity's map, or creates
     * one numbered curNum + 1 if none is there. It then repaints through initNightMode with the
     * current theme.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_VIEW_MODE_CHANGE.equals(intent.getAction())) {
                if (getActivity() != null && topic != null) {
                    localDrawTopic = ((PracticeActivity) getActivity()).getLocalDrawTopicMap().get(topic.getId());
                }
                if (localDrawTopic == null) {
                    localDrawTopic = ((PracticeActivity) getActivity()).createLocalDrawTopic();
                    localDrawTopic.setTopicNum(curNum + 1);
                    localDrawTopic.setTopicId(topic.getId());
                }
                initNightMode();
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    boolean selYes = false;
    boolean selNo = false;

    /**
     * Shown at most once: the key is cleared before the overlay appears. Every click callback on
     * the overlay chains to showGuideView2.
     */
    public void showGuideView() {
        if (!AppKv.getIsFirst("guide_long_click_light_text")) {
            return;
        }
        AppKv.saveIsFirst("guide_long_click_light_text", false);
        // Dims the screen, cuts a padded rectangle around the guide target view, and places the
        // intro image at the bottom right with a negative offset.
        SmartGuide.newGuide(this)
                .initBaseColor(0xBB000000)
                .newLayer("guide_long_click_light")
                .buildViewRectClip(() -> ViewRectClip.newClipPos()
                        .setDstView(R.id.guide_content_target_view)
                        .setPadding(SmartUtils.dip2px(getContext(), 5))
                        .clipRadius(SmartUtils.dip2px(getContext(), 0)))
                .buildIntroPanel(() -> IntroPanel.newIntroPanel(getContext())
                        .setIntroBmp(R.drawable.ic_guide_long_click_light)
                        .setAlign(SmartGuide.AlignX.ALIGN_RIGHT, SmartGuide.AlignY.ALIGN_BOTTOM)
                        .setSize(SmartUtils.dip2px(getContext(), 190), SmartUtils.dip2px(getContext(), 120))
                        .setOffset(SmartUtils.dip2px(getContext(), -300), SmartUtils.dip2px(getContext(), -30))).setOnGuidClickListener(new SmartGuide.OnGuidClickListener() {
            @Override
            public boolean emptyErrorClicked(SmartGuide smartGuide) {
                showGuideView2();
                return true;

            }

            @Override
            public void clipClicked(SmartGuide smartGuide, GuidView guidView, String s) {
                guidView.dismiss();
                showGuideView2();
            }

            @Override
            public void introClicked(SmartGuide smartGuide, GuidView guidView, String s) {
                guidView.dismiss();
                showGuideView2();
            }
        }).show();
    }

    public void showGuideView2() {
        // Returns early only when the key has already been consumed and the question type is above
        // 3 (both conditions must hold). Otherwise the key is cleared and the overlay shown.
        if (!AppKv.getIsFirst("guide_long_remove_selection") && topic.getType() > 3) {
            return;
        }
        AppKv.saveIsFirst("guide_long_remove_selection", false);
        SmartGuide.newGuide(this)
                .initBaseColor(0xBB000000)
                .newLayer("guide_long_click_light")
                .buildViewRectClip(() -> ViewRectClip.newClipPos()
                        .setDstView(R.id.guide_content_target_view_2)
                        .setPadding(SmartUtils.dip2px(getContext(), 5))
                        .clipRadius(SmartUtils.dip2px(getContext(), 0)))
                .buildIntroPanel(() -> IntroPanel.newIntroPanel(getContext())
                        .setIntroBmp(R.drawable.ic_guide_long_remove_selection)
                        .setAlign(SmartGuide.AlignX.ALIGN_RIGHT, SmartGuide.AlignY.ALIGN_BOTTOM)
                        .setSize(SmartUtils.dip2px(getContext(), 190), SmartUtils.dip2px(getContext(), 120))
                        .setOffset(SmartUtils.dip2px(getContext(), -300), SmartUtils.dip2px(getContext(), -30))).setOnGuidClickListener(new SmartGuide.OnGuidClickListener() {
            // Unlike the first guide, taps here only dismiss the overlay and chain nothing
            // further.
            @Override
            public boolean emptyErrorClicked(SmartGuide smartGuide) {
                return true;
            }

            @Override
            public void clipClicked(SmartGuide smartGuide, GuidView guidView, String s) {
                guidView.dismiss();
            }

            @Override
            public void introClicked(SmartGuide smartGuide, GuidView guidView, String s) {
                guidView.dismiss();
            }
        }).show();
    }

    /**
     * Type 4 uses the yes/no pair and needs no rows. Other types get one inflated row per option,
     * at most 26, added to answerContainer. Text, colours and listeners are applied later in
     * updateItemView.
     */
    public void addAnswerView() {
        if (topic.getType() == 4) {
            //一个选项，正误
            updateItemView();
        } else {
            // With no options, returns before touching visibility, so yesNoView and the next
            // button keep their layout defaults.
            if (item == null || item.length <= 0) return;
            yesNoView.setVisibility(View.GONE);
            next.setVisibility(View.VISIBLE);
            layoutArray = new RelativeLayout[item.length];
            itemArray = new TextView[item.length];
            label = new TextView[item.length];

            // The 26 cap matches answerString's length. updateItemView and the answer rebuild
            // loops use the same cap, so they never read a slot that was left empty.
            for (int i = 0; i < (item.length < 26 ? item.length : 26); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_topic_item_layout, answerContainer, false);
                layoutArray[i] = (RelativeLayout) view;
                itemArray[i] = view.findViewById(R.id.topic_item);
                label[i] = view.findViewById(R.id.label);
                // Records the label's inflated text size in its tag before any resizing.
                label[i].setTag(label[i].getTextSize());
                answerContainer.addView(view);
            }
        }

    }

    /**
     * Repaints every option from the record and installs new click listeners each time. The
     * listeners call this method again after changing the record, so one call per change keeps the
     * views and the listeners current.
     */
    public void updateItemView() {
        if (topic.getType() == 4) {//一个选项，正误
            // The stored answer decides the yes/no state: the "correct" label selects yes, and any
            // other non-empty value selects no. An empty answer leaves the flags as they were.
            if (localDrawTopic != null && !TextUtils.isEmpty(localDrawTopic.getAnswer())) {
                if (localDrawTopic.getAnswer().equals("正确")) {
                    selYes = true;
                    selNo = false;
                } else {
                    selYes = false;
                    selNo = true;
                }
            }
            yesNoView.setVisibility(View.VISIBLE);
            next.setVisibility(View.GONE);
            // A yes tap stores the correct label, repaints, and moves to the next page when
            // auto-paging is on. The no tap below mirrors this with the wrong label.
            yesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selYes = true;
                    selNo = false;
                    localDrawTopic.setAnswer("正确");
                    updateItemView();
                    if (getActivity() instanceof PracticeActivity) {
                        if (SharedPreferencesUtil.isAutoPage(getActivity())) {
                            ((PracticeActivity) getActivity()).showNextPage(curNum + 1);
                        }
                    }
                }
            });
            noLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selYes = false;
                    selNo = true;
                    localDrawTopic.setAnswer("错误");
                    updateItemView();
                    if (getActivity() instanceof PracticeActivity) {
                        if (SharedPreferencesUtil.isAutoPage(getActivity())) {
                            ((PracticeActivity) getActivity()).showNextPage(curNum + 1);
                        }
                    }
                }
            });
            // Selected choices get the blue background, the selected icon and blue text. The other
            // choice gets the white background, the plain icon and grey text. Icon bounds must be
            // set before setCompoundDrawables, or the icon will not draw.
            if (selYes) {
                yesLayout.setBackground(getResources().getDrawable(R.drawable.shape_round22_blue_n2e));
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.dn_icon_yes_s);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                yesTv.setCompoundDrawables(drawable, null, null, null);
                yesTv.setTextColor(ContextCompat.getColor(getContext(), R.color.dn_bluef6_bluec9));
            } else {
                yesLayout.setBackground(getResources().getDrawable(R.drawable.shape_round22_white_n2e));
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.dn_icon_yes_n);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                yesTv.setCompoundDrawables(drawable, null, null, null);
                yesTv.setTextColor(ContextCompat.getColor(getContext(), R.color.dn_gray666_d60));

            }
            if (selNo) {
                noLayout.setBackground(getResources().getDrawable(R.drawable.shape_round22_blue_n2e));
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.dn_icon_no_s);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                noTv.setCompoundDrawables(drawable, null, null, null);
                noTv.setTextColor(ContextCompat.getColor(getContext(), R.color.dn_bluef6_bluec9));
            } else {
                noLayout.setBackground(getResources().getDrawable(R.drawable.shape_round22_white_n2e));
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.dn_icon_no_n);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                noTv.setCompoundDrawables(drawable, null, null, null);
                noTv.setTextColor(ContextCompat.getColor(getContext(), R.color.dn_gray666_d60));
            }
            //答案
            ((PracticeActivity) getActivity()).getLocalDrawTopicMap().put(topic.getId(), localDrawTopic);

        }
        // Judgment questions and questions without options stop here, after any type-4 work above.
        if (item == null || item.length == 0 || topic.getType() == 4)
            return;//生成选择题

        // The row arrays are indexed with the same 26 cap that addAnswerView used.
        for (int i = 0; i < (item.length < 26 ? item.length : 26); i++) {
            for (String s : answerString) {
                // Strips a leading letter with an ASCII or full-width dot. substring(2) applies to
                // the trimmed text, so "  B. text" becomes " text". Because item is overwritten,
                // later passes work on the stripped text.
                if (item[i].trim().startsWith(s + ".") || item[i].trim().startsWith(s + "．")) {
                    item[i] = item[i].trim().substring(2);
                    break;
                }
            }

            // Exclusion takes precedence over selection. An excluded option is greyed out and its
            // flag cleared, even if its letter is in the stored answer.
            if (localDrawTopic.getAnswerExcludeFlag()[i]) {

                // Single choice (type 1) uses the round remove background and other types use the
                // multi-choice one. The same type split picks the circle or square label for the
                // states below.
                if (topic.getType() == 1) {//单选
                    label[i].setBackgroundResource(R.drawable.ic_single_sel_num_remove_bg);
                } else {//多选
                    label[i].setBackgroundResource(R.drawable.ic_multi_sel_num_remove_bg);
                }
                layoutArray[i].setBackgroundResource(R.drawable.dn_shape_round5_white_d1a);
                itemArray[i].setTextColor(getResources().getColor(R.color.dn_graybc_dbc));
                label[i].setTextColor(getResources().getColor(R.color.dn_graybc_dbc));
                answerFlag[i] = false;
            } else if (localDrawTopic.getAnswer() != null && localDrawTopic.getAnswer().contains(answerString[i])) {
                //选中状态
                if (topic.getType() == 1) {
                    label[i].setBackgroundResource(R.drawable.dn_circle24_bluef6_bluec9);
                } else {
                    label[i].setBackgroundResource(R.drawable.dn_cub_bluef6_bluec9);
                }
                layoutArray[i].setBackgroundResource(R.drawable.dn_shape_round5_bluebf5_d2e);
                itemArray[i].setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
                label[i].setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
                answerFlag[i] = true;
            } else {
                // Neither excluded nor contained in the stored answer: plain dark styling, not
                // selected.
                if (topic.getType() == 1) {
                    //正常状态  单选
                    label[i].setBackgroundResource(R.drawable.dn_circle24_dark333_d80);
                } else {
                    //正常状态 多选
                    label[i].setBackgroundResource(R.drawable.dn_cub_dark333_d80);
                }
                layoutArray[i].setBackgroundResource(R.drawable.dn_shape_round5_white_d1a);
                itemArray[i].setTextColor(getResources().getColor(R.color.dn_dark333_d80));
                label[i].setTextColor(getResources().getColor(R.color.dn_dark333_d80));
                answerFlag[i] = false;
            }
            // After resizeText, the label is made square at 1.4 times its text size. For example,
            // 20px text gives a 28x28px label.
            label[i].setText(answerString[i]);
            itemArray[i].setText(item[i]);
            TopicPropertiesUtil.resizeText(getActivity(), label[i], itemArray[i]);
            ViewGroup.LayoutParams params = label[i].getLayoutParams();
            params.width = (int) (label[i].getTextSize() * 1.4);
            params.height = (int) (label[i].getTextSize() * 1.4);
            label[i].setLayoutParams(params);
            layoutArray[i].setFocusable(true);
            layoutArray[i].setClickable(true);
            // The index is kept in the tag, and both listeners read it from the view they receive.
            layoutArray[i].setTag(i);

            // A long press toggles exclusion for the option, deselects it, and rebuilds the answer
            // from answerFlag in letter order. For a single-choice question, answerFlag already
            // mirrors the stored letter, so excluding a different option keeps the current choice.
            layoutArray[i].setOnLongClickListener(v -> {
                int index = (int) v.getTag();
                answerFlag[index] = false;
                localDrawTopic.getAnswerExcludeFlag()[index] = !localDrawTopic.getAnswerExcludeFlag()[index];
                localDrawTopic.setAnswer("");
                //答案重设置
                for (int j = 0; j < (item.length < 26 ? item.length : 26); j++) {
                    if (answerFlag[j]) {
                        if (TextUtils.isEmpty(localDrawTopic.getAnswer())) {
                            localDrawTopic.setAnswer(answerString[j]);
                        } else {
                            localDrawTopic.setAnswer(localDrawTopic.getAnswer() + "," + answerString[j]);
                        }
                    }
                }
                updateItemView();
                if (getActivity() instanceof PracticeActivity) {
                    ((PracticeActivity) getActivity()).getLocalDrawTopicMap().put(topic.getId(), localDrawTopic);
                }
                return true;
            });

            // Taps on excluded options are ignored. Types other than 1 toggle the option and
            // rebuild the comma-joined answer, so flags on A and C give "A,C". Type 1 replaces the
            // answer with the tapped letter and may auto-advance. Every path ends by writing the
            // record into the activity's map.
            layoutArray[i].setOnClickListener(v -> {
                int index = ((int) v.getTag());
                if (localDrawTopic.getAnswerExcludeFlag()[index]) {
                    return;
                }
                if (topic.getType() != 1) {//多选
                    String answerLabel = answerString[index];
                    answerFlag[index] = !answerFlag[index];
                    localDrawTopic.setAnswer("");
                    //答案重设置
                    for (int j = 0; j < (item.length < 26 ? item.length : 26); j++) {
                        if (answerFlag[j]) {
                            if (TextUtils.isEmpty(localDrawTopic.getAnswer())) {
                                localDrawTopic.setAnswer(answerString[j]);
                            } else {
                                localDrawTopic.setAnswer(localDrawTopic.getAnswer() + "," + answerString[j]);
                            }
                        }
                    }
                    updateItemView();
                } else {//单选
                    localDrawTopic.setAnswer(answerString[index]);
                    updateItemView();
                    if (SharedPreferencesUtil.isAutoPage(getActivity())) {
                        ((PracticeActivity) getActivity()).showNextPage(curNum + 1);
                    }
                }
                ((PracticeActivity) getActivity()).getLocalDrawTopicMap().put(topic.getId(), localDrawTopic);
            });

        }
    }

    /**
     * Runs once at creation and again on each view-mode broadcast. It resizes the title text and
     * repaints the option rows and the flag image.
     */
    private void initNightMode() {
        TopicPropertiesUtil.resizeText(getActivity(), topicTitle);
        updateItemView();
        updateImage();
    }

    /**
     * The time view is null until onCreateView has run, so calls made before then are ignored.
     */
    public void updateTimeView(String t) {
        if (time != null) time.setText(t);
    }

    /**
     * Note value 2 shows the flagged image, and every other value shows the unflagged one.
     */
    public void updateImage() {
        if (localDrawTopic.getNote() == 2) {
            note.setImageResource(R.drawable.dn_flag_p);
        } else {
            note.setImageResource(R.drawable.dn_flag_n);
        }
    }

    /**
     * Cancels any pending collection request and removes the view-mode receiver registered in
     * onCreateView.
     */
    @Override
    public void onDestroy() {
        if (addCollection != null) {
            addCollection.cancel();
        }
        if (deleteCollection != null) {
            deleteCollection.cancel();
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }
}
