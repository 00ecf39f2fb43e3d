/*
 * Opens the classroom and PK screens with the extras their routes carry, then checks what they
 * show and what the server's store holds afterwards. newClass and classmate, also used by
 * ClassroomPagesTest, add a class and its students to the store so a test can predict the screens'
 * lists. endedPk and the follows rows add a user's history the same way. Tests wait with waitFor
 * because screens fill from asynchronous requests, and several lay out a RecyclerView by hand so
 * its rows can be clicked. Where one screen starts another for a result, the test builds the
 * started activity from the recorded intent and hands its result back.
 */
package com.sellatia.classroom;

import static com.sellatia.user.AppTestSupport.open;
import static com.sellatia.user.AppTestSupport.signInAs;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellatia.classroom.classes.ClassesActivity;
import com.sellatia.classroom.detail.DetailActivity;
import com.sellatia.classroom.detail.dialog.PkDialog;
import com.sellatia.classroom.file.DownManager;
import com.sellatia.classroom.file.FileActivity;
import com.sellatia.classroom.pk.PKActivity;
import com.sellatia.classroom.pk.StartPkDialog;
import com.sellatia.classroom.pkdetail.PkDetailActivity;
import com.sellatia.classroom.pkhistory.PkHistoryActivity;
import com.sellatia.classroom.pkuser.PkUserActivity;
import com.sellatia.classroom.pkuser.PkUserFragment;
import com.sellatia.classroom.record.RecordActivity;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/**
 * The classroom screens, opened with the extras their routes carry, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassroomTest {

    /**
     * Each test starts from AppTestSupport.start with 1. Tests that need their own data sign in
     * again with signInAs.
     */
    @Before
    public void signIn() throws Exception {
        AppTestSupport.start(1);
    }

    /**
     * A 法硕 class of the test's own: other test classes in the JVM join users to the seeded classes.
     */
    static int newClass() {
        // umiId 900 matches the teacherId extra 900 that the detail tests pass with this class.
        JsonObject c = new JsonObject();
        c.addProperty("nikeName", "测试班");
        c.addProperty("umiId", 900);
        c.addProperty("mockType", 2);
        // The store assigns the id. It is copied into classId so the class can also be found by
        // that field.
        JsonObject added = AppServer.current().store().add("classes", c);
        added.addProperty("classId", added.get("id").getAsInt());
        return added.get("classId").getAsInt();
    }

    /**
     * A user of the test's own, named, in the class, with the study figures given as name, value
     * pairs.
     */
    static JsonObject classmate(int classId, String name, Object... figures) throws Exception {
        JsonObject user = AppTestSupport.newUser();
        user.addProperty("nikeName", name);
        JsonObject row = new JsonObject();
        row.addProperty("classId", classId);
        row.addProperty("userState", "学习中");
        // figures alternate name and value. For ("forecastCore", 250, "useTime", 30), i = 0 adds
        // forecastCore 250 and i = 2 adds useTime 30. An odd count throws
        // ArrayIndexOutOfBoundsException, and a value that is not a Number throws
        // ClassCastException. With no figures, the row holds only classId and userState.
        for (int i = 0; i < figures.length; i += 2) {
            row.addProperty((String) figures[i], (Number) figures[i + 1]);
        }
        // own stores the row as the user's. The user, not the row, is returned so callers can sign
        // in by its id.
        AppTestSupport.own("classStudents", user, row);
        return user;
    }

    static int count(RecyclerView list) {
        // A list with no adapter yet counts as empty, so waitFor can poll it before the first
        // response arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void classListShowsTheTeachersOtherClasses() throws Exception {
        ClassesActivity activity = open(ClassesActivity.class, new Intent().putExtra("teacherId", 100).putExtra("curClassId", 1));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> count(list) > 0);
        // the current class is left out: the "other classes" title and class 2
        assertEquals(2, count(list));
    }

    @Test
    public void classDetailListsItsStudents() throws Exception {
        int classId = newClass();
        classmate(classId, "赵强", "forecastCore", 250, "useTime", 30, "topicNum", 200, "scoreRate", 0.5);
        // one who joined and has not studied yet
        classmate(classId, "钱敏");
        signInAs(classmate(classId, "孙丽", "forecastCore", 200, "useTime", 90, "topicNum", 50, "scoreRate", 0.8).get("id").getAsInt());
        DetailActivity activity = open(DetailActivity.class, new Intent().putExtra("classId", classId).putExtra("teacherId", 900)
                .putExtra("planType", 1).putExtra("className", "客观题冲刺一班"));
        RecyclerView list = activity.findViewById(R.id.student_recycler);
        waitFor(() -> count(list) > 0);
        // Three students are expected, including the one without figures.
        assertEquals(3, count(list));
        assertEquals("客观题冲刺一班", ((TextView) activity.findViewById(R.id.class_name_tv)).getText().toString());
    }

    @Test
    public void filesOpenByFolderAnEmptyFolderStaysShutAndAFileDownloadsItsBytes() throws Exception {
        FileActivity activity = open(FileActivity.class, new Intent().putExtra("classId", 1));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> count(list) > 0);
        assertEquals(2, count(list));

        // measure and layout give the list its children; without them
        // findViewHolderForAdapterPosition finds no holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Row 1 is expected to be an empty folder: clicking it shows a toast and the list stays as
        // it was.
        AppTestSupport.click(list.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("文件为空", AppTestSupport.toast());

        // Row 0 opens as a folder. Its contents are again two rows, so the list is laid out again
        // before its first row is read.
        AppTestSupport.click(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(2, count(list));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView state = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.state_tv);
        assertEquals("下载", state.getText().toString());

        // The second click on row 0 downloads the file. The state text is polled until it turns to
        // the open label.
        AppTestSupport.click(list.findViewHolderForAdapterPosition(0).itemView);
        waitFor(() -> "打开".contentEquals(state.getText()));
        // The bytes are read from the path DownManager gives for file id "2". The test expects
        // them to exceed 1024 bytes and to begin with the file's name.
        byte[] bytes = java.nio.file.Files.readAllBytes(new java.io.File(DownManager.getInstance().getFilePath("2")).toPath());
        assertTrue(bytes.length > 1024);
        assertTrue(new String(bytes, "UTF-8").startsWith("民法总则.pdf"));
    }

    @Test
    public void theClassPageShowsTheResultOfTheLastEndedPkOnce() throws Exception {
        int classId = newClass();
        JsonObject first = classmate(classId, "赵强");
        JsonObject last = classmate(classId, "钱敏");
        JsonObject me = classmate(classId, "孙丽");
        signInAs(me.get("id").getAsInt());
        // Two ended PKs. The user studies 10 minutes a day in the one ending earlier and 90 in the
        // one ending later, against the opponent's 60, so the later one is a win on both days.
        endedPk(me, first, "2025-01-07", 10);
        endedPk(me, last, "2025-03-07", 90);
        Intent extras = new Intent().putExtra("classId", classId).putExtra("teacherId", 900).putExtra("planType", 1);

        open(DetailActivity.class, extras);
        // The dialog comes up only after the page has loaded, so the test polls for it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PkDialog);
        PkDialog shown = (PkDialog) ShadowDialog.getLatestDialog();
        // Only the later PK is reported, with both of its days counted as wins.
        assertEquals("与钱敏的PK胜利\n胜2场 负0场 平0场", shown.messageTv.getText().toString());

        // Opening the page again must not show a new dialog: the latest dialog is still the one
        // from the first opening.
        DetailActivity again = open(DetailActivity.class, extras);
        RecyclerView students = again.findViewById(R.id.student_recycler);
        waitFor(() -> count(students) > 0);
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    /** An ended PK of two days in which the user studied the minutes given each day, the opponent 60. */
    private static void endedPk(JsonObject me, JsonObject opponent, String endDay, int minutes) {
        JsonObject pk = new JsonObject();
        pk.addProperty("pkRuserId", opponent.get("id").getAsInt());
        // pkStatus 2 marks the PK as ended; runningPkOf looks for 1 instead.
        pk.addProperty("pkStatus", 2);
        // For an endDay of the form yyyy-MM-dd, substring(0, 8) keeps yyyy-MM-. The PK therefore
        // begins on day 01 of that month, and its two days are 01 and 02.
        pk.addProperty("beginDay", endDay.substring(0, 8) + "01");
        pk.addProperty("endDay", endDay);
        com.google.gson.JsonArray days = new com.google.gson.JsonArray();
        for (String day : new String[]{"01", "02"}) {
            JsonObject d = new JsonObject();
            d.addProperty("pkDay", endDay.substring(0, 8) + day);
            d.addProperty("useTime", minutes);
            d.addProperty("pkUseTime", 60);
            // Topic counts follow the minutes too, and score rates are equal. With minutes above
            // 60 the user leads on every day's figures, and with minutes below 60 trails on them.
            d.addProperty("topicNum", minutes);
            d.addProperty("pkTopicNum", 60);
            d.addProperty("scoreRate", 0.5);
            d.addProperty("pkScoreRate", 0.5);
            days.add(d);
        }
        pk.add("days", days);
        AppTestSupport.own("pks", me, pk);
    }

    @Test
    public void opponentsAreTheClassmatesAndTheFollowed() throws Exception {
        int classId = newClass();
        classmate(classId, "赵强");
        JsonObject other = classmate(classId, "钱敏");
        JsonObject me = classmate(classId, "孙丽");
        // The user's follows row names the followed user by focusId. It is stored before signing
        // in.
        JsonObject follow = new JsonObject();
        follow.addProperty("focusId", other.get("id").getAsInt());
        AppTestSupport.own("follows", me, follow);
        signInAs(me.get("id").getAsInt());

        PkUserActivity activity = open(PkUserActivity.class, new Intent());
        RecyclerView classmates = opponents(activity, 0);
        RecyclerView followed = opponents(activity, 1);
        waitFor(() -> count(classmates) > 0 && count(followed) > 0);
        // The classmates page is expected to hold the other two classmates, and the followed page
        // the one user followed.
        assertEquals(2, count(classmates));
        assertEquals(1, count(followed));
    }

    /** The opponents' list of a page of the opponents' screen: 0 the classmates, 1 the followed. */
    private static RecyclerView opponents(PkUserActivity activity, int type) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // Each page holds its list in a child fragment, so the first child's view is searched
            // for it.
            if (page instanceof PkUserFragment && page.getArguments().getInt("type") == type) {
                return page.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler);
            }
        }
        throw new AssertionError("no page of type " + type);
    }

    @Test
    public void pkScreenStartsAPkAgainstTheChosenOpponentAndASecondOneIsRefused() throws Exception {
        int classId = newClass();
        JsonObject opponent = classmate(classId, "赵强");
        JsonObject other = classmate(classId, "钱敏");
        JsonObject me = classmate(classId, "孙丽");
        signInAs(me.get("id").getAsInt());
        PKActivity pk = open(PKActivity.class, new Intent().putExtra("type", 0));
        waitFor(() -> ((TextView) pk.findViewById(R.id.pk_count_tv)).getText().length() > 0);
        AppTestSupport.click(pk.findViewById(R.id.start_pk_tv));
        // Starting before an opponent is chosen is refused with a toast.
        assertEquals("请先选择PK对手", AppTestSupport.toast());

        // the opponents' screen opens for a result; the first classmate is chosen there
        AppTestSupport.click(pk.findViewById(R.id.choose_pk_user_tv));
        // Robolectric records the start of the opponents' screen instead of launching it. The test
        // builds that activity from the recorded intent and hands its result back with
        // receiveResult.
        ShadowActivity shadow = shadowOf(pk);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult choose = shadow.getNextStartedActivityForResult();
        PkUserActivity chooser = Robolectric.buildActivity(PkUserActivity.class, choose.intent).setup().get();
        RecyclerView classmates = opponents(chooser, 0);
        waitFor(() -> count(classmates) > 0);
        // The list is measured and laid out so its first row has a holder whose select button can
        // be clicked.
        classmates.measure(0, 0);
        classmates.layout(0, 0, 1080, 1920);
        classmates.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sel_btn_tv).performClick();
        // Choosing an opponent finishes the opponents' screen with its result set.
        assertTrue(chooser.isFinishing());
        shadow.receiveResult(choose.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("赵强", ((TextView) pk.findViewById(R.id.user_pk_name_tv)).getText().toString());

        AppTestSupport.click(pk.findViewById(R.id.start_pk_tv));
        AppTestSupport.click(((StartPkDialog) ShadowDialog.getLatestDialog()).yes);
        // Confirming the dialog starts the PK. The result layout is polled until it is shown.
        waitFor(() -> pk.findViewById(R.id.pk_result_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, pk.findViewById(R.id.pk_result_layout).getVisibility());
        // The store is expected to hold a running PK of the user's against the chosen opponent.
        JsonObject started = runningPkOf(me.get("id").getAsInt());
        assertNotNull(started);
        assertEquals(opponent.get("id").getAsInt(), started.get("pkRuserId").getAsInt());

        // the rankings, a student's page and the history start a PK through the same dialog
        new StartPkDialog(pk, other.get("id").getAsInt()).show();
        AppTestSupport.click(((StartPkDialog) ShadowDialog.getLatestDialog()).yes);
        // A second start, while the first PK is still running, is refused with a toast.
        waitFor(() -> "你已有进行中的PK".equals(AppTestSupport.toast()));
        assertEquals("你已有进行中的PK", AppTestSupport.toast());
    }

    @Test
    public void pkScreenShowsEachControlOnceAndItsStartActs() throws Exception {
        PKActivity pk = open(PKActivity.class, new Intent().putExtra("type", 0));
        waitFor(() -> ((TextView) pk.findViewById(R.id.pk_count_tv)).getText().length() > 0);
        // learner 1's PK with learner 2 runs, the one with learner 3 has ended
        assertEquals("有1个同学正在与我进行学习PK", ((TextView) pk.findViewById(R.id.pk_count_tv)).getText().toString());
        View screen = pk.getWindow().getDecorView();
        // the first view that shows each word is the bound one: no unbound copy shows it before
        assertSame(pk.findViewById(R.id.pk_history_tv), AppTestSupport.findText(screen, "PK历史"));
        assertSame(pk.findViewById(R.id.pk_count_layout), AppTestSupport.findText(screen, "PK记录").getParent());
        // The first view showing the start label is clicked, so this also checks that it is the
        // start control that acts.
        AppTestSupport.click(AppTestSupport.findText(screen, "开始PK"));
        assertEquals("请先选择PK对手", AppTestSupport.toast());
    }

    private static JsonObject runningPkOf(int userId) {
        // Returns the user's first PK with pkStatus 1, or null when there are none or all have
        // ended.
        for (JsonElement e : AppServer.current().store().where("pks", "ruserId", userId)) {
            if (e.getAsJsonObject().get("pkStatus").getAsInt() == 1) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void pkDetailShowsEachDay() throws Exception {
        PkDetailActivity activity = open(PkDetailActivity.class, new Intent().putExtra("pkId", 1).putExtra("queryType", 1));
        RecyclerView list = activity.findViewById(R.id.recycler);
        waitFor(() -> count(list) > 0);
        assertEquals(2, count(list));
    }

    @Test
    public void pkHistoryListsTheUsersPks() throws Exception {
        PkHistoryActivity activity = open(PkHistoryActivity.class, new Intent().putExtra("queryType", 2));
        RecyclerView list = activity.findViewById(R.id.recycler);
        waitFor(() -> count(list) > 0);
        assertEquals(2, count(list));
    }

    @Test
    public void deletingEveryEndedPkEmptiesTheHistory() throws Exception {
        int classId = newClass();
        JsonObject other = classmate(classId, "钱敏");
        JsonObject me = classmate(classId, "孙丽");
        endedPk(me, other, "2026-11-07", 90);
        signInAs(me.get("id").getAsInt());

        PkHistoryActivity activity = open(PkHistoryActivity.class, new Intent().putExtra("queryType", 1));
        RecyclerView list = activity.findViewById(R.id.recycler);
        // getChildCount counts the rows laid out, so this waits until the single ended PK is on
        // screen.
        waitFor(() -> list.getChildCount() == 1);
        // Deleting needs this order: enter delete mode, select all, delete the selected PKs, then
        // confirm with the dialog's 是 button.
        AppTestSupport.click(activity.findViewById(R.id.delete_tv));
        AppTestSupport.click(activity.findViewById(R.id.select_all_tv));
        AppTestSupport.click(activity.findViewById(R.id.delete_sel_tv));
        AppTestSupport.tapDialog("是");
        // Both the store and the list are polled, since the server deletes and the list refreshes
        // asynchronously.
        waitFor(() -> AppServer.current().store().where("pks", "ruserId", me.get("id").getAsInt()).size() == 0);
        waitFor(() -> list.getChildCount() == 0);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void cheerRecordsListWhoCheeredTheUserOn() throws Exception {
        // TYPE_OIL selects the cheer records of user 1.
        RecordActivity activity = open(RecordActivity.class, new Intent().putExtra("type", RecordActivity.TYPE_OIL).putExtra("userId", 1));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> count(list) > 0);
        assertEquals(2, count(list));
    }
}
