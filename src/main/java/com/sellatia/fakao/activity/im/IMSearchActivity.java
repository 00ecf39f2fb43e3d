/*
 * Looks up one user by identifier or one group by group id through the Tencent IM SDK and lists
 * what comes back. The two tabs set currentSearchType. Typing schedules a search two seconds after
 * the last edit through mHandler, the keyboard search key runs it at once, and switching tabs
 * reruns it without a toast. searchUser and searchGroup empty their list, show loading and fill
 * the list in the SDK callback. They then call adapter.refreshData, which copies currentSearchType
 * into the adapter so rows and clicks read the list that was just filled. A row tap opens
 * NameCardActivity, and the create-group button opens CreateGroupActivity.
 */
package com.sellatia.fakao.activity.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.IMUser;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.image.GlideOption;
import com.sellatia.widget.EmptyView;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IMSearchActivity extends BaseActivity implements View.OnClickListener{

    String tag = "IMSearchActivity";

    TitleView titleView;
    CommonTabLayout tabLayout;
    EditText editContent;
    TextView createGroup;
    ListView listView;
    TextView searchHint;

    int currentSearchType = 0 ;  //0 : 找人   1: 找群

    /**
     * Results of the person search. The adapter reads this list while its type is 0, and
     * timGroupDetailInfoList while its type is 1.
     */
    List<IMUser> imUserList = new ArrayList<>();
    List<TIMGroupDetailInfoResult> timGroupDetailInfoList = new ArrayList<>();

    public static void startInstanceActivity(Context context){
        Intent intent = new Intent();

        intent.setClass(context,IMSearchActivity.class);

        context.startActivity(intent);
    }

    public static final int TYPE_SEARCH_AUTO  = 1011;
    /**
     * A delayed TYPE_SEARCH_AUTO message runs the search for the current tab with a toast on empty
     * input. Returning false also lets the Handler's own handleMessage run, and a plain Handler
     * leaves that empty.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == TYPE_SEARCH_AUTO){
                if(currentSearchType == 0){
                    searchUser(true);
                }else {
                    searchGroup(true);
                }
            }
            return false;
        }
    });

    EmptyView emptyView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_imsearch);

        titleView = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        editContent = findViewById(R.id.edit_content);
        createGroup = findViewById(R.id.create_group);
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_view);
        searchHint = findViewById(R.id.edit_content_hint);

        // Tab 0 (people) is selected at start, so the create button stays hidden until the group
        // tab is picked.
        createGroup.setVisibility(View.GONE);
        createGroup.setOnClickListener(this);

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setTitle("添加");

        generateTab();

        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The hint label sits over the edit field and is shown only while the field is
                // empty.
                searchHint.setVisibility(s.length() > 0 ? View.GONE : View.VISIBLE);
                // Each edit cancels the pending search, so a search fires only 2000 ms after the
                // last keystroke. For example, typing "12" and then "123" within two seconds gives
                // one search, for "123".
                if(mHandler.hasMessages(TYPE_SEARCH_AUTO)){
                    mHandler.removeMessages(TYPE_SEARCH_AUTO);
                }
                // mKeyword holds the last text passed to searchUser, so text equal to it schedules
                // nothing, and neither does an empty field.
                if(s.length() > 0 && !s.toString().equals(mKeyword)){
                    mHandler.sendEmptyMessageDelayed(TYPE_SEARCH_AUTO,2000);
                }
            }
        });

        editContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The search key runs the search at once. Returning false leaves the editor's
                // default handling in place.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(currentSearchType == 0){
                        searchUser(true);
                    }else {
                        searchGroup(true);
                    }
                }
                return false;
            }
        });

        adapter = new Adapter();

        listView.setAdapter(adapter);
        // The ListView toggles emptyView itself whenever the adapter is notified. Hiding it here
        // keeps the empty or loading view off screen until the first search refreshes the list.
        listView.setEmptyView(emptyView);
        emptyView.setVisibility(View.INVISIBLE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes whichever list the adapter is currently showing.
                if(adapter.type == 0){
                    // A user row opens the name card by identifier with the flag set to true. A
                    // group row opens it by group id with the flag set to false.
                    TIMUserProfile item = imUserList.get(position).getUserProfile();
                    NameCardActivity.startInstanceActivity(IMSearchActivity.this,item.getIdentifier(),null,true);
                }else {
                    TIMGroupDetailInfo item = timGroupDetailInfoList.get(position);
                    NameCardActivity.startInstanceActivity(IMSearchActivity.this,null,item.getGroupId(),false);
                }
            }

        });
    }


    /**
     * Builds two text-only tabs (icon ids 0) whose index order matches the values of
     * currentSearchType. Selecting a tab switches the type and searches again with toast off, so
     * an empty field switches quietly. If the field is empty, no refreshData runs, and the adapter
     * keeps showing the previous tab's list.
     */
    private void generateTab(){
        final String[] _title = new String[]{"找人","找群"};
        final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

        for (int i = 0; i < 2; i++) {
            // The anonymous tab entity can capture only an effectively final copy of the loop
            // index.
            final int finalI = i;
            tabEntities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return _title[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        tabLayout.setTabData(tabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                currentSearchType = position;
                createGroup.setVisibility(currentSearchType == 1? View.VISIBLE : View.GONE);

                if(currentSearchType == 0){
                    searchUser(false);
                }else {
                    searchGroup(false);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Set by searchUser, and compared against both in afterTextChanged and in the user callback.
     */
    String mKeyword = "";
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops a pending auto-search so handleMessage does not run a search after the activity is
        // destroyed.
        if(mHandler != null){
            mHandler.removeMessages(TYPE_SEARCH_AUTO);
        }
    }

    /**
     * The toast flag only decides whether empty input shows a warning. Empty input returns before
     * the list or the loading state is touched.
     */
    private void searchUser(boolean toast){
        if(TextUtils.isEmpty(editContent.getText())){
            if(toast){
                MyApplication.getMyApplication().toast("请输入觉晓号",Toast.LENGTH_SHORT);
            }
            return;
        }

        // Old results are cleared and the adapter is notified before the request, so the list
        // empties while emptyView shows loading.
        imUserList.clear();
        adapter.refreshData();
        emptyView.setLoading();

        mKeyword = editContent.getText().toString();
        // The request keeps its own keyword so a late reply can be checked. If the user searches
        // "a" and then "ab", the reply for "a" finds mKeyword equal to "ab" and is dropped.
        final String keyword = mKeyword;
        List<String> list = new ArrayList<>();
        list.add(mKeyword);
        TIMFriendshipManager.getInstance().getUsersProfile(list, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int i, String s) {
                MyLog.d(tag,"getUsersProfile failed: " + i + " desc");
                // On error the list is emptied and refreshed, so emptyView switches from loading
                // to its empty state.
                emptyView.setEmpty();
                imUserList.clear();
                adapter.refreshData();
            }

            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                MyLog.e(tag, "getUsersProfile succ");
                if(!keyword.equals(mKeyword)){
                    return;
                }
                // Each returned profile is wrapped in an IMUser. The list is cleared again here so
                // it holds only this reply.
                imUserList.clear();
                for(TIMUserProfile res : timUserProfiles) {
                    IMUser imUser = new IMUser(res);
                    imUserList.add(imUser);
                    MyLog.d(tag,"identifier: " + res.getIdentifier() + " nickName: " + res.getNickName());
                }
                emptyView.setEmpty();
                adapter.refreshData();
            }
        });
    }

    /**
     * Has the same flow as searchUser, except that the reply is not compared to a saved keyword.
     * The callback that arrives last sets the list.
     */
    private void searchGroup(boolean toast){
        if(TextUtils.isEmpty(editContent.getText())){
            if(toast){
                MyApplication.getMyApplication().toast("请输入觉晓群号",Toast.LENGTH_SHORT);
            }
            return;
        }

        timGroupDetailInfoList.clear();
        adapter.refreshData();
        emptyView.setLoading();

        List<String> groupList = new ArrayList<>();
        groupList.add(editContent.getText().toString());
        TIMGroupManager.getInstance().getGroupInfo(groupList, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
            @Override
            public void onError(int i, String s) {
                emptyView.setEmpty();
                timGroupDetailInfoList.clear();
                adapter.refreshData();
                MyLog.e(tag, "get gruop list failed: " + i + " desc" + s);
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                emptyView.setEmpty();
                timGroupDetailInfoList.clear();
                timGroupDetailInfoList.addAll(timGroupDetailInfoResults);
                adapter.refreshData();
            }
        });
    }

    /**
     * The activity itself listens for clicks, and only the create-group button is registered with
     * it.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.create_group){
            CreateGroupActivity.startInstanceActivity(IMSearchActivity.this);
        }
    }

    Adapter adapter;
    /**
     * Holds its own type, which changes only in refreshData. getCount, getView and the click
     * handler therefore read the list that was last filled and notified, not the tab that happens
     * to be selected.
     */
    class Adapter extends BaseAdapter{

        int type = 0;
        public void refreshData(){
            type = currentSearchType;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return type == 0 ? imUserList.size() : timGroupDetailInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the data. The click handler reads the lists
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // Recycled rows keep their Holder in the view tag, which avoids repeated findViewById
            // calls.
            if(convertView == null){
                convertView = LayoutInflater.from(IMSearchActivity.this).inflate(R.layout.item_conversation,parent,false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (Holder) convertView.getTag();
            }
            // Hides the divider on the last row. With 3 results, position 2 hides it and positions
            // 0 and 1 show it.
            holder.bottomLine.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
            holder.number.setTextColor(getResources().getColor(R.color.text_dark));
            // A recycled row may still show the previous row's badge, so the image is cleared
            // first. badgeUrl stays null for groups and for users without a badge.
            holder.ring.setImageBitmap(null);
            String badgeUrl = null;
            if(type == 0) {
                holder.name.setText(imUserList.get(position).getUserProfile().getNickName());
                Glide.with(IMSearchActivity.this).load(imUserList.get(position).getUserProfile().getFaceUrl()).apply(GlideOption.getAvatarOpt()).into(holder.avatar);
                holder.number.setText(String.format("觉晓号：%s", imUserList.get(position).getUserProfile().getIdentifier()));
                // The badge URL comes from the custom profile field "badgeAva" as bytes and is
                // turned into a String with the platform default charset.
                Map customInfo = imUserList.get(position).getUserProfile().getCustomInfo();
                if(customInfo != null && customInfo.get("badgeAva") !=null){
                    badgeUrl = new String((byte[]) customInfo.get("badgeAva"));
                }
            }else {
                holder.name.setText(timGroupDetailInfoList.get(position).getGroupName());
                Glide.with(IMSearchActivity.this).load(timGroupDetailInfoList.get(position).getFaceUrl()).apply(GlideOption.getAvatarOpt()).into(holder.avatar);
                holder.number.setText(String.format("觉晓群号：%s",timGroupDetailInfoList.get(position).getGroupId()));
            }
            // Glide is given the badge (or null) for every row, which replaces any request a
            // recycled view still has pending for the ring.
            Glide.with(parent.getContext()).load(badgeUrl).into(holder.ring);

            return convertView;
        }
    }


    /**
     * Reuses the conversation row layout, so the view with id last_msg shows the user or group
     * number here.
     */
    class Holder{
        ImageView avatar,ring;
        TextView name,number;
        View bottomLine;


        public Holder(View view){
            name = view.findViewById(R.id.name);
            number = view.findViewById(R.id.last_msg);
            avatar = view.findViewById(R.id.avatar);
            bottomLine = view.findViewById(R.id.bottom_line);
            ring = view.findViewById(R.id.ring);
        }
    }
}
