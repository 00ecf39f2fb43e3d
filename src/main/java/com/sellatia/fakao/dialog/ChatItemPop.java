/*
 * Popup menu of up to five actions for a chat message, with one constructor for a stored
 * RecordMessage and one for a live CustomMessage. Each constructor chooses the labels from the
 * message type and, for live messages, from send time, the viewer's group role and ownership, then
 * fills the five item views and separator lines and sizes the window to the measured layout. A tap
 * is dispatched on the label text: collect posts the message to the server through addCollection,
 * copy writes to the clipboard, and any other label closes the popup and goes to the
 * OnChatItemClick listener. Closing the popup cancels a collect request still running.
 */
package com.sellatia.fakao.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.CustomMessage;
import com.sellatia.fakao.entry.GroupMember;
import com.sellatia.fakao.entry.RecordMessage;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupMemberInfo;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatItemPop extends PopupWindow {

    private View contentView;
    private TextView[] items;

    private View[] lines;

    private String[] title;

    /**
     * Labels double as action keys, since click handlers compare a tapped item's text with them:
     * forward, reply, recall, use earpiece mode, use speaker mode, collect, copy.
     */
    public static final String zf = "转发";
    public static final String hf = "回复";
    public static final String ch = "撤回";
    public static final String tt = "使用听筒模式";
    public static final String ysq = "使用扬声器模式";
    public static final String sc = "收藏";
    public static final String fz = "复制";

    Context context;

    /**
     * Recall window for users with delete power: 7 days = 604,800,000 ms; the 60L makes the
     * product long before the last multiply.
     */
    public static long maxRecallTime = 7 * 24 * 60 * 60L * 1000;

    /**
     * Recall window for one's own message without delete power: 2 minutes = 120,000 ms.
     */
    public static long recallTime = 2 * 60L * 1000;

    /**
     * Set only by the RecordMessage constructor; addCollection falls back to them when msg is
     * null.
     */
    RecordMessage recordMessage;
    CustomMessage.NormalMessage normalMessage;


    RemindDialog remindDialog;

    boolean copyOnly;


    public interface OnChatItemClick {
        void onChatItemClick(String title, int pos, CustomMessage msg);
    }

    OnChatItemClick onMenuClick;

    String origin;

    /**
     * pos and msg are set only by the live-message constructor and handed back to the listener
     * unchanged; the record constructor leaves them 0 and null.
     */
    int pos;

    CustomMessage msg;
    public ChatItemPop(Context c, String origin, RecordMessage recordMessage, OnChatItemClick onMenuClick) {
        super(c);
        this.context = c;
        this.origin = origin;
        this.onMenuClick = onMenuClick;
        this.recordMessage = recordMessage;
        // The record's msg string is parsed as JSON into a NormalMessage, whose type picks the
        // menu below.
        normalMessage = JSON.parseObject(recordMessage.getMsg(), CustomMessage.NormalMessage.class);
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_chat_item, null);
        remindDialog = new RemindDialog(context);
        setContentView(contentView);
        // Focusable, outside-touchable and given a transparent background (color 0), so touches
        // outside and the back key close it; the soft keyboard is not requested.
        setFocusable(true);
        setOutsideTouchable(true);

        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        update();
        setBackgroundDrawable(new ColorDrawable(0));

        items = new TextView[5];
        items[0] = contentView.findViewById(R.id.item1);
        items[1] = contentView.findViewById(R.id.item2);
        items[2] = contentView.findViewById(R.id.item3);
        items[3] = contentView.findViewById(R.id.item4);
        items[4] = contentView.findViewById(R.id.item5);

        lines = new View[4];
        lines[0] = contentView.findViewById(R.id.line1);
        lines[1] = contentView.findViewById(R.id.line2);
        lines[2] = contentView.findViewById(R.id.line3);
        lines[3] = contentView.findViewById(R.id.line4);


        // Record menus have no forward, reply or recall: types 1 and 4 get copy and collect, 2
        // collect only, 3 the listening toggle. Any other type leaves title null and the
        // constructor returns before any item is shown or the size set.
        switch (normalMessage.getType()){
            case 1 :
                title = new String[]{fz, sc};
                break;
            case 2 :
                title = new String[]{sc};
                break;
            case 3 :
                String listenMode;
                // The label offers the mode not in use: speaker when earpiece mode is on, earpiece
                // otherwise.
                if(SharedPreferencesUtil.isTingTongMode(context)){
                    listenMode = ysq;
                }else{
                    listenMode = tt;
                }
                title = new String[]{listenMode};
                break;
            case 4 :
                title = new String[]{fz, sc};
                break;
        }
        if(title == null){
            return;
        }

        for(int i = 0; i < 5 ; i ++){
            if(title.length > i){
                items[i].setText(title[i]);
                items[i].setVisibility(View.VISIBLE);
                if(i > 0){
                    lines[i - 1].setVisibility(View.VISIBLE);
                }
                items[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TextView textView = (TextView) view;
                        String content = textView.getText().toString();
                        if(sc.equals(content)){
                            addCollection();
                        }else if(fz.equals(content)) {
                            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText("chat text", normalMessage.getContent());
                            if(cm != null){
                                cm.setPrimaryClip(clipData);
                                MyApplication.getMyApplication().toast("复制成功", Toast.LENGTH_SHORT);
                            }
                            dismiss();
                        }else {
                            dismiss();
                            onMenuClick.onChatItemClick(((TextView) view).getText().toString(), pos, msg);
                        }
                    }
                });
            }
        }
        // Unspecified measure specs let the layout take its natural size, which becomes the
        // window's width and height.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View
                .MeasureSpec.UNSPECIFIED);
        setWidth(contentView.getMeasuredWidth());
        setHeight(contentView.getMeasuredHeight());
    }


    public ChatItemPop(Context c, int pos, String origin, CustomMessage msg, GroupMember groupMember, OnChatItemClick onMenuClick, boolean copyOnly) {
        super(c);
        this.context = c;
        this.onMenuClick = onMenuClick;
        this.pos = pos;
        this.msg = msg;
        this.origin = origin;
        this.copyOnly = copyOnly;
        contentView = LayoutInflater.from(c).inflate(R.layout.pop_chat_item, null);
        remindDialog = new RemindDialog(context);

        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);

        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        update();
        setBackgroundDrawable(new ColorDrawable(0));

        items = new TextView[5];
        items[0] = contentView.findViewById(R.id.item1);
        items[1] = contentView.findViewById(R.id.item2);
        items[2] = contentView.findViewById(R.id.item3);
        items[3] = contentView.findViewById(R.id.item4);
        items[4] = contentView.findViewById(R.id.item5);

        lines = new View[4];
        lines[0] = contentView.findViewById(R.id.line1);
        lines[1] = contentView.findViewById(R.id.line2);
        lines[2] = contentView.findViewById(R.id.line3);
        lines[3] = contentView.findViewById(R.id.line4);

        // Delete power is only worked out when there is a TIM message with a conversation;
        // otherwise it stays false.
        boolean hasDeletePower = false;

        //判断是否可以删除
        if(msg.getMessage() != null
                && msg.getMessage().getConversation() != null){
            TIMGroupMemberInfo sender = msg.getMessage().getSenderGroupMemberProfile();
            // Group rules need the viewer's GroupMember and a message under maxRecallTime old;
            // timestamp() is treated as seconds and scaled to ms. A message sent 3 days ago gives
            // 259,200,000 < 604,800,000, so the role checks run.
            if(groupMember != null && (System.currentTimeMillis() - msg.getMessage().timestamp() * 1000) < maxRecallTime){
                //判断群主或管理员是否可以删除
                boolean hasManagerPermission = groupMember.getMemberInfo().getRole() == 400;

                //判断副管理员是否可以删除
                if(!hasManagerPermission && sender != null){
                    if (groupMember.getMemberInfo().getRole() == 300 && sender.getRole() == 200) {
                        hasManagerPermission = true;
                    }
                }
                //判断是否能删除自己的消息
                if (msg.getMessage().isSelf() &&
                        (groupMember.getMemberInfo().getRole() == 300 || groupMember.getMemberInfo().getRole() == 400)) {
                    hasManagerPermission = true;
                }
                // Granted for role 400 on any message, role 300 on a role-200 sender's message, or
                // role 300 or 400 on the viewer's own message.
                hasDeletePower = hasManagerPermission;
            }

            //判断是否可以删除C2C消息
            if(msg.getMessage().getConversation().getType() == TIMConversationType.C2C
                    && UserRouterService.userIsManager()
                    && (System.currentTimeMillis() - msg.getMessage().timestamp() * 1000) < maxRecallTime
                    && msg.isSelf()){

               // This one-to-one rule can only raise hasDeletePower, never clear what the group
               // checks set.
               hasDeletePower = true;

            }
        }

        // Own message younger than recallTime, or any delete power. Example: own message sent 90 s
        // ago gives 90,000 < 120,000, so recall shows; after 3 minutes only delete power keeps it.
        boolean canRecall = (msg.getMessage() != null && (System.currentTimeMillis() - msg.getMessage().timestamp() * 1000) < recallTime && msg.isSelf()) || hasDeletePower;

        // Types 1 and 4 get the full text menu, 2 drops copy and reply, 3 is the listening toggle,
        // 10 forward only; each adds recall when canRecall holds. Types 5 and 6 key recall on
        // hasDeletePower alone, so the two-minute own-message rule doesn't reach them. copyOnly
        // narrows type 1 to copy, and unlisted types return below with nothing shown.
        switch (msg.getNormalMessage().getType()){
            case 1 :
                if(copyOnly){
                    title = new String[]{fz};
                }else {
                    if(canRecall){
                        title = new String[]{fz, zf, hf, ch, sc};
                    }else{
                        title = new String[]{fz, zf, hf, sc};
                    }
                }
                break;
            case 2 :
                if(canRecall){
                    title = new String[]{zf, ch, sc};
                }else{
                    title = new String[]{zf, sc};
                }
                break;
            case 3 :
                String listenMode;
                if(SharedPreferencesUtil.isTingTongMode(context)){
                    listenMode = ysq;
                }else{
                    listenMode = tt;
                }
                if(canRecall) {
                    title = new String[]{listenMode, ch};
                }else {
                    title = new String[]{listenMode};
                }
                break;
            case 4 :
                if(canRecall){
                    title = new String[]{fz, zf, hf, ch, sc};
                }else{
                    title = new String[]{fz, zf, hf, sc};
                }
                break;
            case 5 :
            case 6:
                if(hasDeletePower){
                    title = new String[]{fz, hf, ch};
                }else {
                    title = new String[]{fz, hf};
                }
                break;
            case 10:
                if(canRecall){
                    title = new String[]{zf, ch};
                }else {
                    title = new String[]{zf};
                }
                break;
        }
        if(title == null){
            return;
        }


        for(int i = 0; i < 5 ; i ++){
            if(title.length > i){
                items[i].setText(title[i]);
                items[i].setVisibility(View.VISIBLE);
                if(i > 0){
                    lines[i - 1].setVisibility(View.VISIBLE);
                }
                items[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TextView textView = (TextView) view;
                        String content = textView.getText().toString();
                        if(sc.equals(content)){
                            addCollection();
                        }else if(fz.equals(content)) {
                            // Types 5 and 6 get a prefix: check-in plus the message number for 5,
                            // homework for 6; number 3 with content X gives 打卡3，X.
                            String copyStr = "";
                            CustomMessage.NormalMessage normalMessage = msg.getNormalMessage();
                            copyStr = normalMessage.getContent();
                            if(normalMessage.getType() == 5){
                                copyStr = "打卡" + normalMessage.getNumber() + "，" + copyStr;
                            }else if(normalMessage.getType() == 6){
                                copyStr = "作业，" + copyStr;
                            }
                            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText("chat text", copyStr);
                            if(cm != null){
                                cm.setPrimaryClip(clipData);
                                MyApplication.getMyApplication().toast("复制成功", Toast.LENGTH_SHORT);
                            }
                            dismiss();
                        }else {

                            // Forward, reply, recall and the listening labels close the popup and
                            // pass the label text, pos and msg to the listener.
                            dismiss();
                            onMenuClick.onChatItemClick(((TextView) view).getText().toString(), pos, msg);
                        }
                    }
                });
            }
        }
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View
                .MeasureSpec.UNSPECIFIED);
        setWidth(contentView.getMeasuredWidth());
        setHeight(contentView.getMeasuredHeight());
    }


    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    @Override
    public void dismiss() {
        // A collect request cancelled here ends in onFailure with isCanceled true, which returns
        // without a toast.
        if (addCollection != null) {
            addCollection.cancel();
        }
        super.dismiss();
    }

    /**
     * Latest collect request, kept so dismiss can cancel it.
     */
    Call<BaseResponse> addCollection;
    /**
     * Builds the body from the live msg when present, else from the parsed record; live messages
     * send type 1 for group conversations and 2 otherwise, records send getMc(). The popup stays
     * open behind the remind dialog until the server answers.
     */
    private void addCollection() {
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("origin", origin);
        if(msg != null) {
            object.put("content", JSON.toJSONString(msg.getNormalMessage()));
            if(msg.getMessage() != null && msg.getMessage().getConversation() != null
                    && msg.getMessage().getConversation().getType() == TIMConversationType.Group){
                object.put("type", 1);
            }else {
                object.put("type", 2);
            }
        }else{
            object.put("content", JSON.toJSONString(normalMessage));
            object.put("type", recordMessage.getMc());
        }

        if(!remindDialog.isShowing()) {
            remindDialog.show();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),object.toJSONString());

        addCollection = RestClient.getImApiInterface().addCollection(body);

        addCollection.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                // Code 0 means success: toast and close the popup. A nonzero code goes to
                // ResponseDeal.dealResponse, a null body only hides the remind dialog, and HTTP
                // errors pass their status to dealHttpResponse.
                if(response.isSuccessful()){
                    BaseResponse result = response.body();
                    if(result != null) {
                        if (0 != result.getCode()) {

                            ResponseDeal.dealResponse(result);

                        } else {
                            MyApplication.getMyApplication().toast("收藏成功", Toast.LENGTH_SHORT);
                            dismiss();
                        }
                    }
                }else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Remind dialog is hidden in every outcome; a cancel from dismiss stays silent,
                // other failures print the trace and show the network-failure toast.
                remindDialog.dismiss();
                if(call.isCanceled())return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

    }
}
