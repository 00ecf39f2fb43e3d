package com.sellatia.launch;

import static com.sellatia.user.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellatia.launch.first.FirstActivity;
import com.sellatia.launch.privacy.PrivacyActivity;
import com.sellatia.launch.welcom.WelcomActivity;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.AppTestSupport;
import com.sellatia.user.login.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.AppServer;

/**
 * The start as Android runs it: the launcher, the privacy consent and the first-start page once,
 * then the main screen, which brings the login screen in while nobody is logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {
    /** The main screen (/APP/MAIN_ACT_MAP). */
    private static final String MAIN = SignedOut.MAIN;

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.startLocal();
    }

    @Before
    public void signedOut() throws Exception {
        SignedOut.start();
    }

    /** Starts the launcher from its MAIN/LAUNCHER intent and returns the screen it opens. */
    private static Intent launch() throws InterruptedException {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what earlier screens started is not the launcher's
        }
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class, intent).setup().get();
        assertEquals("学习", ((TextView) welcome.findViewById(R.id.welcome_name_tv)).getText().toString());
        assertNull(shadowOf(welcome).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WelcomActivity.SHOW_TIME));
        return next(welcome);
    }

    /**
     * The screen that the activity opened and closed itself for (ARouter's interceptors run off the
     * main thread, so the start may come a little later).
     */
    private static Intent next(Activity activity) throws InterruptedException {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        for (int i = 0; i < 200 && intent == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue(activity.isFinishing());
        return intent;
    }

    /** Opens the main screen from the intent that the start made, as Android would. */
    @SuppressWarnings("unchecked")
    private static Activity openMain(Intent intent) throws Exception {
        assertEquals(MAIN, intent.getComponent().getClassName());
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(MAIN), intent).setup().get();
    }

    @Test
    public void firstStartAsksConsentThenMainBringsLoginAndNextStartGoesStraightToMain() throws Exception {
        Intent intent = launch();
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());

        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        privacy.findViewById(R.id.privacy_agree_btn).performClick();
        assertTrue(LaunchKv.isPrivacyAgreed());
        intent = next(privacy);
        assertEquals(FirstActivity.class.getName(), intent.getComponent().getClassName());

        FirstActivity first = Robolectric.buildActivity(FirstActivity.class, intent).setup().get();
        first.findViewById(R.id.first_start_btn).performClick();
        Activity main = openMain(next(first));

        // nobody logged in: the main screen brings the login screen in over itself
        Intent loginIntent = shadowOf(main).getNextStartedActivity();
        for (int i = 0; i < 200 && (loginIntent == null || !LoginActivity.class.getName().equals(loginIntent.getComponent().getClassName())); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            loginIntent = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        // the user switches to the password way and logs in with a user of the server's data
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                loginIntent.putExtra("type", 1003).putExtra("isFastEnter", true)).setup().get();
        ((EditText) login.findViewById(com.sellatia.user.R.id.phone_et)).setText("13800000001");
        ((EditText) login.findViewById(com.sellatia.user.R.id.pwd_et)).setText("study123");
        login.findViewById(com.sellatia.user.R.id.commit_tv).performClick();
        waitFor(login::isFinishing);
        assertTrue(UserRouterService.isUserLogin());
        // the login goes back to the main screen, which shows the user's plan once the user's info is in
        View home = main.getWindow().getDecorView();
        waitFor(() -> AppTestSupport.texts(home).contains("法考全程规划"));
        assertTrue(AppTestSupport.texts(home).toString(), AppTestSupport.texts(home).contains("法考全程规划"));

        // the user leaves the app (its main screen, which would ask for permissions two seconds after
        // it opened, closes); the next start skips consent and first page and brings no login
        main.finish();
        main = openMain(launch());
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while ((started = shadowOf(main).getNextStartedActivity()) != null) {
            assertFalse(LoginActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    @Test
    public void refusingConsentLeavesTheAppAndAsksAgainNextStart() throws Exception {
        Intent intent = launch();
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        privacy.findViewById(R.id.privacy_refuse_btn).performClick();

        assertTrue(privacy.isFinishing());
        assertNull(shadowOf(privacy).getNextStartedActivity());
        assertFalse(LaunchKv.isPrivacyAgreed());
        assertEquals(PrivacyActivity.class.getName(), launch().getComponent().getClassName());
    }
}
