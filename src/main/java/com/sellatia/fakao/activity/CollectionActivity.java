/*
 * Shows the user's collected questions, noted questions or wrong-question book as tabbed,
 * expandable category lists, with the mode taken from an int extra. On every resume getDataFromNet
 * posts the user id to one of three tree endpoints. listCategoryTree then refills the shared
 * volumeList, one inner list per volume, and generateTab builds one tab per volume. The
 * ErrorAdapter renders the selected volume, and taps go either to getTopicFor, which starts an
 * AutoCreateNet request, or to getSubjectiveList for the subjective volume. In wrong-question mode
 * a settings panel edits tempWrongTimes, which is saved and copied into wrongTimes only after the
 * reload it triggers succeeds; pending calls are cancelled in onDestroy.
 */
package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.subjective.SubjectiveListActivity;
import com.sellatia.fakao.adapter.ErrorAdapter;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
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

/**
 * Description 我的收藏Activity
 */
public class CollectionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used as the log tag for every MyLog call in this class.
     */
    public static final String TAG = "CollectionActivity";

    private View topLine;
    CommonTabLayout tabLayout;
    private PullToRefreshExpandableListView pullToRefresh;
    TitleView titleView;
    EmptyView emptyView;
    private ExpandableListView expandableListView;
    private ErrorAdapter adapter;

    private View settingLayout;
    TextView all;
    TextView oneTimes;
    TextView twoTimes;
    TextView aboveThreeTimes;
    TextView cancel;
    TextView ok;

    /**
     * Holds whichever tree request getDataFromNet built last; each call reassigns it, so onDestroy
     * can cancel only the most recent one.
     */
    private Call<BaseResponse> listTreeCategoryAndCollNum;
    /**
     * One inner list per volume, in the same order as the titles given to generateTab. It is
     * handed to the adapter at creation and is only cleared and refilled in place, never
     * reassigned.
     */
    private List<List<Category>> volumeList = new ArrayList<>();
    private Call<BaseResponse> getSubjectiveList;
    private AutoCreateNet autoCreateNet;

    /**
     * The three mode values decide the title, which endpoint is called, how a group click behaves
     * and which AutoCreateNet method getTopicFor uses.
     */
    public static final int typeCollection = 1;
    public static final int typeNote = 2;
    public static final int typeError = 3;
    int type;


    /**
     * Stores the mode under the "type" extra, which onCreate reads back with typeCollection as the
     * fallback.
     */
    public static void startInstanceActivity(Context context, int type) {
        Intent intent = new Intent();
        intent.setClass(context, CollectionActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.practice_fragment_layout);

        type = getIntent().getIntExtra("type", typeCollection);

        topLine = findViewById(R.id.top_line);
        tabLayout = findViewById(R.id.tab_layout);
        pullToRefresh = findViewById(R.id.expandable_list_view);
        titleView = findViewById(R.id.title_view);
        // Pull-to-refresh is switched off, so the widget only hosts the inner ExpandableListView;
        // reloads come from onResume and from the settings panel's OK button.
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);

        titleView = this.findViewById(R.id.title_view);
        emptyView = this.findViewById(R.id.empty_view);
        settingLayout = findViewById(R.id.setting_layout);
        all = findViewById(R.id.all);
        oneTimes = findViewById(R.id.one_times);
        twoTimes = findViewById(R.id.two_times);
        aboveThreeTimes = findViewById(R.id.above_three_times);
        cancel = findViewById(R.id.cancel);
        ok = findViewById(R.id.ok);

        // In wrong-question mode the title shows the saved filter. For example, a saved value of 2
        // gives "错题本·2次", and any value of 3 or more gives "≥3次". The panel buttons get listeners
        // only in this mode.
        switch (type) {
            case typeCollection:
                titleView.setTitle("收藏题目");
                break;
            case typeNote:
                titleView.setTitle("题目笔记");
                break;
            case typeError:
                // Element 0 of the saved error-book setting is the wrong-times filter: 0 means
                // all, otherwise 1, 2 or 3.
                wrongTimes = SharedPreferencesUtil.getErrorBookSetting(this)[0];
                String message;
                if(wrongTimes == 0){
                    message = "全部";
                }else if(wrongTimes == 1){
                    message = "1次";
                }else if(wrongTimes == 2){
                    message = "2次";
                }else{
                    message = "≥3次";
                }
                titleView.setTitle("错题本·" + message);
                // Adds the settings icon and registers this activity as its click listener;
                // onClick opens or closes the panel.
                titleView.setRight1(R.drawable.setting_black, this);

                all.setOnClickListener(this);
                oneTimes.setOnClickListener(this);
                twoTimes.setOnClickListener(this);
                aboveThreeTimes.setOnClickListener(this);
                cancel.setOnClickListener(this);
                ok.setOnClickListener(this);
                break;
            default:
                break;
        }
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        expandableListView = pullToRefresh.getRefreshableView();
        // The empty view appears when the adapter has no rows. Its icon and text are filled in
        // only when a tree request finishes or fails.
        expandableListView.setEmptyView(emptyView);
        expandableListView.setGroupIndicator(null);
        expandableListView.setChildDivider(new ColorDrawable(Color.TRANSPARENT));
        expandableListView.setDividerHeight(1);
        expandableListView.setDivider(getResources().getDrawable(R.drawable.shape_gray_line));

        // The adapter mode passed is ErrorAdapter.typeCollection in all three activity modes.
        adapter = new ErrorAdapter(this, volumeList, expandableListView,
                ErrorAdapter.typeCollection);
        adapter.setChildListener(new ErrorAdapter.OnChildClickListener() {
            @Override
            public void onLongClick(int groupPosition, int childPosition) {

            }

            @Override
            public void onClick(int groupPosition, int childPosition) {
                // Both the volume index and the group index are bounds-checked before use. The
                // adapter's current title picks the child source: for "主观题" the child index
                // addresses getSubjectiveMTypeList, otherwise it addresses getChildren.
                if(volumeList != null && volumeList.size() > adapter.getCurVolume()){
                    List<Category> categoryList = volumeList.get(adapter.getCurVolume());
                    if(categoryList != null && categoryList.size() > groupPosition){
                        Category categoryMajor = categoryList.get(groupPosition);
                        if ("主观题".equals(adapter.title)) {
                            if (categoryMajor == null || categoryMajor.getSubjectiveMTypeList() == null
                                    || categoryMajor.getSubjectiveMTypeList().size() <= childPosition) {
                                return;
                            }
                            getSubjectiveList(categoryMajor, categoryMajor.getSubjectiveMTypeList().get(childPosition));
                        } else {
                            if (categoryMajor == null || categoryMajor.getChildren() == null || categoryMajor.getChildren().size() <= childPosition) {
                                return;
                            }
                            getTopicFor(categoryMajor.getChildren().get(childPosition));
                        }
                    }
                }
            }

            @Override
            public void onGroupLongClick(int groupPosition) {

            }

            @Override
            public void onGroupClick(int groupPosition) {
                // In wrong-question mode a group click opens that group's topics directly. In the
                // other modes it only expands or collapses the group.
                List<Category> categories = volumeList.get(adapter.getCurVolume());
                if (type == typeError) {
                    if (categories == null || categories.size() <= groupPosition) {
                        return;
                    }
                    Category category = categories.get(groupPosition);
                    getTopicFor(category);
                } else {
                    if (expandableListView.isGroupExpanded(groupPosition)) {
                        expandableListView.collapseGroup(groupPosition);
                    } else {
                        expandableListView.expandGroup(groupPosition);
                    }
                }
            }
        });
        // Points the adapter at volume 0 with an empty title before any data arrives, so it has a
        // valid selection when it is attached.
        adapter.setCurVolume(0, "");
        expandableListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground, with settingChange false so the
        // committed wrongTimes is used and not the pending panel value.
        if(expandableListView != null)
            getDataFromNet(false);
    }

    /**
     * With zero or one title no tabs are shown, and the adapter is set to volume 0 with that
     * title, or "" when the list is empty. Otherwise one text tab is built per title.
     */
    private void generateTab(final List<String> titleList) {
        if (titleList.size() <= 1) {
            adapter.setCurVolume(0, titleList.isEmpty() ? "" : titleList.get(0));
            tabLayout.setVisibility(View.GONE);
            topLine.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            topLine.setVisibility(View.VISIBLE);
            // The selection is read before setTabData replaces the tabs, so a reload keeps the
            // user's tab when it still exists. For example, tab 2 of 3 stays selected when 3
            // titles come back. With 2 titles the index is out of range, so the code falls back to
            // tab 0 and updates the adapter to match.
            int currentTab = tabLayout.getCurrentTab();
            final ArrayList<CustomTabEntity> customTabEntityList = new ArrayList<>();
            for (int i = 0; i < titleList.size(); i++) {
                // A final copy of the loop index is needed so the anonymous entry can read its own
                // title.
                final int finalI = i;
                customTabEntityList.add(new CustomTabEntity() {
                    @Override
                    public String getTabTitle() {
                        return titleList.get(finalI);
                    }

                    @Override
                    public int getTabSelectedIcon() {
                        // A zero icon is returned for both states, so the tabs are text only.
                        return 0;
                    }

                    @Override
                    public int getTabUnselectedIcon() {
                        return 0;
                    }
                });
            }
            tabLayout.setTabData(customTabEntityList);
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // The title is passed along with the position because the adapter's title is
                    // what the child-click handler compares with "主观题".
                    String title = customTabEntityList.get(position).getTabTitle();
                    adapter.setCurVolume(position, title);
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
            if (currentTab >= 0 && currentTab < tabLayout.getTabCount()) {
                // In this branch the adapter is not called, so it keeps the volume it was already
                // showing.
                tabLayout.setCurrentTab(currentTab);
            } else {
                tabLayout.setCurrentTab(0);
                adapter.setCurVolume(0, titleList.get(0));
            }
        }
    }

    @Override
    public void onDestroy() {
        // All three request holders are cancelled. A Retrofit call cancelled this way reports
        // onFailure with isCanceled true, and each failure handler here returns early in that
        // case.
        if (listTreeCategoryAndCollNum != null) {
            listTreeCategoryAndCollNum.cancel();
        }
        if (autoCreateNet != null) {
            autoCreateNet.cancel();
        }
        if (getSubjectiveList != null) {
            getSubjectiveList.cancel();
        }
        super.onDestroy();
    }

    //请求接口数据
    public void getDataFromNet(final boolean settingChange) {
        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        switch (type) {
            case typeCollection:
                listTreeCategoryAndCollNum = RestClient.getNewStudyApi().listTreeCategoryAndCollNum(requestBody);
                break;
            case typeNote:
                listTreeCategoryAndCollNum = RestClient.getNewStudyApi().listTreeCategoryAndNoteNum(requestBody);
                break;
            case typeError:
                json.put("examType", 2);
                json.put("userId", UserRouterService.getUserId());
                // When settingChange is true, the pending panel choice is sent; otherwise the
                // committed value is sent. A value of 0 leaves out the key, which requests every
                // wrong question.
                if (settingChange) {
                    if (tempWrongTimes > 0) {
                        json.put("wrongTimes", tempWrongTimes);
                    }
                } else {
                    if (wrongTimes > 0) {
                        json.put("wrongTimes", wrongTimes);
                    }
                }
                RequestBody requestBody1 = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
                listTreeCategoryAndCollNum = RestClient.getTopicApi().listTreeCategoryAndWrongTopicNum(requestBody1);
                break;
            default:
                break;
        }
        listTreeCategoryAndCollNum.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (type == typeCollection) {
                    emptyView.setEmpty(R.drawable.no_collection, "你还没有任何收藏");
                } else {
                    emptyView.setEmpty();
                }
                // The dialog is dismissed on every response, including responses to the load
                // started from onResume.
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A non-zero business code is handed to ResponseDeal and nothing else
                        // happens. After an OK press, this means the setting is not saved and the
                        // panel stays open.
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        // The filter is saved, committed and reflected in the title only after the
                        // server has accepted a request made with it.
                        if (settingChange) {
                            SharedPreferencesUtil.saveErrorBookSetting(getContext(), tempWrongTimes);
                            wrongTimes = tempWrongTimes;
                            showSetting(false);
                            //重新设置标题
                            String message;
                            if(wrongTimes == 0){
                                message = "全部";
                            }else if(wrongTimes == 1){
                                message = "1次";
                            }else if(wrongTimes == 2){
                                message = "2次";
                            }else{
                                message = "≥3次";
                            }
                            titleView.setTitle("错题本·" + message);
                        }
                        MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        // The data string is parsed as a JSON array. A null result becomes an
                        // empty array, which clears every volume and hides the tabs.
                        JSONArray jsonArray = JSONArray.parseArray(response.body().getData());
                        listCategoryTree(jsonArray != null ? jsonArray : new JSONArray());
                    } else {
                        MyLog.d(TAG, "listTreeCategoryAndCollNum result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listTreeCategoryAndCollNum", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call, such as one cancelled in onDestroy, returns without touching
                // any views.
                if (call.isCanceled()) {
                    return;
                }
                if (type == typeCollection) {
                    emptyView.setEmpty(R.drawable.no_collection, "你还没有任何收藏");
                } else {
                    emptyView.setEmpty();
                }
                remindDialog.dismiss();
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Loads the first page of subjective topics for one category and mtype, cancelling any earlier
     * request still pending. The collection endpoint is used in collection mode and the note
     * endpoint in any other mode. A non-empty "list" opens SubjectiveListActivity with that page.
     */
    private void getSubjectiveList(final Category category, final Category.SubjectiveMType mType) {
        // The dialog is shown only when it is not already visible, so repeated taps do not show it
        // twice.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (getSubjectiveList != null) {
            getSubjectiveList.cancel();
        }
        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        json.put("subject", category.getId());
        // The page size of 20 matches the 20 passed on to SubjectiveListActivity.
        json.put("pageRow", 20);
        json.put("mtype", mType.getMtype());
        json.put("pageNum", 1);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());

        if (type == typeCollection) {
            getSubjectiveList = RestClient.getNewStudyApi().getSubCollCategoryTopic(requestBody);
        } else {
            getSubjectiveList = RestClient.getNewStudyApi().getSubNoteCategoryTopic(requestBody);
        }
        getSubjectiveList.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        // The data must be an object holding a "list" array. Empty data and an
                        // empty or missing list both end in the same zero-topics toast.
                        if (!TextUtils.isEmpty(result.getData())) {
                            JSONObject jsonObject = JSON.parseObject(result.getData());
                            JSONArray jsonArray = jsonObject.getJSONArray("list");

                            if (jsonArray != null && jsonArray.size() > 0) {
                                //跳到主观题list
                                SubjectiveListActivity.startInstanceActivity(CollectionActivity.this, jsonArray.toString(), JSON.toJSONString(category), 20, mType.getMtype(), type == typeCollection ? SubjectiveListActivity.typeCollection : SubjectiveListActivity.typeNote);
                            } else {
                                MyApplication.getMyApplication().toast("当前章节下题目数量为0", Toast.LENGTH_SHORT);
                            }
                        } else {
                            MyApplication.getMyApplication().toast("当前章节下题目数量为0", Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * Only elements with a non-empty name and a contentArray become volumes. For example, in
     * wrong-question mode a response of [{name:"卷一",contentArray:[…]},
     * {name:"主观题",contentArray:[…]}] yields a single volume, so generateTab hides the tabs.
     */
    public void listCategoryTree(JSONArray jsonArray) {

        volumeList.clear();

        List<String> titleList = new ArrayList<>();

        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            String name = json.getString("name");
            JSONArray getJsonArray = json.getJSONArray("contentArray");
            if (!TextUtils.isEmpty(name) && getJsonArray != null) {
                //name主观题type错题本先不显示
                if(name.equalsIgnoreCase("主观题") && type == typeError)
                    continue;
                // Each contentArray is re-serialized and parsed into Category objects, and its
                // name is added at the same index as its list, which keeps titles and volumes
                // aligned.
                List<Category> categoryList = JSON.parseArray(getJsonArray.toString(), Category.class);
                volumeList.add(categoryList);
                titleList.add(name);
            }
        }
        generateTab(titleList);
        adapter.notifyDataSetChanged();
    }

    //满足条件，跳转下一个activity
    public void getTopicFor(final Category category) {
        if (MyApplication.getMyApplication().checkIsLogin()) {
            if (category.getTopicNum() == null || category.getTopicNum() == 0) {
                MyApplication.getMyApplication().toast("当前章节下收藏题目数量为0", Toast.LENGTH_SHORT);
                return;
            }
            // Kept in a field so onDestroy can cancel it. A request still in flight is cancelled
            // before a tap replaces the reference.
            if (autoCreateNet != null) {
                autoCreateNet.cancel();
            }
            autoCreateNet = new AutoCreateNet(null);
            switch (type) {
                case typeCollection:
                    autoCreateNet.collCategoryTopic(CollectionActivity.this, category);
                    break;
                case typeNote:
                    autoCreateNet.noteCategoryTopic(CollectionActivity.this, category);
                    break;
                case typeError:
                    // The committed filter, not the pending panel value, is copied onto the
                    // category before the request is made.
                    category.setWrongTimes(wrongTimes);
                    autoCreateNet.autoCreateByWrong(CollectionActivity.this, category);
                    break;
                default:
                    break;
            }
        } else {
            DialogUtil.showNoLoginDialog(getContext());
        }
    }

    /**
     * The choice made in the panel, from 0 to 3. It becomes wrongTimes only after the reload
     * started by OK succeeds.
     */
    int tempWrongTimes = 0;
    int wrongTimes = 0;// 0代表全部+1 +2 +3
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opening the panel copies the committed value into the pending one, so the buttons
            // start from the current filter. Closing it through the icon leaves wrongTimes
            // unchanged.
            case R.id.right1_:
                if (settingLayout.getVisibility() == View.VISIBLE) {
                    showSetting(false);
                } else {
                    tempWrongTimes = wrongTimes;
                    changeStatus();
                    showSetting(true);
                }
                break;

            case R.id.all:
                tempWrongTimes = 0;
                changeStatus();
                break;
            case R.id.one_times:
                tempWrongTimes = 1;
                changeStatus();
                break;
            case R.id.two_times:
                tempWrongTimes = 2;
                changeStatus();
                break;
            case R.id.above_three_times:
                tempWrongTimes = 3;
                changeStatus();
                break;
            // Cancel only hides the panel; the pending value is overwritten the next time the
            // panel opens.
            case R.id.cancel:
                showSetting(false);
                break;
            // OK reloads with the pending value; the panel closes only when that request succeeds.
            case R.id.ok:
                remindDialog.show();
                getDataFromNet(true);
                break;
            default:
                break;
        }
    }

    /**
     * Fades the panel in from 0.2 to full alpha, or out from full alpha to 0, over 200 ms, and
     * sets the matching visibility right after the animation starts.
     */
    private void showSetting(boolean show){
        Animation animation;
        if (show) {
            animation = new AlphaAnimation(0.2f, 1f);
        } else {
            animation = new AlphaAnimation(1f, 0f);
        }
        animation.setDuration(200);
        settingLayout.startAnimation(animation);
        settingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Highlights the single button matching tempWrongTimes in blue with white text and resets the
     * other three to gray with black text. Any value outside 0 to 3 changes nothing.
     */
    public void changeStatus(){
        switch (tempWrongTimes){
            case 0:
                all.setBackgroundResource(R.drawable.shape_round_text_blue);
                all.setTextColor(Color.WHITE);
                oneTimes.setBackgroundResource(R.drawable.shape_round_gray);
                oneTimes.setTextColor(Color.BLACK);
                twoTimes.setBackgroundResource(R.drawable.shape_round_gray);
                twoTimes.setTextColor(Color.BLACK);
                aboveThreeTimes.setBackgroundResource(R.drawable.shape_round_gray);
                aboveThreeTimes.setTextColor(Color.BLACK);
                break;
            case 1:
                oneTimes.setBackgroundResource(R.drawable.shape_round_text_blue);
                oneTimes.setTextColor(Color.WHITE);
                twoTimes.setBackgroundResource(R.drawable.shape_round_gray);
                twoTimes.setTextColor(Color.BLACK);
                aboveThreeTimes.setBackgroundResource(R.drawable.shape_round_gray);
                aboveThreeTimes.setTextColor(Color.BLACK);

                all.setBackgroundResource(R.drawable.shape_round_gray);
                all.setTextColor(Color.BLACK);
                break;
            case 2:
                oneTimes.setBackgroundResource(R.drawable.shape_round_gray);
                oneTimes.setTextColor(Color.BLACK);
                twoTimes.setBackgroundResource(R.drawable.shape_round_text_blue);
                twoTimes.setTextColor(Color.WHITE);
                aboveThreeTimes.setBackgroundResource(R.drawable.shape_round_gray);
                aboveThreeTimes.setTextColor(Color.BLACK);

                all.setBackgroundResource(R.drawable.shape_round_gray);
                all.setTextColor(Color.BLACK);
                break;
            case 3:
                oneTimes.setBackgroundResource(R.drawable.shape_round_gray);
                oneTimes.setTextColor(Color.BLACK);
                twoTimes.setBackgroundResource(R.drawable.shape_round_gray);
                twoTimes.setTextColor(Color.BLACK);
                aboveThreeTimes.setBackgroundResource(R.drawable.shape_round_text_blue);
                aboveThreeTimes.setTextColor(Color.WHITE);

                all.setBackgroundResource(R.drawable.shape_round_gray);
                all.setTextColor(Color.BLACK);
                break;
        }
    }
}
