/*
 * Shows a course's card notes in a paged list and lets the user edit or delete each note. The list
 * starts from JSON passed in the intent, and scrolling to the bottom calls getDetail, which posts
 * the user id, course id and page to the server and appends the returned notes. Tapping a row's
 * more button records currentEditNote and opens a popup: edit reveals noteLayout filled with that
 * note, and both submit and delete go through updateNote, which patches or removes the local entry
 * once the server accepts. isLoading, isOver and pageNum are shared between the scroll listener
 * and the fetch callback.
 */
package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.sellatia.fakao.activity.study.EditNoteActivity;
import com.sellatia.fakao.dialog.CardNoteMorePop;
import com.sellatia.fakao.entry.CardNote;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.EmptyView;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardNoteDetailActivity extends BaseActivity implements View.OnClickListener {
    String TAG = "CardNoteDetailActivity";
    ListView listView;
    List<CardNote> cardNoteList;
    Adapter adapter;
    Call<BaseResponse> selectPersonNoteCourse;
    String title;
    TitleView titleView;
    TextView count;
    EditText content;
    int cid;
    View submit;
    EmptyView emptyView;
    /**
     * pageRow is both the page size sent to the server and a threshold: a response with fewer rows
     * sets isOver, and paging is only tried when the list already holds at least this many notes.
     */
    int pageRow = 10;
    /**
     * The list is seeded from the intent's data extra and the first fetch asks for page 2; the
     * value advances after each response that contains a list.
     */
    int pageNum = 2;
    /**
     * isLoading blocks a second fetch while one is in flight; isOver stops paging once a short
     * page has arrived.
     */
    boolean isOver, isLoading;

    /**
     * data must be a JSON array of CardNote objects, which onCreate parses into cardNoteList; cid
     * is the course id sent with every page request.
     */
    public static void startInstanceActivity(Context packageContext, String data, String title, int cid) {
        Intent intent = new Intent();
        intent.setClass(packageContext, CardNoteDetailActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("title", title);
        intent.putExtra("cid", cid);
        packageContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_note_detai);
        title = getIntent().getStringExtra("title");
        // This parsed list backs the adapter and is later grown by paging and changed by edits and
        // deletes.
        cardNoteList = JSON.parseArray(getIntent().getStringExtra("data"), CardNote.class);
        cid = getIntent().getIntExtra("cid", 0);
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_view);
        noteLayout = findViewById(R.id.note_layout);
        submit = findViewById(R.id.submit_note);
        count = findViewById(R.id.text_num_note);
        titleView = findViewById(R.id.title_view);
        content = findViewById(R.id.edit_content_note);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setTitle(title);
        listView.setEmptyView(emptyView);
        adapter = new Adapter();
        listView.setAdapter(adapter);
        submit.setOnClickListener(this);
        emptyView.setEmpty();
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length against 1000, e.g. 12 typed characters show
                // "12/1000".
                count.setText(String.format("%s/1000", s.length()));
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only fires when scrolling stops with the last row visible. With 7 seeded notes,
                // size is below pageRow and no request is made; with 10, a request for page 2 is
                // sent.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() >= view.getCount() - 1) {//滑动底部
                        if (!isLoading && !isOver && cardNoteList.size() >= pageRow)
                            getDetail();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * The edit panel: the popup's edit action shows it, and a successful update or a back press
     * hides it.
     */
    View noteLayout;

    @Override
    public void onBackPressed() {
        // Back first closes an open edit panel; only a second back leaves the screen.
        if (noteLayout.getVisibility() == View.VISIBLE) {
            noteLayout.setVisibility(View.GONE);
        } else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Both callbacks' onFailure return early for cancelled calls, so cancelling here keeps
        // them from touching the dialog or showing toasts after the activity is gone.
        if (addNote != null) addNote.cancel();
        if (selectPersonNoteCourse != null) selectPersonNoteCourse.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_note) {
            // Blank or whitespace-only input is rejected, and emoji are rejected next; the
            // untrimmed text is what gets sent.
            if (TextUtils.isEmpty(content.getText().toString().trim())) {
                MyApplication.getMyApplication().
                        toast("请输入内容",
                                Toast.LENGTH_SHORT);
                return;
            }
            if (DeviceUtil.containsEmoji(content.getText().toString().trim())) {
                MyApplication.getMyApplication().
                        toast("内容不能包含表情字符",
                                Toast.LENGTH_SHORT);
                return;
            }
            // Relies on currentEditNote, which the row's more button set before the edit panel was
            // shown.
            updateNote(currentEditNote, content.getText().toString());
        }
    }

    Call<BaseResponse> addNote;

    public void getDetail() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Set before enqueue and cleared in both callbacks, so the scroll listener cannot start a
        // second request for the same page.
        isLoading = true;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("courseId", cid);
        jsonObject.put("pageRow", pageRow);
        jsonObject.put("pageNum", pageNum);
        //这里不使用表单提交，我们选择发送JSON格式的请求体。

        MediaType JSON1 = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON1, jsonObject.toJSONString());


        selectPersonNoteCourse = RestClient.getStudyApiInterface().selectPersonNoteCard(body);
        selectPersonNoteCourse.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isLoading = false;
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A nonzero code in the body is a server-side failure handed to
                        // ResponseDeal; pageNum stays as is, so the next scroll asks for the same
                        // page.
                        if (baseResponse.getCode() != 0)//请求失败
                        {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        if (!TextUtils.isEmpty(baseResponse.getData())) {
                            JSONArray jsonArray = JSON.parseObject(baseResponse.getData()).getJSONArray("list");
                            if (jsonArray != null) {
                                // A short page marks the end: e.g. 4 rows with pageRow 10 sets
                                // isOver, and those 4 are still appended.
                                if (jsonArray.size() < pageRow) isOver = true;
                                cardNoteList.addAll(JSON.parseArray(jsonArray.toString(), CardNote.class));
                                adapter.notifyDataSetChanged();
                                // Advanced only when a list arrived, so an empty data payload
                                // leaves pageNum unchanged.
                                pageNum++;
                            }
                        }
                        MyLog.d(TAG, "selectPersonNoteCourse result == null");
                    }
                } else ResponseDeal.dealHttpResponse("selectPersonNoteCourse", response.code());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // isLoading is cleared even for cancelled calls; the dialog and the toast are
                // skipped for them.
                isLoading = false;
                if (call.isCanceled()) return;
                remindDialog.dismiss();

                MyLog.e(TAG, "onFailure");
                t.printStackTrace();

                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    CardNote currentEditNote;

    /**
     * Sends an edit or delete for model's tcid, where a null or empty note means delete. On
     * success a delete removes model from cardNoteList, an edit updates every list item with the
     * same tcid, and either way the edit panel is hidden.
     */
    public void updateNote(CardNote model, String note) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("tcid", model.getTcid());
        jsonObject.put("note", note);
        jsonObject.put("type", EditNoteActivity.TYPE_CARD);
        // isDelete is added only for deletes; edits send just the new note text.
        if (TextUtils.isEmpty(note)) jsonObject.put("isDelete", 2);
        //这里不使用表单提交，我们选择发送JSON格式的请求体。

        MediaType JSON1 = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON1, jsonObject.toJSONString());

        addNote = RestClient.getStudyApiInterface().updateNote(body);
        addNote.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0)//请求失败
                        {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        MyLog.d(TAG, "response = " + JSON.toJSONString(baseResponse));
                        if (TextUtils.isEmpty(note)) {
                            // model is the object taken from cardNoteList by the more button, so
                            // remove finds that same entry.
                            cardNoteList.remove(model);
                            adapter.notifyDataSetChanged();
                            MyApplication.getMyApplication().
                                    toast("删除成功",
                                            Toast.LENGTH_SHORT);
                        } else {
                            for (CardNote item : cardNoteList) {
                                // Matching is by tcid, not by reference, so every item sharing the
                                // id gets the new text, and each match shows its own toast.
                                if (item.getTcid() == model.getTcid()) {
                                    item.setNote(note);
                                    adapter.notifyDataSetChanged();
                                    MyApplication.getMyApplication().
                                            toast("修改成功",
                                                    Toast.LENGTH_SHORT);
                                }
                            }
                        }
                        noteLayout.setVisibility(View.GONE);

                    } else MyLog.d(TAG, "addNote result == null");
                } else ResponseDeal.dealHttpResponse("addNote", response.code());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelled calls, such as those cancelled in onDestroy, return before touching
                // the dialog.
                if (call.isCanceled()) return;
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }

    /**
     * Reads cardNoteList directly, so each change to that list must be followed by
     * notifyDataSetChanged, as getDetail and updateNote do.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cardNoteList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // A new row is inflated and given a Holder once; recycled rows fetch their Holder back
            // from the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(CardNoteDetailActivity.this).
                        inflate(R.layout.item_card_note, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else holder = (Holder) convertView.getTag();
            holder.name.setText(cardNoteList.get(position).getName());
            holder.note.setText(cardNoteList.get(position).getNote());
            // The blank spacer shows only under the last row; other rows must set it back to GONE
            // because recycled views keep their old visibility.
            if (position == cardNoteList.size() - 1) holder.blank.setVisibility(View.VISIBLE);
            else holder.blank.setVisibility(View.GONE);
            final Holder finalHolder = holder;
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captured from position at click time; the popup actions below read it, and
                    // so does the edit panel's submit later.
                    currentEditNote = cardNoteList.get(position);
                    new CardNoteMorePop(CardNoteDetailActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.edit:
                                    noteLayout.setVisibility(View.VISIBLE);
                                    content.setText(currentEditNote.getNote());
                                    break;
                                case R.id.delete:
                                    // A null note makes updateNote send a delete.
                                    updateNote(currentEditNote, null);
                                    break;
                            }
                        }
                    }).showAsDropDown(finalHolder.more);
                }
            });
            return convertView;
        }

        /**
         * Holds the four child views of one row so getView avoids repeated findViewById calls.
         */
        class Holder {
            TextView name;
            TextView note;
            View blank;
            View more;

            public Holder(View convertView) {
                name = convertView.findViewById(R.id.name);
                note = convertView.findViewById(R.id.note);
                blank = convertView.findViewById(R.id.blank);
                more = convertView.findViewById(R.id.more);

            }
        }
    }
}
