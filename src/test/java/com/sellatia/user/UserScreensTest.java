/*
 * Drives the profile screens through Robolectric against the in-process AppServer and checks the
 * effect both on screen and in the server's store. Each test gets a fresh user from
 * AppTestSupport.newUser() in @Before. It then opens an activity with the extras its route would
 * pass, types or taps through it, and waits for the screen to finish before asserting. Saved
 * values are read back from the user JsonObject, so the tests rely on that object reflecting the
 * record the server updated. The study time tests share chooseLastTime, which always picks the
 * last time offered and returns it, so the assertion compares against whatever the grid showed
 * rather than a fixed number.
 */
package com.sellatia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.destroy.DestroyActivity;
import com.sellatia.user.editstudytime.EditStudyTimeActivity;
import com.sellatia.user.info.InfoActivity;
import com.sellatia.user.modify.ModifyActivity;
import com.sellatia.user.modifyphone.ModifyPhoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;

/**
 * Profile edits (name, study time), changing the phone and destroying the account, each opened
 * with its route's extras by a fresh user of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    /**
     * Replaced before every test, so no test sees another's edits.
     */
    private JsonObject user;

    @Before
    public void newUser() throws Exception {
        user = AppTestSupport.newUser();
    }

    @Test
    public void newNameIsSavedAndTooLongOneRefused() throws Exception {
        ModifyActivity activity = AppTestSupport.open(ModifyActivity.class,
                new Intent().putExtra("type", UserRouterService.getINFO_MODIFY_USERNAME()).putExtra("data", "测试用户"));
        EditText edit = activity.findViewById(R.id.edit_text);
        // Eleven characters, one more than the ten the refusal toast names, so the save must be
        // refused and the screen stay open.
        edit.setText("一二三四五六七八九十一");
        AppTestSupport.click(activity.findViewById(R.id.complete));
        assertEquals("最多只能输入10个字符", AppTestSupport.toast());

        // Four characters, inside the limit, so this save goes through.
        edit.setText("法考小王");
        AppTestSupport.click(activity.findViewById(R.id.complete));
        // The save is asynchronous, and the screen finishing is the sign that the server answered,
        // so the user record is only read after it.
        AppTestSupport.waitFor(activity::isFinishing);
        assertEquals("法考小王", user.get("name").getAsString());
    }

    @Test
    public void chosenStudyTimeIsSaved() throws Exception {
        // With no batchId in the extras, the chosen time is expected on the user's own learnTime
        // rather than on a class.
        int chosen = chooseLastTime(new Intent().putExtra("min", 60));
        assertEquals(chosen, user.get("learnTime").getAsInt());
    }

    /** A time saved for one of the user's classes is that class's time at the next sign-in too. */
    @Test
    public void chosenStudyTimeIsKeptForItsClass() throws Exception {
        JsonObject joined = new JsonObject();
        joined.addProperty("classId", 3);
        // The class membership is recorded before sign-in, so the session started next already
        // counts class 3 among the user's classes.
        AppTestSupport.own("classStudents", user, joined);
        AppTestSupport.start(user.get("id").getAsInt());
        int chosen = chooseLastTime(new Intent().putExtra("min", 60).putExtra("batchId", 3));

        // A second sign-in, so the assertion reads the time for batch 3 from what the new session
        // loaded, not from what the screen just saved.
        AppTestSupport.start(user.get("id").getAsInt());
        assertEquals(chosen, UserRouterService.getLearnTimeByBatchId(3));
    }

    /** The study time screen opened with these extras: its last time chosen and saved; gives that time. */
    private static int chooseLastTime(Intent extras) throws Exception {
        EditStudyTimeActivity activity = AppTestSupport.open(EditStudyTimeActivity.class, extras);
        GridView grid = activity.findViewById(R.id.time_grid);
        // The grid fills asynchronously, so waiting for a non-empty adapter keeps getCount() - 1
        // from being -1.
        AppTestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // For example, six times offered gives index 5, the last cell.
        int last = grid.getAdapter().getCount() - 1;
        // Position and id are both the index; no row view is passed.
        grid.performItemClick(null, last, last);
        AppTestSupport.click(activity.findViewById(R.id.ok_tv));
        AppTestSupport.waitFor(activity::isFinishing);
        // The adapter's items are the offered times as Integers, so the chosen cell's value is
        // what the server should now hold.
        return (int) grid.getAdapter().getItem(last);
    }

    /** The screen as "my classes" opens it for one class (its batchId): the times offered are the class's own. */
    @Test
    public void studyTimesOfferedAreThoseOfTheClass() throws Exception {
        // Precondition: the store must hold a class with learnTimes, or cls stays null and the
        // lookup of classId below throws.
        JsonObject cls = null;
        for (JsonElement e : AppServer.current().store().list("classes")) {
            // The null check keeps the first matching class, not the last.
            if (cls == null && e.getAsJsonObject().has("learnTimes")) {
                cls = e.getAsJsonObject();
            }
        }
        EditStudyTimeActivity activity = AppTestSupport.open(EditStudyTimeActivity.class,
                new Intent().putExtra("min", 60).putExtra("batchId", cls.get("classId").getAsInt()));
        GridView grid = activity.findViewById(R.id.time_grid);
        AppTestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        JsonArray times = cls.getAsJsonArray("learnTimes");
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            shown.add((Integer) grid.getAdapter().getItem(i));
        }
        List<Integer> expected = new ArrayList<>();
        for (JsonElement e : times) {
            expected.add(e.getAsInt());
        }
        // List equality is order-sensitive, so the grid must show the class's times in the same
        // order as its learnTimes array.
        assertEquals(expected, shown);
    }

    @Test
    public void newPhoneReplacesTheOldOneWithItsCode() throws Exception {
        // With no type extra, the screen asks for the new phone, and OK asks the server to send it
        // a code.
        ModifyPhoneActivity input = AppTestSupport.open(ModifyPhoneActivity.class, new Intent());
        ((EditText) input.findViewById(R.id.edit_content)).setText("13655556666");
        AppTestSupport.click(input.findViewById(R.id.ok));
        AppTestSupport.waitFor(input::isFinishing);
        // The code is read straight from the store, in place of an SMS.
        String code = AppServer.current().store().codeFor("13655556666");
        assertNotNull(code);

        // The second step is opened by hand with the code-entry type and the number from the first
        // step, as that step would hand them on.
        ModifyPhoneActivity check = AppTestSupport.open(ModifyPhoneActivity.class,
                new Intent().putExtra("type", ModifyPhoneActivity.typeSecondInputCode).putExtra("newPhone", "13655556666"));
        ((EditText) check.findViewById(R.id.edit_content)).setText(code);
        AppTestSupport.click(check.findViewById(R.id.ok));
        AppTestSupport.waitFor(check::isFinishing);
        assertEquals("13655556666", user.get("phone").getAsString());

        // the profile's phone row, as InfoActivity_ViewBinding binds it
        TextView shown = AppTestSupport.open(InfoActivity.class, null).findViewById(R.id.phone);
        // The profile loads its data asynchronously, so the row may briefly show the old phone.
        AppTestSupport.waitFor(() -> "13655556666".contentEquals(shown.getText()));
        assertEquals("13655556666", shown.getText().toString());
    }

    @Test
    public void accountIsDestroyedOnlyWithItsPassword() throws Exception {
        int id = user.get("id").getAsInt();
        DestroyActivity activity = AppTestSupport.open(DestroyActivity.class, null);
        // OK opens a confirmation dialog; to_pwd_tv switches it to the password form.
        AppTestSupport.click(activity.findViewById(R.id.ok_tv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.to_pwd_tv).performClick();
        // the account's phone, as the server sent it encrypted
        assertEquals("当前账号：" + user.get("phone").getAsString(),
                ((TextView) dialog.findViewById(R.id.pwd_phone_tv)).getText().toString());
        ((EditText) dialog.findViewById(R.id.pwd_et)).setText("wrong-pass");
        // A wrong password must leave the account in the store.
        dialog.findViewById(R.id.pwd_ok_tv).performClick();
        AppTestSupport.waitFor(() -> "密码错误".equals(AppTestSupport.toast()));
        assertNotNull(AppServer.current().store().find("users", "id", id));

        ((EditText) dialog.findViewById(R.id.pwd_et)).setText("pass1234");
        dialog.findViewById(R.id.pwd_ok_tv).performClick();
        // the app signs the account out once the server has removed it (left running, the sign-out would hit the next test)
        AppTestSupport.waitFor(() -> !UserRouterService.isUserLogin());
        // Both the server-side record and the local login state must be gone.
        assertNull(AppServer.current().store().find("users", "id", id));
        assertFalse(UserRouterService.isUserLogin());
    }
}
