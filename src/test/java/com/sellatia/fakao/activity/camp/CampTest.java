package com.sellatia.fakao.activity.camp;

import static com.sellatia.fakao.activity.study.PracticeTestSupport.rows;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.sellatia.course.detail.DetailActivityTest;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.shop.GoodsDetailActivity;
import com.sellatia.fakao.activity.study.PracticeTestSupport;
import com.sellatia.fakao.entry.Camp;
import com.sellatia.fakao.entry.CampMission;
import com.sellatia.shop.bean.Goods;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellatia.user.AppTestSupport;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class CampTest {

    /** This test's own user: the camp's missions, records and results start empty whatever ran before. */
    private JsonObject user;

    /**
     * A new user signed in with a token of the server's, ARouter and ButterKnife pointed at this test's
     * application (the JVM is shared with the other test classes, and seeded user 1 is theirs too), who
     * has bought the camp 主观题专项 (goods 2) by a code of the test's own.
     */
    @Before
    public void signIn() throws Exception {
        user = AppTestSupport.newUser();
        DetailActivityTest.redeem(2);
    }

    private static ListView open(Class<? extends YesterdayBestActivity> screen) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("camp", JSON.parseObject("{\"id\":2,\"name\":\"主观题专项\"}", Goods.class));
        ListView list = Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /** The class rank orders the camp's members by accumulated score, yesterday's stars by yesterday's. */
    @Test
    public void rankAndYesterdayBestOrderByTheirScore() throws Exception {
        assertEquals(Arrays.asList("1. 张明    420.0分", "2. 李华    398.0分"), rows(open(CampRankActivity.class)));
        assertEquals(Arrays.asList("1. 李华    92.0分", "2. 张明    86.0分"), rows(open(YesterdayBestActivity.class)));
    }

    /** A mission's card not yet done starts a practice record of its paper and opens its topics. */
    @Test
    public void missionCardStartsPractice() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CampCardActivity.class)
                .putExtra("camp", JSON.parseObject("{\"id\":2,\"name\":\"主观题专项\"}", Goods.class))
                .putExtra("mission", JSON.parseObject("{\"id\":5,\"name\":\"第一天\",\"planDay\":\"2023-11-20\"}", CampMission.class))
                .putExtra("cardList", "[{\"id\":1,\"type\":3,\"paperId\":1,\"missionId\":5,\"recordId\":0}]");
        CampCardActivity activity = Robolectric.buildActivity(CampCardActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list);
        assertEquals(Arrays.asList("第1张卡片  未完成，开始练习"), rows(list));
        PracticeTestSupport.click(list, 0);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent practice = shadowOf(activity).getNextStartedActivity();
        assertEquals(CampPracticeActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals(CampPracticeActivity.typePractice, practice.getIntExtra("type", 0));
    }

    private static CampActivity openCamp() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CampActivity.class)
                .putExtra("camp", JSON.parseObject("{\"id\":2,\"courseId\":1,\"name\":\"主观题专项\"}", Goods.class));
        CampActivity camp = Robolectric.buildActivity(CampActivity.class, intent).setup().get();
        waitFor(() -> ((TextView) camp.findViewById(R.id.today_mission)).getText().length() > 0);
        return camp;
    }

    /** The camp shows its missions; its handouts list the course's files and give a link on this server. */
    @Test
    public void campOpensAndHandoutLinkCopied() throws Exception {
        CampActivity camp = openCamp();
        camp.onCampClick(camp.findViewById(R.id.download));
        Intent intent = shadowOf(camp).getNextStartedActivity();
        CampHandoutActivity handouts = Robolectric.buildActivity(CampHandoutActivity.class, intent).setup().get();
        ListView list = handouts.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.check).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && AppTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接") != null);
        AppTestSupport.tapDialog("复制链接");
        ClipboardManager cm = (ClipboardManager) handouts.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(AppServer.current().baseUrl() + "files/civil.pdf", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The camp bought opens from its goods detail with its missions, the rate of the card handed in and what it added. */
    @Test
    public void boughtCampOpensFromItsDetail() throws Exception {
        AppTestSupport.own("campRecords", user, JsonParser.parseString(
                "{\"paperId\":1,\"missionId\":5,\"status\":1,\"score\":2}").getAsJsonObject());
        ARouter.getInstance().build("/APP/GOODS_DETAIL_ACT_MAP").withInt("goodsId", 2).navigation();
        GoodsDetailActivity detail = AppTestSupport.next(GoodsDetailActivity.class);
        TextView buy = detail.findViewById(R.id.buy);
        waitFor(() -> "查看(已购买)".contentEquals(buy.getText()));
        buy.performClick();
        CampActivity camp = AppTestSupport.next(CampActivity.class);
        waitFor(() -> camp.getCampMissionList().size() == 2);
        assertEquals("正确率：50%", ((TextView) camp.findViewById(R.id.correct_rate)).getText().toString());
        assertEquals(2.0, camp.getCampMissionList().get(0).getScoreChange(), 0);
    }

    /** The certificate of a finished camp takes the cash-back account once; an empty account is refused. */
    @Test
    public void certificateTakesTheCashBackAccount() throws Exception {
        JsonObject result = AppTestSupport.own("campResults", user, JsonParser.parseString(
                "{\"goodsId\":2,\"lastScore\":90,\"grade\":1,\"applyStatus\":1,\"crashParam\":1,\"price\":199.0,\"avatar\":\"\"}").getAsJsonObject());
        CampActivity camp = openCamp();
        camp.onCampClick(camp.findViewById(R.id.check_cer));
        waitFor(() -> shadowOf(camp).peekNextStartedActivity() != null);
        CampCertActivity cert = Robolectric.buildActivity(CampCertActivity.class, shadowOf(camp).getNextStartedActivity()).setup().get();
        assertEquals("恭喜你以90分的成绩结业", ((TextView) cert.findViewById(R.id.final_score)).getText().toString());
        assertTrue(((TextView) cert.findViewById(R.id.hint)).getText().toString().contains("第一档返现资格在下方输入你的支 付宝账号,我们会在3个工作日内将¥199打入"));
        cert.findViewById(R.id.submit).performClick();
        assertEquals("请输入支付宝账号", AppTestSupport.toast());

        ((EditText) cert.findViewById(R.id.account)).setText("zhang@example.com");
        ((EditText) cert.findViewById(R.id.name)).setText("张明");
        cert.findViewById(R.id.submit).performClick();
        TextView hint = cert.findViewById(R.id.hint);
        waitFor(() -> hint.getText().toString().startsWith("你的返现申请已经提交"));
        assertEquals(2, result.get("applyStatus").getAsInt());
        assertEquals("zhang@example.com", result.get("alipayId").getAsString());
    }

    /**
     * A camp's sales page shows the price and the buy button while open for sale. (Its bought
     * state has no way in: the screen is deprecated, its buy does nothing and no list opens it.)
     */
    @Test
    public void campDetailShowsPrice() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CampDetailActivity.startInstanceActivity(host, JSON.parseObject(
                "{\"id\":2,\"name\":\"主观题专项\",\"price\":199,\"originalPrice\":299,\"payStatus\":1}", Camp.class));
        CampDetailActivity sale = Robolectric.buildActivity(CampDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("¥199", ((TextView) sale.findViewById(R.id.price)).getText().toString());
        assertEquals("立即购买", ((TextView) sale.findViewById(R.id.buy)).getText().toString());
    }

    /** A practice answered by tapping is handed in and scored against the paper's key: the right answer counts, the wrong one not. */
    @Test
    public void practiceHandedInIsScoredAgainstTheKey() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CampCardActivity.class)
                .putExtra("camp", JSON.parseObject("{\"id\":2,\"name\":\"主观题专项\"}", Goods.class))
                .putExtra("mission", JSON.parseObject("{\"id\":5,\"name\":\"第一天\",\"planDay\":\"2023-11-20\"}", CampMission.class))
                .putExtra("cardList", "[{\"id\":1,\"type\":3,\"paperId\":1,\"missionId\":5,\"recordId\":0}]");
        CampCardActivity cards = Robolectric.buildActivity(CampCardActivity.class, intent).setup().get();
        PracticeTestSupport.click(cards.findViewById(R.id.list), 0);
        waitFor(() -> shadowOf(cards).peekNextStartedActivity() != null);
        Intent practiceIntent = shadowOf(cards).getNextStartedActivity();
        CampPracticeActivity practice = Robolectric.buildActivity(CampPracticeActivity.class, practiceIntent).setup().get();
        // topic 1 answered with its key B, topic 2 with A; the answer card opened from the topic hands them in
        AppTestSupport.findText(practice.fragmentList.get(0).getView(), "B. 出生").performClick();
        View second = practice.fragmentList.get(1).getView();
        AppTestSupport.findText(second, "A. 6周岁").performClick();
        assertEquals("A", practice.localDrawTopicMap.get(2).getAnswer());
        AppTestSupport.findText(second, "答题卡").performClick();
        int recordId = ((com.sellatia.fakao.entry.CampCard) practiceIntent.getSerializableExtra("campCard")).getRecordId();
        practice.findViewById(R.id.container).findViewById(R.id.commit).performClick();
        JsonObject record = AppServer.current().store().find("campRecords", "id", recordId);
        waitFor(() -> record.get("status").getAsInt() == 1);
        assertEquals(2, record.get("score").getAsInt());
    }
}
