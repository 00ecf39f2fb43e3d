/*
 * Binds group-buy users to rows: each row shows a name, a round avatar or a fallback drawable, and
 * a leader tag only on the first position. Invite rows get a click listener only when goods with a
 * group buy was given. The listener builds a ShareBean from the goods' share fields and a link
 * carrying goods id, group-buy id, app type and source, then passes it to the app router's share
 * sheet.
 */
package com.sellatia.shop.goods.detail.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.base.BaseActivity;
import com.sellatia.image.ImageLoad;
import com.sellatia.routercore.Config;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.shop.R;
import com.sellatia.shop.bean.Goods;
import com.sellatia.widget.ShareBean;

import java.util.List;

/**
 * Members of a group buy: the first is the leader; an invite placeholder shares the group when tapped.
 */
public class GbUserAdapter extends RecyclerView.Adapter<GbUserAdapter.Holder> {

    /**
     * Context for inflating rows, loading avatars and opening the share sheet.
     */
    private final BaseActivity activity;
    private final List<Goods.User> users;
    /**
     * May be null; then no row gets a share listener.
     */
    private final Goods goods;

    public GbUserAdapter(BaseActivity activity, List<Goods.User> users, Goods goods) {
        this.activity = activity;
        this.users = users;
        this.goods = goods;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_gb_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Goods.User user = users.get(position);
        // Only position 0 shows the tag; GONE also removes it from layout on every other row.
        holder.groupLeader.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.name.setText(user.getName());
        // Without an avatar URL, invite rows show the invite drawable and other rows the default
        // avatar; with one, the default avatar is the placeholder while it loads.
        if (TextUtils.isEmpty(user.getAvatar())) {
            holder.avatar.setImageResource(user.isInvite() ? R.drawable.invite_user_default : R.drawable.icon_default_avatar);
        } else {
            ImageLoad.loadCircle(activity, user.getAvatar(), holder.avatar, R.drawable.icon_default_avatar);
        }
        // The link needs goods.getGroupBuy().getId(), so without a group buy an invite row stays
        // inert instead of failing on click.
        if (user.isInvite() && goods != null && goods.getGroupBuy() != null) {
            holder.itemView.setOnClickListener(v -> {
                ShareBean shareBean = new ShareBean(AppRouterService.getShareTypeNormal());
                shareBean.title = goods.getGbShareTitle();
                shareBean.des = goods.getGbShareSummary();
                shareBean.filePath = goods.getGbShareImgUrl();
                // For goods id 12 and group buy 5 this gives Config.gbUrl() +
                // "?id=12&groupBuyId=5&mockType=" + app type + "&source=android".
                shareBean.url = Config.gbUrl() + "?id=" + goods.getId() + "&groupBuyId=" + goods.getGroupBuy().getId()
                        + "&mockType=" + AppRouterService.getCurAppType() + "&source=android";
                AppRouterService.showShareByShareBean(activity, shareBean);
            });
        } else {
            // Holders are recycled, so a row reused from an invite row would keep its share
            // listener unless it is cleared here.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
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
