package com.sellatia.fakao.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.PlantBean;
import com.sellatia.fakao.net.BbsTools;
import com.sellatia.fakao.util.DeviceUtil;

import java.util.List;

/**
 * Forum posts in a list: author and time, board, title, the start of the text, likes and replies.
 * Type 1 is a plain list, 2 the user's own posts (with a delete button, function 1), 3 another
 * user's posts.
 */
public class PostAdapter extends RecyclerView.Adapter<PostAdapter.Holder> {

    public static final int FUC_DELETE = 1;

    Context context;
    List<MainPost> mainPostList;
    PlantBean plantBean;
    int type;
    OnPostFucClickListener listener;

    public PostAdapter(Context context, List<MainPost> mainPostList, PlantBean plantBean, int type) {
        this.context = context;
        this.mainPostList = mainPostList;
        this.plantBean = plantBean;
        this.type = type;
    }

    public void setListener(OnPostFucClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = DeviceUtil.dp2px(context, 14);
        root.setPadding(pad, pad, pad, pad);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final MainPost post = mainPostList.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BbsTools((Activity) context).getPostDetail(post.getId(), false);
            }
        });
        holder.author.setText(post.getRuserName() + "  " + (post.getCreateTimeStr() == null ? "" : post.getCreateTimeStr()));
        String plant = !TextUtils.isEmpty(post.getPlantName()) ? post.getPlantName() : plantBean != null ? plantBean.getName() : null;
        holder.plant.setText(plant == null ? "" : plant);
        holder.plant.setVisibility(TextUtils.isEmpty(plant) ? View.GONE : View.VISIBLE);
        holder.title.setText(post.getTitle());
        holder.title.setVisibility(TextUtils.isEmpty(post.getTitle()) ? View.GONE : View.VISIBLE);
        holder.content.setText(post.getSubContent());
        holder.content.setVisibility(TextUtils.isEmpty(post.getSubContent()) ? View.GONE : View.VISIBLE);
        holder.count.setText("赞 " + post.getGoodCount() + "   回复 " + (post.getReplyCountString() == null ? "0" : post.getReplyCountString()));
        holder.delete.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        final int pos = holder.getAdapterPosition();
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onPostFucClick(FUC_DELETE, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mainPostList == null ? 0 : mainPostList.size();
    }

    public interface OnPostFucClickListener {
        void onPostFucClick(int type, int pos);
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView author, plant, title, content, count, delete;

        Holder(LinearLayout root) {
            super(root);
            author = add(root, 13, "#999999");
            plant = add(root, 12, "#3C7BF6");
            title = add(root, 16, "#333333");
            title.getPaint().setFakeBoldText(true);
            content = add(root, 14, "#666666");
            content.setMaxLines(3);
            count = add(root, 12, "#999999");
            delete = add(root, 13, "#E85A5A");
            delete.setText("删除");
        }

        private static TextView add(LinearLayout root, int sp, String color) {
            TextView tv = new TextView(root.getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            tv.setTextColor(Color.parseColor(color));
            tv.setPadding(0, 4, 0, 4);
            root.addView(tv);
            return tv;
        }
    }
}
