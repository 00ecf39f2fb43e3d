/*
 * Lets the user report a grading error against the conclusion or one keyword of a subjective
 * answer result. The list has one row per hasReported slot: row 0 is the conclusion and row n is
 * keyDetail entry n-1. Tapping an unreported row while the edit panel is hidden stores that row's
 * text, id and type in fields and opens the panel. Submit checks the text and sends it with those
 * fields. A success response closes the panel and marks the row reported, which blocks further
 * taps on it and swaps its icon. currentPosition drives the highlight and is -1 when no row is
 * selected.
 */
package com.sellatia.fakao.activity.subjective;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveFeedback;
import com.sellatia.fakao.entry.SubjectiveResult;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubReportActivity extends BaseActivity implements View.OnClickListener{
    ListView listView;
    TitleView titleView;
    View editLayout;
    View cancel;
    View submit;
    EditText editContent;
    Adapter adapter;

    SubjectiveResult subjectiveResult;
    Subjective.QuestionsBean questionsBean;
    int recordId;
    boolean[] hasReported;//标记哪些关键字已经报错了

    int currentPosition = -1;//标记当前点击的关键字

    /**
     * The result and question bean travel as Serializable extras and are cast back in onCreate.
     */
    public static void startInstanceActivity(Context context,int recordId,Subjective.QuestionsBean bean,SubjectiveResult subjectiveResult){
        Intent i = new Intent(context,SubReportActivity.class);
        i.putExtra("subjectiveResult", subjectiveResult);
        i.putExtra("recordId", recordId);
        i.putExtra("questionsBean", bean);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_report);
        // 0 is used when the extra is missing; it is sent unchanged as the record id in every
        // report.
        recordId = getIntent().getIntExtra("recordId",0);
        subjectiveResult = (SubjectiveResult) getIntent().getSerializableExtra("subjectiveResult");
        questionsBean = (Subjective.QuestionsBean) getIntent().getSerializableExtra("questionsBean");
        listView = findViewById(R.id.list_view);
        titleView = findViewById(R.id.title_view);
        editLayout = findViewById(R.id.edit_layout);
        cancel = findViewById(R.id.cancel);
        submit = findViewById(R.id.submit);
        editContent = findViewById(R.id.edit_content);
        titleView.setTitle("批改报错");
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);
        // One slot per keyword plus one for the conclusion, for example 3 keywords give 4 rows; a
        // null keyword list gives a single conclusion row.
        hasReported = new boolean[(subjectiveResult.getKeyDetail()!= null ? subjectiveResult.getKeyDetail().size() : 0) + 1];
        adapter = new Adapter();
        listView.setAdapter(adapter);
        setStatusBar(getResources().getColor(R.color.dn_white_d1a));
    }
    /**
     * Kept so that a new submission can cancel one still in flight.
     */
    Call<BaseResponse> feedbackCall;
    int type;//类型 1.总关键字 2.子关键字
    int id;//关键字id
    /**
     * These three fields are written by a row tap and read by submit, so they always describe the
     * row selected last.
     */
    String source;//关键字名称

    /**
     * Sends one proof per request, with mock type fixed at 1; position is final so the callback
     * can mark that hasReported slot once the server accepts the report.
     */
    private void sendFeedback(String content,String source,int id,int type,final int position){
        SubjectiveFeedback subjectiveFeedback = new SubjectiveFeedback();
        List<SubjectiveFeedback.ProofsBean> proofs = new ArrayList<>();
        SubjectiveFeedback.ProofsBean proofsBean = new SubjectiveFeedback.ProofsBean();
        proofsBean.setMockType(1);
        proofsBean.setRecordId(recordId);
        proofsBean.setQuestId(questionsBean.getQuestionId());
        proofsBean.setContent(source);
        proofsBean.setProofId(id);
        proofsBean.setType(type);
        proofsBean.setProofContent(content);
        proofs.add(proofsBean);
        subjectiveFeedback.setProofs(proofs);

        // Guard against calling show on a dialog that is already visible.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if(feedbackCall!=null){
            feedbackCall.cancel();
        }
        // The feedback object is serialised with fastjson and sent as a UTF-8 JSON body.
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(subjectiveFeedback));

        feedbackCall = RestClient.getNewStudyApi().subReport(body);
        feedbackCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if(response.isSuccessful()){
                    BaseResponse baseResponse = response.body();
                    if(baseResponse!=null){
                        // A nonzero code is handed to ResponseDeal and the panel stays open, so
                        // the user can edit and resubmit. A null body only dismisses the dialog.
                        if(baseResponse.getCode()!=0){
                            ResponseDeal.dealResponse(baseResponse);
                        }
                        //提交成功，更新本地UI
                        else{
                            DeviceUtil.hideSoftKeyboard(SubReportActivity.this,editContent);
                            editLayout.setVisibility(View.GONE);
                            currentPosition = -1;
                            // Once set, the flag stays true for the life of this activity, so that
                            // row can no longer open the panel.
                            hasReported[position] = true;
                            adapter.notifyDataSetChanged();
                            MyApplication.getMyApplication().toast("提交成功",Toast.LENGTH_SHORT);
                        }
                    }
                }else{
                    ResponseDeal.dealHttpResponse("sendFeedback",response.code());
                }
            }
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                // A cancelled call exits before dismissing the dialog; cancellation only happens
                // in sendFeedback just before a new call, whose own callback dismisses it.
                if(call.isCanceled()){
                    return;
                }
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                // Cancel clears the selection and refreshes the list to drop the highlight; the
                // typed text is cleared on the next row tap instead.
                editLayout.setVisibility(View.GONE);
                currentPosition = -1;
                adapter.notifyDataSetChanged();
                break;
            case R.id.submit:
                // Both checks use the trimmed text, but the untrimmed text is what gets sent.
                if(TextUtils.isEmpty(editContent.getText().toString().trim())){
                    MyApplication.getMyApplication().toast("请输入报错内容",Toast.LENGTH_SHORT);
                    return;
                }
                if(DeviceUtil.containsEmoji(editContent.getText().toString().trim())){
                    MyApplication.getMyApplication().toast("内容不能包含表情字符",Toast.LENGTH_SHORT);
                    return;
                }
                // currentPosition is the row opened by the last tap, so success marks exactly that
                // row.
                sendFeedback(editContent.getText().toString(),source,id,type,currentPosition);
                break;
        }
    }

    class Adapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Row count comes from hasReported, which onCreate sized from the keyword list.
            return hasReported.length;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            if(convertView==null){
                // Views are inflated only when none is recycled; a Holder caches the child lookups
                // in the view's tag.
                convertView = LayoutInflater.from(SubReportActivity.this).inflate(R.layout.item_sub_report,parent,false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (Holder) convertView.getTag();
            }
            // Row 0 shows the title layout with the conclusion; every other row shows the keyword
            // layout.
            if(position==0){
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.subLayout.setVisibility(View.GONE);
                holder.titleName.setText(subjectiveResult.getConluse());
                // The icon is chosen by the reported flag, so it switches once
                // notifyDataSetChanged runs after a successful report.
                holder.titleImg.setImageResource(!hasReported[position] ? R.drawable.dn_report_info_n:R.drawable.dn_report_info_p);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!hasReported[position]){
                            // Taps are ignored while the panel is open, so the selection and the
                            // stored fields cannot change in the middle of an edit.
                            if(editLayout.getVisibility()!=View.VISIBLE){
                                source = subjectiveResult.getConluse();
                                id = subjectiveResult.getConluseId();
                                type = 1;
                                currentPosition = position;
                                editContent.setText("");
                                editLayout.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }
                });
                if(position==currentPosition){
                    holder.titleName.setBackgroundResource(R.drawable.dn_shape_round5_bluef6_bluec9);
                    holder.titleName.setTextColor(getResources().getColor(R.color.dn_white_d1a));
                }else{
                    holder.titleName.setBackgroundResource(R.drawable.dn_shape_round5_grayf5_d2e);
                    holder.titleName.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
                }
            }else{
                holder.subLayout.setVisibility(View.VISIBLE);
                holder.titleLayout.setVisibility(View.GONE);
                // position-1 maps the list row to its keyword index, for example row 1 shows
                // keyword 0.
                holder.subName.setText(subjectiveResult.getKeyDetail().get(position-1).getKeyword());
                holder.subImg.setImageResource(!hasReported[position] ? R.drawable.dn_report_info_n:R.drawable.dn_report_info_p);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!hasReported[position]){
                            if(editLayout.getVisibility()!=View.VISIBLE){
                                source = subjectiveResult.getKeyDetail().get(position-1).getKeyword();
                                id = subjectiveResult.getKeyDetail().get(position-1).getKeyId();
                                // Type 2 marks a keyword report; the conclusion row uses type 1.
                                type = 2;
                                currentPosition = position;
                                editContent.setText("");
                                editLayout.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
            // This runs for every row, so a recycled view never keeps a stale highlight on its
            // keyword label.
            if(position==currentPosition){
                holder.subName.setBackgroundResource(R.drawable.dn_shape_round5_bluef6_bluec9);
                holder.subName.setTextColor(getResources().getColor(R.color.dn_white_d1a));
            }else{
                holder.subName.setBackgroundResource(R.drawable.dn_shape_round5_grayf5_d2e);
                holder.subName.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
            }
            return convertView;
        }
        /**
         * Holds both layouts' views, because one recycled row may show either the conclusion or a
         * keyword.
         */
        class Holder{
            View titleLayout;
            View subLayout;
            TextView titleName;
            TextView subName;
            ImageView titleImg;
            ImageView subImg;
            public Holder(View root) {
                titleLayout = root.findViewById(R.id.title_layout);
                subLayout = root.findViewById(R.id.sub_layout);
                titleName = root.findViewById(R.id.title_name);
                subName = root.findViewById(R.id.sub_name);
                titleImg = root.findViewById(R.id.title_img);
                subImg = root.findViewById(R.id.sub_img);
            }
        }
    }
}
