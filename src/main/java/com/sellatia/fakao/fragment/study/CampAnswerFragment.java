/*
 * Shows the answer-sheet grid for a camp practice paper and submits it. It reads the topic list,
 * the locally kept answers and the card data from the hosting CampPracticeActivity. When type is 1
 * (answering), a cell turns blue once its topic is answered, and submitPaper checks every topic,
 * scores it and posts the paper. On success it broadcasts mission and card updates, marks the
 * activity as committed and hands off to CampTools.getRecord. In any other mode the timer and
 * submit button are hidden, and cells are coloured by whether the user's answer matched the
 * correct one. Each activity cast assumes the host is a CampPracticeActivity.
 */
package com.sellatia.fakao.fragment.study;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.camp.CampPracticeActivity;
import com.sellatia.fakao.entry.CampCard;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.CampTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CampAnswerFragment extends BaseFragment {

    private GridView gridView;
    private Button commit;
    private TextView time;
    AnswerAdapter adapter;
    /**
     * Created once per onCreateView from the current millis, so repeated submits from the same
     * view send the same value.
     */
    String randomNumber;
    /**
     * The in-flight submit request; it is cancelled before a new submit starts and in onDestroy.
     */
    Call<BaseResponse> submitCall;
    Goods camp;
    CampTools campTools;
    /**
     * Any value other than 1 is treated as view mode, both here and in AnswerAdapter.getView.
     */
    int type;//1答题 ，2查看

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camp_answer, container, false);
        randomNumber = String.valueOf(System.currentTimeMillis());
        type = ((CampPracticeActivity) getActivity()).getType();
        camp = ((CampPracticeActivity) getActivity()).getCamp();
        time = view.findViewById(R.id.time);
        gridView = view.findViewById(R.id.grid_view);
        commit = view.findViewById(R.id.commit);
        // A cell's position is also its index in the host's topic list, because the adapter reads
        // that same list, so the host can open that page directly.
        gridView.setOnItemClickListener((parent, view3, position, id) -> {
            ((CampPracticeActivity) getActivity()).showNextPage(position);
        });
        adapter = new AnswerAdapter();
        gridView.setAdapter(adapter);
        commit.setOnClickListener(v -> {
            submitPaper();
        });

        campTools = new CampTools(getActivity());
        // INVISIBLE keeps the timer's space in the layout, while GONE removes the submit button
        // entirely.
        if (type != 1) {//查看
            time.setVisibility(View.INVISIBLE);
            commit.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onResume() {
        // Answers may change on other pages while this fragment is paused, so the grid is redrawn
        // to recolour its cells.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Cancelled calls return early in onFailure, so no dialog or toast fires after teardown.
        if (submitCall != null) {
            submitCall.cancel();
        }
        if (campTools != null) {
            campTools.cancel();
        }
        super.onDestroy();
    }

    /**
     * May be called before the view exists; in that case the update is dropped.
     */
    public void updateTimeView(String timeString) {
        if (time != null) {
            time.setText(timeString);
        }
    }

    /**
     * Walks the topics in list order and aborts on the first unanswered topic or emoji answer, so
     * nothing is sent unless every topic passes.
     */
    public void submitPaper() {
        if (submitCall != null) {
            submitCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        // Local answers are keyed by topic id, not by list position.
        Map<Integer, LocalDrawTopic> localDrawTopicHashMap = ((CampPracticeActivity) getActivity()).getLocalDrawTopic();
        List<Topic> topicList = ((CampPracticeActivity) getActivity()).getTopicList();
        List<JSONObject> data = new ArrayList<>();
        CampCard campCard = ((CampPracticeActivity) getActivity()).getCampCard();
        for (int i = 0; i < topicList.size(); i++) {
            Topic topic = topicList.get(i);
            JSONObject json = new JSONObject();
            LocalDrawTopic localDrawTopic = localDrawTopicHashMap.get(topic.getId());
            boolean isAnswered = !(localDrawTopic == null || TextUtils.isEmpty(localDrawTopic.getAnswer())); //是否已经答题
            json.put("topicId", topic.getId());
            json.put("num", topic.getNumber());
            // Type 5 answers hold comma-separated blanks, so a non-empty string is not enough. For
            // example, answer "x," against topic answer "a,b" splits into ["x"], leaving blank 2
            // missing.
            if (isAnswered && topic.getType() == 5) {
                //主观题 判断
                //提交 客观 主观全部答完判断是否是多空
                isAnswered = isAllAnswered(localDrawTopic.getAnswer(), topic.getAnswer());
            }
            if (!isAnswered) {
                //show a hint
                String hintString = "答题未完成\n请完成所有题目后再交卷";
                SpannableString spannableString = new SpannableString(hintString);
                // Sets the first five characters (the heading line of the hint) to 16dip; the true
                // flag makes the size density-independent.
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(16, true);
                spannableString.setSpan(sizeSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((CampPracticeActivity) getActivity()).showToastHint(R.drawable.info_warn, spannableString);
                return;
            } else {
                // Scoring is all or nothing: the topic's full core is awarded only when both
                // trimmed strings are equal, so "A " scores against "A", while a multi-blank
                // answer with one wrong blank gets 0.
                if (topic.getAnswer().trim().equals(localDrawTopic.getAnswer().trim())) {
                    json.put("core", topic.getCore());
                } else {
                    json.put("core", 0);
                }
                // Checked after scoring but before the entry is added; one emoji answer cancels
                // the whole submit.
                if (DeviceUtil.containsEmoji(localDrawTopic.getAnswer())) {
                    MyApplication.getMyApplication().toast("答案中不能包含表情字符", Toast.LENGTH_SHORT);
                    return;
                }
                json.put("answer", localDrawTopic.getAnswer());
                data.add(json);
            }
        }
        jsonObject.put("data", data);
        jsonObject.put("useTime", ((CampPracticeActivity) getActivity()).getInActivityTime());
        jsonObject.put("recordId", campCard.getRecordId());
        jsonObject.put("paperId", campCard.getPaperId());
        jsonObject.put("randomNumber", randomNumber);
        // The progress dialog is dismissed on every response and on every non-cancelled failure.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonObject.toJSONString());

        // Stored before enqueue so that a later submit or onDestroy can cancel it.
        submitCall = RestClient.getShopApi().submitPaper(requestBody);
        submitCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        int code = baseResponse.getCode();
                        if (code == 0) {
                            //success
                            JSONObject result = JSON.parseObject(baseResponse.getData());
                            // Stays 0 when the response data is missing, which skips the mission
                            // broadcast below.
                            int missionStatus = 0;
                            if (result != null) {
                                missionStatus = result.getIntValue("missionStatus");
                            }
                            //submit success
                            if (getActivity() != null) {
                                // Only missionStatus 2 broadcasts a mission update with the card's
                                // missionId; the card-update broadcast is sent on every success.
                                if (missionStatus == 2) {
                                    Intent intent = new Intent(Constant.ACTION_UPDATE_CAMP_MISSION);
                                    intent.putExtra("missionId", campCard.getMissionId());
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                }
                                Intent intent = new Intent(Constant.ACTION_UPDATE_CAMP_CARD);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                ((CampPracticeActivity) getActivity()).setCommit(true);
                                // Maps the card type to the record mode: 7 gives 2, 3 gives 1, 4
                                // gives 3, and any other type keeps 0. For example, a card of type
                                // 4 is passed on with commitType 3.
                                int commitType = 0;
                                if (campCard.getType() == 7) {
                                    //期末考试
                                    commitType = 2;
                                } else if (campCard.getType() == 3) {
                                    commitType = 1;
                                } else if (campCard.getType() == 4) {
                                    commitType = 3;
                                }
                                // Passes the local answer map so the record can be built from what
                                // the user entered.
                                campTools.getRecord(camp, campCard, localDrawTopicHashMap, commitType);
                            }
                        } else {
                            // A non-zero business code is handed to ResponseDeal.dealResponse.
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("submitPaper", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancellation comes from a newer submit or from onDestroy, so no UI is touched.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Grid adapter with one cell per topic. It takes the host's topic list once, at construction,
     * and getCount treats a null list as empty.
     */
    public class AnswerAdapter extends BaseAdapter {


        private List<Topic> topicList;

        public AnswerAdapter() {
            topicList = ((CampPracticeActivity) getActivity()).getTopicList();
        }

        @Override
        public int getCount() {
            return topicList == null ? 0 : topicList.size();
        }

        @Override
        public Object getItem(int position) {
            return topicList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Reuses the ViewHolder stored in the recycled view's tag, so the child views are
            // looked up only when a cell is first inflated.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(getActivity(), R.layout.answer_grid_item_layout, null);
                holder = new ViewHolder();
                holder.relativeLayout = convertView.findViewById(R.id.content);
                holder.topicNumber = convertView.findViewById(R.id.topic_number);
                holder.note = convertView.findViewById(R.id.note);
                convertView.setTag(holder);
            }
            // The label is the 1-based grid position, not topic.getNumber().
            holder.topicNumber.setText(String.valueOf(position + 1));
            Topic topic = topicList.get(position);
            LocalDrawTopic localDrawTopic = ((CampPracticeActivity) getActivity()).getLocalDrawTopic().get(topic.getId());
            // Resets to the default look first, because a recycled view may still carry the
            // previous cell's colours.
            holder.topicNumber.setBackgroundResource(R.drawable.shape_answer_item_n);
            holder.topicNumber.setTextColor(getResources().getColor(R.color.text_dark));
            if (type == 1) {//答题
                if (localDrawTopic != null) {
                    if (topic.getType() == 5) {
                        //主观题 判断
                        if (isAllAnswered(localDrawTopic.getAnswer(), topic.getAnswer())) {
                            holder.topicNumber.setBackgroundResource(R.drawable.shape_round2_text_blue);
                            holder.topicNumber.setTextColor(getResources().getColor(R.color.white));
                        }
                    } else if (!TextUtils.isEmpty(localDrawTopic.getAnswer())) {
                        holder.topicNumber.setBackgroundResource(R.drawable.shape_round2_text_blue);
                        holder.topicNumber.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            } else {
                // View mode colours only non-type-5 topics with a user answer: blue when it equals
                // correctAnswer, red otherwise. Type-5 and unanswered topics keep the default
                // look.
                if (!TextUtils.isEmpty(topic.userAnswer) && topic.getType() != 5) {
                    //选择题
                    if (topic.userAnswer.equals(topic.correctAnswer)) {
                        holder.topicNumber.setBackgroundResource(R.drawable.shape_round2_bluef5);
                        holder.topicNumber.setTextColor(getResources().getColor(R.color.text_blue));
                    } else {
                        holder.topicNumber.setBackgroundResource(R.drawable.shape_round2_rede6);
                        holder.topicNumber.setTextColor(getResources().getColor(R.color.red3c));
                    }
                }
            }
            // A note value of 2 shows the flag. Otherwise the icon is INVISIBLE rather than GONE,
            // so every cell keeps the same layout.
            if (localDrawTopic != null && localDrawTopic.getNote() == 2) {
                holder.note.setVisibility(View.VISIBLE);
                holder.note.setImageResource(R.drawable.dn_card_flag);
            } else {
                holder.note.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView topicNumber;
            ImageView note;
            RelativeLayout relativeLayout;
        }
    }

    /**
     * 主观题判断
     *
     * @param answer
     * @param topicAnswer
     * @return false 未答完
     */
    private boolean isAllAnswered(String answer, String topicAnswer) {
        if (TextUtils.isEmpty(answer)) {
            return false;
        }
        // The topic's answer sets the number of blanks, and each blank needs a non-empty part at
        // the same index; extra parts in the user's answer are ignored. For example, topic "a,b,c"
        // with answer "x,,z" fails at index 1.
        String answer_1[] = answer.split(",");
        String topicAnswers[] = topicAnswer.split(",");
        for (int i = 0; i < topicAnswers.length; i++) {
            if (i >= answer_1.length || TextUtils.isEmpty(answer_1[i])) {
                return false;
            }
        }
        return true;
    }
}
