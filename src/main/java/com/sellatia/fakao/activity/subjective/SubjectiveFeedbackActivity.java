/*
 * Lets the user flag wrong conclusions and keywords in the machine-graded results of a subjective
 * test and send them as one report. onCreate parses the Subjective and recordId, then builds one
 * result list per question from each question's reading result. A cached draft for the same
 * recordId can replace that list. A tabbed pager then shows one fragment per question, and
 * getQuestion and getList expose the data for each page by index. sendFeedback gathers every
 * checked conclusion and keyword into a JSON POST, and on code 0 it sets RESULT_OK and closes.
 * onDestroy saves the lists under recordId and cancels any pending call.
 */
package com.sellatia.fakao.activity.subjective;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveFeedback;
import com.sellatia.fakao.entry.SubjectiveResult;
import com.sellatia.fakao.fragment.subjective.SubjectiveFeedbackFragment;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class SubjectiveFeedbackActivity extends BaseActivity {

    /**
     * Request code 1000 is passed to startActivityForResult by startInstanceActivity.
     */
    public static int codeFeedback = 1000;
    /**
     * Holds at most one request in flight. Each submit cancels the previous call and replaces it.
     */
    Call<BaseResponse> feedbackCall;
    TabLayout tabLayout;
    TitleView titleView;
    ViewPager pager;
    Subjective subjective;
    SubjectiveFeedback subjectiveFeedback;
    List<Fragment> fragmentList;
    ViewPagerAdapter viewPagerAdapter;
    /**
     * The outer index matches the index in subjective.getQuestions(), with one inner list per
     * question that is empty when no result was parsed.
     */
    List<List<SubjectiveResult>> subjectiveResultListList = new ArrayList<>();
    /**
     * Serves as the key for the cached draft and is copied into every proof sent.
     */
    int recordId;
    String TAG = "SubjectiveFeedbackActivity";

    public static void startInstanceActivity(Activity activity, String data, int recordId){
        Intent intent = new Intent();
        intent.setClass(activity, SubjectiveFeedbackActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("recordId", recordId);
        activity.startActivityForResult(intent, codeFeedback);
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, including right after a successful submit. The next onCreate with
        // the same recordId restores the lists.
        SharedPreferencesUtil.saveFeedback(this, JSON.toJSONString(subjectiveResultListList), recordId);
        if (feedbackCall != null) {
            feedbackCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_feedback);

        subjective = JSON.parseObject(getIntent().getStringExtra("data"), Subjective.class);
        // Falls back to 0 when the extra is missing.
        recordId = getIntent().getIntExtra("recordId", 0);

        tabLayout = findViewById(R.id.tab_layout);
        titleView = findViewById(R.id.title_view);
        pager = findViewById(R.id.pager);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
        titleView.setTitle("批改报错");
        titleView.rightText1.setText("提交");
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setTextColor(ContextCompat.getColor(this, R.color.click_text_color));
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               sendFeedback();
            }
        });
        subjectiveFeedback = new SubjectiveFeedback();

        //获取所有结果
        for (Subjective.QuestionsBean q : subjective.getQuestions()) {
            // A result list is parsed only when code is 0 and a data object exists. Every other
            // case adds an empty list, which keeps the indexes aligned with the questions. For
            // example, three questions where the second has code 1 give [[…], [], […]].
            List<SubjectiveResult> list = null;
            JSONObject jsonObject = q.getReadingResult();
            if (jsonObject != null) {
                int code = jsonObject.getIntValue("code");
                JSONObject res = null;
                if (code == 0 && ((res = jsonObject.getJSONObject("data")) != null)) {
                    list = JSON.parseArray(res.getJSONArray("detail").toString(), SubjectiveResult.class);
                }
            }
            if(list == null) list = new ArrayList<>();
            subjectiveResultListList.add(list);
        }

        // The cached draft is a JSON array of arrays. Each outer element is read back as a string
        // and then parsed again as a result list.
        String feedback = SharedPreferencesUtil.getFeedback(this, recordId);
        if (!TextUtils.isEmpty(feedback)) {
            List<String> temp = JSON.parseArray(feedback, String.class);
            List<List<SubjectiveResult>> temp1 = new ArrayList<>();
            for (String item : temp) {
                temp1.add(JSON.parseArray(item, SubjectiveResult.class));
            }
            // The draft replaces the server results only when its question count matches.
            // Otherwise the fresh lists are kept.
            if (temp1.size() == subjectiveResultListList.size()) {
                subjectiveResultListList = temp1;
            }
        }
        //清空本地反馈
        SharedPreferencesUtil.clearFeedbackCache(this);

        // One fragment is created per question, and fragment i shows getQuestion(i) and
        // getList(i).
        fragmentList = new ArrayList<>();
        for (int i = 0; i < subjective.getQuestions().size(); i++) {
            fragmentList.add(SubjectiveFeedbackFragment.getInstance(i));
        }

        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        pager.setAdapter(viewPagerAdapter);

        // This creates the tabs from the adapter, so the custom views can only be set after this
        // call.
        tabLayout.setupWithViewPager(pager);

        // Only tab 0 starts at 16sp bold, matching its initial selected state, and every other tab
        // keeps the default style.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
        }

        // Selecting a tab styles it at 16sp bold and unselecting restores 14sp normal, so only the
        // current tab stands out.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
                View view = tab.getCustomView();
                if(view != null && view instanceof TextView) {
                    TextView textView = ((TextView) view);
                    textView.setTextSize(16);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if(view != null && view instanceof TextView) {
                    TextView textView = ((TextView) view);
                    textView.setTextSize(14);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * index must be below the question count, or List.get throws.
     */
    public Subjective.QuestionsBean getQuestion(int index){
        return subjective.getQuestions().get(index);
    }

    /**
     * Returns the live list rather than a copy, so checks and feedback text set on its items are
     * what sendFeedback and onDestroy see.
     */
    public List<SubjectiveResult> getList(int index) {
        return subjectiveResultListList.get(index);
    }

    private View getTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab, tabLayout, false);
        TextView titleView = view.findViewById(R.id.tab_item_textview);
        // Labels are numbered from 1, so position 0 is shown as 1.
        titleView.setText(String.format("题目%s", position + 1));
        if (position == 0) {
            titleView.setTextSize(16);
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // A minimum width of a quarter of the screen fits about four tabs across.
        titleView.setMinWidth(DeviceUtil.getScreenWidth(this)/4);
        return view;
    }

    /**
     * Walks every result of every question. Each checked conclusion becomes a type 1 proof built
     * from its conclusion text and id. Each checked keyword becomes a type 2 proof built from its
     * keyword and key id. Both types use mockType 1, the question id at the same index j, and
     * recordId.
     */
    private void sendFeedback(){
        List<SubjectiveFeedback.ProofsBean> proofs = new ArrayList<>();

        if (subjectiveResultListList.size() > 0) {
            for (int j = 0; j < subjectiveResultListList.size(); j++) {
                List<SubjectiveResult> subjectiveResultList = subjectiveResultListList.get(j);
                if (subjectiveResultList.size() > 0) {
                    for (SubjectiveResult bean : subjectiveResultList) {
                        if (bean.isCheck == true) {
                            SubjectiveFeedback.ProofsBean proofsBean = new SubjectiveFeedback.ProofsBean();
                            proofsBean.setContent(bean.getConluse());
                            proofsBean.setMockType(1);
                            proofsBean.setProofContent(bean.feedBackContent);
                            proofsBean.setProofId(bean.getConluseId());
                            proofsBean.setQuestId(subjective.getQuestions().get(j).getQuestionId());
                            proofsBean.setRecordId(recordId);
                            proofsBean.setType(1);
                            proofs.add(proofsBean);
                        }

                        // A result's keywords are checked whether or not the result itself is
                        // checked, so one result can add several proofs.
                        if (bean.getKeyDetail() != null && bean.getKeyDetail().size() > 0) {
                            for (SubjectiveResult.KeyDetailBean keyDetailBean : bean.getKeyDetail()) {
                                if (keyDetailBean.isCheck == true) {
                                    SubjectiveFeedback.ProofsBean proofsBean = new SubjectiveFeedback.ProofsBean();
                                    proofsBean.setContent(keyDetailBean.getKeyword());
                                    proofsBean.setMockType(1);
                                    proofsBean.setProofContent(keyDetailBean.feedBackContent);
                                    proofsBean.setProofId(keyDetailBean.getKeyId());
                                    proofsBean.setQuestId(subjective.getQuestions().get(j).getQuestionId());
                                    proofsBean.setRecordId(recordId);
                                    proofsBean.setType(2);
                                    proofs.add(proofsBean);
                                }
                            }
                        }
                    }
                }
            }
        }

        subjectiveFeedback.setProofs(proofs);

        // When nothing is checked, a toast is shown and no request is sent.
        if(subjectiveFeedback.getProofs() == null || subjectiveFeedback.getProofs().size() == 0) {
            MyApplication.getMyApplication().toast("请选择报错结论或关键词", Toast.LENGTH_SHORT);
            return;
        }

        // The dialog is dismissed in onResponse, or in onFailure only when the call was not
        // cancelled.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Cancelling the earlier call ensures that only the newest request's callback acts.
        if (feedbackCall != null) {
            feedbackCall.cancel();
        }
        // The whole SubjectiveFeedback, holding only its proofs list, is posted as a UTF-8 JSON
        // body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(subjectiveFeedback));
        feedbackCall = RestClient.getStudyApiInterface().subjectiveFeedback(body);

        feedbackCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // Code 0 means success: RESULT_OK is set before onBackPressed closes the
                        // page, after which onDestroy saves the lists again.
                        if (result.getCode() == 0) {
                            setResult(Activity.RESULT_OK);
                            onBackPressed();
                        } else {
                            // A non-zero business code is handed to ResponseDeal, and the page
                            // stays open for a retry.
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "sendFeedback result == null");
                    }
                } else {
                    // A non-2xx HTTP status is reported with the tag "sendFeedback" and the status
                    // code.
                    ResponseDeal.dealHttpResponse("sendFeedback", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "sendFeedback onFailure");
                t.printStackTrace();
                // A cancelled call, from a resubmit or from onDestroy, leaves the dialog to the
                // newer submit and shows no network-failure toast.
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
