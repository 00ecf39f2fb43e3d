/*
 * Shows the signed-in user's question-bank packages in a vertical list, fetched from the shop API
 * each time the screen resumes. onCreate sets up the title bar, an adapter with no data and an
 * empty view whose refresh button re-runs the same fetch. getTopicPackageList posts the user id
 * and parses the reply with Gson. When the reply holds at least one package, it hands the list to
 * the adapter and swaps the empty view for the list. The adapter's binding and click handling both
 * read topicListBean, the last parsed reply, to compare each package's validTime with the reply's
 * curTime; that comparison and the pay state decide whether a tap opens an expiry dialog, the
 * goods detail page or the package's topic tree.
 */
package com.sellatia.fakao.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.shop.TopicTreeActivity;
import com.sellatia.fakao.entry.TopicListBean;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RequestTool;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
* 我的题库
* */
public class TopicActivity extends BaseActivity {

    public static final String TAG = "TopicActivity";

    TitleView titleView;

    View contentView;

    RecyclerView recyclerView;

    EmptyView empty;

    /**
     * Holds the package-list request; each fetch replaces it with a new call.
     */
    private Call<BaseResponse> topic;
    private Call<BaseResponse> getGoodsDetail;

    Adapter adapter;

    /**
     * Last parsed reply; its curTime is the reference the adapter uses to decide whether a package
     * has expired.
     */
    TopicListBean topicListBean;
    List<TopicListBean.TopicPackageListBean> topicPackageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);

        titleView = findViewById(R.id.title_view);
        contentView = findViewById(R.id.content_layout);

        setStatusBar(getResources().getColor(R.color.white));



        titleView.setTitle("题库包");
        titleView.title.setTextColor(getResources().getColor(R.color.dark222));
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(mLinearLayoutManager);

        // topicPackageList is still null here, so the adapter starts with zero rows, because
        // getItemCount returns 0 for a null list, until the first fetch succeeds.
        adapter = new Adapter(topicPackageList);

        recyclerView.setAdapter(adapter);

        empty = findViewById(R.id.empty_view);

        // The empty view is shown from the start and is hidden only once a fetch returns at least
        // one package; its refresh click retries the fetch.
        empty.setVisibility(View.VISIBLE);
        empty.setEmpty();
        empty.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {
                getTopicPackageList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetching here rather than in onCreate reloads the list every time the screen comes back
        // to the foreground, for example after the goods detail page, so pay and expiry states are
        // re-read from the server.
        getTopicPackageList();
    }

    /**
     * Sends ruserId as a JSON body and shows a loading indicator that both callbacks remove. The
     * list is replaced only when the HTTP status is successful, the body's code is 0, data is
     * non-empty and the parsed list has at least one entry; an empty list leaves the current view
     * as it was. A non-zero code goes to ResponseDeal.dealResponse and a non-2xx status to
     * dealHttpResponse.
     */
    private void getTopicPackageList() {
        addLoading();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());

        topic = RestClient.getShopApi().getTopicPackage(RequestTool.buildBody(jsonObject));
        topic.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());

                removeLoading();

                if (response.isSuccessful()) {
                    final BaseResponse result = response.body();
                    if (result != null) {
                        final int code = result.getCode();
                        if (code == 0) {
                            if (!TextUtils.isEmpty(result.getData())) {
                                MyLog.e("Lingo", result.getData());

                                Gson gson = new Gson();
                                topicListBean = gson.fromJson(result.getData(), TopicListBean.class);

                                // topicListBean is assigned before the adapter gets the new list,
                                // so rows bound afterwards compare against this reply's curTime.
                                topicPackageList = topicListBean.getTopicPackageList();

                                if (topicPackageList != null && topicPackageList.size() > 0) {
                                    // setDataList only swaps the reference, so
                                    // notifyDataSetChanged is needed for the RecyclerView to
                                    // redraw.
                                    adapter.setDataList(topicPackageList);
                                    adapter.notifyDataSetChanged();
                                    empty.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "getTopicPackage result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getTopicPackage", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "getTopicPackage onFailure");
                removeLoading();

                t.printStackTrace();

                // A cancelled call ends here without the network-failure toast; every other
                // failure shows it.
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    class Adapter extends RecyclerView.Adapter<Holder> {

        /**
         * Replaced wholesale by setDataList; null before the first successful fetch.
         */
        List<TopicListBean.TopicPackageListBean> dataList;

        public Adapter(List<TopicListBean.TopicPackageListBean> dataList) {
            this.dataList = dataList;
        }

        public void setDataList(List<TopicListBean.TopicPackageListBean> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(TopicActivity.this).inflate(R.layout.item_topic_package, parent, false));
        }

        /**
         * Pay state 1 shows the expiry date and picks an expired or paid icon by comparing
         * validTime with the reply's curTime; pay state 2 hides the date and shows the unpaid
         * icon. With validTime 100 and curTime 100 the package counts as expired, since the test
         * is less-than-or-equal.
         */
        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final TopicListBean.TopicPackageListBean bean = dataList.get(position);
            if (position <= dataList.size() - 1) {
                holder.topic_name_tv.setText(bean.getShowName());

                Glide.with(TopicActivity.this).load(bean.getImg()).into(holder.topic_cover_iv);

                Drawable drawable = null;
                if (bean.getIsPay() == 1) {
                    holder.topic_deadline_tv.setVisibility(View.VISIBLE);
                    holder.topic_deadline_tv.setText("过期时间：" + DateUtil.getDateString(bean.getValidTime(), "yyyy-MM-dd"));

                    if (bean.getValidTime() <= topicListBean.getCurTime()) {
                        drawable = getResources().getDrawable(R.drawable.icon_deadline);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.icon_pay);
                    }
                } else if (bean.getIsPay() == 2) {
                    holder.topic_deadline_tv.setVisibility(View.GONE);
                    drawable = getResources().getDrawable(R.drawable.icon_not_pay);
                }

                if (drawable != null) {
                    // setCompoundDrawables uses whatever bounds the drawable already has, unlike
                    // the WithIntrinsicBounds variant, so they are set to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.topic_name_tv.setCompoundDrawables(drawable, null, null, null);
                }

                // A package without intro text hides the description row so it takes no space.
                if (!TextUtils.isEmpty(bean.getIntro())) {
                    holder.topic_desc_tv.setVisibility(View.VISIBLE);
                    holder.topic_desc_tv.setText(bean.getIntro());
                } else {
                    holder.topic_desc_tv.setVisibility(View.GONE);
                }
            }

            // Expiry is checked first, whatever the pay state: an expired package opens a notice
            // dialog. Otherwise an unpaid package (pay state 2) opens its goods detail by goodsId,
            // and any other package opens the topic tree with its name and its id as a string.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getValidTime() <= topicListBean.getCurTime()) {
                        NormalDialog dialog = new NormalDialog.Builder(TopicActivity.this)
                                .setTitle("提示")
                                .setContent("该题库包已于" + DateUtil.getDateString(bean.getValidTime(), "yyyy.MM.dd") + "过期，题库包将在过期3天后从您的题库包中移除")
                                .setOkText("知道了").setOkColor(Color.parseColor("#1b8ff6"))
                                .setOkClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                })
                                .build();
                        // The dialog can be closed with back but not by a touch outside it.
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    } else if (bean.getIsPay() == 2) {
                        AppRouterService.goodsGetItemDetail(TopicActivity.this, "", bean.getGoodsId(), null, null);
                    } else {
                        TopicTreeActivity.startInstanceActivity(TopicActivity.this, bean.getShowName(), bean.getId() + "");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }
    }

    /**
     * Caches the four views of item_topic_package so binding does not repeat findViewById.
     */
    class Holder extends RecyclerView.ViewHolder {

        ImageView topic_cover_iv;
        TextView topic_name_tv;
        TextView topic_deadline_tv;
        TextView topic_desc_tv;

        public Holder(@NonNull View itemView) {
            super(itemView);

            topic_cover_iv = itemView.findViewById(R.id.topic_cover_iv);
            topic_name_tv = itemView.findViewById(R.id.topic_name_tv);
            topic_deadline_tv = itemView.findViewById(R.id.topic_deadline_tv);
            topic_desc_tv = itemView.findViewById(R.id.topic_desc_tv);
        }
    }

    /**
     * Opens the screen with no extras; everything shown is loaded from the server for the current
     * user.
     */
    public static void startInstanceActivity(Context context) {
        Intent intent = new Intent(context, TopicActivity.class);
        context.startActivity(intent);
    }
}
