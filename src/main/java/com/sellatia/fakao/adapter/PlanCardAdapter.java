/*
 * Deprecated RecyclerView adapter that shows study-plan cards with a name, an hour label and a
 * status icon chosen by status code. Tapping a card cancels any pending getCourse call and shows
 * the supplied waiting dialog if it is not already showing. The context is taken from the first
 * parent passed to onCreateViewHolder.
 */
package com.sellatia.fakao.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.PlanCard;
import com.sellatia.fakao.net.BaseResponse;

import java.util.List;

import retrofit2.Call;

@Deprecated
public class PlanCardAdapter extends RecyclerView.Adapter<PlanCardAdapter.ViewHolder> {
    Context context;
    String TAG = "PlanCardAdapter";
    /**
     * Supplied by the caller and may be null; click handling checks for that.
     */
    Dialog remindDialog;
    Call<BaseResponse> getCourse;
    private boolean canJumpTDetail = true;
    private List<PlanCard> planCardList;

    public PlanCardAdapter(List<PlanCard> planCardList, Dialog remindDialog){
        this.planCardList = planCardList;
        this.remindDialog = remindDialog;
    }

    @Override
    public PlanCardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The context is captured lazily, because the constructor receives none.
        if(context == null){
            context = parent.getContext();
        }
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_plan_card,parent,false));
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position, so ids cannot tell rows apart.
        return 0;
    }

    public void setCanJumpTDetail(boolean canJumpTDetail) {
        this.canJumpTDetail = canJumpTDetail;
    }

    @Override
    public void onBindViewHolder(PlanCardAdapter.ViewHolder holder, int position) {
        final PlanCard planCard = planCardList.get(position);
        holder.name.setText(planCard.getName());
        // Bold is reapplied on each bind because status 1 switches a recycled view to normal
        // weight.
        holder.name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // studyTime is shown as a whole hour, e.g. 9 becomes "9:00". Both labels get the same
        // text, and the status decides which one is visible.
        holder.time.setText(String.format("%s:00",planCard.getStudyTime()));
        holder.time2.setText(String.format("%s:00",planCard.getStudyTime()));
        // Status 1 shows time2 with the clock icon. Statuses 2, 3 and 4 show time with their own
        // icons. Any other status keeps the visibility and icon of the recycled view.
        if(planCard.getStatus() == 1){
            holder.time.setVisibility(View.GONE);
            holder.time2.setVisibility(View.VISIBLE);
            holder.rightIc.setImageResource(R.drawable.card_time_ic);
            holder.name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        }else if(planCard.getStatus() == 3){//已完成
            holder.time.setVisibility(View.VISIBLE);
            holder.time2.setVisibility(View.GONE);
            holder.rightIc.setImageResource(R.drawable.yiwancheng_ic);

        }else if(planCard.getStatus() == 2){
            holder.time.setVisibility(View.VISIBLE);
            holder.time2.setVisibility(View.GONE);
            holder.rightIc.setImageResource(R.drawable.buwan_ic);
        }else if(planCard.getStatus() == 4){//超出
            holder.time.setVisibility(View.VISIBLE);
            holder.time2.setVisibility(View.GONE);
            holder.rightIc.setImageResource(R.drawable.chaochu_ic);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels any pending getCourse call before showing the waiting dialog.
                if (getCourse != null)
                    getCourse.cancel();
                if (remindDialog != null && !remindDialog.isShowing())
                    remindDialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return planCardList.size();
    }


    /**
     * Caches the card's child views once per created holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView  name,time,time2;
        View root;
        ImageView rightIc;
        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            name= itemView.findViewById(R.id.name);
            time= itemView.findViewById(R.id.time);
            time2= itemView.findViewById(R.id.time2);
            rightIc = itemView.findViewById(R.id.right_icon);

        }
    }
}
