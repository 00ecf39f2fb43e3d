/*
 * Shows one subjective question, passed in as JSON, with its type, an optional number, a label and
 * a suggested time, and lets the reader highlight parts of the question text. In answer and
 * card-practice modes, selecting text opens a copy-and-mark menu; other modes get the copy-only
 * MyAddNoteCallBack. Highlights live in underlineMark as one flag per character.
 * refreshContentMark turns those flags into runs and rebuilds the text with one tinted, clickable
 * span per run, and clicking a run clears it. A local broadcast on a view-mode change calls
 * initNightMode, which recolors the views, resizes the text and redraws the highlights in the
 * matching color.
 */
package com.sellatia.fakao.fragment.subjective;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.subjective.SubjectiveDetailActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.RTEditorMovementMethod;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TopicPropertiesUtil;

import java.util.ArrayList;
import java.util.List;

public class SubjectiveFragment extends BaseFragment {
    TextView typeName;
    TextView content;
    TextView subjectiveNum;
    View bg;
    TextView totalTime;
    TextView subjectiveLabel;
    Subjective subjective;
    int type;
    /**
     * One entry per character of the raw content string: 1 marks a highlighted character and 0 a
     * plain one. It is allocated in onCreateView and read by refreshContentMark.
     */
    int [] underlineMark;

    /**
     * Registered at the end of onCreateView and unregistered in onDestroy; on a view-mode change
     * it reapplies colors, sizes and highlights through initNightMode.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_VIEW_MODE_CHANGE.equals(intent.getAction())) {
                initNightMode();
            }
        }
    };
    /**
     * Packs the question's JSON and the display type into the arguments, which onCreateView reads
     * back. The type decides which selection menu the content text gets and whether the topic
     * number shows.
     */
    public static SubjectiveFragment getFragment(String subjective, int type){
        SubjectiveFragment fragment = new SubjectiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data",subjective);
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    };

    @Override
    public void onDestroy() {
        // Pairs with the registration made at the end of onCreateView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Falls back to typeAnswer when no type was stored; the JSON is parsed again on every view
        // creation.
        type=bundle.getInt("type",SubjectiveDetailActivity.typeAnswer);
        subjective= JSON.parseObject(bundle.getString("data"),Subjective.class);
        View view = inflater.inflate(R.layout.fragment_subjective,container,false);
        typeName = view.findViewById(R.id.type_name);
        content = view.findViewById(R.id.content);
        subjectiveNum = view.findViewById(R.id.subjective_num);
        bg = view.findViewById(R.id.bg);
        totalTime = view.findViewById(R.id.total_time);
        subjectiveLabel = view.findViewById(R.id.subjective_label);
        // The label is only shown for the typeFashuo app type, but initNightMode still colors it
        // either way.
        if(Config.getCurrentAppType()==Config.typeFashuo){
            subjectiveLabel.setText(subjective.getIsLawString());
            subjectiveLabel.setVisibility(View.VISIBLE);
        }else {
            subjectiveLabel.setVisibility(View.GONE);
        }
        // This first text is replaced when initNightMode calls refreshContentMark at the end of
        // this method.
        content.setText(Html.fromHtml(subjective.getContent()));
        // Keeps the starting text size as the tag, before TopicPropertiesUtil.resizeText runs in
        // initNightMode.
        content.setTag(content.getTextSize());
        // Answer and card-practice modes hide the number; every other type shows getTopicNumber().
        if(type==SubjectiveDetailActivity.typeCardPractice||type==SubjectiveDetailActivity.typeAnswer){
            subjectiveNum.setVisibility(View.GONE);
        }else {
            subjectiveNum.setText(String.valueOf(subjective.getTopicNumber()));
        }
        // Sized to the length of the raw content string. Every flag starts at 0, so a new view has
        // no highlights.
        underlineMark=new int[subjective.getContent().length()];
        typeName.setText(subjective.getTypeName());
        // Shown when either static flag on SubjectiveDetailActivity is set; the text shows the
        // value of getAnswerTime()+getReadTime() as minutes.
        if (SubjectiveDetailActivity.showAnswerTime||SubjectiveDetailActivity.showDutiTime){
            totalTime.setVisibility(View.VISIBLE);
            totalTime.setText(String.format("建议读题作答总时长：%s分",subjective.getAnswerTime()+subjective.getReadTime()));
        }else {
            totalTime.setVisibility(View.GONE);
        }
        // Selection has to be enabled for the custom action-mode callbacks below to be offered.
        content.setTextIsSelectable(true);
        content.setMovementMethod(RTEditorMovementMethod.getInstance());
        // Answer and card-practice modes get the copy-and-mark menu; any other type gets
        // MyAddNoteCallBack, which only copies.
        if(type==SubjectiveDetailActivity.typeAnswer||type==SubjectiveDetailActivity.typeCardPractice) {
            content.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    // Clearing first drops the default entries, so only the subjective_select_menu
                    // items show.
                    menu.clear();
                    mode.getMenuInflater().inflate(R.menu.subjective_select_menu, menu);

                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // Returning false tells the framework the menu was not changed.
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.menu_copy:
                            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            // Start and end are ordered with min and max because a selection
                            // dragged backwards has its start after its end. For example, start 10
                            // and end 4 copies characters 4 through 9.
                            ClipData mClipData = ClipData.newPlainText("", content.getText().toString().substring(Math.min(content.getSelectionStart(), content.getSelectionEnd()), Math.max(content.getSelectionStart(), content.getSelectionEnd())));
                            // When no clipboard service is returned, nothing is copied and no
                            // message shows.
                            if (cm != null) {
                                cm.setPrimaryClip(mClipData);
                                MyApplication.getMyApplication().toast("复制成功",Toast.LENGTH_SHORT);
                            }



                            break;
                        case R.id.menu_mark:
                            // Flags every index in the half-open range [selectionStart,
                            // selectionEnd). Flags already set stay set, so overlapping selections
                            // merge into one run when redrawn.
                            for(int i=0;i<underlineMark.length;i++){
                               if(i>=content.getSelectionStart()&&i<content.getSelectionEnd()){
                                   underlineMark[i]=1;

                               }
                            }
                            refreshContentMark();
                            break;
                    }
                    // Finishing the mode closes the menu after either action.
                    mode.finish();
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }
            });
        }else {
            content.setCustomSelectionActionModeCallback(new MyAddNoteCallBack(content));
        }
        initNightMode();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_VIEW_MODE_CHANGE);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        return view;
    }

    /**
     * Rebuilds the content text from the HTML with one tinted, clickable span per run of 1s in
     * underlineMark. The first loop turns the flags into [start, end) pairs. For flags 0,1,1,0,1
     * it opens [1,_] at index 1 and closes it to [1,3] at index 3. It then opens [4,_] at index 4
     * and, since that is the last index, closes it to [4,5].
     */
    private void refreshContentMark(){
        content.setMovementMethod(RTEditorMovementMethod.getInstance());
        List<int[]>mark=new ArrayList<>();
        boolean isFinish=true;
        for (int i=0;i<underlineMark.length;i++){
            if(isFinish&&underlineMark[i]==1){
                mark.add(new int[]{i,0});
                isFinish=false;
            }else if(!isFinish&&underlineMark[i]==0){
                mark.get(mark.size()-1)[1]=i;
                isFinish=true;

            }
            // A run still open at the last index is closed at the array length, so a highlight
            // that reaches the end is kept.
            if(!isFinish&&i==underlineMark.length-1){
                mark.get(mark.size()-1)[1]=i+1;
                isFinish=true;
            }
        }
        // Starting from freshly parsed HTML each time drops every old span, so cleared runs vanish
        // and the tint follows the current mode.
        SpannableString spanString = new SpannableString(Html.fromHtml(subjective.getContent()));
        for (int i=0;i<mark.size();i++){
            // The highlight color follows the night-mode setting read at rebuild time.
            if (SharedPreferencesUtil.isNightMode(getActivity())){
                spanString.setSpan(new BackgroundColorSpan(ContextCompat.getColor(getActivity(),R.color.bg_yellow_night)), mark.get(i)[0],  mark.get(i)[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                spanString.setSpan(new BackgroundColorSpan(ContextCompat.getColor(getActivity(),R.color.bg_yellow)), mark.get(i)[0],  mark.get(i)[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Copies the loop index into a final local so the anonymous span can read its own run.
            final int  finalI=i;
            spanString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {

                    MyLog.d("zch", "点击" + mark.get(finalI)[0] + "  " + mark.get(finalI)[1]);
                    // Clicking a highlight zeroes only that run's flags and then rebuilds, which
                    // removes just that run.
                    for (int i=0;i<underlineMark.length;i++){
                        if(i>=mark.get(finalI)[0]&&i<mark.get(finalI)[1]){
                            underlineMark[i]=0;
                        }
                    }
                    refreshContentMark();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Keeps the normal text color and drops the link underline, so a highlighted
                    // run looks like plain tinted text.
                    ds.setColor(content.getCurrentTextColor());
                    ds.setUnderlineText(false);
                }

            }, mark.get(i)[0],  mark.get(i)[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        content.setText(spanString);
    }
    /**
     * Sets the colors for day or night mode, then resizes the text and redraws the highlights. It
     * is called once from onCreateView and again from the receiver on each view-mode change.
     */
    private void initNightMode() {
        if (SharedPreferencesUtil.isNightMode(getActivity())) {
            //背景颜色
            bg.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.night_bg));
            //题目类型
            typeName.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_color_white));
            //题目
            content.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_color_white));
            //建议总时长
            totalTime.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_color_white));
            // The label uses the blue style when the question's isLaw value is 1 or the app type
            // is typeFakao, and the yellow style otherwise. The day branch below applies the same
            // rule.
            if(subjective.getIsLaw()==1||Config.getCurrentAppType()==Config.typeFakao){
                subjectiveLabel.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_blue40));
                subjectiveLabel.setBackgroundResource(R.drawable.shape_round_text_blue10);
            }else {
                subjectiveLabel.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_yellow30));
                subjectiveLabel.setBackgroundResource(R.drawable.shape_round_yellow10);
            }
        }else {
            //背景颜色
            bg.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.background_gray2));
            //题目类型
            typeName.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
            //题目
            content.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
            //建议总时长
            totalTime.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
            if(subjective.getIsLaw()==1||Config.getCurrentAppType()==Config.typeFakao){
                subjectiveLabel.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_blue));
                subjectiveLabel.setBackgroundResource(R.drawable.shape_round_blue);
            }else {
                subjectiveLabel.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_yellow));
                subjectiveLabel.setBackgroundResource(R.drawable.shape_round_yellow);
            }
        }
        // Runs after the colors are set; refreshContentMark then rebuilds the spans with the
        // highlight color for the mode just applied.
        TopicPropertiesUtil.resizeText(getActivity(),totalTime,typeName,content,subjectiveLabel);
        refreshContentMark();
    }
    /**
     * Copy-only selection menu, used for types other than answer and card practice and bound to
     * the TextView passed in.
     */
    class MyAddNoteCallBack implements ActionMode.Callback {
        TextView textView;
        MyAddNoteCallBack(TextView textView){
            this.textView=textView;
        }
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Without a menu inflater it returns false, which cancels the action mode so no menu
            // appears.
            if(mode.getMenuInflater()!=null){
                menu.clear();
                mode.getMenuInflater().inflate(R.menu.copy_menu, menu);
                return true;
            }else {
                return false;
            }

        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, final MenuItem item) {
            switch (item.getItemId()){
                case R.id.menu_add_copy:
                        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    if(cm!=null){
                        // Uses the same min/max ordering as the other callback, so backward
                        // selections copy the right range.
                        ClipData cd = ClipData.newPlainText("newPlainTextLabel", textView.getText().toString().substring(Math.min(textView.getSelectionStart(), textView.getSelectionEnd()), Math.max(textView.getSelectionStart(), textView.getSelectionEnd())));
                        cm.setPrimaryClip(cd);
                        MyApplication.getMyApplication().toast("复制成功",Toast.LENGTH_SHORT);
                    }else {
                        // Unlike the other callback, this one reports a missing clipboard service
                        // with a failure message.
                        MyApplication.getMyApplication().toast("复制失败，系统不支持复制",Toast.LENGTH_SHORT);
                    }
                    break;
                default:
                    break;
            }
            mode.finish();
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }


    }

}
