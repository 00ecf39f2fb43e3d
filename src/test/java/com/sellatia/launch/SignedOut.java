package com.sellatia.launch;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.AppTestSupport;
import com.sellatia.user.util.LoginHelper;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import server.AppServer;
import server.Store;

/**
 * The start's tests begin signed out, whatever ran before in the same JVM: the app keeps its services and the
 * logged-in user in static state for the process, so a test logs out through the app's own logout and waits for
 * the main screen that the logout brings back (ARouter runs its interceptors off the main thread).
 */
public final class SignedOut {
    /** The main screen (/APP/MAIN_ACT_MAP). */
    static final String MAIN = "com.sellatia.fakao.activity.MainActivity";

    private SignedOut() {
    }

    public static void start() throws Exception {
        AppTestSupport.resetClicks();
        if (UserRouterService.isUserLogin()) {
            AppRouterService.logout(RuntimeEnvironment.getApplication());
            Intent intent = null;
            for (int i = 0; i < 200 && (intent == null || !MAIN.equals(intent.getComponent().getClassName())); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (intent == null) {
                    Thread.sleep(25);
                }
            }
        }
        if (LoginHelper.getInstance() != null) {
            LoginHelper.getInstance().quitLoginPage();
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what earlier screens started belongs to the test before
        }
        seededUsers();
    }

    /**
     * The seeded users (whom these tests log in as) back as the seed has them: other classes of the JVM change
     * them on the server (the chat tests make 张明 a VIP of a batch, which turns the home tab into the camp's).
     */
    private static void seededUsers() throws Exception {
        AppServer server = AppServer.current();
        if (server == null) {
            return;
        }
        for (JsonElement e : Store.load().list("users")) {
            JsonObject seed = e.getAsJsonObject();
            JsonObject live = server.store().find("users", "id", seed.get("id").getAsInt());
            if (live != null) {
                synchronized (server.store()) {
                    for (String key : new ArrayList<>(live.keySet())) {
                        live.remove(key);
                    }
                    for (String key : seed.keySet()) {
                        live.add(key, seed.get(key));
                    }
                }
            }
        }
    }
}
