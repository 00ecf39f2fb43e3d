/*
 * Drives the login screen under Robolectric against a local server, filling its fields by view id,
 * clicking through AppTestSupport and checking the results in the router's user service, in toasts
 * and in the server's store. The server is started once for the class and keeps its store across
 * tests, while signedOut returns the app to no logged-in user before each one. Steps that reach
 * the server are followed by waitFor on a visible outcome, such as a toast text or the page
 * finishing, because the answer comes back asynchronously. Checks made before sending need only
 * one idle of the main looper.
 */
package com.sellatia.user.login;

import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertNotNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.sellatia.fakao.util.MD5Util;
import com.sellatia.routercore.BroadCastConstance;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.AppTestSupport;
import com.sellatia.user.R;
import com.sellatia.user.logincode.LoginCodeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * One server serves every test in the class, so data that one test writes, such as new users,
     * is still in the store for the next.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.startLocal();
    }

    @Before
    public void signedOut() throws Exception {
        AppTestSupport.resetClicks();
        UserRouterService.saveUserInfo("");
        // the app keeps its services (and the logged-in user) for the process, which is the whole test run here
        if (UserRouterService.isUserLogin()) {
            AppRouterService.logout(RuntimeEnvironment.getApplication());
            // The empty loop pops each intent queued on the application's shadow until none is
            // left, so a later look at the next started activity sees only what the current test
            // opened.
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
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out and clickable when this returns.
        return controller.setup().get();
    }

    @Test
    public void seededUserLogsInByPasswordAndIsStored() throws Exception {
        LoginActivity activity = openPasswordLogin();
        // The title proves that type 1003 opened password mode before any field is filled.
        assertEquals("账号密码登录", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        ((EditText) activity.findViewById(R.id.phone_et)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.pwd_et)).setText("study123");
        AppTestSupport.click(activity.findViewById(R.id.commit_tv));
        // The login travels to the local server, so the test waits until the reply finishes the
        // page instead of idling once.
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertTrue(UserRouterService.isUserLogin());
        // The seeded account with phone 13800000001 is expected to be user id 1 in the server's
        // store.
        assertEquals(1, UserRouterService.getUserId());
        assertEquals("13800000001", UserRouterService.getUserPhone());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity activity = openPasswordLogin();
        ((EditText) activity.findViewById(R.id.phone_et)).setText("13800000002");
        ((EditText) activity.findViewById(R.id.pwd_et)).setText("wrong-pass");
        AppTestSupport.click(activity.findViewById(R.id.commit_tv));
        waitFor(() -> "密码错误".equals(AppTestSupport.toast()));

        assertEquals("密码错误", AppTestSupport.toast());
        assertFalse(activity.isFinishing());
        // A refused password must leave no user stored.
        assertFalse(UserRouterService.isUserLogin());
    }

    @Test
    public void shortPasswordIsCheckedBeforeSending() {
        LoginActivity activity = openPasswordLogin();
        ((EditText) activity.findViewById(R.id.phone_et)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.pwd_et)).setText("123");
        AppTestSupport.click(activity.findViewById(R.id.commit_tv));
        // One idle of the main looper is enough here: "123" has three characters, and the length
        // check answers without a server round trip.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("输入密码过短", AppTestSupport.toast());
        assertFalse(activity.isFinishing());
    }

    /** The WeChat bind page opened without the WeChat answer closes at once, and is destroyed without a crash. */
    @Test
    public void wechatBindWithoutItsInfoClosesCleanly() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("type", 1005);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        // With no WeChat answer in the intent the page finishes during setup; destroy() then
        // checks that tearing it down does not crash.
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    /** The open login page asked again, to reset the password of a phone (type 1006): the new request's phone is shown. */
    @Test
    public void openPageTakesThePhoneOfANewResetRequest() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("type", 1002);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        // newIntent hands the reset request to the page already created, so the asserts below read
        // the same activity, now switched from code login to reset.
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("type", 1006).putExtra("phone", "13800000001"));

        LoginActivity activity = controller.get();
        assertEquals("重置密码", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        EditText phone = activity.findViewById(R.id.phone_et);
        // The phone is masked to its first three and last four digits, so 13800000001 becomes
        // 138****0001.
        assertEquals("138****0001", phone.getText().toString());
        assertFalse(phone.isEnabled());
    }

    /** The code login page as the app opens it (/USER/LOGIN_ACT_MAP, type 1002). */
    private static LoginActivity openCodeLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("type", 1002);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void newPhoneIsRegisteredByItsCodeAndTheMainScreensHearTheLogin() throws Exception {
        // The number grows with the store's user count: with 5 users it is 1370000 followed by
        // 1005, the 11-digit 13700001005, so a run that keeps adding users does not reuse it.
        String phone = "1370000" + (1000 + AppServer.current().store().list("users").size());
        // An AtomicInteger lets the anonymous receiver count broadcasts, because captured locals
        // must be effectively final.
        AtomicInteger heard = new AtomicInteger();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.incrementAndGet();
            }
        };
        // The receiver is registered before the login starts, so the success broadcast cannot be
        // missed.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .registerReceiver(receiver, new IntentFilter(BroadCastConstance.ACTION_LOGIN_SUCCESS));
        LoginActivity login = openCodeLogin();
        ((EditText) login.findViewById(R.id.phone_et)).setText(phone);
        AppTestSupport.click(login.findViewById(R.id.commit_tv));

        // With only a phone entered, commit opens the code page, which the test takes as the next
        // started activity.
        LoginCodeActivity codePage = AppTestSupport.next(LoginCodeActivity.class);
        // The code is the one the server issued for this phone, read from its store.
        String code = AppServer.current().store().codeFor(phone);
        ((EditText) codePage.findViewById(R.id.code_input_et)).setText(code);
        // No commit click follows: entering the code is enough for the page to finish.
        waitFor(codePage::isFinishing);
        // Unregistering before the asserts keeps this receiver from counting broadcasts of later
        // tests in the same process.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(receiver);

        JsonObject user = AppServer.current().store().find("users", "phone", phone);
        assertNotNull(user);
        assertTrue(UserRouterService.isUserLogin());
        assertEquals(user.get("id").getAsInt(), UserRouterService.getUserId());
        // Exactly one login-success broadcast must reach the listeners.
        assertEquals(1, heard.get());
    }

    @Test
    public void forgottenPasswordIsResetOnlyWithTheRightCode() throws Exception {
        JsonObject user = AppTestSupport.newUser();
        UserRouterService.saveUserInfo("");
        String phone = user.get("phone").getAsString();
        LoginActivity activity = openPasswordLogin();
        // The forgot link switches the same page into reset mode rather than opening a new one.
        AppTestSupport.click(activity.findViewById(R.id.forgot_pwd_tv));
        assertEquals("重置密码", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        ((EditText) activity.findViewById(R.id.phone_et)).setText(phone);
        AppTestSupport.click(activity.findViewById(R.id.get_ver_code_tv));
        // The code is read from the store only after the sent toast, once the server has issued
        // it.
        waitFor(() -> "验证码已发送".equals(AppTestSupport.toast()));
        String code = AppServer.current().store().codeFor(phone);
        ((EditText) activity.findViewById(R.id.pwd_et)).setText("newpass99");

        ((EditText) activity.findViewById(R.id.ver_code_et)).setText(code.equals("0000") ? "1111" : "0000");
        // The code typed just before this always differs from the issued one, 1111 when the code
        // is 0000 and 0000 otherwise, so this commit must be refused.
        AppTestSupport.click(activity.findViewById(R.id.commit_tv));
        waitFor(() -> "验证码错误".equals(AppTestSupport.toast()));
        // user is the store's record itself, so its password shows whether the server changed it;
        // after the refused code it still holds the plain pass1234.
        assertEquals("pass1234", user.get("password").getAsString());

        ((EditText) activity.findViewById(R.id.ver_code_et)).setText(code);
        AppTestSupport.click(activity.findViewById(R.id.commit_tv));
        waitFor(() -> "密码重置成功".equals(AppTestSupport.toast()));
        // After the right code the record holds the MD5 of the new password rather than its plain
        // text.
        assertEquals(MD5Util.encrypt("newpass99"), user.get("password").getAsString());
        // A successful reset returns the page to password login.
        assertEquals("账号密码登录", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
    }
}
