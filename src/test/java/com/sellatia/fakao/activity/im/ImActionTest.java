/*
 * Robolectric tests of a group's actions (homework, notices and a check-in deadline), each opened
 * from the GroupDetailActivity that setUp builds, with outcomes checked in the AppServer store's
 * "imActions" and "imDone" collections. homeworkFromTheList seeds a homework, deletes any earlier
 * hand-in by user 1 and taps its row, so each hand-in test starts from an undone homework that
 * done() can look up again. Two tests destroy the screen while its work runs, first polling the
 * screen's executor until a task has completed, and then check that nothing was stored. zoneAt
 * moves the default time zone so the wall clock reads a chosen hour.
 */
package com.sellatia.fakao.activity.im;

import static com.sellatia.fakao.activity.im.ImTest.idle;
import static com.sellatia.user.AppTestSupport.rowTexts;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellatia.fakao.R;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import server.AppServer;

/**
 * A group's actions: its owner 张明 (20001) publishes homework from the group's homework list, and hands one in,
 * opened from the group's detail screen as the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class ImActionTest {

    /**
     * Rebuilt before each test; every list screen here is opened from it.
     */
    private GroupDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        ImTest.signIn();
        // the group's chat loads its members (the owner may publish), its detail opens the lists
        detail = ImTest.groupDetail();
    }

    @Test
    public void ownerPublishesHomeworkAndTheListShowsIt() throws Exception {
        // Opens the homework list from the detail screen; the title passed is a row the list
        // already holds.
        GroupActionListActivity list = ImTest.actions(detail, R.id.homework, "作业：案例分析一");
        ((TitleView) list.findViewById(R.id.title_view)).right1.performClick();
        // The intent is kept because the same intent is handed back with the result further down,
        // which is what makes the list reload.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(CreateGroupActionActivity.class.getName(), intent.getComponent().getClassName());
        CreateGroupActionActivity create = Robolectric.buildActivity(CreateGroupActionActivity.class, intent).setup().get();
        TitleView title = create.findViewById(R.id.title_view);
        // First tap with an empty title: refused with a toast, nothing posted.
        title.rightText1.performClick();
        // Lets the main looper run the queued work so the toast is there to read.
        idle();
        assertEquals("请输入标题", AppTestSupport.toast());

        ((EditText) create.findViewById(R.id.title)).setText("作业：合同效力案例");
        ((EditText) create.findViewById(R.id.edit_content)).setText("写出合同是否有效及理由");
        title.rightText1.performClick();
        // Posting runs asynchronously, so the screen finishing is awaited before the toast and the
        // result code are read.
        waitFor(create::isFinishing);
        assertEquals("发布成功", AppTestSupport.toast());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        // Delivers that result to the list as the framework would on return; the new row is only
        // awaited after it.
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, null);
        ListView rows = list.findViewById(R.id.list_view);
        waitFor(() -> rowTexts(rows).contains("作业：合同效力案例"));
        assertTrue(rowTexts(rows).toString(), rowTexts(rows).contains("作业：合同效力案例"));
        // The seeded homework must still be there, so the list is reloaded with both rows rather
        // than replaced by the new one.
        assertTrue(rowTexts(rows).toString(), rowTexts(rows).contains("作业：案例分析一"));
    }

    @Test
    public void homeworkIsHandedInWithItsText() throws Exception {
        // Each hand-in test uses its own homework id (7001, 7002, 7003), so the records done()
        // finds never mix between tests.
        Intent intent = homeworkFromTheList(7001, "作业：物权变动", "说明物权变动的公示原则");
        HomeworkActivity work1 = Robolectric.buildActivity(HomeworkActivity.class, intent).setup().get();
        idle();
        work1.findViewById(R.id.submit).performClick();
        idle();
        // Empty content is refused before anything is sent.
        assertEquals("请输入内容", AppTestSupport.toast());

        ((EditText) work1.findViewById(R.id.edit_content)).setText("登记生效，交付转移");
        work1.findViewById(R.id.submit).performClick();
        // The store record appears once the hand-in is posted; its userContent must be the typed
        // text.
        waitFor(() -> done(7001) != null);
        JsonObject handedIn = done(7001);
        assertNotNull(handedIn);
        assertEquals("登记生效，交付转移", handedIn.get("userContent").getAsString());
        // The toast is polled on its own, as it may show after the record has already been stored.
        waitFor(() -> "提交成功".equals(AppTestSupport.toast()));
        assertEquals("提交成功", AppTestSupport.toast());
    }

    @Test
    public void homeworkOpenedWithoutItsTypeHandsInItsImages() throws Exception {
        // any type but 1 opens homework
        Intent intent = homeworkFromTheList(7003, "作业：善意取得", "说明善意取得的要件");
        // Only this extra is dropped; everything else the list put in the intent is kept.
        intent.removeExtra("type");
        HomeworkActivity work = Robolectric.buildActivity(HomeworkActivity.class, intent).setup().get();
        idle();
        File picture = new File(work.getCacheDir(), "goods.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        work.fileList.add(picture);
        ((EditText) work.findViewById(R.id.edit_content)).setText("受让人善意且支付合理价款");
        work.findViewById(R.id.submit).performClick();
        waitFor(() -> done(7003) != null);
        JsonObject handedIn = done(7003);
        assertNotNull(handedIn);
        JsonElement images = handedIn.get("userImgs");
        // userImgs must be present as a single non-empty string, not an array.
        assertTrue(handedIn.toString(), images != null && images.isJsonPrimitive() && !images.getAsString().isEmpty());
    }

    /** A homework of the group, not yet handed in, tapped in the group's homework list: the screen it starts. */
    private Intent homeworkFromTheList(int id, String title, String content) throws Exception {
        // Seeds the homework in group 10001 with the given id, title and content.
        ImTest.homework(id, "10001", title, content);
        // An earlier hand-in by user 1 for this id is deleted, so done() can only find one made by
        // the current test.
        JsonObject before = done(id);
        if (before != null) {
            AppServer.current().store().remove("imDone", before.get("id").getAsInt());
        }
        GroupActionListActivity list = ImTest.actions(detail, R.id.homework, title);
        ListView rows = list.findViewById(R.id.list_view);
        int row = ImTest.rowOf(rows, title);
        // rowOf gives the position of the titled row, passed as both position and id to mimic a
        // tap.
        rows.performItemClick(null, row, row);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Fails early if the tap opened anything other than the hand-in screen.
        assertEquals(HomeworkActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void ownerPublishesTwoNoticesAndTheListShowsThem() throws Exception {
        GroupActionListActivity notices = ImTest.actions(detail, R.id.group_ann, "开班通知");
        // One full publish cycle per title: open the create screen from the title bar, fill it,
        // send, wait for it to finish and return RESULT_OK to the list.
        for (String title : new String[]{"公告：周日模考", "公告：讲义已上传"}) {
            ((TitleView) notices.findViewById(R.id.title_view)).right1.performClick();
            Intent intent = shadowOf(notices).getNextStartedActivity();
            CreateGroupActionActivity create = Robolectric.buildActivity(CreateGroupActionActivity.class, intent).setup().get();
            ((EditText) create.findViewById(R.id.title)).setText(title);
            ((EditText) create.findViewById(R.id.edit_content)).setText(title + "，请大家留意");
            ((TitleView) create.findViewById(R.id.title_view)).rightText1.performClick();
            waitFor(create::isFinishing);
            // Returned after every publish, so the list reloads twice.
            shadowOf(notices).receiveResult(intent, Activity.RESULT_OK, null);
        }
        ListView rows = notices.findViewById(R.id.list_view);
        waitFor(() -> rowTexts(rows).contains("公告：讲义已上传"));
        assertTrue(rowTexts(rows).toString(), rowTexts(rows).contains("公告：周日模考") && rowTexts(rows).contains("公告：讲义已上传"));
        // The seeded notice must still be listed next to the two new ones.
        assertTrue(rowTexts(rows).toString(), rowTexts(rows).contains("开班通知"));
    }

    @Test
    public void homeworkSentAgainAfterAFailedUploadCarriesOnlyItsFiles() throws Exception {
        GroupActionListActivity list = ImTest.actions(detail, R.id.homework, "作业：案例分析一");
        ((TitleView) list.findViewById(R.id.title_view)).right1.performClick();
        CreateGroupActionActivity create = Robolectric.buildActivity(CreateGroupActionActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        File first = new File(create.getCacheDir(), "first.jpg"), second = new File(create.getCacheDir(), "second.jpg");
        Files.write(first.toPath(), new byte[]{1, 2, 3});
        // Deleted so the second image is missing at the first send and its upload fails.
        second.delete();
        create.fileList.add(first);
        create.fileList.add(second);
        // A 2000-byte voice file, so the first send uploads a voice as well.
        create.voiceFile = new File(create.getCacheDir(), "voice.mp3");
        Files.write(create.voiceFile.toPath(), new byte[2000]);
        // The nanoTime suffix makes the title unique, so find() by title hits only this post.
        String name = "作业：看图作答" + System.nanoTime();
        ((EditText) create.findViewById(R.id.title)).setText(name);
        ((EditText) create.findViewById(R.id.edit_content)).setText("看图写出理由");
        TitleView title = create.findViewById(R.id.title_view);
        // the second image is not there yet, so its upload fails after the voice and the first image went up
        title.rightText1.performClick();
        waitFor(() -> "上传文件失败".equals(AppTestSupport.toast()));
        // The screen receives this result between the failed send and the retry; the post checked
        // below must then hold two images and no voice.
        create.onActivityResult(3211, Activity.RESULT_OK, new Intent());
        // Now the second image exists, so the retry's upload can succeed.
        Files.write(second.toPath(), new byte[]{4, 5, 6});
        title.rightText1.performClick();
        waitFor(create::isFinishing);
        JsonObject posted = AppServer.current().store().find("imActions", "title", name);
        // Exactly the two chosen images, even though the first one was already uploaded during the
        // failed try.
        assertEquals(posted.toString(), 2, posted.getAsJsonArray("imgs").size());
        assertEquals(posted.toString(), 0, posted.getAsJsonArray("voices").size());
    }

    @Test
    public void deadlinePickerOpenedAgainAfterTheHourShowsTheHoursLeft() throws Exception {
        // Saved and restored in finally, so the changed default zone does not outlive this test
        // even when an assertion fails.
        TimeZone zone = TimeZone.getDefault();
        try {
            // The local clock now reads 10 o'clock, with the minutes as in UTC.
            TimeZone.setDefault(zoneAt(10));
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateGroupActionActivity.class)
                    .putExtra("gid", "10001").putExtra("type", CreateGroupActionActivity.typeDaka);
            CreateGroupActionActivity create = Robolectric.buildActivity(CreateGroupActionActivity.class, intent).setup().get();
            TextView time = create.findViewById(R.id.time);
            time.performClick();
            // Closes the first picker so getLatestDialog below returns the one opened at 21
            // o'clock.
            ShadowDialog.getLatestDialog().dismiss();
            // the clock has passed 21:00 when the picker is opened again
            TimeZone.setDefault(zoneAt(21));
            time.performClick();
            LinearLayout rows = ShadowDialog.getLatestDialog().findViewById(R.id.list);
            // At 21 o'clock three rows are offered; the third must set the time to 24：00, written
            // with the full-width colon.
            assertEquals(3, rows.getChildCount());
            rows.getChildAt(2).performClick();
            assertEquals("24：00", time.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void homeworkLeftWhileItsImagesUploadIsNotHandedIn() throws Exception {
        // The controller is kept so the screen can be paused, stopped and destroyed mid-work.
        ActivityController<HomeworkActivity> controller = Robolectric.buildActivity(HomeworkActivity.class,
                homeworkFromTheList(7002, "作业：债权让与", "说明债权让与的通知")).setup();
        HomeworkActivity work = controller.get();
        File picture = new File(work.getCacheDir(), "answer.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        work.fileList.add(picture);
        ((EditText) work.findViewById(R.id.edit_content)).setText("通知债务人后生效");
        work.findViewById(R.id.submit).performClick();
        // the upload ends, and the user has left, before its answer reaches the screen
        for (int i = 0; i < 800 && work.executor.getCompletedTaskCount() == 0; i++) {
            Thread.sleep(25);
        }
        // Leaves the screen once that task is done but before its answer is handled on the main
        // thread.
        controller.pause().stop().destroy();
        // Ends once finishWork is null or a hand-in shows up; only the latter fails the assert.
        waitFor(() -> work.finishWork == null || done(7002) != null);
        assertNull(done(7002));
    }

    @Test
    public void homeworkLeftWhileItsImagesUploadIsNotPublished() throws Exception {
        GroupActionListActivity list = ImTest.actions(detail, R.id.homework, "作业：案例分析一");
        ((TitleView) list.findViewById(R.id.title_view)).right1.performClick();
        ActivityController<CreateGroupActionActivity> controller = Robolectric.buildActivity(CreateGroupActionActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        CreateGroupActionActivity create = controller.get();
        File picture = new File(create.getCacheDir(), "case.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        create.fileList.add(picture);
        // Unique title, so find() cannot hit a post from another test.
        String name = "作业：未发布" + System.nanoTime();
        ((EditText) create.findViewById(R.id.title)).setText(name);
        ((EditText) create.findViewById(R.id.edit_content)).setText("离开后不应发布");
        ((TitleView) create.findViewById(R.id.title_view)).rightText1.performClick();
        for (int i = 0; i < 800 && create.executor.getCompletedTaskCount() == 0; i++) {
            Thread.sleep(25);
        }
        controller.pause().stop().destroy();
        // Same pattern as the hand-in case, with normalCall being null or the post being found
        // ending the wait.
        waitFor(() -> create.normalCall == null || AppServer.current().store().find("imActions", "title", name) != null);
        assertNull(AppServer.current().store().find("imActions", "title", name));
    }

    private static TimeZone zoneAt(int hour) {
        // Current UTC hour, 0 to 23, from the epoch millis.
        int utc = (int) (System.currentTimeMillis() / 3600_000L % 24);
        // Offset that turns the UTC hour into the wanted one, kept within -12..+11 hours; the +36
        // keeps the sum positive. Example: hour 21 at UTC 5 gives (21-5+36)%24-12 = 4-12 = -8, and
        // 5-8 = -3, which is 21 on the day before; hour 10 at UTC 20 gives -10, and 20-10 = 10.
        return new SimpleTimeZone(((hour - utc + 36) % 24 - 12) * 3600_000, "T");
    }

    /**
     * Returns user 1's hand-in for the homework, or null if there is none; records of other users
     * for the same swgId are skipped.
     */
    private static JsonObject done(int swgId) {
        for (JsonElement e : AppServer.current().store().where("imDone", "swgId", swgId)) {
            if (e.getAsJsonObject().get("ruserId").getAsInt() == 1) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
