/*
 * Shows pending add requests in two tabs, friend requests and group requests, each backed by its
 * own fragment in a ViewPager linked to a SlidingTabLayout. Leaving through back records the
 * current time as the last time system messages were read. Managers also get a title-bar button
 * that opens IMSearchActivity.
 */
package com.sellatia.fakao.activity.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.fragment.im.FutureFriendFragment;
import com.sellatia.fakao.fragment.im.FutureGroupFragment;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.LinkedList;
import java.util.List;

//系统消息
public class SystemMsgActivity extends BaseActivity implements View.OnClickListener {
    String tag = "SystemMsgActivity";

    TitleView titleView;
    SlidingTabLayout tabLayout;
    ViewPager pager;
    FutureFriendFragment fiendFragment;
    FutureGroupFragment groupFragment;

    public static void startInstanceActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SystemMsgActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_msg);

        titleView = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);

        // The activity itself is the back listener, and its onClick handles the click.
        titleView.setBackListener(this);
        titleView.setTitle("添加申请");
        // The add-user button is added only when UserRouterService reports the user as a manager.
        if (UserRouterService.userIsManager()) {
            titleView.setRight2(R.drawable.ic_add_user, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IMSearchActivity.startInstanceActivity(SystemMsgActivity.this);
                }
            });
        }

        generateTab();

    }


    private void generateTab() {
        fiendFragment = new FutureFriendFragment();
        groupFragment = new FutureGroupFragment();
        List<Fragment> fragments = new LinkedList<>();
        fragments.add(fiendFragment);
        fragments.add(groupFragment);
        //设置适配器
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);

        // Tab titles are matched to pages by position, so their order must follow the fragments
        // list: friends first, then groups.
        tabLayout.setViewPager(pager, new String[]{"好友", "群聊"});
        tabLayout.setCurrentTab(0);
    }


    @Override
    public void onBackPressed() {
        // The read timestamp is saved for both system back and the title back button, because
        // onClick routes to this method. Leaving any other way does not update it.
        SharedPreferencesUtil.saveLastReadSystemMsgTime(this, System.currentTimeMillis());
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Only the view with id back_ is handled; other clicks delivered to this listener are
        // ignored.
        switch (view.getId()) {
            case R.id.back_:
                onBackPressed();
                break;
        }
    }
}
