/*
 * Opens the ranking, skin, student, introduction and inner-class screens through
 * AppTestSupport.open and checks what they show or save. The @Before method starts the local
 * server, builds a fresh class of three classmates with differing figures, and then signs in as
 * the third. Each ranking test can therefore predict its leader from those figures. Most tests
 * poll with waitFor until the screen's asynchronous load fills a view or the server's store
 * changes, and only then assert.
 */
package com.sellatia.classroom;

import static com.sellatia.classroom.ClassroomTest.classmate;
import static com.sellatia.classroom.ClassroomTest.count;
import static com.sellatia.classroom.ClassroomTest.newClass;
import static com.sellatia.user.AppTestSupport.open;
import static com.sellatia.user.AppTestSupport.signInAs;
import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sellatia.classes.introduce.IntroduceActivity;
import com.sellatia.classroom.detail.dialog.EditTipDialog;
import com.sellatia.classroom.rankscore.RankFragment;
import com.sellatia.classroom.rankscore.RankScoreActivity;
import com.sellatia.classroom.ranktarget.RankTargetActivity;
import com.sellatia.classroom.skin.SkinActivity;
import com.sellatia.classroom.student.StudentActivity;
import com.sellatia.innerclass.innerclass.InnerClassActivity;
import com.sellatia.user.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/**
 * Rankings, skins, a student's page, the class introduction and the inner class's grades; each test
 * signs in a user of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassroomPagesTest {

    /**
     * Id of the class newClass adds for this test. It is passed as the classId extra, so the
     * rankings hold only the classmates made here.
     */
    private int classId;
    private JsonObject other;
    /**
     * The signed-in classmate. The skin and declaration tests poll this object until the server's
     * saved fields appear on it.
     */
    private JsonObject me;

    /** A class of three: 钱敏 studies longest, 赵强 answers most and has the best forecast. */
    @Before
    public void signInToAClassOfThree() throws Exception {
        // The server is started before newClass and classmate add rows to its store.
        AppServer.startLocal();
        AppTestSupport.resetClicks();
        classId = newClass();
        other = classmate(classId, "赵强", "forecastCore", 250, "useTime", 30, "topicNum", 200, "scoreRate", 0.5);
        classmate(classId, "钱敏", "forecastCore", 180, "useTime", 150, "topicNum", 20, "scoreRate", 0.6);
        me = classmate(classId, "孙丽", "forecastCore", 200, "useTime", 90, "topicNum", 50, "scoreRate", 0.8);
        // Signing in comes after the classmates exist, since the id is only known once classmate
        // has added the user.
        signInAs(me.get("id").getAsInt());
    }

    @Test
    public void scoreRankingPutsTheBestForecastFirst() throws Exception {
        // mockType 2 is the same value newClass gives the class.
        RankScoreActivity activity = open(RankScoreActivity.class, new Intent().putExtra("classId", classId).putExtra("mockType", 2)
                .putExtra("myScore", 200).putExtra("classScore", 210f));
        TextView first = activity.findViewById(R.id.first_name_tv);
        // The ranking loads asynchronously, so the name is polled until it shows. Forecasts of
        // 250, 180 and 200 put the first classmate on top.
        waitFor(() -> "赵强".contentEquals(first.getText()));
        assertEquals("赵强", first.getText().toString());
    }

    @Test
    public void scoreRankingRoundsTheForecastBelowThePodiumAsOnIt() throws Exception {
        // A fourth classmate with only a forecast. It has the lowest forecast, behind three
        // others, so it is expected to be the single row below the podium.
        classmate(classId, "周平", "forecastCore", 150.6);
        RankScoreActivity activity = open(RankScoreActivity.class, new Intent().putExtra("classId", classId).putExtra("mockType", 2)
                .putExtra("myScore", 200).putExtra("classScore", 210f));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> count(list) == 1);
        // The row is created and bound by hand, so its text can be read without measuring and
        // laying out the list.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        // 150.6 is expected to show as the whole number 151.
        assertEquals("151", ((TextView) row.itemView.findViewById(R.id.time_tv)).getText().toString());
    }

    @Test
    public void targetRankingsRankEachFigure() throws Exception {
        RankTargetActivity activity = open(RankTargetActivity.class, new Intent().putExtra("classId", classId).putExtra("mockType", 2));
        // Study times of 30, 150 and 90 put the second classmate first. Topic counts of 200, 20
        // and 50 put the first classmate first.
        TextView byTime = firstName(activity, RankFragment.TYPE_STUDY_TIME);
        TextView byTopics = firstName(activity, RankFragment.TYPE_TOPIC_NUM);
        waitFor(() -> byTime.getText().length() > 0 && byTopics.getText().length() > 0);
        assertEquals("钱敏", byTime.getText().toString());
        assertEquals("赵强", byTopics.getText().toString());
    }

    /** The name in first place on the page of the ranking type. */
    private static TextView firstName(RankTargetActivity activity, int type) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // Pages are told apart by the type argument they were made with, not by their order in
            // the fragment manager.
            if (page.getArguments().getInt("type") == type) {
                return page.getView().findViewById(R.id.first_name_tv);
            }
        }
        // When no page matches, the test fails with the type in the message.
        throw new AssertionError("no page of type " + type);
    }

    @Test
    public void savedSkinsGoToTheUser() throws Exception {
        // The userId extra 2 is expected back as userSkinId, and the bgId extra 4 as bgSkinId.
        SkinActivity activity = open(SkinActivity.class, new Intent().putExtra("userId", 2).putExtra("bgId", 4));
        AppTestSupport.click(activity.findViewById(R.id.save_tv));
        // Polls the signed-in user's object until the save has written bgSkinId to it.
        waitFor(() -> me.has("bgSkinId"));
        assertEquals(4, me.get("bgSkinId").getAsInt());
        assertEquals(2, me.get("userSkinId").getAsInt());
    }

    @Test
    public void studentPageShowsTheStudentAndAnEmptyDeclarationIsRefused() throws Exception {
        StudentActivity page = open(StudentActivity.class, new Intent().putExtra("studentId", other.get("id").getAsInt()));
        TextView name = page.findViewById(R.id.name_tv);
        waitFor(() -> "赵强".contentEquals(name.getText()));
        assertEquals("赵强", name.getText().toString());

        StudentActivity mine = open(StudentActivity.class, new Intent().putExtra("studentId", me.get("id").getAsInt()));
        // The dialog is opened directly and then fetched as Robolectric's latest dialog.
        mine.showEditTipDialog();
        EditTipDialog dialog = (EditTipDialog) ShadowDialog.getLatestDialog();
        // Text made only of spaces is expected to be refused like empty text, with a toast.
        dialog.editText.setText("  ");
        AppTestSupport.click(dialog.yes);
        assertEquals("宣言不能为空", AppTestSupport.toast());
        dialog.editText.setText("今年一定过");
        AppTestSupport.click(dialog.yes);
        waitFor(() -> me.has("declaration"));
        assertEquals("今年一定过", me.get("declaration").getAsString());
    }

    @Test
    public void theShareCardShowsOnlyOnShare() throws Exception {
        StudentActivity mine = open(StudentActivity.class, new Intent().putExtra("studentId", me.get("id").getAsInt()));
        View card = mine.findViewById(R.id.share_content_layout);
        View buttons = mine.findViewById(R.id.share_view);
        assertFalse(card.isShown() || buttons.isShown());

        AppTestSupport.click(mine.findViewById(R.id.share_tv));
        assertTrue(card.isShown() && buttons.isShown());
        // The back press first hides the share card and does not finish the activity.
        mine.onBackPressed();
        assertFalse(card.isShown() || buttons.isShown());
        assertFalse(mine.isFinishing());
    }

    @Test
    public void introductionReservesAClassNotYetOpen() throws Exception {
        IntroduceActivity activity = open(IntroduceActivity.class, new Intent());
        // The subject list is filled asynchronously. Polling it shows the presenter has its data
        // before the object list is read.
        waitFor(() -> activity.getPresenter().getSubjectList().size() > 0);
        assertEquals(1, activity.getPresenter().getObjectList().size());
        assertTrue(activity.getPresenter().isObjectSigning());

        // Plan 1 is expected to have signing already open, so reserving it is refused with a
        // toast. Plan 2 is expected to add one reservation row for the user.
        activity.getPresenter().subPlan(1);
        waitFor(() -> "报名已开始，无需预约".equals(AppTestSupport.toast()));
        assertEquals("报名已开始，无需预约", AppTestSupport.toast());
        activity.getPresenter().subPlan(2);
        waitFor(() -> AppServer.current().store().where("classReservations", "ruserId", me.get("id").getAsInt()).size() > 0);
        assertEquals(1, AppServer.current().store().where("classReservations", "ruserId", me.get("id").getAsInt()).size());
    }

    @Test
    public void innerClassShowsTheExamScores() throws Exception {
        // The classBean extra is JSON read by the screen: mockType 1, with a blank page as
        // content.
        InnerClassActivity activity = open(InnerClassActivity.class,
                new Intent().putExtra("classBean", "{\"mockType\":1,\"content\":\"about:blank\",\"url\":\"\"}"));
        RecyclerView grades = activity.findViewById(com.sellatia.innerclass.R.id.recycler_view);
        waitFor(() -> count(grades) > 0);
        assertEquals(2, count(grades));
    }

    /** Made again (a rotation), the inner class screen comes back with its grade page instead of closing. */
    @Test
    public void innerClassIsMadeAgain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InnerClassActivity.class)
                .putExtra("classBean", "{\"mockType\":1,\"content\":\"about:blank\",\"url\":\"\"}");
        // setup runs the activity to resume, and recreate destroys and rebuilds it as a
        // configuration change would. The checks below therefore run on the rebuilt instance.
        InnerClassActivity activity = Robolectric.buildActivity(InnerClassActivity.class, intent).setup().recreate().get();
        assertTrue(AppTestSupport.texts(activity.getWindow().getDecorView()).contains("客观题内部班"));
        assertTrue(activity.findViewById(com.sellatia.innerclass.R.id.recycler_view) instanceof RecyclerView);
    }
}
