/*
 * Builds and drives a hidden panel with two lists: a vertical list of topic packages and an
 * expandable list of subcategories. refresh requests the subcategory tree and the topic packages
 * together, packs both results into a map under fixed keys, and updateList shows each list only
 * when its data is non-empty. The subcategory list passed to updateList is also kept for the child
 * click handler. That handler checks login and the indices, then requests subjects for the clicked
 * category and type, reacting only to error codes. The caller adds the root view to a parent and
 * makes it visible.
 */
package com.sellatia.main.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.main.R;
import com.sellatia.main.bean.SubCategoryResult;
import com.sellatia.fakao.entry.TopicListBean;
import com.sellatia.main.http.MainHttp;
import com.sellatia.main.view.adapter.SubCategoryAdapter;
import com.sellatia.main.view.adapter.TopicPkgAdapter;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubMainListView implements View.OnClickListener{
    /**
     * The host activity is used for inflation, for tying requests to its DESTROY event, for the
     * no-login dialog and for removing its loading indicator.
     */
    BaseActivity mAct;
    private View mView;

    RecyclerView topicPkgRecyclerView;
    ExpandableListView expandableListView;

    TopicPkgAdapter topicPkgAdapter;
    SubCategoryAdapter subCategoryAdapter;

    public static SubMainListView createView(BaseActivity mAct, ViewGroup parent) {
        return new SubMainListView(mAct, parent);
    }

    /**
     * Set only by updateList, so it stays null until the first refresh delivers data; the child
     * click handler reads it to map positions to ids.
     */
    List<SubCategoryResult.ContentArrayBean> categoryBeanList;


    public SubMainListView(BaseActivity mAct, ViewGroup parent) {
        this.mAct = mAct;
        // Inflated without attaching, so the caller must add getRootView to parent itself.
        mView = LayoutInflater.from(mAct).inflate(R.layout.layout_main_sub_list, parent, false);
        initView();
        mView.setVisibility(View.GONE);
    }

    public View getRootView(){
        return mView;
    }

    private void initView() {
        topicPkgRecyclerView = mView.findViewById(R.id.topic_pkg_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mAct);
        topicPkgRecyclerView.setLayoutManager(layoutManager);
        topicPkgAdapter = new TopicPkgAdapter(mAct);
        topicPkgRecyclerView.setAdapter(topicPkgAdapter);

        expandableListView = mView.findViewById(R.id.expandable_list_view);

        // The adapter starts with an empty list and gets real data through refreshData in
        // updateList.
        subCategoryAdapter = new SubCategoryAdapter(mAct, new ArrayList<>(), expandableListView);
        expandableListView.setAdapter(subCategoryAdapter);

        expandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // Without a login, the dialog is shown and nothing is requested.
            if(!UserRouterService.isUserLogin()){
                AppRouterService.showNoLoginDialog(mAct);
                return false;
            }

            // The positions are checked against the stored list before indexing, so a click on a
            // list that no longer matches that data is ignored rather than throwing.
            if(categoryBeanList != null && groupPosition < categoryBeanList.size() && categoryBeanList.get(groupPosition).getSubjectiveMTypeList() != null && childPosition < categoryBeanList.get(groupPosition).getSubjectiveMTypeList().size()){
                int categoryId = categoryBeanList.get(groupPosition).getId();
                int mtypeId = categoryBeanList.get(groupPosition).getSubjectiveMTypeList().get(childPosition).getMtype();

                MainHttp.getSubjectListByCategoryId(UserRouterService.getUserId(), categoryId, mtypeId).subscribe(new Observer<BaseResponse<Integer>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<Integer> value) {
                        // A successful code needs no action here; only failure codes are handed to
                        // the shared handler, and a null response is skipped.
                        if(value != null && value.getCode() != BaseResponse.CODE_SUC){
                            ResponseCodeDeal.dealHttpResponse(value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
            // Returning false reports the child click as not handled.
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    /**
     * Loads both data sets and applies them together; the outer create exists so the zipped pair
     * can be handed on as one map to a single observer.
     */
    public void refresh() {
        Observable.<HashMap<String, Object>>create(emitter -> {
            // zip waits until both requests have emitted and then combines their first items, so
            // one slow request delays both lists.
            Observable.zip(MainHttp.getSubCategoryTree(mAct.bindUntilEvent(ActivityEvent.DESTROY), UserRouterService.getUserId(), UserRouterService.getUserInfoTopicYear()),
                    MainHttp.getTopicPackage(mAct.bindUntilEvent(ActivityEvent.DESTROY), UserRouterService.getUserId()),
                    new BiFunction<BaseResponse<List<SubCategoryResult>>, BaseResponse<TopicListBean>, HashMap<String, Object>>() {
                        @Override
                        public HashMap<String, Object> apply(BaseResponse<List<SubCategoryResult>> categoryResultBaseResponse, BaseResponse<TopicListBean> topicListBeanBaseResponse) throws Exception {
                            // Because of the else-if, when both responses fail only the category
                            // error is handed to the handler; the map is still built from whatever
                            // data arrived.
                            if(categoryResultBaseResponse.getCode() != BaseResponse.CODE_SUC){
                                ResponseCodeDeal.dealHttpResponse(categoryResultBaseResponse);
                            }else if(topicListBeanBaseResponse.getCode() != BaseResponse.CODE_SUC){
                                ResponseCodeDeal.dealHttpResponse(topicListBeanBaseResponse);
                            }

                            HashMap<String, Object> map = new HashMap<>(2);
                            // Only the first result's content array is used; for example, an empty
                            // data list leaves the key out, so updateList later receives null and
                            // hides the expandable list.
                            if(categoryResultBaseResponse.getData() != null && categoryResultBaseResponse.getData().size() > 0 && categoryResultBaseResponse.getData().get(0).getContentArray() != null){
                                map.put("subCategoryList", categoryResultBaseResponse.getData().get(0).getContentArray());
                            }
                            if(topicListBeanBaseResponse.getData() != null){
                                map.put("topicListBean", topicListBeanBaseResponse.getData());
                            }
                            return map;
                        }
                    }).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(mAct.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(stringObjectHashMap -> {
                        emitter.onNext(stringObjectHashMap);
                        emitter.onComplete();
                    }, throwable -> {
                        emitter.onError(throwable);
                        emitter.onComplete();
                    });
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HashMap<String, Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HashMap<String, Object> stringObjectHashMap) {
                        // The keys must match those used when building the map; a missing key
                        // gives null, which updateList treats as no data.
                        updateList((List<SubCategoryResult.ContentArrayBean>) stringObjectHashMap.get("subCategoryList"),
                                (TopicListBean) stringObjectHashMap.get("topicListBean"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The activity's loading indicator is removed only on error; onNext does
                        // not remove it.
                        mAct.removeLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void updateList(List<SubCategoryResult.ContentArrayBean> categoryList, TopicListBean topicList) {
        categoryBeanList = categoryList;
        // A null or empty package list hides the recycler view instead of showing an empty list.
        if (topicList == null || topicPkgAdapter == null || topicList.getTopicPackageList() == null || topicList.getTopicPackageList().size() <= 0) {
            topicPkgRecyclerView.setVisibility(View.GONE);
        } else {
            topicPkgAdapter.refreshData(topicList);
            topicPkgRecyclerView.setVisibility(View.VISIBLE);
        }

        // The subcategory list follows the same rule: it is refreshed and shown only when it has
        // at least one entry.
        if (categoryList == null || categoryList.size() <= 0 || subCategoryAdapter == null) {
            expandableListView.setVisibility(View.GONE);
        } else {
            subCategoryAdapter.refreshData(categoryList);
            expandableListView.setVisibility(View.VISIBLE);
        }
    }
}
