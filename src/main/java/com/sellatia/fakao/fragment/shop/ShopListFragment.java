/*
 * Shows one category's goods as a paged list, with pull-to-refresh, load-more near the bottom and
 * a tap that opens goods detail. getList posts pageNum, pageRow and the optional type to the
 * item-list endpoint. Its callback empties goodsList for page 1, appends the parsed goods, then
 * either moves pageNum on or sets isOver when a page comes back short. The isDownloading and
 * isOver flags gate the scroll trigger so only one list request runs at a time. The inner Adapter
 * renders straight from the shared goodsList, and a tap routes type-9 goods directly while other
 * goods go through getDetail before navigation.
 */
package com.sellatia.fakao.fragment.shop;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.MyImgSpan;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.MyRefreshHeader;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopListFragment extends BaseFragment {


    ListView listView;
    Adapter adapter;
    /**
     * Shared between the request callback, which fills it, the adapter, which renders it, and the
     * click listener, which indexes it by list position.
     */
    List<Goods> goodsList;
    /**
     * Next page to request: reset to 1 on refresh and increased by one only after a full page
     * arrives.
     */
    int pageNum = 1;
    int pageRow = 10;
    /**
     * True from the start of getList until its callback runs; the scroll listener checks it so two
     * list requests never overlap.
     */
    boolean isDownloading;
    /**
     * Set when a page returns fewer than pageRow items, which stops further scroll-triggered
     * loads; getList clears it again.
     */
    boolean isOver;
    /**
     * Kept so onDestroy can cancel the in-flight list request.
     */
    Call<BaseResponse> getData;
    Call<BaseResponse> getDetail;
    Call<BaseResponse> getCoursePkgDetail;
    /**
     * Category sent as "type"; 0 means no category filter, because the request only includes type
     * when this is positive.
     */
    int id;
    TwinklingRefreshLayout refresh;
    EmptyView emptyView;

    /**
     * Stores the category under "id" in the arguments; onCreateView reads it back with a default
     * of 0.
     */
    public static ShopListFragment getInstance(int type) {
        ShopListFragment fragment = new ShopListFragment();
        Bundle args = new Bundle();
        args.putInt("id", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_shop_list, container, false);

        // Expects the arguments set by getInstance.
        id = getArguments().getInt("id", 0);

        listView = root.findViewById(R.id.list_view);
        emptyView = root.findViewById(R.id.empty);
        refresh = root.findViewById(R.id.refresh);
        refresh.setHeaderView(new MyRefreshHeader(getActivity()));

        goodsList = new ArrayList<>();
        pageNum = 1;
        adapter = new Adapter();
        listView.setAdapter(adapter);

        // The empty view appears whenever the adapter count is zero, so it doubles as the loading
        // indicator set in getList.
        listView.setEmptyView(emptyView);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Fires when scrolling stops or starts with the last visible row within the final
                // two rows; for 10 rows, a last visible index of 8 or 9 qualifies.
                if (absListView.getLastVisiblePosition() >= absListView.getCount() - 2) {
                    // The size check skips load-more when the first page already held fewer than
                    // pageRow items.
                    if (!isDownloading && !isOver && goodsList.size() >= pageRow) {
                        getList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });

        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Resetting to page 1 makes the callback clear the old rows before adding fresh
                // ones.
                pageNum = 1;
                getList();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Type 9 goods skip the detail request and are handed to AppRouterService with an
                // empty string and two nulls; list positions map one-to-one onto goodsList.
                if(goodsList.get(i).getType() == 9) {
                    AppRouterService.goodsGetItemDetail((MainActivity) getActivity(), "", goodsList.get(i).getId(), null, null);
                }else {
                    getDetail(goodsList.get(i).getId(), "");
                }
            }
        });

        // Initial load of page 1 as soon as the view is built.
        getList();


        return root;
    }

    @Override
    public void onDestroy() {
        // Both callbacks return early on a cancelled call, so cancelling here keeps them from
        // touching the destroyed views.
        if(getData != null) {
            getData.cancel();
        }
        if(getDetail != null) {
            getDetail.cancel();
        }
        super.onDestroy();
    }

    private void getList() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        isDownloading = true;
        // Cleared so that a refresh after the end of the list can page again.
        isOver = false;
        emptyView.setLoading();
        JSONObject obj = new JSONObject();
        // The user id is added only when logged in, so guests get the same request without it.
        if (MyApplication.getMyApplication().checkIsLogin()) {
            obj.put("ruserId", UserRouterService.getUserId());
        }
        obj.put("pageNum", pageNum);
        obj.put("pageRow", pageRow);
        if(id > 0) {
            obj.put("type", id);
        }

        // The JSON body is built by hand and sent as a JSON request body.
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toJSONString());
        getData = RestClient.getShopApi().getItemList(body);
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The loading state is replaced by the empty state first, so if no goods end up in
                // the list the user sees the no-goods image.
                isDownloading = false;
                emptyView.setEmpty(R.drawable.no_goods, "商品上架中");
                remindDialog.dismiss();
                refresh.finishRefreshing();
                // Clearing here instead of before the request keeps the old rows on screen until
                // the refresh response arrives.
                if (pageNum == 1) {
                    goodsList.clear();
                }
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A nonzero code is passed to ResponseDeal and nothing is appended, though
                        // page 1 has already been cleared.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            JSONObject jsonObject = JSON.parseObject(baseResponse.getData());
                            if (jsonObject != null) {
                                JSONArray array = jsonObject.getJSONArray("list");
                                if (array != null) {
                                    goodsList.addAll(JSON.parseArray(array.toString(), Goods.class));
                                    // With pageRow 10, a page of 10 items moves pageNum from 1 to
                                    // 2, while a page of 7 sets isOver and leaves pageNum as it
                                    // is.
                                    if (array.size() < pageRow) {
                                        isOver = true;
                                    } else {
                                        pageNum++;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                }
                // Runs on every response path, so a cleared first page still refreshes the list
                // even when no data came back.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                isDownloading = false;
                // A cancelled call still releases isDownloading but leaves every view alone.
                if (call.isCanceled()) return;
                refresh.finishRefreshing();
                emptyView.setEmpty(R.drawable.no_goods, "商品上架中");
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * The id parameter hides the category field of the same name, so the request uses the tapped
     * goods id.
     */
    private void getDetail(int id, final String coursePkgDataStr) {
        // Detail needs a logged-in user; guests get the no-login dialog and no request is made.
        if(!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(getActivity());
            return;
        }

        // Cancelling the previous detail call means quick repeated taps lead to one navigation,
        // not several.
        if(getDetail != null) {
            getDetail.cancel();
        }

        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject obj = new JSONObject();
        obj.put("ruserId", UserRouterService.getUserId());
        obj.put("id", id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toJSONString());
        getDetail = RestClient.getShopApi().getItemDetail(body);
        getDetail.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            Goods goods = JSON.parseObject(baseResponse.getData(), Goods.class);
                            if(goods != null){
                                // Both branches open the same route with the raw detail JSON as
                                // "goods"; the type-9 branch also passes coursePkgDataStr, a fixed
                                // view_from label and the goods id.
                                if(goods.getType() == 9) {
                                    ARouter.getInstance().build("/SHOP/GOODS_DETAIL_ACT_MAP")
                                            .withString("data", coursePkgDataStr)
                                            .withString("view_from", "我的订单")
                                            .withInt("goodsId", goods.getId())
                                            .withString("goods", baseResponse.getData())
                                            .navigation();
                                }else {
                                    ARouter.getInstance().build("/SHOP/GOODS_DETAIL_ACT_MAP")
                                            .withString("goods", baseResponse.getData())
                                            .navigation();
                                }
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * getItem and getItemId return placeholders; the click listener and getView read goodsList
     * directly instead.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return goodsList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            // Recycled rows reuse the Holder kept in the view tag, so every field below must be
            // set on both branches to clear stale values.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_goods, viewGroup, false);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            Goods goods = goodsList.get(i);

            // The cover is loaded with the rounded option from GlideOption.
            Glide.with(getActivity()).load(goods.getCover()).apply(GlideOption.getRoundOpt(8)).into(holder.img);
            // A group buy counts as active when gbType is positive and its end time is later than
            // the current date sent with the goods.
            if(goods.getGbType() > 0 && goods.getGbEndTime() > goods.getCurrDate()) {
                // the first two characters are replaced by the group-buy icon
                SpannableString spannableString = new SpannableString("图片 "+goods.getGoodsName());
                Drawable drawable = getResources().getDrawable(R.drawable.icon_gb);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                MyImgSpan span = new MyImgSpan(drawable);
                // The span covers indexes 0 to 2, so the space after those two characters
                // separates the icon from the name.
                spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.name.setText(spannableString);
            }else {
                holder.name.setText(goods.getGoodsName());
            }



            // The type badge is shown only when a type name exists, with a background taken from
            // the goods.
            if (!TextUtils.isEmpty(goods.getTypeName())) {
                holder.type.setVisibility(View.VISIBLE);
                holder.type.setText(goods.getTypeName());
                holder.type.setBackgroundResource(goods.getTypeBg());
            } else {
                holder.type.setVisibility(View.GONE);
            }
            // The same active group-buy test as the title chooses the group-buy price over the
            // normal price.
            Double gPrice = goods.getGbType() > 0 && goods.getCurrDate() < goods.getGbEndTime() ? goods.getGbPrice() :  goods.getPrice();
            // Whole numbers drop the decimals, for example 25.0 shows as "25", while 25.5 goes
            // through DeviceUtil.getFloatString.
            if (gPrice.intValue() - gPrice == 0) {
                holder.price.setText(gPrice.intValue() + "");
            } else {
                holder.price.setText(DeviceUtil.getFloatString(gPrice, 2, 2));
            }

            // A maxSales of 0 means no cap; with sales 120 and maxSales 100, the row shows 100
            // followed by "+".
            if (goods.getMaxSales() == 0 || goods.getSales() < goods.getMaxSales()) {
                holder.count.setText(String.format("%s人购买", goods.getSales()));
            } else {
                holder.count.setText(String.format("%s+人购买", goods.getMaxSales()));
            }
            if (goods.getHot() == 1) {
                holder.hot.setVisibility(View.VISIBLE);
            } else {
                holder.hot.setVisibility(View.GONE);
            }
            // The marked-price line appears only for non-group-buy goods with a marking price, or
            // for group-buy goods with a normal price.
            if ((goods.getGbType() == 0 && goods.getMarkingPrice() > 0) || (goods.getGbType() > 0 && goods.getPrice() > 0)) {
                // During an active group buy, the normal price is shown as the original price
                // without strike-through; otherwise the marking price is struck through. The flag
                // is set or cleared each time because rows are recycled.
                if (goods.getGbType() > 0 && goods.getCurrDate() < goods.getGbEndTime()) {
                    holder.markPrice.setPaintFlags(holder.markPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    Double mPrice = goods.getPrice();
                    if (mPrice.intValue() - mPrice == 0) {
                        holder.markPrice.setText(String.format(" 原价¥%s", mPrice.intValue()));
                    } else {
                        holder.markPrice.setText(String.format(" 原价¥%s", DeviceUtil.getFloatString(mPrice, 0, 2)));
                    }
                } else {
                    holder.markPrice.setPaintFlags(holder.markPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    Double mPrice = goods.getMarkingPrice();
                    if (mPrice.intValue() - mPrice == 0) {
                        holder.markPrice.setText(String.format(" ¥%s", mPrice.intValue()));
                    } else {
                        holder.markPrice.setText(String.format(" ¥%s", DeviceUtil.getFloatString(mPrice, 2, 2)));
                    }
                }
                // Even after the text is set, a zero marking price hides the line; INVISIBLE keeps
                // its space in the row layout.
                if (goods.getMarkingPrice() == 0) {
                    holder.markPrice.setVisibility(View.INVISIBLE);
                } else {
                    holder.markPrice.setVisibility(View.VISIBLE);
                }
            } else {
                holder.markPrice.setVisibility(View.INVISIBLE);
            }

            return view;
        }

        /**
         * Caches the row's child views so getView avoids repeated findViewById calls.
         */
        class Holder {
            ImageView img;
            TextView name;
            TextView type;
            TextView count;
            TextView price;
            ImageView hot;
            TextView markPrice;

            public Holder(View view) {
                img = view.findViewById(R.id.img);
                name = view.findViewById(R.id.name);
                type = view.findViewById(R.id.type);
                count = view.findViewById(R.id.count);
                price = view.findViewById(R.id.price);
                hot = view.findViewById(R.id.hot);
                markPrice = view.findViewById(R.id.mark_price);
            }
        }

    }
}
