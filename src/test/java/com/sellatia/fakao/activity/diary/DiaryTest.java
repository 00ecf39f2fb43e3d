package com.sellatia.fakao.activity.diary;

import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.PracticeActivity;
import com.sellatia.fakao.activity.study.PracticeResultActivity;
import com.sellatia.fakao.activity.study.PracticeTestSupport;
import com.sellatia.fakao.entry.DiaryData;
import com.sellatia.fakao.entry.HomeData;
import com.sellatia.fakao.entry.TargetForSet;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.sellatia.address.addresslist.AddressListActivity;
import com.sellatia.fakao.dialog.GetPrizeDialog;
import com.sellatia.fakao.dialog.TargetSettingDialog;
import com.sellatia.fakao.widget.TitleView;

import server.AppServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.sellatia.course.detail.DetailActivity;
import com.sellatia.course.detail.DetailActivityTest;
import com.sellatia.recite.ReciteStudyTest;
import com.sellatia.recite.detail.ReciteDetailActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellatia.routercore.moduleservice.AppRouterService;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

    @Before
    public void signIn() throws Exception {
        AppTestSupport.start(1);
    }

    /** /APP/HONOR_ACT_MAP lists the user's certificates; a certificate's share opens its share screen. */
    @Test
    public void honoursListedAndOneShared() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HonorActivity.class);
        HonorActivity activity = Robolectric.buildActivity(HonorActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareAwardActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("十一月模考", ((DiaryData.HonorInfo) share.getSerializableExtra("honorInfo")).getParam1());
        Robolectric.buildActivity(ShareAwardActivity.class, share).setup();
    }

    /** An empty diary is refused; a written one is stored for the chosen day and handed back. */
    @Test
    public void diaryWrittenForTheDay() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WriteDiaryActivity.startInstanceActivity(host, null, null, "2023年11月20日");
        Intent intent = shadowOf(host).getNextStartedActivity();
        WriteDiaryActivity activity = Robolectric.buildActivity(WriteDiaryActivity.class, intent).setup().get();
        activity.findViewById(R.id.submit).performClick();
        assertEquals("请输入日记内容", AppTestSupport.toast());

        ((EditText) activity.findViewById(R.id.edit_content)).setText("今天把物权编过了一遍。");
        activity.findViewById(R.id.submit).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("今天把物权编过了一遍。", shadowOf(activity).getResultIntent().getStringExtra("diary"));
        assertEquals("今天把物权编过了一遍。", AppServer.current().store().find("diaries", "day", "2023-11-20").get("diary").getAsString());
    }

    /**
     * "My" page's study calendar opens the diary: the day's target, set on the dialog that the diary shows while none
     * is set, and the day's diary, written from it, are read back as it opens again; a day chosen without a diary (the
     * first of the month before) shows its hint alone.
     */
    @Test
    public void diaryReadFromMyPage() throws Exception {
        AppTestSupport.newUser();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppRouterService.getHomePlanToDiary(host);
        DiaryActivity1 first = AppTestSupport.next(DiaryActivity1.class);
        // no target yet: the diary asks for one (its loading dialogs may show after it)
        Supplier<Dialog> asked = () -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof TargetSettingDialog)
                .findFirst().orElse(null);
        waitFor(() -> asked.get() != null);
        ((EditText) asked.get().findViewById(R.id.time_edit)).setText("120");
        asked.get().findViewById(R.id.submit).performClick();
        waitFor(() -> "学习时长：120分钟".contentEquals(((TextView) first.findViewById(R.id.target_time)).getText()));
        first.findViewById(R.id.write_diary).performClick();
        WriteDiaryActivity write = AppTestSupport.next(WriteDiaryActivity.class);
        ((EditText) write.findViewById(R.id.edit_content)).setText("背完了合同编。");
        write.findViewById(R.id.submit).performClick();
        waitFor(write::isFinishing);

        AppRouterService.getHomePlanToDiary(host);
        DiaryActivity1 activity = AppTestSupport.next(DiaryActivity1.class);
        TextView diary = activity.findViewById(R.id.diary_content);
        waitFor(() -> activity.diaryData != null);   // the page's data in (it selects today once more)
        assertEquals("学习时长：120分钟", AppTestSupport.text(activity.getWindow().getDecorView(), R.id.target_time));
        assertEquals("背完了合同编。", diary.getText().toString());

        activity.findViewById(R.id.fore_month).performClick();
        TextView hint = activity.findViewById(R.id.empty_diary_content);
        waitFor(() -> hint.getText().length() > 0);
        assertEquals("又是碌碌无为的一天，但是我相信坚持才能成功！", hint.getText().toString());
        assertTrue(hint.isShown());
        assertFalse(diary.isShown());
        for (int line : new int[]{R.id.today_earliest_time, R.id.today_course_layout, R.id.recite_category_view}) {
            assertFalse(activity.findViewById(line).isShown());
        }
    }

    /** The 法考 diary (DiaryActivity, as the home page opens it for the 法考 app) opens on today. */
    @Test
    public void fakaoDiaryOpensOnToday() throws Exception {
        AppTestSupport.newUser();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DiaryActivity.startInstanceActivity(host, new HomeData.DayTarget());
        DiaryActivity diary = AppTestSupport.next(DiaryActivity.class);
        assertEquals(new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(new Date()),
                AppTestSupport.text(diary.getWindow().getDecorView(), R.id.choose_date));
    }

    /** The diary's share draws the day's page, its records and calendar, and opens their preview. */
    @Test
    public void diaryDaySharedToItsPreview() throws Exception {
        AppTestSupport.newUser();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DiaryActivity1.startInstanceActivity(host, new HomeData.DayTarget());
        DiaryActivity1 diary = Robolectric.buildActivity(DiaryActivity1.class, shadowOf(host).getNextStartedActivity()).setup().get();
        waitFor(() -> diary.diaryData != null);
        diary.findViewById(R.id.share).performClick();
        // the share draws the pages on a thread of its own: the main looper waits until it is done
        diary.createShareThread.join(20000);
        Intent preview = AppTestSupport.started(ShareDiaryPreviewActivity.class);
        assertEquals(3, preview.getStringArrayListExtra("filePaths").size());
    }

    /** The honours' share shows the badges earned and the honours, numbered. */
    @Test
    public void honoursSharedWithTheBadgesEarned() throws Exception {
        JsonObject user = AppTestSupport.newUser();
        AppTestSupport.own("badges", user, JsonParser.parseString("{\"type\":1,\"name\":\"坚持七天\",\"rank\":1,\"isGet\":1,\"img\":\"\",\"avatar\":\"\",\"createTime\":0}").getAsJsonObject());
        AppTestSupport.own("badges", user, JsonParser.parseString("{\"type\":2,\"name\":\"刷题百道\",\"rank\":1,\"isGet\":1,\"img\":\"\",\"avatar\":\"\",\"createTime\":0}").getAsJsonObject());
        AppTestSupport.own("honorInfos", user, JsonParser.parseString("{\"type\":3,\"param1\":\"刑法专项\",\"param2\":\"第一名\","
                + "\"createTime\":1700000000000,\"prizeType\":0}").getAsJsonObject());
        HonorActivity honors = Robolectric.buildActivity(HonorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HonorActivity.class)).setup().get();
        ((TitleView) honors.findViewById(R.id.title_view)).rightText1.performClick();
        ShareHonorActivity share = Robolectric.buildActivity(ShareHonorActivity.class, shadowOf(honors).getNextStartedActivity()).setup().get();
        android.widget.GridView topics = share.findViewById(R.id.topic_grid);
        waitFor(() -> topics.getAdapter() != null);
        android.widget.GridView studies = share.findViewById(R.id.study_grid);
        assertEquals("坚持七天", ((TextView) studies.getAdapter().getView(0, null, studies).findViewById(R.id.text)).getText().toString());
        assertEquals("刷题百道", ((TextView) topics.getAdapter().getView(0, null, topics).findViewById(R.id.text)).getText().toString());
        ListView prizes = share.findViewById(R.id.prize_list);
        assertEquals("1、刑法专项学习中第一名，特发此状，以兹鼓励！",
                ((TextView) prizes.getAdapter().getView(0, null, prizes).findViewById(R.id.content)).getText().toString());
    }

    /**
     * The day's figures on the diary and on 写日记 come from the app's senders: the clock of the card taken up on the
     * course page (a minute ticked, and the heart that it sends as the page is left: the server files a minute a
     * heart), a 刑法 paper handed in on its screen, one of its two topics right, and a topic recited; the day shows
     * when its study began and ended, its course and the chapter recited.
     */
    @Test
    public void diaryCountsTheCardClockAndAPaperHandedIn() throws Exception {
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String from = clock.format(new Date());
        int me = AppTestSupport.newUser().get("id").getAsInt();
        DetailActivityTest.redeem(11);   // 民法精讲学习包
        ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP").withInt("planId", 0).withInt("coursePkgId", 1)
                .withString("coursePkgName", "民法精讲学习包").withInt("courseId", 1).withInt("cardId", 0).navigation();
        ActivityController<DetailActivity> course = Robolectric.buildActivity(DetailActivity.class, AppTestSupport.started(DetailActivity.class)).setup();
        waitFor(() -> course.get().getCardId() > 0);   // its first card not learned, taken up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));   // its clock ticks a minute

        PracticeActivity paper = PracticeTestSupport.crimeChapterPaper();
        PracticeTestSupport.choose(paper, "已满多少周岁的人犯罪应当负刑事责任？", 1);                   // B, the key
        PracticeTestSupport.choose(paper, "正当防卫明显超过必要限度造成重大损害的，应当负刑事责任。", 1);  // B, the key is A
        PracticeTestSupport.commit(paper);
        AppTestSupport.started(PracticeResultActivity.class);
        // the course page is left once its tick was answered, the minute taken back from the card's seconds in the
        // app's record (left before, its clock's end would upload that minute once more): the clock ends and sends
        // its heart
        String card = me + "_0_1_1_" + course.get().getCardId();   // its key: user, no plan, package 1, course 1, card
        waitFor(() -> Integer.parseInt(SPUtils.getInstance("record_time").getString(card, "0").split("_")[0]) < 60);
        course.pause();
        waitFor(() -> AppServer.current().store().where("cardTimes", "ruserId", me).toString().contains("\"useTime\":2"));
        // a topic of 第一节 罪刑法定原则 (as the study catalogue opens it) read past the seconds that count it, then left
        ARouter.getInstance().build("/RECITE/RECITE_DETAIL_ACT_MAP").withString("categoryName", "第一节 罪刑法定原则")
                .withInt("cataType", 1).withInt("lawType", 1).withInt("categoryId", 2).withInt("totalCount", 2).navigation();
        ActivityController<ReciteDetailActivity> recite = Robolectric.buildActivity(ReciteDetailActivity.class, AppTestSupport.started(ReciteDetailActivity.class)).setup();
        ViewPager topics = recite.get().findViewById(R.id.view_pager);
        waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getCount() == 2);
        ReciteStudyTest.read();
        recite.get().onBackPressed();
        recite.pause();
        waitFor(() -> AppServer.current().store().where("reciteRecords", "ruserId", me).size() == 1);

        AppRouterService.getHomePlanToDiary(Robolectric.buildActivity(Activity.class).setup().get());
        DiaryActivity1 page = AppTestSupport.next(DiaryActivity1.class);
        View diary = page.getWindow().getDecorView();
        TextView time = diary.findViewById(R.id.my_time);
        waitFor(() -> "2".contentEquals(time.getText()));
        assertEquals("2", time.getText().toString());
        assertEquals("2", AppTestSupport.text(diary, R.id.my_num));
        assertEquals("50", AppTestSupport.text(diary, R.id.my_percent));
        page.findViewById(R.id.write_diary).performClick();
        View write = AppTestSupport.next(WriteDiaryActivity.class).getWindow().getDecorView();
        String to = clock.format(new Date());
        for (View day : new View[]{diary, write}) {
            String times = AppTestSupport.text(day, R.id.today_earliest_time);
            assertTrue(times, times.matches("最早学习时间：\\d\\d:\\d\\d\n最晚学习时间：\\d\\d:\\d\\d"));
            String first = times.substring(7, 12), last = times.substring(20);
            assertTrue(times, from.compareTo(first) <= 0 && first.compareTo(last) <= 0 && last.compareTo(to) <= 0);
            assertEquals("     课程：一共学习了2分钟，主要学习了民法精讲。", AppTestSupport.text(day, R.id.today_course));
            assertEquals("     主要背诵了第一章 刑法的基本原则", AppTestSupport.text(day, R.id.recite_category_tv));
        }
    }

    /** A badge of the diary opens the badge pages; wearing an earned one opens the rings the user has won. */
    @Test
    public void badgeOpenedFromDiaryAndWorn() throws Exception {
        JsonObject user = AppTestSupport.newUser();
        AppTestSupport.own("badges", user, JsonParser.parseString("{\"type\":1,\"name\":\"坚持三十天\",\"rank\":2,\"isGet\":0,\"img\":\"\",\"avatar\":\"\",\"createTime\":0}").getAsJsonObject());
        AppTestSupport.own("badges", user, JsonParser.parseString("{\"type\":1,\"name\":\"坚持七天\",\"rank\":1,\"isGet\":1,\"img\":\"\",\"avatar\":\"\",\"createTime\":1700000000000}").getAsJsonObject());
        HomeData.DayTarget target = new HomeData.DayTarget();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DiaryActivity1.startInstanceActivity(host, target);
        DiaryActivity1 diary = Robolectric.buildActivity(DiaryActivity1.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView hint = diary.findViewById(R.id.badge1hint);
        waitFor(() -> "坚持七天".contentEquals(hint.getText()));
        diary.findViewById(R.id.badge1layout).performClick();
        waitFor(() -> shadowOf(diary).peekNextStartedActivity() != null);
        Intent detailIntent = shadowOf(diary).getNextStartedActivity();
        assertEquals(0, detailIntent.getIntExtra("position", -1));
        BadgeDetailActivity detail = Robolectric.buildActivity(BadgeDetailActivity.class, detailIntent).setup().get();
        detail.findViewById(R.id.use).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(ring.getStringExtra("data"), ring.getStringExtra("data").contains("坚持七天"));
        assertTrue(!ring.getStringExtra("data").contains("坚持三十天"));
    }

    /** An honour's prize goes to the address chosen in the address list; the claim is stored once. */
    @Test
    public void honourPrizeClaimedForTheChosenAddress() throws Exception {
        JsonObject user = AppTestSupport.newUser();
        JsonObject honor = AppTestSupport.own("honorInfos", user, JsonParser.parseString("{\"type\":1,\"param1\":\"十二月模考\","
                + "\"param2\":\"150分\",\"param3\":\"第二名\",\"createTime\":1700000000000,\"prizeType\":1,"
                + "\"prizeContent\":\"法条口袋书\",\"prizeImg\":\"\",\"address\":\"\"}").getAsJsonObject());
        AppTestSupport.own("addresses", user, JsonParser.parseString("{\"name\":\"测试用户\",\"phone\":\"13600001111\","
                + "\"province\":\"北京市\",\"city\":\"北京市\",\"district\":\"海淀区\",\"address\":\"学院路1号\",\"isDefault\":1}").getAsJsonObject());
        AppTestSupport.own("addresses", user, JsonParser.parseString("{\"name\":\"测试用户\",\"phone\":\"13600002222\","
                + "\"province\":\"上海市\",\"city\":\"上海市\",\"district\":\"徐汇区\",\"address\":\"漕溪北路2号\",\"isDefault\":0}").getAsJsonObject());

        HonorActivity honors = Robolectric.buildActivity(HonorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HonorActivity.class)).setup().get();
        ListView list = honors.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.get_price).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GetPrizeDialog);
        GetPrizeDialog prize = (GetPrizeDialog) ShadowDialog.getLatestDialog();
        assertEquals("北京市北京市海淀区学院路1号", prize.address.getText().toString());

        prize.changeAddress.performClick();
        waitFor(() -> shadowOf(honors).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(honors).getNextStartedActivityForResult().intent;
        AddressListActivity addresses = Robolectric.buildActivity(AddressListActivity.class, pick).setup().get();
        ListView rows = addresses.findViewById(R.id.list_view);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.content).performClick();
        shadowOf(honors).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertEquals("上海市上海市徐汇区漕溪北路2号", prize.address.getText().toString());

        prize.ok.performClick();
        waitFor(() -> honor.has("address") && !honor.get("address").getAsString().isEmpty());
        assertEquals("上海市上海市徐汇区漕溪北路2号", honor.get("address").getAsString());
        assertEquals("13600002222", honor.get("phone").getAsString());
        assertEquals("领取成功", AppTestSupport.toast());
    }

    /** The diary being written is shared: its card shows what was typed, and QQ is handed the card's picture. */
    @Test
    public void diaryBeingWrittenSharedAsAPicture() throws Exception {
        AppTestSupport.newUser();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WriteDiaryActivity.startInstanceActivity(host, new HomeData.DayTarget(), new DiaryData.DayInfoBean(), "2023年11月20日");
        WriteDiaryActivity write = Robolectric.buildActivity(WriteDiaryActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) write.findViewById(R.id.edit_content)).setText("刑法分则过了一半。");
        ((TitleView) write.findViewById(R.id.title_view)).rightText1.performClick();
        Intent intent = shadowOf(write).getNextStartedActivity();
        assertEquals(ShareDiaryActivity.class.getName(), intent.getComponent().getClassName());
        ShareDiaryActivity share = Robolectric.buildActivity(ShareDiaryActivity.class, intent).setup().get();
        assertEquals("刑法分则过了一半。", ((TextView) share.findViewById(R.id.edit_content)).getText().toString());

        share.findViewById(R.id.qq).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The writer opened before the day's data came in (no day info) still shares what was typed: the share screen opens. */
    @Test
    public void diaryWrittenWithoutDayInfoOpensItsShare() throws Exception {
        AppTestSupport.newUser();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WriteDiaryActivity.startInstanceActivity(host, new HomeData.DayTarget(), null, "2023年11月20日");
        WriteDiaryActivity write = Robolectric.buildActivity(WriteDiaryActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) write.findViewById(R.id.edit_content)).setText("刑法分则过了一半。");
        ((TitleView) write.findViewById(R.id.title_view)).rightText1.performClick();
        assertEquals(ShareDiaryActivity.class.getName(), shadowOf(write).getNextStartedActivity().getComponent().getClassName());
    }

    /** A score rate stored as 0.7 (a float just under it) shows on the target dialog as the 70 that was set. */
    @Test
    public void targetDialogShowsTheStoredScoreRate() throws Exception {
        TargetForSet target = new TargetForSet();
        target.setScoreRate(0.7f);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TargetSettingDialog dialog = new TargetSettingDialog(host, false, target, set -> { });
        dialog.show();
        assertEquals("70", ((EditText) dialog.findViewById(R.id.percent_edit)).getText().toString());
    }
}
