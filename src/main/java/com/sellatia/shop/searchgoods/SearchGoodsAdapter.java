/*
 * Shows goods search results and opens the goods detail on tap. The adapter keeps its own list:
 * resetData replaces it, addData appends to it, and each call redraws the whole list. Each row
 * shows cover, name, an optional type badge, price and sales count.
 */
package com.sellatia.shop.searchgoods;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.image.ImageLoad;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.shop.R;
import com.sellatia.shop.bean.Goods;

import java.util.ArrayList;
import java.util.List;

/**
 * Found goods; a tap opens the goods detail.
 */
public class SearchGoodsAdapter extends RecyclerView.Adapter<SearchGoodsAdapter.Holder> {

    private final BaseActivity activity;
    /**
     * Callers' lists are copied in, so later changes to them do not reach the rows until the next
     * reset or add.
     */
    private final List<Goods> goodsList = new ArrayList<>();

    public SearchGoodsAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * A null list clears all rows.
     */
    public void resetData(List<Goods> list) {
        goodsList.clear();
        if (list != null) {
            goodsList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Null or empty input is ignored and triggers no redraw.
     */
    public void addData(List<Goods> list) {
        if (!ObjectUtils.isEmpty(list)) {
            goodsList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Goods goods = goodsList.get(position);
        holder.name.setText(goods.getGoodsName());
        // pic_video_bg is the placeholder while the cover loads.
        ImageLoad.load(activity, goods.getCover(), holder.img, R.mipmap.pic_video_bg);
        // No type name hides the badge; otherwise text and background both come from the goods.
        if (TextUtils.isEmpty(goods.getTypeName())) {
            holder.type.setVisibility(View.GONE);
        } else {
            holder.type.setVisibility(View.VISIBLE);
            holder.type.setText(goods.getTypeName());
            holder.type.setBackgroundResource(goods.getTypeBg());
        }
        // A null price shows blank; price 99 shows "¥99".
        holder.price.setText(goods.getPrice() == null ? "" : String.format("¥%s", goods.getPrice()));
        // Sales of 30 shows "30人购买".
        holder.count.setText(String.format("%s人购买", goods.getSales()));
        // Opens the detail with an empty first argument and "搜索" as the last one, the label for
        // this entry point.
        holder.itemView.setOnClickListener(v ->
                AppRouterService.goodsGetItemDetail(activity, "", goods.getId(), goods.getTypeName(), "搜索"));
    }

    @Override
    public int getItemCount() {
        // Never null, since the list is created with the adapter and only cleared or appended.
        return goodsList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView img;
        final TextView name;
        final TextView type;
        final TextView price;
        final TextView count;

        Holder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.name);
            type = itemView.findViewById(R.id.type);
            price = itemView.findViewById(R.id.price);
            count = itemView.findViewById(R.id.count);
        }
    }
}
