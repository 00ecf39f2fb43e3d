/*
 * Lists the posts of one forum board, which comes serialised in the arguments. The board goes both
 * to the adapter, through plantBean, and into the search body as plantId.
 */
package com.sellatia.fakao.fragment.forum;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.entry.PlantBean;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;

import retrofit2.Call;

/**
 * The posts of one forum board.
 */
public class SquareContentFragment extends PostListFragment {

    public static SquareContentFragment getInstance(PlantBean plantBean) {
        SquareContentFragment fragment = new SquareContentFragment();
        Bundle bundle = new Bundle();
        // PlantBean is stored as Serializable, so it comes back as a copy from the arguments.
        bundle.putSerializable("plant", plantBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    PlantBean plantBean() {
        // Null when no arguments were set; the parent then gives the adapter no board.
        return getArguments() == null ? null : (PlantBean) getArguments().getSerializable("plant");
    }

    @Override
    Call<BaseResponse> request(JSONObject body) {
        body.put("content", "");
        PlantBean plant = plantBean();
        // When the board is missing, no plantId key is put in the body.
        if (plant != null) body.put("plantId", plant.getId());
        return RestClient.getBBSApi().searchArticle(body(body));
    }
}
