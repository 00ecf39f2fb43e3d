package com.sellatia.fakao.activity.study;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CardStudyActivity;
import com.sellatia.fakao.activity.RecommendCourseActivity;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.fakao.net.RequestTool;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.user.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * A card with a paper (needDoneTopic): card study's "做题" opens the card's paper (choices and a subjective topic),
 * which is handed in (newstudy/posCardAnswer), marked against the keys and kept as the card's exam; its result opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CardPaperTest {

    JsonObject user;
    JsonObject card;

    @Before
    public void setUp() throws Exception {
        user = AppTestSupport.newUser();
        // a card of the course with paper 1 (民法总则随堂练习), left half-studied so that it is recommended again
        card = new JsonObject();
        card.addProperty("courseId", 1);
        card.addProperty("chapterId", 1);
        card.addProperty("chapterName", "第一章 民法总则");
        card.addProperty("name", "随堂练习：民法总则");
        card.addProperty("cardType", 1);
        card.addProperty("audioUrl", "media/101.mp3");
        card.addProperty("videoUrl", "media/101.mp4");
        card.addProperty("studyTime", 10);
        card.addProperty("needDoneTopic", 1);
        card.addProperty("paperId", 1);
        AppServer.current().store().add("courseCards", card);
        JsonObject rec = new JsonObject();
        rec.addProperty("cardId", card.get("id").getAsInt());
        rec.addProperty("courseId", 1);
        rec.addProperty("learnTime", 300);
        rec.addProperty("totalTime", 600);
        AppTestSupport.own("cardRecords", user, rec);
    }

    @After
    public void tearDown() {
        // the course's cards are counted by other tests
        AppServer.current().store().remove("courseCards", card.get("id").getAsInt());
        PracticeTestSupport.signOut();
    }

    @Test
    public void cardStudyOpensTheCardsPaperWhichIsMarkedAndKept() throws Exception {
        JSONObject ask = new JSONObject();
        ask.put("ruserId", user.get("id").getAsInt());
        ask.put("courseId", 1);
        String cards = RestClient.getStudyApiInterface().recommendCard(RequestTool.buildBody(ask)).execute().body().getData();
        Intent toRecommend = new Intent(RuntimeEnvironment.getApplication(), RecommendCourseActivity.class)
                .putExtra("data", cards).putExtra("course", "{\"id\":1,\"name\":\"民法精讲\",\"type\":1}");
        RecommendCourseActivity recommend = Robolectric.buildActivity(RecommendCourseActivity.class, toRecommend).setup().get();
        ((ListView) recommend.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        CardStudyActivity study = AppTestSupport.next(CardStudyActivity.class);
        assertEquals("随堂练习：民法总则", ((TextView) study.findViewById(R.id.title2)).getText().toString());
        assertEquals(View.VISIBLE, study.findViewById(R.id.start_study).getVisibility());

        study.findViewById(R.id.start_study).performClick();

        // the answers as the card paper's choice and subjective screens keep them: topic 1 right (B), topic 3
        // wrong (key C), the subjective answer naming one of its two key points
        int cardId = card.get("id").getAsInt();
        PracticeTestSupport.answered(cardId, SubjectiveCache.typeCardPractice, "房屋归丙所有。");

        HybridPaperActivity paper = AppTestSupport.next(HybridPaperActivity.class);
        assertEquals("已完成2/2", ((TextView) paper.findViewById(R.id.ob_count)).getText().toString());
        paper.titleView.rightText1.performClick();               // 交卷
        PracticeResultActivity result = AppTestSupport.next(PracticeResultActivity.class);
        JsonObject exam = AppServer.current().store().find("exams", "cardId", cardId);
        assertEquals(user.get("id").getAsInt(), exam.get("ruserId").getAsInt());
        assertEquals(6.0, exam.get("score").getAsDouble(), 0.001);   // one choice right + 5 of the subjective's 10
        assertEquals("1", ((TextView) result.findViewById(R.id.correct)).getText().toString());
    }
}
