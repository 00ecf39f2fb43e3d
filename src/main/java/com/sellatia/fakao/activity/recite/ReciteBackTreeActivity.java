/*
 * Shows a recite course's category tree in an expandable list, shows the user's study time for the
 * course, and lets them resume where they stopped. onCreate wires the views and loads the tree
 * once, and onResume reloads the study time each time the screen returns. The tree response fills
 * backCategoryList for the adapter and flattens every child's category id, in order, into
 * categoryIdList. Child clicks and the continue button both look up an index in that flat list
 * before opening the next screen. Each of the three Retrofit calls is kept in a field so that
 * onDestroy can cancel it.
 */
package com.sellatia.fakao.activity.recite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.adapter.BackReciteAdapter;
import com.sellatia.fakao.entry.ReciteBackCategory;
import com.sellatia.fakao.entry.ReciteBackContinueBean;
import com.sellatia.fakao.entry.ReciteBackIdBean;
import com.sellatia.fakao.entry.ReciteTopicDetail;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReciteBackTreeActivity extends BaseActivity {
    public static final String TAG = "ReciteBackTreeActivity";
    TitleView titleView;
    /**
     * Overwritten in onCreate from the "reciteId" extra and sent with every request;
     * getStringExtra gives null if the extra is missing.
     */
    String reciteId = "";
    EmptyView emptyView;
    ExpandableListView expandableListView;
    BackReciteAdapter adapter;
    private Call<BaseResponse> getBackCategoryTree;
    private Call<BaseResponse> getReciteBackLearnTime;
    private Call<BaseResponse> backReciteContinueStudy;
    TextView studyDaysTv, continueTv;
    RelativeLayout reciteBackRl;
    /**
     * Study time in seconds from the last successful time response; it is set only when the
     * response data is non-empty.
     */
    int backLearnTime = 0;

    /**
     * The adapter receives this list in onCreate, and the list is refilled in place and followed
     * by notifyDataSetChanged.
     */
    List<ReciteBackCategory> backCategoryList=new ArrayList<>();
    /**
     * Every child category id across all groups, in group then child order; groups with children
     * [11, 12] and [20] give [11, 12, 20].
     */
    ArrayList<Integer> categoryIdList=new ArrayList<>();

    /**
     * onCreate reads reciteId back from the "reciteId" extra.
     */
    public static void startInstanceActivity(Context context, String reciteId) {
        Intent intent = new Intent(context, ReciteBackTreeActivity.class);
        intent.putExtra("reciteId", reciteId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        reciteId = getIntent().getStringExtra("reciteId");
        setContentView(R.layout.activity_recite_back_tree);
        titleView = findViewById(R.id.title_view);
        titleView.setTitle("福利带背课");
        titleView.back.setVisibility(View.VISIBLE);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        studyDaysTv=findViewById(R.id.study_days_tv);
        continueTv=findViewById(R.id.continue_tv);
        continueTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backReciteContinueStudy();
            }
        });
        reciteBackRl=findViewById(R.id.recite_back_rl);

        emptyView = findViewById(R.id.empty_view);
        expandableListView = findViewById(R.id.expandable_list_view);
        expandableListView.setEmptyView(emptyView);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Children of a locked group do nothing when tapped, but true is still returned,
                // so the click counts as handled.
                if (!backCategoryList.get(groupPosition).isLock()){
                    ReciteBackCategory category = backCategoryList.get(groupPosition);
                    ReciteBackCategory.ChildrenBean childrenBean = category.getChildren().get(childPosition);
                    int categoryId=childrenBean.getCategoryId();
                    // Index of the tapped id in categoryIdList: with [11, 12, 20] and id 20 the
                    // loop gives 2. If an id repeats, the last match wins, and a missing id leaves
                    // 0.
                    int categoryPosition=0;
                    for (int i=0;i < categoryIdList.size();i++){
                        if (categoryId==categoryIdList.get(i)){
                            categoryPosition=i;
                        }
                    }
                    // Passes the shown title, the tapped id, the whole flat id list and the index
                    // into it.
                    ReciteBackListActivity.startInstanceActivity(ReciteBackTreeActivity.this,titleView.title.getText().toString(),reciteId, categoryId,categoryIdList,categoryPosition);
                }
                return true;
            }
        });
        expandableListView.setGroupIndicator(null);
        expandableListView.setChildDivider(getResources().getDrawable(R.drawable.shape_15dp_height_bggray2));
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true skips the list's own group handling, so this toggle is the only
                // expand or collapse.
                if (expandableListView.isGroupExpanded(groupPosition)){
                    expandableListView.collapseGroup(groupPosition);
                }else {
                    expandableListView.expandGroup(groupPosition);
                }
                return true;
            }
        });
        expandableListView.setDividerHeight(1);
        expandableListView.setDivider((getResources().getDrawable(R.drawable.shape_gray_line)));

        // The adapter must exist before getBackCategoryTree runs, because the response calls
        // setCategoryIdList and notifyDataSetChanged on it.
        adapter = new BackReciteAdapter(this,backCategoryList,expandableListView);
        expandableListView.setAdapter(adapter);

        getBackCategoryTree();

        emptyView.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {
                getBackCategoryTree();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so time studied on the next screens shows up
        // here.
        getReciteBackLearnTime();
    }

    @Override
    protected void onDestroy() {
        // Cancelled calls reach onFailure, which returns early, so their callbacks never touch the
        // views of a destroyed activity.
        if (getBackCategoryTree != null) {
            getBackCategoryTree.cancel();
        }
        if (getReciteBackLearnTime != null) {
            getReciteBackLearnTime.cancel();
        }
        if (backReciteContinueStudy != null) {
            backReciteContinueStudy.cancel();
        }
        super.onDestroy();
    }

    private void getBackCategoryTree() {
        emptyView.setLoading();
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Both lists are emptied before the request so a retry does not append to old data. The
        // adapter is notified only when a response arrives.
        backCategoryList.clear();
        categoryIdList.clear();

        getBackCategoryTree = RestClient.getNewStudyApi().backReciteCategory(reciteId);
        getBackCategoryTree.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                // The list shows this empty view only while the adapter has no groups.
                emptyView.setEmpty();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        // A nonzero code is handed to ResponseDeal, and nothing is added to the
                        // lists.
                        if (body.getCode() != 0) {
                            ResponseDeal.dealResponse(body);
                            return;
                        }

                        if (!TextUtils.isEmpty(body.getData())) {
                            MyLog.e("Lingo", body.getData());
                            List<ReciteBackCategory> backReciteCategories = JSON.parseArray(body.getData(), ReciteBackCategory.class);
                            if (backReciteCategories != null) {

                                backCategoryList.addAll(backReciteCategories);
                                // Ids are flattened in the same order the groups and children are
                                // listed, and both index lookups rely on that order.
                                for (ReciteBackCategory category:backReciteCategories){
                                    for (ReciteBackCategory.ChildrenBean child:category.getChildren()){
                                        categoryIdList.add(child.getCategoryId());
                                    }
                                }

                                adapter.setCategoryIdList(categoryIdList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        MyLog.d(TAG, "getTopicPackage result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getTopicPackage", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call returns before touching the views, the dialog or the toast.
                if (call.isCanceled()) {
                    return;
                }
                MyLog.e(TAG, "getTopicPackage onFailure");
                t.printStackTrace();
                emptyView.setNetProblem();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 获取带背课学习时长
     */
    public void getReciteBackLearnTime() {
        // The earlier request is cancelled first, so only the newest response updates the text.
        // This happens even when the user is logged out.
        if (getReciteBackLearnTime != null) {
            getReciteBackLearnTime.cancel();
        }
        // Logged-out users get no request, and the study text keeps what it showed before.
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            return;
        }
        remindDialog.show();
        getReciteBackLearnTime = RestClient.getNewStudyApi().backReciteLearnTimes(reciteId, UserRouterService.getUserId());
        getReciteBackLearnTime.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() != 0) {
                            ResponseDeal.dealResponse(body);
                            return;
                        }
                        // Empty data means nothing has been studied yet, so a prompt is shown and
                        // the continue button is hidden.
                        if (TextUtils.isEmpty(body.getData())){
                            studyDaysTv.setText("请开始学习吧~");
                            continueTv.setVisibility(View.GONE);
                        }else {
                            // The data must be a plain integer count of seconds, such as "7265",
                            // which DateUtil.sec2HMString turns into the displayed duration.
                            backLearnTime = Integer.parseInt(body.getData());
                            int hour = backLearnTime / 3600;
                            studyDaysTv.setText(String.format("您已坚持学习%s，请再接再厉！", DateUtil.sec2HMString(backLearnTime)));
                            continueTv.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getReciteBackLearnTime", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 继续学习，拉取数据
     */
    public void backReciteContinueStudy() {
        // Same cancel-then-login-check order as getReciteBackLearnTime, so a second tap replaces
        // the pending request.
        if (backReciteContinueStudy != null) {
            backReciteContinueStudy.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            return;
        }
        remindDialog.show();
        backReciteContinueStudy = RestClient.getNewStudyApi().backReciteContinueStudy(reciteId, UserRouterService.getUserId());
        backReciteContinueStudy.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() != 0) {
                            ResponseDeal.dealResponse(body);
                            return;
                        }
                        Gson gson = new Gson();
                        // Gson returns null for null or empty data, which falls through to the
                        // deleted-question toast in the else branch.
                        ReciteBackContinueBean backContinueBean = gson.fromJson(body.getData(), ReciteBackContinueBean.class);
                        if (backContinueBean != null){
                            ArrayList<ReciteBackIdBean> reciteRoundBeans = new ArrayList<>();
                            // Without a page of topics there is nothing to resume, so a toast is
                            // shown and no screen opens.
                            if (backContinueBean.getPageData() == null || backContinueBean.getPageData().getList() == null){
                                MyApplication.getMyApplication().toast("没有获取到数据", Toast.LENGTH_SHORT);
                                return;
                            }
                            // Builds one id bean per topic on the returned page, each tagged with
                            // that page number and the category id.
                            for (ReciteTopicDetail topicDetails : backContinueBean.getPageData().getList()) {
                                reciteRoundBeans.add(new ReciteBackIdBean(topicDetails.getTopicId(), backContinueBean.getPageNum(),backContinueBean.getCategoryId()));
                            }
                            int categoryId=backContinueBean.getCategoryId();
                            // Same lookup as in the child-click handler. Before the tree has
                            // loaded, categoryIdList is empty and the index stays 0.
                            int categoryPosition=0;
                            for (int i=0;i < categoryIdList.size();i++){
                                if (categoryId==categoryIdList.get(i)){
                                    categoryPosition=i;
                                }
                            }
                            // A negative position means the last studied question no longer
                            // exists, so the user is told to pick one from the list.
                            if (backContinueBean.getPosition() < 0){
                                MyApplication.getMyApplication().toast("该题目已被删除，请从列表中选择题目开始学习。", Toast.LENGTH_SHORT);
                                return;
                            }
                            // Passes the saved position and page, the total page count, the flat
                            // category list and the index into it.
                            ReciteRoundActivity.startInstanceActivity(ReciteBackTreeActivity.this,titleView.title.getText().toString(), reciteId, categoryIdList,reciteRoundBeans,
                                    categoryPosition, backContinueBean.getPosition(), backContinueBean.getPageNum(),backContinueBean.getPageData().getTotalPage(),false);
                        }else {
                            MyApplication.getMyApplication().toast("该题目已被删除，请从列表中选择题目开始学习。", Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("backReciteContinueStudy", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
