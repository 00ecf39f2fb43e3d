/*
 * Shows the signed-in user's lecture-listening history as a list, lets them select and delete
 * records, and opens a record's course after an access check. onResume fetches the records from
 * the course API into learnRecordList, and the inner Adapter draws them with day headers and
 * progress text. An edit mode, switched from the title bar or left with Back, shows checkboxes;
 * the selection lives in checkMap, which the delete call sends to the server and then removes from
 * the local list. Tapping a row outside edit mode asks the server about package access, then
 * coursePkgAuthResult and toStudy pick the course screen, asking first if another card is playing.
 */
package com.sellatia.fakao.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.baidunetdisk.play.CoursePlayManager;
import com.sellatia.bean.CoursePlayInfo;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.LearnRecord;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.http.ApiObserver;
import com.sellatia.image.ImageLoad;
import com.sellatia.main.bean.CoursePkgAuth;
import com.sellatia.main.http.MainHttp;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.DialogHint;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudyRecordActivity extends BaseActivity {
    /**
     * Starts the screen with no extras, because it loads everything for the current user by
     * itself.
     */
    public static void startInstanceActivity(Context context){
        context.startActivity(new Intent(context,StudyRecordActivity.class));
    }
    TitleView titleView;
    Adapter adapter;
    List<LearnRecord> learnRecordList;
    View delete;
    ImageView chooseAllIc;
    View chooseAll,chooseAllLayout;
    ListView listView;
    AutoCreateNet autoCreateNet;
    /**
     * Works as a set of selected card ids: each key maps to itself, and every check does a null
     * test plus a key-equals-value test. Records that share a cardId are selected and deleted
     * together.
     */
    Map<Integer,Integer> checkMap;
    /**
     * True while checkboxes and the select-all bar are shown; row taps then toggle selection
     * instead of opening a course.
     */
    boolean isDeleteMode;
    EmptyView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_record);
        titleView=findViewById(R.id.title_view);
        listView=findViewById(R.id.list_view);
        chooseAll=findViewById(R.id.choose_all);
        delete=findViewById(R.id.choose_all_delete);
        chooseAllIc=findViewById(R.id.choose_all_ic);
        chooseAllLayout=findViewById(R.id.choose_all_layout);
        emptyView=findViewById(R.id.empty);

        titleView.setTitle("听课历史");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The edit button's visibility is set by Adapter.notifyDataSetChanged, which hides it
        // whenever the list is empty.
        titleView.rightText1.setText("编辑");
        titleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
        titleView.rightText1.setTextSize(14);
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDeleteMode();
            }
        });
        chooseAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all acts as a toggle. If every record is already checked, the selection
                // is cleared; otherwise every record is checked. With an empty list the loop never
                // runs, checkAll stays true, and the map is just cleared.
                boolean checkAll=true;
                for(LearnRecord record:learnRecordList){
                    if(checkMap.get(record.getCardId())==null||checkMap.get(record.getCardId())!=record.getCardId()){
                        checkAll=false;
                        break;
                    }
                }
                if(checkAll){
                    checkMap.clear();
                }else{
                    for(LearnRecord record:learnRecordList){
                        checkMap.put(record.getCardId(),record.getCardId());
                    }
                }
                // The icon shows the new state, which is the opposite of the old checkAll: checked
                // when everything was just selected, unchecked when the selection was cleared.
                chooseAllIc.setImageResource(checkAll?R.drawable.check_ic_n_big:R.drawable.check_ic_p_big);
                adapter.notifyDataSetChanged();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCardRecord();
            }
        });
        // These are built after the listeners are attached, which is harmless because the
        // listeners only read them on a later click. They must exist before onResume calls
        // getCardRecord and before the adapter reads the list.
        checkMap=new HashMap<>();
        learnRecordList=new ArrayList<>();
        adapter=new Adapter();
        listView.setAdapter(adapter);
        // The ListView shows emptyView whenever the adapter has no rows, so the same view serves
        // for both the loading and the no-records state.
        listView.setEmptyView(emptyView);
        autoCreateNet=new AutoCreateNet(null);
        // The notice appears once: the flag under this key is saved as false right after the
        // dialog is shown, so later launches skip it.
        boolean isFirst= SharedPreferencesUtil.getIsFirst(this,"study_record_activity_prompt");
        if(isFirst){
            BaseHintDialog dialog = DialogHint.getDialog(this, "温馨提示", "亲爱的学员，你好：\n由于这次更新了新的版本。导致了听课历史之前的记录暂时没法访问。所以这部分记录将不会展示到前端。给您带来不便尽请谅解。我们之后将致力于为您带来更好的学习体验。", null, "知道了", null, null);
            dialog.setMsgGravity(Gravity.LEFT);
            dialog.show();
            SharedPreferencesUtil.saveIsFirst(this,false,"study_record_activity_prompt");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched again each time the screen returns to the foreground, for example
        // after coming back from a course screen.
        getCardRecord();
    }

    @Override
    protected void onDestroy() {
        // The field holds whichever request, list or delete, was started last, so only that one is
        // cancelled here. The callbacks return early on a cancelled call, so they do not touch
        // views that are being torn down.
        if (getCardRecord != null)
            getCardRecord.cancel();
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // In edit mode Back only leaves edit mode, keeping the activity open.
        if(isDeleteMode){
            toggleDeleteMode();
        }else
            super.onBackPressed();
    }
    /**
     * Each switch clears the selection in both directions, so entering edit mode always starts
     * with nothing checked and the select-all icon unchecked.
     */
    private void toggleDeleteMode() {
        if(isDeleteMode){
            titleView.rightText1.setText("编辑");
            chooseAllLayout.setVisibility(View.GONE);
        }else{
            titleView.rightText1.setText("完成");
            chooseAllLayout.setVisibility(View.VISIBLE);
            chooseAllIc.setImageResource(R.drawable.check_ic_n_big);
        }
        isDeleteMode=!isDeleteMode;
        checkMap.clear();
        // Redraws the rows so each one shows or hides its checkbox to match the new mode.
        adapter.notifyDataSetChanged();
    }

    /**
     * Shared handle for the current network call. Both getCardRecord and deleteCardRecord assign
     * it, so starting one replaces the handle to the other.
     */
    Call<BaseResponse> getCardRecord;
    public void getCardRecord(){//获取听课列表
        // remindDialog comes from BaseActivity; the isShowing check keeps show from being called
        // again on an open dialog.
        if (!remindDialog.isShowing())
            remindDialog.show();
        emptyView.setLoading();
        JSONObject obj = new JSONObject();
        // The body is a JSON object holding only the user id; the server returns all card records
        // for that user.
        obj.put("ruserId", UserRouterService.getUserId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toJSONString());
        getCardRecord=RestClient.getCourseApi().getAllCardRecord(requestBody);
        getCardRecord.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The empty view is switched from loading to the empty message before the list is
                // filled. It only stays visible if the list is still empty afterwards.
                emptyView.setEmpty(R.drawable.no_handout_file,"你还没有听课记录");
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse resp = response.body();
                    if(resp!=null){
                        if (resp.getCode()==0) {
                            // On code 0 the list is replaced, not appended to, so refreshing on
                            // every resume never duplicates rows. resp.getData() is parsed as a
                            // JSON array of LearnRecord.
                            learnRecordList.clear();
                            learnRecordList.addAll(JSON.parseArray(resp.getData(),LearnRecord.class));
                            adapter.notifyDataSetChanged();
                        } else
                            ResponseDeal.dealResponse(resp);
                    }
                } else
                    ResponseDeal.dealHttpResponse("listExam", response.code());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call, such as the one from onDestroy, returns silently so no toast
                // or dialog work happens for a closing screen.
                if (call.isCanceled())return;
                emptyView.setEmpty(R.drawable.no_handout_file,"你还没有听课记录");
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
    public void deleteCardRecord(){
        // The selected ids are read from checkMap's keys. With nothing selected the user gets a
        // toast and no request is sent.
        List<Integer> ids=new ArrayList<>(checkMap.keySet());
        if(ids.size()==0){
            MyApplication.getMyApplication().toast("请选择要删除的记录",0);
            return;
        }
        if (!remindDialog.isShowing())
            remindDialog.show();
        JSONObject obj = new JSONObject();
        obj.put("ruserId", UserRouterService.getUserId());
        // The server receives the user id plus the array of card ids to delete in a single
        // request.
        obj.put("cardArray", ids);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toJSONString());
        getCardRecord=RestClient.getCourseApi().deleteCardRecord(requestBody);
        getCardRecord.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse resp = response.body();
                    if(resp!=null){
                        if (resp.getCode()==0) {
                            // The records are removed only after the server reports success, and
                            // they are matched against checkMap before toggleDeleteMode clears it;
                            // swapping these two steps would remove nothing.
                            List<LearnRecord> removeList=new ArrayList<>();
                            for(LearnRecord record:learnRecordList){
                                if(checkMap.get(record.getCardId())!=null&&checkMap.get(record.getCardId())==record.getCardId()){
                                    removeList.add(record);
                                }
                            }
                            learnRecordList.removeAll(removeList);
                            MyApplication.getMyApplication().toast("删除成功",0);
                            // Called while edit mode is on, so this leaves edit mode, clears the
                            // selection and refreshes the adapter, which also shows the shortened
                            // list.
                            toggleDeleteMode();
                        } else
                            ResponseDeal.dealResponse(resp);
                    }
                } else
                    ResponseDeal.dealHttpResponse("listExam", response.code());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled())return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Does nothing unless both the access data and a positive server time are present. For
     * example, with status 2 it opens the course. With any other status, an end time of 1000 and a
     * current time of 1500, it shows the expired toast. With an end time of 2000 at the same
     * current time, or no end time, it shows the no-access toast.
     */
    private void coursePkgAuthResult(CoursePkgAuth data, Long currentTime, LearnRecord record) {
        if (data != null) {
            if (currentTime != null && currentTime > 0) {
                if (data.getStatus() == 2 && record != null) {
                    toStudy(record);
                } else {
                    if (data.getEndTime() != null && data.getEndTime() <= currentTime) {
                        ToastUtils.showShort("课程已过有效期");
                    } else {
                        ToastUtils.showShort("暂无权限学习此课程");
                    }
                }
            }
        }
    }

    private void toStudy(LearnRecord record) {
        // Course type 2 goes to the net-disk course screen with only the package and course ids;
        // every other type goes to the card detail screen.
        if (record.getCourseType() == 2) {
            ARouter.getInstance().build("/COURSE/NET_DISK_COURSE_ACT_MAP").withInt("coursePkgId", record.getCoursePackageId()).withInt("courseId", record.getCourseId()).navigation(this);
        } else {
            // If a video is already playing, the user is asked first. The text uses a 16dp line
            // naming the current card, or a generic phrase when no play info exists, and a 14dp
            // line asking whether to switch.
            if (CoursePlayManager.getInstance().getVideoManager().isPlaying()) {
                CoursePlayInfo coursePlayInfo = CoursePlayManager.getInstance().getCoursePlayInfo();
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                SpannableString span1 = new SpannableString("你正在播放" + (coursePlayInfo == null ? "其他卡片" : "「" + coursePlayInfo.getName() + "」"));
                AbsoluteSizeSpan span1AbsoluteSizeSpan = new AbsoluteSizeSpan(ConvertUtils.dp2px(16));
                span1.setSpan(span1AbsoluteSizeSpan, 0, span1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString span2 = new SpannableString("\n\n是否切换到选中的卡片");
                AbsoluteSizeSpan span2AbsoluteSizeSpan = new AbsoluteSizeSpan(ConvertUtils.dp2px(14));
                span2.setSpan(span2AbsoluteSizeSpan, 0, span2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(span1).append(span2);
                new NormalDialog.Builder(StudyRecordActivity.this)
                        .setContent(spannableStringBuilder)
                        .setTitle("提示")
                        .setOkText("确定切换")
                        .setCancelText("继续播放")
                        .setOkColor(getResources().getColor(R.color.text_blue))
                        .setOkClick(view -> {
                                    // Playback is paused and stopped before navigating, so the old
                                    // card does not keep playing once the new detail screen opens.
                                    // Choosing cancel leaves playback untouched.
                                    CoursePlayManager.getInstance().getVideoManager().pause();
                                    CoursePlayManager.getInstance().getVideoManager().stop();
                                    // Records of type 2 send a planId of 0 instead of their study
                                    // plan id; the other extras come straight from the record.
                                    ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP")
                                            .withInt("planId", record.getType() == 2 ? 0 : record.getStudyPlanId())
                                            .withInt("coursePkgId", record.getCoursePackageId())
                                            .withInt("courseId", record.getCourseId())
                                            .withInt("cardId", record.getCardId())
                                            .withString("coursePkgName", record.getCoursePackageName())
                                            .navigation(this);
                                }
                        )
                        .build().show();
            } else {
                // Same route and extras as the dialog's confirm path, used when nothing is
                // playing.
                ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP").withInt("planId", record.getType() == 2 ? 0 : record.getStudyPlanId()).withInt("coursePkgId", record.getCoursePackageId()).withInt("courseId", record.getCourseId()).withInt("cardId", record.getCardId()).withString("coursePkgName", record.getCoursePackageName()).navigation(this);
            }
        }
    }

    private void toggleCheck(int cardId){
        // Flips one card's selection, then checks again whether every record is selected so the
        // select-all icon stays in step with the per-row checkboxes.
        if(checkMap.get(cardId)!=null&&checkMap.get(cardId)==cardId){
            checkMap.remove(cardId);
        }else{
            checkMap.put(cardId,cardId);
        }
        boolean checkAll=true;
        for(LearnRecord record:learnRecordList){
            if(checkMap.get(record.getCardId())==null||checkMap.get(record.getCardId())!=record.getCardId()){
                checkAll=false;
                break;
            }
        }
        // Unlike the select-all handler, this sets the icon from the state after the change:
        // checked only when every record is now selected.
        chooseAllIc.setImageResource(checkAll?R.drawable.check_ic_p_big:R.drawable.check_ic_n_big);
        adapter.notifyDataSetChanged();
    }
    /**
     * Rows are drawn straight from learnRecordList. getItem returns the position rather than the
     * record, and item ids are positions, reported as stable.
     */
    class Adapter extends BaseAdapter{
        @Override
        public int getCount() {
            return learnRecordList.size();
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
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // Each data change also shows the title's edit button only when at least one record
            // exists, so edit mode cannot be entered on an empty list.
            titleView.rightText1.setVisibility(learnRecordList.size()>0?View.VISIBLE:View.GONE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(StudyRecordActivity.this).inflate(R.layout.item_learn_record, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            LearnRecord record=learnRecordList.get(position);
            // The server timestamp is reparsed from the full date-time pattern into a short day
            // form, which serves as the group header for this row.
            holder.date.setText(DateUtil.getDateString(record.getRecordUpdateTime(),"yyyy-MM-dd HH:mm:ss","yyyy.M.d"));
            holder.name.setText(record.getCourseName());
            holder.subName.setText(record.getCardName());
            ImageLoad.loadRoundRect(StudyRecordActivity.this,record.getCover(),holder.cover, ConvertUtils.dp2px(5));
            // The progress line is shown only when a total length is known. Both values are
            // multiplied by 1000 before formatting, so a learnTime of 90 becomes 90000.
            if(record.getTotalTime()>0){
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(String.format("上次听到\t%s/%s", DateUtil.formatMinutesAndSeconds(record.getLearnTime()*1000),DateUtil.formatMinutesAndSeconds(record.getTotalTime()*1000)));
            }else{
                holder.time.setVisibility(View.GONE);
            }
            // The first row always shows its date and the top spacer.
            if(position==0){
                holder.blank.setVisibility(View.VISIBLE);
                holder.date.setVisibility(View.VISIBLE);
            }else{
                holder.blank.setVisibility(View.GONE);
                // A later row hides its date when it formats to the same day as the previous row,
                // so records next to each other on one day share a single header. This relies on
                // the server's ordering.
                String lastDate=DateUtil.getDateString(learnRecordList.get(position-1).getRecordUpdateTime(),"yyyy-MM-dd HH:mm:ss","yyyy.M.d");
                if(holder.date.getText().equals(lastDate)){
                    holder.date.setVisibility(View.GONE);
                }else{
                    holder.date.setVisibility(View.VISIBLE);
                }
            }
            // The bottom hint appears only under the last row.
            if(position==getCount()-1){
                holder.bottomHint.setVisibility(View.VISIBLE);
            }else{
                holder.bottomHint.setVisibility(View.GONE);
            }
            // The content width is fixed to screen width minus 30dp each time, e.g. a 1080-pixel
            // screen where 30dp is 90 pixels gives 990 pixels, presumably leaving room for the
            // checkbox.
            holder.content.getLayoutParams().width= DeviceUtil.getScreenWidth(StudyRecordActivity.this)- DeviceUtil.dp2px(StudyRecordActivity.this,30);
            if(isDeleteMode){
                holder.check.setVisibility(View.VISIBLE);
                // Recycled views are reset on every bind: the checkbox image is chosen from
                // checkMap for this record, so old state from a reused row never shows.
                if(checkMap.get(record.getCardId())!=null&&checkMap.get(record.getCardId())==record.getCardId()){
                    holder.check.setImageResource(R.drawable.check_ic_p_big);
                }else{
                    holder.check.setImageResource(R.drawable.check_ic_n_big);
                }
                // The listeners are created again on each bind and capture this position's record,
                // so a recycled view never acts on an earlier record.
                holder.check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleCheck(record.getCardId());
                    }
                });
            }else{
                holder.check.setVisibility(View.GONE);
            }
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isDeleteMode){
                        toggleCheck(record.getCardId());
                    }else{
                        // A package id of 0 or less is treated as broken data and shows a toast.
                        // Otherwise the server is asked whether the user may study this plan,
                        // package and course.
                        if(record.getCoursePackageId()>0){
                            // 判断收费权限
                            MainHttp.checkCoursePkgAuth(UserRouterService.getUserId(), record.getStudyPlanId(), record.getCoursePackageId(), record.getCourseId())
                                    .subscribe(new ApiObserver<com.sellatia.http.BaseResponse<CoursePkgAuth>>() {
                                        @Override
                                        public void apiSuc(com.sellatia.http.BaseResponse<CoursePkgAuth> coursePkgAuthBaseResponse) {
                                            // The response's current value is passed as the
                                            // server's time, and coursePkgAuthResult compares it
                                            // with the package end time.
                                            coursePkgAuthResult(coursePkgAuthBaseResponse.getData(), coursePkgAuthBaseResponse.getCurrent(), record);
                                        }

                                        @Override
                                        public void apiError(com.sellatia.http.BaseResponse<Object> objectBaseResponse) {
                                            ToastUtils.showShort("权限判断有误，请刷新重试");
                                        }
                                    });
                        }else{
                            ToastUtils.showShort("学习包信息异常，请刷新重试");
                        }
                    }
                }
            });
            return convertView;
        }
    }
    /**
     * Caches the row's child views once per inflated layout, so getView avoids repeating
     * findViewById on recycled rows.
     */
    class Holder{
        TextView date,name,subName,time,bottomHint;
        ImageView check,cover;
        View content,blank;
        public Holder(View root){
            date=root.findViewById(R.id.date);
            name=root.findViewById(R.id.name);
            subName=root.findViewById(R.id.sub_name);
            time=root.findViewById(R.id.time);
            bottomHint=root.findViewById(R.id.bottom_hint);
            check=root.findViewById(R.id.check);
            cover=root.findViewById(R.id.cover);
            content=root.findViewById(R.id.content);
            blank=root.findViewById(R.id.blank);
        }
    }
}
