/*
 * Lets the student pick one course from the server's list of skippable courses and send a request
 * to skip it. onResume reloads the list through getCourse, which fills courseList and refreshes
 * the adapter. Tapping a row stores its index in choosePosition, and submit confirms through a
 * dialog before skipCourse posts the chosen course id. On success that course is dropped from
 * courseList locally, with no reload. Each request's in-flight Retrofit call is kept in a field so
 * that a repeated request, or onDestroy, can cancel the earlier one.
 */
package com.sellatia.fakao.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.RoundBackgroundColorSpan;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SkipClassActivity extends BaseActivity implements View.OnClickListener {

    View left, right, hint, submit;
    ListView listView;
    EmptyView emptyView;

    /**
     * Index into courseList of the selected row; -1 means nothing is selected, which the submit
     * check rejects.
     */
    int choosePosition = -1;

    /**
     * Latest call of each request, kept so that a new request of the same kind or onDestroy can
     * cancel it.
     */
    Call<BaseResponse> skipCourse, getCourse;

    public static void startInstanceActivity(Context context) {
        context.startActivity(new Intent(context, SkipClassActivity.class));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_skip_class);
        left = findViewById(R.id.left);
        right = findViewById(R.id.right);
        hint = findViewById(R.id.hint);
        submit = findViewById(R.id.submit);
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty);
        // The empty view takes the list's place whenever the adapter count is zero; it shows a
        // loading state until a response sets its empty text.
        listView.setEmptyView(emptyView);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        submit.setOnClickListener(this);
        // courseList and adapter must exist before onResume triggers getCourse, because its
        // callback writes into both.
        courseList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        // The first-time notice is shown once, and the flag is then saved so later visits skip it.
        if (SharedPreferencesUtil.isFirstSkipCourse(this)) {
            SpannableStringBuilder txt = new SpannableStringBuilder();
            txt.append("此功能允许学员向班主任申请跳过不想学习的课程。跳过的课程在整体计划中将全部变为可学习。");
            // The closing warning sentence is coloured red and appended after the plain
            // explanation.
            SpannableString txt3 = new SpannableString("不会再生成计划，请谨慎选择。");
            txt3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red3e)), 0, txt3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt.append(txt3);
            new NormalDialog.Builder(this).setContent(txt).setImgId(R.drawable.skip_class_notice).setOkColor(getResources().getColor(R.color.text_blue)).setOkText("知道了").build().show();
            SharedPreferencesUtil.saveIsFirstSkipCourse(this);
        }
    }


    List<Course> courseList;
    Adapter adapter;

    @Override
    protected void onResume() {
        // Reloading on every resume also refreshes the list after the user returns from the
        // history screen.
        getCourse();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps callbacks from touching the views of a destroyed activity; cancelled
        // calls land in onFailure, which returns early.
        if (skipCourse != null) {
            skipCourse.cancel();
        }
        if (getCourse != null) {
            getCourse.cancel();
        }
        super.onDestroy();
    }

    /**
     * 获取可以跳过的课程
     */
    public void getCourse() {
        emptyView.setLoading();
        // The guard avoids calling show on a dialog that is already visible.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Only the newest load should fill the list, so any earlier load still running is
        // cancelled; its onFailure then sees isCanceled and does nothing.
        if (getCourse != null) {
            getCourse.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getCourse = RestClient.getCourseApi().getCanSkipCourse(requestBody);
        getCourse.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                // The empty text is set before parsing, so it is ready whether or not rows arrive;
                // when courses are present the list is shown instead of it.
                emptyView.setEmpty("没有可以跳过的课程");
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // Any code other than 0 goes to ResponseDeal and leaves the current list
                        // untouched.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            // Clearing first keeps repeated resumes from stacking duplicate rows;
                            // data is parsed as a JSON array of Course objects.
                            courseList.clear();
                            courseList.addAll(JSON.parseArray(baseResponse.getData(), Course.class));
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("viewPlan", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call cancelled by a newer request or by onDestroy ends here without touching
                // the dialog or the views.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                emptyView.setEmpty("没有可以跳过的课程");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    /**
     * Asks the server to skip the course with this id; on success only the local list is trimmed,
     * and nothing is reloaded.
     */
    public void skipCourse(final int courseId) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (skipCourse != null) {
            skipCourse.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("courseId", courseId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        skipCourse = RestClient.getCourseApi().skipCourse(requestBody);
        skipCourse.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            MyApplication.getMyApplication().toast("申请成功，等待班主任审核", Toast.LENGTH_SHORT);
                            // Removes the first course whose id matches; the break ends the
                            // for-each right after remove, because continuing to iterate the
                            // modified list would throw ConcurrentModificationException.
                            for (Course course : courseList) {
                                if (course.getId() == courseId) {
                                    courseList.remove(course);
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("viewPlan", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                onBackPressed();
                break;
            case R.id.right:
                SkipClassHistoryActivity.startInstanceActivity(this);
                break;
            case R.id.submit:
                // Rejects both no selection (-1) and an index past the end, e.g. choosePosition 3
                // with only 3 courses (valid indexes 0 to 2).
                if (choosePosition < 0 || choosePosition > courseList.size() - 1) {
                    MyApplication.getMyApplication().toast("请选择课程后提交", Toast.LENGTH_SHORT);
                    return;
                }
                // The confirm text depends on the local hour: 8 through 21 gives the normal
                // prompt, while 22, 23 and 0 through 7 give the warning that the request may not
                // be handled in time.
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                String text;
                if (hour >= 8 && hour < 22) {
                    text = "是否申请跳过所选课程，班主任同意后，将在安排新课程计划";
                } else {
                    text = "在此时间的申请，班主任可能无法及时处理，是否继续申请?";
                }
                new NormalDialog.Builder(this)
                        .setContent(text)
                        .setCancelColor(getResources().getColor(R.color.text_blue))
                        .setOkColor(getResources().getColor(R.color.gray999999))
                        .setOkText("申请跳过")
                        .setCancelText("暂不申请")
                        .setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // choosePosition is read when OK is tapped, not when the dialog
                                // was opened.
                                skipCourse(courseList.get(choosePosition).getId());
                            }
                        })
                        .build().show();
                break;
        }
    }

    /**
     * Holds a row's views so that recycled rows skip findViewById.
     */
    class Holder {
        TextView name;
        ImageView check;

        Holder(View convertView) {
            name = convertView.findViewById(R.id.name);
            check = convertView.findViewById(R.id.check);
        }
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return courseList.size();
        }

        @Override
        public void notifyDataSetChanged() {
            if (getCount() > 0) {
                hint.setVisibility(View.VISIBLE);
                submit.setVisibility(View.VISIBLE);
            } else {
                hint.setVisibility(View.GONE);
                submit.setVisibility(View.GONE);
            }
            super.notifyDataSetChanged();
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
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(SkipClassActivity.this).inflate(R.layout.item_single_choose_white_with_shadow, viewGroup, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Every bind sets the check icon from choosePosition, because a recycled view may
            // still show another row's state.
            if (choosePosition == i) {
                holder.check.setImageResource(R.drawable.check_ic_p_big);
            } else {
                holder.check.setImageResource(R.drawable.check_ic_n_big);
            }
            Course course = courseList.get(i);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // The type name becomes a rounded, coloured tag at 0.79 of the text size, followed by
            // a space and the course name.
            SpannableString spannableString = new SpannableString(course.getTypeName());
            spannableString.setSpan(new RoundBackgroundColorSpan(SkipClassActivity.this, R.color.white, course.getTypeColor()), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(0.79f), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString);
            spannableStringBuilder.append(" ");
            spannableStringBuilder.append(course.getName());
            holder.name.setText(spannableStringBuilder);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Redrawing all rows moves the check mark to the tapped row, so only one row
                    // is ever checked.
                    choosePosition = i;
                    adapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
