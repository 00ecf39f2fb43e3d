/*
 * Shows the user's favourites as a category tree in an expandable list and opens the question list
 * for a tapped child category. The tree is fetched in onResume, so it reloads each time the screen
 * returns, and it is also fetched when the user taps retry on the empty view. Each fetch clears
 * backCategoryList and the flat categoryIdList, refills them from the response and notifies the
 * shared adapter. Only the latest request is kept in getBackCategoryTree. A new fetch cancels the
 * previous one, and onDestroy cancels it and clears the field.
 */
package com.sellatia.fakao.activity.recite;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.adapter.BackReciteAdapter;
import com.sellatia.fakao.entry.ReciteBackCategory;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReciteCollectCategoryListActivity extends BaseActivity {

    TitleView titleView;
    String reciteId = "";
    EmptyView emptyView;
    ExpandableListView expandableListView;
    BackReciteAdapter adapter;
    /**
     * Holds the latest collection request, and onFailure compares against it to ignore callbacks
     * from replaced calls.
     */
    private Call<BaseResponse> getBackCategoryTree;

    List<ReciteBackCategory> backCategoryList = new ArrayList<>();
    /**
     * All child category ids in group then child order, such as [11, 12, 20]; child taps send this
     * list along with an index into it.
     */
    ArrayList<Integer> categoryIdList = new ArrayList<>();
    public static void startInstanceActivity(Context context, String reciteId) {
        Intent intent = new Intent(context, ReciteCollectCategoryListActivity.class);
        intent.putExtra("reciteId", reciteId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recite_collect_category_list);
        titleView = findViewById(R.id.title_view);

        // On API 23 and above the status bar is made transparent, and the title is padded by the
        // status bar height so it is not drawn beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarFullTransparent(true);
            titleView.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
        }

        reciteId = getIntent().getStringExtra("reciteId");
        titleView.setTitle("收藏夹");
        titleView.title.setTextColor(getResources().getColor(R.color.white));
        titleView.setBackListener(R.drawable.ic_back_white,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        emptyView = findViewById(R.id.empty_view);
        expandableListView = findViewById(R.id.expandable_list_view);
        expandableListView.setEmptyView(emptyView);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Children of a locked group ignore taps, though the click is still consumed.
                if (!backCategoryList.get(groupPosition).isLock()) {
                    ReciteBackCategory category = backCategoryList.get(groupPosition);
                    ReciteBackCategory.ChildrenBean childrenBean = category.getChildren().get(childPosition);
                    int categoryId = childrenBean.getCategoryId();
                    // With [11, 12, 20] and id 20 the index is 2. The last match wins, and a
                    // missing id leaves 0.
                    int categoryPosition=0;
                    for (int i=0;i < categoryIdList.size();i++){
                        if (categoryId==categoryIdList.get(i)){
                            categoryPosition=i;
                        }
                    }
                    // Same launch as from the tree screen, with an added trailing true argument.
                    ReciteBackListActivity.startInstanceActivity(ReciteCollectCategoryListActivity.this,
                            titleView.title.getText().toString(),reciteId, categoryId,categoryIdList,categoryPosition,true);
                }
                return true;
            }
        });
        expandableListView.setGroupIndicator(null);
        expandableListView.setChildDivider(getResources().getDrawable(R.drawable.shape_15dp_height_bggray2));
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true bypasses the default group handling, so this toggle is the only
                // one.
                if (expandableListView.isGroupExpanded(groupPosition)) {
                    expandableListView.collapseGroup(groupPosition);
                } else {
                    expandableListView.expandGroup(groupPosition);
                }
                return true;
            }
        });
        expandableListView.setDividerHeight(1);
        expandableListView.setDivider((getResources().getDrawable(R.drawable.shape_gray_line)));

        adapter = new BackReciteAdapter(this, backCategoryList, expandableListView);
        expandableListView.setAdapter(adapter);
        // The retry runs the same fetch as onResume.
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
        // Loading here instead of in onCreate reloads the favourites on every return, so changes
        // made on other screens appear.
        getBackCategoryTree();
    }

    @Override
    protected void onDestroy() {
        if (getBackCategoryTree != null) {
            getBackCategoryTree.cancel();
            // Clearing the field makes any later onFailure for this call fail the identity check
            // and return at once.
            getBackCategoryTree = null;
        }
        super.onDestroy();
    }


    private void getBackCategoryTree() {
        emptyView.setLoading();
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        backCategoryList.clear();
        categoryIdList.clear();
        // Notifying right after clearing removes the old rows while the new data loads.
        adapter.notifyDataSetChanged();
        // The replaced call's onFailure no longer matches the field and is ignored.
        if (getBackCategoryTree != null) {
            getBackCategoryTree.cancel();
        }

        getBackCategoryTree = RestClient.getNewStudyApi().reciteCollectCategory(reciteId, UserRouterService.getUserId());
        getBackCategoryTree.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                // The list shows this empty view only while the adapter has no groups.
                emptyView.setEmpty();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() != 0) {
                            ResponseDeal.dealResponse(body);
                            return;
                        }

                        if (!TextUtils.isEmpty(body.getData())) {
                            List<ReciteBackCategory> backReciteCategories = JSON.parseArray(body.getData(), ReciteBackCategory.class);
                            if (backReciteCategories != null) {

                                backCategoryList.addAll(backReciteCategories);
                                // Ids are flattened in display order, which the index lookup in
                                // the child-click handler relies on.
                                for (ReciteBackCategory category : backReciteCategories) {
                                    for (ReciteBackCategory.ChildrenBean child : category.getChildren()) {
                                        categoryIdList.add(child.getCategoryId());
                                    }
                                }

                                adapter.setCategoryIdList(categoryIdList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getTopicPackage", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Only the current request may update the views, so replaced calls and calls
                // cleared in onDestroy stop here.
                if (call != getBackCategoryTree) {
                    return;
                }
                t.printStackTrace();
                emptyView.setNetProblem();
                remindDialog.dismiss();
                // A cancelled current call still shows the network-problem view and closes the
                // dialog, but it skips the failure toast.
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


}
