/*
 * Lets the user report an error in a question, either an objective Topic or a Subjective item, by
 * picking one error category from a list loaded from the server. show() is the entry point: it
 * clears the selection and, if no categories are loaded yet, fetches them first. The window
 * appears only when that request returns a non-empty list. Tapping a row stores its index in
 * choosePosition and redraws the list through the inner Adapter. ok sends the chosen category's id
 * with the question's id, number and type. Both requests share the reportError field, so starting
 * one cancels the other, and closing the dialog cancels whatever is pending.
 */
package com.sellatia.fakao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.BaseData;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description: 题目错误填报Dialog
 */
public class ErrorReportDialog extends Dialog {
    Activity context;
    private int topicId;
    private int topicNumber;
    /**
     * Holds Topic.getType for an objective question, or Subjective.getStyle for a subjective one.
     */
    private int type;
    /**
     * Set to 2 by the Topic constructor and to 1 by the Subjective one, and sent with the report.
     */
    private int isSubjective;

    /**
     * Error categories from the server. getReportError fills this list, and it is kept across
     * shows, so the fetch repeats only until a non-empty list has arrived.
     */
    List<BaseData> baseDataList;
    ListView listView;
    Adapter adapter;
    /**
     * Index of the chosen row in baseDataList, or -1 for none. show() resets it each time.
     */
    private int choosePosition;

    private View cancel;
    private View ok;

    /**
     * A single slot for whichever request is in flight, either the category fetch or the report.
     */
    Call<BaseResponse> reportError;

    RemindDialog remindDialog;

    public ErrorReportDialog(Activity context, Topic topic) {
        super(context, R.style.theme_dialog);
        this.context=context;
        topicId=topic.getId();
        topicNumber=topic.getTopicNumber();
        type=topic.getType();
        isSubjective=2;
        remindDialog = new RemindDialog(context);
    }

    public ErrorReportDialog(Activity context, Subjective subjective) {
        super(context, R.style.theme_dialog);
        this.context=context;
        topicId=subjective.getId();
        topicNumber=subjective.getTopicNumber();
        type=subjective.getStyle();
        isSubjective=1;
        remindDialog = new RemindDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_error_report);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width=(int) (DeviceUtil.getScreenWidth(getContext())*0.85);
        getWindow().setAttributes(lp);

        cancel=findViewById(R.id.no);
        ok=findViewById(R.id.yes);
        listView=findViewById(R.id.list_view);

        // Closing by any path cancels the pending request, whose onFailure then returns early, and
        // hides the progress dialog.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(reportError!=null){
                    reportError.cancel();
                }

                if(remindDialog!=null){
                    if(remindDialog.isShowing()){
                        remindDialog.dismiss();
                    }
                }
            }
        });
        // onCreate runs during the first super.show(), which getReportError makes only after
        // assigning the fetched list. This empty list is a fallback that keeps the adapter from
        // reading null.
        if(baseDataList==null){
            baseDataList=new ArrayList<>();
        }
        adapter=new Adapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the index is stored. notifyDataSetChanged makes getView redraw every
                // visible row with the check mark and color for the new choice.
                choosePosition=position;
                adapter.notifyDataSetChanged();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // choosePosition stays -1 until a row is tapped, so ok without a choice only shows
                // a toast.
                if(choosePosition<0){
                    MyApplication.getMyApplication().toast("请选择错误类型",Toast.LENGTH_SHORT);
                }else {
                    reportError(baseDataList.get(choosePosition).getId());
                }
            }
        });
        // The back key and outside taps are ignored. Cancel, a successful report or an outside
        // call to dismiss closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // Each show starts with no row chosen, even when the categories are reused.
        choosePosition=-1;
        // With no categories yet, the window is not shown now. getReportError shows it later
        // through super.show(), which skips this override, so the selection is not reset and no
        // second fetch starts.
        if(baseDataList==null||baseDataList.size()<=0){
            getReportError();
           return;
        }

        super.show();
    }

    public void getReportError(){
        if(remindDialog!=null){
            remindDialog.show();
        }
        // Cancelling an earlier request makes its onFailure return early.
        if(reportError!=null){
            reportError.cancel();
        }

        JSONObject object=new JSONObject();
        object.put("isDelete",1);

        RequestBody requestBody=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),object.toJSONString());

        reportError= RestClient.getTopicApi().getErrorReport(requestBody);
        reportError.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if(remindDialog!=null){
                    if(remindDialog.isShowing()){
                        remindDialog.dismiss();
                    }
                }
                if(response.isSuccessful()) {
                    BaseResponse res = response.body();
                    if (res != null) {
                        if (res.getCode() == 0) {
                            // The data string is parsed as an array of BaseData, and the result
                            // replaces the whole list.
                            baseDataList=JSON.parseArray(res.getData(),BaseData.class);
                            if(baseDataList!=null&&baseDataList.size()>0) {
                                if(context!=null){
                                    // The callback can arrive after the host activity is finishing
                                    // or destroyed, when a dialog window cannot be shown, so the
                                    // window opens only while the activity is alive.
                                    if(!context.isFinishing()&&!context.isDestroyed()){
                                        ErrorReportDialog.super.show();
                                    }
                                }
                            }else {
                                // An empty list leaves the dialog hidden, and the next show()
                                // fetches again.
                                MyApplication.getMyApplication().toast("未找到错误类型",Toast.LENGTH_SHORT);
                            }

                            // The adapter exists only once onCreate has run, which happens at the
                            // first successful show.
                            if(adapter!=null){
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // On a non-zero code, or on an HTTP error, the dialog stays hidden; a
                            // later show() retries the fetch.
                            ResponseDeal.dealResponse(res);
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(call.isCanceled()){
                    return;
                }
                if(remindDialog!=null){
                    if(remindDialog.isShowing()){
                        remindDialog.dismiss();
                    }
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 报错
     * @param errorType
     */
    public void reportError(int errorType){
        if(remindDialog!=null){
            remindDialog.show();
        }
        if(reportError!=null){
            reportError.cancel();
        }

        JSONObject object=new JSONObject();
        object.put("topicId",topicId);
        object.put("topicNumber",topicNumber);
        object.put("type",type);
        object.put("isSubjective",isSubjective);
        object.put("errorType",errorType);
        object.put("ruserId", UserRouterService.getUserId());

        RequestBody requestBody=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),object.toJSONString());

        // Reuses reportError, so a report replaces any pending fetch.
        reportError= RestClient.getTopicApi().errorReport(requestBody);
        reportError.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if(remindDialog!=null){
                    if(remindDialog.isShowing()){
                        remindDialog.dismiss();
                    }
                }
                if(response.isSuccessful()) {
                    BaseResponse res = response.body();
                    if (res != null) {
                        // Only code 0 closes the dialog. Other codes go to ResponseDeal, and the
                        // user can retry with the same choice still selected.
                        if (res.getCode() == 0) {
                            MyApplication.getMyApplication().toast("提交成功",Toast.LENGTH_SHORT);
                            dismiss();
                        } else {
                            ResponseDeal.dealResponse(res);
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(call.isCanceled()){
                    return;
                }
                if(remindDialog!=null){
                    if(remindDialog.isShowing()){
                        remindDialog.dismiss();
                    }
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Renders one row per category. It reads baseDataList and choosePosition from the dialog on
     * each call, so it keeps no state of its own.
     */
    class Adapter extends  BaseAdapter{
        @Override
        public int getCount() {
            return baseDataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the category.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Rows are recycled. A new view gets a Holder stored in its tag, and a reused view
            // gets it back from the tag.
            if(convertView==null){
                convertView= LayoutInflater.from(context).inflate(R.layout.item_error_report_choose,parent,false);
                holder=new Holder(convertView);
                convertView.setTag(holder);
            }else {
                holder=(Holder) convertView.getTag();
            }

            holder.text.setText(baseDataList.get(position).getContent());
            // The chosen row shows the check view and the blue text color. Every other row hides
            // the check and uses the dark color.
            holder.check.setVisibility(position==choosePosition?View.VISIBLE:View.GONE);
            holder.text.setTextColor(context.getResources().getColor(position==choosePosition? R.color.dn_bluef6_bluec9:R.color.dn_dark333_d80));

            return convertView;
        }
    }

    /**
     * Caches a row's text and check views so getView does not look them up on every call.
     */
    class Holder{
        TextView text;
        View check;
        Holder(View view){
            text=view.findViewById(R.id.text);
            check=view.findViewById(R.id.check);
        }
    }
}
