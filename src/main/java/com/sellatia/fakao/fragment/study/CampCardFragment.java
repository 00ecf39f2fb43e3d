/*
 * Renders one camp mission card, chosen by the position argument from the mission list of the
 * hosting CampActivity. It sets the labels for either a normal lesson or the final exam, and
 * decides whether the enter button is unlocked. A locked card is restyled grey. Tapping enter
 * loads the mission's cards through getCardInfo, first showing an exam notice for an unfinished
 * final exam. The response either opens CampCardActivity with the card list or, for the final
 * exam, asks CampTools to create or fetch a record.
 */
package com.sellatia.fakao.fragment.study;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.camp.CampActivity;
import com.sellatia.fakao.activity.camp.CampCardActivity;
import com.sellatia.fakao.entry.CampCard;
import com.sellatia.fakao.entry.CampMission;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.CampTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.text.MessageFormat;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CampCardFragment extends BaseFragment {

    TextView step;
    TextView name;
    TextView time;
    TextView time2;
    TextView score;
    TextView enter;
    ImageView paperIc;
    View paperLayout;
    List<CampMission> campMissionList;
    CampMission mission;
    Goods camp;
    CampTools campTools;

    /**
     * Stores the index in the fragment arguments, so it survives the fragment being recreated.
     */
    public static CampCardFragment getFragment(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        CampCardFragment fragment = new CampCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Index of this card's mission in the host list; stays 0 when the list is null.
     */
    int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camp_card, container, false);
        campMissionList = ((CampActivity) getActivity()).getCampMissionList();
        camp = ((CampActivity) getActivity()).getCamp();
        // If the list is null or the position is out of range, mission stays null and the card is
        // drawn with its layout defaults in the locked style.
        if (campMissionList != null) {
            position = getArguments().getInt("position");
            if (position < campMissionList.size()) {
                mission = campMissionList.get(position);
            }
        }

        step = view.findViewById(R.id.step);
        name = view.findViewById(R.id.name);
        time = view.findViewById(R.id.time);
        score = view.findViewById(R.id.score);
        enter = view.findViewById(R.id.enter);
        time2 = view.findViewById(R.id.time2);
        paperIc = view.findViewById(R.id.camp_paper);
        paperLayout = view.findViewById(R.id.paper_layout);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userStatus 2 marks a finished mission. Only an unfinished final exam shows the
                // notice, and its confirm button starts the load.
                if (mission.isFinalExam() && mission.getUserStatus() != 2) {
                    DialogUtil.showOnlyHint(getActivity(), "考试说明", getHintString(), "知道了", new BaseHintDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            getCardInfo();
                        }
                    }).messageTv.setGravity(Gravity.LEFT);
                } else {
                    getCardInfo();
                }
            }
        });
        // setOnClickListener makes the view clickable, so the lock state must be reset after it;
        // the checks below unlock it again.
        enter.setClickable(false);
        if (mission != null) {
            score.setVisibility(View.INVISIBLE);
            // The step label uses position + 1 converted by DeviceUtil.numToChinese; for the final
            // exam it is overwritten just below.
            step.setText(String.format("第%s关", DeviceUtil.numToChinese(position + 1)));
            name.setText(mission.getName());
            if (mission.isFinalExam()) {
                step.setText("结营测验");
                // Appends ":00" to the study time, so a value of 90 shows as "90:00".
                time2.setText(MessageFormat.format("考试时间：{0}:00", mission.getStudyTime()));
                if (mission.getUserStatus() == 2) {
                    enter.setText("查看结果");
                } else {
                    enter.setText("开始考试");
                }
                name.setVisibility(View.INVISIBLE);
                time.setVisibility(View.INVISIBLE);
                paperLayout.setVisibility(View.VISIBLE);
            } else {
                paperLayout.setVisibility(View.GONE);

                time.setText(MessageFormat.format("课程时间：{0}:00", mission.getStudyTime()));
                // The score line stays INVISIBLE unless the mission is finished.
                if (mission.getUserStatus() == 2) {
                    score.setVisibility(View.VISIBLE);
                    score.setText(String.format("本关得分：%s", mission.getScoreString()));
                }

                enter.setText("进入学习");
            }
            // Unlock rules: a finished mission is always open, and the first mission is open while
            // its planStatus is below 3.
            if (mission.getUserStatus() == 2) {
                enter.setClickable(true);
            } else if (position == 0 && mission.getPlanStatus() < 3) {
                enter.setClickable(true);
            }
            // a mission unlocks once the previous one is finished
            for (int i = 1; i < campMissionList.size(); i++) {
                CampMission lastMission = campMissionList.get(i - 1);
                if (campMissionList.get(i).getId() == mission.getId() && mission.getPlanStatus() < 3 && lastMission.getUserStatus() == 2) {
                    enter.setClickable(true);
                }
            }
        }
        // Any card still not clickable, including one with no mission, gets the locked text,
        // colours and background.
        if (!enter.isClickable()) {
            enter.setText("未解锁");
            enter.setBackgroundResource(R.drawable.shape_round17_grayddd);
            enter.setTextColor(getResources().getColor(R.color.gray999999));
            view.setBackgroundResource(R.drawable.camp_card_locked);
            step.setTextColor(getResources().getColor(R.color.text_dark));
            name.setTextColor(getResources().getColor(R.color.text_dark));
            time.setTextColor(getResources().getColor(R.color.text_dark));
            time2.setTextColor(getResources().getColor(R.color.text_dark));
            paperIc.setImageResource(R.drawable.camp_paper_n);
        }
        campTools = new CampTools(getActivity());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The mission's study time is inserted as the exam length in minutes.
     */
    private String getHintString() {
        return String.format("同学你好，恭喜你一路过关斩将来到了最终的测验，在你开始测验之前，我们希望你了解以下信息\n" +
                "1.本次考试范围为之前所讲的所有课程的内容\n" +
                "2.本次考试时间为%s分钟，请注意你的考试时间\n" +
                "3.考试结束后，我们会为你统计结营分数，并颁发结营证书，好了，你可以开始考试了，预祝考试顺利！", mission.getStudyTime());
    }


    /**
     * Cancels both the CampTools work and any pending card request, so their callbacks do not act
     * on a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        if (campTools != null) {
            campTools.cancel();
        }
        if (getCard != null) {
            getCard.cancel();
        }
        super.onDestroy();
    }

    Call<BaseResponse> getCard;

    /**
     * Cancels any earlier request, then posts the user id and mission id; the reply's cardList
     * decides where to go next.
     */
    public void getCardInfo() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (getCard != null) {
            getCard.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("missionId", mission.getId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonObject.toJSONString());

        getCard = RestClient.getShopApi().getCardInfo(requestBody);
        getCard.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        int code = baseResponse.getCode();
                        if (code == 0) {
                            //success
                            JSONObject data = JSON.parseObject(baseResponse.getData());
                            if (data != null) {

                                // Acts on the data only while the host activity is alive and not
                                // finishing.
                                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                                    JSONArray jsonArray = data.getJSONArray("cardList");
                                    // A missing or empty cardList does nothing beyond dismissing
                                    // the dialog.
                                    if (jsonArray != null && jsonArray.size() > 0) {
                                        if (mission.isFinalExam()) {
                                            List<CampCard> campCardList = JSON.parseArray(jsonArray.toString(), CampCard.class);
                                            // A finished final exam fetches the record for the
                                            // first card in mode 2, with no local answers.
                                            // Otherwise the exam length is copied onto camp before
                                            // a new record is created for that card.
                                            if (mission.getUserStatus() == 2) {
                                                //查看结果
                                                campTools.getRecord(camp, campCardList.get(0), null, 2);
                                            } else {
                                                camp.setFinalExamTime(mission.getStudyTime());
                                                campTools.createRecord(camp, campCardList.get(0));
                                            }
                                        } else {
                                            // Normal missions pass the card list on as a raw JSON
                                            // string.
                                            CampCardActivity.startInstanceActivity(getActivity(), camp, mission, jsonArray.toString());
                                        }
                                    }
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getCardInfo", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call comes from a newer request or onDestroy, so the dialog and
                // toast are left alone.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
