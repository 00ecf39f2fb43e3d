/*
 * Lets the user tick which practice records to wipe, asks for confirmation, then posts the ticked
 * kinds to the study API's resetRecord call. types() turns the three checkboxes into a comma list,
 * and the submit handler refuses an empty list. reset() runs the request behind the base
 * activity's loading view and unticks every box on success.
 */
package com.sellatia.fakao.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RequestTool;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.NormalDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Clears the user's practice records of the kinds ticked: objective questions, subjective
 * questions, the memory book.
 */
public class ResetActivity extends BaseActivity {

    /**
     * In types(), these three boxes map in this order to the type codes 1, 2 and 3.
     */
    private CheckBox objective;
    private CheckBox subjective;
    private CheckBox memory;

    public static void startInstanceActivity(Context context) {
        context.startActivity(new Intent(context, ResetActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);

        TitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle("清空做题记录");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        objective = findViewById(R.id.reset_objective);
        subjective = findViewById(R.id.reset_subjective);
        memory = findViewById(R.id.reset_memory);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is taken when submit is tapped and held as final, so ticking boxes
                // while the dialog is open does not change what gets cleared.
                final String types = types();
                // With nothing ticked there is no dialog and no request, only a toast.
                if (types.isEmpty()) {
                    MyApplication.getMyApplication().toast("请选择要清空的记录", Toast.LENGTH_SHORT);
                    return;
                }
                new NormalDialog.Builder(ResetActivity.this)
                        .setContent("清空后记录无法恢复，确定清空吗？")
                        .setOkText("确定清空")
                        .setCancelText("取消")
                        .setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reset(types);
                            }
                        })
                        .build()
                        .show();
            }
        });
    }

    /**
     * Builds the type string from each checked box's index plus one, with commas only between
     * entries. Objective and memory ticked gives "1,3", all three give "1,2,3", and none gives an
     * empty string.
     */
    private String types() {
        StringBuilder sb = new StringBuilder();
        CheckBox[] boxes = {objective, subjective, memory};
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i].isChecked()) {
                sb.append(sb.length() > 0 ? "," : "").append(i + 1);
            }
        }
        return sb.toString();
    }

    private void reset(String types) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("types", types);
        // addLoading is paired with removeLoading at the start of both callbacks, so the loading
        // view comes down on every outcome.
        addLoading();
        RestClient.getNewStudyApi().resetRecord(RequestTool.buildBody(jsonObject)).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                BaseResponse baseResponse = response.body();
                // An HTTP error or an empty body goes to the shared HTTP handler, and a body with
                // a non-zero code goes to the business handler. Only code 0 counts as cleared.
                if (!response.isSuccessful() || baseResponse == null) {
                    ResponseDeal.dealHttpResponse("resetRecord", response.code());
                    return;
                }
                if (baseResponse.getCode() != 0) {
                    ResponseDeal.dealResponse(baseResponse);
                    return;
                }
                MyApplication.getMyApplication().toast("清空成功", Toast.LENGTH_SHORT);
                // Unticking all the boxes after success means a second submit needs a fresh
                // choice.
                objective.setChecked(false);
                subjective.setChecked(false);
                memory.setChecked(false);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
