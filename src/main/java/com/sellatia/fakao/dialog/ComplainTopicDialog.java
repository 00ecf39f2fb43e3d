/*
 * A complaint dialog for an answer. The user picks one of five reasons, and the fifth shows a text
 * field for free input. changeCheck marks the tapped reason and records both currentCheckId and
 * the pending text in _content; onClick checks these before addComplain posts the reason with the
 * answer's id, author id and content. On success it sends a local refresh broadcast, calls the
 * listener with the answer id, shows a toast and closes. A RemindDialog stays up while the request
 * runs, and dismiss cancels any request in flight.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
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

public class ComplainTopicDialog extends Dialog implements View.OnClickListener{

    TextView[] items;
    View close;
    View submit;
    Context context;
    EditText editText;
    String _content;
    /**
     * The id of the selected reason view; it stays 0 until a reason is tapped, and 0 matches no
     * item.
     */
    int currentCheckId;
    OnComplainSucccessLisentner lisentner;
    int answerId;
    int userId;
    String answerContent;
    RemindDialog remindDialog;
    public ComplainTopicDialog(Context context,int userId, int answerId, String answerContent,OnComplainSucccessLisentner lisentner) {
        super(context, R.style.theme_dialog);
        remindDialog = new RemindDialog(context);
        this.answerId = answerId;
        this.userId = userId;
        this.answerContent = answerContent;
        this.context = context;
        this.lisentner = lisentner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_complain_topic);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Four fifths of the screen width, e.g. 1080 px gives 864 px; the multiplication runs
        // before the integer division.
        lp.width = DeviceUtil.getScreenWidth(getContext()) * 4 / 5;
        getWindow().setAttributes(lp);
        close = findViewById(R.id.cancel);
        submit = findViewById(R.id.ok);
        editText = findViewById(R.id.edit_content);
        items = new TextView[5];
        items[0] = findViewById(R.id.item1);
        items[1] = findViewById(R.id.item2);
        items[2] = findViewById(R.id.item3);
        items[3] = findViewById(R.id.item4);
        items[4] = findViewById(R.id.item5);//其他
        // Each reason sends its tap to changeCheck; onClick handles only cancel and OK.
        for(TextView textView : items){
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeCheck(v);
                }
            });
        }
        close.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                dismiss();
                break;
            case R.id.ok:
                // For the free-text reason the field is read again at submit time, because
                // changeCheck read it when the reason was tapped, before any typing.
                if(currentCheckId == R.id.item5){
                    _content = editText.getText().toString();
                }
                // The prompt matches the case: with free text selected it asks for text, otherwise
                // it asks for a reason. E.g. if no reason was tapped, _content is still null, so
                // the "select" prompt shows.
                if(TextUtils.isEmpty(_content)){
                    if(currentCheckId == R.id.item5) {
                        MyApplication.getMyApplication().toast("请输入投诉内容", Toast.LENGTH_SHORT);
                    }else {
                        MyApplication.getMyApplication().toast("请选择投诉内容", Toast.LENGTH_SHORT);
                    }
                    return;
                }
                addComplain();
                break;
        }
    }

    /**
     * Visits every item: the tapped one gets the check drawable on its right and blue text, and
     * all others lose the drawable and go back to dark text, so exactly one reads as selected.
     */
    private void changeCheck(View v){
        for(TextView textView : items){
            if(textView.getId() == v.getId()){
                Drawable drawable = context.getResources().getDrawable(R.drawable.item_check);
                //  这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(null,null,drawable,null);
                if(textView.getId() == R.id.item5){
                    // The free-text reason takes whatever is typed now and shows the field; any
                    // other reason uses its own label and hides the field.
                    _content = editText.getText().toString();
                    editText.setVisibility(View.VISIBLE);
                }else {
                    _content = textView.getText().toString();
                    editText.setVisibility(View.GONE);
                }
                currentCheckId = textView.getId();
                textView.setTextColor(context.getResources().getColor(R.color.text_blue));
            }else {
                textView.setCompoundDrawables(null,null,null,null);
                textView.setTextColor(context.getResources().getColor(R.color.text_dark));
            }
        }
    }

    Call<BaseResponse> normalCall;

    /**
     * Cancelling makes the callback's onFailure return early, so no toast or listener call runs
     * after the dialog is closed.
     */
    @Override
    public void dismiss() {
        if(normalCall != null){
            normalCall.cancel();
        }
        super.dismiss();
    }

    private void addComplain(){
        // The waiting dialog is shown only if it is not already up; any earlier submission is
        // cancelled, so only the newest request reports back.
        if(!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if(normalCall != null){
            normalCall.cancel();
        }
        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        json.put("content", _content);//投诉内容
        json.put("configId", 2);
        json.put("answerId", answerId);
        json.put("userId", userId);
        json.put("answerContent", answerContent);//回答内容
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());

        normalCall = RestClient.getFaqApi().suggestAdd(body);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The waiting dialog is closed for every response, before the code is checked.
                remindDialog.dismiss();
                if(response.isSuccessful()){
                    BaseResponse responseBody = response.body();
                    if(responseBody != null ) {
                        // A non-zero code goes to ResponseDeal and the dialog stays open; a null
                        // body also leaves it open with no message.
                        if(responseBody.getCode() != 0){
                            ResponseDeal.dealResponse(responseBody);
                            return;
                        }
                        // On success the broadcast is sent first, then the listener is called
                        // without a null check, so one must have been passed in; then the toast
                        // shows and the dialog closes.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Constant.ACTION_REFRESH_COMPLAIM));
                        lisentner.onComplainSuccess(answerId);
                        MyApplication.getMyApplication().toast("已提交",Toast.LENGTH_SHORT);
                        ComplainTopicDialog.this.dismiss();
                    }
                } else {
                    // A non-2xx status goes to dealHttpResponse with the addAppointment tag and
                    // leaves the dialog open.
                    ResponseDeal.dealHttpResponse("addAppointment",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancellation comes from dismiss or from a newer submission; it returns without
                // touching the waiting dialog or showing a toast.
                if(call.isCanceled()){
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }

    /**
     * Receives the id of the answer that was complained about, once the server has accepted the
     * complaint.
     */
    public interface OnComplainSucccessLisentner{
        public void onComplainSuccess(int answerId);
    }
}
