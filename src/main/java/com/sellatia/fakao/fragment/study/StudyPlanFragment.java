/*
 * Lists study-plan cards in a ListView with one row per PlanCard. Date and course headers show
 * only where they change, and a connector line shows beside selected rows. The list type from the
 * arguments decides which rows get the line: type 0 marks the leading run of planned cards, and
 * any other type marks every card before the final day. setData may run before or after the view
 * exists. The adapter's notifyDataSetChanged rebuilds the connector set that getView reads, so
 * every data change must go through it. Tapping a row passes its card to the host activity, which
 * the click handler casts to StudyPlanActivity.
 */
package com.sellatia.fakao.fragment.study;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.StudyPlanActivity;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.PlanCard;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class StudyPlanFragment extends BaseFragment {

    /**
     * Views and adapter stay null until onCreateView runs, which is why setData checks adapter and
     * emptyView before refreshing.
     */
    Adapter adapter;
    ListView listView;
    EmptyView emptyView;

    int type;
    /**
     * Owned by this fragment: setData copies cards into it rather than keeping the caller's list,
     * so the adapter always reads this same instance.
     */
    List<PlanCard> planCardList;

    /**
     * Stores the list type in the arguments under "type", the key onCreateView reads back.
     */
    public static StudyPlanFragment getFragment(int type) {
        StudyPlanFragment fragment = new StudyPlanFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * List type values, held in plain static fields. Only typeToday (0) changes how the adapter
     * picks connector rows, and onCreateView falls back to typeFuture (2) when the argument is
     * missing.
     */
    public static int typeUndo = 1; //未学习
    public static int typeFuture = 2; //未来
    public static int typeToday = 0; //今天

    public StudyPlanFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_study_plan, container, false);
        type = getArguments().getInt("type", typeFuture);
        listView = parent.findViewById(R.id.list_view);
        emptyView = parent.findViewById(R.id.empty_view);
        // Keeps a list that setData filled before the view was created, so early data is not lost.
        if (planCardList == null)
            planCardList = new ArrayList<PlanCard>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        // Computes the connector set for data already present before the first getView.
        adapter.notifyDataSetChanged();
        emptyView.setEmpty();
        return parent;
    }

    /**
     * Replaces the contents with a copy of the given cards, and null just clears the list. The
     * refresh is skipped while the view doesn't exist, because onCreateView does it later.
     */
    public void setData(List<PlanCard> planCardList) {
        if (this.planCardList != null)
            this.planCardList.clear();
        else
            this.planCardList = new ArrayList<PlanCard>();
        if (planCardList != null)
            this.planCardList.addAll(planCardList);
        if (adapter != null && emptyView != null) {
            adapter.notifyDataSetChanged();
            emptyView.setEmpty();
        }
    }

    /**
     * Cached as the row's tag so recycled rows skip the findViewById lookups.
     */
    class Holder {
        TextView label, courseName, cardName, status, cardTime, cardTime2;
        View line, blank, content, fast;
        ImageView statusIc;

        public Holder(View view) {
            label = view.findViewById(R.id.label);
            courseName = view.findViewById(R.id.course_name);
            cardName = view.findViewById(R.id.card_name);
            cardTime = view.findViewById(R.id.card_time);
            cardTime2 = view.findViewById(R.id.card_time2);
            status = view.findViewById(R.id.status);
            line = view.findViewById(R.id.line);
            statusIc = view.findViewById(R.id.status_ic);
            blank = view.findViewById(R.id.blank);
            fast = view.findViewById(R.id.fast);
            content = view.findViewById(R.id.content);
        }
    }

    class Adapter extends BaseAdapter {

        /**
         * Card ids whose rows show the connector line, and ids absent from it read as false. Cards
         * sharing an id share one flag.
         */
        SparseBooleanArray booleanArray = new SparseBooleanArray();
        /**
         * Working counter: for type 0 it is 0 or 1, and otherwise it starts as the number of day
         * changes in the list.
         */
        int nodCount;

        @Override
        public void notifyDataSetChanged() {
            nodCount = 0;
            // Rebuilt from scratch so flags from earlier data don't linger.
            booleanArray = new SparseBooleanArray();
            if (type == typeToday) {
                // Today's list gets a line only when it has at least two cards, starts with a
                // planned card and ends with an unplanned one. Example: isPlan values 1,1,0 mark
                // the first two cards, while 1,1,1 or a single card mark none.
                if (planCardList.size() > 1 && planCardList.get(0).getIsPlan() == 1 &&
                        planCardList.get(planCardList.size()-1).getIsPlan() != 1) {
                    nodCount++;
                }
                if (nodCount > 0) {
                    for (PlanCard card : planCardList) {
                        if (card.getIsPlan() == 1) {
                            booleanArray.put(card.getCardId(), true);
                        } else {
                            break;
                        }
                    }
                }
            } else {
                // Counts adjacent pairs whose day differs. Example: days A,A,B,C give 2.
                if (planCardList.size() > 1) {
                    for (int i = 1; i < planCardList.size(); i++) {
                        PlanCard cardBefore = planCardList.get(i - 1);
                        PlanCard cardAfter = planCardList.get(i);
                        if (cardBefore.getDay() != cardAfter.getDay()) {
                            nodCount++;
                        }
                    }
                }
                if (nodCount > 0) {
                    // Marks card i-1 while day changes remain and counts one down at each change.
                    // So every card before the last day change is marked and cards of the final
                    // day never are. Example: days A,A,B,C mark cards 0, 1 and 2 but not card 3,
                    // and A,B,B marks only card 0.
                    for (int i = 1; i < planCardList.size(); i++) {
                        PlanCard cardBefore = planCardList.get(i - 1);
                        PlanCard cardAfter = planCardList.get(i);
                        if (nodCount > 0) {
                            booleanArray.put(cardBefore.getCardId(), true);
                            if (cardBefore.getDay() != cardAfter.getDay()) {
                                nodCount--;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
            // The redraw comes only after booleanArray is ready, so getView sees the new flags.
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return planCardList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the card; cards are read from planCardList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_study_plan, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            PlanCard card = planCardList.get(position);
            // Date text is set on every row and visibility decides whether it shows. The pattern
            // puts month and day on two lines.
            holder.label.setText(DateUtil.getDateString(card.getDay(), "MM\ndd"));
            holder.courseName.setText(card.getCourseName());
            // Hidden by default because a recycled row may still show them from an earlier
            // position.
            holder.courseName.setVisibility(View.GONE);
            holder.label.setVisibility(View.GONE);
            if (position == 0) {
                holder.courseName.setVisibility(View.VISIBLE);
                holder.label.setVisibility(View.VISIBLE);
            } else {
                PlanCard yesCard = planCardList.get(position - 1);
                // Full header on a new day, or where planned cards give way to unplanned ones on
                // the same day. Otherwise only a course change reveals the course name, without
                // the date.
                if (card.getDay() != yesCard.getDay() || (card.getIsPlan() != 1 && yesCard.getIsPlan() == 1)) {
                    holder.courseName.setVisibility(View.VISIBLE);
                    holder.label.setVisibility(View.VISIBLE);
                } else {
                    if (card.getCourseId() != yesCard.getCourseId()) {
                        holder.courseName.setVisibility(View.VISIBLE);
                    }
                }
            }
            // INVISIBLE keeps the line's space, so rows stay aligned whether or not it is drawn.
            holder.line.setVisibility(booleanArray.get(card.getCardId()) ? View.VISIBLE : View.INVISIBLE);
            holder.blank.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);

            holder.cardName.setText(card.getName());
            // Study time gets ":00" appended, so a value of 9 reads "9:00".
            holder.cardTime.setText(String.format("%s:00", card.getStudyTime()));

            holder.cardTime2.setText(String.format("%s:00", card.getStudyTime()));
            // Checks run in order: done and studying take precedence over isSpCard, which takes
            // precedence over locked, and anything else gets the not-studied style. In the done
            // and default branches an unplanned card's label gets the extra-study text instead of
            // the date.
            if (card.getStatus() == Card.doneStudy) {
                holder.status.setText("已学习");
                holder.status.setTextColor(getResources().getColor(R.color.text_blue2));
                holder.statusIc.setImageResource(R.drawable.study_done);
                if (card.getIsPlan() != 1) {
                    holder.label.setText("额外\n学习");
                } else {
                    holder.status.setVisibility(View.VISIBLE);
                }
            } else if (card.getStatus() == Card.studying) {
                holder.status.setText("正学习");
                holder.status.setTextColor(getResources().getColor(R.color.text_blue3));
                holder.statusIc.setImageResource(R.drawable.study_ing);
            } else if (card.isSpCard()) {
                holder.status.setText("未学习");
                holder.status.setTextColor(getResources().getColor(R.color.text_dark));
                holder.statusIc.setImageResource(R.drawable.study_undo);
            } else if (card.getStatus() == Card.locked) {
                holder.status.setText("未解锁");
                holder.status.setTextColor(getResources().getColor(R.color.gray999999));
                holder.statusIc.setImageResource(R.drawable.study_lock);
            } else {
                holder.status.setText("未学习");
                holder.status.setTextColor(getResources().getColor(R.color.text_dark));
                holder.statusIc.setImageResource(R.drawable.study_undo);
                if (card.getIsPlan() != 1) {
                    holder.label.setText("额外\n学习");
                } else {
                    holder.status.setVisibility(View.VISIBLE);
                }
            }
            // Special cards swap in the second time view and the fast marker.
            if (card.isSpCard()) {
                holder.cardTime.setVisibility(View.GONE);
                holder.cardTime2.setVisibility(View.VISIBLE);
                holder.fast.setVisibility(View.VISIBLE);
            } else {
                holder.cardTime.setVisibility(View.VISIBLE);
                holder.cardTime2.setVisibility(View.GONE);
                holder.fast.setVisibility(View.GONE);
            }

            // position is captured when the row is bound. The size check at click time covers a
            // list that setData has since shortened, showing a retry toast instead of reading past
            // the end.
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position < planCardList.size()) {
                        ((StudyPlanActivity) getActivity()).getCardInfo(planCardList.get(position));
                    } else {
                        MyApplication.getMyApplication().toast("获取数据异常，请稍后重试", Toast.LENGTH_SHORT);
                    }
                }
            });
            return convertView;
        }
    }
}
