/*
 * Lists law articles from a paged search: either the child articles of one Law passed in as JSON,
 * or matching items across all laws when none is given. The search box text becomes the keyword,
 * and submitting it resets paging and clears the list, while scrolling near the end fetches the
 * next page. searchLaw is the single request path: it builds a JSON body from the user id, an
 * optional title id, the keyword and the current page, then cancels any call still running. Its
 * callback appends results and either advances pageNum or sets isOver, and isLoading and isOver
 * gate the scroll trigger so pages are requested one at a time and stop after the last.
 */
package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.search.http.law.Law;
import com.sellatia.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 数据包装成json字符串传到该页面
 */
public class LawActivity extends BaseActivity{
    String TAG = "LawActivity";
    List<Law> lawList;
    Adapter adapter;
    ListView listView;
    View searchLayout;
    View delete;
    EditText editContent;
    EmptyView empty;
    TitleView titleView;
    Law baseLaw;
    /**
     * Next page to request, starting at 1. It advances only after a successful page that is not
     * the last.
     */
    int pageNum = 1;
    int pageRow = 20;
    /**
     * Set once the server's totalPage has been reached, and reset to false at the start of every
     * searchLaw.
     */
    boolean isOver;
    String keyword;
    /**
     * True while a request is in flight, which keeps the scroll listener from starting another.
     */
    boolean isLoading;
    /**
     * The call in flight, kept so that a new search or onDestroy can cancel it.
     */
    private Call<BaseResponse> searchTopic;

    /**
     * data is serialised to JSON for the "data" extra and read back in onCreate. A null Law puts
     * the activity in item-search mode.
     */
    public static void startInstanceActivity(Context context, Law data, String keyword) {
        Intent intent = new Intent();
        intent.putExtra("data", JSON.toJSONString(data));
        intent.putExtra("keyword", keyword);
        intent.setClass(context, LawActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes the callback's onFailure see isCanceled and return before it touches
        // the views.
        if (searchTopic != null) searchTopic.cancel();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law);
        // A null result selects searchLawItem requests and each row's own title. A non-null one
        // selects searchLawChild requests and uses this law's title for every row.
        baseLaw = JSON.parseObject(getIntent().getStringExtra("data"), Law.class);
        keyword = getIntent().getStringExtra("keyword");
        titleView = findViewById(R.id.title_view);
        editContent = findViewById(R.id.edit_content);
        empty = findViewById(R.id.empty_view);
        listView = findViewById(R.id.list_view);
        delete = findViewById(R.id.delete);
        searchLayout = findViewById(R.id.search_layout);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editContent.setText("");
            }
        });
        if (baseLaw == null) {
            titleView.setTitle("法条详情");
        } else {
            titleView.setTitle("法条");
        }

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
            }
        });


        editContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyword is captured here, so this search and every later page request use
                // the submitted text.
                keyword = editContent.getText().toString();
                if (DeviceUtil.containsEmoji(keyword)) {
                    MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
                    return false;
                }
                // A new search starts from page 1 with an empty list, so old results do not mix
                // with new ones.
                pageNum = 1;
                lawList.clear();
                adapter.notifyDataSetChanged();
                searchLaw();
                return false;
            }
        });

        // Puts the incoming keyword in the box. Only the text watcher, which toggles the delete
        // view, reacts to this, so it needs no list or adapter yet.
        editContent.setText(keyword);

        // lawList and adapter must exist before the first searchLaw and before any editor action,
        // because both use them.
        lawList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setEmptyView(empty);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires when scrolling stops with the last visible row among the final three. For
                // example, with 20 rows, last visible index 17 qualifies because 17 >= 20 - 3.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        view.getLastVisiblePosition() >= view.getCount() - 3 && !isLoading && !isOver) {
                    searchLaw();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Loads the first page for the incoming law or keyword.
        searchLaw();
    }

    private void searchLaw() {
        //搜索的时候隐藏软件盘
        DeviceUtil.hideSoftKeyboard(LawActivity.this, editContent);
        // remindDialog comes from the base class. It is shown here only if it exists and is
        // hidden, and it is dismissed in the callback.
        if (remindDialog != null && !remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject object =  new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        if (baseLaw != null) {
            // titleId narrows the search to the passed law's children, and content is sent only
            // when a keyword is set.
            object.put("titleId", baseLaw.getTitleId());
        }
        if (!TextUtils.isEmpty(keyword)) {
            object.put("content", keyword);
        }

        object.put("pageRow", pageRow);
        object.put("pageNum", pageNum);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        // Keeps one request running at a time. The cancelled call is routed to onFailure, which
        // returns early for cancelled calls.
        if (searchTopic != null) {
            searchTopic.cancel();
        }

        if (baseLaw != null) {
            searchTopic = RestClient.getImApiInterface().searchLawChild(requestBody);
        } else {
            searchTopic = RestClient.getImApiInterface().searchLawItem(requestBody);
        }
        // Cleared here so a fresh search can page again after an earlier one reached its end.
        isOver = false;
        isLoading = true;
        // The empty view shows loading until the callback switches it to the no-results message,
        // which appears only if the list is still empty.
        empty.setLoading();
        searchTopic.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isLoading = false;
                empty.setEmpty(R.drawable.no_search_result, "搜索结果为空,请重新输入搜索条件");
                MyLog.d(TAG, "Status Code = " + response.code());
                if (remindDialog != null) {
                    remindDialog.dismiss();
                }

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            // Empty data shows a toast and returns without changing pageNum or
                            // isOver.
                            if (TextUtils.isEmpty(result.getData())) {
                                MyApplication.getMyApplication().toast("没有查询到对应的内容", Toast.LENGTH_SHORT);
                                return;
                            }
                            JSONObject data = JSON.parseObject(result.getData());
                            if (data != null) {
                                int totalPage = data.getIntValue("totalPage");
                                // With totalPage 3, the calls for pages 1 and 2 advance pageNum to
                                // 2 and 3, and the call for page 3 sets isOver. A missing
                                // totalPage reads as 0, which makes the first page the last.
                                if (pageNum >= totalPage) {
                                    isOver = true;
                                } else {
                                    pageNum++;
                                }
                                JSONArray array = data.getJSONArray("list");
                                // Results are appended, so pages accumulate in the order they were
                                // requested.
                                lawList.addAll(JSON.parseArray(array.toString(), Law.class));
                                adapter.notifyDataSetChanged();
                            } else {
                                MyApplication.getMyApplication().toast("没有查询到对应的内容", Toast.LENGTH_SHORT);
                            }

                        }else {
                            // A non-zero server code goes to ResponseDeal and leaves the list and
                            // the paging state unchanged.
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "searchLaw result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("searchLaw", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                isLoading = false;
                // A cancelled call belongs to a replaced search or a destroyed activity, so it
                // returns before updating any views.
                if (call.isCanceled()) return;
                empty.setEmpty(R.drawable.no_search_result, "搜索结果为空,请重新输入搜索条件");
                if (remindDialog != null) {
                    remindDialog.dismiss();
                }
                if (call.isCanceled()) {
                    return;
                }
                adapter.notifyDataSetChanged();
                MyLog.e(TAG, "search onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }

    /**
     * Rows come straight from lawList. getItem returns null and getItemId returns 0 for every
     * position, so rows are identified only by position.
     */
    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return lawList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Inflates a row and its Holder only when no recycled view is offered; otherwise it
            // reuses the Holder stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_law, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            Law law = lawList.get(position);
            String title = "";
            if (baseLaw != null) {
                title = baseLaw.getTitle();
            } else {
                title = law.getTitle();
            }
            // Html.fromHtml(...).toString() strips markup from the title, so title "Civil Code"
            // with order "12" shows "Civil Code【12】". The content keeps its HTML styling because
            // the Spanned is set directly.
            holder.title.setText(Html.fromHtml(String.format("%s【%s】", title, lawList.get(position).getContentOrder())).toString());
            holder.content.setText(Html.fromHtml(law.getContent()));
            // Only the first row gets top padding. The else branch resets it because a recycled
            // view may have been row 0.
            if (position == 0) {
                holder.root.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dimen_15dp), 0, 0);
            } else {
                holder.root.setPadding(0, 0, 0, 0);
            }
            // Hides the divider under the last row only.
            holder.line.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }

    /**
     * Holds the row's views, looked up once per inflated layout and then reused through the view
     * tag.
     */
    class Holder {
        View root;
        TextView title;
        TextView content;
        View line;

        Holder(View v) {
            root = v;
            title = v.findViewById(R.id.title);
            content = v.findViewById(R.id.content);
            line = v.findViewById(R.id.line);
        }
    }
}
