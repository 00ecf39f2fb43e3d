/*
 * Shows the user's VIP study plan as an expandable list and lets the user open courses that are no
 * longer locked. Each resume posts the user id to the course API. The response's timetable steps
 * are flattened so that every child of a step becomes one list group, while stepMap records the
 * group position where each step or review-step header starts. The adapter reads planCourseList
 * and stepMap, so both are cleared and refilled together before notifyDataSetChanged. A
 * reviewSkipStation in the same response shows a notice and, for a positive letterId, calls
 * updateStatus, which marks that message read and broadcasts a message-count refresh.
 */
package com.sellatia.fakao.fragment.plan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.plan.VipCourseDailyPlanActivity;
import com.sellatia.fakao.entry.PlanCourse;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.EmptyView;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VipMainPlanFragment extends BaseFragment {

    /**
     * Read and cleared by the next successful plan load: when true and a review step starts after
     * group 0, the list jumps to that review group once.
     */
    public static boolean needShowReview = false;

    EmptyView emptyView;
    ExpandableListView listView;
    /**
     * One entry per list group, in display order; each entry's childList supplies that group's
     * child rows.
     */
    List<PlanCourse> planCourseList;
    Adapter adapter;
    // group position -> step header shown above that group
    SparseArray<PlanCourse> stepMap = new SparseArray<>();
    /**
     * Kept so that a newer load can cancel one still in flight and onDestroy can cancel both
     * requests; cancelled calls end in onFailure, which returns early.
     */
    Call<BaseResponse> getMainPlan;
    Call<BaseResponse> updateIsRead;

    public static VipMainPlanFragment getFragment() {
        return new VipMainPlanFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip_main_plan, container, false);
        listView = view.findViewById(R.id.list_view);
        emptyView = view.findViewById(R.id.empty);

        // The list and adapter are created here, before onResume starts the first load that fills
        // them.
        planCourseList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        // The empty view shows only while the adapter has no groups.
        listView.setEmptyView(emptyView);

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                PlanCourse course = adapter.getChild(groupPosition, childPosition);
                // A status above 1 (started, in progress, done or skipped, as labelled in
                // getChildView) counts as unlocked; status 1 or lower takes the explanation
                // branch.
                if (course.getCompleteStatus() > 1) {
                    // An unlocked row without mapping content has nothing to open, so a notice
                    // asks the user to report it instead.
                    if (course.getMappingContent() == null) {
                        new NormalDialog.Builder(getActivity())
                                .setContent("课程好像不见了~_~\n请联系管理员反馈")
                                .setOkText("知道了")
                                .setOkColor(getResources().getColor(R.color.text_blue))
                                .build().show();
                    } else {
                        VipCourseDailyPlanActivity.startInstanceActivity(getActivity(), course.getMappingContent());
                    }
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("该课程还未到学习时间。请先完成正在学习的课程");
                    // Walks every child backwards, from the last group's last row, and appends the
                    // name of each course with status above 2 that has mapping content. Example:
                    // groups [A: c1 done, c2 in progress] and [B: c3 not started] give the text
                    // followed by 【c2】【c1】; a status-2 row can be opened but is not listed.
                    for (int i = adapter.getGroupCount() - 1; i >= 0; i--) {
                        for (int j = adapter.getChildrenCount(i) - 1; j >= 0; j--) {
                            PlanCourse course1 = adapter.getChild(i, j);
                            if (course1.getCompleteStatus() > 2 && course1.getMappingContent() != null) {
                                sb.append("【").append(course1.getMappingContent().getCourseName()).append("】");
                            }
                        }
                    }

                    new NormalDialog.Builder(getActivity())
                            .setContent(sb)
                            .setOkText("知道了")
                            .setOkColor(getResources().getColor(R.color.text_blue))
                            .build().show();
                }
                // Reports the click to ExpandableListView as not handled by this listener.
                return false;
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from a course opened through a child
        // click.
        getMainPlan();
    }

    public void getMainPlan() {
        // Loading shows in both the empty view and the inherited remindDialog until a response
        // arrives; the isShowing check avoids showing the dialog a second time.
        emptyView.setLoading();
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        // Cancelling the previous call leaves only the newest load to fill the list; the cancelled
        // one ends in onFailure and returns early.
        if (getMainPlan != null) {
            getMainPlan.cancel();
        }
        JSONObject params = new JSONObject();
        params.put("ruserId", UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());
        getMainPlan = RestClient.getCourseApi().getVipMainPlan(body);

        getMainPlan.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The empty text is set on every response, including error codes; it is visible
                // only when no groups are loaded.
                emptyView.setEmpty("你还没有学习任务");
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            JSONObject dataJson = JSON.parseObject(baseResponse.getData());
                            // Both collections are cleared before parsing, even when data is
                            // missing, so a response without a timetable leaves an empty list
                            // rather than stale rows.
                            stepMap.clear();
                            planCourseList.clear();
                            // position is the group index the next added child will take;
                            // reviewStep holds the group index where the last review block starts,
                            // or 0 if there is none.
                            int position = 0;
                            int reviewStep = 0;
                            if (dataJson != null) {
                                JSONArray timetableArr = dataJson.getJSONArray("timetable");
                                if (timetableArr != null) {
                                    List<PlanCourse> planCourses = JSON.parseArray(timetableArr.toString(), PlanCourse.class);
                                    for (int i = 0; i < planCourses.size(); i++) {
                                        PlanCourse planCourse = planCourses.get(i);
                                        // The step header is keyed to the group its first child
                                        // will occupy. Example: step S1 with 3 children is stored
                                        // at 0 and moves position to 3, so step S2 is stored at 3.
                                        // A step that adds no children leaves position unchanged,
                                        // so the next put at that position replaces it.
                                        stepMap.put(position, planCourse);
                                        if (planCourse.getChildList() != null) {
                                            for (int j = 0; j < planCourse.getChildList().size(); j++) {
                                                position++;
                                                PlanCourse child = planCourse.getChildList().get(j);
                                                planCourseList.add(child);
                                            }
                                        }
                                        // A review timetable appears only when it has at least one
                                        // child; its header goes at the group after the step's own
                                        // children, and its children follow as groups. Continuing
                                        // the example, a 2-child review under S1 is stored at 3,
                                        // reviewStep becomes 3, and S2 moves to 5.
                                        if (planCourse.getReviewCourseTimetable() != null && planCourse.getReviewCourseTimetable().getChildList() != null && planCourse.getReviewCourseTimetable().getChildList().size() > 0) {
                                            stepMap.put(position, planCourse.getReviewCourseTimetable());
                                            reviewStep = position;
                                            for (int j = 0; j < planCourse.getReviewCourseTimetable().getChildList().size(); j++) {
                                                position++;
                                                PlanCourse child = planCourse.getReviewCourseTimetable().getChildList().get(j);
                                                planCourseList.add(child);
                                            }
                                        }
                                    }
                                }

                                JSONObject reviewSkipStation = dataJson.getJSONObject("reviewSkipStation");
                                if (reviewSkipStation != null) {
                                    int letterId = reviewSkipStation.getIntValue("letterId");
                                    String title = reviewSkipStation.getString("title");
                                    // The callback can arrive after the activity is finishing or
                                    // destroyed, so the notice is shown only to a live activity.
                                    if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                                        new NormalDialog.Builder(getActivity())
                                                .setContent(title)
                                                .setOkText("知道了")
                                                .setOkColor(getResources().getColor(R.color.text_blue))
                                                .build().show();
                                    }
                                    // The notice is shown for any reviewSkipStation, but only a
                                    // positive letterId is reported back through updateStatus.
                                    if (letterId > 0) {
                                        updateStatus(letterId);
                                    }
                                }
                            }

                            adapter.notifyDataSetChanged();
                            // Every group is expanded after each load, so child rows are visible
                            // without tapping the headers.
                            for (int i = 0; i < adapter.getGroupCount(); i++) {
                                listView.expandGroup(i);
                            }
                            // reviewStep > 0 excludes both the no-review case and a review at
                            // group 0. The selection is posted so that it runs after the list has
                            // processed the new data.
                            if (needShowReview && reviewStep > 0 && listView != null) {
                                int finalReviewStep = reviewStep;
                                listView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listView.setSelectedGroup(finalReviewStep);
                                    }
                                });
                            }
                            // The flag is consumed on every code-0 response, whether or not a
                            // review was found; the error paths leave it set for the next load.
                            needShowReview = false;
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getDailyPlan", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancel from a newer load or from onDestroy ends here, without touching the
                // views or showing the network toast.
                if (call.isCanceled()) {
                    return;
                }
                emptyView.setEmpty("你还没有学习任务");
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getMainPlan != null) {
            getMainPlan.cancel();
        }
        if (updateIsRead != null) {
            updateIsRead.cancel();
        }
    }

    /**
     * Reports the skip-station message letterId as read for the current user; on code 0 it sends
     * the ACTION_REFRESH_MSG_COUNT local broadcast. Each call replaces updateIsRead, so onDestroy
     * cancels only the latest request.
     */
    public void updateStatus(int letterId) {
        JSONObject params = new JSONObject();
        params.put("ruserId", UserRouterService.getUserId());
        params.put("letterId", letterId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());
        updateIsRead = RestClient.getNewStudyApi().updateStationMsg(body);
        updateIsRead.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            Intent intent = new Intent(Constant.ACTION_REFRESH_MSG_COUNT);
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Groups are the entries of planCourseList and children are each entry's childList; step
     * headers from stepMap are drawn inside the view of the group where each step starts.
     */
    class Adapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return planCourseList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A null childList counts as zero children, so the list never asks getChild for rows
            // of that group.
            if (planCourseList.get(groupPosition).getChildList() != null) {
                return planCourseList.get(groupPosition).getChildList().size();
            }
            return 0;
        }

        @Override
        public PlanCourse getGroup(int groupPosition) {
            return planCourseList.get(groupPosition);
        }

        @Override
        public PlanCourse getChild(int groupPosition, int childPosition) {
            return planCourseList.get(groupPosition).getChildList().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder groupHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_vip_main_plan_group, parent, false);
                groupHolder = new GroupHolder(convertView);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }

            // Header views are hidden first because rows are recycled. They reappear only for a
            // group that starts a step, and the notice line only when that step's notice is
            // non-empty.
            PlanCourse stepCourse = stepMap.get(groupPosition);
            groupHolder.step.setVisibility(View.GONE);
            groupHolder.stepIntro.setVisibility(View.GONE);
            if (stepCourse != null) {
                groupHolder.step.setVisibility(View.VISIBLE);
                groupHolder.step.setText(stepCourse.getContent());
                if (!TextUtils.isEmpty(stepCourse.getNotice())) {
                    groupHolder.stepIntro.setText(stepCourse.getNotice());
                    groupHolder.stepIntro.setVisibility(View.VISIBLE);
                }
            }

            PlanCourse group = getGroup(groupPosition);
            groupHolder.categoryName.setText(group.getContent());
            groupHolder.time.setText(String.format("预计时间%s小时", group.getTotalTime()));
            // An expanded group uses a top-rounded background so that it joins the white child
            // rows below; the last child row carries the bottom-rounded shape.
            if (isExpanded) {
                groupHolder.arrow.setImageResource(R.drawable.arrow_up);
                groupHolder.categoryLayout.setBackgroundResource(R.drawable.shape_top_round8_white);
            } else {
                groupHolder.arrow.setImageResource(R.drawable.arrow_down);
                groupHolder.categoryLayout.setBackgroundResource(R.drawable.shape_round8_white);
            }
            // Status 1 shows the locked icon, 4 the done icon, and every other value the
            // in-progress icon.
            if (group.getCompleteStatus() == 1) {
                groupHolder.status.setImageResource(R.drawable.plan_locked);
            } else if (group.getCompleteStatus() == 4) {
                groupHolder.status.setImageResource(R.drawable.plan_done);
            } else {
                groupHolder.status.setImageResource(R.drawable.plan_ing);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_vip_main_plan_child, parent, false);
                childHolder = new ChildHolder(convertView);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }

            PlanCourse child = getChild(groupPosition, childPosition);
            // The start date is shown only when positive, using DateUtil with the given pattern;
            // otherwise the text is cleared, because a recycled view may still hold an older date.
            if (child.getStartTime() > 0) {
                childHolder.time.setText(DateUtil.getDateString(child.getStartTime(), "yyyy.M.d开始"));
            } else {
                childHolder.time.setText("");
            }

            // Labels 1 to 5 read not started, started, in progress, done and skipped, in grey,
            // blue, orange, blue and red.
            switch (child.getCompleteStatus()) {
                case 1:
                    childHolder.status.setText("未开始");
                    childHolder.status.setTextColor(getResources().getColor(R.color.grayc6));
                    break;
                case 2:
                    childHolder.status.setText("已开始");
                    childHolder.status.setTextColor(getResources().getColor(R.color.text_blue));
                    break;
                case 3:
                    childHolder.status.setText("进行中");
                    childHolder.status.setTextColor(getResources().getColor(R.color.orange2e));
                    break;
                case 4:
                    childHolder.status.setText("已完成");
                    childHolder.status.setTextColor(getResources().getColor(R.color.text_blue));
                    break;
                case 5:
                    childHolder.status.setText("已跳过");
                    childHolder.status.setTextColor(getResources().getColor(R.color.red3e));
                    break;
            }

            PlanCourse.MappingContent mappingContent = child.getMappingContent();
            childHolder.name.setText(child.getContent());
            // The day estimate from the mapping content is appended after the date, with six
            // spaces before it only when a date was written. Example: a positive start time and
            // computeDay 3 give the date, the gap, then the 3-day estimate.
            if (mappingContent != null) {
                if (child.getStartTime() > 0) {
                    childHolder.time.append("      ");
                }
                childHolder.time.append("预计时长" + mappingContent.getComputeDay() + "天");
            }

            if (childPosition == 0) {
                childHolder.topLine.setVisibility(View.INVISIBLE);
            } else {
                childHolder.topLine.setVisibility(View.VISIBLE);
            }

            if (isLastChild) {
                // The last row closes the card with a bottom-rounded background; other rows are
                // reset to plain white, since a recycled view may still carry the rounded shape.
                childHolder.content.setBackgroundResource(R.drawable.shape_bottom_round8_white);
                childHolder.bottomLine.setVisibility(View.INVISIBLE);
            } else {
                childHolder.bottomLine.setVisibility(View.VISIBLE);
                childHolder.content.setBackgroundColor(getResources().getColor(R.color.white));
            }

            // The spot is filled for any status above 1, the same test the click handler uses to
            // allow opening.
            boolean currentCompleted = child.getCompleteStatus() > 1;
            childHolder.spot.setImageResource(currentCompleted ? R.drawable.plan_step_p : R.drawable.plan_step_n);

            // The bottom line takes its colour from the next row's status, matching that row's top
            // line so the two halves form one segment. Example: a done row followed by a
            // not-started row gives a grey bottom line on the first and a grey top line on the
            // second; the last row has no bottom line.
            if (childPosition < getChildrenCount(groupPosition) - 1) {
                PlanCourse child1 = getChild(groupPosition, childPosition + 1);
                boolean nextCompleted = child1.getCompleteStatus() > 1;
                childHolder.bottomLine.setBackgroundColor(getResources().getColor(nextCompleted ? R.color.text_blue : R.color.grayddd));
                childHolder.bottomLine.setVisibility(View.VISIBLE);
            } else {
                childHolder.bottomLine.setVisibility(View.INVISIBLE);
            }

            // The top line is coloured by this row, so it matches the previous row's bottom line
            // and the two halves join.
            if (childPosition > 0) {
                PlanCourse child1 = getChild(groupPosition, childPosition);
                boolean currentCompleted1 = child1.getCompleteStatus() > 1;
                childHolder.topLine.setBackgroundColor(getResources().getColor(currentCompleted1 ? R.color.text_blue : R.color.grayddd));
                childHolder.topLine.setVisibility(View.VISIBLE);
            } else {
                childHolder.topLine.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Holds the group row's views in the row's tag, so a recycled row skips findViewById.
     */
    class GroupHolder {
        TextView step;
        TextView stepIntro;
        TextView categoryName;
        TextView time;
        ImageView status;
        ImageView arrow;
        View categoryLayout;

        GroupHolder(View view) {
            step = view.findViewById(R.id.step);
            stepIntro = view.findViewById(R.id.step_intro);
            categoryName = view.findViewById(R.id.category_name);
            time = view.findViewById(R.id.time);
            status = view.findViewById(R.id.category_status);
            arrow = view.findViewById(R.id.arrow);
            categoryLayout = view.findViewById(R.id.category_layout);
        }
    }

    /**
     * Holds the child row's views in the row's tag; the spot and the two connector lines form the
     * step timeline drawn in getChildView.
     */
    class ChildHolder {
        TextView name;
        TextView time;
        TextView status;
        ImageView spot;
        View bottomLine;
        View topLine;
        View content;

        ChildHolder(View view) {
            name = view.findViewById(R.id.course_name);
            time = view.findViewById(R.id.time);
            status = view.findViewById(R.id.status);
            spot = view.findViewById(R.id.spot);
            bottomLine = view.findViewById(R.id.bottom_line);
            topLine = view.findViewById(R.id.top_line);
            content = view.findViewById(R.id.content);
        }
    }
}
