package com.sellatia.address.addresslist;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.address.R;
import com.sellatia.address.http.AddressEntity;
import com.sellatia.routercore.moduleservice.AddressRouterService;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址的适配器
 */
public class AddressAdapter extends BaseAdapter {
    /**
     * Backing list for the rows; it is never null and is replaced in place by reSetList.
     */
    private List<AddressEntity> mAddressList;
    private AddressListContract.View mView;
    private Context mContext;


    public AddressAdapter(AddressListContract.View view){
        mView = view;
        mContext = mView.getSelfAct();
        mAddressList = new ArrayList<>(0);
    }


    /**
     * dataList must not be null, because addAll on null throws. The old rows are dropped before
     * the new ones are copied in.
     */
    public void reSetList(List<AddressEntity> dataList){
        mAddressList.clear();
        mAddressList.addAll(dataList);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mAddressList.size();
    }

    @Override
    public AddressEntity getItem(int i) {
        return mAddressList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids shift whenever the list is reset.
        return i;
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_address,viewGroup,false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        AddressEntity address = mAddressList.get(i);
        holder.name.setText(address.getUsername());
        holder.phone.setText(address.getPhone());
        String addressStr = "";
        // When the province and the city are the same name (case ignored), the name is shown once:
        // "city district detail" instead of "province city district detail".
        if(!TextUtils.isEmpty(address.getProvince()) && address.getProvince().equalsIgnoreCase(address.getCity())){
            addressStr = address.getCity() + " " +
                    address.getDistrict() + " " +
                    address.getDetail();

        }else{
            addressStr = address.getProvince() + " " +
                    address.getCity() + " " +
                    address.getDistrict() + " " +
                    address.getDetail();
        }


        if(mAddressList.get(i).getIsDefault() == 1){
            // The two characters at positions 0 and 1 are covered by the icon span below, and the
            // two spaces separate the icon from the address text.
            SpannableString spannableString = new SpannableString("图片  " +
                    addressStr);

            //用默认地址图标替换开头的两个字
            Resources resources = mContext.getResources();
            Drawable emotion=resources.getDrawable(R.mipmap.default_address);
            emotion.setBounds(0, 0, emotion.getIntrinsicWidth(), emotion.getIntrinsicHeight());
            ImageSpan span1=new ImageSpan(emotion,ImageSpan.ALIGN_BOTTOM);
            spannableString.setSpan(span1, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.address.setText(spannableString);
        }else{
            holder.address.setText(addressStr);
        }
        // The JSON is taken at bind time, so the edit screen gets the entity as it was when this
        // row was last bound.
        String data = GsonUtils.toJson(address);
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mView.jumpEditAddress(AddressRouterService.getEditTypeEdit(),data);
            }
        });

        // Rows only report a choice in choose mode (type 2). In manage mode, tapping the row body
        // does nothing here.
        if(mView.getIntentType() == 2) {
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mView.chooseSuc(address);
                }
            });
        }

        return view;
    }

    private class ViewHolder {
        View content;
        TextView name;
        TextView phone;
        TextView address;
        View edit;

        ViewHolder(View view) {
            content = view.findViewById(R.id.content);
            name = view.findViewById(R.id.name);
            phone = view.findViewById(R.id.phone);
            address = view.findViewById(R.id.address);
            edit = view.findViewById(R.id.edit);
        }
    }
}
