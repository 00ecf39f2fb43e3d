/*
 * Shows one tab of resource goods as a paged, pull-to-refresh list that can be filtered by a row
 * of secondary tabs. onCreateView reads the arguments, maps the remembered tab text to a filter
 * id, builds the tabs, adapter and listeners, then starts a refresh. The refresh header calls
 * refresh() and scrolling to the bottom calls loadMore(); both go through load(), whose HTTP
 * result reaches updateList(). mCurSecendTab is the filter every request sends, and mPageNum and
 * mIsOver drive paging. mIsLoading blocks scroll-triggered loads while a request is out, and
 * mIsUsed makes responses that arrive after onDestroyView be ignored.
 */
package com.sellatia.main.sourse;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.BaseFragment;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.main.MainKv;
import com.sellatia.main.R;
import com.sellatia.main.R2;
import com.sellatia.main.bean.SourceItem;
import com.sellatia.main.bean.SourceItemResp;
import com.sellatia.main.http.MainHttp;
import com.sellatia.main.widget.FlowLayout;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.MyImgSpan;
import com.sellatia.widget.MyRefreshHeader;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源页商品tab fragment
 */
public class SourceGoodsFragment extends BaseFragment {
    @BindView(R2.id.list_view)
    EmptyRecyclerView mListView;
    @BindView(R2.id.refresh)
    TwinklingRefreshLayout mRefresh;
    @BindView(R2.id.empty)
    EmptyView mEmpty;
    @BindView(R2.id.tab_layout)
    FlowLayout mTabLayout;
    /**
     * Rebuilt on every onCreateView; each row renders cover, title, type tag, price, learner
     * count, hot badge and marked price from one SourceItem.
     */
    private BaseQuickAdapter<SourceItem, BaseViewHolder> mAdapter;
    /**
     * Title ids from the arguments, passed unchanged to every request.
     */
    private List<Integer> mTitleIds = null;
    private boolean mIsShowSecendTab = false;
    /**
     * Secondary tab labels, filled only when mIsShowSecendTab is true; otherwise the list stays
     * empty and the tab row is hidden.
     */
    private List<String> mTabList = new ArrayList<>(0);
    /**
     * TextViews built from mTabList in the same order, used to restyle every tab after a click.
     */
    private List<TextView> mTabViewList = new ArrayList<>(0);
    /**
     * Filter id sent with each request, where null means no secondary filter. It is derived from
     * mDefaultTabStr: 客观题 gives 1, 主观题 gives 3, 法学 gives 1, 非法学 gives 2, and anything else,
     * including 全部, gives null.
     */
    private Integer mCurSecendTab = null;
    /**
     * Text of the selected secondary tab, read from MainKv on creation and saved back on every
     * restyle, so the choice carries over to the next view.
     */
    private String mDefaultTabStr;
    /**
     * Last page that returned items; loadMore asks for mPageNum + 1. An empty or failed page
     * leaves it unchanged.
     */
    private int mPageNum = 1;
    /**
     * Page size; a page shorter than this marks the end of the data.
     */
    private int mPageRow = 20;
    /**
     * True while a request is in flight; it blocks scroll-triggered loadMore and tells
     * onDestroyView to remove the loading overlay.
     */
    private boolean mIsLoading = false;
    /**
     * Set once a page returns fewer than mPageRow items; only a non-empty page 1 resets it.
     */
    private boolean mIsOver = false;
    /**
     * True between onCreateView and onDestroyView; load and updateList do nothing while it is
     * false.
     */
    private boolean mIsUsed = false;

    /**
     * Puts the title ids and tab flag into the arguments that onCreateView reads. titleIds must
     * really be an ArrayList, because it is cast for putIntegerArrayList and any other List type
     * throws ClassCastException.
     */
    public static SourceGoodsFragment createFragment(List<Integer> titleIds, boolean isShowSecendTab) {
        LogSaveManager.getInstance().record(Log.INFO,"/SourceGoodsFragment","method:createFragment");
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("ids", (ArrayList<Integer>) titleIds);
        bundle.putBoolean("isShowSecendTab", isShowSecendTab);
        SourceGoodsFragment instance = new SourceGoodsFragment();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Clears the flow layout and rebuilds mTabViewList with one styled TextView per label; the
     * caller then adds them back to mTabLayout.
     */
    private void generateTabTextList() {
        LogSaveManager.getInstance().record(Log.INFO,"/SourceGoodsFragment","method:generateTabTextList");
        mTabLayout.removeAllViews();
        mTabViewList = new ArrayList<>(0);
        for (String tab : mTabList) {
            TextView tabTextView = generateTextView(tab, mDefaultTabStr);
            mTabViewList.add(tabTextView);
        }
    }

    /**
     * Inflates one tab without attaching it to mTabLayout, highlights it when its text matches
     * defaultTab, and wires the click that switches the filter.
     */
    private TextView generateTextView(String tab, String defaultTab) {
        LogSaveManager.getInstance().record(Log.INFO,"/SourceGoodsFragment","method:generateTextView");
        TextView tabView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_main_source_flow, mTabLayout, false);
        tabView.setText(tab);
        updateTabShowState(tabView, defaultTab);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the tab that is already selected does nothing, so it causes no
                // redundant reload.
                if (mDefaultTabStr.equals(tabView.getText().toString())) {
                    return;
                }
                // mDefaultTabStr must change before the loop, because updateTabShowState
                // recomputes both the highlight and mCurSecendTab from it.
                mDefaultTabStr = tabView.getText().toString();
                for (TextView textView : mTabViewList) {
                    updateTabShowState(textView, mDefaultTabStr);
                }
                // Showing the refresh header fires onRefresh, which reloads page 1 with the new
                // mCurSecendTab.
                mRefresh.startRefresh();
            }
        });

        return tabView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/SourceGoodsFragment","method:onCreateView");
        mTitleIds = getArguments().getIntegerArrayList("ids");
        mIsShowSecendTab = getArguments().getBoolean("isShowSecendTab");
        mDefaultTabStr = MainKv.getSourceSecendTabStr();

        if (mIsShowSecendTab) {
            mTabList.clear();
            mCurSecendTab = null;
            // Tab labels depend on the app type: type 1 gets 全部/客观题/主观题, and any other type gets
            // 全部/法学/非法学.
            if (AppRouterService.getCurAppType() == 1) {
                mTabList.add("全部");
                mTabList.add("客观题");
                mTabList.add("主观题");
            } else {
                mTabList.add("全部");
                mTabList.add("法学");
                mTabList.add("非法学");
            }
            // The remembered text picks the initial filter; for example, a saved 主观题 gives
            // mCurSecendTab 3. Text that matches no label leaves the filter null and highlights no
            // tab.
            if ("全部".equals(mDefaultTabStr)) {
                mCurSecendTab = null;
            } else if ("客观题".equals(mDefaultTabStr)) {
                mCurSecendTab = 1;
            } else if ("主观题".equals(mDefaultTabStr)) {
                mCurSecendTab = 3;
            } else if ("法学".equals(mDefaultTabStr)) {
                mCurSecendTab = 1;
            } else if ("非法学".equals(mDefaultTabStr)) {
                mCurSecendTab = 2;
            } else {
                mCurSecendTab = null;
            }
        }

        View view = inflater.inflate(R.layout.fragment_main_source_tab, container, false);
        ButterKnife.bind(this, view);

        mEmpty.setEmpty(R.mipmap.empty_ic, "这里好像什么都没有");

        mRefresh.setHeaderView(new MyRefreshHeader(getContext()));
        //刷新加载更多的监听
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refresh();
            }

        });

        mListView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Loads the next page when the list reaches its end, unless a request is pending or the
        // last page was already reached.
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isSlideToBottom(mListView) && !mIsLoading && !mIsOver) {
                    loadMore();
                }
            }
        });

        mAdapter = new BaseQuickAdapter<SourceItem, BaseViewHolder>(R.layout.item_main_source_goods, new ArrayList<>(0)) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, SourceItem sourceItem) {
                ImageLoad.load(getContext(), sourceItem.getCover(), (ImageView) baseViewHolder.getView(R.id.course_img), R.mipmap.dn_media_cover);
                // For a group-buy item whose gbEndTime is still after currDate, the icon_gb image
                // span covers the two placeholder characters at positions 0 to 2, ahead of the
                // goods name.
                if (sourceItem.getGbType() > 0 && sourceItem.getGbEndTime() > sourceItem.getCurrDate()) {
                    SpannableString ss2 = new SpannableString("图片 " + sourceItem.getGoodsName());
                    Drawable ImageView = getResources().getDrawable(R.mipmap.icon_gb);
                    // An ImageSpan draws its drawable within the drawable's bounds, so they are
                    // set to its intrinsic size here.
                    ImageView.setBounds(0, 0, ImageView.getIntrinsicWidth(), ImageView.getIntrinsicHeight()); //指定ImageView的大小
                    MyImgSpan span2 = new MyImgSpan(ImageView);
                    ss2.setSpan(span2, 0, 2, android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    baseViewHolder.setText(R.id.course_title_tv, ss2);
                } else {
                    baseViewHolder.setText(R.id.course_title_tv, sourceItem.getGoodsName());
                }

                // The type tag is hidden when the type name is null or empty.
                baseViewHolder.setGone(R.id.course_tag_sec_tv, (TextUtils.isEmpty(sourceItem.getTypeName())));
                baseViewHolder.setText(R.id.course_tag_sec_tv, sourceItem.getTypeName());

                //处理价格
                Double goodsPrice = null;
                // An active group buy sells at gbPrice; otherwise the regular price is shown.
                if (sourceItem.getGbType() > 0 && sourceItem.getCurrDate()  < sourceItem.getGbEndTime()) {
                    goodsPrice = sourceItem.getGbPrice();
                } else {
                    goodsPrice = sourceItem.getPrice();
                }
                //如果是免费
                if (sourceItem.getIsFreeBatch() == 1) {
                    baseViewHolder.setText(R.id.goods_price_tv, "领取");
                } else {
                    // Whole amounts drop the decimals, so 12.0 shows as "￥12" and 0.0 as "￥0".
                    // Other amounts go through TextViewUtil.getFloatString with 2 and 2.
                    if (goodsPrice - goodsPrice.intValue() == 0) {
                        if (goodsPrice.intValue() == 0) {
                            baseViewHolder.setText(R.id.goods_price_tv, "￥" + 0);
                        } else {
                            baseViewHolder.setText(R.id.goods_price_tv, "￥" + String.valueOf(goodsPrice.intValue()));
                        }
                    } else {
                        baseViewHolder.setText(R.id.goods_price_tv, "￥" + TextViewUtil.getFloatString(goodsPrice, 2, 2));
                    }
                }

                //处理销售人数
                if (sourceItem.getMaxSales() == 0 || sourceItem.getSales() < sourceItem.getMaxSales()) {
                    // With no cap (maxSales 0), or below the cap, the real count shows. At or
                    // above the cap, the cap shows with a "+"; for example, sales 150 with
                    // maxSales 100 gives "100+人学习".
                    baseViewHolder.setText(R.id.course_num_tv, String.format("%s人学习", sourceItem.getSales()));
                } else {
                    baseViewHolder.setText(R.id.course_num_tv, String.format("%s+人学习", sourceItem.getMaxSales()));
                }
                // The hot badge shows only when hot equals 1.
                baseViewHolder.setGone(R.id.hot, sourceItem.getHot() != 1);
                //市场价格
                TextView view1 = baseViewHolder.getView(R.id.mark_price);
                // The marked-price view is shown only for a non-group-buy item with a marking
                // price, or a group-buy item with a regular price. Otherwise it is INVISIBLE and
                // keeps its space in the layout.
                if ((sourceItem.getGbType() == 0 && sourceItem.getMarkingPrice() > 0) || (sourceItem.getGbType() > 0 && sourceItem.getPrice() > 0)) {
                    // During an active group buy, the regular price is shown plainly as 原价. The
                    // strike-through flag is cleared because a recycled view may still carry it
                    // from an earlier row.
                    if (sourceItem.getGbType() > 0 && sourceItem.getCurrDate() < sourceItem.getGbEndTime()){
                        view1.setPaintFlags(view1.getPaintFlags()&(~ Paint.STRIKE_THRU_TEXT_FLAG));
                        Double markingPrice = sourceItem.getPrice();
                        if (markingPrice - markingPrice.intValue() == 0) {
                            view1.setText(String.format(" 原价¥%s", markingPrice.intValue()));
                        } else {
                            view1.setText(String.format(" 原价¥%s", TextViewUtil.getFloatString(markingPrice, 0, 2)));
                        }
                        // A zero price hides the view with INVISIBLE, so the row layout does not
                        // shift.
                        if (markingPrice == 0){
                            view1.setVisibility(View.INVISIBLE);
                        } else {
                            view1.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A group-buy item whose deal has ended also lands here, so it shows its
                        // marking price struck through.
                        view1.setPaintFlags(view1.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
                        Double markingPrice = sourceItem.getMarkingPrice();
                        if (markingPrice - markingPrice.intValue() == 0) {
                            view1.setText(String.format(" ¥%s", markingPrice.intValue()));
                        } else {
                            view1.setText(String.format(" ¥%s", TextViewUtil.getFloatString(markingPrice, 2, 2)));
                        }
                        if (sourceItem.getMarkingPrice() == 0){
                            view1.setVisibility(View.INVISIBLE);
                        } else {
                            view1.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    view1.setVisibility(View.INVISIBLE);
                }

            }
        };
        // Every row opens the goods detail page with the item id, its type name and the source
        // label 资源.
        mAdapter.setOnItemClickListener((adapter,view1,position) -> {
            LogSaveManager.getInstance().record(Log.INFO,"/SourceGoodsFragment","method:lambda$onCreateView$0");
            SourceItem item = mAdapter.getItem(position);
            if (item.getType() == 9) {
                AppRouterService.goodsGetItemDetail((BaseActivity) getActivity(), "", item.getId(),item.getTypeName(), "资源");
            } else {
                AppRouterService.goodsGetItemDetail((BaseActivity) getActivity(), "", item.getId(),item.getTypeName(), "资源");
            }
        });

        mListView.setAdapter(mAdapter);
        mTabLayout.setChildSpacing(ConvertUtils.dp2px(16));

        // With no tab labels the tab row is hidden; otherwise the freshly built tabs are added in
        // label order.
        if (mTabList == null || mTabList.isEmpty()) {
            mTabLayout.setVisibility(View.GONE);
        } else {
            generateTabTextList();
            for (TextView textView : mTabViewList) {
                mTabLayout.addView(textView);
            }
            mTabLayout.setVisibility(View.VISIBLE);
        }

        // Must be set before startRefresh, because load returns early while mIsUsed is false.
        mIsUsed = true;
        // The adapter was created empty just above, so this starts the first page load through the
        // refresh header.
        if (mAdapter.getItemCount() == 0) {
            mRefresh.startRefresh();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(Log.INFO,"/SourceGoodsFragment","method:onDestroyView");
        // Responses that arrive later see mIsUsed as false and leave the destroyed views alone.
        mIsUsed = false;
        // A pending request is treated as finished, and the activity's loading overlay is removed.
        if (mIsLoading) {
            mIsLoading = false;
            ((BaseActivity) getActivity()).removeLoading();
        }
        super.onDestroyView();
    }

    /**
     * 更新标题显示
     *
     * @param defaultTitle 默认标题
     */
    private void updateTabShowState(TextView tv, String defaultTitle) {
        LogSaveManager.getInstance().record(Log.INFO,"/SourceGoodsFragment","method:updateTabShowState");
        // The matching tab gets blue text and a blue outline; all other tabs get grey.
        if (tv.getText().toString().equals(defaultTitle)) {
            tv.setTextColor(getResources().getColor(R.color.text_1a8ff6));
            tv.setBackgroundResource(R.drawable.shape_round16_1a8ff6);
        } else {
            tv.setTextColor(getResources().getColor(R.color.text_333333));
            tv.setBackgroundResource(R.drawable.shape_round16_979797);
        }

        // The filter is recomputed from mDefaultTabStr, not from defaultTitle. During a click it
        // therefore runs once per tab and yields the same value each time.
        if ("全部".equals(mDefaultTabStr)) {
            mCurSecendTab = null;
        } else if ("客观题".equals(mDefaultTabStr)) {
            mCurSecendTab = 1;
        } else if ("主观题".equals(mDefaultTabStr)) {
            mCurSecendTab = 3;
        } else if ("法学".equals(mDefaultTabStr)) {
            mCurSecendTab = 1;
        } else if ("非法学".equals(mDefaultTabStr)) {
            mCurSecendTab = 2;
        } else {
            mCurSecendTab = null;
        }
        // Saves defaultTitle so the next onCreateView restores the selection.
        MainKv.saveSourceSecendTabStr(defaultTitle);
    }

    /**
     * 刷新,重新加载第一页
     */
    private void refresh() {
        LogSaveManager.getInstance().record(Log.INFO,"/SourceGoodsFragment","method:refresh");
        // Always requests page 1; updateList then clears the list before adding the result.
        load(1, mPageRow, mTitleIds, mCurSecendTab);
    }

    /**
     * 加载更多,加载当前页的下一页
     */
    private void loadMore() {
        LogSaveManager.getInstance().record(Log.INFO,"/SourceGoodsFragment","method:loadMore");
        // Requests the page after the last non-empty one; for example, page 3 after pages 1 and 2
        // have loaded.
        load(mPageNum + 1, mPageRow, mTitleIds, mCurSecendTab);
    }

    /**
     * 判断是否滑动到底部
     */
    private boolean isSlideToBottom(RecyclerView recyclerView) {
        LogSaveManager.getInstance().record(Log.INFO,"/SourceGoodsFragment","method:isSlideToBottom");
        if (recyclerView == null) {
            return false;
        }
        // The list is at the bottom when visible height plus scrolled offset reaches the total
        // content height. For example, extent 800 plus offset 1200 against range 2000 counts as
        // the bottom.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
            return true;
        }
        return false;
    }

    /**
     * 加载指定页数据
     *
     * @param pageNum     页码
     * @param pageRow     每页数据数
     */
    private void load(final int pageNum, final int pageRow, List<Integer> titleIds, Integer secendTitle) {
        LogSaveManager.getInstance().record(Log.INFO,"/SourceGoodsFragment","method:load");
        if (!mIsUsed) {
            return;
        }
        mIsLoading = true;
        // Page 1 shows its progress in the refresh header, so only later pages add the activity's
        // loading overlay.
        if (pageNum > 1) {
            ((BaseActivity) getActivity()).addLoading();
        }

        // Guests send a null userId.
        Integer userId = null;
        if (UserRouterService.isUserLogin()) {
            userId = UserRouterService.getUserId();
        }
        // getSelfLifeCycle ties the request to the fragment's DESTROY event; the new
        // SourceItemResp only fixes the generic type.
        MainHttp.getSourceItem(getSelfLifeCycle(new SourceItemResp()), userId, titleIds, pageNum, pageRow, secendTitle).subscribe(new ApiObserver<BaseResponse<SourceItemResp>>() {
            @Override
            public void apiSuc(BaseResponse<SourceItemResp> data) {
                if (pageNum > 1) {
                    ((BaseActivity) getActivity()).removeLoading();
                }
                mIsLoading = false;
                List<SourceItem> items = data.getData().getList();
                // A null list becomes an empty one, so updateList treats it like an empty page.
                if (items == null) {
                    items = new ArrayList<>(0);
                }
                updateList(pageNum, items);
            }

            @Override
            public void apiError(BaseResponse<Object> error) {
                if (pageNum > 1) {
                    ((BaseActivity) getActivity()).removeLoading();
                }
                mIsLoading = false;
                ResponseCodeDeal.dealHttpResponse(error);
                // A failure reaches updateList as null; on page 1 this empties the list and shows
                // the empty view.
                updateList(pageNum, null);
            }
        });
    }

    /**
     * 更新数据
     *
     * @param pageNum 页码
     * @param list    新获取的数据
     */
    private void updateList(int pageNum, List<SourceItem> list) {
        LogSaveManager.getInstance().record(Log.INFO,"/SourceGoodsFragment","method:updateList");
        if (!mIsUsed) {
            return;
        }
        if (mRefresh != null) {
            // Ends the refresh animation after both page-1 and load-more results.
            mRefresh.finishRefreshing();
        }
        // A null or empty result clears the whole list only for page 1. In that case mPageNum
        // and mIsOver keep their previous values.
        if (list == null || list.isEmpty()) {
            if (pageNum == 1) {
                mAdapter.setNewData(new ArrayList<>(0));
            }
        } else {
            mPageNum = pageNum;
            if (mPageNum == 1) {
                mIsOver = false;
                mAdapter.setNewData(new ArrayList<>(0));
            }
            // For example, with a page size of 20, a result of 13 items sets mIsOver, so scrolling
            // stops requesting more.
            if (list.size() < mPageRow) {
                mIsOver = true;
            }
            mAdapter.addData(list);
        }

        // The empty view tracks the adapter's item count after every update, including failures.
        if (mAdapter.getItemCount() <= 0) {
            mEmpty.setVisibility(View.VISIBLE);
        } else {
            mEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * typeClass is never read; it only lets the caller fix T.
     */
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T typeClass) {
        LogSaveManager.getInstance().record(Log.INFO,"/SourceGoodsFragment","method:getSelfLifeCycle");
        return bindUntilEvent(FragmentEvent.DESTROY);
    }
}
