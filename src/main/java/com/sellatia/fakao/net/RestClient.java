/*
 * Every getXxxApi call enters the synchronized create. create reads the base URL afresh and, if
 * that URL has changed, rebuilds the shared Retrofit and empties the interface cache. It then
 * returns the cached implementation or creates one. The single Gson instance reads every String
 * field through JSON_TEXT, and the OkHttp client attaches the user's token to each request.
 */
package com.sellatia.fakao.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.sellatia.routercore.Config;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app module's access to its server: one Retrofit per base URL, the base URL taken from
 * {@link Config#getStudyUrl()} (the "sellatia.server" setting) when an API is first asked for.
 */
public class RestClient {

    /**
     * IM / TRTC application id.
     */
    public static int imSdkAppId = 1400000001;

    /**
     * Seconds, applied separately to connect, read and write. OkHttp's read and write limits
     * measure gaps between transfers, so a whole call can take longer than 20 s.
     */
    private static final int REQUEST_TIME = 20;

    private static String mBaseUrl;
    private static Retrofit mRetrofit;
    /**
     * Implementations keyed by interface class, valid only for mRetrofit as built for mBaseUrl.
     * Only create touches these three fields, and it does so under the class lock.
     */
    private static final Map<Class<?>, Object> mApis = new HashMap<>();

    /**
     * BaseResponse keeps "data" as text that callers parse themselves (JSON.parseObject...), while
     * the server sends objects and arrays as they are: such a value is read back as its JSON text.
     */
    private static final TypeAdapter<String> JSON_TEXT = new TypeAdapter<String>() {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            // Examples: {"a":1} becomes the text {"a":1}, [1,2] becomes [1,2], true becomes
            // "true", a number 5 becomes "5" through nextString, and null stays null. Because it
            // is registered for String.class, this applies to every String field Gson reads, msg
            // as much as data.
            JsonToken token = in.peek();
            if (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY) {
                return new JsonParser().parse(in).toString();
            }
            if (token == JsonToken.NULL) {
                // The null token must be consumed, or the reader would not move on to the next
                // field.
                in.nextNull();
                return null;
            }
            if (token == JsonToken.BOOLEAN) {
                return String.valueOf(in.nextBoolean());
            }
            return in.nextString();
        }
    };

    @SuppressWarnings("unchecked")
    private static synchronized <T> T create(Class<T> api) {
        String baseUrl = Config.getStudyUrl();
        // A changed setting takes effect on the next getXxxApi call. An implementation fetched
        // earlier keeps calling the old base URL.
        if (mRetrofit == null || !baseUrl.equals(mBaseUrl)) {
            Gson gson = new GsonBuilder().registerTypeAdapter(String.class, JSON_TEXT).create();
            // The interceptor reads the token on each request, so signing in or out needs no
            // rebuild. With an empty or null token no Cookie header is added; otherwise the
            // request carries Cookie: user_info=<token>.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(REQUEST_TIME, TimeUnit.SECONDS)
                    .readTimeout(REQUEST_TIME, TimeUnit.SECONDS)
                    .writeTimeout(REQUEST_TIME, TimeUnit.SECONDS)
                    // the signed-in user's token, as the modules' ApiInterceptor sends it
                    .addInterceptor(chain -> TextUtils.isEmpty(UserRouterService.getUserToken()) ? chain.proceed(chain.request())
                            : chain.proceed(chain.request().newBuilder().addHeader("Cookie", "user_info=" + UserRouterService.getUserToken()).build()))
                    .build();
            // Retrofit rejects a base URL that does not end in "/" with an
            // IllegalArgumentException, and appends the API interfaces' relative paths to it.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    // callbacks on the main thread, as Retrofit does on a device (it does not see one under the JVM)
                    .callbackExecutor(command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command))
                    .build();
            // Set only after the build succeeds, so a thrown exception leaves the old Retrofit and
            // cache in place.
            mBaseUrl = baseUrl;
            mApis.clear();
        }
        Object service = mApis.get(api);
        if (service == null) {
            service = mRetrofit.create(api);
            mApis.put(api, service);
        }
        return (T) service;
    }

    public static NewStudyApi getNewStudyApi() {
        return create(NewStudyApi.class);
    }

    public static StudyApiInterface getStudyApiInterface() {
        return create(StudyApiInterface.class);
    }

    public static ShopApi getShopApi() {
        return create(ShopApi.class);
    }

    public static FaqApi getFaqApi() {
        return create(FaqApi.class);
    }

    public static UserApi getUserApi() {
        return create(UserApi.class);
    }

    public static TestLogApi getTestLogApi() {
        return create(TestLogApi.class);
    }

    public static BBSApi getBBSApi() {
        return create(BBSApi.class);
    }

    public static CourseApi getCourseApi() {
        return create(CourseApi.class);
    }

    public static ImApiInterface getImApiInterface() {
        return create(ImApiInterface.class);
    }

    public static GameApi getGameApi() {
        return create(GameApi.class);
    }

    public static TopicApi getTopicApi() {
        return create(TopicApi.class);
    }

    public static FileApi getFileApi() {
        return create(FileApi.class);
    }
}
