/*
 * Hosts a two-page home screen: a segmented tab bar and a ViewPager holding a study page and a
 * subjective-question page, kept in step with each other and with a saved page index. onCreateView
 * binds the views, then initView wires the search and message icons, builds the pages, sets up the
 * tabs, and registers a local broadcast receiver. Setting up the tabs also restores the saved
 * index and may show a one-time guide. The receiver updates the unread-message badge and reacts to
 * login, and it is unregistered in onDestroy. Outside callers can jump to the second page through
 * scrollSubFragment.
 */
package com.sellatia.main.main;

import aiven.guide.view.SmartGuide;
import aiven.guide.view.clip.ViewRectClip;
import aiven.guide.view.face.IntroPanel;
import aiven.guide.view.layer.GuidView;
import aiven.guide.view.util.SmartUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.base.BaseFragment;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.main.MainKv;
import com.sellatia.main.R;
import com.sellatia.main.R2;
import com.sellatia.routercore.BroadCastConstance;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.SearchRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

public class FakaoMainFragment extends BaseFragment {
    @BindView(R2.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R2.id.tab_layout)
    SegmentTabLayout tabLayout;
    @BindView(R2.id.pager)
    ViewPager pager;

    @BindView(R2.id.search_iv)
    ImageView searchIv;
    @BindView(R2.id.msg_iv)
    ImageView msgIv;
    @BindView(R2.id.msg_count_tv)
    TextView msgCountTv;

    /**
     * Page list handed to the adapter. Its order fixes the page indices, which the tab titles, the
     * saved position and scrollSubFragment all rely on.
     */
    List<Fragment> fragment = new ArrayList<>();
    ViewPagerAdapter adapter;



    /**
     * Handles two local actions: a message-count update that drives the badge next to the message
     * icon, and a login success that calls refreshData.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadCastConstance.ACTION_MESSAGE_NUM.equals(intent.getAction()))
            {
                // A missing extra reads as 0 and hides the badge. For example, num 5 shows the
                // text "5" and makes the badge visible.
                int num = intent.getIntExtra("num", 0);
                if (num == 0)
                {
                    msgCountTv.setVisibility(View.GONE);
                }else
                {
                    msgCountTv.setText(String.valueOf(num));
                    msgCountTv.setVisibility(View.VISIBLE);
                }
            }
            else if (BroadCastConstance.ACTION_LOGIN_SUCCESS.equals(intent.getAction()))
            {
                refreshData();
            }
        }
    };

    private void generateTab()
    {
        LogSaveManager.getInstance().record(Log.INFO, "/FakaoMainFragment", "method:generateTab");
        // Titles follow the same order as the pages added in initPage. A title count that differs
        // from the page count would put the tab and the pager out of step.
        String[] title = new String[]{" 学习 ", "主观题专区"};
        tabLayout.setTabData(title);
        // Tab taps drive the pager, and the pager listener below drives the tab back. Either input
        // therefore leaves both on the same index and stores it.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Changing the page also fires onPageSelected below, so a tap stores the index
                // twice, both times with the same value.
                pager.setCurrentItem(position);
                UserRouterService.setVipDefaultPosition(position);
                //保存position
                MainKv.savePosition("fakao_main_fragment_position", position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Added before the saved index is restored, so restoring a page also moves the tab
        // highlight through onPageSelected.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                UserRouterService.setVipDefaultPosition(position);
                //保存position
                MainKv.savePosition("fakao_main_fragment_position", position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //记忆选中的position
        int position = MainKv.getPosition("fakao_main_fragment_position");
        // The stored index is applied only if it names an existing page. With two pages, 0 and 1
        // pass, while 2 or more is ignored and page 0 stays. This check needs initPage to have
        // filled the list first.
        if (position < fragment.size())
        {
            pager.setCurrentItem(position);
            UserRouterService.setVipDefaultPosition(position);
        }
        // Runs after the tabs have their titles, because the guide highlights the second tab's
        // title view.
        showGuide();
    }

    private void initPage()
    {
        LogSaveManager.getInstance().record(Log.INFO, "/FakaoMainFragment", "method:initPage");
        // Index 0 is the study page and index 1 the subjective-question page.
        fragment.add(new StudyMainFragment());
        fragment.add(new SubMainFragment());
        // The child fragment manager ties the page fragments to this fragment rather than to the
        // hosting activity.
        adapter = new ViewPagerAdapter(getChildFragmentManager(), fragment);
        pager.setAdapter(adapter);
    }

    private void initPresenter()
    {
        LogSaveManager.getInstance().record(Log.INFO, "/FakaoMainFragment", "method:initPresenter");
    }

    private void initView()
    {
        LogSaveManager.getInstance().record(Log.INFO, "/FakaoMainFragment", "method:initView");
        // Top padding equal to the status bar height keeps the content below the status bar.
        rootLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        searchIv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/FakaoMainFragment", "method:lambda$initView$0");
            SellaTiaCollect.$click(getContext(), "A0101");
            // The search screen is opened through the activity with request code 1021, so any
            // result goes to the activity's result handling, not to this fragment.
            ARouter.getInstance()
                    .build("/SEARCH/SEARCH_ACT_MAP")
                    .withInt("type", SearchRouterService.getTypeNormal())
                    .withInt("defaultSearchType", 2)
                    .navigation(getActivity(), 1021);
        });

        msgIv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO, "/FakaoMainFragment", "method:lambda$initView$1");
            // The message screen opens only for a logged-in user. Otherwise a login prompt is
            // shown and no click event is recorded.
            if(UserRouterService.isUserLogin())
            {
                SellaTiaCollect.$click(getContext(), "A0102");
                ARouter.getInstance()
                        .build("/NOTICE/NOTICE_ACT_MAP")
                        .withInt("letterId", 0)
                        .navigation();
            }else
            {
                AppRouterService.showNoLoginDialog(getActivity());
            }

        });

        // The pages must exist before generateTab checks the saved index against the page count.
        initPage();
        generateTab();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadCastConstance.ACTION_MESSAGE_NUM);
        intentFilter.addAction(BroadCastConstance.ACTION_LOGIN_SUCCESS);
        // Registered with the local broadcast manager, so only in-process broadcasts sent through
        // it reach the badge. It is paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
    }

    private void refreshData()
    {
        LogSaveManager.getInstance().record(Log.INFO, "/FakaoMainFragment", "method:refreshData");
    }

    private void showGuide()
    {
        LogSaveManager.getInstance().record(Log.INFO, "/FakaoMainFragment", "method:showGuide");
        // The first-run flag is cleared before the guide is built, so the guide shows at most
        // once, even if the user leaves before it is dismissed.
        boolean isFirst = MainKv.getIsFirst("guide_main_sub_page_tab");
        if(!isFirst)
        {
            return;
        }
        MainKv.saveIsFirst("guide_main_sub_page_tab", false);

        // The guide dims the screen and cuts a rounded hole around the second tab's title, with 5
        // dp padding and a 15 dp corner radius. An image panel of 227 by 81 dp is aligned right
        // and bottom, offset by -85 dp horizontally and 11 dp vertically.
        SmartGuide.newGuide(this)
                .initBaseColor(0xBB000000)
                .newLayer("guide_main_sub_page_tab")
                .buildViewRectClip(() -> {
                            LogSaveManager.getInstance().record(Log.INFO, "/FakaoMainFragment", "method:lambda$showGuide$2");
                            return ViewRectClip.newClipPos()
                                    .setDstView(tabLayout.getTitleView(1))
                                    .setPadding(SmartUtils.dip2px(getActivity(), 5))
                                    .clipRadius(SmartUtils.dip2px(getActivity(), 15));
                        }
                )
                .buildIntroPanel(() ->
                        {
                            LogSaveManager.getInstance().record(Log.INFO, "/FakaoMainFragment", "method:lambda$showGuide$3");
                            return IntroPanel.newIntroPanel(getActivity())
                                    .setIntroBmp(R.drawable.ic_guide_main_sub_page_tab)
                                    .setAlign(SmartGuide.AlignX.ALIGN_RIGHT, SmartGuide.AlignY.ALIGN_BOTTOM)
                                    .setSize(SmartUtils.dip2px(getActivity(), 227), SmartUtils.dip2px(getActivity(), 81))
                                    .setOffset(SmartUtils.dip2px(getActivity(), -85), SmartUtils.dip2px(getActivity(), 11));
                        }
                )
                .setOnGuidClickListener(new SmartGuide.OnGuidClickListener() {
                    // Tapping either the highlighted tab or the image only closes the guide.
                    // Neither switches pages.
                    @Override
                    public void clipClicked(SmartGuide guide, GuidView guidView, String tag) {
                        guidView.dismiss();
                    }

                    @Override
                    public void introClicked(SmartGuide guide, GuidView guidView, String tag) {
                        guidView.dismiss();
                    }

                    @Override
                    public boolean emptyErrorClicked(SmartGuide guide) {
                        return true;
                    }
                })
                .show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/FakaoMainFragment", "method:onCreateView");
        View view = inflater.inflate(R.layout.fragment_main_fakao, container, false);
        // Binding must come before initView, which uses every bound view.
        ButterKnife.bind(this, view);
        initPresenter();
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/FakaoMainFragment", "method:onDestroy");
        // Undoes the registration made in initView, so broadcasts stop reaching this fragment's
        // receiver once it is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogSaveManager.getInstance().record(Log.INFO, "/FakaoMainFragment", "method:onHiddenChanged");
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        LogSaveManager.getInstance().record(Log.INFO, "/FakaoMainFragment", "method:onResume");
        super.onResume();
        // Both calls run on every resume, not only the first.
        AppRouterService.homeCheckHonor(getActivity());
        AppRouterService.getAdvert(getActivity(), 1);
    }

    //供外面跳转使用，滚动到具体页面
    public void scrollSubFragment(int pos)
    {
        LogSaveManager.getInstance().record(Log.INFO, "/FakaoMainFragment", "method:scrollSubFragment");
        //主观题专区在 pager position 1
        if(pager != null && fragment != null && fragment.size() == 2 && fragment.get(1) instanceof SubMainFragment)
        {
            // The guard above skips everything when the pager is null, either before the view
            // exists or after the bindings are cleared. It also skips when index 1 does not hold
            // the subjective-question page. Otherwise the pager switches to that page first, and
            // then the page is asked to scroll to pos.
            pager.setCurrentItem(1);
            ((SubMainFragment)fragment.get(1)).scrollToPosition(pos);
        }


    }
}
