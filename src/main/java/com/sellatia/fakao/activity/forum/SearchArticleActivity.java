/*
 * Searches forum posts by keyword and shows the results in a paged list, with optional tabs built
 * from a PlantBean list passed in as JSON. A search starts in one of three ways: the keyboard
 * search action, a tap on a history tag, or a pause of two seconds after typing, which the
 * TYPE_SEARCH_AUTO handler message handles. Each of these goes through addHistory, which stores
 * the keyword, resets pageNum to 1 and calls getPost. getPost posts a JSON request and appends the
 * results to mainPostList, which PostAdapter displays. Scrolling near the end calls getPost again
 * for the next page, and local broadcasts update follow and like state in the loaded posts.
 */
package com.sellatia.fakao.activity.forum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.flexbox.FlexboxLayout;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.adapter.PostAdapter;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.PlantBean;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchArticleActivity extends BaseActivity {

    /**
     * Each edit removes any pending message with this code and posts a new one, so a search only
     * runs after typing stops for two seconds.
     */
    public static final int TYPE_SEARCH_AUTO = 1011;//延迟自动搜索
    /**
     * Parsed from the "data" extra. When it is null or empty, no tabs are set up and requests
     * carry no plantId.
     */
    List<PlantBean> plantBeanList;
    List<MainPost> mainPostList;
    List<String> historyList;
    ImageView back;
    ImageView delete;
    EditText editContent;
    RecyclerView recyclerView;
    LinearLayoutManager manager;
    PostAdapter postAdapter;
    /**
     * The request in flight. It is kept so that a newer search or onDestroy can cancel it before
     * its results arrive.
     */
    Call<BaseResponse> searchArticle;
    EmptyView emptyView;
    CommonTabLayout tabLayout;


    View historyLayout;
    FlexboxLayout flexboxLayout;
    View clear;


    /**
     * pageNum is the next 1-based page to request. A new keyword or tab resets it to 1, and each
     * response with code 0 increments it.
     */
    int pageRow = 20;
    int pageNum = 1;

    /**
     * isOver marks that the last page returned fewer than pageRow posts. isLoading is true while a
     * request is pending. Together they stop the scroll listener from requesting more.
     */
    boolean isOver;
    boolean isLoading;

    /**
     * The last keyword searched, sent as "content". afterTextChanged compares the text against it,
     * so text equal to the current keyword does not schedule another search.
     */
    String keyword;

    /**
     * The caller passes the PlantBean list already serialized to a JSON string.
     */
    public static void startInstanceActivity(Context context, String plantBeanList) {
        Intent intent = new Intent(context, SearchArticleActivity.class);
        intent.putExtra("data", plantBeanList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_article);

        plantBeanList=JSON.parseArray(getIntent().getStringExtra("data"),PlantBean.class);

        back = findViewById(R.id.back);
        delete = findViewById(R.id.delete);
        editContent = findViewById(R.id.edit_content);
        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_view);
        flexboxLayout = findViewById(R.id.flex);
        historyLayout = findViewById(R.id.history_layout);
        clear = findViewById(R.id.clear);
        tabLayout = findViewById(R.id.tab_layout);

        back.setOnClickListener(v -> onBackPressed());


        // Clearing the text fires afterTextChanged with empty text. That hides this button and
        // cancels any pending auto-search without scheduling a new one.
        delete.setOnClickListener(v -> editContent.setText(""));

        // Every branch returns false, so the default editor-action handling still runs. Empty or
        // emoji-containing input only shows a toast. Valid input is passed untrimmed here, while
        // the auto-search path trims it.
        editContent.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (TextUtils.isEmpty(editContent.getText().toString())) {
                    MyApplication.getMyApplication().toast("请输入关键字", Toast.LENGTH_SHORT);
                    return false;
                }
                if (DeviceUtil.containsEmoji(editContent.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
                    return false;
                }
                addHistory(editContent.getText().toString(), true);
            }

            return false;
        });

        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }
                // Restarting the timer on every change debounces typing. For example, edits at 0 s
                // and 1.5 s lead to one search at 3.5 s.
                if (mHandler.hasMessages(TYPE_SEARCH_AUTO)) {
                    mHandler.removeMessages(TYPE_SEARCH_AUTO);
                }
                // Setting the text to the keyword just searched does not schedule a duplicate
                // search.
                if (s.length() > 0 && !s.toString().equals(keyword)) {
                    mHandler.sendEmptyMessageDelayed(TYPE_SEARCH_AUTO, 2000);
                }
            }
        });


        //搜索历史
        historyList = SharedPreferencesUtil.getSearchHistory(this);
        // Builds the tag views once from the history saved earlier.
        refreshHistoryView();

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the history in memory, in storage and on screen.
                historyList.clear();
                SharedPreferencesUtil.saveSearchHistory(SearchArticleActivity.this, historyList);
                flexboxLayout.removeAllViews();
            }
        });


        // The adapter shares this list by reference, so getPost and the receiver change it in
        // place and then call notifyDataSetChanged.
        mainPostList = new ArrayList<>();
        // The adapter gets a PlantBean whose id is fixed at 23, whatever tab is selected.
        PlantBean plantBean=new PlantBean();
        plantBean.setId(23);
        postAdapter = new PostAdapter(this, mainPostList,plantBean,1);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        recyclerView.setAdapter(postAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads the next page once the last visible row is within three of the end. For
                // example, with 20 rows, reaching position 17 triggers it. isLoading prevents
                // repeated onScrolled calls from sending duplicate requests.
                if (manager.findLastVisibleItemPosition() >= postAdapter.getItemCount() - 3 && !isOver && !isLoading) {
                    getPost(true);
                }
            }
        });

        // Must run after mainPostList and postAdapter are created, because the tab listener uses
        // both.
        generateTab();

        // The receiver is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ACTION_REFRESH_LIST_FOCUS);
        intentFilter.addAction(Constant.ACTION_REFRESH_LIKE);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending call and the delayed search, so neither touches views after the
        // activity is gone.
        if (searchArticle != null) {
            searchArticle.cancel();
        }
        if (mHandler != null) {
            mHandler.removeMessages(TYPE_SEARCH_AUTO);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Created during field initialization, so it is bound to the main thread's looper and its
     * callback may update views. The emoji check here uses TextViewUtil on the trimmed text, and
     * the search runs with fromClick false.
     */
    Handler mHandler = new Handler((msg) -> {
        switch (msg.what) {
            case TYPE_SEARCH_AUTO:
                if (TextViewUtil.containsEmoji(editContent.getText().toString().trim())) {
                    ToastUtils.showShort("内容不能包含表情字符");
                } else {
                    addHistory(editContent.getText().toString().trim(), false);
                }
                break;
        }
        return false;
    });

    /**
     * Moves the keyword to the front of the history, dropping an earlier duplicate. For example,
     * [a, b, c] with b becomes [b, a, c]. The break right after remove ends the loop before the
     * iterator is used again. fromClick controls the loading dialog, error messages and hiding the
     * keyboard, so auto-search runs quietly. The list has no size cap here.
     */
    private void addHistory(String keyword, boolean fromClick) {
        for (String str : historyList) {
            if (keyword.equals(str)) {
                historyList.remove(str);
                break;
            }
        }

        historyList.add(0, keyword);
        SharedPreferencesUtil.saveSearchHistory(this, historyList);
        SearchArticleActivity.this.keyword = keyword;
        pageNum = 1;
        getPost(fromClick);
        historyLayout.setVisibility(View.GONE);
        if (fromClick) {
            DeviceUtil.hideSoftKeyboard(this, editContent);
        }
    }

    /**
     * Tab i shows the name of plantBeanList entry i. getPost reads the current tab index to choose
     * plantId, so the tab order must match the list order.
     */
    private void generateTab() {
        if (plantBeanList != null && plantBeanList.size() != 0) {
            ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
            for (int i = 0; i < plantBeanList.size(); i++) {
                int finalI = i;
                tabEntities.add(new CustomTabEntity() {
                    @Override
                    public String getTabTitle() {
                        return plantBeanList.get(finalI).getName();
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
                    // Clears the list and refreshes the view at once, so posts from the old tab
                    // vanish before the new request returns.
                    mainPostList.clear();
                    postAdapter.notifyDataSetChanged();
                    pageNum = 1;
                    getPost(true);
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
            tabLayout.setCurrentTab(0);
        }
    }

    /**
     * Builds one padded tag for each history entry, with 5 dp vertical and 10 dp horizontal
     * padding.
     */
    private void refreshHistoryView() {
        flexboxLayout.removeAllViews();
        for (String str : historyList) {
            int padding = DeviceUtil.dp2px(this, 5);
            TextView textView = new TextView(this);
            textView.setPadding(padding * 2, padding, padding * 2, padding);
            textView.setBackgroundResource(R.drawable.shape_round2_grayf4);
            textView.setTextSize(12);
            textView.setTextColor(getResources().getColor(R.color.text_dark));
            textView.setText(str);
            // setText fires afterTextChanged. Because keyword does not yet equal str, that
            // schedules an auto-search. addHistory then calls getPost(true), which removes that
            // pending message, so only one request is sent.
            textView.setOnClickListener(v -> {
                editContent.setText(str);
                addHistory(str, true);
            });
            flexboxLayout.addView(textView);
        }
    }

    /**
     * List adapter over historyList with one extra final row for the clear label. For example, 3
     * entries give 4 rows, and row 3 is the clear row. An empty history gives no rows.
     */
    class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return historyList.size() > 0 ? historyList.size() + 1 : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(SearchArticleActivity.this).inflate(R.layout.item_search_history, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Rows are recycled, so color and gravity are set on both branches to overwrite what
            // the previous row set.
            if (position == historyList.size()) {
                holder.text.setText("清除搜索记录");
                holder.text.setTextColor(getResources().getColor(R.color.gray999999));
                holder.text.setGravity(Gravity.CENTER);
            } else {
                holder.text.setText(historyList.get(position));
                holder.text.setTextColor(getResources().getColor(R.color.text_dark));
                holder.text.setGravity(Gravity.CENTER_VERTICAL);
            }

            return convertView;
        }
    }

    /**
     * Caches the row's text view in the row's tag, so getView skips repeated lookups.
     */
    class Holder {
        TextView text;

        public Holder(View convertView) {
            text = convertView.findViewById(R.id.text);
        }
    }


    /**
     * 搜索帖子列表，分页查询
     */
    private void getPost(boolean showLoading) {
        // Cancelling makes Retrofit deliver the old call to onFailure with isCanceled true, and
        // that returns early. Stale results are therefore never appended.
        if (searchArticle != null) {
            searchArticle.cancel();
        }
        // A visible search also drops any pending auto-search, so it is not followed by a
        // duplicate request.
        if (showLoading) {
            remindDialog.show();
            mHandler.removeMessages(TYPE_SEARCH_AUTO);
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserInfoForumId());
        jsonObject.put("content", keyword);
        jsonObject.put("pageRow", pageRow);
        jsonObject.put("pageNum", pageNum);
        // The tab index selects the matching PlantBean, whose id is sent as "plantId".
        if (plantBeanList != null && plantBeanList.size() > 0) {
            tabLayout.setVisibility(View.VISIBLE);
            int plantId = plantBeanList.get(tabLayout.getCurrentTab()).getId();
            jsonObject.put("plantId", plantId);
        }


        emptyView.setLoading();
        // Page 1 starts a fresh result set, so earlier results are dropped before the request is
        // sent.
        if (pageNum == 1) {
            mainPostList.clear();
        }
        isLoading = true;
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        searchArticle = RestClient.getBBSApi().searchArticle(body);
        searchArticle.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // isOver is cleared first and set again only when a "list" array is parsed. A
                // non-zero code or a missing list leaves it false, so scrolling may try again.
                isOver = false;
                isLoading = false;
                remindDialog.dismiss();
                emptyView.setEmpty(R.drawable.no_search_result, "搜索结果为空，请重新输入搜索条件");
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A non-zero code shows the server message only for searches the user
                        // started. It then returns without incrementing pageNum, so the next
                        // scroll asks for the same page.
                        if (baseResponse.getCode() != 0) {
                            if (showLoading) {
                                ResponseDeal.dealResponse(baseResponse);
                            }
                            postAdapter.notifyDataSetChanged();
                            if (mainPostList.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                            return;
                        }

                        // The data string is parsed as an object holding a "list" array. With
                        // pageRow 20, a page of 13 posts sets isOver, while exactly 20 leaves it
                        // false, so one more page, possibly empty, may be requested.
                        JSONObject content = JSON.parseObject(baseResponse.getData());
                        if (content != null) {
                            JSONArray jsonArray = content.getJSONArray("list");
                            if (jsonArray != null) {
                                List<MainPost> data = JSON.parseArray(jsonArray.toString(), MainPost.class);
                                mainPostList.addAll(data);
                                isOver = data.size() < pageRow;
                            }
                        }
                        // Increments even when data or the list is missing, as long as the code
                        // was 0.
                        pageNum++;
                    }
                } else {
                    // HTTP errors are reported only for searches the user started.
                    if (showLoading) {
                        ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                    }
                }
                // Shared tail: shows the list when it has posts and the empty view otherwise.
                postAdapter.notifyDataSetChanged();
                if (mainPostList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call returns without touching isLoading. The newer getPost call that
                // cancelled it has already set the flag for its own request.
                if (call.isCanceled()) {
                    return;
                }
                // pageNum and isOver stay unchanged, so scrolling retries the same page after a
                // network failure.
                isLoading = false;
                remindDialog.dismiss();
                emptyView.setEmpty(R.drawable.no_search_result, "搜索结果为空，请重新输入搜索条件");
                if (mainPostList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }


                postAdapter.notifyDataSetChanged();
                t.printStackTrace();
                if (showLoading) {
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Keeps loaded posts in step with follow and like changes broadcast elsewhere in the app.
     * Missing extras default to 0 or false.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Updates every loaded post by that author, since one author may have several posts in
            // the results.
            if (Constant.ACTION_REFRESH_LIST_FOCUS.equals(intent.getAction())) {
                int userId = intent.getIntExtra("userId", 0);
                int status = intent.getIntExtra("focus", 0);
                if (mainPostList != null && postAdapter != null) {
                    for (MainPost content : mainPostList) {
                        if (content.getRuserId() == userId) {
                            content.setAlreadyFollow(status);
                        }
                    }
                    postAdapter.notifyDataSetChanged();
                }
            } else if (Constant.ACTION_REFRESH_LIKE.equals(intent.getAction())) {
                // Only the first post with a matching id is updated. Its like flag is set and its
                // count is raised or lowered by one.
                int postId = intent.getIntExtra("postId", 0);
                boolean add = intent.getBooleanExtra("add", false);

                for (MainPost mainPost : mainPostList) {
                    if (mainPost.getId() == postId) {
                        if (add) {
                            mainPost.setAlreadyGood(1);
                            mainPost.setGoodCount(mainPost.getGoodCount() + 1);
                        } else {
                            mainPost.setAlreadyGood(0);
                            mainPost.setGoodCount(mainPost.getGoodCount() - 1);
                        }
                        break;
                    }
                }

                postAdapter.notifyDataSetChanged();


            }
        }
    };
}
