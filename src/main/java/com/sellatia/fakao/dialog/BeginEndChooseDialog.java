/*
 * Bottom sheet that picks a date range in two stages: first a start day among the seven days after
 * today, then an end day among the fourteen days beginning at that start. One ListView and one
 * shared list of labels serve both stages. changToEnd refills that list with 7 or 14 labels, and
 * an adapter count of 7 is what tells the click handler, the row highlighting and
 * getChoosePosition which stage is showing. Row clicks move the startDay and endDay calendars and
 * update the begin and end labels. OK passes both calendars to the listener only once both stages
 * have a selection.
 */
package com.sellatia.fakao.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BeginEndChooseDialog extends BottomSheetDialog {

    private FrameLayout listLayout;
    private TextView ok;
    private TextView cancel;

    private TextView begin;
    private TextView end;

    View indicator1;
    View indicator2;

    private ListView listView;
    /**
     * Receives the same startDay and endDay Calendar objects the dialog edits, as they stand when
     * OK is tapped.
     */
    private OnOKClickListener onOKClickListener;

    public interface OnOKClickListener{
        void onClick(Calendar start, Calendar end);
    }

    List<String> contents = new ArrayList<>();

    Calendar startDay;
    Calendar endDay;

    /**
     * Selected row in the 7-day start list and in the 14-day end list; -1 means nothing chosen,
     * and OK refuses to finish while either is negative.
     */
    private int choosePosition7 = -1;
    private int choosePosition14 = -1;

    public BeginEndChooseDialog(@NonNull Context context, OnOKClickListener onOKClickListener) {
        super(context);
        this.onOKClickListener = onOKClickListener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_begin_end_choose, null);
        setContentView(view);
        // The post defers the expand until the view has been laid out, so the sheet opens fully
        // rather than at its collapsed height.
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from(getDelegate().findViewById(R.id.design_bottom_sheet));
        view.post(new Runnable() {
            @Override
            public void run() {
                mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A hidden sheet closes the dialog and is reset to collapsed; any drag is answered
                // by re-expanding, so the sheet can't be pulled partway down.
                if(newState == BottomSheetBehavior.STATE_HIDDEN){
                    dismiss();
                    mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }else if(newState == BottomSheetBehavior.STATE_DRAGGING){
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        cancel = view.findViewById(R.id.cancel);
        ok = view.findViewById(R.id.ok);
        begin = view.findViewById(R.id.begin);
        end = view.findViewById(R.id.end);
        indicator1 = view.findViewById(R.id.indicator1);
        indicator2 = view.findViewById(R.id.indicator2);
        listLayout = view.findViewById(R.id.list_layout);
        listView = view.findViewById(R.id.list_view);
        // List area height is two thirds of the screen width, e.g. a width of 1080 gives 720.
        listLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.getScreenWidth(context) * 2 / 3));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Seven rows means the start stage. Position p sets startDay to now plus p+1 days,
                // because the list begins tomorrow: position 2 on the 10th gives the 13th.
                // Calendar is lenient by default, so a day-of-year past the year's end rolls into
                // the next year. The end choice is cleared because the end list depends on the
                // start.
                if(adapter.getCount() == 7){
                    choosePosition7 = position;
                    end.setText("请选择");
                    choosePosition14 = -1;
                    startDay.setTime(Calendar.getInstance().getTime());
                    startDay.set(Calendar.DAY_OF_YEAR, (startDay.get(Calendar.DAY_OF_YEAR) + position + 1));
                    begin.setText(DateUtil.getDateString(startDay.getTimeInMillis(), "yyyy.MM.dd"));
                    changToEnd(true);
                }else {
                    // End stage: position p is the start plus p days, so position 0 gives a
                    // one-day range and position 13 the last of the fourteen.
                    choosePosition14 = position;
                    endDay.setTime(startDay.getTime());
                    endDay.set(Calendar.DAY_OF_YEAR, (endDay.get(Calendar.DAY_OF_YEAR) + position));
                    end.setText(DateUtil.getDateString(endDay.getTimeInMillis(), "yyyy.MM.dd"));
                }
                adapter.notifyDataSetChanged();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(choosePosition7 < 0 || choosePosition14 < 0){
                    MyApplication.getMyApplication().toast("请选择开始和结束日期", Toast.LENGTH_SHORT);
                }else {
                    onOKClickListener.onClick(startDay, endDay);
                    dismiss();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        begin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changToEnd(false);
            }
        });

        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The end list is built from startDay, so it opens only after a start has been
                // picked.
                if(choosePosition7 < 0){
                    MyApplication.getMyApplication().toast("请先选择开始日期", Toast.LENGTH_SHORT);
                }else {
                    changToEnd(true);
                }
            }
        });

        startDay = Calendar.getInstance();
        endDay = Calendar.getInstance();

        // Opens in the start stage. The adapter doesn't exist yet, which is why refreshCalendar
        // checks it for null; the list is filled first and then handed to the new adapter.
        changToEnd(false);

        adapter = new Adapter(contents);
        listView.setAdapter(adapter);
    }

    /**
     * Rebuilds contents in place: with null, seven labels from tomorrow; with a calendar, fourteen
     * labels from that day itself. A separate Calendar is stepped so startDay is not moved, and
     * the list is cleared rather than replaced because the adapter holds the same List object.
     */
    private void refreshCalendar(Calendar sta){
        Calendar calendar = Calendar.getInstance();
        if(sta != null){
            calendar.setTime(sta.getTime());
        }else {
            calendar.set(Calendar.DAY_OF_YEAR,( calendar.get(Calendar.DAY_OF_YEAR) + 1));
        }
        contents.clear();

        for(int i = 0; i < (sta == null? 7 : 14) ; i ++){
            contents.add(DateUtil.getDateString(calendar.getTimeInMillis(), "yyyy年MM月dd日"));
            calendar.set(Calendar.DAY_OF_YEAR, (calendar.get(Calendar.DAY_OF_YEAR) + 1));
        }
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows indicator1 in the start stage or indicator2 in the end stage, and loads that stage's
     * labels.
     */
    private void changToEnd(boolean changToEnd){
        indicator1.setVisibility(changToEnd ? View.INVISIBLE : View.VISIBLE);
        indicator2.setVisibility(changToEnd ? View.VISIBLE : View.INVISIBLE);
        if(changToEnd){
            refreshCalendar(startDay);
        }else {
            refreshCalendar(null);
        }
    }

    private Adapter adapter;

    /**
     * getItem returns the position and getItemId 0; only positions and the shared contents list
     * are used.
     */
    class Adapter extends BaseAdapter{

        List<String> contents;

        public Adapter(List<String> contents) {
            this.contents = contents;
        }

        @Override
        public int getCount() {
            return contents.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the Holder kept in the view's tag, so each branch below
            // resets the background, icon and padding a previous row may have set.
            Holder holder = null;
            if(convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_choose, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (Holder)convertView.getTag();
            }
            holder.content.setText(contents.get(position));
            if(getChoosePosition() == position){
                holder.content.setBackgroundColor(Color.WHITE);
                holder.rightIc.setVisibility(View.VISIBLE);
            }else {
                holder.content.setBackgroundColor(Color.TRANSPARENT);
                holder.rightIc.setVisibility(View.GONE);
            }

            // 12 dp of top padding on the first row and of bottom padding on the last; middle rows
            // get none.
            if(position == 0){
                convertView.setPadding(0, DeviceUtil.dp2px(getContext(), 12), 0, 0);
            }else  if(position == contents.size() - 1){
                convertView.setPadding(0, 0, 0, DeviceUtil.dp2px(getContext(), 12));
            }else {
                convertView.setPadding(0, 0, 0, 0);
            }
            return convertView;
        }
    }

    /**
     * Uses the same 7-row test as the click handler to return the selection of the stage on
     * screen.
     */
    private int getChoosePosition(){
        return adapter.getCount() == 7 ? choosePosition7 : choosePosition14;
    }

    class Holder{
        TextView content;
        ImageView rightIc;

        public Holder(View view){
            content = view.findViewById(R.id.content);
            rightIc = view.findViewById(R.id.right_ic);
        }
    }
}
