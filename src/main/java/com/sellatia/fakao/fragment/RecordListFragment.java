package com.sellatia.fakao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A page listing the records of one server call (the "list" of its data), a text row each, or a
 * gray word when there are none. Subclasses make the call and say what a row shows and does.
 */
public abstract class RecordListFragment extends BaseFragment {

    LinearLayout list;
    Call<BaseResponse> call;

    /** A page of the kind given, read back as getArguments().getInt("type"). */
    protected static <T extends RecordListFragment> T ofType(T fragment, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** The call whose data's "list" is shown; param holds the user and the first page. */
    protected abstract Call<BaseResponse> call(JSONObject param);

    /** Shown when the list is empty. */
    protected abstract String emptyText();

    protected abstract String rowText(JSONObject record);

    /** What a tap on a row does; by default a row has no tap. */
    protected View.OnClickListener rowClick(JSONObject record) {
        return null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_list, container, false);
        list = view.findViewById(R.id.list);
        load();
        return view;
    }

    private void load() {
        JSONObject param = new JSONObject();
        param.put("ruserId", UserRouterService.getUserId());
        param.put("pageNum", 1);
        call = call(param);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> c, Response<BaseResponse> response) {
                if (list == null) return;
                list.removeAllViews();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCode() == 0) {
                        JSONObject data = JSON.parseObject(response.body().getData());
                        JSONArray array = data == null ? null : data.getJSONArray("list");
                        if (array == null || array.isEmpty()) {
                            add(emptyText()).setTextColor(list.getResources().getColor(R.color.gray999999));
                            return;
                        }
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject record = array.getJSONObject(i);
                            View.OnClickListener click = rowClick(record);
                            if (click != null) {
                                add(rowText(record)).setOnClickListener(click);
                            } else {
                                add(rowText(record));
                            }
                        }
                    } else {
                        ResponseDeal.dealResponse(response.body());
                    }
                } else {
                    ResponseDeal.dealHttpResponse(RecordListFragment.this.getClass().getSimpleName(), response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> c, Throwable t) {
                if (c.isCanceled()) return;
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private TextView add(String s) {
        TextView tv = (TextView) LayoutInflater.from(list.getContext()).inflate(R.layout.item_record, list, false);
        tv.setText(s);
        list.addView(tv);
        return tv;
    }

    @Override
    public void onDestroy() {
        if (call != null) call.cancel();
        super.onDestroy();
    }
}
