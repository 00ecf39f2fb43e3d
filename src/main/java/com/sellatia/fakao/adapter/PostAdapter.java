/*
 * Binds MainPost rows into item_post views for a RecyclerView. Tapping a row asks BbsTools to open
 * that post's detail. Tapping delete reports FUC_DELETE and the bound position to the listener set
 * through setListener. The constructor's type only decides whether the delete button shows.
 * plantBean supplies a board name for posts that carry none.
 */
package com.sellatia.fakao.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.PlantBean;
import com.sellatia.fakao.net.BbsTools;

import java.util.List;

/**
 * Forum posts in a list: author and time, board, title, the start of the text, likes and replies.
 * Type 1 is a plain list, 2 the user's own posts (with a delete button, function 1), 3 another
 * user's posts.
 */
public class PostAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Function code passed to onPostFucClick when the delete button is tapped.
     */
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
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_post, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        final MainPost post = mainPostList.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires that the adapter was built with an Activity as its context.
                new BbsTools((Activity) context).getPostDetail(post.getId(), false);
            }
        });
        // The board name is the post's own if it is non-empty, else the plantBean name, else null.
        // A null name blanks the board view and hides it.
        String plant = !TextUtils.isEmpty(post.getPlantName()) ? post.getPlantName() : plantBean != null ? plantBean.getName() : null;
        // A null time becomes an empty string and a null reply count shows as "0", so 5 likes with
        // no count read "赞 5   回复 0". Only type 2 keeps the delete button visible.
        holder.setText(R.id.author, post.getRuserName() + "  " + (post.getCreateTimeStr() == null ? "" : post.getCreateTimeStr()))
                .setText(R.id.plant, plant == null ? "" : plant)
                .setGone(R.id.plant, TextUtils.isEmpty(plant))
                .setText(R.id.title, post.getTitle())
                .setGone(R.id.title, TextUtils.isEmpty(post.getTitle()))
                .setText(R.id.content, post.getSubContent())
                .setGone(R.id.content, TextUtils.isEmpty(post.getSubContent()))
                .setText(R.id.count, "赞 " + post.getGoodCount() + "   回复 " + (post.getReplyCountString() == null ? "0" : post.getReplyCountString()))
                .setGone(R.id.delete, type != 2);
        // The listener receives the adapter position as of this bind, for use as an index into
        // mainPostList.
        final int pos = holder.getAdapterPosition();
        holder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the delete tap does nothing.
                if (listener != null) listener.onPostFucClick(FUC_DELETE, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mainPostList == null ? 0 : mainPostList.size();
    }

    public interface OnPostFucClickListener {
        void onPostFucClick(int type, int pos);
    }
}
