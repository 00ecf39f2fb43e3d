/*
 * Shows the user's memory-study subjects as cards in a three-column grid, loaded from a server
 * request, and lets the user pick one, which is handed back to the caller as the activity result.
 * A caller launches it through startInstanceActivity. onCreate binds the adapter to the shared
 * memoryCategoryList and calls getData, whose response refills that list and sets curPosition to
 * the item flagged as current. Tapping a different card asks for confirmation, moves the current
 * flag through changeCurItem and then calls onBackPressed, which returns the id and name at
 * curPosition. The in-flight request is cancelled before each new fetch and in onDestroy.
 */
package com.sellatia.fakao.activity.memory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.MemoryCategory;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemoryCategoryActivity extends BaseActivity {

    String TAG = "MemoryCategoryActivity";
    TitleView titleView;
    RecyclerView recyclerView;

    Adapter adapter;
    /**
     * Index into memoryCategoryList of the subject marked current. It stays 0 when no item is
     * flagged, so onBackPressed then returns the first subject.
     */
    int curPosition = 0;
    /**
     * Taken from the launching intent, defaulting to 0 when absent. In this class it is only
     * compared with -1, which turns on first-item preselection and the tutorial hint.
     */
    int categoryId = 0;
    /**
     * Uses request code 1212, so the caller must match that code in onActivityResult to read
     * categoryId and categoryName.
     */
    public static void startInstanceActivity(Activity activity, int categoryId){
        Intent intent = new Intent();
        intent.setClass(activity, MemoryCategoryActivity.class);
        intent.putExtra("categoryId",categoryId);
        activity.startActivityForResult(intent,1212);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the callback from filling the list after destruction. Retrofit reports
        // a cancelled call to onFailure, and its isCanceled check suppresses the failure toast.
        if(getData != null){
            getData.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A result is set only when subjects were loaded. With an empty list, back leaves the
        // result unset, so Android delivers RESULT_CANCELED to the caller.
        if(memoryCategoryList != null && memoryCategoryList.size() > 0){
            Intent intent = new Intent();
            intent.putExtra("categoryId", memoryCategoryList.get(curPosition).getCategoryId());
            intent.putExtra("categoryName", memoryCategoryList.get(curPosition).getContent());
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_category);
        setStatusBar(getResources().getColor(R.color.dn_white_d11));
        categoryId = getIntent().getIntExtra("categoryId",0);
        titleView = findViewById(R.id.title_view);
        titleView.setTitle("修改计划科目");
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark111_d80));
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        // The adapter keeps this same list instance, so getData must mutate it with clear and
        // addAll rather than assign a new list, or the adapter would keep showing the old one.
        adapter = new Adapter(memoryCategoryList);
        recyclerView.setAdapter(adapter);

        getData();
    }


    private Call<BaseResponse> getData;

    public void getData(){
        // Checking isShowing keeps repeated calls from showing the loading dialog twice.
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        // Only the newest request may fill the list. An older call is cancelled, and its failure
        // is then silenced by the isCanceled check.
        if(getData != null){
            getData.cancel();
        }

        JSONObject jsonObject = new JSONObject();

        // The request body is a JSON object carrying only the user id.
        jsonObject.put("ruserId", UserRouterService.getUserId());

        RequestBody requestBody=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toJSONString());

        getData = RestClient.getNewStudyApi().memoryCategoryProgress(requestBody, "");
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Dismissed first, so the loader closes whether the response succeeds or fails.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if(baseResponse.getCode() == 0){
                            // The list is cleared even when the new array is empty or null, so a
                            // code-0 reply with no data leaves an empty grid.
                            memoryCategoryList.clear();
                            List<MemoryCategory> memoryList = JSONObject.parseArray(baseResponse.getData(), MemoryCategory.class);
                            if(memoryList != null && memoryList.size() > 0){
                                memoryCategoryList.addAll(memoryList);
                                // categoryId -1 means no subject chosen yet: preselect the first one
                                if(categoryId == -1){
                                    memoryCategoryList.get(0).setCurrent(1);
                                }
                            }
                            // Resets and scans for the first item flagged 1. For example, flags
                            // [0,0,1,0] give curPosition 2, and with no flag it stays 0.
                            curPosition = 0;
                            for(int i = 0; i < memoryCategoryList.size(); i++){
                                if(memoryCategoryList.get(i).getCurrent() == 1){
                                    curPosition = i;
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // Runs after every successful load, but has an effect only in the
                            // categoryId == -1 mode.
                            showTipsDialog();
                        }else{
                            // A nonzero business code is passed to ResponseDeal rather than
                            // touching the list.
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                }else{
                    ResponseDeal.dealHttpResponse("getData", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    private void showTipsDialog() {
        if(categoryId == -1){
            BaseHintDialog dialog = new BaseHintDialog(this).setNightMode(true);
            dialog.setTitleVisible(false)
                    .setMessage("请按照教程提示选择你想要设置的速记科目，设置好后请返回")
                    .setMsgGravity(Gravity.LEFT)
                    .setTips("")
                    .setYesColor(R.color.dn_bluef6_bluec9);
            dialog.setHideNoButton(true);
            dialog.setYesBold(false);
            dialog.setYesOnclickListener("知道了", new BaseHintDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    List<MemoryCategory> memoryCategoryList = new ArrayList<>();


    class Adapter extends RecyclerView.Adapter<Holder> {

        /**
         * Holds the activity's memoryCategoryList itself, so changes made in getData appear here
         * after a notify call.
         */
        List<MemoryCategory> dataList;

        public Adapter(List<MemoryCategory> dataList) {
            this.dataList = dataList;
        }

        /**
         * Returning the position gives every row its own view type. RecyclerView then reuses a
         * holder only for the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_memory_category, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Backgrounds cycle through the nine drawables. For example, position 10 gives 10 % 9
            // = 1, which is card_1.
            holder.contentView.setBackgroundResource(bgResource[position%9]);
            holder.categoryNameTv.setText(dataList.get(position).getContent());
            // Shows completed over total, for example "3/20". It assumes getProgressNum is
            // non-null for every item.
            holder.categoryProgressTv.setText(dataList.get(position).getProgressNum().getCompleteNum()+"/"+dataList.get(position).getProgressNum().getTotalNum());
            if(dataList.get(position).getCurrent() == 1){
                // curPosition is set when the data loads, and again here during binding, from
                // whichever item the data marks as current; onBackPressed reads it.
                curPosition = position;
                holder.curCategoryTv.setVisibility(View.VISIBLE);
            }else{
                holder.curCategoryTv.setVisibility(View.GONE);
            }

            // The listener captures the position from this bind. changeCurItem's notifyItemChanged
            // rebinds both cards, so their listeners and the current marker stay in step.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the card that is already current does nothing.
                    if(curPosition != position){
                        BaseHintDialog dialog = new BaseHintDialog(MemoryCategoryActivity.this).setNightMode(true);
                        dialog.setTitleVisible(false)
                                .setMessage("是否选择此科目？")
                                .setMsgGravity(Gravity.CENTER)
                                .setYesColor(R.color.dn_bluef6_bluec9);
                        dialog.setHideNoButton(false);
                        dialog.setYesBold(false);
                        // The 否 button sits in the yes slot and only closes the dialog. The 是
                        // button, wired to the no slot, applies the choice and leaves the screen,
                        // so onBackPressed returns the new subject.
                        dialog.setYesOnclickListener("否", new BaseHintDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.setNoOnclickListener("是", new BaseHintDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                dialog.dismiss();
                                changeCurItem(position);
                                MemoryCategoryActivity.this.onBackPressed();
                            }
                        });
                        dialog.show();
                    }
                }
            });
        }

        /**
         * Clears the old flag before curPosition is overwritten and sets the new one. It then
         * rebinds both cards and records the new index that onBackPressed reads.
         */
        private void changeCurItem(int position) {
            dataList.get(curPosition).setCurrent(0);
            dataList.get(position).setCurrent(1);
            notifyItemChanged(curPosition);
            notifyItemChanged(position);
            curPosition = position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items rather than throwing.
            return dataList!=null?dataList.size():0;
        }



    }

    /**
     * Exactly nine entries, matching the position % 9 lookup in onBindViewHolder.
     */
    int[] bgResource = {
            R.drawable.dn_bg_category_card_0,
            R.drawable.dn_bg_category_card_1,
            R.drawable.dn_bg_category_card_2,
            R.drawable.dn_bg_category_card_3,
            R.drawable.dn_bg_category_card_4,
            R.drawable.dn_bg_category_card_5,
            R.drawable.dn_bg_category_card_6,
            R.drawable.dn_bg_category_card_7,
            R.drawable.dn_bg_category_card_8,
    };

    /**
     * Looks up the four views once per inflated item, so binding does not repeat findViewById.
     */
    class Holder extends RecyclerView.ViewHolder {
        View contentView;
        TextView categoryNameTv;
        TextView categoryProgressTv;
        TextView curCategoryTv;
        public Holder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content_view);
            categoryNameTv = itemView.findViewById(R.id.category_name_tv);
            categoryProgressTv = itemView.findViewById(R.id.category_progress_tv);
            curCategoryTv = itemView.findViewById(R.id.cur_category_tv);
        }

    }

}
