package com.sellatia.classroom;

import static com.sellatia.classroom.ClassroomTest.count;
import static com.sellatia.classroom.ClassroomTest.open;
import static com.sellatia.classroom.ClassroomTest.signInAs;
import static com.sellatia.classroom.ClassroomTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sellatia.classes.introduce.IntroduceActivity;
import com.sellatia.classroom.detail.dialog.EditTipDialog;
import com.sellatia.classroom.rankscore.RankScoreActivity;
import com.sellatia.classroom.skin.SkinActivity;
import com.sellatia.classroom.student.StudentActivity;
import com.sellatia.innerclass.innerclass.InnerClassActivity;
import com.sellatia.user.PartTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

/**
 * Rankings, skins, a student's page, the class introduction and the inner class's grades.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassroomPagesTest {

    @Before
    public void signIn() throws Exception {
        AppServer.startLocal();
        PartTestSupport.resetClicks();
        signInAs(1);
    }

    private static JsonObject user(int id) {
        return AppServer.current().store().find("users", "id", id);
    }

    @Test
    public void scoreRankingPutsTheBestForecastFirst() throws Exception {
        RankScoreActivity activity = open(RankScoreActivity.class, new Intent().putExtra("classId", 1).putExtra("mockType", 1)
                .putExtra("myScore", 210).putExtra("classScore", 204.7f));
        TextView first = activity.findViewById(R.id.first_name_tv);
        waitFor(() -> "李华".contentEquals(first.getText()));
        assertEquals("李华", first.getText().toString());
    }

    @Test
    public void savedSkinsGoToTheUser() throws Exception {
        SkinActivity activity = open(SkinActivity.class, new Intent().putExtra("userId", 2).putExtra("bgId", 4));
        PartTestSupport.click(activity.findViewById(R.id.save_tv));
        waitFor(() -> user(1).has("bgSkinId"));
        assertEquals(4, user(1).get("bgSkinId").getAsInt());
        assertEquals(2, user(1).get("userSkinId").getAsInt());
    }

    @Test
    public void studentPageShowsTheStudentAndAnEmptyDeclarationIsRefused() throws Exception {
        StudentActivity other = open(StudentActivity.class, new Intent().putExtra("studentId", 2));
        TextView name = other.findViewById(R.id.name_tv);
        waitFor(() -> "李华".contentEquals(name.getText()));
        assertEquals("李华", name.getText().toString());

        StudentActivity mine = open(StudentActivity.class, new Intent().putExtra("studentId", 1));
        mine.showEditTipDialog();
        EditTipDialog dialog = (EditTipDialog) ShadowDialog.getLatestDialog();
        dialog.editText.setText("  ");
        PartTestSupport.click(dialog.yes);
        assertEquals("宣言不能为空", PartTestSupport.toast());
        dialog.editText.setText("今年一定过");
        PartTestSupport.click(dialog.yes);
        waitFor(() -> user(1).has("declaration"));
        assertEquals("今年一定过", user(1).get("declaration").getAsString());
    }

    @Test
    public void introductionReservesAClassNotYetOpen() throws Exception {
        IntroduceActivity activity = open(IntroduceActivity.class, new Intent());
        waitFor(() -> activity.getPresenter().getSubjectList().size() > 0);
        assertEquals(1, activity.getPresenter().getObjectList().size());
        assertTrue(activity.getPresenter().isObjectSigning());

        activity.getPresenter().subPlan(1);
        waitFor(() -> "报名已开始，无需预约".equals(PartTestSupport.toast()));
        assertEquals("报名已开始，无需预约", PartTestSupport.toast());
        activity.getPresenter().subPlan(2);
        waitFor(() -> AppServer.current().store().list("classReservations").size() > 0);
        assertEquals(1, AppServer.current().store().where("classReservations", "ruserId", 1).size());
    }

    @Test
    public void innerClassShowsTheExamScores() throws Exception {
        InnerClassActivity activity = open(InnerClassActivity.class,
                new Intent().putExtra("classBean", "{\"mockType\":1,\"content\":\"about:blank\",\"url\":\"\"}"));
        RecyclerView grades = activity.findViewById(com.sellatia.innerclass.R.id.recycler_view);
        waitFor(() -> count(grades) > 0);
        assertEquals(2, count(grades));
    }
}
