/*
 * Collects a written review plus star ratings for a course, posts them, and returns the updated
 * course to the caller. The launcher passes the course and a CommentCourseTemplate, and onCreate
 * shows one rating row for each template sub-item, up to three. Rating listeners keep _rate1 to
 * _rate3 current. The submit button validates the text before submit() builds the request from
 * whichever rows are visible. On success the course is marked as appraised and sent back through
 * setResult before the screen closes.
 */
package com.sellatia.fakao.activity.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.CommentCourseTemplate;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.MyRatingBar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentCourseActivity extends BaseActivity {
    TitleView titleView;
    View item1Layout, item2Layout, item3Layout;
    View submit;
    TextView item1, item2, item3;
    MyRatingBar ratingBar1, ratingBar2, ratingBar3;
    EditText editContent;
    TextView count;
    TextView clearTv;
    CommentCourseTemplate template;
    Course course;
    /**
     * The pending post request; both submit() and onDestroy cancel it.
     */
    Call<BaseResponse> postComment;

    /**
     * Each sub-rating defaults to 5, which is the value submitted for a visible row whose bar is
     * never touched.
     */
    int _rate1 = 5;
    int _rate2 = 5;
    int _rate3 = 5;

    public static void startInstanceActivity(Activity activity, Course course, CommentCourseTemplate data) {
        Intent intent = new Intent(activity, CommentCourseActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("course", course);
        // Started for a result with request code 1039; after a successful post the caller receives
        // RESULT_OK and the updated course under the "course" extra.
        activity.startActivityForResult(intent,1039);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_course);
        template = (CommentCourseTemplate) getIntent().getSerializableExtra("data");
        course = (Course) getIntent().getSerializableExtra("course");
        titleView = findViewById(R.id.title_view);
        item1Layout = findViewById(R.id.item1_layout);
        item2Layout = findViewById(R.id.item2_layout);
        item3Layout = findViewById(R.id.item3_layout);
        submit = findViewById(R.id.submit);
        item1 = findViewById(R.id.item1);
        item2 = findViewById(R.id.item2);
        item3 = findViewById(R.id.item3);
        ratingBar1 = findViewById(R.id.rating1);
        ratingBar2 = findViewById(R.id.rating2);
        ratingBar3 = findViewById(R.id.rating3);
        editContent = findViewById(R.id.edit_content);
        count = findViewById(R.id.count);
        clearTv = findViewById(R.id.clear);

        titleView.setTitle("评价课程");
        titleView.setBackListener(R.drawable.close_x, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ratingBar1.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // The float rating is truncated to an int, so 3.5 becomes 3; the round trip
                // through String yields the same value.
                _rate1 = Integer.parseInt(String.valueOf((int) RatingCount));
            }
        });
        ratingBar2.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                _rate2 = Integer.parseInt(String.valueOf((int) RatingCount));
            }
        });
        ratingBar3.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                _rate3 = Integer.parseInt(String.valueOf((int) RatingCount));
            }
        });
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
                    clearTv.setEnabled(true);
                    clearTv.setTextColor(getResources().getColor(R.color.text_blue));
                } else {
                    clearTv.setEnabled(false);
                    clearTv.setTextColor(getResources().getColor(R.color.gray999999));
                }
                count.setText(String.format("%s/300", s.length()));
            }

        });

        // Rows are shown in order for the first three sub-items, and sub-items past the third get
        // no row. A null or empty sub-array leaves every row as the layout defines it.
        if (template.getSubArray() != null && template.getSubArray().size() > 0) {
            item1Layout.setVisibility(View.VISIBLE);
            item1.setText(template.getSubArray().get(0).getName());
            if (template.getSubArray().size() > 1) {
                item2Layout.setVisibility(View.VISIBLE);
                item2.setText(template.getSubArray().get(1).getName());
            }
            if (template.getSubArray().size() > 2) {
                item3Layout.setVisibility(View.VISIBLE);
                item3.setText(template.getSubArray().get(2).getName());
            }
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emoji are rejected before the empty check. Both tests use the trimmed text,
                // while submit() sends the text untrimmed.
                if (DeviceUtil.containsEmoji(editContent.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("请填写评价内容", Toast.LENGTH_SHORT);
                    return;
                }
                submit();
            }
        });
        clearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editContent.setText("");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A cancelled call makes onFailure return at its first line, so no dialog change or toast
        // runs for a destroyed screen.
        if (postComment != null) {
            postComment.cancel();
        }
        super.onDestroy();
    }

    public void submit() {
        // Any earlier post still in flight is cancelled, so only one comment request is live.
        if (!remindDialog.isShowing()) remindDialog.show();
        if (postComment != null) {
            postComment.cancel();
        }
        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        json.put("courseId", course.getId());
        json.put("templateId", template.getId());

        json.put("msg", editContent.getText().toString());

        JSONArray subArray = new JSONArray();
        // The row visibility set in onCreate decides which sub-ratings are sent, and each row's
        // index matches the template sub-item it was labelled with.
        if (item1Layout.getVisibility() == View.VISIBLE) {
            JSONObject json1 = new JSONObject();
            json1.put("templateId", template.getSubArray().get(0).getId());
            json1.put("appraise", _rate1);
            subArray.add(json1);
        }
        if (item2Layout.getVisibility() == View.VISIBLE) {
            JSONObject json1 = new JSONObject();
            json1.put("templateId", template.getSubArray().get(1).getId());
            json1.put("appraise", _rate2);
            subArray.add(json1);
        }
        if (item3Layout.getVisibility() == View.VISIBLE) {
            JSONObject json1 = new JSONObject();
            json1.put("templateId", template.getSubArray().get(2).getId());
            json1.put("appraise", _rate3);
            subArray.add(json1);
        }
        // subArray is left out entirely when no row is visible. For example, two sub-items with
        // the first rated 4 and the second untouched give [{templateId: first id, appraise: 4},
        // {templateId: second id, appraise: 5}].
        if (subArray.size() > 0)
            json.put("subArray", subArray);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                json.toJSONString());
        postComment = RestClient.getCourseApi().postCourseComment(body);
        postComment.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            MyApplication.getMyApplication().toast("感谢你帮助我们改进服务", Toast.LENGTH_SHORT);
                            // The course returned to the caller carries alreadyAppraise set to 1.
                            course.setAlreadyAppraise(1);
                            setResult(RESULT_OK,new Intent().putExtra("course",course));
                            finish();
                        } else {
                            // A non-zero code goes to ResponseDeal.dealResponse and the screen
                            // stays open with its input; a null body only closes the dialog.
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("postComment", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
