/*
 * Shows the contact screen as two pager tabs: an alphabetical friend list and a group list. A
 * vertical letter index beside the first tab scrolls the alphabetical list and collapses or
 * expands the app bar. The title carries the friend count from IMFragment.friendList, refreshed on
 * resume and whenever the local ACTION_IM_GET_FRIEND_DONE broadcast arrives. For managers, a "私聊"
 * title button asks the server (checkShow) whether private messaging is allowed; on success the
 * sort fragment enters selection mode and a bottom bar appears whose start button opens
 * SendSiliaoDialog with the checked map. The receiver registered in onCreate is unregistered in
 * onDestroy, which also cancels any pending request.
 */
package com.sellatia.fakao.activity.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.sellatia.Constant;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.dialog.SendSiliaoDialog;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.fragment.im.GroupContactFragment;
import com.sellatia.fakao.fragment.im.IMFragment;
import com.sellatia.fakao.fragment.im.SortContactFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactActivity extends BaseActivity implements View.OnClickListener {

    TitleView titleView;
    SlidingTabLayout tabLayout;
    ViewPager pager;
    TextView myGroup;
    TextView seek, currentLetter, chooseAll;
    /**
     * Index slot under the finger: 0 is the header slot, and any n of 1 or more maps to
     * allLetters[n - 1].
     */
    int currentPosition = 0;
    String[] allLetters;
    SortContactFragment sortContactFragment;
    GroupContactFragment groupContactFragment;
    View siliaoLayout, startSiliao;
    /**
     * totalLetterNum is the letter count plus the header slot; totalHeight is the index view's
     * measured height in pixels and stays 0 until the posted runnable below runs after layout.
     */
    int totalLetterNum, totalHeight;
    View newFriend, newFriendIc;
    /**
     * Absolute app bar offset from the previous callback, kept so only the change into or out of
     * the fully expanded state is acted on.
     */
    int oldOffset;
    AppBarLayout appBarLayout;

    public static void startInstanceActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ContactActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        titleView = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);
        seek = findViewById(R.id.seek);
        currentLetter = findViewById(R.id.current_letter);
        appBarLayout = findViewById(R.id.appbar);
        myGroup = findViewById(R.id.my_group);
        siliaoLayout = findViewById(R.id.siliao_layout);
        startSiliao = findViewById(R.id.start_siliao);
        chooseAll = findViewById(R.id.choose_all);
        newFriend = findViewById(R.id.new_friend);
        newFriendIc = findViewById(R.id.new_friend_ic);
        myGroup.setOnClickListener(this);
        startSiliao.setOnClickListener(this);
        chooseAll.setOnClickListener(this);
        newFriend.setOnClickListener(this);
        titleView.setTitle("联系人");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The search icon and, for managers, the "私聊" text both route to this activity's onClick,
        // which tells them apart by view id.
        titleView.setRight1(R.drawable.ic_search_black, this);
        if (UserRouterService.userIsManager()) {
            titleView.rightText1.setText("私聊");
            titleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
            titleView.rightText1.setVisibility(View.VISIBLE);
            titleView.rightText1.setOnClickListener(this);
        }
        allLetters=getResources().getStringArray(R.array.allLetters);
        // one extra slot at the top of the index bar expands the header
        totalLetterNum = allLetters.length + 1;
        // One letter per line gives every slot the same height, which the touch math relies on
        // when it divides the view height evenly by totalLetterNum.
        for (String s : allLetters) {
            if (TextUtils.isEmpty(seek.getText())) {
                seek.setText(s);
            } else {
                seek.append("\n" + s);
            }
        }
        generateTab();
        // Height is 0 until the view has been laid out, so it is read in a posted runnable; a
        // touch before then computes 0f / 0 = NaN, which casts to int 0, the header slot.
        seek.post(new Runnable() {
            @Override
            public void run() {
                totalHeight = seek.getHeight();
            }
        });
        currentLetter.setVisibility(View.INVISIBLE);
        seek.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
                    float y = event.getY();
                    // Clamping y to 0..totalHeight-1 keeps position in 0..totalLetterNum-1, so
                    // allLetters[position - 1] never runs past the array. Example: 27 letters give
                    // 28 slots; with a height of 560 each slot is 20px, and y = 45 gives 45 * 28 /
                    // 560 = 2.25, so position 2 and allLetters[1].
                    if (y >= totalHeight) {
                        y = totalHeight - 1;
                    }
                    if (y < 0)
                        y = 0;
                    int position = (int) (y * totalLetterNum / totalHeight);
                    if (position != currentPosition) {
                        currentPosition = position;
                    }
                    showLetter(true);
                    // The header slot expands the app bar without animation; any letter slot
                    // collapses it and asks the alphabetical list to jump to that letter.
                    if (currentPosition == 0) {
                        appBarLayout.setExpanded(true, false);
                    } else {
                        appBarLayout.setExpanded(false, false);
                        sortContactFragment.showCurrentLetter(allLetters[currentPosition - 1]);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    showLetter(false);
                }
                // Consuming every event keeps the rest of the gesture coming to the index view, so
                // dragging keeps updating the letter.
                return true;
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // showDrawColor is called only on the transitions: leaving offset 0 passes true,
                // returning to 0 passes false, and offsets in between call nothing.
                if (oldOffset == 0 && Math.abs(verticalOffset) > 0) {
                    sortContactFragment.showDrawColor(true);
                } else if (oldOffset != 0 && Math.abs(verticalOffset) == 0) {
                    sortContactFragment.showDrawColor(false);
                }
                oldOffset = Math.abs(verticalOffset);
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ACTION_IM_GET_FRIEND_DONE);
    
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }
    
    /**
     * While the friend list is still null the plain title set in onCreate stays.
     */
    private void refreshTitle() {
        if (IMFragment.friendList != null) {
            titleView.setTitle("联系人(" + IMFragment.friendList.size() + ")");
        }
    }
    
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_IM_GET_FRIEND_DONE.equals(intent.getAction())) {
                refreshTitle();
            }
        }
    };
    
    @Override
    protected void onResume() {
        super.onResume();
        refreshTitle();
        // The new-friend badge shows only when the latest system message time held by IMFragment
        // is newer than the last-read time saved in preferences.
        long senseid = SharedPreferencesUtil.getLastReadSystemMsgTime(this);
        if (IMFragment.currentSystemMsgTime > senseid) {
            newFriendIc.setVisibility(View.VISIBLE);
        } else {
            newFriendIc.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onDestroy() {
        // Cancelling the pending permission check makes its onFailure return early, before it
        // touches the dialog or toasts.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (baseResponseCall != null) {
            baseResponseCall.cancel();
        }
        super.onDestroy();
    }
    
    /**
     * The list order fixes pager positions: 0 is the alphabetical fragment and 1 the group
     * fragment, matching the two tab titles and the position checks in onPageSelected.
     */
    private void generateTab() {
        sortContactFragment = new SortContactFragment();
        groupContactFragment = new GroupContactFragment();
        List<Fragment> fragments = new LinkedList<>();
        fragments.add(sortContactFragment);
        fragments.add(groupContactFragment);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);
        String[] arrays = new String[]{"字母排序", "我的分组"};
        tabLayout.setViewPager(pager, arrays);
        tabLayout.setCurrentTab(0);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The index bar exists only for page 0; the selection bar hides on page 1 and
                // returns on page 0 only if the fragment is still in selection mode.
                seek.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                if (position == 0) {
                    if (sortContactFragment != null && sortContactFragment.isShowSiliao()) {
                        siliaoLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    siliaoLayout.setVisibility(View.GONE);
                }
            }
        });
    }
    
    /**
     * Marks the choose-all icon as checked only when there is at least one friend and every
     * friend's account has an entry in the check map. An empty friend list shows it
     * unchecked. IMFragment.friendList must be non-null here.
     */
    public void refreshAll() {
        boolean choose = IMFragment.friendList.size() != 0;
        if (sortContactFragment != null) {
            Map<String, String> map = sortContactFragment.getCheckMap();
            for (IMUser user : IMFragment.friendList) {
                if (!map.containsKey(user.getAccount())) {
                    choose = false;
                    break;
                }
            }
        }
        Drawable drawable;
        if (choose) {
            drawable = getResources().getDrawable(R.drawable.check_ic_p);
        } else {
            drawable = getResources().getDrawable(R.drawable.check_ic_n);
        }
        // setCompoundDrawables uses the drawable's bounds as given, so they are set to its
        // intrinsic minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        chooseAll.setCompoundDrawables(drawable, null, null, null);
    }
    
    /**
     * Shows the letter bubble beside the touched slot, or hides it for the header slot or on
     * release.
     */
    private void showLetter(boolean show) {
        if (show && currentPosition > 0) {
            // The bubble's centre lands at 150dp plus the centre of the slot. Example: 560px over
            // 28 slots gives disPaer 20, so position 2 puts the centre at 150dp + 50px.
            int disPaer = totalHeight / totalLetterNum;
            int hMargin = DeviceUtil.dp2px(this, 150) - currentLetter.getHeight() / 2 + disPaer / 2;
            String letter=allLetters[currentPosition-1];
            currentLetter.setText(letter);
            currentLetter.layout(currentLetter.getLeft(), hMargin + disPaer * currentPosition, currentLetter.getRight(), hMargin + currentLetter.getHeight() + disPaer * currentPosition);
            currentLetter.setVisibility(View.VISIBLE);
        } else {
            currentLetter.setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right1_:
                SearchMyFriendActivity.startInstanceActivity(this, 0);
                break;
            case R.id.new_friend:
                SystemMsgActivity.startInstanceActivity(this);
                break;
            // Leaving selection mode is local, but entering it needs the server check; refreshAll
            // then syncs the choose-all icon either way.
            case R.id.right_text1_:
                if (sortContactFragment != null) {
                    if (sortContactFragment.isShowSiliao()) {
                        sortContactFragment.hideSiliao();
                        siliaoLayout.setVisibility(View.GONE);
                    } else {
                        checkShow();
                    }
                }
                refreshAll();
                break;
            case R.id.choose_all:
                if (sortContactFragment != null) {
                    sortContactFragment.chooseAll();
                }
                break;
            case R.id.my_group:
                MyGroupActivity.startInstanceActivity(this, 0);
                break;
            case R.id.start_siliao:
                if (sortContactFragment != null) {
                    // Private messaging needs at least one checked friend; dismissing the dialog,
                    // however it closes, leaves selection mode and hides the bar.
                    if (sortContactFragment.getCheckMap() != null && sortContactFragment.getCheckMap().size() != 0) {
                        SendSiliaoDialog dialog = new SendSiliaoDialog(ContactActivity.this, sortContactFragment.getCheckMap());
                        dialog.show();
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (sortContactFragment != null) {
                                    sortContactFragment.hideSiliao();
                                    siliaoLayout.setVisibility(View.GONE);
                                }
                            }
                        });
                    } else {
                        MyApplication.getMyApplication().toast("请选择私聊对象", Toast.LENGTH_SHORT);
                    }
                }
                break;
        }
    }
    
    /**
     * The single in-flight permission check, replaced each time checkShow runs and cancelled in
     * onDestroy.
     */
    Call<BaseResponse> baseResponseCall;
    
    /**
     * Posts the current user id as JSON to checkCanSiliao while remindDialog is shown; any earlier
     * request is cancelled first so only the latest response acts.
     */
    private void checkShow() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (baseResponseCall != null) {
            baseResponseCall.cancel();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        baseResponseCall = RestClient.getImApiInterface().checkCanSiliao(body);
        baseResponseCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Every HTTP response closes the progress dialog, whatever its outcome.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        // Code 0 means allowed; the response can arrive after the activity has
                        // finished, so the UI is touched only while it is alive. Any other code
                        // goes to ResponseDeal.dealResponse, and a non-2xx status goes to
                        // dealHttpResponse tagged "checkShow".
                        if (body.getCode() == 0) {
                            if (!isFinishing() && !isDestroyed() && sortContactFragment != null) {
                                sortContactFragment.showSiliao();
                                siliaoLayout.setVisibility(View.VISIBLE);
                            }
                            return;
                        }
                        ResponseDeal.dealResponse(body);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("checkShow", response.code());
                }
            }
            
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call, from a newer checkShow or from onDestroy, returns here so it
                // neither closes the newer request's dialog nor shows a network toast.
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
