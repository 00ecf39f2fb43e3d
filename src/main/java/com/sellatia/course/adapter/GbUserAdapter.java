/*
 * Shows a list of GbUser entries as RecyclerView rows, each with the member's name, a round avatar
 * and, on the first row only, the leader tag. The list is held by reference, so a caller that
 * changes it must notify the adapter itself. A null list gives no rows.
 */
package com.sellatia.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.course.R;
import com.sellatia.course.bean.GbUser;
import com.sellatia.image.ImageLoad;

import java.util.List;

/**
 * The members of a study package's group buy, the first one its leader.
 */
public class GbUserAdapter extends RecyclerView.Adapter<GbUserAdapter.Holder> {

    private final Context context;
    private final List<GbUser> users;

    public GbUserAdapter(Context context, List<GbUser> users) {
        this.context = context;
        this.users = users;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_gb_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        GbUser user = users.get(position);
        // Only position 0 gets the leader label; setting GONE for the others is needed because a
        // recycled holder may have shown it before.
        holder.groupLeader.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.name.setText(user.getName());
        // With no avatar link the default drawable is set directly; otherwise the same drawable is
        // passed to the circular load as its fallback image.
        if (TextUtils.isEmpty(user.getAvatar())) {
            holder.avatar.setImageResource(R.drawable.icon_default_avatar);
        } else {
            ImageLoad.loadCircle(context, user.getAvatar(), holder.avatar, R.drawable.icon_default_avatar);
        }
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView groupLeader;
        final ImageView avatar;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name_tv);
            groupLeader = itemView.findViewById(R.id.group_leader_tv);
            avatar = itemView.findViewById(R.id.avatar_iv);
        }
    }
}
