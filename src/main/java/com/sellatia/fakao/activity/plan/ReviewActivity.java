/*
 * Shows a review study plan built from a JSON string passed in the launching intent, and lets the
 * user confirm it with the server. onCreate flattens the subject, course, chapter and card nesting
 * into three index-aligned lists (card names, course name, total time), which the inner Adapter
 * reads by position. The contact button hands the teacher's IM number to ShopTools, and the commit
 * button posts the review record id to the course API. A response code of 0 sets a flag on
 * VipMainPlanFragment, returns RESULT_OK and closes the screen; onDestroy cancels both ShopTools
 * and any pending call.
 */
package com.sellatia.fakao.activity.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.fragment.plan.VipMainPlanFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.net.ShopTools;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewActivity extends BaseActivity {

    /**
     * Starts the screen for a result with request code 1, passing the plan JSON as "data" and the
     * review record id as "id", which commitPlan later sends.
     */
    public static void startInstanceActivity(Activity activity, int _id, String data) {
        Intent intent = new Intent(activity, ReviewActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("id", _id);
        activity.startActivityForResult(intent, 1);
    }

    TitleView titleView;
    TextView name, hint;
    View contact, commit;
    RecyclerView recyclerView;

    /**
     * Read once from the intent JSON; a missing key leaves the field null, and String.format then
     * prints "null" in the hint text.
     */
    String reviewName, teacherImNumber, stageName;
    ShopTools shopTools;
    /**
     * These three lists stay the same length, because each non-null course adds exactly one entry
     * to each; the Adapter counts rows from nameList and indexes the other two with the same
     * position.
     */
    List<String> nameList;
    List<String> courseList;
    List<Integer> timeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        String data = getIntent().getStringExtra("data");
        // The id defaults to 0 when the extra is absent.
        _id = getIntent().getIntExtra("id", 0);

        JSONObject jsonObject = JSON.parseObject(data);
        // If the data cannot be turned into an object, the activity closes before any view or
        // listener is set up.
        if(jsonObject == null) {
            finish();
            return;
        }

        titleView = findViewById(R.id.title_view);
        name = findViewById(R.id.name);
        hint = findViewById(R.id.hint);
        contact = findViewById(R.id.zixun);
        commit = findViewById(R.id.commit);
        recyclerView = findViewById(R.id.recycler_view);

        reviewName = jsonObject.getString("reviewName");
        teacherImNumber = jsonObject.getString("teacherImNumber");
        stageName = jsonObject.getString("stageName");

        shopTools = new ShopTools(ReviewActivity.this);

        nameList = new ArrayList<>();
        courseList = new ArrayList<>();
        timeList = new ArrayList<>();

        List<Card> cardList = new ArrayList<>();

        JSONArray subjectArray = jsonObject.getJSONArray("subjectList");
        // The adapter is attached only inside this branch, so an empty or missing subjectList
        // leaves the list with no rows.
        if(subjectArray!= null && subjectArray.size() > 0) {
            for(int i = 0; i < subjectArray.size(); i++) {
                JSONObject childJson = subjectArray.getJSONObject(i);
                JSONArray courseArray = childJson.getJSONArray("courseList");
                StringBuilder stringBuilder = new StringBuilder();
                if(courseArray != null) {
                    for(int j = 0; j < courseArray.size(); j++) {
                        JSONObject cJson = courseArray.getJSONObject(j);
                        if(cJson != null) {
                            Course course = JSON.parseObject(cJson.toString(), Course.class);

                            courseList.add(course.getName());
                            timeList.add(course.getTotalCardTime());

                            JSONArray array = cJson.getJSONArray("chapterList");

                            // A fresh list and a cleared builder for each course keep one course's
                            // cards from leaking into the next row.
                            cardList = new ArrayList<>();
                            stringBuilder.setLength(0);

                            // Cards from every chapter of the course are gathered into one list;
                            // chapters have no separate rows.
                            if(array != null && array.size() > 0) {

                                for(int k = 0; k < array.size(); k++) {

                                    JSONObject kJson = array.getJSONObject(k);
                                    if(kJson != null) {
                                        JSONArray cardArray = kJson.getJSONArray("cardList");
                                        if(cardArray != null) {
                                            cardList.addAll(JSON.parseArray(cardArray.toString(), Card.class));
                                        }
                                    }

                                }
                            }

                            // Joins card names with line breaks and no trailing break; for cards
                            // A, B and C the row text is "A\nB\nC".
                            for(int k = 0; k < cardList.size(); k++) {
                                if(k != 0) {
                                    stringBuilder.append("\n");
                                }
                                stringBuilder.append(cardList.get(k).getCardName());
                            }

                            nameList.add(stringBuilder.toString());

                        }

                    }
                }
            }

            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setNestedScrollingEnabled(false);
            // Fixed size tells RecyclerView that item changes never alter the list's own
            // dimensions; the data is filled once here and never changes.
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(new Adapter());
        }

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        name.setText(String.format("%s：", UserRouterService.getUserShowName()));
        // stageName fills all three placeholders in the congratulation text.
        hint.setText(String.format("\t\t\t\t恭喜你完成了%s的主课程学习！根据你%s的学习情况，班主任为你专属定制了%s的复习课程。你可以联系班主任调整。愿你高分通过法考！"
              , stageName, stageName,stageName));

        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shopTools.getTeacherImInfo(teacherImNumber);
            }
        });

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitPlan();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(shopTools != null) {
            shopTools.cancel();
        }

        if(normalCall != null) {
            normalCall.cancel();
        }
    }

    /**
     * Binds one row per course from the three parallel lists built in onCreate.
     */
    class Adapter extends RecyclerView.Adapter<Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(ReviewActivity.this).inflate(R.layout.item_review_plan, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.name.setText(nameList.get(position));
            holder.course.setText(courseList.get(position));

            int time = timeList.get(position);

            // totalCardTime is shown as minutes below 60, otherwise as whole hours using integer
            // division, so 150 displays as 2 hours and 59 as 59 minutes.
            if(time < 60) {
                holder.time.setText(String.format("预计学习时长：%s分钟", time));
            }else {
                holder.time.setText(String.format("预计学习时长：%s小时", time / 60));
            }

        }

        @Override
        public int getItemCount() {
            return nameList.size();
        }
    }




    class Holder extends RecyclerView.ViewHolder {
        TextView name, time, course;
        public Holder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            course = itemView.findViewById(R.id.course);

        }
    }


    int _id;
    /**
     * Holds the latest commit request so that a repeated tap or onDestroy can cancel it.
     */
    Call<BaseResponse> normalCall;

    /**
     * Confirms the plan for record _id on behalf of the current user, keeping at most one request
     * in flight.
     */
    public void commitPlan() {

        // remindDialog stays visible until a response arrives or a non-cancelled failure occurs.
        if(!remindDialog.isShowing()) {
            remindDialog.show();
        }

        // Cancelling the previous call before replacing it means only the newest request can
        // finish the activity; the old call's onFailure sees isCanceled and returns.
        if(normalCall != null) {
            normalCall.cancel();
        }

        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("reviewRecordId", _id);

        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());

        normalCall = RestClient.getCourseApi().commitPlan(requestBody);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();

                // An HTTP success with a null body only dismisses the dialog and leaves the screen
                // open.
                if(response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if(baseResponse != null) {
                        // Only code 0 counts as success; any other code is passed to ResponseDeal
                        // and the screen stays open for another try.
                        if(baseResponse.getCode() == 0) {
                            // success
                            MyApplication.getMyApplication().toast("确认成功", Toast.LENGTH_SHORT);
                            // Sets the static flag before finishing, so the flag is already true
                            // by the time the caller handles RESULT_OK.
                            VipMainPlanFragment.needShowReview = true;
                            setResult(RESULT_OK);
                            finish();
                        }else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }

                }else {
                    // Non-2xx HTTP statuses are reported through ResponseDeal, together with the
                    // "reviewRecordId" label.
                    ResponseDeal.dealHttpResponse("reviewRecordId", response.code());
                }


            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call means either the activity is being destroyed or a newer commit
                // has replaced this one and shown the dialog again, so the dialog is deliberately
                // left alone and no error toast appears.
                if(call.isCanceled()) {
                    return;
                }

                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


}
