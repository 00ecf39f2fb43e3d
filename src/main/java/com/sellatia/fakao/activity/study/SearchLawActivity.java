/*
 * Lets the user search laws by keyword, showing either chips for past keywords or the matching
 * results. A search starts from the keyboard's search action or a tapped history chip. searchAll
 * checks the text, records it through addHistory, posts it as JSON through RestClient and fills
 * lawList from the reply, which SearchAdapter renders. History is loaded from
 * SharedPreferencesUtil in onCreate, kept newest first, capped at twelve and written back on every
 * search. Only one request is held in searchTopic, and a new search or onDestroy cancels the one
 * in flight.
 */
package com.sellatia.fakao.activity.study;

import android.app.Activity;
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
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.FlexboxLayout;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.LawActivity;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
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

@Deprecated
public class SearchLawActivity extends BaseActivity {

    EditText editContent;
    TextView search;
    EmptyView empty;
    ListView listView;
    View back;

    /**
     * Last submitted trimmed search text, passed to LawActivity on item click, so it can differ
     * from the field if the user edited it afterwards.
     */
    String keyword;

    SearchAdapter adapter;
    List<String> historyList;

    FlexboxLayout flexboxLayout;
    /**
     * Results backing SearchAdapter; cleared and refilled on each reply, and adapter positions
     * index it directly.
     */
    List<Law> lawList;

    /**
     * The single search call in flight, kept so it can be cancelled before a new search or when
     * the activity is destroyed.
     */
    Call<BaseResponse> searchTopic;
    View historyLayout;
    View listLayout;

    public static void startInstanceActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, SearchLawActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_law);

        editContent = findViewById(R.id.edit_content);
        search = findViewById(R.id.search);
        empty = findViewById(R.id.empty_view);
        listView = findViewById(R.id.list_view);
        back = findViewById(R.id.back);
        historyLayout = findViewById(R.id.history_layout);
        listLayout = findViewById(R.id.list_layout);

        flexboxLayout = findViewById(R.id.history_content);
        historyList = SharedPreferencesUtil.getSearchLawHistory(this);
        lawList = new ArrayList<>();

        adapter = new SearchAdapter();
        listView.setAdapter(adapter);
        // The empty view also shows the loading and network-error states that searchAll and its
        // callback set.
        listView.setEmptyView(empty);

        //返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //回车搜索
        editContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchAll();
                }
                // Returning false leaves the default editor action handling in place after the
                // search starts.
                return false;
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position maps straight to lawList because the adapter's count is lawList.size().
                Law law = lawList.get(i);
                LawActivity.startInstanceActivity(SearchLawActivity.this, law, keyword);
            }
        });

        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field switches back to the history panel; typing alone never starts
                // a search.
                if (editable.length() == 0) {
                    listLayout.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Draws chips for the history loaded above.
        refreshHistory();
    }

    @Override
    protected void onDestroy() {
        if (searchTopic != null) {
            // A cancelled call reaches onFailure, which returns before dismissing the dialog or
            // showing a toast.
            searchTopic.cancel();
        }
        super.onDestroy();
    }

    private void searchAll() {
        keyword = editContent.getText().toString().trim();
        // Blank or whitespace-only input only shows a toast: no request is made and history is
        // unchanged.
        if (TextUtils.isEmpty(keyword)) {
            MyApplication.getMyApplication().toast("请输入关键字", Toast.LENGTH_SHORT);
            return;
        }

        // Text containing emoji is rejected the same way, before anything is recorded.
        if (DeviceUtil.containsEmoji(keyword)) {
            MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
            return;
        }

        DeviceUtil.hideSoftKeyboard(this, editContent);

        // remindDialog comes from BaseActivity; it is shown only when present and not already
        // showing, and both callbacks dismiss it.
        if (remindDialog != null && !remindDialog.isShowing()) {
            remindDialog.show();
        }

        empty.setLoading();

        historyLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);

        // History is updated before the request, so a keyword is kept even if the search later
        // fails.
        addHistory(keyword);

        JSONObject param = new JSONObject();
        param.put("ruserId", UserRouterService.getUserId());
        param.put("content", keyword);
        param.put("type", 2);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toJSONString());
        // Cancelling the previous call keeps a slower earlier reply from overwriting newer
        // results.
        if (searchTopic != null) {
            searchTopic.cancel();
        }
        searchTopic = RestClient.getStudyApiInterface().searchALL(body);
        searchTopic.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                empty.setEmpty();
                // The list is cleared on every reply, so each error path ends with an empty list,
                // and the notifyDataSetChanged at the bottom brings up the empty view.
                lawList.clear();
                if (remindDialog != null) {
                    remindDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            if (TextUtils.isEmpty(baseResponse.getData())) {//没有查询到相关数据
                                MyApplication.getMyApplication().toast("没有查询到对应的内容", Toast.LENGTH_SHORT);
                            } else {
                                // data is a JSON string whose list array mixes result kinds, and
                                // only entries whose searchType equals law, ignoring case, become
                                // Law objects. For a list typed law, topic, LAW, two laws are
                                // kept. If none match, no toast is shown, only the empty view.
                                JSONObject o = JSON.parseObject(baseResponse.getData());
                                if (o != null) {
                                    JSONArray array = o.getJSONArray("list");
                                    if (array != null && array.size() > 0) {
                                        for (int i = 0; i < array.size(); i++) {
                                            JSONObject temp = array.getJSONObject(i);
                                            if ("law".equalsIgnoreCase(temp.getString("searchType"))) {
                                                lawList.add(JSON.parseObject(temp.toString(), Law.class));
                                            }
                                        }
                                    } else {
                                        MyApplication.getMyApplication().toast("没有查询到对应的内容", Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    MyApplication.getMyApplication().toast("没有查询到对应的内容", Toast.LENGTH_SHORT);
                                }
                            }
                        } else {
                            // A body with a non-zero code goes to ResponseDeal; a null body falls
                            // through with an empty list.
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    // Non-2xx HTTP statuses are reported with the searchLaw tag and the status
                    // code.
                    ResponseDeal.dealHttpResponse("searchLaw", response.code());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelled calls also land here; the list is cleared before the cancel check, so
                // the adapter never keeps stale rows.
                empty.setNetProblem();
                lawList.clear();
                adapter.notifyDataSetChanged();
                if (call.isCanceled()) {
                    return;
                }
                if (remindDialog != null) {
                    remindDialog.dismiss();
                }
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private void addHistory(String keyword) {
        //如果之前有搜索过，先移除
        for (String history : historyList) {
            // Breaking right after remove leaves the for-each before its iterator would fail on
            // the changed list. Matching is by exact text only.
            if (keyword.equals(history)) {
                historyList.remove(history);
                break;
            }
        }
        // Newest first: searching again for the entry at index 5 moves it to index 0 and leaves
        // the size unchanged.
        historyList.add(0, keyword);
        // Cap of twelve: with twelve saved, a new keyword makes thirteen, and the oldest, last
        // entry is dropped.
        while (historyList.size() > 12) {
            historyList.remove(historyList.size() - 1);
        }
        SharedPreferencesUtil.saveSearchLawHistory(this, historyList);
        refreshHistory();
    }

    private void refreshHistory() {
        // Removing all chips first lets this run after every search without duplicating them.
        flexboxLayout.removeAllViews();
        // A null or empty history leaves the panel with no chips.
        if (historyList == null || historyList.size() <= 0) {
            return;
        }
        for (String s : historyList) {
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.item_search_law_history, flexboxLayout, false);
            tv.setText(s);
            flexboxLayout.addView(tv);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a chip puts its text in the field and searches it, which also moves
                    // it to the front of history.
                    editContent.setText(s);
                    searchAll();
                }
            });
        }
    }

    /**
     * Renders lawList rows. getItem and getItemId return null and 0, and the click listener reads
     * lawList directly instead.
     */
    class SearchAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return lawList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows are reused through the Holder stored as the view tag.
            Holder holder;
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search, viewGroup, false);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            Law law = lawList.get(i);
            // Only the content line is used: the title and section block of the item_search row
            // are hidden, and the law title is shown parsed as HTML.
            holder.title.setVisibility(View.GONE);
            holder.content.setText(Html.fromHtml(law.getTitle()));
            holder.sectionLayout.setVisibility(View.GONE);
            return view;
        }
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row.
     */
    class Holder {
        View sectionLayout;
        TextView section;
        TextView title;
        View rightArrow;
        TextView content;

        Holder(View v) {
            sectionLayout = v.findViewById(R.id.section_layout);
            rightArrow = v.findViewById(R.id.right_arrow);
            section = v.findViewById(R.id.section);
            title = v.findViewById(R.id.title);
            content = v.findViewById(R.id.content);
        }
    }
}
