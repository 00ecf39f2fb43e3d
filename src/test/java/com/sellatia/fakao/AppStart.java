package com.sellatia.fakao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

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
        for (int i = 0; i < MOST_SCREENS && intent != null; i++) {
            Activity screen = open(intent);
            print(screen);
            intent = act(screen);
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(activity, 40);
        return activity;
    }

    /** What a person does on each screen of the start; returns the screen that comes next, if any. */
    private static Intent act(Activity screen) throws Exception {
        String name = screen.getClass().getSimpleName();
        if (name.equals("WelcomActivity")) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        } else if (name.equals("PrivacyActivity")) {
            click(screen, "privacy_agree_btn");
        } else if (name.equals("FirstActivity")) {
            click(screen, "first_start_btn");
        } else if (name.equals("LoginActivity")) {
            if (screen.getIntent().getIntExtra("type", 0) != 1003) {
                return new Intent(screen.getIntent()).putExtra("type", 1003).putExtra("isFastEnter", true);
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
        if (intent == null && screen.isFinishing()) {
            // the screen closed itself over the one below it: the main screen, shown again
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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

    private static void print(Activity screen) {
        StringBuilder out = new StringBuilder();
        texts(screen.getWindow().getDecorView(), out);
        System.out.println("== " + screen.getClass().getName());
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
