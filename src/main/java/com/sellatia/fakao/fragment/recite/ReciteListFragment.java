/*
 * Lists the purchased recite courses of one type in one request of up to 100 rows. The row text
 * and the tap behaviour come from each course JSON. The parent list class runs the request and
 * builds the rows from these overrides.
 */
package com.sellatia.fakao.fragment.recite;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.activity.recite.ReciteMainActivity;
import com.sellatia.fakao.fragment.RecordListFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * The user's recite courses of one kind (0 the five-round courses, 1 the free guided ones), from
 * the purchased list; a tap opens the course's recite page.
 */
public class ReciteListFragment extends RecordListFragment {

    public static ReciteListFragment getInstance(int type) {
        // call reads the type back from the arguments under the key "type".
        return ofType(new ReciteListFragment(), type);
    }

    @Override
    protected Call<BaseResponse> call(JSONObject param) {
        // With 100 rows in one request, a user with more courses sees only the first 100.
        param.put("pageRow", 100);
        // reciteType filters the purchased list to the kind this tab shows.
        param.put("reciteType", getArguments().getInt("type"));
        return RestClient.getShopApi().getMyPurchased(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toJSONString()));
    }

    @Override
    protected String emptyText() {
        return "暂无背诵课程";
    }

    @Override
    protected String rowText(JSONObject course) {
        // The goods name is used first, and the course's own name only when it is missing.
        return course.getString("goodsName") != null ? course.getString("goodsName") : course.getString("name");
    }

    @Override
    protected View.OnClickListener rowClick(JSONObject course) {
        final String reciteId = course.getString("reciteId");
        // A course without a reciteId gets null instead of a listener.
        if (reciteId == null) return null;
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id captured from this row's JSON opens that course's recite page.
                ReciteMainActivity.startInstanceActivity(getContext(), reciteId);
            }
        };
    }
}
