package com.sellatia.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.sellatia.address.dialog.CityChooseDialog;
import com.sellatia.address.dialog.CityListView;
import com.sellatia.fakao.adapter.SimpleViewPagerAdapter;
import com.sellatia.bean.UserInfoResp;
import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.user.http.UserHttp;
import com.sellatia.user.http.UserHttpService;
import com.sellatia.user.http.user.LoginReq;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.AppServer;

/**
 * What the account, settings, help and search tests share: the server stand-in, a signed-in user,
 * waiting for the server's answer, opening a screen with its route's extras, what a screen shows,
 * tapping a dialog's button by its text.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static void start(int userId) throws Exception {
        AppServer.startLocal();
        resetClicks();
        signInAs(userId);
    }

    /**
     * Signs the user of the server's data in through the app's login: by the password that the server
     * stored, or, for a user without one, by the code that the server sends to the phone.
     */
    public static void signInAs(int userId) {
        JsonObject user = AppServer.current().store().find("users", "id", userId);
        UserHttpService service = ApiManager.getInstance().getService(UserHttpService.class);
        LoginReq req = new LoginReq();
        req.phone = user.get("phone").getAsString();
        BaseResponse<UserInfoResp> answer;
        if (user.has("password")) {
            req.password = user.get("password").getAsString();
            answer = service.pwdLogin(req).blockingFirst();
        } else {
            service.getRegisterLoginCode(req).blockingFirst();
            req.code = AppServer.current().store().codeFor(req.phone);
            answer = service.codeLoginNew(req).blockingFirst();
        }
        UserHttp.saveLogin(answer.getData());
    }

    /**
     * ButterKnife takes one click until its re-enabling runs on the main looper; a test that ended
     * right after a click leaves it off, and the looper's queue is cleared between tests.
     */
    public static void resetClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // ARouter is set up once for the process and starts a screen navigated without a context
        // from the application it began with; each test has an application of its own
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    /** A user of the test's own (phone 136..., password "pass1234"), signed in. */
    public static JsonObject newUser() throws Exception {
        AppServer.startLocal();
        JsonObject u = new JsonObject();
        u.addProperty("phone", "1360000" + (1000 + AppServer.current().store().list("users").size()));
        u.addProperty("name", "测试用户");
        u.addProperty("password", "pass1234");
        JsonObject user = AppServer.current().store().add("users", u);
        start(user.get("id").getAsInt());
        return user;
    }

    /** An unused activation code of the test's own (the server seeds none); the caller adds what it opens. */
    public static JsonObject activationCode(int checkType, int mockType) {
        JsonObject code = new JsonObject();
        code.addProperty("code", "T" + checkType + "-" + System.nanoTime());
        code.addProperty("checkType", checkType);
        code.addProperty("mockType", mockType);
        code.addProperty("used", 0);
        return AppServer.current().store().add("activationCodes", code);
    }

    /** Adds a record of the kind that belongs to the user. */
    public static JsonObject own(String kind, JsonObject user, JsonObject record) {
        record.addProperty("ruserId", user.get("id").getAsInt());
        return AppServer.current().store().add(kind, record);
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The Intent of the next screen started of that class, waited for (ARouter runs its
     * interceptors off the main thread); the screens started before it are passed over. Fails when
     * none is started.
     */
    public static Intent started(Class<? extends Activity> cls) throws InterruptedException {
        // up to 40 s: on a busy machine the server's answers and ARouter's thread come late
        for (int i = 0; i < 1600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
            if (next == null) {
                Thread.sleep(25);
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not started; toast " + toast());
    }

    /** The next screen of that class that the app started, built from the app's own Intent. */
    public static <T extends Activity> T next(Class<T> cls) throws InterruptedException {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    public static <T extends Activity> T open(Class<T> cls, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The first view of the type under root. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the text views under root, in their order on the screen. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * The texts of every row of the list (an expandable list's groups and their open children), not only of those
     * that fit on the screen.
     */
    public static List<String> rowTexts(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** The text that the text view of the id under root shows. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row of a list that holds this view. */
    public static View itemOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Lets the next frames draw what an answer changed. */
    public static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The text of the toast shown last: its own text, or the text of the view it shows
     * (ToastUtils shows its text in a view of its own).
     */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : firstText(toast.getView());
    }

    private static String firstText(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** Taps a view bound by ButterKnife, whose clicks are taken once until the main looper runs. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The city dialog shown last: a province, its city, its district, then 确定. */
    public static void chooseArea(String... names) {
        CityChooseDialog dialog = (CityChooseDialog) ShadowDialog.getLatestDialog();
        ViewPager pager = dialog.findViewById(R.id.pager);
        for (int level = 0; level < names.length; level++) {
            CityListView page = (CityListView) ((SimpleViewPagerAdapter) pager.getAdapter()).instantiateItem(pager, level);
            for (int i = 0; i < page.getAdapter().getCount(); i++) {
                if (names[level].equals(text(page.getAdapter().getView(i, null, page), R.id.name))) {
                    click(page.getAdapter().getView(i, null, page));
                    break;
                }
            }
        }
        click(dialog.findViewById(R.id.ok));
    }

    /** Taps the button of the dialog shown last. */
    public static void tapDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        findText(dialog.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
