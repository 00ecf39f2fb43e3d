/*
 * Lists the daily questions of group gid in pages of pageRow items, filters them by title on
 * search, and opens DayliQuestionDialog to check or publish one. getDailyQuestion is the single
 * loader. A reset call, made on start and on each search, begins again at page 1, while stopping
 * the scroll at the bottom asks for the next page. All loads share pageNum, isOver, isDownloading
 * and one cancellable call field. Each response adds to dailyQuestionList and refreshes the
 * Adapter, which draws one row per item and marks the row whose id equals currentPost; the server
 * sets that value, and so does a successful publish.
 */
package com.sellatia.fakao.activity.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.dialog.DayliQuestionDialog;
import com.sellatia.fakao.entry.PostDailyQuestion;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DailyQuestionPostActivity extends BaseActivity {

    TitleView titleView;
    EditText editContent;
    List<PostDailyQuestion> dailyQuestionList;
    ListView listView;
    EmptyView emptyView;
    TextView searchHint;

    /**
     * True from the moment a request is sent until its callback runs. The scroll listener checks
     * it so that a second bottom-of-list stop does not start another page load.
     */
    boolean isDownloading;

    /**
     * pageNum is the next page to request, starting at 1. isOver turns true once a page after the
     * first comes back empty, and it blocks scroll loads until a reset.
     */
    int pageRow = 20;
    int pageNum = 1;
    boolean isOver;
    //    当前已发布的问题ID
    int currentPost;
    /**
     * gid is sent as the groupId filter and passed to every dialog. When non-empty, searchText is
     * sent as a title filter and stays in force for later pages until the next search replaces it.
     */
    String gid;
    String searchText;

    Adapter adapter;

    public static void startInstanceActivity(Context context, String gid) {
        Intent intent = new Intent(context, DailyQuestionPostActivity.class);
        intent.putExtra("gid", gid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_question_post);
        gid = getIntent().getStringExtra("gid");
        titleView = findViewById(R.id.title_view);
        editContent = findViewById(R.id.edit_content);
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_view);
        searchHint = findViewById(R.id.edit_content_hint);

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setTitle("每日一题");

        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The hint view is visible only while the box is empty.
                searchHint.setVisibility(editable.length() > 0 ? View.GONE : View.VISIBLE);
            }
        });

        editContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                // Only the search key acts. Text with emoji is refused before searchText changes,
                // so the previous filter stays in use. The stored filter is the untrimmed text,
                // even though the emoji check looks at the trimmed one. An empty box searches with
                // no title filter. Returning false in every case leaves the key to the editor's
                // default handling.
                if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
                    if (DeviceUtil.containsEmoji(editContent.getText().toString().trim())) {
                        MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
                        return false;
                    }
                    searchText = editContent.getText().toString();
                    getDailyQuestion(true);
                    DeviceUtil.hideSoftKeyboard(DailyQuestionPostActivity.this, editContent);

                }
                return false;
            }
        });

        dailyQuestionList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滑动到最底部时自动加载更多
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1 && !isDownloading && !isOver && dailyQuestionList.size() >= pageRow) {
                    // This fires when scrolling stops with the last row visible, no load running,
                    // the end not yet reached and at least pageRow items loaded. A first page
                    // shorter than pageRow therefore never leads to a second request. For example,
                    // page 1 returns 20 rows, pageNum becomes 2, and stopping at row 20 asks for
                    // page 2.
                    getDailyQuestion(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        getDailyQuestion(true);
    }

    Call<BaseResponse> getDailyQuestion;

    /**
     * Loads one page into dailyQuestionList. Passing true restarts at page 1 and clears isOver;
     * passing false continues from pageNum.
     */
    private void getDailyQuestion(boolean isReset) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Only the newest request updates the list. Retrofit reports the cancelled one to
        // onFailure, which ignores it because it is no longer getDailyQuestion.
        if (getDailyQuestion != null) getDailyQuestion.cancel();

        if (isReset) {
            pageNum = 1;
            isOver = false;
        }
        isDownloading = true;
        emptyView.setLoading();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId", gid);
        jsonObject.put("pageRow", pageRow);
        jsonObject.put("pageNum", pageNum);

        if (!TextUtils.isEmpty(searchText)) {
            jsonObject.put("title", searchText);
        }

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, jsonObject.toJSONString());
        getDailyQuestion = RestClient.getImApiInterface().getDailyQuestionQuestion(body);

        getDailyQuestion.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isDownloading = false;
                // The list is cleared only when the page-1 answer arrives, so old rows stay on
                // screen while a reset is loading. An error response for page 1 also leaves the
                // list empty.
                if (pageNum == 1) {
                    dailyQuestionList.clear();
                }
                emptyView.setEmpty();
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse res = response.body();
                    if (res != null) {
                        if (res.getCode() != 0) {
                            ResponseDeal.dealResponse(res);
                        } else {
                            JSONObject jsonObject = JSON.parseObject(res.getData());
                            if (jsonObject != null) {
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                String customField = jsonObject.getString("customField");
                                if (!TextUtils.isEmpty(customField)) {
                                    // customField, when present, replaces currentPost, so the
                                    // marked row follows the server. Integer.parseInt throws if
                                    // the value is not numeric.
                                    currentPost = Integer.parseInt(customField);
                                }
                                if (jsonArray != null) {
                                    List<PostDailyQuestion> list = JSON.parseArray(jsonArray.toString(), PostDailyQuestion.class);
                                    // pageNum moves past a page only when it returned rows. For
                                    // example, pages 1 and 2 return 20 and 5 rows, so pageNum
                                    // reaches 3 with 25 items. If page 3 then returns none,
                                    // pageNum stays at 3 and isOver turns true. An empty first
                                    // page leaves isOver false, but the size check in the scroll
                                    // listener already stops further loads.
                                    if (list.size() > 0) {
                                        pageNum++;
                                    }
                                    if (list.size() == 0 && !isOver && pageNum != 1) {
                                        isOver = true;
                                    }
                                    dailyQuestionList.addAll(list);
                                }


                            }
                        }
                    }
                } else
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                // The list is redrawn after every response, whether it succeeded or failed.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call replaced by a newer request leaves everything alone. For the current call,
                // isDownloading and the dialog are reset even when cancelled; only the list,
                // the empty view and the toast are skipped.
                if (call != getDailyQuestion) return;
                isDownloading = false;
                remindDialog.dismiss();
                if (call.isCanceled()) return;
                emptyView.setEmpty();
                // A failed page-1 load empties the list so the empty view shows. A failed later
                // page keeps the rows and pageNum as they were, so the next bottom stop retries
                // the same page.
                if (pageNum == 1) {
                    dailyQuestionList.clear();
                }
                adapter.notifyDataSetChanged();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A cancelled call lands in onFailure's cancelled branch, which resets isDownloading and
        // the dialog but skips the list update and the toast.
        if (getDailyQuestion != null) getDailyQuestion.cancel();
        super.onDestroy();
    }

    /**
     * Draws one row per entry of dailyQuestionList. getItem and getItemId both return the
     * position, not the question.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dailyQuestionList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Rows are recycled. A newly inflated view gets a Holder stored as its tag, and a
            // reused view gets its Holder back from that tag.
            Holder holder;
            if (view == null) {
                view = LayoutInflater.from(DailyQuestionPostActivity.this).inflate(R.layout.item_dailyquestion, viewGroup, false);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            final PostDailyQuestion dailyQuestion = dailyQuestionList.get(i);
            // The blank view appears only under the last row.
            holder.blank.setVisibility(i == getCount() - 1 ? View.VISIBLE : View.GONE);
            holder.title.setText(dailyQuestion.getTitle());
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the dialog in mode 1; on success the list is only redrawn.
                    new DayliQuestionDialog(DailyQuestionPostActivity.this, gid, dailyQuestion, 1, new DayliQuestionDialog.OnPostSuccess() {
                        @Override
                        public void onSuccess() {
                            adapter.notifyDataSetChanged();
                        }
                    }).show();
                }
            });

            holder.publish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Mode 2 differs in its success callback, which stores this question's ppdtId
                    // as currentPost so the redraw marks its row.
                    new DayliQuestionDialog(DailyQuestionPostActivity.this, gid, dailyQuestion, 2, new DayliQuestionDialog.OnPostSuccess() {
                        @Override
                        public void onSuccess() {
                            currentPost = dailyQuestion.getPpdtId();
                            adapter.notifyDataSetChanged();
                        }
                    }).show();
                }
            });

            // Every row state is set again on each bind because views are reused.
            // setOnClickListener above makes the publish view clickable again, so
            // setClickable(false) must come after it. When currentPost is set, the matching row
            // turns blue and shows the isPublish label, while every other row turns gray and stops
            // taking publish clicks. When currentPost is 0 or below, every publish view is dark
            // and clickable.
            holder.isPublish.setVisibility(View.GONE);
            if (currentPost > 0) {
                if (currentPost == dailyQuestion.getPpdtId()) {
                    holder.publish.setTextColor(getResources().getColor(R.color.text_blue));
                    holder.isPublish.setVisibility(View.VISIBLE);
                } else {
                    holder.publish.setTextColor(getResources().getColor(R.color.gray999999));
                    holder.publish.setClickable(false);
                }
            } else {
                holder.publish.setTextColor(getResources().getColor(R.color.text_dark));
            }

            return view;
        }
    }

    /**
     * Caches a row's child views so that each inflated row looks them up only once.
     */
    class Holder {
        TextView title;
        TextView isPublish;
        TextView check;
        TextView publish;
        View blank;

        public Holder(View view) {
            title = view.findViewById(R.id.title);
            isPublish = view.findViewById(R.id.is_publish);
            check = view.findViewById(R.id.check);
            publish = view.findViewById(R.id.publish);
            blank = view.findViewById(R.id.blank);
        }
    }
}
