/*
 * Shows the signed-in user's note categories as an expandable chapter tree split into volume tabs,
 * and opens a chapter's notes when it is tapped. onCreateView wires the list, adapter and tabs and
 * starts getDataFromNet; the response goes through listCategoryTree and generateList, which refill
 * the shared volumeList that the adapter draws. Tab selection sets the adapter's current volume,
 * and every click handler reads that index to pick a list from volumeList. Each network call is
 * kept in a field so a newer request or onDestroy can cancel it, and cancelled calls return early
 * from onFailure without showing an error.
 */
package com.sellatia.fakao.fragment;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.ErrorAdapter;
import com.sellatia.fakao.dialog.ToPDFHintDialog;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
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

@Deprecated
public class TopicNoteFragment extends BaseFragment {
    public static final String TAG = "TopicNoteFragment";
    private ExpandableListView expandableListView;
    private PullToRefreshExpandableListView pullToRefresh;
    private ErrorAdapter adapter;
    /**
     * Filled by listCategoryTree with three lists in volume order (index 0 for volume 1 up to
     * index 2 for volume 3); the adapter receives this same list object, so it is refilled in
     * place rather than replaced.
     */
    private List<List<Category>> volumeList = new ArrayList<>();
    /**
     * Set when a category load starts; the refresh listener checks it so a pull does not start a
     * second load.
     */
    private boolean isRefreshing = false;

    private Call<BaseResponse> listTreeCategoryAndNoteNum;
    EmptyView emptyView;
    /**
     * Lets onResume skip its reload on the first resume, since onCreateView has already started
     * one.
     */
    boolean isFirst = true;

    private Call<BaseResponse> getSubjectiveList;
    private Call<BaseResponse> downloadPdf;
    /**
     * Holds the helper from the last chapter tap so the next tap or onDestroy can cancel it.
     */
    private AutoCreateNet autoCreateNet;

    TitleView titleView;
    TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.practice_fragment_layout, container, false);
        titleView = v.findViewById(R.id.title_view);
        tabLayout = v.findViewById(R.id.tab_layout);
        pullToRefresh = v.findViewById(R.id.expandable_list_view);
        emptyView = v.findViewById(R.id.empty_view);

        // The shared layout's own title bar is hidden for this screen.
        titleView.setVisibility(View.GONE);

        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                if(!isRefreshing) getDataFromNet();
            }
        });
        // The pull gesture is disabled, so loads only come from onCreateView and onResume, not
        // from the user pulling down.
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        expandableListView = pullToRefresh.getRefreshableView();
        expandableListView.setEmptyView(emptyView);
        expandableListView.setGroupIndicator(null);
        // A ColorDrawable with colour 0 is fully transparent, so children have no visible divider
        // while groups are separated by the 1-pixel gray line below.
        expandableListView.setChildDivider(new ColorDrawable(0));
        expandableListView.setDividerHeight(1);
        expandableListView.setDivider(getResources().getDrawable(R.drawable.shape_gray_line));

        // ErrorAdapter in note mode draws from volumeList, so the notifyDataSetChanged call in
        // listCategoryTree is what makes new data appear.
        adapter = new ErrorAdapter(getActivity(), volumeList, expandableListView, ErrorAdapter.typeNote);
        adapter.setChildListener(new ErrorAdapter.OnChildClickListener() {
            @Override
            public void onGroupClick(int groupPosition) {
                // the third tab holds subjective questions
                if(adapter.getCurVolume() == 2) getSubjectiveList(volumeList.get(adapter.getCurVolume()).get(groupPosition));
            }

            @Override
            public void onClick(int groupPosition, int childPosition) {
                // The tapped child is a sub-chapter of the group in the current volume;
                // getTopicFor checks login and its note count before opening it.
                getTopicFor(volumeList.get(adapter.getCurVolume()).get(groupPosition).getChildren().get(childPosition));
            }

            @Override
            public void onLongClick(int groupPosition, int childPosition) {
            }

            @Override
            public void onGroupLongClick(int groupPosition) {
            }
        });
        // The tab listener is registered only after the tabs exist, so the automatic selection of
        // the first tab never reaches it; the adapter's initial volume index 0 is set here
        // instead.
        adapter.setCurVolume(0, "");
        expandableListView.setAdapter(adapter);

        generateTab();

        // Loads the tree as soon as the view exists, while the list still shows the empty view.
        getDataFromNet();
        return v;
    }

    private void generateTab() {
        // Fashuo has one objective tab and one subjective tab, while other app types have two
        // objective volumes plus a subjective tab; the loop below uses the same two-or-three
        // count, so it never indexes past this array.
        String[] tabTitles = Config.getCurrentAppType() == Config.typeFashuo ? new String[]{"客观题", "主观题"} : new String[]{"卷一", "卷二", "主观题"};
        for (int i = 0; i < (Config.getCurrentAppType() == Config.typeFashuo ? 2 : 3); i++) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_tab, tabLayout, false);

            TextView view = (TextView) v;
            view.setText(tabTitles[i]);
            // The first tab starts bold and larger because it is the selected one; later tab
            // changes use 16 and 13 instead.
            if (i == 0) {
                view.setTextSize(18);
                view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                view.setTextSize(14);
                view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(v);
            tabLayout.addTab(tab);

            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Tabs split the screen evenly, e.g. a 1080-pixel-wide screen gives each of three tabs
            // 360 pixels, or 540 each in Fashuo.
            params.width = DeviceUtil.getScreenWidth(getActivity()) / (Config.getCurrentAppType() == Config.typeFashuo ? 2 : 3);
        }
        // Only the text style and the adapter's volume index change on selection; the data is not
        // reloaded, because volumeList already holds all three volumes.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTextSize(16);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    String name = textView.getText().toString();
                    // The tab position becomes the index into volumeList that the click handlers
                    // use; Fashuo's second tab maps to the third list, which holds the subjective chapters.
                    adapter.setCurVolume(Config.getCurrentAppType() == Config.typeFashuo && tab.getPosition() == 1 ? 2 : tab.getPosition(), name);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTextSize(13);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling every pending call keeps callbacks from touching views of a destroyed
        // fragment; the onFailure handlers ignore cancelled calls so no failure toast follows.
        if(listTreeCategoryAndNoteNum != null) listTreeCategoryAndNoteNum.cancel();
        if(autoCreateNet != null) autoCreateNet.cancel();
        if(getSubjectiveList != null) getSubjectiveList.cancel();
        if(downloadPdf != null) downloadPdf.cancel();
        super.onDestroy();
    }

    public void getDataFromNet() {
        isRefreshing = true;
        JSONObject jsonObject = new JSONObject();
        // The request body carries only the user id, so the server returns that user's whole
        // category tree in one response.
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        listTreeCategoryAndNoteNum = RestClient.getStudyApiInterface().listTreeCategoryAndNoteNum(body);
        listTreeCategoryAndNoteNum.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> res) {
                // The empty view is switched to its empty state on any response, so a failed
                // earlier load's network-problem state is cleared.
                emptyView.setEmpty();
                MyLog.d(TAG, "Status Code = " + res.code());
                if (res.isSuccessful()) {
                    // request successful (status code 200, 201)
                    BaseResponse result = res.body();
                    if (result != null) {
                        // "0" 表示找到结果
                        if (result.getCode() == 0) {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            // The data field is a JSON string holding a top-level array of
                            // category nodes, which listCategoryTree splits by volume.
                            JSONArray array = JSONArray.parseArray(res.body().getData());
                            listCategoryTree(array);
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "listTreeCategory result == null");
                    }
                } else {
                    // response received but request not successful (like 400,401,403 etc)
                    ResponseDeal.dealHttpResponse("listTreeCategory", res.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(call.isCanceled()) return;
                emptyView.setNetProblem();
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private void getSubjectiveList(final Category category) {
        // Not-logged-in users get the login dialog, and neither the loading dialog nor a request
        // is started.
        if(!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(getContext());
            return;
        }
        if(!remindDialog.isShowing()) remindDialog.show();
        // A newer group tap replaces the earlier subjective request, so only the latest chapter's
        // reply is handled.
        if(getSubjectiveList != null) getSubjectiveList.cancel();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("subject", category.getId());
        // Only the first page of 20 items is requested for the tapped chapter.
        jsonObject.put("pageRow", 20);
        jsonObject.put("pageNum", 1);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getSubjectiveList = RestClient.getStudyApiInterface().getSubjectiveNoteList(requestBody);
        getSubjectiveList.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                emptyView.setEmpty();
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if(response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if(result != null) {
                        if(result.getCode() == 0) {
                            // An empty data string and a missing or empty "list" array both lead
                            // to the same zero-question toast.
                            if(!TextUtils.isEmpty(result.getData())) {
                                JSONObject jsonObject = JSON.parseObject(result.getData());
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                if(jsonArray == null || jsonArray.size() <= 0) MyApplication.getMyApplication().toast("当前章节下题目数量为0", Toast.LENGTH_SHORT);
                            } else MyApplication.getMyApplication().toast("当前章节下题目数量为0", Toast.LENGTH_SHORT);
                        } else ResponseDeal.dealResponse(result);
                    } else MyLog.d(TAG, "getSubjectiveList result == null");
                } else ResponseDeal.dealHttpResponse("getSubjectiveList", response.code());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(call.isCanceled()) return;
                emptyView.setNetProblem();
                MyLog.e(TAG, "getSubjectiveList onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    public void downloadPdf(final Category category) {
        if(!remindDialog.isShowing()) remindDialog.show();
        if(downloadPdf != null) downloadPdf.cancel();
        // The stored export mode is sent plus one, and the chapter's name and id tell the server
        // which notes to put in the PDF.
        downloadPdf = RestClient.getStudyApiInterface().noteToPdf(category.getName(), UserRouterService.getUserId(), category.getId(), SharedPreferencesUtil.getNoteExportMode(getActivity()) + 1);
        downloadPdf.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if(response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if(result != null) {
                        if(result.getCode() == 0) {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            String path = result.getData();
                            // On success the data string is a file path, which the hint dialog
                            // receives.
                            new ToPDFHintDialog(getContext(), null, path).show();
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "downloadPdf result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("downloadPdf", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(call.isCanceled()) return;
                remindDialog.dismiss();
                MyLog.e(TAG, "downloadPdf onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    public void downloadSubjectivePdf(final Category category) {
        if(!remindDialog.isShowing()) remindDialog.show();
        // Both PDF methods share the downloadPdf field, so starting either export cancels one
        // still pending from the other.
        if(downloadPdf != null) downloadPdf.cancel();
        downloadPdf = RestClient.getStudyApiInterface().noteSubjectiveToPdf(category.getName(), UserRouterService.getUserId(), category.getId(), SharedPreferencesUtil.getNoteExportMode(getActivity()) + 1);
        downloadPdf.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if(response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if(result != null) {
                        if(result.getCode() == 0) {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            String path = result.getData();
                            new ToPDFHintDialog(getContext(), null, path).show();
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "downloadPdf result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("downloadPdf", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(call.isCanceled()) return;
                remindDialog.dismiss();
                MyLog.e(TAG, "downloadPdf onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each later resume picks up note counts that changed while another screen
        // was open.
        if(!isFirst) getDataFromNet();
        isFirst = false;
    }

    public void listCategoryTree(JSONArray jsonArray) {
        // Clearing and then always adding three lists keeps index i tied to volume i + 1, which
        // the tab mapping and click handlers rely on.
        volumeList.clear();
        List<Category> volume1 = new ArrayList<>();
        List<Category> volume2 = new ArrayList<>();
        List<Category> voluem3 = new ArrayList<>();
        // The array is re-parsed from its JSON text into typed Category objects; all three
        // generateList passes walk this same object tree.
        List<Category> categories = JSON.parseArray(jsonArray.toString(), Category.class);
        generateList(volume1, categories, 1);
        generateList(volume2, categories, 2);
        generateList(voluem3, categories, 3);
        volumeList.add(volume1);
        volumeList.add(volume2);
        volumeList.add(voluem3);
        adapter.notifyDataSetChanged();
    }

    /**
     * Walks the tree depth-first and appends to list each type-2 chapter of the target volume with
     * a topic count above zero, after pruning its children to those with counts above zero; types
     * 0 and 1 are only containers and are descended into, while other types with no notes are
     * dropped. Example: outside Fashuo, target 1 and a volume-2 category give a true first test
     * and a true second test, so the node is only descended into; in Fashuo the same node fails
     * the second test and is kept, so volume 1 and 2 chapters both land in the first list.
     */
    private void generateList(List<Category> list, List<Category> categories, int toDeliveryVolume) {
        for(Category category : categories) {
            // a category of another volume is only descended into; in Fashuo the objective volumes are not told apart
            if(category.getVolume() != toDeliveryVolume && (Config.getCurrentAppType() != Config.typeFashuo || toDeliveryVolume == 3 || category.getVolume() == 3)) {
                // Containers of another volume are still walked, since a child may carry the
                // target volume even when its parent does not.
                if(category.getType() < 2) generateList(list, category.getChildren(), toDeliveryVolume);
                continue;
            }
            if(category.getType() == 2 && category.getTopicNum() > 0) {
                // A copy is iterated while the original child list is cleared and refilled, and
                // the pruning changes the shared Category itself; a chapter that is added again in
                // a later pass is pruned again with the same result.
                List<Category> list1 = new ArrayList<>(category.getChildren());
                category.getChildren().clear();
                for(Category littleChapter : list1) {
                    if(littleChapter != null && littleChapter.getTopicNum() > 0) category.getChildren().add(littleChapter);
                }
                // Chapters are not descended into, so a type-2 node's children are only filtered,
                // never searched for more chapters.
                list.add(category);
            } else if(category.getType() < 2){
                generateList(list, category.getChildren(), toDeliveryVolume);
            }
        }
    }

    public void getTopicFor(final Category category) {
        if(MyApplication.getMyApplication().checkIsLogin()) {
            // A null count and zero are treated alike, so chapters whose counts are missing from
            // the server data still get the toast.
            if(category.getTopicNum() == null || category.getTopicNum() == 0) {
                MyApplication.getMyApplication().toast("当前章节下笔记数量为0", Toast.LENGTH_SHORT);
                return;
            }
            // A request still in flight is cancelled before a tap replaces this field.
            if(autoCreateNet != null) autoCreateNet.cancel();
            // Each tap gets a fresh helper instance, whose noteCategoryTopic call opens the
            // chapter's notes from the activity.
            autoCreateNet = new AutoCreateNet(null);
            autoCreateNet.noteCategoryTopic(getActivity(), category);
        } else {
            DialogUtil.showNoLoginDialog(getContext());
        }
    }

}
