/*
 * Submits an error report about one question, from either of two entry points. One gives a
 * Subjective with a sub-question index, the other a Topic. onCreate picks the question fields from
 * whichever source is present and immediately fetches the list of error categories. Those
 * categories fill types for the chooser dialog. Submitting checks that a category is chosen and
 * that the description is non-empty, at least 10 characters and free of emoji. It then posts the
 * description with the chosen category's id. Both requests share one Call field, so starting
 * either cancels whichever is still pending.
 */
package com.sellatia.fakao.activity.subjective;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.BaseData;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.SingleChooseDialog;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubTopicReportActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used only in the character counter's label.
     */
    public static final int MAX_EDIT = 150;

    TitleView titleView;
    Call<BaseResponse> reportError;

    Subjective subjective;
    Topic topic;
    /**
     * -1 means no sub-question index was supplied; the Topic entry point never sets it.
     */
    int num = -1;
    private int topicId;
    private int topicNumber;
    private int type;
    /**
     * 1 when the question came from a Subjective, 2 when it came from a Topic; it is sent as
     * isSubjective.
     */
    private int isSubjective;

    TextView typeTv;
    String[] types = null;
    EditText error;
    TextView submitTv;
    TextView countTv;
    SingleChooseDialog singleChooseDialog;

    String errorIntro = "";

    /**
     * Index into both types and baseDataList, which are built in the same order; -1 until a
     * category is chosen.
     */
    private int selPostion = -1;
    List<BaseData> baseDataList;

    public static void startInstanceActivity(Context context, Subjective subjective, int num) {
        Intent intent = new Intent(context, SubTopicReportActivity.class);
        intent.putExtra("subjective", subjective);
        intent.putExtra("num", num);
        context.startActivity(intent);
    }

    public static void startInstanceActivity(Context context, Topic topic) {
        Intent intent = new Intent(context, SubTopicReportActivity.class);
        intent.putExtra("topic", topic);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_topic_report);
        // A Subjective stored in TempData takes precedence over the intent extra. It is cleared
        // after reading, so it is consumed by one screen only.
        subjective = TempData.getSubjective();
        if (subjective == null) {
            subjective = (Subjective) getIntent().getSerializableExtra("subjective");
        } else {
            TempData.setSubjective(null);
        }
        topic = (Topic) getIntent().getSerializableExtra("topic");
        num = getIntent().getIntExtra("num", -1);

        titleView = findViewById(R.id.title_view);
        titleView.setTitle("题目报错");
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark111_d80));
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubTopicReportActivity.this.onBackPressed();
            }
        });
        typeTv = findViewById(R.id.type_tv);
        typeTv.setOnClickListener(this);

        error = findViewById(R.id.error_et);
        submitTv = findViewById(R.id.submit_tv);
        submitTv.setOnClickListener(this);


        countTv = findViewById(R.id.count);
        error.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                countTv.setText(String.format("%s/%s", s.length(), MAX_EDIT));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setStatusBar(getResources().getColor(R.color.dn_white_d1a));

        if (subjective != null) {
            topicId = subjective.getId();
            topicNumber = subjective.getTopicNumber();
            type = subjective.getStyle();
            isSubjective = 1;
        }
        // If both objects are present, the Topic's values overwrite the Subjective's because they
        // are assigned second. If neither is present, the ids stay 0.
        if (topic != null) {
            topicId = topic.getId();
            topicNumber = topic.getTopicNumber();
            type = topic.getType();
            isSubjective = 2;
        }
        getReportError();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit_tv) {
            // Validation runs in a fixed order, and only the first failure is toasted. For
            // example, a 5-character description with no category reports the missing category.
            errorIntro = error.getText().toString();
            if (selPostion < 0) {
                MyApplication.getMyApplication().toast("请选择报错类型", Toast.LENGTH_SHORT);
            } else {
                if (TextUtils.isEmpty(errorIntro)) {
                    MyApplication.getMyApplication().toast("请填写报错内容", Toast.LENGTH_SHORT);
                } else if (errorIntro.length() < 10) {
                    MyApplication.getMyApplication().toast("报错内容至少填写10字", Toast.LENGTH_SHORT);
                } else {
                    if (DeviceUtil.containsEmoji(errorIntro)) {
                        MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
                    } else {
                        // Sends the server id of the chosen category, not the list position.
                        reportError(baseDataList.get(selPostion).getId());
                    }
                }
            }
        } else if (id == R.id.type_tv) {
            // The chooser opens only after the categories have loaded. Until then, tapping does
            // nothing.
            if (types != null) {
                singleChooseDialog = new SingleChooseDialog(this, true, types, new SingleChooseDialog.OnOKClickListener() {
                    @Override
                    public boolean onClick(int position) {
                        // Stores the chosen position and shows its label. Returning true reports
                        // the choice as accepted to the dialog.
                        selPostion = position;
                        typeTv.setText(types[position]);
                        return true;
                    }
                });
                singleChooseDialog.show();
            }
        }
    }

    /**
     * Requests the category list with {"isDelete":1} in the body. On code 0, each BaseData's
     * content becomes a label in types, at the same index as its entry in baseDataList. An empty
     * or unparseable list leaves types null and shows a toast. A non-success HTTP status only
     * dismisses the dialog.
     */
    public void getReportError() {
        if (remindDialog != null) {
            remindDialog.show();
        }
        // Shares this field with reportError, so the two requests cancel each other.
        if (reportError != null) {
            reportError.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("isDelete", 1);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        reportError = RestClient.getTopicApi().getErrorReport(body);
        reportError.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (remindDialog != null && remindDialog.isShowing()) {
                    remindDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            baseDataList = JSON.parseArray(baseResponse.getData(), BaseData.class);
                            if (baseDataList != null && baseDataList.size() > 0) {
                                types = new String[baseDataList.size()];
                                for (int i = 0; i < baseDataList.size(); i++) {
                                    types[i] = baseDataList.get(i).getContent();
                                }
                            } else {
                                MyApplication.getMyApplication().toast("未找到错误类型", Toast.LENGTH_SHORT);
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call returns early, leaving the dialog to the request that replaced
                // it.
                if (call.isCanceled()) {
                    return;
                }
                if (remindDialog != null && remindDialog.isShowing()) {
                    remindDialog.dismiss();
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Builds the report from the fields set in onCreate, plus the current user id.
     */
    public void reportError(int errorType) {
        if (remindDialog != null) {
            remindDialog.show();
        }
        if (reportError != null) {
            reportError.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("topicId", topicId);
        if (isSubjective == 1) {
            // The zero-based index is sent one-based and only for Subjective reports. For example,
            // num 0 is sent as 1, and -1 omits the key.
            if (num >= 0) {
                jsonObject.put("num", num + 1);
            }
        }
        jsonObject.put("topicNumber", topicNumber);
        jsonObject.put("type", type);
        jsonObject.put("isSubjective", isSubjective);
        jsonObject.put("errorType", errorType);
        jsonObject.put("errorIntro", errorIntro);
        jsonObject.put("ruserId", UserRouterService.getUserId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        reportError = RestClient.getTopicApi().errorReport(body);
        reportError.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (remindDialog != null && remindDialog.isShowing()) {
                    remindDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            MyApplication.getMyApplication().toast("提交成功，感谢你的反馈", Toast.LENGTH_SHORT);
                            // On success the screen closes after the thank-you toast. A nonzero
                            // code goes to the shared response handler and the screen stays open
                            // for another attempt.
                            onBackPressed();
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                if (remindDialog != null && remindDialog.isShowing()) {
                    remindDialog.dismiss();
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


}
