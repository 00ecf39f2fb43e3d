/*
 * Runs a chat-style FAQ screen where the user's questions and the server's replies are appended to
 * one list shown in a RecyclerView. On creation it shows a waiting dialog and requests the default
 * question set. Each submitted text starts a new search, and any search still in flight is
 * cancelled first. Each reply lists up to three suggested questions, which are answered locally
 * when tapped, and can add an entry that starts the customer-service flow.
 */
package com.sellatia.fakao.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.ShopFaqBean;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.net.ShopTools;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopFaqActivity extends BaseActivity {
    TitleView titleView;
    RecyclerView listView;
    EditText editContent;
    TextView submit;

    /**
     * Shared chat history. A String is a message from the user and is drawn with the user's
     * avatar; a ShopFaqBean is a reply. getItemViewType picks the row layout from this runtime
     * type alone.
     */
    List<Object> objectList;
    Adapter adapter;
    LinearLayoutManager manager;
    ShopTools shopTools;


    public static void startInstanceActivity(Context context) {
        Intent intent = new Intent(context, ShopFaqActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_faq);
        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);
        editContent = findViewById(R.id.edit_content);
        submit = findViewById(R.id.submit);

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopFaqActivity.this.onBackPressed();
            }
        });

        titleView.setTitle("常见问题");
        // The dialog stays up until the first search answers or fails, because it is dismissed
        // only in the request callback.
        remindDialog.show();
        // This listener reads objectList, adapter and manager, which are assigned further down in
        // onCreate. A click cannot be handled before onCreate returns, so they are set by then.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a toast; nothing is appended or sent.
                if (TextUtils.isEmpty(editContent.getText().toString())) {
                    MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
                    return;
                }
                // The question is appended and shown before the search starts, so its reply is
                // added after it.
                objectList.add(editContent.getText().toString());
                adapter.notifyItemInserted(objectList.size() - 1);
                manager.scrollToPosition(adapter.getItemCount() - 1);

                searchAnswer(editContent.getText().toString());
                // Clearing comes after searchAnswer, which has already received the text as a
                // String.
                editContent.setText(null);
            }
        });

        objectList = new ArrayList<>();
        adapter = new Adapter();
        manager = new LinearLayoutManager(this);
        listView.setLayoutManager(manager);
        listView.setAdapter(adapter);
        // A null question makes searchAnswer request the default set and set the greeting hint.
        searchAnswer(null);
        shopTools = new ShopTools(ShopFaqActivity.this);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView text;
        ImageView avatar;

        public MyHolder(View itemView) {
            super(itemView);

            text = itemView.findViewById(R.id.text);
            avatar = itemView.findViewById(R.id.avatar);
        }
    }

    /**
     * Reply row with a hint and four fixed slots: slots 0 to 2 hold suggested questions and slot 3
     * holds the customer-service entry.
     */
    class OtherHolder extends RecyclerView.ViewHolder {
        TextView hint;
        List<TextView> itemList;

        public OtherHolder(View itemView) {
            super(itemView);
            hint = itemView.findViewById(R.id.hint);
            itemList = new ArrayList<>();
            itemList.add((TextView) itemView.findViewById(R.id.item1));
            itemList.add((TextView) itemView.findViewById(R.id.item2));
            itemList.add((TextView) itemView.findViewById(R.id.item3));
            itemList.add((TextView) itemView.findViewById(R.id.item4));
        }
    }

    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View type 1 is a ShopFaqBean reply; anything else is a user message.
            if (viewType == 1)
                return new OtherHolder(LayoutInflater.from(ShopFaqActivity.this).inflate(R.layout.item_shop_faq_other, parent, false));
            return new MyHolder(LayoutInflater.from(ShopFaqActivity.this).inflate(R.layout.item_shop_faq_me, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 1) {
                OtherHolder otherHolder = (OtherHolder) holder;
                ShopFaqBean shopFaqBean = (ShopFaqBean) objectList.get(position);
                otherHolder.hint.setText(shopFaqBean.getHint());
                // At most three suggestions are shown, matching the pageRow of 3 sent with each
                // search. Slots past the list's size are hidden; for example, a two-item list
                // shows "1." and "2." and hides the third slot.
                for (int i = 0; i < 3; i++) {
                    if (shopFaqBean.getList() != null && shopFaqBean.getList().size() > i) {
                        otherHolder.itemList.get(i).setVisibility(View.VISIBLE);
                        final ShopFaqBean.ShopFaq shopFaq = shopFaqBean.getList().get(i);
                        otherHolder.itemList.get(i).setText(String.format("%s.%s", i + 1, shopFaq.getQuestion()));
                        // Listeners are replaced on every bind, so a recycled row never keeps the
                        // click action of its previous item.
                        otherHolder.itemList.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tapped suggestion is answered without a request by appending
                                // its question and then a reply bean whose hint is the stored
                                // answer. That bean's list is never set here and needIm is false,
                                // so slot 3 stays hidden for it.
                                ShopFaqBean shopFaqBean1 = new ShopFaqBean();
                                objectList.add(shopFaq.getQuestion());
                                shopFaqBean1.setHint(shopFaq.getAnswer());
                                shopFaqBean1.setNeedIm(false);
                                objectList.add(shopFaqBean1);
                                // the question and its answer were both appended
                                adapter.notifyItemRangeInserted(objectList.size() - 2, 2);
                                manager.scrollToPosition(objectList.size() - 1);
                            }
                        });
                    } else otherHolder.itemList.get(i).setVisibility(View.GONE);
                }

                if (shopFaqBean.isNeedIm()) {
                    // The customer-service entry is numbered after the suggestions. With two
                    // suggestions it reads "3.", and with a null list it reads "1.".
                    int index = shopFaqBean.getList() == null ? 1 : shopFaqBean.getList().size() + 1;
                    otherHolder.itemList.get(3).setText(String.format("%s.咨询人工客服", index));
                    otherHolder.itemList.get(3).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getCustomer is called only when requestImInit returns true.
                            if (AppRouterService.requestImInit(ShopFaqActivity.this, false)) {
                                shopTools.getCustomer();
                            }
                        }
                    });
                    otherHolder.itemList.get(3).setVisibility(View.VISIBLE);
                } else
                    otherHolder.itemList.get(3).setVisibility(View.GONE);
            } else {
                MyHolder myHolder = (MyHolder) holder;
                myHolder.text.setText(((String) objectList.get(position)));
                // The user's own avatar is loaded into every user-message row with the shared
                // avatar options.
                Glide.with(ShopFaqActivity.this).load(UserRouterService.getUserAvatar()).apply(GlideOption.getAvatarOpt()).into(myHolder.avatar);
            }
        }

        @Override
        public int getItemCount() {
            return objectList.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (objectList.get(position) instanceof ShopFaqBean)
                return 1;
            return 0;
        }
    }

    /**
     * The latest FAQ request, kept so a newer search or onDestroy can cancel it.
     */
    Call<BaseResponse> searchResult;

    @Override
    protected void onDestroy() {
        // Retrofit delivers a cancelled call to onFailure, which returns early for it, so no row
        // is added after the screen is gone.
        if (searchResult != null)
            searchResult.cancel();
        super.onDestroy();
    }

    /**
     * Posts the question, or null for the default set, to the FAQ API and appends the parsed reply
     * to the list when it arrives. Cancelling the previous call means that with quick successive
     * submissions only the last one gets a reply, while the earlier questions stay in the list
     * unanswered.
     */
    public void searchAnswer(final String question) {
        if (searchResult != null)
            searchResult.cancel();
        JSONObject req = new JSONObject();
        req.put("ruserId", UserRouterService.getUserId());
        // is_default requests the default questions; otherwise the typed text is searched.
        if (question == null)
            req.put("is_default", 1);
        else
            req.put("question", question);
        req.put("status", 1);
        req.put("pageRow", 3);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), req.toJSONString());
        searchResult = RestClient.getShopApi().getFaq(body);
        searchResult.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The dialog is dismissed for any delivered response, including HTTP errors and
                // non-zero codes.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse data = response.body();
                    if (data != null) {
                        if (data.getCode() == 0) {
                            ShopFaqBean shopFaqBean = JSON.parseObject(data.getData(), ShopFaqBean.class);
                            // A null parse result becomes a reply holding only a not-found hint,
                            // with no suggestions set.
                            if (shopFaqBean == null) {
                                shopFaqBean = new ShopFaqBean();
                                shopFaqBean.setHint("未找到相关内容");
                            } else {
                                // The customer-service entry is offered for the default set and
                                // whenever customField is 0. The branch below treats a customField
                                // of 0 as no direct match and shows the results as
                                // recommendations.
                                shopFaqBean.setNeedIm(question == null || shopFaqBean.getCustomField() == 0);

                                if (question == null) {
                                    shopFaqBean.setHint("欢迎咨询，我是小悦客服，请问有什么可以帮到您？");
                                } else if (shopFaqBean.getCustomField() == 0) {
                                    shopFaqBean.setHint("未能查询到您的答案，为你推荐：");
                                } else {
                                    shopFaqBean.setHint("相关内容：");
                                }
                            }
                            objectList.add(shopFaqBean);
                            adapter.notifyItemInserted(objectList.size() - 1);
                            manager.scrollToPosition(adapter.getItemCount() - 1);
                        } else
                            ResponseDeal.dealResponse(data);
                    }
                } else
                    ResponseDeal.dealHttpResponse("cancelOrder", response.code());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call leaves the dialog and the toast alone, because either a newer
                // request owns the dialog or the screen is being destroyed.
                if (call.isCanceled())
                    return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
