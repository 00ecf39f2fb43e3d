/*
 * Shows one subjective topic's past attempts as a paged list, and keeps the rows of attempts still
 * being marked up to date by polling. onResume resets to page 1, and getList posts the user id,
 * topic id and page to the history endpoint, appending each page to examDetailList for the inner
 * Adapter to render; scrolling to the last row fetches the next page. While binding a row with
 * status 1, the adapter records its exam id and list position in examDataList and starts
 * timerRunnable, which calls getSubExamStatus every fifth second for the recorded ids. Status
 * replies patch the matching ExamDetail entries in place, and ids whose status reaches 2 are
 * dropped until nothing is left to poll. Tapping a row opens that exam through AutoCreateNet
 * unless the topic itself has status 1.
 */
package com.sellatia.fakao.activity.fastSub;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.ExamData;
import com.sellatia.fakao.entry.ExamDetail;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Expects a Subjective under the extra key "subjective", as startInstanceActivity provides;
 * onCreate, the click handler and getList all dereference it.
 */
public class FastSubSingleHistoryActivity extends BaseActivity {

    TitleView titleView;
    ListView listView;
    /**
     * Rows in server order. Adapter position n maps to index n, while ListView positions are
     * shifted by one for the header.
     */
    List<ExamDetail> examDetailList;
    Adapter adapter;
    TextView textView;   //当前题目的做题历史数量

    /**
     * Next page to request, counted from 1. getList sends it, and the success path increments it
     * only when a list array arrives. pageRow is the page size and also the threshold that detects
     * the last page.
     */
    int pageNum = 1;
    int pageRow = 10;
    /**
     * isOver is set once a page returns fewer than pageRow items or no list; isLoading is true
     * while a history request is in flight. Together they gate the scroll listener so it neither
     * repeats a request nor asks past the end.
     */
    boolean isOver;
    boolean isLoading;

    /**
     * Handle of the latest history request, kept so a new request or onDestroy can cancel it.
     */
    Call<BaseResponse> getList;

    Subjective subjective; //题目信息

    AutoCreateNet createNet;   //点击ListView条目时打开对应考试

    /**
     * Exams being polled. Each map holds one exam id, as a decimal string key, mapped to its
     * adapter position. getView fills it for status-1 rows, and getSubExamStatus trims it when an
     * exam reaches status 2.
     */
    List<Map<String, Integer>> examDataList = new ArrayList<>();
    /**
     * timerHandler is non-null while the polling loop runs. timerCount counts one-second ticks
     * over the activity's life and is not reset when the loop restarts; a status request fires on
     * each tick divisible by 5.
     */
    Handler timerHandler;
    int timerCount = 0;

    /**
     * Packs the Subjective as a Serializable under "subjective", the key onCreate reads back.
     */
    public static void startInstanceActivity(Context context, Subjective subjective) {
        Intent intent = new Intent(context, FastSubSingleHistoryActivity.class);
        intent.putExtra("subjective", subjective);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fast_sub_single_history);

        subjective = (Subjective) getIntent().getSerializableExtra("subjective");

        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);

        titleView.setTitle("做题历史");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        examDetailList = new ArrayList<>();

        // Header row built in code that shows the attempt count. As a list header it takes
        // ListView position 0 and shifts every data row by one.
        textView = new TextView(this);
        textView.setTextSize(12);
        int padding = DeviceUtil.dp2px(this, 12);
        textView.setPadding(padding, padding, padding, padding/3);
        textView.setTextColor(getResources().getColor(R.color.gray999999));
        textView.setGravity(Gravity.CENTER);
        textView.setClickable(true);

        listView.addHeaderView(textView);

        adapter = new Adapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A topic-level status of 1 blocks opening any attempt and shows a notice instead.
                // Only the Subjective passed at start is checked here, not the tapped row's own
                // status.
                if (subjective.getExamStatus() == 1) {
                    new NormalDialog.Builder(FastSubSingleHistoryActivity.this)
                            .setContent("此题正在批改中，请等待批改完成")
                            .setOkText("知道了")
                            .setOkColor(getResources().getColor(R.color.text_blue))
                            .build().show();
                    return;
                }

                if (createNet == null) {
                    createNet = new AutoCreateNet(null);
                }

                // Position 0 is the header, so the data index is position - 1; for example,
                // tapping position 3 opens examDetailList.get(2).
                if (position > 0) {
                    ExamDetail examDetail = examDetailList.get(position - 1);
                    createNet.getSubByExamId(FastSubSingleHistoryActivity.this, examDetail.getId(), false, false, true);
                }
            }
        });

        // The next page loads once the last row comes into view, until a short page ends paging.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The size check matters on an empty list: the header alone makes the first and
                // last visible rows meet, which would otherwise fire a request. onResume makes the
                // first request instead.
                if (!isOver && !isLoading && examDetailList.size() > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    getList();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume, including the first after onCreate, reloads from page 1; getList clears
        // the old rows when it sees pageNum 1.
        pageNum = 1;
        getList();
    }

    @Override
    protected void onDestroy() {
        // Stops pending work before teardown: the exam opener, the polling loop, both network
        // calls and every countdown the adapter recorded. Each of these would otherwise keep
        // running callbacks against this activity.
        if (createNet != null) {
            createNet.cancel();
        }
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }
        if (getList != null) {
            getList.cancel();
        }
        if (getSubExamStatus != null) {
            getSubExamStatus.cancel();
        }
        // countDownMap holds one timer per row view, keyed by that view's score field, so
        // cancelling every entry stops all running countdowns.
        for (int i = 0; i < adapter.countDownMap.size(); i++) {
            adapter.countDownMap.valueAt(i).cancel();
        }

        super.onDestroy();
    }

    public void getList() {
        // The loading dialog is dismissed by either callback of the request that completes.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        // Only one history request is kept in flight. Starting a new one cancels the old, whose
        // onFailure then returns early without touching isLoading or the dialog.
        if (getList != null) {
            getList.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("topicId", subjective.getTopicId());
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("pageRow", pageRow);

        // A first-page load empties the list and re-enables paging before the request, so page 1
        // replaces the rows instead of appending to them.
        if (pageNum == 1) {
            examDetailList.clear();
            adapter.notifyDataSetChanged();

            isOver = false;
        }

        isLoading = true;
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        getList = RestClient.getNewStudyApi().getSingleTopicHistory(body);
        getList.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isLoading = false;
                if (remindDialog != null && remindDialog.isShowing()) {
                    remindDialog.dismiss();
                }

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            // The data payload is a JSON object with a "list" array of ExamDetail
                            // records and a "totalCount" integer.
                            JSONObject searchResult = JSON.parseObject(result.getData());
                            if (searchResult != null) {
                                JSONArray array = searchResult.getJSONArray("list");
                                if (array != null) {
                                    examDetailList.addAll(JSON.parseArray(array.toString(), ExamDetail.class));
                                    adapter.notifyDataSetChanged();
                                    // The page counter advances only when a list arrived. For
                                    // example, after page 1 returns 10 rows, pageNum becomes 2 and
                                    // the next scroll asks for the second block of 10.
                                    pageNum++;
                                }
                                // A short page ends paging. With pageRow 10, a reply of 7 rows
                                // sets isOver, as does a missing list, so the scroll listener
                                // stops asking.
                                if (array == null || array.size() < pageRow) {
                                    isOver = true;
                                }
                                // getIntValue yields 0 when the key is missing, so the header then
                                // reports zero attempts.
                                int totalCount = searchResult.getIntValue("totalCount");
                                textView.setText(String.format("此道题有%s次做题历史，点击下方卡片查看", totalCount));
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listTreeCategory", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call comes from a newer request or from onDestroy, so isLoading and
                // the dialog are left to that newer request.
                if (call.isCanceled()) {
                    return;
                }

                isLoading = false;
                if (remindDialog != null && remindDialog.isShowing()) {
                    remindDialog.dismiss();
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    Call<BaseResponse> getSubExamStatus;
    /**
     * Asks the server for the current state of every exam in examDataList and patches the matching
     * rows. Any earlier status call is cancelled first, and an empty examDataList sends nothing.
     * The id list is rebuilt from the map keys on each call.
     */
    private void getSubExamStatus() {
        if (getSubExamStatus != null) {
            getSubExamStatus.cancel();
        }

        if (examDataList == null || examDataList.size() == 0) {
            return;
        }
        List<Integer> examIdList = new ArrayList<>();
        for (Map<String, Integer> itemMap : examDataList) {
            for (String key : itemMap.keySet()) {
                // Keys are exam ids that getView wrote as decimal strings, so parseInt turns them
                // back into numbers for the request.
                examIdList.add(Integer.parseInt(key));
            }
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("examIdList", examIdList);
        jsonObject.put("ruserId", UserRouterService.getUserId());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        getSubExamStatus = RestClient.getNewStudyApi().getSubExamStatus(requestBody);
        getSubExamStatus.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isLoading = false;

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            // The reply maps each exam id, as a string key, to an object. Each
                            // value is serialized again and parsed into ExamData.
                            Map<String, Object> subResultMap = JSONObject.parseObject(result.getData(), Map.class);
                            if (subResultMap != null) {

                                for (String key : subResultMap.keySet()) {
                                    Object examDataObj = subResultMap.get(key);
                                    ExamData examData = JSONObject.parseObject(JSONObject.toJSONString(examDataObj), ExamData.class);
                                    if (examData != null) {

                                        // Removals go to a copy so the list being iterated is not
                                        // modified; the copy then replaces examDataList.
                                        List<Map<String, Integer>> examDataListTmp = new ArrayList<>();
                                        examDataListTmp.addAll(examDataList);

                                        for (Map<String, Integer> itemMap : examDataList) {
                                            if (itemMap != null && itemMap.get(key) != null) {
                                                int position = itemMap.get(key);

                                                // A stored position past the end of the current rows
                                                // ends the whole callback, skipping the remaining
                                                // ids and the cleanup below.
                                                if (position > examDetailList.size() -1) {
                                                    return;
                                                }

                                                examDetailList.get(position).setStatus(examData.getExamStatus());
                                                // Each status reply moves this row's deadline 5000
                                                // ms earlier. The next getView computes its
                                                // countdown from the new value; for example, a
                                                // deadline 60 s after curTime shows 55 s after one
                                                // reply.
                                                examDetailList.get(position).setComputeDeadlineTime(examDetailList.get(position).getComputeDeadlineTime() - 5000);
                                                // A recentComplete of -1 leaves the score and
                                                // recentComplete unchanged; any other value copies
                                                // both from the reply.
                                                if (examData.getRecentComplete() != -1) {
                                                    examDetailList.get(position).setScore(examData.getScore());
                                                    examDetailList.get(position).setRecentComplete(examData.getRecentComplete());
                                                }
                                                adapter.notifyDataSetChanged();

                                                // Status 2 retires the exam from polling; any other
                                                // status keeps it for the next round.
                                                if (examData.getExamStatus() == 2) {
                                                    examDataListTmp.remove(itemMap);
                                                }
                                            }
                                        }

                                        // 删除操作
                                        examDataList.clear();
                                        examDataList.addAll(examDataListTmp);
                                        // 批改完成
                                        if (examDataList.size() == 0) {
                                            // The polling loop stops once no exam is left to
                                            // watch. timerHandler is reset so a later row can
                                            // start the loop again.
                                            timerHandler.removeCallbacks(timerRunnable);
                                            timerHandler = null;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        MyLog.d("FastSubTopicListActivity", "getSubExamStatus result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubExamStatus", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                // Cancellation comes from the next poll or from onDestroy, so it shows no failure
                // toast.
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Binds examDetailList rows. getItem and getItemId return fixed values, so the click handler
     * indexes examDetailList directly. Binding also registers in-progress rows for polling and
     * starts the loop.
     */
    class Adapter extends BaseAdapter {

        /**
         * Countdown timers keyed by the score view's hashCode. A recycled view overwrites its own
         * entry, so the map grows with the number of row views, not with the number of items.
         */
        private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

        @Override
        public int getCount() {
            return examDetailList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(FastSubSingleHistoryActivity.this).inflate(R.layout.item_fast_sub_single_topic_history, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // position is the adapter position here, without the header offset.
            final ExamDetail item = examDetailList.get(position);

            holder.time.setText(String.format("%s", item.getCostTime()));
            holder.date.setText(DateUtil.getDateString(item.getUpdateTime(), "提交时间：yyyy.M.d HH:mm:ss"));

            // Rows are recycled, so the timer a previous item started on this holder must
            // be cancelled before the row is reused.
            if (holder.countDownTimer != null) {
                holder.countDownTimer.cancel();
            }

            // Status-1 rows show a countdown to the expected marking time instead of a score.
            if (item.getStatus() == 1) {
                holder.totalScore.setVisibility(View.GONE);

                Drawable drawable = getResources().getDrawable(R.drawable.item_revise_time);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.myScore.setCompoundDrawables(drawable, null, null, null);
                holder.myScore.setTextSize(14);

                // Remaining seconds from server times. For example, a deadline of 125000 and a
                // curTime of 5000 give 120, a two-minute countdown ticking once per second.
                long timeSec = (item.getComputeDeadlineTime() - item.getCurTime()) / 1000;
                if (timeSec > 0) {
                    // Values from 1 to 4 seconds are raised to 5, so the countdown lasts at least
                    // five seconds. Zero or negative skips the timer and shows the querying text
                    // at once.
                    if (timeSec < 5) {
                        timeSec = 5;
                    }
                    holder.countDownTimer = new CountDownTimer(1000 * timeSec, 1000) {  //倒计时
                        @Override
                        public void onTick(long l) {
                            // l is the remaining time in milliseconds, converted to whole seconds
                            // for display.
                            holder.myScore.setText(String.format("预计%s改完", DateUtil.sec2String((int) l / 1000)));
                        }

                        @Override
                        public void onFinish() {
                            holder.myScore.setText("正在查询批改结果");
                        }
                    }.start();
                    countDownMap.put(holder.myScore.hashCode(), holder.countDownTimer);
                } else {
                    holder.myScore.setText("正在查询批改结果");
                }

                // Records or refreshes this exam's current adapter position so status replies
                // patch the right row. An id already present only has its position updated, so
                // rebinding adds no duplicate.
                boolean isContain = false;
                for (Map<String, Integer> itemMap : examDataList) {
                    if (itemMap.containsKey("" + item.getId())) {
                        itemMap.put("" + item.getId(), position);
                        isContain = true;
                    }
                }
                if (!isContain) {
                    Map<String, Integer> map = new HashMap<>();
                    map.put("" + item.getId(), position);
                    examDataList.add(map);
                }

                // Only one loop runs: a non-null handler means it is already going. post runs the
                // first tick at once.
                if (timerHandler == null) {
                    timerHandler = new Handler();
                    timerHandler.post(timerRunnable);
                }
            } else {
                holder.totalScore.setVisibility(View.VISIBLE);

                holder.myScore.setText(DeviceUtil.getFloatString(item.getScore(), 1, 0));
                holder.myScore.setTextSize(27);
                // Other statuses show the score and the "/total" text; the recent_complete marker
                // appears only when recentComplete is 1.
                if (item.getRecentComplete() == 1) {
                    holder.recent_complete.setVisibility(View.VISIBLE);
                } else {
                    holder.recent_complete.setVisibility(View.GONE);
                }
                holder.totalScore.setText(String.format("/%s", DeviceUtil.getFloatString(item.getTotalCore(), 1, 0)));
            }
            // INVISIBLE rather than GONE keeps the label's space, so the row layout stays the same
            // whether or not the label shows.
            if (item.getMaxScore() == 1) {
                holder.maxLabel.setVisibility(View.VISIBLE);
            } else {
                holder.maxLabel.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

    }

    /**
     * Runs once per second while timerHandler is set. It reposts itself first, then calls
     * getSubExamStatus on every fifth tick (5, 10, 15 and so on). Once the handler is nulled, the
     * next run does nothing and the loop ends.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (timerHandler != null) {
                timerHandler.postDelayed(timerRunnable, 1000);
                timerCount++;

                if (timerCount % 5 == 0) {
                    getSubExamStatus();
                    MyLog.e("Lingo", "轮询计时.... " + timerCount);
                }
            }
        }
    };

    /**
     * Caches the views found once per inflated row, plus the countdown currently driving myScore
     * so getView can cancel it when the row is rebound.
     */
    class Holder {
        TextView maxLabel;
        TextView myScore;
        TextView totalScore;
        TextView time;
        TextView date;
        View recent_complete;

        public CountDownTimer countDownTimer;

        Holder(View itemView) {
            maxLabel = itemView.findViewById(R.id.max_label);
            myScore = itemView.findViewById(R.id.my_score);
            totalScore = itemView.findViewById(R.id.total_score);
            time = itemView.findViewById(R.id.time);
            date = itemView.findViewById(R.id.date);
            recent_complete = itemView.findViewById(R.id.recent_complete);
        }
    }
}
