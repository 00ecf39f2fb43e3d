/*
 * Tests card study from the recommended-card list through to the study report. Before each test a
 * fresh user gets card records for cards 101 and 103 in course 1. openFirstRecommended asks the
 * server for recommendations, opens the recommend screen with them and taps its first row, then
 * builds the card study screen from the recorded intent. learned checks the server store's
 * learnedCards rows for the user. The report tests build StudyReportActivity either from the
 * intent that card study starts or from a locally made StudyReport.
 */
package com.sellatia.fakao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.StudyReport;
import com.sellatia.fakao.net.RequestTool;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * Card study: a card chosen on a course's recommended list opens; leaving it before the end asks first, and going
 * on marks it learned on the server and opens the next card. The study report shows the server's figures.
 */
@RunWith(RobolectricTestRunner.class)
public class CardStudyTest {

    /**
     * Set again in signIn before every test, so each test's records belong to a new user.
     */
    private JsonObject user;

    @Before
    public void signIn() throws Exception {
        user = AppTestSupport.newUser();
        // Each of the two cards gets learnTime 300 of totalTime 1200 in course 1.
        for (int cardId : new int[]{101, 103}) {
            JsonObject rec = new JsonObject();
            rec.addProperty("cardId", cardId);
            rec.addProperty("courseId", 1);
            rec.addProperty("learnTime", 300);
            rec.addProperty("totalTime", 1200);
            AppTestSupport.own("cardRecords", user, rec);
        }
    }

    /**
     * The card study screen of the first recommended card, opened as the course page's "推荐课程" opens the list
     * (with the server's study/recommendCard answer) and the list opens a card.
     */
    private CardStudyActivity openFirstRecommended() throws Exception {
        JSONObject ask = new JSONObject();
        ask.put("ruserId", user.get("id").getAsInt());
        ask.put("courseId", 1);
        // The server's recommendCard answer is passed on unchanged as the "data" string, just as
        // the course page would pass it.
        String cards = RestClient.getStudyApiInterface().recommendCard(RequestTool.buildBody(ask)).execute().body().getData();
        JSONObject course = new JSONObject();
        course.put("id", 1);
        course.put("name", "民法精讲");
        course.put("type", 1);
        Intent toRecommend = new Intent(RuntimeEnvironment.getApplication(), RecommendCourseActivity.class)
                .putExtra("data", cards).putExtra("course", course.toString());
        RecommendCourseActivity rec = Robolectric.buildActivity(RecommendCourseActivity.class, toRecommend).setup().get();
        ((android.widget.ListView) rec.findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        // Opening the card can happen after asynchronous work, so the test polls before it takes
        // the started intent.
        AppTestSupport.waitFor(() -> shadowOf(rec).peekNextStartedActivity() != null);
        Intent study = shadowOf(rec).getNextStartedActivity();
        assertEquals(CardStudyActivity.class.getName(), study.getComponent().getClassName());
        return Robolectric.buildActivity(CardStudyActivity.class, study).setup().get();
    }

    private boolean learned(int cardId) {
        // Scans every learnedCards row of this user and returns true when one has the given
        // cardId; with no rows the result is false.
        for (JsonElement l : AppServer.current().store().where("learnedCards", "ruserId", user.get("id").getAsInt())) {
            if (l.getAsJsonObject().get("cardId").getAsInt() == cardId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aCardOpensAndGoingOnMarksItLearned() throws Exception {
        CardStudyActivity study = openFirstRecommended();
        Card card = (Card) study.getIntent().getSerializableExtra("card");
        assertEquals(101, card.getId());
        assertEquals("民法的基本原则", ((TextView) study.findViewById(R.id.title2)).getText().toString());
        assertEquals("下一节", ((TextView) study.findViewById(R.id.next)).getText().toString());

        AppTestSupport.click(study.findViewById(R.id.next));
        // nothing played yet: the server asks before the card is left
        AppTestSupport.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && AppTestSupport.findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "前往下一节") != null);
        // The card is not marked learned while the dialog is only showing; marking happens after
        // "前往下一节" is tapped.
        assertTrue(!learned(101));
        AppTestSupport.tapDialog("前往下一节");
        AppTestSupport.waitFor(() -> shadowOf(study).peekNextStartedActivity() != null);
        assertTrue(learned(101));
        Intent next = shadowOf(study).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CardStudyActivity.class.getName(), next.getComponent().getClassName());
        // The next card opened is 103.
        assertEquals(103, ((Card) next.getSerializableExtra("card")).getId());
    }

    /** The card's player: tapping play hands the card's own source to the media player, which starts. */
    @Test
    public void tappingPlayStartsTheCardsSource() throws Exception {
        java.util.List<org.robolectric.shadows.util.DataSource> given = new java.util.ArrayList<>();
        // Every data source the shadow media player is given is recorded. Each one is reported as
        // 60000 ms long with a 0 ms preparation delay, so playback can reach the started state.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> {
            given.add(source);
            return new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0);
        });
        CardStudyActivity study = openFirstRecommended();
        Card card = (Card) study.getIntent().getSerializableExtra("card");
        com.lingo.player.widget.MyVideoManager player = com.lingo.player.widget.MyVideoManager.getInstance(study);

        study.videoPlayerView.start.performClick();
        AppTestSupport.waitFor(() -> player.getPlayer().getState() == com.aliyun.player.IPlayer.started);
        assertEquals(com.aliyun.player.IPlayer.started, player.getPlayer().getState());
        // Show type 2 reads the card's video URL; any other type reads its audio URL.
        String source = study.videoPlayerView.getCurrentShowType() == 2 ? card.getVideoUrl() : card.getAudioUrl();
        assertTrue(source.endsWith("media/101.mp3") || source.endsWith("media/101.mp4"));
        // The recorded list must hold exactly one source, equal to the one built from the card's
        // URL, so a second or different source fails.
        assertEquals(java.util.Collections.singletonList(
                org.robolectric.shadows.util.DataSource.toDataSource(study, android.net.Uri.parse(source))), given);
        // the player is shared by the whole process: stopped for the tests that follow
        player.reset();
    }

    /** The report that card study opens once a card's practice says so (nextStep 1) holds the server's figures. */
    @Test
    public void theStudyReportShowsTheLearnedTime() throws Exception {
        CardStudyActivity study = openFirstRecommended();
        JsonObject learned = new JsonObject();
        // A learned-card row for card 102 with useTime 125 is added before the report is
        // requested.
        learned.addProperty("cardId", 102);
        learned.addProperty("useTime", 125);
        learned.addProperty("updateTime", System.currentTimeMillis());
        AppTestSupport.own("learnedCards", user, learned);

        // Acts as if the practice screen returned to request code 1001 with RESULT_OK and nextStep
        // 1.
        shadowOf(study).callOnActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("nextStep", 1));
        AppTestSupport.waitFor(() -> shadowOf(study).peekNextStartedActivity() != null);
        Intent open = shadowOf(study).getNextStartedActivity();
        assertEquals(StudyReportActivity.class.getName(), open.getComponent().getClassName());
        StudyReportActivity report = Robolectric.buildActivity(StudyReportActivity.class, open).setup().get();
        // The expected values "1", "2小时" and "0题" are what the report shows for this user's server
        // figures.
        assertEquals("1", ((TextView) report.findViewById(R.id.day)).getText().toString());
        assertEquals("2小时", ((TextView) report.findViewById(R.id.study_time)).getText().toString());
        assertEquals("0题", ((TextView) report.findViewById(R.id.topic_num)).getText().toString());
    }

    /** A report of a user who leads half of the site gives its suggestion, as the lower ranks do. */
    @Test
    public void theStudyReportSuggestsForAnUpperRank() throws Exception {
        // The report is built locally and passed as the "report" extra, so no server call supplies
        // its figures. rankPercent 0.5 is the case under test.
        StudyReport data = new StudyReport();
        data.setDayCount("3");
        data.setRankPercent(0.5f);
        StudyReportActivity report = Robolectric.buildActivity(StudyReportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StudyReportActivity.class).putExtra("report", data)).setup().get();
        assertEquals(report.getString(R.string.study_suggest3), ((TextView) report.findViewById(R.id.suggest)).getText().toString());
    }
}
