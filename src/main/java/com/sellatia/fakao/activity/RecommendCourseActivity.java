/*
 * Lists recommended study cards passed in as a JSON array, and opens a card's study screen when it
 * is tapped. onCreate turns each array element into a Card, collects all of them into the flat
 * `cardList` that backs the list, and groups them into Chapter objects by chapter id. A tap posts
 * the card id and the user id to the card-info endpoint. On success it starts CardStudyActivity
 * with the course, the fetched card and the whole card list. The pending call is kept in
 * `cardInfo` so onDestroy can cancel it.
 */
package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.CourseChapterFlatAdapter;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Chapter;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecommendCourseActivity extends BaseActivity {
    TitleView titleView;

    ListView listView;

    String TAG = "RecommendCourseActivity";

    List<Card> cardList = new ArrayList<>();

    Call<BaseResponse> cardInfo;

    List<Chapter> chapterList = new ArrayList<>();
    Course        course;

    /**
     * Both extras are JSON strings: "data" holds the card array and "course" a serialized Course.
     */
    public static void startInstanceActivity(Context parent, String data, String course) {
        Intent myintent = new Intent();

        myintent.setClass(parent, RecommendCourseActivity.class);

        myintent.putExtra("data", data);
        myintent.putExtra("course", course);

        parent.startActivity(myintent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recommend_course);

        titleView = findViewById(R.id.title_view);

        listView = findViewById(R.id.list_view);

        titleView.setTitle("推荐课程");

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        course = JSON.parseObject(getIntent().getStringExtra("course"), Course.class);

        // Each element carries the card's own fields plus its chapterId and chapterName.
        JSONArray jsonArray = JSON.parseArray(getIntent().getStringExtra("data"));

        // LinkedHashMap keeps chapters in the order their id first appears.
        Map<Integer, Chapter> chapterMap = new LinkedHashMap<>();

        // The running counter gives each card its 0-based index in the flat list, in array order.
        int position = 0;
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject json     = jsonArray.getJSONObject(i);
            Chapter    tmpChap  = new Chapter();
            int        chapId   = json.getIntValue("chapterId");
            String     chapName = json.getString("chapterName");
            tmpChap.setId(chapId);
            tmpChap.setName(chapName);

            Card card = new Card();
            card.setId(json.getIntValue("id"));
            // A missing correctRate becomes 0. Missing integer fields read through getIntValue
            // also come back as 0.
            card.setCorrectRate(json.getFloat("correctRate") == null ? 0 : json.getFloat("correctRate"));
            card.setName(json.getString("name"));
            card.setAudioUrl(json.getString("audioUrl"));
            card.setVideoUrl(json.getString("videoUrl"));
            card.setCardHint(json.getString("cardHint"));
            card.setStudyTime(json.getIntValue("studyTime"));
            card.setIsLock(json.getIntValue("isLock"));
            // Every card from this screen is marked as already studied, and that status later
            // travels to the fetched card.
            card.setStatus(Card.doneStudy);
            card.setPosition(position++);

            List<Card> cardList;

            // Cards with the same chapterId share one card list. For ids 5, 7, 5, chapter 5 ends
            // up holding cards 0 and 2, and the order stays 5 then 7. The put replaces the stored
            // Chapter with the newest one, so its name comes from the last element with that id.
            if (chapterMap.get(tmpChap.getId()) == null) {
                cardList = new ArrayList<>();
            } else {
                cardList = chapterMap.get(tmpChap.getId()).getCardList();
                if (cardList == null) {
                    cardList = new ArrayList<>();
                }
            }

            // The local `cardList` hides the field, so the field is reached through the qualified
            // name.
            RecommendCourseActivity.this.cardList.add(card);
            cardList.add(card);

            tmpChap.setCardList(cardList);
            chapterMap.put(tmpChap.getId(), tmpChap);
        }

        chapterList.addAll(chapterMap.values());

        CourseChapterFlatAdapter adapter = new CourseChapterFlatAdapter(cardList, this, 50);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes `cardList` directly, because the adapter was built
                // from that same list in the same order.
                getCardInfo(cardList.get(position), true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a callback from running after the screen is gone. onFailure sees the
        // cancel and returns without showing a toast.
        if (cardInfo != null) {
            cardInfo.cancel();
        }
        super.onDestroy();
    }

    /**
     * When `showremind` is false, the waiting dialog is not shown, but both callbacks still
     * dismiss it.
     */
    public void getCardInfo(Card card, boolean showremind) {
        if (!remindDialog.isShowing() && showremind) {
            remindDialog.show();
        }

        JSONObject js = new JSONObject();
        js.put("ruserId", UserRouterService.getUserId());
        js.put("cardId", card.getId());

        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), js.toJSONString());

        cardInfo = RestClient.getStudyApiInterface().cardInfo(requestBody);

        cardInfo.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                // An HTTP error goes to dealHttpResponse. A 2xx response with a nonzero business
                // code goes to dealResponse, and only code 0 proceeds.
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        MyLog.d(TAG, "response = " + JSON.toJSONString(result));

                        JSONObject jsonObject = JSON.parseObject(response.body().getData());
                        // The server's card data is given the tapped card's status before it is
                        // converted, so the study screen receives that status.
                        jsonObject.put("status", card.getStatus());

                        Card recCard = JSON.toJavaObject(jsonObject,Card.class);

                        if (recCard != null) {
                            CardStudyActivity
                                    .startInstanceActivity(RecommendCourseActivity.this, course, recCard, 1, cardList
                                            , 50);
                        } else {
                            MyApplication.getMyApplication().toast("获取课程失败,请重试", Toast.LENGTH_SHORT);
                        }
                    } else {
                        MyLog.d(TAG, "cardInfo result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("cardInfo", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call also reports failure, and returning here keeps a destroyed
                // screen from touching its dialog or showing a toast.
                if (call.isCanceled()) {
                    return;
                }
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                remindDialog.dismiss();

                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
