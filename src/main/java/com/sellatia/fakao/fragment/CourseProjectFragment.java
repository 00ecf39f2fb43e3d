/*
 * Loads and shows a course's study plan inside the course detail screen: the card list, a progress
 * bar and the user's study rank. getProjectFromNet posts the user and course id, turns the reply
 * into projectInfo, sorts its cards into a map keyed 0 (day on or after the plan day) and 1
 * (earlier days), saves it and picks a tab. updateView then rebinds both list adapters, the
 * progress display and the rank from projectInfo. Click handling, changeStatus and addDone change
 * projectInfo in place and call updateView again. The host is cast to CourseDetailActivity
 * throughout, so the fragment must be attached to that activity.
 */
package com.sellatia.fakao.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CourseDetailActivity;
import com.sellatia.fakao.activity.study.CourseDetailActivity2;
import com.sellatia.fakao.adapter.ProjectAdapter;
import com.sellatia.fakao.adapter.ProjectUndoAdapter;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.PlanCard;
import com.sellatia.fakao.entry.ProjectInfo;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.CustomExpandableListView;
import com.sellatia.fakao.widget.CustomListView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.EmptyView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class CourseProjectFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "CourseProjectFragment";

    /**
     * Backs the first tab (curType 0) and reads projectInfo; created once in updateView and
     * refreshed through setData afterwards.
     */
    ProjectAdapter adapter;
    /**
     * Backs the second tab (curType 1) in the expandable list; its null check in updateView
     * decides whether both adapters still need creating.
     */
    ProjectUndoAdapter undoAdapter;
    CustomListView customRecyclerView;

    Button studyButton;

    LinearLayout detailPlanLayout;
    CustomExpandableListView customExpandableListView;

    TextView progressValue;

    ZzHorizontalProgressBar progressBar;
    View curPersonImage;


    LinearLayout rankLayout;

    TextView rank;
    TextView total;
    TextView rankText;
    TextView rankLabel;

    ImageView rankPerson;

    ImageView rankIc;

    TextView rankIndicatorText;

    public ImageView right;

    public ProjectInfo getProjectInfo() {
        return projectInfo;
    }

    /**
     * Set by each successful plan fetch; null until the first one, and onResume, onClick and
     * changeStatus all check for that.
     */
    ProjectInfo projectInfo;

    EmptyView empty;

    @Override
    public void onResume() {
        super.onResume();

        // Reapplies any plan already held, so changes made by changeStatus or addDone while away
        // show at once, before the refetch below completes.
        if(projectInfo != null){
            updateView();
        }

        // onCreateView already starts a fetch, so the first resume skips it; every later resume
        // reloads the plan.
        if(!isFirst){
            getProjectFromNet();
        }
        isFirst = false;
    }

    /**
     * Reports whether the fragment has resumed yet; onResume clears it after its first run, and
     * changeStatus shadows the name with a local of its own.
     */
    boolean isFirst = true;


    View titleLayout;
    View indexLayout;

    ImageView more;
    ImageView back;

    TabLayout tabLayout;

    /**
     * Index of the visible tab: 0 shows the card list, 1 shows the expandable list of unfinished
     * cards.
     */
    private int curType;

    private int type;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_project_fragment_layout, container, false);

        detailPlanLayout = view.findViewById(R.id.detail_plan_layout);

        curPersonImage = view.findViewById(R.id.progress_bar_indicator);
        progressBar = view.findViewById(R.id.progress_bar);
        progressValue = view.findViewById(R.id.progress_value);
        customRecyclerView = view.findViewById(R.id.recycler_view);

        rankLayout = view.findViewById(R.id.rank_layout);

        empty = view.findViewById(R.id.empty_view);

        back =view.findViewById(R.id.left);
        more =view.findViewById(R.id.right);
        customExpandableListView = view.findViewById(R.id.expandable_list_view);

        indexLayout = view.findViewById(R.id.index_layout);

        rankPerson = view.findViewById(R.id.rank_indicator_person);
        rankIndicatorText = view.findViewById(R.id.rank_indicator_text);
        rankIc = view.findViewById(R.id.rank_ic);

        tabLayout = view.findViewById(R.id.tab_layout);
        titleLayout = view.findViewById(R.id.title_layout);

        right = view.findViewById(R.id.right);

        // On API 23 and above, pads the title bar down by the status bar height so it sits below
        // the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleLayout.setPadding(0, DeviceUtil.getStatusHeight(getActivity()), 0, 0);
        }

        // Selecting a tab switches curType and the visible list; the selected label is set bold at
        // 15sp and dark, and the unselected label returns to normal weight at 14sp in gray.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                curType = tab.getPosition();

                changeCurType();

                View customView = tab.getCustomView();
                if (customView instanceof TextView) {
                    ((TextView) customView).setTextSize(15);
                    ((TextView) customView).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    ((TextView) customView).setTextColor(ContextCompat.getColor(getActivity(), R.color.text_dark));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView instanceof TextView) {
                    ((TextView) customView).setTextSize(14);
                    ((TextView) customView).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    ((TextView) customView).setTextColor(ContextCompat.getColor(getActivity(), R.color.gray999999));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        customRecyclerView.setEmptyView(empty);

        back.setOnClickListener(this);
        indexLayout.setOnClickListener(this);

        // Starts on the first tab; the fetch callback may later switch to tab 1 when earlier-day
        // cards exist.
        curType = 0;

        // Special cards open the subjective exam with special type 3; other cards open only when
        // their status is above 1, otherwise a toast explains that the card cannot be started yet.
        customRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(adapter.getItem(position).isSpCard()){
                    Card cardInfo = new Card();
                    cardInfo.setId(adapter.getItem(position).getCardId());
                    cardInfo.setStatus(adapter.getItem(position).getStatus());
                    cardInfo.setSpecialType(3);

                    ((com.sellatia.fakao.activity.CourseDetailActivity)(getActivity())).getSubjectiveExam(cardInfo);

                    return;
                }
                if(adapter.getItem(position).getStatus() > 1){
                    Card cardInfo = new Card();
                    cardInfo.setId(adapter.getItem(position).getCardId());
                    cardInfo.setStatus(adapter.getItem(position).getStatus());

                    ((com.sellatia.fakao.activity.CourseDetailActivity)(getActivity())).getCardInfo(cardInfo, true);
                }else{
                    MyApplication.getMyApplication().toast(R.string.start_study_card_error, Toast.LENGTH_SHORT);
                }
            }
        });


        rank = view.findViewById(R.id.rank);
        total = view.findViewById(R.id.total);
        rankText = view.findViewById(R.id.rank_text);
        rankLabel = view.findViewById(R.id.rank_label);

        studyButton = view.findViewById(R.id.start_learn);
        studyButton.setOnClickListener(this);

        // Hides the rank block when the course is subjective type 1 and the user lacks subjective
        // VIP, or type 2 and the user lacks general VIP.
        Course course = ((com.sellatia.fakao.activity.CourseDetailActivity)(getActivity())).getCourse();
        if ((course.getIsSubjective() == 1 && UserRouterService.getIsSubjectiveVip() != 1)
        || (course.getIsSubjective() == 2 && UserRouterService.userGetIsVip() != 1)){
            rankLayout.setVisibility(View.GONE);
        }

        // The empty view's refresh button retries the plan fetch, which also covers recovery after
        // a network failure.
        empty.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {
                getProjectFromNet();
            }
        });

        // Starts the fetch before the tabs exist; both views are only touched in the async
        // callback, by which time generateTab has added the tabs.
        getProjectFromNet();

        generateTab();

        return view;
    }

    /**
     * Shows only the list for curType and shows the empty view when that list's adapter is missing
     * or has no rows. It then selects the matching tab; the isSelected guard matters because
     * select() fires onTabSelected, which calls back into this method, and the second pass finds
     * the tab selected and stops.
     */
    private void changeCurType(){
        empty.setVisibility(View.GONE);
        if(curType == 0){
            customRecyclerView.setVisibility(View.VISIBLE);
            customExpandableListView.setVisibility(View.GONE);

            if(adapter != null && adapter.getCount() != 0) {
                empty.setVisibility(View.GONE);
            }else {
                empty.setVisibility(View.VISIBLE);
            }
        }else {
            customRecyclerView.setVisibility(View.GONE);
            customExpandableListView.setVisibility(View.VISIBLE);

            if(undoAdapter != null && undoAdapter.getGroupCount() != 0) {
                empty.setVisibility(View.GONE);
            }else {
                empty.setVisibility(View.VISIBLE);
            }
        }

        if(!tabLayout.getTabAt(curType).isSelected()){
            tabLayout.getTabAt(curType).select();
        }
    }

    /**
     * Adds the two tabs, "today's plan" and "unfinished plan", whose positions 0 and 1 match
     * curType values. Each custom label starts in the unselected style and is sized to half the
     * screen width.
     */
    private void generateTab() {
        String[] strings = {
                "今日计划",
                "未完成计划"
        };

        for (int i = 0; i < 2; i++) {
            TextView inflate = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_tab, tabLayout, false);
            inflate.setText(strings[i]);

            inflate.setTextSize(14);
            inflate.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            inflate.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray999999));

            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(inflate);
            tabLayout.addTab(tab);

            // Layout params come from inflating against tabLayout, so they can be read here and
            // given the half-width.
            ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
            layoutParams.width = DeviceUtil.getScreenWidth(getActivity())/2;
            inflate.setLayoutParams(layoutParams);
        }
    }

    /**
     * Shows "person/max" with the person count highlighted, moves the bar to progress, and picks a
     * small, medium or large indicator icon depending on whether person is below, equal to or
     * above progress.
     */
    public void showProgress(final int person, final int progress){
        progressValue.setText(String.format("%s/%s", person, progressBar.getMax()));

        SpannableString spannableString = new SpannableString(progressValue.getText());
        // Only the leading digits of person get the dark color.
        // For example, "12/40" colors just "12".
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_dark)),
                0, String.valueOf(person).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        progressValue.setText(spannableString);
        progressBar.setProgress(progress);
        if(person < progress){
            rankPerson.setImageResource(R.drawable.rank_person_s);
        }else if(person == progress){
            rankPerson.setImageResource(R.drawable.rank_person_m);
        }else {
            rankPerson.setImageResource(R.drawable.rank_person_l);
        }
        rankIndicatorText.setText(String.valueOf(person));

        // Runs after layout so that the bar and icon widths are known. The icon is centered on the
        // person's share of the bar and clamped at 0; for a width of 600, person 10, max 40 and an
        // icon 40 wide, x = 150 - 20 = 130. The max check avoids dividing by zero when the plan
        // has no cards.
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                if(progressBar.getMax() > 0) {
                    int i = progressBar.getWidth() * person / progressBar.getMax() - curPersonImage.getWidth() / 2;
                    curPersonImage.setX(i > 0 ? i : 0);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels any request still in flight; a cancelled call reaches onFailure, which returns
        // early so no views are touched after teardown.
        if(planInfo != null){
            planInfo.cancel();
        }
        if(resetPlan != null){
            resetPlan.cancel();
        }
        if(downloadPdf != null){
            downloadPdf.cancel();
        }
        super.onDestroy();
    }

    /**
     * Called from network callbacks and posted runnables, so it does nothing when the fragment is
     * no longer attached.
     */
    public void updateView() {
        if(!isAdded()){
            return;
        }
        MyLog.d(TAG, "curType=" + curType + "  projectInfo:" + JSON.toJSONString(projectInfo));

        if(undoAdapter == null){
            adapter= new ProjectAdapter(getActivity(), projectInfo);
            undoAdapter= new ProjectUndoAdapter(getActivity(), projectInfo);

            customRecyclerView.setAdapter(adapter);
            customExpandableListView.setAdapter(undoAdapter);

            // Opens the first group of unfinished cards when there is one, but only when the
            // adapters are first created.
            if(undoAdapter.getGroupCount() > 0){
                customExpandableListView.expandGroup(0);
            }
        }else {
            undoAdapter.setData(projectInfo);
            adapter.setData(projectInfo);
        }

        // Sets the max before showProgress so that the "x/max" text and the indicator position use
        // the new total.
        progressBar.setMax(projectInfo.getTotalCardNum());

        changeCurType();

        // The bar shows the larger of the current and done counts. With current 3 and done 5 it
        // calls showProgress(5, 5); with current 8 and done 5 it calls showProgress(5, 8), which
        // gives the small indicator.
        if(projectInfo.getCurrentCardNum() < projectInfo.getDoneCardNum()){
            showProgress(projectInfo.getDoneCardNum(), projectInfo.getDoneCardNum());
        }else {
            showProgress(projectInfo.getDoneCardNum(), projectInfo.getCurrentCardNum());
        }

        // Expects the rank as "position_total" with at least one underscore, such as "12_300",
        // which displays as "12" and "/300".
        String[] split = projectInfo.getStudyRank().split("_");
        rank.setText(String.valueOf(split[0]));
        total.setText(String.format("/%s", split[1]));

        int studyRankChange = projectInfo.getStudyRankChange();
        // A change of zero counts as a rise. The label, color and arrow icon show the direction,
        // and only the absolute value is displayed.
        if(studyRankChange >= 0){
            rankLabel.setText(getResources().getString(R.string.yesterday_rank_up_detail));
            rankText.setText(""+Math.abs(studyRankChange));
            rankText.setTextColor(getResources().getColor(R.color.rank_text_color));
            rankIc.setImageResource(R.drawable.rank_up);
        }else {
            rankLabel.setText(getResources().getString(R.string.yesterday_rank_down_detail));
            rankText.setText(""+Math.abs(studyRankChange));
            rankText.setTextColor(Color.RED);
            rankIc.setImageResource(R.drawable.rank_down);
        }

        // Needs key 1 in the card map, which getProjectFromNet always creates, even when empty.
        // The loop collects the distinct day values of the earlier-day cards in the order first
        // seen.
        List<PlanCard> planCards = projectInfo.getCardListMap().get(1);
        List<Long> autherDayIds = new ArrayList<>();
        for(int i=0;i<planCards.size();i++){
            if(!autherDayIds.contains((long) planCards.get(i).getDay())){
                autherDayIds.add((long) planCards.get(i).getDay());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.index_layout: {
                ((com.sellatia.fakao.activity.CourseDetailActivity)getActivity()).showFragment(1);
            }
            break;
            case R.id.start_learn:{
                    // Checks bucket 1 (earlier days) before bucket 0 and opens the first card
                    // marked studying; special cards go to the subjective exam. When no card is
                    // studying, control falls through to showFragment(1).
                    if(projectInfo != null && projectInfo.getCardListMap() != null){
                        List<PlanCard> projectInfoTemp;
                        for(int y = 1; y >= 0; y--){
                            if(projectInfo.getCardListMap().get(y) != null && projectInfo.getCardListMap().get(y).size() > 0){
                                projectInfoTemp = projectInfo.getCardListMap().get(y);

                                for(int i=0;i<projectInfoTemp.size();i++){
                                    if(projectInfoTemp.get(i).getStatus() == com.sellatia.fakao.entry.Card.studying){
                                        Card cardInfo = new Card();
                                        cardInfo.setId(projectInfo.getCardListMap().get(y).get(i).getCardId());
                                        cardInfo.setStatus(projectInfo.getCardListMap().get(y).get(i).getStatus());

                                        if(projectInfo.getCardListMap().get(y).get(i).isSpCard()){
                                             cardInfo.setSpecialType(3);

                                            ((com.sellatia.fakao.activity.CourseDetailActivity)(getActivity())).getSubjectiveExam(cardInfo);
                                        }else {
                                            ((com.sellatia.fakao.activity.CourseDetailActivity)(getActivity())).getCardInfo(cardInfo, true);
                                        }

                                        // Returning here skips the showFragment fallback once a
                                        // card has been opened.
                                        return;
                                    }
                                }
                            }
                        }
                    }

                    ((com.sellatia.fakao.activity.CourseDetailActivity)getActivity()).showFragment(1);
            }
            break;
            case R.id.left:
                getActivity().finish();
                break;
        }
    }

    /**
     * Marks the card with id oldCard as done and gives the studying status to the next card that
     * isn't done, in map order. Iteration follows key insertion order (0, then 1) and carries the
     * flag across buckets. With bucket 0 as [A, B] and bucket 1 as [C, D], finishing B makes C
     * studying. Finishing D, the last card of bucket 1, wraps around and makes A studying.
     */
    public void changeStatus(int oldCard) {
        MyLog.e(TAG, "oldCard:" + oldCard);
        if(projectInfo == null || projectInfo.getCardListMap() == null){
            return;
        }

        // This local hides the field of the same name and only marks that the card just finished
        // should pass the studying status on.
        boolean isFirst = false;

        Iterator<Integer> iterator = projectInfo.getCardListMap().keySet().iterator();
        while (iterator.hasNext()){
            Integer next = iterator.next();

            for(int i=0;i<projectInfo.getCardListMap().get(next).size();i++) {
                if (projectInfo.getCardListMap().get(next).get(i).getCardId() == oldCard) {
                    projectInfo.getCardListMap().get(next).get(i).setStatus(com.sellatia.fakao.entry.Card.doneStudy);

                    //处理补过的卡片
                    if(next == 1 && i == projectInfo.getCardListMap().get(next).size() - 1 &&
                            projectInfo.getCardListMap().containsKey(0) && projectInfo.getCardListMap().get(0) != null && projectInfo.getCardListMap().get(0).size() > 0){
                        projectInfo.getCardListMap().get(0).get(0).setStatus(com.sellatia.fakao.entry.Card.studying);
                        isFirst = false;
                    }else {
                        isFirst = true;
                    }
                }else if(isFirst && projectInfo.getCardListMap().get(next).get(i).getStatus() != com.sellatia.fakao.entry.Card.doneStudy){
                        MyLog.e(TAG, "set new card 2:" + oldCard);
                        projectInfo.getCardListMap().get(next).get(i).setStatus(com.sellatia.fakao.entry.Card.studying);

                    isFirst = false;
                }
            }
        }

        // Saves the updated plan before any view work, so the change is stored even if the
        // activity is finishing.
        SharedPreferencesUtil.saveTheDayPlan(getContext(), projectInfo);

        if(getActivity() == null || getActivity().isFinishing()){
            return;
        }

        // Posts the redraw to the UI thread so the caller's thread doesn't matter.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateView();
            }
        });
    }

    Call<BaseResponse> planInfo;

    public void getProjectFromNet(){
        // Returns when no activity is attached, because the course id is read from the host
        // activity.
        if(getActivity() == null){
            return;
        }

        final JSONObject param = new JSONObject();
        param.put("ruserId", UserRouterService.getUserId());
        param.put("courseId", ((com.sellatia.fakao.activity.CourseDetailActivity)(getActivity())).getCourse().getId());

        RequestBody body = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), param.toJSONString());

        planInfo = RestClient.getStudyApiInterface().planInfo(body);

        planInfo.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Clears any earlier network-problem state first, so the empty view shows plain
                // "empty" when no list fills.
                empty.setEmpty();

                MyLog.d(TAG, "Status Code = " + response.code());

                if (response.isSuccessful()) {
                    BaseResponse courseResponse = response.body();
                    if (courseResponse != null) {
                        if (courseResponse.getCode() == 0) {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(courseResponse));

                            JSONObject parseObject = JSON.parseObject(courseResponse.getData());

                            projectInfo = JSON.toJavaObject(parseObject, ProjectInfo.class);

                            JSONArray cardList = parseObject.getJSONArray("cardList");

                            // When the plan has no cards, a local broadcast carrying the course id
                            // tells other components to refresh their studying state.
                            if(cardList == null || cardList.size() == 0){
                                Intent value = new Intent().setAction(Constant.ACTION_REFRESH_STUDYING);
                                value.putExtra("courseId", param.getIntValue("courseId"));
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(value);
                            }

                            // Both buckets are always created, so later get(0) and get(1) calls
                            // never return null. The LinkedHashMap keeps the 0 then 1 order that
                            // changeStatus relies on.
                            Map<Integer, List<PlanCard>> map = new LinkedHashMap<>();
                            map.put(0, new ArrayList<PlanCard>());
                            map.put(1, new ArrayList<PlanCard>());

                            boolean currentIsSet = false;

                            for (int i = 0; cardList != null && i < cardList.size(); i++) {
                                Integer temp = 0;
                                PlanCard planCard = JSON.toJavaObject(cardList.getJSONObject(i), PlanCard.class);

                                // Cards from days before the plan day go to bucket 1 (unfinished);
                                // all others go to bucket 0.
                                if(planCard.getDay() < projectInfo.getDay()){
                                    temp = 1;
                                }

                                // In reply order across both buckets, the first card whose lock
                                // value is not 2 becomes studying and the rest become locked.
                                // Cards with lock value 2 count as done if any time was spent on
                                // them, and as not studied otherwise.
                                if (planCard.getIsLock() != 2) {
                                    if (!currentIsSet) {
                                        planCard.setStatus(Card.studying);
                                        currentIsSet = true;
                                    } else {
                                        planCard.setStatus(Card.locked);
                                    }
                                } else {
                                    if (planCard.getUseTime() > 0) {
                                        planCard.setStatus(Card.doneStudy);
                                    } else {
                                        planCard.setStatus(Card.unStudy);
                                    }
                                }

                                List<PlanCard> planCards = map.get(temp);
                                planCards.add(planCard);
                                map.put(temp, planCards);
                            }

                            projectInfo.setCardListMap(map);
                            SharedPreferencesUtil.saveTheDayPlan(getContext(), projectInfo);

                            detailPlanLayout.setVisibility(View.VISIBLE);

                            // Opens on the unfinished tab whenever earlier-day cards exist.
                            if(projectInfo.getCardListMap().get(1).size() > 0){
                                curType = 1;
                            }else{
                                curType = 0;
                            }

                            updateView();

                            // Copies the server's study permission into a static flag shared with
                            // CourseDetailActivity2.
                            CourseDetailActivity2.canStudy = projectInfo.getCanStudy() == 1;

                            // Materials are requested only after the plan loads, so the host gets
                            // them in that order.
                            if(getActivity() != null){
                                ((com.sellatia.fakao.activity.CourseDetailActivity)(getActivity())).getMaterialFromNet();
                            }
                            return;
                        }
                        // A non-zero business code is handed to ResponseDeal and returns without
                        // the material error callback below; only a null body or an HTTP error
                        // reaches that callback.
                        ResponseDeal.dealResponse(courseResponse);
                        return;
                    } else {
                        MyLog.d(TAG, "planInfo result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("planInfo", response.code());
                }

                if(getActivity() != null){
                    ((com.sellatia.fakao.activity.CourseDetailActivity)(getActivity())).setMaterialFromNetError();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancellation comes from onDestroy, so the fragment does nothing further.
                if(call.isCanceled()){
                    return;
                }
                empty.setNetProblem();

                if(getActivity() != null){
                    ((com.sellatia.fakao.activity.CourseDetailActivity)(getActivity())).setMaterialFromNetError();
                }

                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    Call<BaseResponse> resetPlan;

    Call<BaseResponse> downloadPdf;

    /**
     * Adds one to the done count and redraws on the UI thread; does nothing before the first
     * successful fetch.
     */
    public void addDone() {
        if(projectInfo != null){
            projectInfo.setDoneCardNum(projectInfo.getDoneCardNum() + 1);

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateView();
                }
            });
        }
    }
}
