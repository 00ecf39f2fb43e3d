/*
 * Builds the shop's tabbed page by fetching the shop categories once from onCreateView. When at
 * least one category comes back, it creates an "all" ShopListFragment (category 0) followed by one
 * per category, then binds them to the ViewPager and SlidingTabLayout through the child fragment
 * manager. The starting tab is the one whose category matches the id field. The category request
 * is kept in getTag so onDestroy can cancel it, and the failure callback ignores cancelled calls.
 */
package com.sellatia.fakao.fragment.shop;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.entry.BaseData;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopMainFragment extends BaseFragment {

    public static int idVip = 1;
    SlidingTabLayout tabLayout;
    ViewPager pager;
    View titleView;
    List<Fragment> fragmentList;
    ViewPagerAdapter adapter;
    EmptyView emptyView;
    Call<BaseResponse> getTag;
    /**
     * Category whose tab is selected first; onCreateView sets it to 0, so the "all" tab at
     * position 0 opens unless some category has id 0.
     */
    int id;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_shop_list2, container, false);
        id = 0;

        tabLayout = root.findViewById(R.id.tab_layout);
        pager = root.findViewById(R.id.pager);
        titleView = root.findViewById(R.id.title_view);
        emptyView = root.findViewById(R.id.empty);
        // From API 23 on, the title is pushed below the status bar by padding it with the status
        // bar height.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleView.setPadding(0, DeviceUtil.getStatusHeight(getActivity()), 0, 0);
        }

        // Created fresh on each view creation and filled only when the category request succeeds.
        fragmentList = new ArrayList<>();
        getShopTag();


        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        if(getTag != null){
            getTag.cancel();
        }
        super.onDestroy();
    }

    private void getShopTag() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        emptyView.setLoading();
        JSONObject obj = new JSONObject();
        // The user id is sent only for logged-in users.
        if (MyApplication.getMyApplication().checkIsLogin()) {
            obj.put("ruserId", UserRouterService.getUserId());
        }
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toJSONString());
        getTag = RestClient.getShopApi().getShopTag(body);
        getTag.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Leaves the loading state on any response; the empty view is hidden only once
                // categories arrive.
                emptyView.setEmpty();
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            List<BaseData> list = JSON.parseArray(baseResponse.getData(), BaseData.class);
                            // A null or empty category list leaves the pager without an adapter
                            // and the empty view showing.
                            if (list != null && list.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                                // One extra slot holds the leading "all" tab; for 3 categories
                                // there are 4 titles and 4 fragments.
                                String[] titles = new String[list.size() + 1];
                                pager.setOffscreenPageLimit(list.size() + 1);
                                titles[0] = "全部";
                                fragmentList.add(ShopListFragment.getInstance(0));
                                int index = 0;
                                for (int i = 0; i < list.size(); i++) {
                                    // Offset by one because position 0 is the "all" tab.
                                    if (list.get(i).getId() == id) {
                                        index = i + 1;
                                    }
                                    titles[i + 1] = list.get(i).getName();
                                    fragmentList.add(ShopListFragment.getInstance(list.get(i).getId()));
                                }
                                // The limit covers every page, so each category list stays alive
                                // and keeps the pages it has loaded when the user switches tabs.
                                pager.setOffscreenPageLimit(fragmentList.size());
                                // Uses this fragment's child fragment manager.
                                adapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList);
                                pager.setAdapter(adapter);

                                // The titles array must line up with the pager's pages, which
                                // holds because both were built in the same loop.
                                tabLayout.setViewPager(pager, titles);
                                // The tab strip and the pager are both moved to the same index so
                                // they agree from the start.
                                tabLayout.setCurrentTab(index);
                                pager.setCurrentItem(index);
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call leaves the views alone.
                if (call.isCanceled()) return;
                emptyView.setEmpty();
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


}
