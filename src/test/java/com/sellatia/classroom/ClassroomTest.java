package com.sellatia.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellatia.classroom.classes.ClassesActivity;
import com.sellatia.classroom.detail.DetailActivity;
import com.sellatia.classroom.file.FileActivity;
import com.sellatia.classroom.pk.StartPkDialog;
import com.sellatia.classroom.pkdetail.PkDetailActivity;
import com.sellatia.classroom.pkhistory.PkHistoryActivity;
import com.sellatia.classroom.record.RecordActivity;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.PartTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * The classroom screens, opened with the extras their routes carry, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassroomTest {

    @Before
    public void signIn() throws Exception {
        AppServer.startLocal();
        PartTestSupport.resetClicks();
        signInAs(1);
    }

    static void signInAs(int id) {
        UserRouterService.saveUserInfo("{\"id\":" + id + ",\"phone\":\"1380000000" + id + "\",\"token\":\"classroom" + id + "\"}");
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> cls, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(extras);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static int count(RecyclerView list) {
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
        DetailActivity activity = open(DetailActivity.class, new Intent().putExtra("classId", 1).putExtra("teacherId", 100)
                .putExtra("planType", 1).putExtra("className", "客观题冲刺一班"));
        RecyclerView list = activity.findViewById(R.id.student_recycler);
        waitFor(() -> count(list) > 0);
        assertEquals(3, count(list));
        assertEquals("客观题冲刺一班", ((TextView) activity.findViewById(R.id.class_name_tv)).getText().toString());
    }

    @Test
    public void filesOpenByFolderAndAnEmptyFolderStaysShut() throws Exception {
        FileActivity activity = open(FileActivity.class, new Intent().putExtra("classId", 1));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> count(list) > 0);
        assertEquals(2, count(list));

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        PartTestSupport.click(list.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("文件为空", PartTestSupport.toast());

        PartTestSupport.click(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(2, count(list));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("下载", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.state_tv)).getText().toString());
    }

    @Test
    public void startingAPkStoresItAndASecondOneIsRefused() throws Exception {
        signInAs(3);
        FileActivity host = open(FileActivity.class, new Intent().putExtra("classId", 3));
        new StartPkDialog(host, 2).show();
        PartTestSupport.click(((StartPkDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).yes);
        waitFor(() -> runningPkOf(3) != null);
        JsonObject pk = runningPkOf(3);
        assertNotNull(pk);
        assertEquals(2, pk.get("pkRuserId").getAsInt());

        new StartPkDialog(host, 1).show();
        PartTestSupport.click(((StartPkDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).yes);
        waitFor(() -> "你已有进行中的PK".equals(PartTestSupport.toast()));
        assertEquals("你已有进行中的PK", PartTestSupport.toast());
    }

    private static JsonObject runningPkOf(int userId) {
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
    public void cheerRecordsListWhoCheeredTheUserOn() throws Exception {
        RecordActivity activity = open(RecordActivity.class, new Intent().putExtra("type", RecordActivity.TYPE_OIL).putExtra("userId", 1));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> count(list) > 0);
        assertEquals(2, count(list));
    }
}
