/*
 * Lists bought camps in rows built through RowHolder. getView hands each item to show, which fills
 * the row and sets its tap, and CampListAdapter overrides show to render another item type in the
 * same rows. The list is untyped for that reason; the base show casts every item to Goods.
 */
package com.sellatia.fakao.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.camp.CampActivity;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.shop.bean.Goods;

import java.util.List;

/**
 * The camps the user bought; a tap opens the camp.
 */
public class CampAdapter extends BaseAdapter {

    /**
     * Untyped so a subclass can pass its own element type.
     */
    List<?> list;
    Activity activity;

    public CampAdapter(List<?> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder = RowHolder.of(convertView, parent, R.layout.item_camp);
        show(holder, list.get(position));
        return holder.itemView;
    }

    /** Fills a row with a bought camp (a Goods): its name and price. */
    void show(RowHolder holder, Object item) {
        // An item that is not a Goods throws here, which is why a subclass with other items
        // overrides show.
        final Goods goods = (Goods) item;
        // A null name shows as empty text.
        holder.name.setText(goods.getGoodsName() == null ? "" : goods.getGoodsName());
        holder.info.setText("¥" + DeviceUtil.getFloatString(goods.getFinalPrice(), 2));
        // The listener is set on every bind so that a recycled row opens the camp it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CampActivity.startInstanceActivity(activity, goods);
            }
        });
    }
}
