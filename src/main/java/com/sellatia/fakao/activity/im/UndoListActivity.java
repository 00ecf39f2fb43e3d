/*
 * Shows the members who have not checked in (type 1) or not finished (type 2) a task, both passed
 * in as JSON strings, and lets the user send them a reminder. checkMap records deselection: an
 * account with no entry or a null value counts as selected, so every member starts selected. The
 * right title text becomes an expired label, a remind button or a reminded label, depending on the
 * end date, the type and the task's isRemind flag. The remind button opens a message dialog whose
 * text goes to sendNotice. sendNotice posts the selected accounts and, on success, finishes with
 * the task's swgId as the result.
 */
package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.dialog.SendSiliaoDialog;
import com.sellatia.fakao.entry.DakaAndHomework;
import com.sellatia.fakao.entry.UndoUser;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.image.GlideOption;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UndoListActivity extends BaseActivity{

    TitleView titleView;
    ListView listView;
    List<UndoUser> undoUsers;
    DakaAndHomework dakaAndHomework;
    /**
     * 1 titles the screen as unchecked-in and makes the end date matter. 2 titles it as
     * unfinished, and reminders stay available after the end date.
     */
    int type;
    Adapter adapter;
    // account -> null means the user is selected for the reminder
    Map<String,String>checkMap;

    /**
     * The caller receives the result under request code 1. On a successful reminder the result
     * intent carries "swgId".
     */
    public static void startInstanceActivity(Activity activity, String undoUsers, String dakaAndHomework, int type){

        Intent intent=new Intent(activity,UndoListActivity.class);
        intent.putExtra("userData",undoUsers);
        intent.putExtra("dakaData",dakaAndHomework);
        intent.putExtra("type",type);
        activity.startActivityForResult(intent,1);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_undo_list);

        // If the list can't be parsed into anything, undoUsers stays null and no adapter is
        // created.
        undoUsers= JSON.parseArray(getIntent().getStringExtra("userData"),UndoUser.class);
        dakaAndHomework=JSON.parseObject(getIntent().getStringExtra("dakaData"),DakaAndHomework.class);
        type=getIntent().getIntExtra("type",0);
        titleView=findViewById(R.id.title_view);
        listView=findViewById(R.id.list_view);

        checkMap=new HashMap<>();

        // Any type other than 1 or 2 leaves the title unset.
        switch (getIntent().getIntExtra("type",0)){

            case 1:{

                titleView.setTitle("未打卡");
                break;
            }

            case 2:{

                titleView.setTitle("未完成");
                break;
            }

        }

        if(undoUsers!=null){

            adapter=new Adapter();
            listView.setAdapter(adapter);

        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Toggles the row. The first tap on account A stores "true", so the row shows
                // check_ic_n and is excluded from the send. A second tap stores null, and A is
                // selected again.
                if(checkMap.get(undoUsers.get(position).getAccount())==null){
                    checkMap.put(undoUsers.get(position).getAccount(),"true");
                }else{
                    checkMap.put(undoUsers.get(position).getAccount(),null);
                }
                adapter.notifyDataSetChanged();

            }
        });

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The header action appears only when task data was passed in.
        if(dakaAndHomework!=null){
            // Expiry applies only to check-in tasks (type 1). An unfinished-task list past its end
            // date still falls through to the isRemind check.
            if(System.currentTimeMillis()>dakaAndHomework.getEndDate()&&type==1){

                titleView.rightText1.setText("已过期");
                titleView.rightText1.setTextColor(getResources().getColor(R.color.gray666));
                titleView.rightText1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        MyApplication.getMyApplication().toast("已过期",0);

                    }
                });

            }else if(dakaAndHomework.getIsRemind()==1){

                // A task flag of 1 enables the remind button. Any other value shows the reminded
                // label with no click listener.
                titleView.rightText1.setText("一键提醒");
                titleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
                titleView.rightText1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The date is checked again at tap time, because the screen can stay open
                        // past the end date.
                        if(System.currentTimeMillis()>dakaAndHomework.getEndDate()&&type==1){
                            MyApplication.getMyApplication().toast("打卡已过时效",0);
                            return;
                        }

                        SendSiliaoDialog sendSiliaoDialog=new SendSiliaoDialog(UndoListActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The dialog passes its EditText as the clicked view, so the cast
                                // reads the typed message from it.
                                sendNotice(((EditText)v).getText().toString());
                                DeviceUtil.hideSoftKeyboard(UndoListActivity.this,v);

                            }
                        });
                        sendSiliaoDialog.show();

                    }
                });

            }else{
                titleView.rightText1.setText("已提醒");
                titleView.rightText1.setTextColor(getResources().getColor(R.color.gray666));
            }
            titleView.rightText1.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected void onDestroy() {

        // Cancels an in-flight send. onFailure returns early for cancelled calls, so no toast or
        // dialog work happens after the screen is gone.
        if(sendCall!=null)
            sendCall.cancel();

        super.onDestroy();
    }

    Call<BaseResponse> sendCall;
    /**
     * Builds the JSON body {groupId, swgId, rusers:[{account}], content} from the task and the
     * current selection.
     */
    private void sendNotice(String content){

        JSONObject jsonObject=new JSONObject();
        jsonObject.put("groupId",dakaAndHomework.getGroupId());
        jsonObject.put("swgId",dakaAndHomework.getSwgId());

        JSONArray jsonArray=new JSONArray();
        for(UndoUser user:undoUsers){

            // Selected means the account has no map entry or a null value.
            if(checkMap.get(user.getAccount())==null){

                JSONObject userJo=new JSONObject();
                userJo.put("account",user.getAccount());
                jsonArray.add(userJo);

            }
        }

        // With nothing selected, it shows a toast and sends no request.
        if(jsonArray.size()==0){
            MyApplication.getMyApplication().toast("请选择需要提醒的学员",0);
            return;
        }

        jsonObject.put("rusers",jsonArray);
        jsonObject.put("content",content);

        // The progress dialog is shown only if it is not already up, so repeated sends don't stack
        // it.
        if(!remindDialog.isShowing())
            remindDialog.show();

        // A newer send replaces a pending one, so at most one request is in flight.
        if(sendCall!=null)
            sendCall.cancel();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        sendCall= RestClient.getImApiInterface().sendNotice(requestBody);
        sendCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if(response.isSuccessful()){

                    BaseResponse baseResponse=response.body();
                    if(baseResponse!=null){
                        // Code 0 is treated as success. Any other code is handed to ResponseDeal
                        // and the screen stays open.
                        if(baseResponse.getCode()==0){

                            MyApplication.getMyApplication().toast("已发送提醒",0);
                            Intent intent=new Intent();
                            intent.putExtra("swgId",dakaAndHomework.getSwgId());
                            setResult(Activity.RESULT_OK,intent);
                            finish();

                        }else{
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }

                }else{

                    ResponseDeal.dealHttpResponse("getSubjectiveExam",response.code());

                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

                // A cancelled call returns before dismissing the dialog or showing the network
                // failure toast.
                if(call.isCanceled())
                    return;

                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();

            }
        });

    }


    class Holder{
        TextView name;
        ImageView avatar;
        View top,line;
        ImageView check;
        public Holder(View view){
            this.name=view.findViewById(R.id.name);
            this.avatar=view.findViewById(R.id.img);
            line=view.findViewById(R.id.blank);
            top=view.findViewById(R.id.top);
            check=view.findViewById(R.id.check);
        }

    }

    /**
     * getItem returns the position. Rows reuse the item_contact layout and show a check icon on
     * every row.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return undoUsers.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Holder holder;
            if(convertView==null){
                convertView=LayoutInflater.from(UndoListActivity.this).inflate(R.layout.item_contact,parent,false);
                holder=new Holder(convertView);
                convertView.setTag(holder);
            }else{
                holder=(Holder)convertView.getTag();
            }

            holder.name.setText(undoUsers.get(position).getNickName());

            Glide.with(UndoListActivity.this).
                    load(undoUsers.get(position).getAvatar())
                    .apply(GlideOption.getAvatarOpt())
                    .into(holder.avatar);

            // The top section shows only above the first row.
            holder.top.setVisibility(position==0?View.VISIBLE:View.GONE);
            holder.line.setVisibility(position==getCount()-1?View.GONE:View.VISIBLE);
            holder.check.setVisibility(View.VISIBLE);

            long now=System.currentTimeMillis();
            // While reminders can still be sent (task flag 1, and either before the end date or
            // type 2), the icon reflects checkMap. Otherwise it shows each member's own isRemind
            // flag, read-only. For example, a type 1 list past its end date shows check_ic_p only
            // for members whose flag is 1.
            if(dakaAndHomework!=null&&dakaAndHomework.getIsRemind()==1&&(now<dakaAndHomework.getEndDate()||type==2)){
                if(checkMap.get(undoUsers.get(position).getAccount())==null)
                    holder.check.setImageResource(R.drawable.check_ic_p);
                else
                    holder.check.setImageResource(R.drawable.check_ic_n);

            }else{
                if(undoUsers.get(position).getIsRemind()==1)
                    holder.check.setImageResource(R.drawable.check_ic_p);
                else
                    holder.check.setImageResource(R.drawable.check_ic_n);
            }

            return convertView;
        }
    }


}
