package com.sellatia.fakao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sellatia.launch.welcom.WelcomActivity;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import server.AppServer;

/**
 * The program's start (README): the server stand-in on this machine, then the app from its launcher as Android runs
 * it, screen by screen, printing what each screen shows. On the consent screen it agrees, on the login screen it logs
 * in by password with a user of the server's data (-Dstart.phone, -Dstart.password).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static final int MOST_SCREENS = 8;

    @Test
    public void start() throws Exception {
        AppServer.startLocal();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Deque<ActivityController<? extends Activity>> below = new ArrayDeque<>();
        ActivityController<? extends Activity> shown = open(intent);
        print(shown.get(), null);
        for (int i = 0; i < MOST_SCREENS; i++) {
            Activity screen = shown.get();
            intent = act(screen);
            if (intent != null) {
                if (!screen.isFinishing()) {
                    // covered by the next screen
                    below.push(shown.pause().stop());
                }
                shown = open(intent);
                print(shown.get(), null);
            } else if (screen.isFinishing() && !below.isEmpty()) {
                // the screen closed itself over the one below it, which shows again
                shown = below.pop().restart().resume();
                settle(shown.get(), 40);
                print(shown.get(), "shown again");
            } else {
                break;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        settle(screen.get(), 40);
        return screen;
    }

    /** What a person does on each screen of the start; returns the screen that comes next, if any. */
    private static Intent act(Activity screen) throws Exception {
        String name = screen.getClass().getSimpleName();
        if (name.equals("WelcomActivity")) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WelcomActivity.SHOW_TIME));
        } else if (name.equals("PrivacyActivity")) {
            click(screen, "privacy_agree_btn");
        } else if (name.equals("FirstActivity")) {
            click(screen, "first_start_btn");
        } else if (name.equals("MainActivity") && UserRouterService.isUserLogin()) {
            // signed in: the other tabs, each filled from the server
            String[][] tabs = {{"shop_btn", "label2"}, {"practice_btn", "label3"}, {"find_btn", "label4"}, {"my_info_btn", "label5"}};
            for (String[] tab : tabs) {
                click(screen, tab[0]);
                settle(screen, 40);
                print(screen, ((TextView) find(screen, tab[1])).getText() + " tab");
            }
            // unpaid: the VIP goods of the resource tab offers its buy button, a paid mock its VIP dialog
            while (shadowOf(screen).getNextStartedActivity() != null) {
                // what the login opened beside the main screen (the first-login questionnaire) is passed over
            }
            click(screen, "shop_btn");
            settle(screen, 40);
            View row = AppTestSupport.findText(screen.getWindow().getDecorView(), "全年VIP");
            if (row != null) {
                AppTestSupport.itemOf(row).performClick();
                Intent detail = next(screen);
                if (detail != null) {
                    print(open(detail).get(), "全年VIP");
                }
            }
            click(screen, "practice_btn");
            settle(screen, 40);
            click(screen, "mock_layout");
            Intent mocks = next(screen);
            if (mocks != null) {
                Activity list = open(mocks).get();
                print(list, null);
                ListView mockList = AppTestSupport.find(list.getWindow().getDecorView(), ListView.class);
                for (int i = 0; mockList != null && i < mockList.getAdapter().getCount(); i++) {
                    StringBuilder shown = new StringBuilder();
                    texts(mockList.getAdapter().getView(i, null, mockList), shown);
                    if (shown.toString().contains("第二次全真模考大赛")) {
                        mockList.performItemClick(null, i, i);
                    }
                }
                settle(list, 10);
                if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                    StringBuilder out = new StringBuilder();
                    texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
                    System.out.println("== dialog on 第二次全真模考大赛\n" + out.toString().trim());
                }
            }
            return null;
        } else if (name.equals("LoginActivity")) {
            if (!find(screen, "pwd_et").isShown()) {
                // the login by code: the switch below the form goes to the password way
                click(screen, "login_password_tv");
                settle(screen, 1);
                print(screen, "password way");
            }
            ((EditText) find(screen, "phone_et")).setText(System.getProperty("start.phone", "13800000001"));
            ((EditText) find(screen, "pwd_et")).setText(System.getProperty("start.password", "study123"));
            click(screen, "commit_tv");
        }
        return next(screen);
    }

    private static Intent next(Activity screen) throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 120 && intent == null; i++) {
            intent = shadowOf(screen).getNextStartedActivity();
            if (intent == null) {
                settle(screen, 1);
            }
        }
        return intent;
    }

    /** Lets the main thread run and the server's answers, which come on other threads, arrive. */
    private static void settle(Activity activity, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(Activity screen, String id) {
        int res = screen.getResources().getIdentifier(id, "id", screen.getPackageName());
        return screen.findViewById(res);
    }

    private static void click(Activity screen, String id) {
        find(screen, id).performClick();
    }

    private static void print(Activity screen, String part) {
        StringBuilder out = new StringBuilder();
        texts(screen.getWindow().getDecorView(), out);
        System.out.println("== " + screen.getClass().getName() + (part == null ? "" : " (" + part + ")"));
        System.out.println(out.toString().trim());
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim().replace('\n', ' ')).append(" | ");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
