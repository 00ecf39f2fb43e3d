/*
 * Builds a horizontally scrolling strip of recommended goods that a caller adds to its own layout
 * through getView(). The constructor inflates the layout and sets up a RecyclerView whose adapter
 * starts with an empty list. refresh() requests the recommendation list and passes the result, or
 * null on error, to updateAdapter. updateAdapter hides the whole strip when there are no items and
 * otherwise shows it with the new items. The request is tied to the activity's lifecycle, so its
 * callbacks stop once the activity is destroyed.
 */
package com.sellatia.main.main.pickgoods;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.base.BaseActivity;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.main.R;
import com.sellatia.main.bean.HomeRecommend;
import com.sellatia.main.http.MainHttp;
import com.sellatia.main.main.HomeRecommendAdapter;
import com.sellatia.widget.LinearLayoutManagerWrapper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class PickGoodsView {
    private BaseActivity mAct;
    private View mView;
    private HomeRecommendAdapter mAdapter;
    private LinearLayout mRootView;
    private RecyclerView mRecycler;

    public PickGoodsView(BaseActivity act, ViewGroup parent) {
        this.mAct = act;
        // The parent is passed only for layout params and is not attached, so the caller must add
        // getView() to a container itself.
        mView = LayoutInflater.from(mAct).inflate(R.layout.view_main_horizon_recycler, parent, false);
        initView();

    }

    public View getView() {
        return mView;
    }

    private void initView() {
        mRootView = mView.findViewById(R.id.horizon_layout);
        mRecycler = mView.findViewById(R.id.horizon_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManagerWrapper(mAct, RecyclerView.HORIZONTAL, false));
        // Turning nested scrolling off keeps this horizontal list out of nested scrolling with any
        // enclosing scroll container.
        mRecycler.setNestedScrollingEnabled(false);
        // The adapter starts empty, and the third argument is passed through as given; items
        // arrive only through refreshData in updateAdapter.
        mAdapter = new HomeRecommendAdapter(mAct, new ArrayList<>(), 2);
        mRecycler.setAdapter(mAdapter);
    }

    public void refresh() {
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so neither
        // callback runs against a finished activity.
        MainHttp.listGoodsRecommendByTypeToCache(mAct.bindUntilEvent(ActivityEvent.DESTROY), 1)
                .subscribe(new ApiObserver<BaseResponse<List<HomeRecommend>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<HomeRecommend>> data) {
                        // Both callbacks dismiss the activity's loading indicator before anything
                        // else, so it is cleared whether the call succeeds or fails.
                        mAct.removeLoading();
                        updateAdapter(data.getData());
                    }

                    @Override
                    public void apiError(BaseResponse<Object> error) {
                        mAct.removeLoading();
                        ResponseCodeDeal.dealHttpResponse(error);
                        // Passing null on error hides the strip instead of leaving older items on
                        // screen.
                        updateAdapter(null);
                    }
                });
    }

    private void updateAdapter(List<HomeRecommend> goodsList) {
        if (mAct == null) {
            return;
        }
        // runOnUiThread runs the block at once when already on the main thread and otherwise posts
        // it there, so the visibility and adapter changes always happen on the UI thread.
        mAct.runOnUiThread(() -> {
            // Both null and an empty list hide the strip; the adapter keeps any earlier items,
            // which are simply not visible.
            if (goodsList == null || goodsList.isEmpty()) {
                mRootView.setVisibility(View.GONE);
            } else {
                mRootView.setVisibility(View.VISIBLE);
                mAdapter.refreshData(goodsList);
            }
        });
    }
}
