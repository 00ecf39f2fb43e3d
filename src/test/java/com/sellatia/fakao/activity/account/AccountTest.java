/*
 * Robolectric tests of account screens, run against the in-process AppServer store: clearing the
 * memory book, leave requests (a short reason, saving, paging), changing the bound phone, and
 * activation codes. Each test first signs in the seeded user, and most then create a new user so
 * their records start empty. Assertions read results from the store or from the user's JsonObject
 * after the screen finishes. The static helpers fill and innerClassCode build activation forms and
 * intents, and two tests here reuse them.
 */
package com.sellatia.fakao.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellatia.address.dialog.CityChooseDialog;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CollectionActivity;
import com.sellatia.fakao.activity.CollectionActivityTest;
import com.sellatia.fakao.activity.memory.MemoryMainActivity;
import com.sellatia.fakao.dialog.BeginEndChooseDialog;
import com.sellatia.recite.catalogue.CatalogueActivity;
import com.sellatia.recite.catalogue.CatalogueContract;
import com.sellatia.user.classes.ClassesActivity;
import com.sellatia.widget.TitleView;
import com.sellatia.fakao.activity.memory.MemoryTrainingTest;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import server.AppServer;

/**
 * About us (/APP/ABOUT_US_ACT_MAP, from the settings page) and clearing records (opened by
 * ResetActivity.startInstanceActivity from the memory book): what stays shows on the recitation
 * catalogue and the error book.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The seeded user id, used both to sign in and to count that user's stored leave requests.
     */
    private static final int USER = 1;

    @Before
    public void signIn() throws Exception {
        // Runs before each test. Tests that need an empty history call newUser afterwards and
        // query by that user's id.
        AppTestSupport.start(USER);
    }

    @Test
    public void clearingTheMemoryBookRemovesOnlyItsRecords() throws Exception {
        // The subject, the recitation record and the wrong topic are all seeded, so the test can
        // show the reset clears only the memory records.
        JsonObject user = AppTestSupport.newUser();
        MemoryTrainingTest.finishedSubject(user);
        AppTestSupport.own("reciteRecords", user, JsonParser.parseString("{\"topicId\":1,\"num\":1,\"day\":\"2024-03-01\"}").getAsJsonObject());
        AppTestSupport.own("wrongTopics", user, JsonParser.parseString("{\"topicId\":2,\"wrongTimes\":1}").getAsJsonObject());
        ResetActivity activity = AppTestSupport.open(ResetActivity.class, null);
        ((CheckBox) activity.findViewById(R.id.reset_memory)).setChecked(true);
        // The submit button asks for confirmation first, and tapDialog presses the dialog's
        // confirm button.
        activity.findViewById(R.id.submit).performClick();
        AppTestSupport.tapDialog("确定清空");
        AppTestSupport.waitFor(() -> "清空成功".equals(AppTestSupport.toast()));
        assertEquals("清空成功", AppTestSupport.toast());

        // the memory book's subject is undone again
        MemoryMainActivity memory = AppTestSupport.open(MemoryMainActivity.class, null);
        TextView progress = memory.findViewById(R.id.study_progress_tv);
        AppTestSupport.waitFor(() -> progress.getText().length() > 0);
        assertEquals("0/1", progress.getText().toString());
        // the recitation stays: the recitation catalogue counts the topic recited in its section (罪刑法定原则)
        ExpandableListView sections = AppTestSupport.open(CatalogueActivity.class, new Intent().putExtra("law_type", 1)
                .putExtra("cata_type", CatalogueContract.TYPE_CATALOGUE_RECITE)).findViewById(com.sellatia.recite.R.id.catalogue_expandable_list);
        // The catalogue loads asynchronously, so the test waits until the adapter has at least one
        // group before reading child 0 of group 0.
        AppTestSupport.waitFor(() -> sections.getExpandableListAdapter() != null && sections.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals(Arrays.asList("第一节 罪刑法定原则", "1/2题"),
                AppTestSupport.texts(sections.getExpandableListAdapter().getChildView(0, 0, false, null, sections)));
        // so does the wrong topic: the error book counts it in its subject
        ExpandableListView subjects = CollectionActivityTest.list(CollectionActivityTest.open(CollectionActivity.typeError));
        assertEquals(Arrays.asList("民法", "1题"), AppTestSupport.texts(subjects.getExpandableListAdapter().getGroupView(0, false, null, subjects)));
    }

    @Test
    public void aShortLeaveReasonIsRefused() throws Exception {
        // Counts the requests before the attempt, so the final assert can show the refused request
        // stored nothing.
        int mine = AppServer.current().store().where("offWorks", "ruserId", USER).size();
        AddOffWorkActivity add = AppTestSupport.open(AddOffWorkActivity.class, null);
        ((EditText) add.findViewById(R.id.edit_content)).setText("出差");
        add.findViewById(R.id.submit).performClick();
        assertEquals("请输入10字及以上请假原因", AppTestSupport.toast());
        assertEquals(mine, AppServer.current().store().where("offWorks", "ruserId", USER).size());
    }

    @Test
    public void leaveRequestWithReasonAndDatesIsStoredAndListed() throws Exception {
        JsonObject user = AppTestSupport.newUser();
        // The new user's id, used to find the request the server stored.
        int me = user.get("id").getAsInt();
        OffWorkActivity list = AppTestSupport.open(OffWorkActivity.class, null);
        AppTestSupport.click(list.findViewById(R.id.add));
        // The intent that started the add screen is kept, because the same intent is handed back
        // with the result later.
        Intent request = AppTestSupport.started(AddOffWorkActivity.class);
        AddOffWorkActivity add = Robolectric.buildActivity(AddOffWorkActivity.class, request).setup().get();
        String reason = "家中有事需要回去处理三天";
        ((EditText) add.findViewById(R.id.edit_content)).setText(reason);
        // the date range: a start from the days after today, then an end counted from it
        add.findViewById(R.id.choose_time).performClick();
        BeginEndChooseDialog dates = (BeginEndChooseDialog) ShadowDialog.getLatestDialog();
        ListView days = dates.findViewById(R.id.list_view);
        // Position 1 picks the start day, and the second tap picks the end day counted from it.
        days.performItemClick(null, 1, 1);
        days.performItemClick(null, 2, 2);
        dates.findViewById(R.id.ok).performClick();
        // Read before submitting. Its first ten characters are compared with the stored beginDay
        // after each '-' becomes '.', so a yyyy-MM-dd value must read as yyyy.MM.dd on screen.
        String shown = ((TextView) add.findViewById(R.id.time)).getText().toString();

        add.findViewById(R.id.submit).performClick();
        // Submitting is asynchronous, and the screen finishes only after the server's answer
        // arrives.
        AppTestSupport.waitFor(add::isFinishing);
        assertEquals("添加成功", AppTestSupport.toast());
        JsonObject stored = AppServer.current().store().where("offWorks", "ruserId", me).get(0).getAsJsonObject();
        assertEquals(reason, stored.get("reason").getAsString());
        assertEquals(shown.substring(0, 10), stored.get("beginDay").getAsString().replace('-', '.'));

        // back on the list, which reloads on the OK result
        shadowOf(list).receiveResult(request, shadowOf(add).getResultCode(), null);
        ListView rows = list.findViewById(R.id.list_view);
        // Exactly one row is expected because this user is new.
        AppTestSupport.waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals(reason, ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.reason)).getText().toString());
    }

    /** Twelve leave requests: the list shows ten, and at the last row the next page adds the other two. */
    @Test
    public void leaveListLoadsTheNextPageAtItsEnd() throws Exception {
        JsonObject user = AppTestSupport.newUser();
        // Twelve requests with the same dates, whose reasons differ only by their number.
        for (int i = 1; i <= 12; i++) {
            AppTestSupport.own("offWorks", user, JsonParser.parseString("{\"reason\":\"家中有事需要回去处理第" + i
                    + "次\",\"beginDay\":\"2024-03-01\",\"endDay\":\"2024-03-02\",\"status\":2,\"createTime\":0}").getAsJsonObject());
        }
        OffWorkActivity list = AppTestSupport.open(OffWorkActivity.class, null);
        ListView rows = list.findViewById(R.id.list_view);
        // isLoading is polled until the first page has arrived.
        AppTestSupport.waitFor(() -> !list.isLoading);
        // The first page holds ten rows.
        assertEquals(10, rows.getAdapter().getCount());
        // what the list's scroll listener calls once the last row is in view
        list.getOffWork();
        AppTestSupport.waitFor(() -> !list.isLoading);
        // Ten rows from the first page plus two from the second gives twelve.
        assertEquals(12, rows.getAdapter().getCount());
    }

    /** Changing the bound phone, from the phone button of "my classes" (/APP/CHANGE_PHONE_CALL_ACT_MAP, type 3). */
    @Test
    public void phoneIsChangedWithTheCodeSentToTheNewNumber() throws Exception {
        JsonObject user = AppTestSupport.newUser();
        // The title's right1 button on this screen opens the change-phone screen.
        ClassesActivity classes = AppTestSupport.open(ClassesActivity.class, new Intent().putExtra("showBatchId", 0));
        ((TitleView) classes.findViewById(R.id.title_view)).right1.performClick();
        ChangePhoneCallActivity change = AppTestSupport.next(ChangePhoneCallActivity.class);
        EditText phone = change.findViewById(R.id.phone);
        phone.setText("1377");
        change.findViewById(R.id.get_code).performClick();
        // A four-digit number is refused before any request is sent.
        assertEquals("请输入正确的手机号", AppTestSupport.toast());

        // The number is unique to the user, for example id 57 gives "13777001057". It stays eleven
        // digits while the id is below 9000.
        String newPhone = "1377700" + (1000 + user.get("id").getAsInt());
        phone.setText(newPhone);
        change.findViewById(R.id.get_code).performClick();
        // the app's answer to the code request, not only the server's code: its toast would come after 修改成功
        AppTestSupport.waitFor(() -> "验证码已发送，请在十分钟内使用".equals(AppTestSupport.toast()));
        ((EditText) change.findViewById(R.id.code)).setText(AppServer.current().store().codeFor(newPhone));
        change.findViewById(R.id.submit).performClick();
        AppTestSupport.waitFor(change::isFinishing);
        assertTrue(change.isFinishing());
        // The user's JsonObject itself shows the new phone.
        assertEquals(newPhone, user.get("phone").getAsString());
        assertEquals("修改成功", AppTestSupport.toast());
    }

    /** Name, area and study time filled in as the user does; the submit button is enabled by them. */
    public static ActivationActivity fill(ActivationActivity activity, int minutes) throws Exception {
        ((EditText) activity.findViewById(R.id.user_name)).setText("王小明");
        activity.findViewById(R.id.study_area_layout).performClick();
        // The area row opens a CityChooseDialog, and the test waits for it before choosing the
        // three levels.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CityChooseDialog);
        AppTestSupport.chooseArea("广东省", "深圳市", "南山区");
        activity.findViewById(R.id.study_time_layout).performClick();
        // The option is labelled in whole hours: 120 minutes gives "2小时", and integer division
        // drops any leftover minutes.
        AppTestSupport.tapDialog(minutes / 60 + "小时");
        return activity;
    }

    /**
     * An inner-class code (法考VIP) that the test adds for the user, as the code page hands it on
     * (toActivationAct): with the study times the server answered for the code.
     */
    public static Intent innerClassCode(JsonObject user) {
        JsonObject code = AppTestSupport.activationCode(1, 1);
        JsonArray times = new JsonArray();
        // Collects the content of every baseData row named 每日学习时长 into a JSON array string, which
        // becomes the "time" extra.
        for (JsonElement e : AppServer.current().store().where("baseData", "name", "每日学习时长")) {
            times.add(e.getAsJsonObject().get("content").getAsString());
        }
        return new Intent().putExtra("title", "法考VIP激活").putExtra("code", code.get("code").getAsString())
                .putExtra("time", times.toString()).putExtra("mockType", 1);
    }

    @Test
    public void innerClassCodeIsActivatedOnceWithNameAreaAndStudyTime() throws Exception {
        JsonObject user = AppTestSupport.newUser();
        Intent intent = innerClassCode(user);
        JsonObject code = AppServer.current().store().find("activationCodes", "code", intent.getStringExtra("code"));
        JsonArray times = new com.google.gson.JsonParser().parse(intent.getStringExtra("time")).getAsJsonArray();
        // The last study time, in minutes, is used both to choose the dialog option and to check
        // the user's stored learnTime.
        int minutes = times.get(times.size() - 1).getAsInt();
        ActivationActivity activity = fill(AppTestSupport.open(ActivationActivity.class, intent), minutes);
        // Being clickable shows that filling the name, area and time enabled submit.
        assertTrue(activity.findViewById(R.id.submit).isClickable());

        activity.findViewById(R.id.submit).performClick();
        AppTestSupport.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // The code is now marked used, and the user's VIP flag, name and learnTime come from the
        // form.
        assertEquals(1, code.get("used").getAsInt());
        assertEquals(1, user.get("isVip").getAsInt());
        assertEquals("王小明", user.get("name").getAsString());
        assertEquals(minutes, user.get("learnTime").getAsInt());
        // the success screen names the VIP once
        com.sellatia.shop.activationsuc.ActivationSucActivity suc = AppTestSupport.next(com.sellatia.shop.activationsuc.ActivationSucActivity.class);
        assertEquals("恭喜你，已经激活成功法考VIP", ((TextView) suc.findViewById(R.id.suc_detail_tv)).getText().toString());

        // the same code a second time: the server's refusal is shown and the form stays
        ActivationActivity again = fill(AppTestSupport.open(ActivationActivity.class, intent), minutes);
        again.findViewById(R.id.submit).performClick();
        // The refusal arrives in a dialog, so the test waits until the newest dialog shows the
        // server's message.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && AppTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "激活码已被使用") != null);
        assertTrue(AppTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "激活码已被使用") != null);
        // Not finishing shows the form stays open after the refusal.
        assertFalse(again.isFinishing());
    }

    /** The 法硕 form (mockType 2): name and study time first, then 专业 and 状态 picked, and the submit button is enabled. */
    @Test
    public void fashuoFormIsSubmittableOncePicksFollowTheTypedFields() throws Exception {
        AppTestSupport.newUser();
        // The "time" extra is a literal array here, so "2小时" matches its 120-minute entry.
        ActivationActivity act = AppTestSupport.open(ActivationActivity.class, new Intent().putExtra("title", "法硕VIP激活")
                .putExtra("code", AppTestSupport.activationCode(1, 2).get("code").getAsString())
                .putExtra("time", "[\"60\",\"120\"]").putExtra("mockType", 2));
        ((EditText) act.findViewById(R.id.user_name)).setText("张明");
        act.findViewById(R.id.study_time_layout).performClick();
        AppTestSupport.tapDialog("2小时");
        // For mockType 2, the name and study time alone do not enable submit.
        assertFalse(act.findViewById(R.id.submit).isClickable());
        // Layout rows and the options to pick in them are paired by index.
        int[] rows = {R.id.study_law_layout, R.id.study_status_layout};
        String[] picks = {"法学专业", "在校学生"};
        for (int i = 0; i < rows.length; i++) {
            act.findViewById(rows[i]).performClick();
            // Copied into a local so the lambda below can capture it.
            String pick = picks[i];
            // Each option dialog is waited for until it is showing with the wanted text, before
            // the option is tapped.
            AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                    && AppTestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), pick) != null);
            AppTestSupport.tapDialog(pick);
        }
        assertTrue(act.findViewById(R.id.submit).isClickable());
    }
}
