/*
 * Builds a shareable honour page for the signed-in user, with their avatar, badge ring and name,
 * plus their badge and honour counts, the earned study and topic badges, and a numbered list of
 * honour citations. createContentView inflates the layout; initView binds every view and then
 * starts getGloryData, which posts the user id and fills all sections from the AllGlory reply in
 * one callback. HonorAdapter turns each honour record into a styled sentence. BadgeAdapter shows
 * badges in grids whose cells are each a third of the screen wide. Loading, empty and error states
 * are handled inside the network callback.
 */
package com.sellatia.fakao.activity.diary;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.AllGlory;
import com.sellatia.fakao.entry.DiaryData;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CustomGridView;
import com.sellatia.fakao.widget.CustomListView;
import com.sellatia.fakao.widget.HoveringScrollview;
import com.sellatia.image.GlideOption;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareHonorActivity extends BaseShareActivity {

    HoveringScrollview scrollview;
    View titleLayout;
    TextView titleBg;
    ViewGroup top;
    TextView badgeNum;
    TextView prizeNum;
    TextView hint;
    CustomGridView studyGrid,topicGrid;
    CustomListView listView;
    View empty;
    TextView name;
    View contentLayout;
    ImageView avatar,ring;
    View share;
    TextView tvSign,tvUser;
    /**
     * Last parsed server reply; replaced on each successful getGloryData call.
     */
    AllGlory allGlory;
    HonorAdapter adapter;
    TextView tv_study,tv_topic,tv_prize;
    View ll_prize;

    public static void startInstanceActivity(Context context){
        Intent intent = new Intent(context,ShareHonorActivity.class);
        context.startActivity(intent);
    }
        /**
         * Honour records shown in the list. Only assigned when the server sends a non-empty list,
         * so on a first load with no honours it stays null, and the empty-state check allows for
         * that.
         */
        List<DiaryData.HonorInfo> honorInfoList;

    @Override
    protected View createContentView() {
        View view = View.inflate(this,R.layout.view_share_honor_layout,null);
        initView(view);
        return view;
    }


    private void initView(View view){
        scrollview = view.findViewById(R.id.scroll_view);
        titleLayout = view.findViewById(R.id.title_layout);
        titleBg = view.findViewById(R.id.title_bg);
        top = view.findViewById(R.id.top);
        badgeNum = view.findViewById(R.id.badge_num);
        prizeNum = view.findViewById(R.id.prize_num);
        hint = view.findViewById(R.id.hint);
        studyGrid = view.findViewById(R.id.study_grid);
        topicGrid = view.findViewById(R.id.topic_grid);
        listView = view.findViewById(R.id.prize_list);
        empty = view.findViewById(R.id.empty_view);
        name = view.findViewById(R.id.name);
        contentLayout = view.findViewById(R.id.content_layout);
        avatar = view.findViewById(R.id.img);
        ring = view.findViewById(R.id.ring);
        share = view.findViewById(R.id.share);
        tvSign = view.findViewById(R.id.tv_sign);
        tvUser = view.findViewById(R.id.tv_user);
        tv_study = view.findViewById(R.id.tv_study);
        tv_topic = view.findViewById(R.id.tv_topic);
        tv_prize = view.findViewById(R.id.tv_prize);
        ll_prize = view.findViewById(R.id.ll_prize);

        // The request is started before the user header is filled; the two are independent because
        // the header reads only local user data.
        getGloryData();
        initUser();
    }
    private void initUser(){
        Glide.with(this).load(UserRouterService.getUserAvatar()).apply(GlideOption.getAvatarOpt()).into(avatar);
        Glide.with(this).load(UserRouterService.getUserBadgeAvatar()).into(ring);
        name.setText(UserRouterService.getUserShowName());

    }
    int pageNum = 2;
    int pageRow = 10;
    /**
     * isLoading is true from the moment a request starts until its callback runs.
     */
    boolean isLoading;
    /**
     * Set to true on every successful load and cleared again only when exactly 10 honours arrive.
     */
    boolean isOver;
    /**
     * Kept so that a repeated getGloryData call can cancel the request still in flight before it
     * sends a new one.
     */
    Call<BaseResponse> getData;
    public void getGloryData() {
        isLoading =true;
        // Guarded so that a second call while the dialog is already up does not show it twice.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if(getData!=null){
            getData.cancel();
        }
        JSONObject json = new JSONObject();
        // The body is a JSON object with the single key "ruserId" holding the current user id,
        // sent as UTF-8 JSON.
        json.put("ruserId", UserRouterService.getUserId());
        RequestBody requestbody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        getData = RestClient.getNewStudyApi().getAllGlory(requestbody);
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                isLoading = false;
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // Counts and the quoted hint are written before the list sections. The
                            // hint is wrapped in quote marks by the format string, so content
                            // "abc" is shown as “abc“.
                            allGlory = JSON.parseObject(baseResponse.getData(), AllGlory.class);
                            badgeNum.setText(String.valueOf(allGlory.getBadgeCount()));
                            prizeNum.setText(String.valueOf(allGlory.getHonorCount()));
                            hint.setText(String.format("“%s“",allGlory.getContent()));
                            isOver = true;

                            // The prize header and list are shown only for a non-empty honour
                            // list; otherwise both are GONE, so the sign and user lines set by
                            // sethonorInfoList keep their earlier text.
                            if(allGlory.getHonorList()!=null&&allGlory.getHonorList().size()>0){
                                honorInfoList = allGlory.getHonorList();
                                if (honorInfoList == null) {
                                    honorInfoList = new ArrayList<>();
                                }
                                sethonorInfoList(honorInfoList);
                                // For example, a reply with 10 honours leaves isOver false, while
                                // one with 3 honours or none leaves it true.
                                if (honorInfoList.size() == 10) {
                                    isOver = false;
                                }

                                tv_prize.setVisibility(View.VISIBLE);
                                ll_prize.setVisibility(View.VISIBLE);
                            }else{
                                tv_prize.setVisibility(View.GONE);
                                ll_prize.setVisibility(View.GONE);
                            }
                            // Only badges whose isGet equals 1 are kept, so unearned study badges
                            // never reach the grid. The section title is hidden when none are
                            // earned, but the grid still gets an adapter, even an empty one.
                            List<DiaryData.BadgeInfoBean> studys = new ArrayList<>();
                            for(DiaryData.BadgeInfoBean badgeInfoBean:allGlory.getLearnBadge()){
                                if(badgeInfoBean.getIsGet()==1){
                                    studys.add(badgeInfoBean);
                                }
                            }
                            if(studys.size()!=0){
                                tv_study.setVisibility(View.VISIBLE);
                            }else{
                                tv_study.setVisibility(View.GONE);
                            }

                            studyGrid.setAdapter(new BadgeAdapter(studys));
                            List<DiaryData.BadgeInfoBean> topics = new ArrayList<>();

                            // Same filtering as for study badges, applied to the topic badges.
                            for(DiaryData.BadgeInfoBean badgeInfoBean:allGlory.getTopicBadge()){
                                if(badgeInfoBean.getIsGet()==1){
                                    topics.add(badgeInfoBean);
                                }
                            }
                            if(topics.size()!=0){
                                tv_topic.setVisibility(View.VISIBLE);
                            }else{
                                tv_topic.setVisibility(View.GONE);
                            }
                            topicGrid.setAdapter(new BadgeAdapter(topics));



                            // The empty view appears only when all three sections have nothing to
                            // show: no earned study badge, no earned topic badge and no honour.
                            if (topics.size() == 0&&studys.size()==0&&(honorInfoList==null||honorInfoList.size()==0)) {
                                empty.setVisibility(View.VISIBLE);
                            } else {
                                empty.setVisibility(View.GONE);
                            }


                        } else {
                            // A non-zero business code is handed to ResponseDeal without changing
                            // any view, so values from an earlier load stay on screen.
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    // A non-2xx HTTP reply passes only its status code to the shared handler.
                    ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // In this class a call is cancelled only when getGloryData replaces it. The newer
                // request still owns the loading dialog and the isLoading flag, so the old call
                // returns without touching them.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                isLoading = false;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Needs a non-empty list, because the sign line reads element 0. The only caller passes one
     * after checking its size.
     */
    private void sethonorInfoList(List<DiaryData.HonorInfo> honorInfoList) {

        this.honorInfoList = honorInfoList;
        adapter = new HonorAdapter(honorInfoList);
        listView.setAdapter(adapter);
        // The sign block is the app name on one line, then the first honour's createTime formatted
        // as yyyy.MM.dd on the next.
        tvSign.setText(String.format("%s\n%s",getResources().getString(R.string.app_name), DateUtil.getDateString(honorInfoList.get(0).getCreateTime(),"yyyy.MM.dd")));
        // Appends a fixed phrase to the user's display name, congratulating them on the rewards
        // listed below.
        tvUser.setText(UserRouterService.getUserShowName()+"同学，恭喜您获得如下奖励");
    }




    /**
     * One list row per honour; the list is held by reference and read directly in getView.
     */
    class HonorAdapter extends BaseAdapter{
        List<DiaryData.HonorInfo> honorInfoList;

        public HonorAdapter(List<DiaryData.HonorInfo> honorInfoList) {
            this.honorInfoList = honorInfoList;
        }

        @Override
        public int getCount() {
            return honorInfoList.size();
        }




        /**
         * Rows are recycled through the view tag holding a Holder, so only new rows inflate a
         * layout. The text is rebuilt in full on every bind, so no stale styling carries over.
         */
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            Holder holder;
            if(convertView==null){
                convertView = LayoutInflater.from(ShareHonorActivity.this).inflate(R.layout.item_share_honor,viewGroup,false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (Holder) convertView.getTag();
            }
            DiaryData.HonorInfo honorInfo = honorInfoList.get(i);
            SpannableStringBuilder span = new SpannableStringBuilder();
            // Numbering is 1-based from the position, so the row at position 0 starts with "1、".
            span.append(String.valueOf(i+1)).append("、");
            Drawable drawable = null;

            // Types 1 and 2 give an exam citation: param1 in title marks in blue, then the score
            // from param2 and the award from param3, both blue and underlined. Types not handled
            // below get only the number prefix.
            if(honorInfo.getType()==1||honorInfo.getType()==2){
                ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.bluef7));
                SpannableString span2 = new SpannableString("《"+honorInfo.getParam1()+"》");
                // Spans are EXCLUSIVE_EXCLUSIVE, so the plain text appended after each styled part
                // does not take on its colour.
                span2.setSpan(span1,0,span2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.append(span2);
                span.append("考试中，考试成绩：");
                SpannableString span3 = new SpannableString(honorInfo.getParam2()+"，");
                // A plain UnderlineSpan keeps the text colour. Overriding updateDrawState sets the
                // blue colour as well as the underline on the same run.
                span3.setSpan(new UnderlineSpan(){
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(getResources().getColor(R.color.bluef7));   //设置颜色
                        ds.setUnderlineText(true);    //设置下划线
                    }
                },0,span3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.append(span3);
                span.append("获得");
                SpannableString span4 = new SpannableString(honorInfo.getParam3());
                span4.setSpan(new UnderlineSpan(){
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(getResources().getColor(R.color.bluef7));   //设置颜色
                        ds.setUnderlineText(true);    //设置下划线
                    }
                },0,span4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.append(span4);
                span.append("，特发此状，以兹鼓励！");

            }else if (honorInfo.getType()==3){
                span.append(honorInfo.getParam1()).append("学习中");
                ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.orange79));
                SpannableString spannableString = new SpannableString(honorInfo.getParam2()+"，");
                spannableString.setSpan(span1,0,spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.append(spannableString);
                span.append("特发此状，以兹鼓励！");
                drawable = getResources().getDrawable(R.drawable.price_orange);
            }else if (honorInfo.getType()==4){
                ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.red78));
                span.append(honorInfo.getParam1()).append("学习中");
                SpannableString spannableString = new SpannableString("连续学习"+honorInfo.getParam2()+"，");

                spannableString.setSpan(span1,0,spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.append(spannableString);
                span.append("打败");
                SpannableString span4 = new SpannableString(honorInfo.getParam3());
                span4.setSpan(new UnderlineSpan(){
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(getResources().getColor(R.color.red78));   //设置颜色
                        ds.setUnderlineText(true);    //设置下划线
                    }
                },0,span4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.append(span4);
                span.append("的学员，特发此状，以兹鼓励!");

            }
            if(drawable!=null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            holder.content.setText(span);
            return convertView;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        class Holder{
            TextView content;
            Holder(View view){
                content = view.findViewById(R.id.content);
            }
        }
    }
    /**
     * Grid cell adapter for one list of earned badges; each cell shows a badge name and image.
     */
    class BadgeAdapter extends BaseAdapter{
        List<DiaryData.BadgeInfoBean> badgeInfoBeanList;

        public BadgeAdapter(List<DiaryData.BadgeInfoBean> badgeInfoBeanList) {
            this.badgeInfoBeanList = badgeInfoBeanList;

        }

        @Override
        public int getCount() {
            return badgeInfoBeanList.size();
        }


        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            Holder holder;
            if(convertView==null){
                convertView = LayoutInflater.from(ShareHonorActivity.this).inflate(R.layout.item_badge,viewGroup,false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (Holder) convertView.getTag();

            }
            DiaryData.BadgeInfoBean badgeInfoBean = badgeInfoBeanList.get(i);
            // The cell width is forced to one third of the screen width on every bind, so a 1080
            // px wide screen gives 360 px cells. The layout params exist because the item was
            // inflated against the grid parent.
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.width= DeviceUtil.getScreenWidth(ShareHonorActivity.this)/3;
            convertView.setLayoutParams(layoutParams);
            holder.text.setText(badgeInfoBean.getName());
            // The badge image loads asynchronously into the recycled ImageView; Glide ties the
            // load to that view, so a new bind replaces the previous request.
            Glide.with(ShareHonorActivity.this).load(badgeInfoBean.getImg()).into(holder.img);
            return convertView;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        class Holder{
            TextView text;
            ImageView img;
            Holder(View view){

                text = view.findViewById(R.id.text);
                img = view.findViewById(R.id.img);
            }
        }
    }
}
