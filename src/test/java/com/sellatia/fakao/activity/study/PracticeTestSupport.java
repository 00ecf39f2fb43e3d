package com.sellatia.fakao.activity.study;

import static com.sellatia.user.PartTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;
import com.sellatia.user.PartTestSupport;

import android.widget.ListView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.routercore.moduleservice.UserRouterService;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The practice tests' shared steps: signing out, a list's rows, the 我的 tab, the next screen. */
public final class PracticeTestSupport {
    private PracticeTestSupport() {
    }

    /** Leaves no one signed in for the tests that follow in this process. */
    public static void signOut() {
        UserRouterService.saveUserInfo("");
    }

    public static List<String> rows(ListView listView) {
        List<String> out = new ArrayList<>();
        if (listView.getAdapter() == null) return out;
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            out.add(String.valueOf(listView.getAdapter().getItem(i)));
        }
        return out;
    }

    public static void click(ListView listView, int position) {
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
    }

    /** The main screen on its 我的 tab, what it starts by itself passed over. */
    public static MainActivity myTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PartTestSupport.click(main.findViewById(R.id.my_info_btn));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen starts by itself
        }
        return main;
    }

    /** Waits for the screen that the app starts next, passing over what the main screen starts beside it. */
    public static android.content.Intent started(android.app.Activity from, Class<?> screen) throws InterruptedException {
        android.content.Intent[] found = new android.content.Intent[1];
        waitFor(() -> {
            android.content.Intent next;
            while (found[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        org.junit.Assert.assertTrue(screen.getSimpleName() + " not started", found[0] != null);
        return found[0];
    }

}
