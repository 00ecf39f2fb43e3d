/*
 * Collects a star rating and an optional remark for the support message given by messageId, then
 * submits them. Ratings of 1 to 3 show three preset problem options, and one must be picked;
 * ratings of 4 and 5 show a text label instead. judgeAnswer checks the score, the chosen problem
 * and the remark, posts JSON, and on success closes both this dialog and the host Activity.
 */
package com.sellatia.fakao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.widget.MyRatingBar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JudgeKefuDialog extends Dialog implements View.OnClickListener {
    String TAG = "JudgeKefuDialog";
    private TextView ratingText;
    private MyRatingBar ratingBar;
    private EditText content;
    private View submit;
    private View cancel;
    /**
     * Submission request; it is assigned on each submit and never cancelled in this class.
     */
    private Call<BaseResponse> judgeAnswer;//评分
    /**
     * Zero means not rated yet; it is set only by the rating listener.
     */
    private int _score = 0; //当前分数

    private View badLayout;
    private TextView q1, q2, q3;
    Activity context;
    /**
     * Text of the selected preset problem, null until one is tapped. It stays set if the rating
     * later rises above 3, but it is only sent for scores of 3 or less.
     */
    String question;
    private String messageId;

    public JudgeKefuDialog(Activity context, String messageId) {
        super(context, R.style.theme_dialog);
        this.context = context;
        this.messageId = messageId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_judge_kefu);
        WindowManager manager = getWindow().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // For example, a 1080 px wide display gives a 972 px dialog.
        p.width = (int) (outMetrics.widthPixels * 0.9);    //宽度设置为屏幕的0.9
        getWindow().setAttributes(p);     //设置生效

        setCanceledOnTouchOutside(false);
        ratingText = findViewById(R.id.rating_text);
        ratingBar = findViewById(R.id.rating);
        content = findViewById(R.id.content);
        submit = findViewById(R.id.submit);
        cancel = findViewById(R.id.cancel);
        badLayout = findViewById(R.id.bad_layout);
        q1 = findViewById(R.id.q1);
        q2 = findViewById(R.id.q2);
        q3 = findViewById(R.id.q3);
        q1.setOnClickListener(this);
        q2.setOnClickListener(this);
        q3.setOnClickListener(this);

        ratingBar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // The cast truncates, e.g. 3.5 stars becomes a score of 3.
                _score = (int) ratingCount;
                // A rating below one star is pushed back up to one star.
                if (_score < 1) {
                    ratingBar.setStar(1);
                } else if (_score <= 3) {
                    badLayout.setVisibility(View.VISIBLE);
                    ratingText.setVisibility(View.GONE);
                } else {
                    badLayout.setVisibility(View.GONE);
                    ratingText.setVisibility(View.VISIBLE);
                    // Label for 4 versus 5 stars.
                    ratingText.setText(_score == 4 ? "满意" : "非常满意");
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                judgeAnswer();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void judgeAnswer() {
        String contentStr = content.getText().toString().trim();
        // Checks run in order (score, then problem for low scores, then emoji) and the first
        // failure shows a toast and stops.
        if (_score <= 0) {
            MyApplication.getMyApplication().toast("请打分", Toast.LENGTH_SHORT);
            return;
        }
        if (_score <= 3 && question == null) {
            MyApplication.getMyApplication().toast("请选择问题", Toast.LENGTH_SHORT);
            return;
        }

        // Runs on the trimmed remark; an empty remark is accepted.
        if (DeviceUtil.containsEmoji(contentStr)) {
            MyApplication.getMyApplication().toast("评价不能包含表情字符", Toast.LENGTH_SHORT);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("point", _score);
        jsonObject.put("messageId", messageId);
        jsonObject.put("remark", contentStr);
        // The problem field is added only for low scores, matching the validation above.
        if (_score <= 3) {
            jsonObject.put("problem", question);
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        judgeAnswer = RestClient.getFaqApi().judgeKefu(requestBody);
        judgeAnswer.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }

                        MyApplication.getMyApplication().toast("提交成功，感谢您的评价", Toast.LENGTH_SHORT);

                        // The keyboard is hidden while the EditText is still attached, before the
                        // dialog is dismissed.
                        if (content != null && context != null)
                            DeviceUtil.hideSoftKeyboard(context, content);
                        dismiss();
                        // A successful rating also closes the host Activity, not just this dialog.
                        if (context != null && !context.isFinishing()) {
                            context.finish();
                        }
                    } else {
                        // A successful HTTP status with an empty body is only logged, and the
                        // dialog stays open.
                        MyLog.d(TAG, "addNote result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addNote", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // On a network failure the dialog stays open, so the user can submit again.
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // All three options are reset to the unselected style first, so only the tapped one ends
        // up highlighted.
        q1.setTextColor(context.getResources().getColor(R.color.gray666));
        q2.setTextColor(context.getResources().getColor(R.color.gray666));
        q3.setTextColor(context.getResources().getColor(R.color.gray666));

        q1.setBackgroundResource(R.drawable.shape_round21_border_grayeee);
        q2.setBackgroundResource(R.drawable.shape_round21_border_grayeee);
        q3.setBackgroundResource(R.drawable.shape_round21_border_grayeee);
        switch (v.getId()) {
            case R.id.q1:
                q1.setTextColor(context.getResources().getColor(R.color.text_blue));
                q1.setBackgroundResource(R.drawable.shape_round31_bluef5);
                question = q1.getText().toString();
                break;
            case R.id.q2:
                q2.setTextColor(context.getResources().getColor(R.color.text_blue));
                q2.setBackgroundResource(R.drawable.shape_round31_bluef5);
                question = q2.getText().toString();
                break;
            case R.id.q3:
                q3.setTextColor(context.getResources().getColor(R.color.text_blue));
                q3.setBackgroundResource(R.drawable.shape_round31_bluef5);
                question = q3.getText().toString();
                break;
        }
    }

    public interface CommentSuccessListener {
        void onSuccess(int point, String message, int type);
    }

}
