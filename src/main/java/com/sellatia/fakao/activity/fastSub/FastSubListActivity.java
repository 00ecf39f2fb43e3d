/*
 * Lists case-practice categories as a two-level expandable list and shows a purchase or permission
 * banner. getDataFromNet runs on every resume. It fills categoryList from the response data and
 * stores the extraData permission record in the static MyApplication.fastCaseVip, which refreshVip
 * then turns into banner text and dialogs. A purchase can complete along two paths: PayUtils sends
 * message 1 to the handler, or a local WeChat-pay broadcast reaches the receiver. Both paths
 * refetch with needDeadline true, so the new expiry date can be shown. Tapping a child category
 * opens FastSubTopicListActivity with that category; the title's right text opens the history
 * list.
 */
package com.sellatia.fakao.activity.fastSub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.FastSubExpeDialog;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.FastCaseVip;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.net.ShopTools;
import com.sellatia.fakao.util.PayUtils;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.CustomExpandableListView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.SellaTiaCollect;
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

public class FastSubListActivity extends BaseActivity implements View.OnClickListener {
    CustomExpandableListView listView;
    TitleView titleView;
    List<Category> categoryList;
    Adapter adapter;
    EmptyView emptyView;
    /**
     * Holds the one list request in flight. It is cancelled before each new fetch and in
     * onDestroy, and onFailure ignores cancelled calls.
     */
    Call<BaseResponse> fastCall;
    View buyLayout;
    TextView buyBtn;
    TextView buyHint;
    ShopTools shopTools;
    PayUtils payUtils;
    /**
     * This is the SharedPreferencesUtil key under which saveIsFirst(false) is written once the
     * subjective-VIP dialog has been shown, so getIsFirst gates that dialog.
     */
    String keyIsFirstShowSubVip = "keyIsFirstShowSubVip";
    public static void startInstanceActivity(Context context) {
        Intent intent = new Intent(context, FastSubListActivity.class);
        // With CLEAR_TOP, if this screen is already in the task, the activities above it are
        // removed instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
    /**
     * what 1 is the code handed to PayUtils in onCreate, 2 carries a message to toast, and 4
     * refetches without the deadline dialog. Returning false lets the Handler's own handleMessage
     * run too, and that method does nothing here.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Messages can arrive after the screen has closed, so a refetch, which touches
                    // views and may open a dialog, is skipped then.
                    if (isFinishing() || isDestroyed()) {
                        break;

                    }
                    getDataFromNet(true);
                    MyApplication.getMyApplication().toast("购买成功", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    // Only a non-empty String payload is shown; any other obj is dropped silently.
                    if (msg.obj instanceof String) {
                        String s = (String) msg.obj;
                        if (!TextUtils.isEmpty(s)) {
                            MyApplication.getMyApplication().toast(s, Toast.LENGTH_SHORT);
                        }
                    }
                    break;
                case 4:
                    if (isFinishing() || isDestroyed()) {
                        break;

                    }
                    getDataFromNet(false);
                    break;
            }
            return false;
        }
    });
    /**
     * refreshVip runs after every fetch, including each resume. This flag limits the trial-offer
     * dialog to once per activity instance.
     */
    boolean hasShowHint;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_sub_list);
        titleView = findViewById(R.id.title_view);
        buyLayout = findViewById(R.id.buy_layout);
        buyHint = findViewById(R.id.buy_hint);
        buyBtn = findViewById(R.id.buy_btn);
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty);
        titleView.setBackListener(this);
        titleView.setTitle("案例速练");
        titleView.rightText1.setText("练习记录");
        titleView.rightText1.setTextColor(getResources().getColor(R.color.text_dark));
        titleView.rightText1.setTextSize(13);
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setOnClickListener(this);
        buyBtn.setOnClickListener(this);
        categoryList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        // Clearing the static record stops a stale permission state from a previous visit being
        // used before this screen's first response arrives.
        MyApplication.fastCaseVip = null;
        shopTools = new ShopTools(this);
        payUtils = new PayUtils(this, handler, 1);
        IntentFilter intentFilter = new IntentFilter(Constant.ACTION_WXPAY_SUCCESS);
        // This receiver is unregistered in onDestroy; the two calls must stay paired.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on each resume refreshes the answered counts after the user returns from a
        // topic list.
        getDataFromNet(false);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (shopTools != null) {
            shopTools.cancel();
        }
        if (fastCall != null) {
            fastCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * needDeadline is true only after a purchase. It lets the response handler show the expiry
     * dialog.
     */
    public void getDataFromNet(boolean needDeadline) {
        emptyView.setLoading();
        if (fastCall != null) {
            fastCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        // Logged-out users send an empty JSON object, and the server decides what to return for
        // them.
        if (MyApplication.getMyApplication().checkIsLogin()) {
            jsonObject.put("ruserId", UserRouterService.getUserId());
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        fastCall = RestClient.getNewStudyApi().getFastSubList(requestBody);
        fastCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // emptyView is switched out of loading on any HTTP response. The list shows it
                // only when there are no groups.
                emptyView.setEmpty();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() == 0) {
                            JSONArray jsonArray = JSON.parseArray(body.getData());
                            // A null or empty array leaves the previous categories on screen
                            // instead of clearing them.
                            if (jsonArray != null && jsonArray.size() > 0) {
                                categoryList.clear();
                                categoryList.addAll(JSON.parseArray(jsonArray.toString(), Category.class));
                                adapter.notifyDataSetChanged();
                            }
                            MyApplication.fastCaseVip = JSON.parseObject(body.getExtraData(), FastCaseVip.class);
                            // The permission UI is skipped when the screen is closing or extraData
                            // did not parse. The list still updates in that case.
                            if (isDestroyed() || isFinishing() || MyApplication.fastCaseVip == null) {
                            } else {

                                // The deadline dialog needs a post-purchase fetch where caseVip is
                                // 2 and the user is not a subjective VIP. For example, caseVip 2
                                // with isSubjectiveVip 0 shows the expiry date; isSubjectiveVip 1
                                // shows nothing.
                                if (needDeadline && MyApplication.fastCaseVip.getIsSubjectiveVip() != 1 && MyApplication.fastCaseVip.getCaseVip() == 2) {
                                    new NormalDialog.Builder(FastSubListActivity.this)
                                            .setTitle("恭喜你购买成功")
                                            .setContent(DateUtil.getDateString(MyApplication.fastCaseVip.getCaseDeadTime(), "案例速练权限到期时间：yyyy.M.d"))
                                            .setOkText("知道了")
                                            .setOkColor(getResources().getColor(R.color.text_blue))
                                            .build()
                                            .show();
                                }
                                refreshVip();
                            }
                        } else {
                            ResponseDeal.dealResponse(body);
                        }
                    }
                } else {
                    // A non-2xx status is reported under the name "listTreeCategory" together with
                    // the HTTP code.
                    ResponseDeal.dealHttpResponse("listTreeCategory", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancellations come from a newer fetch or from onDestroy, so they must not show a
                // toast or touch emptyView.
                if (call.isCanceled()) {
                    return;
                }
                emptyView.setEmpty();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_:
                onBackPressed();
                break;
            case R.id.right_text1_:
                FastSubTopicListActivity.startInstanceActivity(this, null, FastSubTopicListActivity.typeHistory);
                break;
            case R.id.buy_btn:
                // Starts the purchase through ShopTools. Success comes back as handler message 1
                // or as the WeChat-pay broadcast.
                shopTools.getFastSubGoods(6, false);
                break;
        }
    }

    /**
     * Reads categoryList directly. getGroup and getChild return null, so any code needing the data
     * must index categoryList. Group and child ids are their positions.
     */
    class Adapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return categoryList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A category whose children list is null counts as having no children, so it can
            // expand without any rows.
            if (categoryList.get(groupPosition).getChildren() != null) {
                return categoryList.get(groupPosition).getChildren().size();
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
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
            GroupHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(FastSubListActivity.this).inflate(R.layout.item_fast_group, parent, false);
                holder = new GroupHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            Category category = categoryList.get(groupPosition);

            holder.name.setText(category.getName());
            holder.totalNum.setText(String.format("题目数量：%s", category.getSubjectiveTopicNum()));
            holder.doneNum.setText(String.format("你已作答：%s", category.getDoneSubjectiveNum()));
            // An expanded group gets a top-rounded background and a divider line so it joins its
            // children into one card. A collapsed group is a fully rounded card.
            if (isExpanded) {
                holder.arrow.setImageResource(R.drawable.arrow_round_up);
                holder.line.setVisibility(View.VISIBLE);
                holder.root.setBackgroundResource(R.drawable.shape_top_round8_white);
            } else {
                holder.arrow.setImageResource(R.drawable.arrow_round_down);
                holder.line.setVisibility(View.GONE);
                holder.root.setBackgroundResource(R.drawable.shape_round8_white);
            }
            // The listener captures isExpanded at bind time. This works because expanding or
            // collapsing rebinds the group view and installs a fresh listener.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isExpanded) {
                        listView.collapseGroup(groupPosition);
                    } else {
                        listView.expandGroup(groupPosition);
                    }
                }
            });
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(FastSubListActivity.this).inflate(R.layout.item_fast_child, parent, false);
                holder = new ChildHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            // the last child closes the rounded card of its group
            if (childPosition == getChildrenCount(groupPosition) - 1) {
                holder.blank.setVisibility(View.VISIBLE);
                holder.root.setBackgroundResource(R.drawable.shape_bottom_round8_white);
            } else {
                holder.blank.setVisibility(View.GONE);
                holder.root.setBackgroundColor(Color.WHITE);
            }
            Category category = categoryList.get(groupPosition).getChildren().get(childPosition);
            holder.name.setText(category.getName());
            // Shows answered over total, for example 3 done of 10 becomes "3/10".
            holder.num.setText(String.format("已答：%s/%s", category.getDoneSubjectiveNum(), category.getSubjectiveTopicNum()));
            holder.enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The category, including any nested children, is passed to the topic list as
                    // a Gson JSON string.
                    FastSubTopicListActivity.startInstanceActivity(FastSubListActivity.this, GsonUtils.toJson(category), FastSubTopicListActivity.typeTopic);
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    class GroupHolder {
        View root;
        View blank;
        TextView name;
        View line;
        TextView totalNum;
        TextView doneNum;
        ImageView arrow;
        GroupHolder(View view) {
            root = view.findViewById(R.id.root);
            name = view.findViewById(R.id.name);
            line = view.findViewById(R.id.line);
            totalNum = view.findViewById(R.id.total_num);
            doneNum = view.findViewById(R.id.done_num);
            arrow = view.findViewById(R.id.arrow);
            blank = view.findViewById(R.id.blank);
        }
    }

    class ChildHolder {
        View root;
        TextView num;
        View blank;
        TextView name;
        TextView enter;
        ChildHolder(View view) {
            // Unlike GroupHolder, the child's root is the inflated view itself rather than a view
            // looked up by id.
            root = view;
            blank = view.findViewById(R.id.blank);
            name = view.findViewById(R.id.name);
            num = view.findViewById(R.id.num);
            enter = view.findViewById(R.id.enter);
        }
    }

    /**
     * Resets the button and banner, then runs a chain of independent checks, so a later match
     * overwrites text and visibility set by an earlier one. For example, caseVip 2,
     * isSubjectiveVip 0, leftTimes null and countDownDay 3 first gets the remaining-uses text. The
     * third check then replaces it with the expiry date, hides the button and keeps the banner
     * because 3 ≤ 7. A null record leaves the default banner and button showing.
     */
    private void refreshVip() {
        FastCaseVip fastCaseVip = MyApplication.fastCaseVip;

        // The default text is restored on every call because the caseVip 3 branch replaces it with
        // the renew label.
        buyBtn.setText("开通权限");
        showHint(true);
        if (fastCaseVip != null) {
            if (fastCaseVip.getCaseVip() == 1) {
                if (!hasShowHint) {
                    SellaTiaCollect.view_sample_one(MyApplication.getAppContext());
                    FastSubExpeDialog fastSubExpeDialog = new FastSubExpeDialog(this, shopTools, payUtils);
                    fastSubExpeDialog.show();
                    hasShowHint = true;
                }
                buyHint.setText("开通权限享受所有科目案例速练练习");
                buyBtn.setVisibility(View.VISIBLE);
            }
            int countDownDay = fastCaseVip.getCountDownDay();
            if (fastCaseVip.getCaseVip() == 2 && fastCaseVip.getIsSubjectiveVip() != 1) {
                // When countDownDay is 0 or less, the day count is replaced by the word for today.
                // The banner then shows only within the last 7 days.
                buyHint.setText(String.format("体验次数还剩%s次请在%s天内使用", fastCaseVip.getLeftTimesValue(), countDownDay > 0? countDownDay: "今"));
                buyBtn.setVisibility(View.VISIBLE);
                showHint(countDownDay <= 7);
            }
            // A null leftTimes means the user holds timed access rather than a count of trial
            // uses, so the expiry date replaces the purchase prompt. Subjective VIPs never get the
            // banner from this check.
            if ((fastCaseVip.getIsSubjectiveVip() == 1 || fastCaseVip.getCaseVip() == 2) && fastCaseVip.getLeftTimes() == null) {
                buyHint.setText(DateUtil.getDateString(fastCaseVip.getCaseDeadTime(), "案例速练权限到期时间：yyyy.MM.dd"));
                buyBtn.setVisibility(View.GONE);
                showHint(countDownDay <= 7 &&fastCaseVip.getIsSubjectiveVip() != 1);
            }
            // caseVip 3 shows the past expiry date and relabels the button for renewal. The banner
            // stays visible from the reset at the top of this method.
            if (fastCaseVip.getCaseVip() == 3) {
                buyHint.setText(DateUtil.getDateString(fastCaseVip.getCaseDeadTime(), "权限已到期，到期时间：yyyy.MM.dd"));
                buyBtn.setVisibility(View.VISIBLE);
                buyBtn.setText("立即续费");
            }
            if (fastCaseVip.getIsSubjectiveVip() == 1) {
                if (SharedPreferencesUtil.getIsFirst(this, keyIsFirstShowSubVip)) {
                    new NormalDialog.Builder(this)
                            .setTitle("你是vip学员")
                            .setContent("由于你是主观题vip学员，可以直接享受案例速练的权限")
                            .setOkText("知道了")
                            .setOkColor(getResources().getColor(R.color.text_blue))
                            .build()
                            .show();
                    SharedPreferencesUtil.saveIsFirst(this, false, keyIsFirstShowSubVip);
                }
            }

        }
    }

    /**
     * This handles the WeChat-pay success path the same way as handler message 1. Both refetch
     * with needDeadline true and show the success toast.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_WXPAY_SUCCESS.equals(intent.getAction())) {
                if (!isFinishing() && !isDestroyed()) {
                    getDataFromNet(true);
                    MyApplication.getMyApplication().toast("购买成功", Toast.LENGTH_SHORT);
                }
            }
        }
    };
    /**
     * Shows or hides the whole banner, which contains both the hint text and the buy button.
     */
    private void showHint(boolean show) {
        buyLayout.setVisibility(show? View.VISIBLE: View.GONE);
    }
}
