/*
 * Shows feedback for one subjective question as a two-level expandable list: a first group holding
 * the user's own answer, then one group per result conclusion whose children are that result's key
 * details. The host activity supplies both the question and the result list for the index stored
 * in the fragment arguments, and the adapter reads and writes that list in place. Tapping a check
 * or info icon opens FeedbackEditActivity for a conclusion or a keyword. The text it returns is
 * written into the matching list entry in onActivityResult, and then the list is redrawn. A check
 * mark only survives a redraw when its entry has feedback text, because binding clears isCheck on
 * entries whose feedBackContent is empty.
 */
package com.sellatia.fakao.fragment.subjective;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.FeedbackEditActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveFeedbackActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveResult;
import com.sellatia.fakao.fragment.BaseFragment;

import java.util.List;

/**
 * Fragment bound to one question index; the host must be a SubjectiveFeedbackActivity, since
 * onCreateView casts getActivity() to it.
 */
@Deprecated
public class SubjectiveFeedbackFragment extends BaseFragment {

    /**
     * Kept so the expand and collapse buttons inside rows can open or close groups.
     */
    ExpandableListView listView;
    SubjectiveFeedbackActivity context;
    /**
     * Question index read back from the arguments; used to fetch both the question and its results
     * from the host.
     */
    int position;
    Subjective.QuestionsBean questionsBean;

    /**
     * Shared with the host activity and changed in place: isCheck and feedBackContent on results
     * and their key details are set here. May be null or empty, in which case only the own-answer
     * group is shown.
     */
    List<SubjectiveResult> subjectiveResultList;

    FeedbackAdapter adapter;


    /**
     * Stores the index in the argument bundle so it is kept when the fragment is recreated;
     * onCreateView reads it back under the same "position" key.
     */
    public static SubjectiveFeedbackFragment getInstance(int position) {
        SubjectiveFeedbackFragment fragment=new SubjectiveFeedbackFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("position",position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_subjective_feedback, container, false);
        position=getArguments().getInt("position");
        listView=view.findViewById(R.id.list_view);
        // Hides the default group arrow and, with color 0, makes the child divider transparent;
        // rows draw their own expand and collapse controls.
        listView.setGroupIndicator(null);
        listView.setChildDivider(new ColorDrawable(0));
        context=(SubjectiveFeedbackActivity)getActivity();
        questionsBean=context.getQuestion(position);
        subjectiveResultList=context.getList(position);
        adapter= new FeedbackAdapter();
        listView.setAdapter(adapter);
        // Opens the own-answer group on first display; that group always exists because
        // getGroupCount never returns less than 1, and the adapter must be set before this call.
        listView.expandGroup(0);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor returns the group and child indices it was started with; group indices count
        // the own-answer group, so group 1 maps to list index 0.
        if (requestCode == FeedbackEditActivity.codeFeedbackEdit && resultCode == Activity.RESULT_OK){
            int groupIndex = data.getIntExtra("groupPosition", 0);
            int childIndex = data.getIntExtra("childPosition", 0);
            int type = data.getIntExtra("type", 0);
            String content = data.getStringExtra("data");
            // Keyword edits target one key detail of the result; conclusion edits, which are
            // started with child -1, target the result itself and ignore the child index.
            if (type == FeedbackEditActivity.typeKeyword) {
                subjectiveResultList.get(groupIndex - 1).getKeyDetail().get(childIndex).feedBackContent = content;
            } else {
                subjectiveResultList.get(groupIndex - 1).feedBackContent = content;
            }
        }
        // Redraws even when the editor was cancelled; that redraw is what clears a check that was
        // set before the editor opened but got no text, because binding resets isCheck for empty
        // feedback.
        adapter.notifyDataSetChanged();
    }

    /**
     * Views of a conclusion row: check toggle, info button that opens the editor, conclusion text
     * and expand label.
     */
    class HeaderHolder{
        ImageView check;
        ImageView info;
        TextView expand;
        TextView name;

        public HeaderHolder(View view) {
            check=view.findViewById(R.id.check);
            info=view.findViewById(R.id.info);
            name=view.findViewById(R.id.name);
            expand=view.findViewById(R.id.expand);
        }
    }

    /**
     * Views of a keyword row; the keyword and describe layouts are hidden separately when their
     * text is empty.
     */
    class ChildHolder{
        ImageView check;
        ImageView info;
        TextView keywordLabel;
        View keywordLayout;
        TextView keyword;
        View describeLayout;
        TextView describe;

        public ChildHolder(View view) {
            keywordLabel=view.findViewById(R.id.keyword_label);
            keyword=view.findViewById(R.id.keyword);
            describe=view.findViewById(R.id.describe);
            check=view.findViewById(R.id.check);
            info=view.findViewById(R.id.info);
            describeLayout=view.findViewById(R.id.describe_layout);
            keywordLayout=view.findViewById(R.id.keyword_layout);
        }
    }

    class FeedbackAdapter extends BaseExpandableListAdapter{

        // Group 0 holds the user's own answer; group i maps to subjectiveResultList.get(i - 1)
        @Override
        public int getGroupCount() {
            // With no results the list still shows the own-answer group, so the count is at least
            // 1; otherwise one group is added in front of the results.
            if (subjectiveResultList==null||subjectiveResultList.size()==0){
                return 1;
            }else {
                return subjectiveResultList.size()+1;
            }
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The own-answer group always has exactly one child, the answer text; other groups
            // have one child per key detail, so a result with no key details gets no expand label.
            if (groupPosition==0){
                return 1;
            }else{
                return subjectiveResultList.get(groupPosition-1).getKeyDetail().size();
            }
        }

        /**
         * No item objects are exposed; the row views read subjectiveResultList directly by
         * position.
         */
        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // The own-answer header is inflated fresh on every call rather than recycled. While
            // open, it switches its background shape and hides its expand label; collapsing is
            // done from the child row's button.
            if (groupPosition==0){
                convertView=LayoutInflater.from(getActivity()).inflate(R.layout.item_feedback_header1,parent,false);
                TextView expand=convertView.findViewById(R.id.expand);
                View bg=convertView.findViewById(R.id.bg);
                bg.setBackgroundResource(isExpanded?R.drawable.shape_shangyuan_gray:R.drawable.shape_round_gray);
                expand.setVisibility(isExpanded?View.GONE:View.VISIBLE);
                expand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listView.expandGroup(groupPosition);
                    }
                });
            }else{
                HeaderHolder holder;
                // A recycled row is only reused if it carries a HeaderHolder tag; own-answer
                // header rows and untagged views fall through to a new inflate.
                if (convertView==null||convertView.getTag()==null||!(convertView.getTag() instanceof HeaderHolder)){
                    convertView=LayoutInflater.from(getActivity()).inflate(R.layout.item_feedback_header2,parent,false);
                    holder=new HeaderHolder(convertView);
                }else{
                    holder=(HeaderHolder)convertView.getTag();
                }
                holder.name.setText(subjectiveResultList.get(groupPosition-1).getConluse());
                // The label shows the collapse text with an up arrow when the group is open, and
                // the expand text with a down arrow when it is closed.
                if (isExpanded){
                    holder.expand.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.up_gray,0,0,0);
                    holder.expand.setText("收起");
                }else{
                    holder.expand.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.down_gray,0,0,0);
                    holder.expand.setText("展开");
                }
                if (getChildrenCount(groupPosition)>0){
                    holder.expand.setVisibility(View.VISIBLE);
                }else{
                    holder.expand.setVisibility(View.GONE);
                }
                // The new state is computed from the model, not the icon. Checking an entry that
                // has no feedback text opens the conclusion editor with child -1, so the user can
                // write the text. isCheck is stored in the same click after the launch call,
                // before any result comes back.
                holder.check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isCheck=!subjectiveResultList.get(groupPosition-1).isCheck;
                        if (isCheck){
                            holder.check.setImageResource(R.drawable.check_ic_p);
                        }else{
                            holder.check.setImageResource(R.drawable.check_ic_n);
                        }
                        if (isCheck&&TextUtils.isEmpty(subjectiveResultList.get(groupPosition-1).feedBackContent)){
                            FeedbackEditActivity.startInstanceActivity(SubjectiveFeedbackFragment.this,
                                    groupPosition,-1,
                                    holder.name.getText().toString(),
                                    subjectiveResultList.get(groupPosition-1).feedBackContent, FeedbackEditActivity.typeConclusion);
                        }
                        subjectiveResultList.get(groupPosition-1).isCheck=isCheck;
                    }
                });
                // Opens the editor for this conclusion whatever its check state, prefilled with
                // its current feedback text.
                holder.info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FeedbackEditActivity.startInstanceActivity(SubjectiveFeedbackFragment.this,
                                groupPosition,-1,
                                holder.name.getText().toString(),
                                subjectiveResultList.get(groupPosition-1).feedBackContent, FeedbackEditActivity.typeConclusion);
                    }
                });
                // An entry without feedback text has isCheck cleared whenever it is bound.
                // Example: the user checks an empty conclusion, the editor opens and the user
                // cancels; onActivityResult still calls notifyDataSetChanged, this branch sets
                // isCheck back to false, and the row shows check_ic_n.
                if (TextUtils.isEmpty(subjectiveResultList.get(groupPosition-1).feedBackContent)){
                    holder.info.setImageResource(R.drawable.info_n);
                    subjectiveResultList.get(groupPosition-1).isCheck=false;
                }else{
                    holder.info.setImageResource(R.drawable.info_p);
                }
                // The icon is set from the model last, so it overrides any state left on a
                // recycled row.
                if (subjectiveResultList.get(groupPosition-1).isCheck){
                    holder.check.setImageResource(R.drawable.check_ic_p);
                }else{
                    holder.check.setImageResource(R.drawable.check_ic_n);
                }
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (groupPosition==0){
                // Own-answer child: shows the user's answer from the question, and its button
                // collapses the group that the header's button expanded.
                convertView=LayoutInflater.from(getActivity()).inflate(R.layout.item_feedback_c1,parent,false);
                TextView content=convertView.findViewById(R.id.content);
                TextView coll=convertView.findViewById(R.id.coll);
                content.setText(questionsBean.getOwnAnswer());
                coll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listView.collapseGroup(groupPosition);
                    }
                });
            }else{
                ChildHolder holder=null;
                if (convertView==null||convertView.getTag()==null||!(convertView.getTag() instanceof ChildHolder)){
                    convertView=LayoutInflater.from(getActivity()).inflate(R.layout.item_feedback_c2,parent,false);
                    holder=new ChildHolder(convertView);
                }else{
                    holder=(ChildHolder)convertView.getTag();
                }
                // Keyword and formula come from the same key detail, and each part is hidden when
                // empty, so a row can show either one, both or neither.
                String keyword=subjectiveResultList.get(groupPosition-1).getKeyDetail().get(childPosition).getKeyword();
                String desc=subjectiveResultList.get(groupPosition-1).getKeyDetail().get(childPosition).getFormula();
                if (TextUtils.isEmpty(keyword)){
                    holder.keywordLayout.setVisibility(View.GONE);
                }else{
                    holder.keywordLayout.setVisibility(View.VISIBLE);
                    holder.keyword.setText(keyword);
                }
                if (TextUtils.isEmpty(desc)){
                    holder.describeLayout.setVisibility(View.GONE);
                }else{
                    holder.describeLayout.setVisibility(View.VISIBLE);
                    holder.describe.setText(desc);
                }
                // The label numbers keywords from 1, so the first child, at childPosition 0, shows
                // 1.
                holder.keywordLabel.setText(String.format("关键词(%s)",childPosition+1));
                // The holder is copied into effectively final locals so the anonymous listeners
                // can capture it, since the holder variable itself is reassigned above.
                ChildHolder finalHolder1 = holder;
                // Same flow as the conclusion check, but for one key detail: the editor is started
                // with typeKeyword and the real child index, which onActivityResult uses to find
                // the key detail.
                holder.check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isCheck = !subjectiveResultList.get(groupPosition - 1).getKeyDetail().get(childPosition).isCheck;
                        if (isCheck) {
                            finalHolder1.check.setImageResource(R.drawable.check_ic_p);
                        } else {
                            finalHolder1.check.setImageResource(R.drawable.check_ic_n);
                        }
                        if (isCheck && TextUtils.isEmpty(subjectiveResultList.get(groupPosition - 1).getKeyDetail().get(childPosition).feedBackContent)) {
                            FeedbackEditActivity.startInstanceActivity(SubjectiveFeedbackFragment.this,
                                    groupPosition, childPosition,
                                    finalHolder1.keyword.getText().toString(),
                                    subjectiveResultList.get(groupPosition - 1).getKeyDetail().get(childPosition).feedBackContent, FeedbackEditActivity.typeKeyword);
                        }
                        subjectiveResultList.get(groupPosition - 1).getKeyDetail().get(childPosition).isCheck = isCheck;
                    }
                });
                ChildHolder finalHolder = holder;
                holder.info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FeedbackEditActivity.startInstanceActivity(SubjectiveFeedbackFragment.this,
                                groupPosition, childPosition,
                                finalHolder.keyword.getText().toString(),
                                subjectiveResultList.get(groupPosition - 1).getKeyDetail().get(childPosition).feedBackContent, FeedbackEditActivity.typeKeyword);
                    }
                });
                // Same rule as for conclusions: a key detail with no feedback text is shown with
                // the empty info icon and has its check cleared on every bind.
                if (TextUtils.isEmpty(subjectiveResultList.get(groupPosition-1).getKeyDetail().get(childPosition).feedBackContent)){
                    holder.info.setImageResource(R.drawable.info_n);
                    subjectiveResultList.get(groupPosition-1).getKeyDetail().get(childPosition).isCheck=false;
                }else{
                    holder.info.setImageResource(R.drawable.info_p);
                }
                if (subjectiveResultList.get(groupPosition-1).getKeyDetail().get(childPosition).isCheck){
                    holder.check.setImageResource(R.drawable.check_ic_p);
                }else{
                    holder.check.setImageResource(R.drawable.check_ic_n);
                }
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

}
