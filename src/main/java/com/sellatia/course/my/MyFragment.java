/*
 * Displays one page of the user's courses for a single type id, with pull-to-refresh and loading
 * more on scroll. createInstence stores the type id as an argument, and onCreateView reads it into
 * mTypeId before initView wires up the list. preSearch and search request page mCurPageNum. Each
 * request gets a sequence number, so only the latest reply reaches updateSearchResult. That method
 * either replaces the list (page 1) or appends to it, and advances the page. mIsLoading and
 * mIsLoadOver, shared between the scroll listener and the request path, keep the list from asking
 * for more while a request is running or after the last page.
 */
package com.sellatia.course.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.BaseFragment;
import com.sellatia.course.R;
import com.sellatia.course.R2;
import com.sellatia.course.http.CourseEntity;
import com.sellatia.course.http.CourseHttp;
import com.sellatia.course.http.search.CourseSearchResp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.MyRefreshHeader;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends BaseFragment {
    @BindView(R2.id.list_view)
    EmptyRecyclerView mListView;
    @BindView(R2.id.refresh)
    TwinklingRefreshLayout mRefresh;
    @BindView(R2.id.empty)
    EmptyView mEmptyView;
    @BindView(R2.id.to_shop_tv)
    TextView mToShopTv;
    @BindView(R2.id.empty_layout)
    LinearLayout mEmptyLayout;

    /**
     * Created only once per fragment instance; if the view is recreated, the same adapter and list
     * are reattached.
     */
    private BaseQuickAdapter<CourseEntity, BaseViewHolder> mAdapter;
    /**
     * Null means no type filter. It is set only when arguments exist.
     */
    private Integer mTypeId = null;
    /**
     * The next page to request, starting at 1. Pull-to-refresh resets it to 1, and each non-null
     * reply advances it by one.
     */
    private int mCurPageNum = 1;
    /**
     * Page size; a reply with fewer rows than this marks the last page.
     */
    private int mPageRow = 10;
    private boolean mIsLoadOver = false;
    private boolean mIsLoading = false;
    /**
     * Counts requests so that only the reply to the latest one updates the list.
     */
    private int mRequestSeq = 0;

    /**
     * Backing list shared with the adapter. It survives view recreation because it belongs to the
     * fragment instance.
     */
    private List<CourseEntity> mCourseList = new ArrayList<>(0);

    public static MyFragment createInstence(int typeId) {
        LogSaveManager.getInstance().record(Log.INFO,"/MyFragment", "method:createInstence");
        MyFragment fragment = new MyFragment();
        // A type id of 0 or below stores no arguments. For example, the type 0 tab leaves mTypeId
        // null and loads every type.
        if (typeId > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("id", typeId);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    private void initView() {
        LogSaveManager.getInstance().record(Log.INFO,"/MyFragment", "method:initView");
        mEmptyView.setEmpty(R.mipmap.empty_ic, "这里好像什么都没有");
        mListView.setEmptyView(mEmptyLayout);

        TwinklingRefreshLayout mRefresh = this.mRefresh;
        mRefresh.setHeaderView(new MyRefreshHeader(getContext()));
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Restarting at page 1 makes updateSearchResult clear the list before adding the
                // fresh rows.
                mCurPageNum = 1;
                preSearch();
            }
        });


        mListView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        if (mAdapter == null) {
            mAdapter = new BaseQuickAdapter<CourseEntity, BaseViewHolder>(R.layout.item_course_my, mCourseList) {
                @Override
                protected void convert(BaseViewHolder helper, CourseEntity item) {
                    // 封面图片
                    ImageLoad.load(getContext(), item.coverUrl, (ImageView) helper.getView(R.id.course_img), R.mipmap.dn_media_cover);
                    // 课程标题
                    helper.setText(R.id.course_title_tv, item.packageName);

                    // Keeps the first tag and puts the type label second. For example, tags "A,B"
                    // with type label "T" becomes "A,T", and empty tags become "T". Binding "A,T"
                    // again gives "A,T" once more, so rebinding does not change it.
                    if (TextUtils.isEmpty(item.tags)) {
                        item.tags = item.getTypeStr();
                    } else
                    if (!item.tags.equals(item.getTypeStr())) {
                        item.tags = item.tags.split(",")[0] + "," + item.getTypeStr();
                    }

                    // Only the first two parts are shown. Text after a second comma is ignored.
                    String[] tags = item.tags.split(",");
                    if (tags.length >= 2) {
                        helper.setGone(R.id.course_tag_sec_tv, false);
                        helper.setText(R.id.course_tag_sec_tv, tags[1]);
                    } else {
                        helper.setGone(R.id.course_tag_sec_tv, true);
                        helper.setText(R.id.course_tag_sec_tv, "");
                    }

                    // 课程标签
                    if (tags.length >= 1) {
                        helper.setGone(R.id.course_tag_fir_tv, false);
                        helper.setText(R.id.course_tag_fir_tv, tags[0]);
                    } else {
                        helper.setGone(R.id.course_tag_fir_tv, true);
                        helper.setText(R.id.course_tag_fir_tv, "");
                    }
                    // 没有有效期时隐藏
                    helper.setGone(R.id.course_end_time_tv, item.validTime == 0);
                    // 过期时间
                    helper.setText(R.id.course_end_time_tv, getString(R.string.course_my_end_time, "" + item.getTime(item.validTime)));
                    //学习人数
                    if(item.num==null){
                        item.num=0;
                    }
                    helper.setGone(R.id.course_num_tv, item.type != 1);
                    helper.setText(R.id.course_num_tv, getString(R.string.course_my_num, item.num));

                    //状态
                    if (item.getState() == 2) {
                        //已过期
                        helper.setBackgroundResource(R.id.course_state_tv, R.mipmap.course_end);
                    } else {
                        if (item.getState() == 1) {
                            if (item.type == 2) {
                                helper.setBackgroundResource(R.id.course_state_tv, R.mipmap.course_ing);
                            } else {
                                helper.setBackgroundResource(R.id.course_state_tv, 0);
                            }
                        } else if (item.getState() == 0) {
                            // 禁用
                            helper.setBackgroundResource(R.id.course_state_tv, R.mipmap.course_close);
                        }
                    }
                }
            };

            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // 点击课程包-去课程包详情
                    CourseEntity item = mAdapter.getItem(position);
                    // Expired courses only show a toast and open nothing.
                    if (item.getState() == 2) {
                        ToastUtils.showShort("课程已过期");
                        return;
                    }
                    // Type 1 opens the goods detail when goodsId is positive, and otherwise the
                    // plan detail by course id. Every other type opens the camp screen by course
                    // id.
                    if (item.type == 1) {

                        // router 跳转课程包的详情
                        if (mAdapter.getItem(position).goodsId != null && mAdapter.getItem(position).goodsId > 0) {
                            AppRouterService.goodsGetItemDetail((BaseActivity) getActivity(), "", mAdapter.getItem(position).goodsId, mAdapter.getItem(position).getTypeStr(), "我的课程");
                        } else {
                            AppRouterService.checkCoursePackageByPlanDetail((BaseActivity) getActivity(), "", mAdapter.getItem(position).id, null);
                        }
                    } else {
                        AppRouterService.getGoodsToCampByGoodsId((BaseActivity) getActivity(), "", mAdapter.getItem(position).id);
                    }
                }
            });
        }
        mListView.setAdapter(mAdapter);


        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 判断是否滑动到底部
                if (isSlideToBottom(mListView)) {
                    // Both flags are checked so that scroll events during a request, or after the
                    // last page, start no new request.
                    if (!mIsLoading && !mIsLoadOver) {
                        // 加载
                        preSearch();
                    }
                }
            }
        });


        // Loads only when there is no data yet. A recreated view that still holds rows keeps them
        // without a new request.
        if (mCourseList.isEmpty()) {
            preSearch();
        }
    }

    // 判断滑动到底部
    private boolean isSlideToBottom(RecyclerView recyclerView) {
        LogSaveManager.getInstance().record(Log.INFO,"/MyFragment", "method:isSlideToBottom");
        if (recyclerView == null) return false;
        // The list is at the bottom when the visible height plus the scrolled distance reaches the
        // total height. For example, 800 + 1200 >= 2000 is true. A null view counts as not at the
        // bottom.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/MyFragment", "method:onCreateView");
        LogUtils.d("onCreateView");
        if (getArguments()!=null){
            // Arguments exist only for positive type ids, so this reads the value stored in
            // createInstence.
            mTypeId = getArguments().getInt("id");
        }
        View view =  inflater.inflate(R.layout.fragment_course_my, container, false);
        // Views must be bound before initView, which uses every bound field.
        ButterKnife.bind(this, view);
        initView();

        return view;
    }



    @OnClick({R2.id.to_shop_tv})
    public void onViewClicked() {
        LogSaveManager.getInstance().record(Log.INFO,"/MyFragment", "method:onViewClicked");
        AppRouterService.openMain(getContext(),1);
    }


    public void preSearch() {
        LogSaveManager.getInstance().record(Log.INFO,"/MyFragment", "method:preSearch");
        // Set before the request so the scroll listener cannot start a second one.
        mIsLoading = true;

        // Cleared here and set again by updateSearchResult when a short page arrives.
        mIsLoadOver = false;
        mEmptyView.setLoading();

        // The keyword is always empty here, so only the type and page narrow the query.
        String keyword = "";
        search(keyword, mCurPageNum, mPageRow, mTypeId);
    }


    public void search(String keyword, int pageNum, int pageRow, Integer typeId) {
        LogSaveManager.getInstance().record(Log.INFO,"/MyFragment", "method:search");
        ((BaseActivity) getActivity()).addLoading();
        // This request's number is captured so its reply can tell whether a newer request has
        // started since.
        final int seq = ++mRequestSeq;
        CourseHttp
                .seachCourseList(bindUntilEvent(FragmentEvent.DESTROY), keyword, UserRouterService.getUserId(), pageNum, pageRow, typeId)
                .subscribe(new ApiObserver<BaseResponse<CourseSearchResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<CourseSearchResp> searchRespBaseResponse) {
                        ((BaseActivity) getActivity()).removeLoading();
                        // A reply from an older request is dropped. For example, a refresh (seq 3)
                        // sent while page 2 (seq 2) is pending makes the seq 2 reply do nothing.
                        if (seq != mRequestSeq) {
                            return;
                        }
                        updateSearchResult(searchRespBaseResponse.getData().list);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> bean) {
                        ((BaseActivity) getActivity()).removeLoading();
                        if (seq == mRequestSeq) {
                            // An error on the latest request counts as an empty result. The
                            // refresh stops, mIsLoading clears, and page 1 is cleared, while
                            // mCurPageNum stays put so the next scroll retries the same page.
                            updateSearchResult(null);
                        }
                        // The error is passed on even when the reply is stale.
                        ResponseCodeDeal.dealHttpResponse(bean);
                    }
                });
    }

    // 更新/设置 结果
    public void updateSearchResult(List<CourseEntity> list) {
        LogSaveManager.getInstance().record(Log.INFO,"/MyFragment", "method:updateSearchResult");
        // mRefresh is null when the views are not bound; then stopping the refresh and resetting
        // the empty text are skipped.
        if (mRefresh != null) {
            mRefresh.finishRefreshing();
            mEmptyView.setEmpty(R.mipmap.empty_ic, "这里好像什么都没有");
        }
        mIsLoading = false;
        // Page 1 replaces the list instead of appending to it.
        if (mCurPageNum == 1) {
            mCourseList.clear();
            mAdapter.setNewData(mCourseList);
        }
        if (list != null) {
            // With mPageRow 10, a reply of 10 rows leaves more to load, while 7 rows, or 0, marks
            // the end. The page advances either way.
            if (list.size() < mPageRow) {
                mIsLoadOver = true;
            }
            mCurPageNum += 1;
            mAdapter.addData(list);
        }
    }


}
