package com.sellatia.fakao;

import static org.robolectric.Shadows.shadowOf;

import com.sellatia.fakao.net.RestClient;
import com.sellatia.http.ApiManager;
import com.sellatia.util.record.time.TimeRecordManager;

import okhttp3.OkHttpClient;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import retrofit2.Retrofit;

/**
 * The app as Robolectric runs it in the tests (Robolectric takes Test + the manifest's application class):
 * MyApplication, and after each test the server's answers to the calls that the test left running are
 * waited for and handed to their screens, within that test. An answer that came after the test had ended
 * would change the views or the signed-in user of the next one.
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        try {
            // until no call has been running for 100 ms, up to 10 s: an answer handed on may start another call
            for (int i = 0, quiet = 0; i < 400 && quiet < 4; i++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(25);
                quiet = running() == 0 ? quiet + 1 : 0;
            }
            // the study-time clock is one for the process: the next test begins with none, as the app starts, so a
            // course page that this test left open sends nothing in the next
            Field clock = TimeRecordManager.class.getDeclaredField("mSelf");
            clock.setAccessible(true);
            clock.set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        shadowOf(getMainLooper()).idle();
    }

    /** The calls of the modules' client (ApiManager) and of the app module's (RestClient) not answered yet. */
    public static int running() {
        try {
            Field modules = ApiManager.class.getDeclaredField("mHttpClient");
            modules.setAccessible(true);
            int count = ((OkHttpClient) modules.get(ApiManager.getInstance())).dispatcher().runningCallsCount();
            Field app = RestClient.class.getDeclaredField("mRetrofit");
            app.setAccessible(true);
            Retrofit retrofit = (Retrofit) app.get(null);
            return retrofit == null ? count : count + ((OkHttpClient) retrofit.callFactory()).dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
