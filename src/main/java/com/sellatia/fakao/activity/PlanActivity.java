/*
 * Daily study-plan screen, marked deprecated, that lists PlanCard items for the day held in
 * calendar. getPlan posts user id, learn time and that day to the study API and refills the shared
 * planCardList in place. The previous and next buttons move calendar by one day and fetch again,
 * and the title calendar icon opens CalendarActivity2 with the same calendar and list. Each fetch
 * cancels the call before it, so only the latest day's response updates the list, and onDestroy
 * cancels any call still running. Fetching and every click require a logged-in user.
 */
package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.PlanCardAdapter;
import com.sellatia.fakao.entry.PlanCard;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.EmptyRecyclerView;
import com.sellatia.fakao.widget.LinearLayoutManagerWrapper;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.EmptyView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class PlanActivity extends BaseActivity implements View.OnClickListener{

    String TAG = "PlanActivity";

    /**
     * Index 0 is blank because Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); for
     * example Monday is 2 and maps to "一".
     */
    final String week[] = {"","日","一","二","三","四","五","六"};

    EmptyRecyclerView listView;
    TextView foreDay,currentDay,nextDay;

    PlanCardAdapter planCardAdapter;
    /**
     * Owned here and shared by reference with the adapter and CalendarActivity2, so it is cleared
     * and refilled in place rather than replaced.
     */
    List<PlanCard> planCardList;

    EmptyView emptyView;

    /**
     * The displayed day; the day buttons change this object in place, so every holder of the
     * reference sees the new date.
     */
    Calendar calendar;

    TitleView titleView;

    public static void startInstanceActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PlanActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_plan);

        listView = findViewById(R.id.list_view);
        foreDay = findViewById(R.id.fore_day);
        currentDay = findViewById(R.id.current_day);
        nextDay = findViewById(R.id.next_day);

        emptyView = findViewById(R.id.empty_view);

        titleView = findViewById(R.id.title_view);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setTitle("计划");
        // This activity is the icon's listener, and onClick handles it under the id R.id.right1_.
        titleView.setRight1(R.drawable.calendar_black,this);

        planCardList = new ArrayList<>();
        planCardAdapter = new PlanCardAdapter(planCardList,remindDialog);
        listView.setLayoutManager(new LinearLayoutManagerWrapper(PlanActivity.this,LinearLayoutManager.VERTICAL,false));
        listView.setAdapter(planCardAdapter);

        foreDay.setOnClickListener(this);
        nextDay.setOnClickListener(this);

        calendar = Calendar.getInstance();

        listView.setEmptyView(emptyView);
        emptyView.setEmpty();

        // Retry from the empty view fetches the day currently held in calendar again.
        emptyView.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {
                getPlan(calendar);
            }
        });

        getPlan(calendar);
    }


    /**
     * The in-flight request, kept so a newer fetch or onDestroy can cancel it; it shares its name
     * with the getPlan method.
     */
    Call<BaseResponse> getPlan;

    public void getPlan(Calendar calendar) {
        // When not logged in nothing happens at all: no loading state, no dialog and no request.
        if (MyApplication.getMyApplication().checkIsLogin()) {
            emptyView.setLoading();

            // A cancelled call ends in onFailure, which returns early on isCanceled, so a stale
            // day can neither clear the list nor show a network error.
            if (getPlan != null) {
                getPlan.cancel();
            }

            if (!remindDialog.isShowing())
                remindDialog.show();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ruserId",UserRouterService.getUserId());
            jsonObject.put("useTime",UserRouterService.getUserLearnTime());

            // A null argument resets the field to today and requests today; otherwise the
            // argument's day is sent while the title is built from the field, so they match only
            // when callers pass the field, as every call here does.
            if (calendar == null) {
                this.calendar = Calendar.getInstance();
                jsonObject.put("day",DateUtil.getDateString(Calendar.getInstance().getTimeInMillis(),"yyyy-MM-dd"));
            } else {
                jsonObject.put("day",DateUtil.getDateString(calendar.getTimeInMillis(),"yyyy-MM-dd"));
            }

            changeTitleDate();

            // JSON body with ruserId, useTime and day, where day is formatted "yyyy-MM-dd".
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toJSONString());

            getPlan = RestClient.getStudyApiInterface().getPlanByDay(body);

            getPlan.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                    // Any HTTP response first resets the empty view, dismisses the dialog and
                    // clears the list, so a failed or non-zero result leaves an empty list instead
                    // of the previous day's cards.
                    emptyView.setEmpty();

                    MyLog.d(TAG,"Status Code = " + response.code());

                    remindDialog.dismiss();

                    planCardList.clear();
                    planCardAdapter.notifyDataSetChanged();

                    if (response.isSuccessful()) {
                        BaseResponse result = response.body();

                        if (result != null) {
                            int code = result.getCode();

                            // Code 0 means success, and data is parsed as a JSON array of
                            // PlanCard; other codes are passed to ResponseDeal and leave the list
                            // empty.
                            if (code == 0) {

                                planCardList.addAll(JSON.parseArray(result.getData(), PlanCard.class));

                                planCardAdapter.notifyDataSetChanged();

                            } else {
                                ResponseDeal.dealResponse(result);
                                planCardAdapter.notifyDataSetChanged();
                            }
                        } else {
                            MyLog.d(TAG,"getPlan result == null");

                        }
                    } else {
                        ResponseDeal.dealHttpResponse("getPlan",response.code());

                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    if (call.isCanceled()) {
                        return;
                    }

                    // On a real network failure the empty view switches to its network-problem
                    // state and the list is cleared, as in onResponse.
                    emptyView.setNetProblem();

                    planCardList.clear();
                    planCardAdapter.notifyDataSetChanged();

                    MyLog.e(TAG,"onFailure");
                    t.printStackTrace();
                    remindDialog.dismiss();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (getPlan != null) {
            getPlan.cancel();
        }
        super.onDestroy();
    }

    /**
     * Formats month and day without zero padding followed by "周", then appends the weekday
     * character from week for the field calendar.
     */
    private void changeTitleDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("M月d日周",Locale.CHINA);
        currentDay.setText(sdf.format(calendar.getTime()));
        currentDay.append(week[calendar.get(Calendar.DAY_OF_WEEK)]);
    }

    @Override
    public void onClick(View v) {

        // Every click, including the calendar icon, is blocked with the login dialog while logged
        // out.
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(getContext());
            return;
        }

        switch (v.getId()) {
            case R.id.right1_:
                CalendarActivity2.startInstanceActivity(this, calendar,planCardList);
                break;
            case R.id.fore_day:
                // Calendar is lenient by default, so setting day 0 rolls back to the last day of
                // the previous month, and going one past the month's last day rolls forward to day
                // 1 of the next.
                calendar.set(Calendar.DATE,calendar.get(Calendar.DATE) - 1);
                getPlan(calendar);
                break;
            case R.id.next_day:
                calendar.set(Calendar.DATE,calendar.get(Calendar.DATE) + 1);
                getPlan(calendar);
                break;
        }
    }
}
