/*
 * Shows a paged list of the user's questions and answers for one topic, and optionally one
 * sub-question, fetched 20 rows at a time from the FAQ API. onCreate reads the ids from the
 * intent, attaches the inner Adapter to the activity's shared `data` array, and calls getQuestion
 * for the first page. A scroll listener calls getQuestion again when the last row is visible,
 * unless a request is in flight or a short page has ended the list. Each answer is measured after
 * layout by a posted Runnable and cut to four lines unless expandMap marks its row as expanded.
 */
package com.sellatia.fakao.activity.study;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.EmptyRecyclerView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.EmptyView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionHistoryListActivity extends BaseActivity {
    EmptyRecyclerView listView;
    TitleView titleView;
    EmptyView emptyView;

    int topicId;

    /**
     * The extra keys must match the ones read in onCreate; squestionId reaches the server only
     * when questionType equals questionTypeSub.
     */
    public static void startInstanceActivity(Context context, int topicId, int squestionId, int questionType) {
        Intent intent = new Intent(context, QuestionHistoryListActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("squestionId", squestionId);
        intent.putExtra("questionType", questionType);
        context.startActivity(intent);
    }

    Adapter adapter;

    LinearLayoutManager manager;

    JSONArray data;

    Call<BaseResponse> listByUser;

    /**
     * Next page to request; it starts at 1 and advances only after a full 20-row page arrives.
     */
    int pageNum = 1;
    /**
     * isLoading blocks overlapping requests from the scroll listener; isOver is set once a page
     * returns fewer than 20 rows and stops further loads for good.
     */
    boolean isLoading, isOver;

    int squestionId;
    int questionType;
    /**
     * Of these two values, only questionTypeSub changes the request body in getQuestion.
     */
    public static int questionTypeTopic = 1;
    public static int questionTypeSub = 3;

    /**
     * Keyed by adapter position, where true means the answer is shown in full; unset keys read as
     * false, so every answer starts collapsed.
     */
    SparseBooleanArray expandMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_history_list);

        // Missing extras fall back to 0 and are sent to the server as 0.
        topicId = getIntent().getIntExtra("topicId", 0);
        questionType = getIntent().getIntExtra("questionType", 0);
        squestionId = getIntent().getIntExtra("squestionId", 0);

        titleView = findViewById(R.id.title_view);
        emptyView = findViewById(R.id.empty);
        listView = findViewById(R.id.list_view);

        titleView.setTitle("答疑历史");
        titleView.setBackListener(R.drawable.dn_close_x, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        expandMap = new SparseBooleanArray();

        manager = new LinearLayoutManager(this);

        listView.setLayoutManager(manager);

        listView.setEmptyView(emptyView);

        data = new JSONArray();

        adapter = new Adapter();

        listView.setAdapter(adapter);

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // findLastVisibleItemPosition is at most count - 1, so the test passes only when
                // the final row is visible. With 20 rows, last 19 > 18 loads more. With an empty
                // list it returns -1, and -1 > -2 also fires.
                int last = manager.findLastVisibleItemPosition();
                int count = manager.getItemCount();
                if (last > count - 2) {
                    if (isLoading || isOver) {
                        return;
                    }
                    getQuestion();
                }
            }
        });

        // Loads page 1; later pages come only from the scroll listener.
        getQuestion();
        setStatusBar(getResources().getColor(R.color.dn_white_d1a));
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes onFailure see isCanceled() and return before it touches any view.
        if (listByUser != null) {
            listByUser.cancel();
        }
        super.onDestroy();
    }


    /**
     * Builds the JSON body from the user id, page size, topic and page number, then enqueues it.
     * The Call is kept in listByUser so onDestroy can cancel it.
     */
    public void getQuestion() {
        isLoading = true;
        emptyView.setLoading();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("pageRow", 20);
        jsonObject.put("topicId", topicId);
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("questionType", questionType);
        if (questionType == questionTypeSub) {
            jsonObject.put("squestionId", squestionId);
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        listByUser = RestClient.getFaqApi().getTopicQuestion(requestBody);
        listByUser.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isLoading = false;
                // The spinner is cleared before parsing, so no outcome below leaves it showing.
                emptyView.setEmpty();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() == 0) {
                            JSONObject parseObject = JSON.parseObject(body.getData());
                            JSONArray list = parseObject.getJSONArray("list");
                            if (list != null) {
                                // Rows are appended rather than replaced, because each response
                                // holds only the next page.
                                data.addAll(list);
                                adapter.notifyDataSetChanged();
                                // A full page of 20 moves pageNum from 1 to 2; a page of 7 sets
                                // isOver and leaves pageNum alone. A null list changes neither
                                // flag, so the next scroll asks for the same page again.
                                if (list.size() < 20) {
                                    isOver = true;
                                } else {
                                    pageNum++;
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(body);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listByUser", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                isLoading = false;
                // isLoading is reset before this check, so a cancelled call still allows a later
                // load.
                if (call.isCanceled()) return;
                emptyView.setEmpty();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    class Adapter extends RecyclerView.Adapter<Adapter.Holder> {

        @NonNull
        @Override
        public Adapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(QuestionHistoryListActivity.this).inflate(R.layout.item_topic_question_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, final int position) {
            // Positions map one-to-one onto the activity's `data` array, which getItemCount also
            // reads.
            JSONObject jsonObject = data.getJSONObject(position);
            holder.question.setText(String.format("提问：%s", jsonObject.getString("content")));
            // The spacer appears only above the first row.
            if (position == 0) {
                holder.blank.setVisibility(View.VISIBLE);
            } else {
                holder.blank.setVisibility(View.GONE);
            }

            String answer = jsonObject.getString("answerContent");
            if (TextUtils.isEmpty(answer)) {
                // Clearing the tag makes any check Runnable still pending from an earlier bind of
                // this recycled holder return without acting.
                holder.answer.setTag(null);
                holder.answer.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
                holder.expand.setVisibility(View.GONE);
            } else {
                holder.answer.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                holder.answer.setText(String.format("回答：%s", answer));

                // Posted rather than run now, because getLineCount is only meaningful once the
                // TextView has been laid out with the full answer.
                Runnable check = new Runnable() {
                    @Override
                    public void run() {
                        // Identity check: only the Runnable from the most recent bind may change
                        // this holder.
                        if (holder.answer.getTag() != this) {
                            return;
                        }
                        int count = holder.answer.getLineCount();
                        // More than four lines shows the toggle; four or fewer hides it, so short
                        // answers are never cut.
                        if (count > 4) {
                            holder.expand.setVisibility(View.VISIBLE);
                            holder.expand.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Flips this row's flag and rebinds it. The rebind sets the
                                    // full text again and posts a new check, which then truncates
                                    // or leaves the text as it is.
                                    expandMap.put(position, !expandMap.get(position));
                                    adapter.notifyItemChanged(position);
                                }
                            });
                            Drawable drawable;
                            if (!expandMap.get(position)) {
                                // Truncation runs on text that has already been laid out, which
                                // collsString needs in order to find where the fourth line ends.
                                collsString(holder.answer);
                                holder.expand.setText("展开答疑");
                                drawable = getResources().getDrawable(R.drawable.dn_arrow_down);
                            } else {
                                holder.expand.setText("收起答疑");
                                drawable = getResources().getDrawable(R.drawable.dn_arrow_up);
                            }
                            // setCompoundDrawables draws nothing useful unless bounds are set, so
                            // the bounds are taken from the drawable's minimum size.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            holder.expand.setCompoundDrawables(null, null, drawable, null);
                        } else {
                            holder.expand.setVisibility(View.GONE);
                        }
                    }
                };
                holder.answer.setTag(check);
                holder.answer.post(check);
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView question, answer, expand;
            View blank, line;

            public Holder(@NonNull View itemView) {
                super(itemView);
                question = itemView.findViewById(R.id.question);
                answer = itemView.findViewById(R.id.answer);
                expand = itemView.findViewById(R.id.expand);
                blank = itemView.findViewById(R.id.blank);
                line = itemView.findViewById(R.id.line);
            }
        }
    }

    /**
     * getLineEnd(3) is the end offset of the fourth line, counting from 0. Three characters are
     * dropped to make room for "...", so an end offset of 120 keeps characters 0–116. The TextView
     * must have a layout and at least four lines, which the caller checks with count > 4.
     */
    private void collsString(TextView textView) {
        int end = textView.getLayout().getLineEnd(3);
        String text = textView.getText().subSequence(0, end - 3) + "...";
        textView.setText(text);
    }
}
