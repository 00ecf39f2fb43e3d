/*
 * Shows a dialog where the user picks the question or the answer of a daily question, then either
 * opens the matching web page or posts it to a group. The constructor takes the group id, the
 * question, a mode flag and a success callback. onCreate sends every button to onClick, which
 * updates the choice in type, closes the dialog, or acts on ok. Posting sends JSON through the
 * REST client while a RemindDialog shows progress. The pending call is kept in addCollection so
 * that dismiss can cancel it.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.message.MessageWebActivity;
import com.sellatia.fakao.entry.PostDailyQuestion;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.routercore.moduleservice.UserRouterService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DayliQuestionDialog extends Dialog implements View.OnClickListener {
    String TAG = "RatingDialog";
    Context context;
    String gid;
    PostDailyQuestion dailyQuestion;
    /**
     * Read in onCreate to set the title, and again when ok is tapped to choose between opening a
     * page and calling submit().
     */
    int checkType;//1 查看，其他 发布
    TextView sendQuestion;
    TextView sendAnswer;
    TextView title;
    /**
     * 1 picks the question and 2 the answer. It starts at 1, so ok uses the question until the
     * answer button is tapped. The value is sent unchanged in the posted JSON.
     */
    int type = 1;
    private TextView cancel;
    private TextView ok;

    /**
     * Holds the latest posting request. submit cancels any earlier one before replacing it, and
     * dismiss cancels it so no callback acts on a closed dialog.
     */
    Call<BaseResponse> addCollection;
    RemindDialog remindDialog;

    /**
     * Called only when the server answers with code 0.
     */
    OnPostSuccess onPostSuccess;

    public interface OnPostSuccess{
        void onSuccess();
    }

    public DayliQuestionDialog(@NonNull Context context, String gid, PostDailyQuestion dailyQuestion, int checkType, OnPostSuccess onPostSuccess) {
        super(context);
        this.context = context;
        this.gid=gid;
        this.dailyQuestion=dailyQuestion;
        this.checkType=checkType;
        this.onPostSuccess=onPostSuccess;
        remindDialog = new RemindDialog(context);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dayli_question);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The dialog is 90% of the screen width, truncated to int; for example, 1080 px gives 972.
        lp.width = (int) (DeviceUtil.getScreenWidth(context) * 0.9);
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);

        sendQuestion=findViewById(R.id.send_question);
        sendAnswer=findViewById(R.id.send_answer);

        cancel = findViewById(R.id.cancel);
        ok = findViewById(R.id.ok);
        title=findViewById(R.id.title);
        title.setText(checkType==1?"查看":"发布");

        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);

        sendQuestion.setOnClickListener(this);
        sendAnswer.setOnClickListener(this);

    }

    private void submit(){
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("groupId",gid);
        jsonObject.put("type",type);
        jsonObject.put("ppdtId",dailyQuestion.getPpdtId());
        jsonObject.put("title",dailyQuestion.getTitle());
        // Keeps a repeated tap on ok from calling show on a progress dialog that is already
        // visible.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Cancelling the previous call makes its onFailure return early, so only the newest
        // request's callback updates the UI.
        if (addCollection != null) {
            addCollection.cancel();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        addCollection = RestClient.getImApiInterface().sendDayliQuestion(body);
        addCollection.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse res = response.body();
                    if (res != null) {
                        // Code 0 means success: the caller is told first, then a toast appears.
                        // Any other code goes to ResponseDeal, and the dialog still closes.
                        if (res.getCode() == 0) {
                            onPostSuccess.onSuccess();
                            MyApplication.getMyApplication().toast("发送成功", Toast.LENGTH_SHORT);
                        } else {
                            ResponseDeal.dealResponse(res);
                            dismiss();
                            return;
                        }
                    }
                } else {
                    // HTTP errors are reported by status code. Control then falls through, so the
                    // dialog closes after any response, including one with an empty body.
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
                dismiss();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call came from dismiss or from a newer submit. Both already handle
                // the progress dialog, so nothing more is shown.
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
    public void dismiss() {
        // Cancelling here covers closing by the cancel button while a post is still pending.
        if (addCollection != null) {
            addCollection.cancel();
        }

        remindDialog.dismiss();

        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.send_question:
                type=1;
                sendQuestion.setBackgroundResource(R.drawable.shape_round2_item_blue);
                sendQuestion.setTextColor(context.getResources().getColor(R.color.white));
                sendAnswer.setBackgroundResource(R.drawable.shape_round2_grayf4);
                sendAnswer.setTextColor(context.getResources().getColor(R.color.text_dark));

                break;
            case R.id.send_answer:
                type=2;

                sendAnswer.setBackgroundResource(R.drawable.shape_round2_item_blue);
                sendAnswer.setTextColor(context.getResources().getColor(R.color.white));
                sendQuestion.setBackgroundResource(R.drawable.shape_round2_grayf4);
                sendQuestion.setTextColor(context.getResources().getColor(R.color.text_dark));
                break;
            case R.id.cancel:
                dismiss();

                break;
            case R.id.ok:
                // In view mode the page follows the current type: 1 opens the question URL, 2 the
                // answer URL. The dialog stays open.
                if (checkType==1){
                    MessageWebActivity.startWebActivity(context,type==1?dailyQuestion.getQuestionUrl():dailyQuestion.getAnswerUrl(),dailyQuestion.getTitle());
                }else {
                    submit();
                }

                break;
        }
    }
}
