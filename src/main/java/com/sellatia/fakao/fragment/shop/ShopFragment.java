/*
 * Builds the shop screen: a title bar, plus a tab strip over a ViewPager whose pages are product
 * lists for each shop category. onCreateView sets up the title for its host activity, then
 * getShopTag fetches the category list. On success, the callback creates an "all" page plus one
 * page per category and selects a starting tab. MainActivity's static flags showTopic, showRecite
 * and childType ask for a particular category. They are read when the tabs are built and again
 * each time the fragment is shown, and each flag is cleared when a matching tab is selected.
 */
package com.sellatia.fakao.fragment.shop;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.shop.MyCouponActivity;
import com.sellatia.fakao.entry.BaseData;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopFragment extends BaseFragment {
    SlidingTabLayout tabLayout;
    ViewPager pager;
    TitleView titleView;
    EmptyView emptyView;
    /**
     * Categories from the server. Tab i+1 shows category i, because tab 0 is the "all" page.
     */
    List<BaseData> baseDataList;
    /**
     * Created once per view in onCreateView and filled in the callback, in the same order as the
     * tab titles.
     */
    List<Fragment> fragmentList;
    ViewPagerAdapter adapter;
    Call<BaseResponse> getTag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop, container, false);
        tabLayout = view.findViewById(R.id.tab_layout);
        pager = view.findViewById(R.id.pager);
        titleView = view.findViewById(R.id.title_view);
        emptyView = view.findViewById(R.id.empty);

        // Inside MainActivity, the title bar shows a left label and, on API 23 and later, is
        // padded down by the status bar height. In any other host, it shows a title with a back
        // button that calls the activity's onBackPressed.
        if (getActivity() instanceof MainActivity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                titleView.setPadding(0, DeviceUtil.getStatusHeight(getActivity()), 0, 0);
            }
            titleView.leftText.setText("商城");
            titleView.leftText.setVisibility(View.VISIBLE);
        } else {
            titleView.setTitle("商城");
            titleView.setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
        // The right-hand icons open the coupon screen and, through ARouter, the activation-code
        // route.
        titleView.setRight1(R.drawable.ic_coupon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCouponActivity.startInstanceActivity(getActivity());
            }
        });

        titleView.setRight2(R.drawable.ic_activation, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/SHOP/ACTIVATE_CODE_ACT_MAP").navigation(getActivity());
            }
        });

        fragmentList = new ArrayList<>();
        getShopTag();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, applies any pending tab request from MainActivity. Nothing happens
        // until baseDataList has loaded.
        if (!hidden) {
            // Example: with categories whose ids are 3, 7 and 1, id 7 sits at index 1, so tab 2 is
            // selected and the flag is cleared.
            if (((MainActivity) getActivity()).isShowTopic() && baseDataList != null) {
                for (int i =0;i<baseDataList.size();i++) {
                    if (baseDataList.get(i).getId() == 7) {
                        tabLayout.setCurrentTab(i+1, true);
                        ((MainActivity) getActivity()).setShowTopic(false);
                    }
                }
            }
            if (MainActivity.isShowRecite() && baseDataList != null) {
                for (int i =0;i<baseDataList.size();i++) {
                    if (baseDataList.get(i).getId() == 1) {
                        tabLayout.setCurrentTab(i+1, true);
                        MainActivity.setShowRecite(false);
                    }
                }
            }
            // A childType of -1 means no request. Any other value selects the category with that
            // id and is then reset to -1.
            if (MainActivity.childType != -1 && baseDataList != null) {
                for (int i =0;i<baseDataList.size();i++) {
                    if (baseDataList.get(i).getId() == MainActivity.childType) {
                        tabLayout.setCurrentTab(i+1, true);
                        MainActivity.setChildType(-1);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling lets onFailure return early on the canceled call instead of touching
        // destroyed views.
        if (getTag != null) getTag.cancel();
        super.onDestroy();
    }

    private void getShopTag() {
        // Shown only if not already visible; both callbacks dismiss it.
        if (!remindDialog.isShowing()) remindDialog.show();
        emptyView.setLoading();
        JSONObject jsonObject = new JSONObject();
        // The user id is sent only when the user is logged in; otherwise the body is an empty JSON
        // object.
        if (MyApplication.getMyApplication().checkIsLogin()) {
            jsonObject.put("ruserId", UserRouterService.getUserId());
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getTag = RestClient.getShopApi().getShopTag(body);
        getTag.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                emptyView.setEmpty();
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            baseDataList = JSON.parseArray(baseResponse.getData(), BaseData.class);
                            // A null or empty category list leaves the empty view showing and
                            // builds no pages.
                            if (baseDataList != null && baseDataList.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                                // One slot more than the number of categories, for the leading
                                // "all" tab. titles and fragmentList are filled in step, so tab i
                                // matches page i.
                                String[] titles = new String[baseDataList.size() + 1];
                                pager.setOffscreenPageLimit(titles.length);
                                int index = 0;
                                titles[index++] = "全部";
                                // Id 0 selects the "all" list; every other page gets its category
                                // id.
                                fragmentList.add(ShopListFragment.getInstance(0));
                                for (int i = 0; i < baseDataList.size(); i++) {
                                    BaseData baseData = baseDataList.get(i);
                                    titles[index++] = baseData.getName();
                                    fragmentList.add(ShopListFragment.getInstance(baseData.getId()));
                                }
                                // Keeps every page alive instead of recreating pages as the user
                                // swipes. fragmentList.size() equals titles.length here.
                                pager.setOffscreenPageLimit(fragmentList.size());
                                adapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList);
                                pager.setAdapter(adapter);
                                tabLayout.setViewPager(pager, titles);
                                // showTopic is checked before showRecite, so if both are set, only
                                // the topic tab (id 7) is chosen on this pass. With neither flag
                                // set, the "all" tab is selected.
                                if (MainActivity.showTopic) {
                                    if (baseDataList != null) {
                                        for (int i =0;i<baseDataList.size();i++) {
                                            if (baseDataList.get(i).getId() == 7) {
                                                tabLayout.setCurrentTab(i+1, true);
                                                ((MainActivity) getActivity()).setShowTopic(false);
                                            }
                                        }
                                    }
                                } else if (MainActivity.showRecite) {
                                    if (baseDataList != null) {
                                        for (int i =0;i<baseDataList.size();i++) {
                                            if (baseDataList.get(i).getId() == 1) {
                                                tabLayout.setCurrentTab(i+1, true);
                                                MainActivity.setShowRecite(false);
                                            }
                                        }
                                    }
                                } else {
                                    tabLayout.setCurrentTab(0);
                                }
                            }
                        } else {
                            // A non-zero code goes to the shared handler, and no tabs are built.
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    // An HTTP error status is reported through the shared handler, and no tabs are
                    // built.
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A canceled call returns early, so views are left alone after onDestroy's cancel.
                if (call.isCanceled()) return;
                emptyView.setEmpty();
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
