/*
 * Renders one purchased product: cover, name, an optional type badge, a price line and a quantity
 * line. setData fills every field from a Goods and the order's paid total. The shown price is 0.00
 * for free-batch goods. Otherwise it is the order total minus the sum of any pay-package prices,
 * clamped at zero.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.image.GlideOption;
import com.sellatia.shop.bean.Goods;

public class GoodsItemView extends FrameLayout {
    public GoodsItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    public GoodsItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GoodsItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    ImageView img;

    TextView name;

    TextView type;

    TextView count;

    TextView price;

    /**
     * Inflates straight into this frame, so the child lookups below search the inflated layout.
     */
    private void initView(){
        View.inflate(getContext(), R.layout.item_single_goods, this);
        img = findViewById(R.id.img);
        name = findViewById(R.id.name);
        type = findViewById(R.id.type);
        count = findViewById(R.id.count);
        price = findViewById(R.id.price);
    }

    /**
     * orderRealPrice is the paid order total that the package prices are subtracted from. Example:
     * a total of 199 with packages of 50 and 30 shows 119; packages summing to 250 show 0.
     */
    public void setData(Goods goods, double orderRealPrice){
        // Loads the cover through Glide with the rounded-corner option built with radius 8.
        Glide.with(getContext()).load(goods.getCover()).apply(GlideOption.getRoundOpt(8)).into(img);
        name.setText(goods.getGoodsName());

        // The badge is hidden when there is no type name, and its background comes from the goods'
        // own badge resource.
        if (!TextUtils.isEmpty(goods.getTypeName())){
            type.setVisibility(View.VISIBLE);
            type.setText(goods.getTypeName());
            type.setBackgroundResource(goods.getTypeBg());
        }else {
            type.setVisibility(View.GONE);
        }

        if (goods.getIsFreeBatch() == 1){
            price.setText("¥0.00");
        }else {
            double packagePriceSum = 0D;
            // Package prices are subtracted only when gbType is 0 and type is 8; a null or empty
            // package list leaves the sum at 0.
            if (goods.getGbType() == 0 && goods.getType() == 8){
                if (goods.getPayPackageList() != null && goods.getPayPackageList().size() > 0){
                    for (Goods.PayPackageListBean bean : goods.getPayPackageList()){
                        packagePriceSum += bean.getPayPrice();
                    }
                }
            }
            double goodsRealPrice = orderRealPrice - packagePriceSum;
            // Stops the shown price from going negative when the packages cost more than the order
            // total.
            goodsRealPrice = goodsRealPrice > 0 ? goodsRealPrice : 0;
            price.setText(DeviceUtil.getFloatString(goodsRealPrice, 2, 2));
        }

        // Group-buy goods hide the quantity line; all other goods always show a quantity of 1.
        if (goods.getIsGroupBuy() == 1){
            count.setVisibility(View.GONE);
        }else {
            count.setVisibility(View.VISIBLE);
            count.setText("购买数量："+"1");
        }

    }
}
