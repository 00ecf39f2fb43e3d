/*
 * Lists the self-review records of one recite course for the logged-in user. onCreate reads the
 * course id from the intent, sets up the title bar, and attaches an adapter that shares
 * extensionList with the activity. It then calls extensionRecord, which refills that same list in
 * place and notifies the adapter. Tapping a row opens ReciteExtensionActivity with the record's id
 * and the course id. The in-flight request is kept in a field, so a new request or onDestroy can
 * cancel it.
 */
package com.sellatia.fakao.activity.recite;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.ExtensionBean;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReciteExtensionListActivity extends BaseActivity {
    RecyclerView recyclerView;
    LinearLayoutManager manager;
    Adapter adapter;
    TitleView titleView;
    View contentView;
    /**
     * Replaced in onCreate by the "reciteId" extra; getStringExtra returns null if the extra is
     * absent.
     */
    String reciteId = "";
    /**
     * The Adapter holds this same list instance, so clearing and refilling it and then calling
     * notifyDataSetChanged updates the rows without a new adapter.
     */
    List<ExtensionBean> extensionList = new ArrayList<>();

    /**
     * The extra key must match the one read in onCreate.
     */
    public static void startInstanceActivity(Context context, String reciteId) {
        Intent intent = new Intent(context, ReciteExtensionListActivity.class);
        intent.putExtra("reciteId", reciteId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reciteId = getIntent().getStringExtra("reciteId");

        setContentView(R.layout.activity_recite_list);
        titleView = findViewById(R.id.title_view);
        contentView = findViewById(R.id.content_layout);

        // From API 23 the status bar is made transparent, and the title is padded by the status
        // bar height so its content is not drawn under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarFullTransparent(true);
            titleView.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
        }

        titleView.setTitle("复习记录");
        titleView.title.setTextColor(getResources().getColor(R.color.white));
        titleView.setBackListener(R.drawable.ic_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        // The adapter is created while the list is still empty, so the screen shows no rows until
        // the first response arrives.
        adapter = new Adapter(extensionList);
        recyclerView.setAdapter(adapter);

        extensionRecord();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes the pending callback's onFailure see isCanceled and return, so it
        // neither dismisses the dialog nor toasts after the screen is gone.
        if (extensionRecord != null) {
            extensionRecord.cancel();
        }
        super.onDestroy();
    }

    /**
     * Holds the latest request so that a repeat call or onDestroy can cancel it.
     */
    private Call<BaseResponse> extensionRecord;

    /**
     * Any earlier request is cancelled first, so only the newest response refills the list. If no
     * user is logged in, it returns before showing the dialog.
     */
    public void extensionRecord() {
        if (extensionRecord != null) {
            extensionRecord.cancel();
        }

        if (!MyApplication.getMyApplication().checkIsLogin()) {
            return;
        }
        remindDialog.show();

        extensionRecord = RestClient.getNewStudyApi().extensionRecord(reciteId, UserRouterService.getUserId());
        extensionRecord.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The dialog is dismissed before any check. A non-2xx response or a null body
                // leaves the list unchanged and shows no message.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // The list is cleared before parsing, so data that parses to null or
                            // to "[]" leaves zero rows instead of stale ones.
                            extensionList.clear();
                            List<ExtensionBean> beanList = JSON.parseArray(baseResponse.getData(), ExtensionBean.class);
                            if(beanList != null){
                                extensionList.addAll(beanList);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // A non-zero code is handed to ResponseDeal, and the current rows stay
                            // as they were.
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call returns without dismissing, because the request that cancelled
                // it has already shown the dialog and will dismiss it itself.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    class Adapter extends RecyclerView.Adapter<Holder> {
        List<ExtensionBean> dataList;

        public Adapter(List<ExtensionBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ReciteExtensionListActivity.this.getContext()).inflate(R.layout.item_recite_extension, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            final ExtensionBean bean = dataList.get(position);
            // The title number comes from configIndex; for example, 2 gives "第2次自主复习".
            holder.title.setText(String.format("第%s次自主复习", bean.getConfigIndex()));
            // 1: in progress, 2: not finished, 3: finished
            switch (bean.getStatus()) {
                // Each status sets text, colour and a left icon. setBounds is needed because
                // setCompoundDrawables draws a drawable only at the bounds already set on it. A
                // status outside 1–3 matches no case and leaves the status view as inflated.
                case 1:
                    holder.status.setText("进行中");
                    holder.status.setTextColor(getResources().getColor(R.color.orange2e));
                    Drawable ingDrawable = getResources().getDrawable(R.drawable.icon_recite_ing);
                    ingDrawable.setBounds(0, 0, ingDrawable.getMinimumWidth(), ingDrawable.getMinimumHeight());
                    holder.status.setCompoundDrawables(ingDrawable, null, null, null);
                    break;
                case 2:
                    holder.status.setText("未完成");
                    holder.status.setTextColor(getResources().getColor(R.color.red3e));
                    Drawable closeDrawable = getResources().getDrawable(R.drawable.icon_recite_close);
                    closeDrawable.setBounds(0, 0, closeDrawable.getMinimumWidth(), closeDrawable.getMinimumHeight());
                    holder.status.setCompoundDrawables(closeDrawable, null, null, null);
                    break;
                case 3:
                    holder.status.setText("已完成");
                    holder.status.setTextColor(getResources().getColor(R.color.text_blue));
                    Drawable completeDrawable = getResources().getDrawable(R.drawable.icon_recite_complete);
                    completeDrawable.setBounds(0, 0, completeDrawable.getMinimumWidth(), completeDrawable.getMinimumHeight());
                    holder.status.setCompoundDrawables(completeDrawable, null, null, null);
                    break;
            }

            // The click passes this row's record id together with the activity's course id.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReciteExtensionActivity.startInstanceActivity(getContext(), bean.getId(), reciteId);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null.
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning the position gives every row its own view type, so RecyclerView only recycles
         * a holder back into the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    /**
     * Caches the row's three TextViews once, so binding does not repeat the findViewById lookups.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView title;
        TextView status;
        TextView detail;

        public Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_tv);
            status = itemView.findViewById(R.id.status_tv);
            detail = itemView.findViewById(R.id.detail_tv);

        }
    }
}
