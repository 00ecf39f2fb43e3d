/*
 * Lets the user report a forum post or reply. One of two static launchers puts the target object
 * and a type code in the intent, and onCreate fills a preview header from whichever object that
 * type selects. onCreate then calls getLabel, which fetches the report categories into
 * labelBeanList for the inner Adapter to show. Tapping a row stores its index in checkPosition,
 * and the submit handler requires a choice before send posts the category, optional text and
 * target ids. Both requests are held in fields so a resend or onDestroy can cancel them, and both
 * show remindDialog while running.
 */
package com.sellatia.fakao.activity.forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.dialog.HintDialog;
import com.sellatia.fakao.entry.LabelBean;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.Reply;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CustomListView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TipOffActivity extends BaseActivity {
    TitleView titleView;
    CustomListView listView;
    TextView submit;
    /**
     * Kept so that a repeated send or onDestroy can cancel the request still running.
     */
    Call<BaseResponse> getLabel;
    Call<BaseResponse> sendTipOff;
    /**
     * Starts empty so getCount returns 0 before the label request answers; a successful response
     * replaces the whole list.
     */
    List<LabelBean> labelBeanList;
    Adapter adapter;
    /**
     * Index into labelBeanList of the chosen category; -1 means nothing is chosen, and
     * onTipOffClick refuses to send in that state.
     */
    int checkPosition = -1;

    TextView content;
    ImageView userLog;
    TextView name;
    TextView userLabel;
    TextView date;
    TextView title;

    MainPost mainPost;
    Reply reply;
    /**
     * 1 means mainPost is the target and 2 means reply is; the value is also sent as "type" in the
     * report body.
     */
    int type;
    final int typeArticle = 1;
    final int typeReply = 2;
    EditText editContent;

    Drawable drawable;
    /**
     * Launcher for a post: only the "mainPost" extra is set, so reply stays null in onCreate.
     */
    public static void startInstantActivity(Context context, MainPost mainPost) {
        Intent intent = new Intent(context, TipOffActivity.class);
        intent.putExtra("mainPost", mainPost);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }
    /**
     * Launcher for a reply: only the "reply" extra is set, so mainPost stays null and every later
     * use of the target must branch on type.
     */
    public static void startInstantActivity(Context context, Reply reply) {
        Intent intent = new Intent(context, TipOffActivity.class);
        intent.putExtra("reply", reply);
        intent.putExtra("type", 2);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip_off);
        mainPost = (MainPost) getIntent().getSerializableExtra("mainPost");
        reply = (Reply) getIntent().getSerializableExtra("reply");
        // Falls back to typeArticle when no type extra is present, which means mainPost is then
        // expected.
        type = getIntent().getIntExtra("type", typeArticle);
        titleView = findViewById(R.id.title_view);
        userLog = findViewById(R.id.user_logo);
        name = findViewById(R.id.name);
        userLabel = findViewById(R.id.user_label);
        date = findViewById(R.id.date);
        submit = findViewById(R.id.submit);
        editContent = findViewById(R.id.edit_content);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        listView = findViewById(R.id.list_view);
        labelBeanList = new ArrayList<>();
        titleView.setTitle("举报");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        drawable = getResources().getDrawable(R.drawable.item_check);
        /**
         * 此方法是设置图片大小的，如果不设置的话是显示不出图片的
         * 如果图片的大小不需要调整就按照他上面那个模板直接复制就行了，如果需要调整，就把后面的0参变为调整值，
         */
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        // A reply preview always shows its content on at most two lines and never shows the title
        // view.
        if(type == typeReply){
            Glide.with(this).load(reply.getAvatar()).apply(GlideOption.getAvatarOpt()).into(userLog);
            name.setText(reply.getRuserName());
            userLabel.setText(reply.getLabelName());
            date.setText(DateUtil.getMDorHHmm(new Date(reply.getCreateTime())));
            content.setText(reply.getShowContent());
            content.setMaxLines(2);
        }else{
            Glide.with(this).load(mainPost.getAvatar()).apply(GlideOption.getAvatarOpt()).into(userLog);
            name.setText(mainPost.getRuserName());
            userLabel.setText(mainPost.getLabelName());
            date.setText(DateUtil.getMDorHHmm(new Date(mainPost.getCreateTime())));
            // plantId chooses the post preview style: 22 gives two plain lines, 25 gives one bold
            // line, and 31 or any other value shows the title with one content line.
            int plantId = mainPost.getPlantId();
            switch (plantId) {
                case 22:
                    content.setText(mainPost.getSubContentWithImg());
                    content.setMaxLines(2);
                    break;
                case 25:
                    content.setText(mainPost.getSubContentWithImg());
                    content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    content.setMaxLines(1);
                    break;
                case 31:
                default:
                    title.setVisibility(View.VISIBLE);
                    title.setText(mainPost.getTitle());
                    // post 7747 is shown with its title only
                    if(mainPost.getId() == 7747){
                        content.setVisibility(View.GONE);
                    }else{
                        content.setText(mainPost.getSubContentWithImg());
                    }

                    content.setMaxLines(1);
                    break;
            }
        }

        // The adapter reads the labelBeanList field on each call, so after getLabel swaps in a new
        // list, notifyDataSetChanged alone refreshes the rows.
        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only records the index; the redraw lets getView move the check mark to the
                // new row and off the old one.
                checkPosition = position;
                adapter.notifyDataSetChanged();
            }
        });
        // Started after the adapter is attached, because its success callback calls
        // adapter.notifyDataSetChanged.
        getLabel();

    }

    public void onTipOffClick(View view){
        int i = view.getId();
        if (i == R.id.submit) {
            // This guard keeps labelBeanList.get in send from ever receiving -1.
            if(checkPosition < 0){
                MyApplication.getMyApplication().toast("请选择举报类型", Toast.LENGTH_SHORT);
                return;
            }
            send();


        }
    }

    private void send(){
        // The dialog is shown only if it is not already up, so a second tap does not stack it.
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        // Cancelling the earlier call leaves one report in flight; its onFailure sees isCanceled
        // and returns without dismissing the dialog, so the new call's callback dismisses it.
        if(sendTipOff != null){
            sendTipOff.cancel();
        }
        JSONObject object = new JSONObject();
        object.put("type", type);
        // The category is sent by its label name, not by its list index.
        object.put("tipType", labelBeanList.get(checkPosition).getLabelName());
        object.put("ruserId", UserRouterService.getUserInfoForumId());
        // Text is sent only when non-empty after trimming; for example, "  " leaves out the
        // "content" key entirely.
        if(!TextUtils.isEmpty(editContent.getText().toString().trim())){
            object.put("content", editContent.getText().toString().trim());
        }


        // The reported user and object ids come from whichever target type selects.
        if(type == typeArticle){
            object.put("objectUser", mainPost.getRuserId());
            object.put("objectId", mainPost.getId());
        }else{
            object.put("objectUser", reply.getRuserId());
            object.put("objectId", reply.getId());
        }


        RequestBody body = RequestBody.create(MediaType.parse ("application/json; charset=utf-8"), object.toJSONString());
        sendTipOff = RestClient.getBBSApi().sendTipOff(body);
        sendTipOff.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if(response.isSuccessful()){
                    BaseResponse res = response.body();
                    if (res != null) {
                        // A non-zero code goes to ResponseDeal and stops, so no hint dialog
                        // appears.
                        if (res.getCode() != 0){
                            ResponseDeal.dealResponse(res);
                            return;
                        }
                        // The data is parsed as an object; fastjson's getIntValue yields 0 for a
                        // missing key, so absent counts reach HintDialog as 0.
                        JSONObject jsonObject = JSON.parseObject(res.getData());
                        if (jsonObject != null) {
                            int times = jsonObject.getIntValue("times");
                            int leftTimes = jsonObject.getIntValue("leftTimes");
                            new HintDialog(TipOffActivity.this, times, leftTimes, HintDialog.typeTipOff, new HintDialog.OnOkClickListener() {
                                @Override
                                public void onCLick() {
                                    // The activity closes only when the user confirms the hint
                                    // dialog.
                                    finish();
                                }
                            }).show();
                        }else{
                            MyApplication.getMyApplication().toast("请求失败", Toast.LENGTH_SHORT);
                        }
                    }
                }else{
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Calls cancelled by a resend or by onDestroy return here without touching the
                // dialog or toasting.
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
     * Requests the categories, filtered by isDelete 1 and labelType 2, and shows the dialog
     * without checking whether it is already visible.
     */
    private void getLabel(){
        remindDialog.show();
        JSONObject object = new JSONObject();
        object.put("isDelete", 1);
        object.put("labelType", 2);
        RequestBody body = RequestBody.create(MediaType.parse ("application/json; charset=utf-8"), object.toJSONString());
        getLabel = RestClient.getBBSApi().getLabel(body);
        getLabel.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if(response.isSuccessful()){
                    BaseResponse res = response.body();
                    if (res != null) {
                        if (res.getCode() != 0){
                            ResponseDeal.dealResponse(res);
                            return;
                        }
                        List<LabelBean> parsed = JSON.parseArray(res.getData(), LabelBean.class);
                        // A null parse result becomes an empty list, so getCount never
                        // dereferences null and the empty case takes the error toast branch.
                        labelBeanList = parsed != null ? parsed : new ArrayList<LabelBean>();
                        if(labelBeanList != null && labelBeanList.size() > 0){
                            adapter.notifyDataSetChanged();
                        }else{
                            MyApplication.getMyApplication().toast("获取举报类型异常", Toast.LENGTH_SHORT);
                        }
                    }
                }else{
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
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
     * Both calls are cancelled before super, so their callbacks take the isCanceled early return
     * instead of showing UI on a finished activity.
     */
    @Override
    protected void onDestroy() {
        if(getLabel != null){
            getLabel.cancel();
        }
        if(sendTipOff != null){
            sendTipOff.cancel();
        }
        super.onDestroy();
    }

    /**
     * Lists one row per entry in labelBeanList and marks the row at checkPosition.
     */
    class Adapter extends BaseAdapter{

        @Override
        public int getCount() {
            return labelBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId both return the position itself; rows read their label by
            // index in getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row instead of reusing convertView, so unselected rows
            // start with no compound drawable and only the row at checkPosition shows the mark.
            convertView = LayoutInflater.from(TipOffActivity.this).inflate(R.layout.item_tip_off, parent, false);
            // The cast requires the root of item_tip_off to be a TextView.
            TextView textView =(TextView)convertView;
            textView.setText(labelBeanList.get(position).getLabelName());
            if(position == checkPosition){
                textView.setCompoundDrawables(null, null, drawable, null);
            }
            return convertView;
        }
    }
}
