/*
 * Shows the study-plan cards for one selected day and lets the user move that day back or forward
 * or open a calendar screen. The calendar field holds the selected day. getPlan posts it as JSON
 * together with the user's id and learn time, and the callback refills planCardList, which the
 * adapter shares. At most one request is tracked in getPlan: each new load and onDestroy cancel
 * it, and the callbacks ignore cancelled calls. onCreateView makes the first load, and each later
 * onResume reloads the same day.
 */
package com.sellatia.fakao.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CalendarActivity2;
import com.sellatia.fakao.adapter.PlanCardAdapter;
import com.sellatia.fakao.entry.PlanCard;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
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
public class PlanFragment extends BaseFragment implements View.OnClickListener{
    String TAG = "PlanFragment";
    EmptyRecyclerView listView;
    List<PlanCard> planCardList;
    PlanCardAdapter planCardAdapter;
    TextView foreDay, currentDay, nextDay;
    Calendar calendar;
    TitleView titleView;
    EmptyView emptyView;
    /**
     * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, so slot 0
     * is never read; a Wednesday gives 4, which is "三".
     */
    final String[] week = {"", "日", "一", "二", "三", "四", "五", "六"};
    Call<BaseResponse> getPlan;
    /**
     * Makes the first onResume skip its reload, because onCreateView has already started one.
     */
    boolean isFirst = true;

    @Override
    public void onDestroy() {
        // A cancelled call reaches onFailure with isCanceled true, so its callback leaves the
        // views alone after the fragment is gone.
        if (getPlan!=null){
            getPlan.cancel();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_plan, container, false);
        listView= view.findViewById(R.id.list_view);
        foreDay = view.findViewById(R.id.fore_day);
        currentDay = view.findViewById(R.id.current_day);
        nextDay = view.findViewById(R.id.next_day);
        emptyView = view.findViewById(R.id.empty_view);
        titleView = view.findViewById(R.id.title_view);

        titleView.setTitle("计划");
        titleView.setRight1(R.drawable.calendar_black, this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleView.setPadding(0, DeviceUtil.getStatusHeight(getActivity()), 0, 0);
        }

        planCardList = new ArrayList<>();
        // The list instance is shared with the adapter, so later changes must be made in place
        // with clear and addAll, followed by notifyDataSetChanged.
        planCardAdapter = new PlanCardAdapter(planCardList, remindDialog);
        listView.setLayoutManager(new LinearLayoutManagerWrapper(getActivity(),
                LinearLayoutManagerWrapper.VERTICAL, false));

        listView.setAdapter(planCardAdapter);

        foreDay.setOnClickListener(this);
        nextDay.setOnClickListener(this);

        calendar = Calendar.getInstance();
        listView.setEmptyView(emptyView);
        emptyView.setEmpty();
        emptyView.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {
                getPlan(calendar);
            }
        });
        getPlan(calendar);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Detail jumps from the cards are allowed only while the fragment is visible.
        planCardAdapter.setCanJumpTDetail(!hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirst){
            getPlan(calendar);
        }
        isFirst = false;
    }

    /**
     * 获取计划表
     */
    public void getPlan(Calendar calendar) {
        // When the user is not logged in, no request is sent, and the list and empty view keep
        // their current state.
        if(!MyApplication.getMyApplication().checkIsLogin()) {
            return;
        }
        emptyView.setLoading();
        // Cancelling the older request means a slower reply for a previous day can't overwrite the
        // list for the day now selected.
        if (getPlan!=null){
            getPlan.cancel();
        }

        if (!remindDialog.isShowing())
            remindDialog.show();

        JSONObject params = new JSONObject();
        params.put("ruserId", UserRouterService.getUserId());
        params.put("useTime",UserRouterService.getUserLearnTime());
        // changeTitleDate reads the field, not this parameter, so a null argument first resets the
        // field to today. A non-null argument is only used for the "day" value.
        if(calendar == null){
            this.calendar = Calendar.getInstance();
            params.put("day", DateUtil.getDateString(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd"));
        }else {
            params.put("day", DateUtil.getDateString(calendar.getTimeInMillis(), "yyyy-MM-dd"));
        }
        changeTitleDate();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());
        getPlan = RestClient.getStudyApiInterface().getPlanByDay(body);
        getPlan.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The list is cleared before the result is checked, so a server error or an empty
                // body leaves the day shown as empty rather than stale.
                emptyView.setEmpty();
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                planCardList.clear();
                if (response.isSuccessful()) {

                    BaseResponse result = response.body();
                    if (result != null) {
                    // A nonzero business code goes to ResponseDeal, and the list stays empty.
                    if(result.getCode() != 0) {
                        ResponseDeal.dealResponse(result);
                        planCardAdapter.notifyDataSetChanged();
                        return ;
                    }
                        // The data string is parsed as a JSON array of PlanCard.
                        planCardList.addAll(JSON.parseArray(result.getData(),PlanCard.class));
                    } else {
                        MyLog.d(TAG, "getPlan result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getPlan", response.code());
                }
                planCardAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled request has been replaced by a newer one that now owns the dialog
                // and the list, so nothing is touched here.
                if(call.isCanceled())
                    return;
                emptyView.setNetProblem();
                planCardList.clear();
                planCardAdapter.notifyDataSetChanged();
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private void changeTitleDate(){
        // Formats, for example, the 5th of March as "3月5日周"; the next line appends the weekday
        // character to give "3月5日周三".
        SimpleDateFormat sdf = new SimpleDateFormat("M月d日周", Locale.CHINA);
        currentDay.setText(sdf.format(calendar.getTime()));
        currentDay.append(week[calendar.get(Calendar.DAY_OF_WEEK)]);
    }

    @Override
    public void onClick(View v) {
        if(!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(getContext());
            return;
        }
        switch (v.getId()){
            case R.id.fore_day:
                // Calendar is lenient by default, so on the 1st of March the day becomes 0 and
                // rolls back to the last day of February. Adding one on the last day of a month
                // rolls forward the same way.
                calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH)-1);
                getPlan(calendar);
                break;
            case R.id.next_day:
                calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH)+1);
                getPlan(calendar);
                break;
            case R.id.right1_:
                // Hands over the selected day and the cards loaded for it.
                CalendarActivity2.startInstanceActivity(getActivity(), calendar, planCardList);
                break;
        }
    }
}
