package com.sellatia.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellatia.launch.SignedOut;
import com.sellatia.user.login.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;

/**
 * The main screen's tabs of the main module, filled from the server for a logged-in user: the home
 * tab (plan, open class, exam count-down, days studied) and the resource tab (its tabs and goods).
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /** The main screen (/APP/MAIN_ACT_MAP). */
    private static final String MAIN = "com.sellatia.fakao.activity.MainActivity";

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.startLocal();
    }

    @Before
    public void signedOut() throws Exception {
        SignedOut.start();
    }

    private static void logIn() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("type", 1003).putExtra("isFastEnter", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(com.sellatia.user.R.id.phone_et)).setText("13800000001");
        ((EditText) login.findViewById(com.sellatia.user.R.id.pwd_et)).setText("study123");
        login.findViewById(com.sellatia.user.R.id.commit_tv).performClick();
        for (int i = 0; i < 200 && !login.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Scrolls the goods lists to their last rows, as a person does to see the rest. */
    private static void scrollToEnd(View view) {
        if (view instanceof RecyclerView && view.getId() == R.id.list_view) {
            RecyclerView list = (RecyclerView) view;
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollToEnd(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Waits for the server's answers until the screen shows every text. */
    private static List<String> waitForTexts(Activity activity, String... wanted) throws InterruptedException {
        return waitForTexts(activity, false, wanted);
    }

    /** The same, scrolling the goods lists to their ends each time, as rows may come after the first scroll. */
    private static List<String> waitForTexts(Activity activity, boolean scroll, String... wanted) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (scroll) {
                scrollToEnd(activity.getWindow().getDecorView());
                shadowOf(Looper.getMainLooper()).idle();
            }
            shown.clear();
            texts(activity.getWindow().getDecorView(), shown);
            boolean all = true;
            for (String w : wanted) {
                all &= shown.contains(w);
            }
            if (all) {
                break;
            }
            Thread.sleep(25);
        }
        return shown;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void homeAndResourceTabsShowTheServersData() throws Exception {
        logIn();
        Activity main = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(MAIN),
                new Intent().setClassName(RuntimeEnvironment.getApplication(), MAIN)).setup().get();

        // home: the user's plan, the open class still to come, the exam count-down, the days
        // studied (two days of records)
        List<String> shown = waitForTexts(main, "法考全程规划", "328人正在跟学", "民法公开课(报名中)", "距离客观题考试还有", "已坚持学习2天");
        for (String w : new String[]{"法考全程规划", "328人正在跟学", "民法公开课(报名中)", "距离客观题考试还有", "已坚持学习2天"}) {
            assertTrue(w + " not in " + shown, shown.contains(w));
        }

        // resources: the server's tabs and the goods of the first one
        main.findViewById(com.sellatia.fakao.R.id.shop_btn).performClick();
        waitForTexts(main, "全部", "会员", "图书", "全年VIP");
        shown = waitForTexts(main, true, "全部", "会员", "图书", "全年VIP", "纸质讲义");
        for (String w : new String[]{"全部", "会员", "图书", "全年VIP", "纸质讲义"}) {
            assertTrue(w + " not in " + shown, shown.contains(w));
        }
    }
}
