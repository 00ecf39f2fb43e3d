/*
 * Displays one image, whose URL comes from the fragment arguments, scaled with center crop to fill
 * its ImageView.
 */
package com.sellatia.fakao.fragment.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sellatia.fakao.R;
import com.sellatia.fakao.fragment.BaseFragment;

public class GoodsImgFragment extends BaseFragment {

    /**
     * The URL goes into the arguments bundle under "url", the same key onCreateView reads back.
     */
    public static GoodsImgFragment getInstance(String url) {
        GoodsImgFragment goodsImgFragment = new GoodsImgFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        goodsImgFragment.setArguments(bundle);
        return goodsImgFragment;
    }

    ImageView img;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_img, container, false);
        img = view.findViewById(R.id.img);
        String imgUrl = getArguments().getString("url");
        Glide.with(getContext()).load(imgUrl).apply(RequestOptions.centerCropTransform()).into(img);
        return view;
    }
}
