package com.sellatia.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.PartTestSupport;
import com.sellatia.user.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.startLocal();
    }

    @Before
    public void signedOut() throws Exception {
        PartTestSupport.resetClicks();
        UserRouterService.saveUserInfo("");
        // the app keeps its services (and the logged-in user) for the process, which is the whole test run here
        if (UserRouterService.isUserLogin()) {
            AppRouterService.logout(RuntimeEnvironment.getApplication());
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // the screen that the logout brings back belongs to the test before
            }
        }
    }

    /** The password page as the login way switch opens it (/USER/LOGIN_ACT_MAP, type 1003). */
    private static LoginActivity openPasswordLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("type", 1003).putExtra("isFastEnter", true);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent);
        return controller.setup().get();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void seededUserLogsInByPasswordAndIsStored() throws Exception {
        LoginActivity activity = openPasswordLogin();
        assertEquals("账号密码登录", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        ((EditText) activity.findViewById(R.id.phone_et)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.pwd_et)).setText("study123");
        PartTestSupport.click(activity.findViewById(R.id.commit_tv));
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertTrue(UserRouterService.isUserLogin());
        assertEquals(1, UserRouterService.getUserId());
        assertEquals("13800000001", UserRouterService.getUserPhone());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity activity = openPasswordLogin();
        ((EditText) activity.findViewById(R.id.phone_et)).setText("13800000002");
        ((EditText) activity.findViewById(R.id.pwd_et)).setText("wrong-pass");
        PartTestSupport.click(activity.findViewById(R.id.commit_tv));
        waitFor(() -> "密码错误".equals(PartTestSupport.toast()));

        assertEquals("密码错误", PartTestSupport.toast());
        assertFalse(activity.isFinishing());
        assertFalse(UserRouterService.isUserLogin());
    }

    @Test
    public void shortPasswordIsCheckedBeforeSending() {
        LoginActivity activity = openPasswordLogin();
        ((EditText) activity.findViewById(R.id.phone_et)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.pwd_et)).setText("123");
        PartTestSupport.click(activity.findViewById(R.id.commit_tv));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("输入密码过短", PartTestSupport.toast());
        assertFalse(activity.isFinishing());
    }
}
