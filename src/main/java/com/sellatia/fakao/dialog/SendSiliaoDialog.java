/*
 * Shows an input dialog whose text is either handed to a caller's click listener or sent as a
 * one-to-one IM message to every key of a user map. The constructor decides the mode: the listener
 * constructor leaves the map and the progress dialog null, and the map constructor sets both. In
 * map mode the OK handler resets two counters and schedules one send per recipient 50 ms apart.
 * Each send result is posted to a log API and counted. When the counts reach the map size, the
 * dialog closes, shows a toast and, if any send succeeded, posts a request to increase a counter
 * on the server.
 */
package com.sellatia.fakao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.CustomMessage;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendSiliaoDialog extends Dialog {
    String TAG="RatingDialog";
    /**
     * Held as an Activity because the screen-width, keyboard, network-type and log calls all take
     * it as their context.
     */
    Activity context;
    View.OnClickListener listener;
    EditText editContent;
    /**
     * Only the keys are read; each key is used as the peer id of one one-to-one conversation.
     */
    Map<String, String> user;
    /**
     * Reset on every OK click in map mode and compared with user.size() in both send callbacks to
     * detect that the last reply has arrived.
     */
    int successCount, failCount;
    /**
     * Created only by the map constructor, which is why every use of it first checks for null.
     */
    RemindDialog remindDialog;
    private TextView cancel, ok;
    /**
     * Keeps the last counter request so that a new afterShow call cancels the one still in flight.
     */
    Call<BaseResponse> baseResponseCall;
    TextView title;


    /**
     * Listener mode: OK passes the EditText to the listener, which reads the text itself, and the
     * dialog does not dismiss itself.
     */
    public SendSiliaoDialog(Activity context, View.OnClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Map mode: OK broadcasts the text to every key of the map and closes the dialog after the
     * last reply.
     */
    public SendSiliaoDialog(Activity context, Map<String, String> user) {
        super(context);
        this.context = context;
        this.user = user;
        remindDialog = new RemindDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_send_siliao);

        WindowManager.LayoutParams params =
                getWindow().getAttributes();
        // For example, a 1080 px wide screen gives a dialog 972 px wide.
        params.width = (int) (DeviceUtil.getScreenWidth(context) * 0.9);
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);

        editContent = findViewById(R.id.edit_content);
        cancel = findViewById(R.id.cancel);
        ok = findViewById(R.id.ok);
        title = findViewById(R.id.title);

        // The 200-character limit and the alternative title apply only in listener mode; map mode
        // sets no length filter here.
        if (listener != null) {
            title.setText("一键提醒");
            editContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks use the trimmed text, but the message built later uses the untrimmed
                // text.
                if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
                    return;
                }
                if (DeviceUtil.containsEmoji(editContent.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
                    return;
                }

                if (listener != null) {
                    listener.onClick(editContent);
                } else {
                    // The progress dialog stays up until the completion check in one of the send
                    // callbacks dismisses it.
                    remindDialog.show();
                    successCount = 0;
                    failCount = 0;
                    // The keys are copied into a list so that the loop index can also set each
                    // delay. With an empty map nothing is scheduled and no callback runs.
                    List<String> list = new ArrayList<>(user.keySet());
                    for (int j = 0; j < list.size(); j++) {
                        String id = list.get(j);
                        // The Handler is created inside a click callback, so it posts to the main
                        // thread. With three keys the sends run at 0, 50 and 100 ms, and each one
                        // reads the edit text when it runs.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TIMMessage message = CustomMessage.createTextMessage(editContent.getText().toString(), null);
                                sendCustomMessage(message, id, UserRouterService.getUserName());
                            }
                        }, j * 50);
                    }
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        DeviceUtil.showSoftKeyboard(context);
    }

    /**
     * Builds offline-push settings that carry the sender's name, then sends on the C2C
     * conversation for the given id. Both callbacks log the attempt, update the shared counters
     * and run the same completion check.
     */
    private void sendCustomMessage(TIMMessage message, String id, String userName) {
        // This returns without changing either counter.
        if (message == null) {
            MyApplication.getMyApplication().toast("创建消息失败", Toast.LENGTH_SHORT);
            return;
        }

        CustomMessage customMessage = new CustomMessage(message);
        CustomMessage.NormalMessage normalMessage = customMessage.getNormalMessage();

        message.setOfflinePushSettings(CustomMessage.getOffLineMsg(normalMessage, userName, TIMConversationType.C2C));

        TIMManager.getInstance().getConversation(TIMConversationType.C2C, id)
                .sendMessage(message, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                    @Override
                    public void onError(int code, String desc) {//发送消息失败
                        //错误码code和错误描述desc，可用于定位请求失败原因
                        log(normalMessage, id, TIMConversationType.C2C, String.valueOf(code), new Long[]{0L, 0L, 0L});
                        failCount++;
                        // Failures count toward completion too, so the dialog closes once successes
                        // plus failures equal the number of users; the success toast and counter
                        // request need at least one success.
                        if (successCount + failCount == user.size()) {
                            if (remindDialog != null) {
                                remindDialog.dismiss();
                            }
                            dismiss();
                            if (successCount > 0) {
                                MyApplication.getMyApplication().toast("提交成功", Toast.LENGTH_SHORT);
                                afterShow();
                            } else {
                                MyApplication.getMyApplication().toast("发送失败", Toast.LENGTH_SHORT);
                            }
                        }
                        MyLog.d("zch", "发送失败" + desc + code);
                    }

                    @Override
                    public void onSuccess(TIMMessage message) {//发送消息成功
                        // The log gets the sequence number, timestamp and random value of the sent
                        // message, while the failure path logs zeros in those places.
                        log(normalMessage, id, TIMConversationType.C2C, "0", new Long[]{message.getSeq(), message.timestamp(), message.getRand()});
                        successCount++;
                        // Because this reply is a success, successCount is at least 1 when the
                        // check passes, so the success toast and afterShow run without a further
                        // test.
                        if (successCount + failCount == user.size()) {
                            if (remindDialog != null) {
                                remindDialog.dismiss();
                            }
                            dismiss();
                            MyApplication.getMyApplication().toast("提交成功", Toast.LENGTH_SHORT);
                            afterShow();
                        }
                        MyLog.d("zch", "发送成功" + message.getConversation().getPeer());
                    }
                });
    }

    /**
     * Posts one record per send attempt with sender, peer, a conversation kind (2 for group, 1
     * otherwise), the message as JSON with every ampersand replaced by a space, time, type,
     * content, network type, result code and three sequence values. Both response callbacks are
     * empty.
     */
    private void log(CustomMessage.NormalMessage message, String id, TIMConversationType type, String code, Long[] seqId) {
        RestClient.getTestLogApi().log(UserRouterService.getUserIdentifier(),
                id, type == TIMConversationType.Group ? 2 : 1,
                JSON.toJSONString(message).replace("&", " "),
                System.currentTimeMillis(), message.getType(), message.getContent(),
                DeviceUtil.getNetType(context), code, seqId[0], seqId[1], seqId[2]).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
    }

    /**
     * The keyboard and the progress dialog are closed before the superclass dismisses. This runs
     * on cancel and on batch completion.
     */
    @Override
    public void dismiss() {
        DeviceUtil.hideSoftKeyboard(context, editContent);
        if (remindDialog != null) {
            remindDialog.dismiss();
        }
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Runs once per finished batch that had at least one success. It posts {"ruserId": current
     * user id} as a UTF-8 JSON body and ignores the result.
     */
    private void afterShow() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        if (baseResponseCall != null) {
            baseResponseCall.cancel();
        }

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        baseResponseCall = RestClient.getImApiInterface().addSiliaoTimes(body);
        baseResponseCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
    }
}
