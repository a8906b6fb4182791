/*
 * Base class shared by the screen tests. One MockWebServer, started once per JVM, serves the app.
 * Tests register replies by "METHOD /path" with answer or fail, and read what was sent with
 * request. App writes the server URL into the "config" preferences before the app starts. resetApp
 * clears replies, requests, login state and the event bus before each test. It also makes RxJava's
 * io and main-thread schedulers immediate, so a click's whole request-and-reply chain finishes
 * inside the click. The helpers start screens, idle the looper, read toasts and collect visible
 * texts.
 */
package legend.nestlesprite.middlecartoon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.alipay.sdk.app.PayTask;

import legend.nestlesprite.middlecartoon.core.GenApplication;
import legend.nestlesprite.middlecartoon.model.pojo.User;
import legend.nestlesprite.middlecartoon.model.service.ModelHelper;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * Base of the tests: the app runs against a MockWebServer that answers by "METHOD /path", and
 * RxJava's io and main-thread schedulers run at once, so callbacks land before the assertions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTest.App.class)
public abstract class AppTest {

    /**
     * The server and both collections are static, so they are shared by every test; resetApp
     * clears the collections before each test.
     */
    static final MockWebServer server = new MockWebServer();
    /**
     * Keys are "METHOD /path" without the query, such as "GET /video/9/parts".
     */
    static final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    /**
     * CopyOnWriteArrayList lets the server thread append while a test iterates.
     */
    static final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    static {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request is recorded, answered or not, so tests can also assert that
                // nothing was sent.
                requests.add(request);
                // The query is cut off, so "GET /user/7/wallet?page=1" looks up "GET
                // /user/7/wallet".
                MockResponse answer = answers.get(request.getMethod() + " " + request.getPath().split("\\?")[0]);
                return answer != null ? answer
                        : new MockResponse().setResponseCode(404).setBody("{\"code\":1004,\"msg\":\"不存在\"}");
            }
        });
        try {
            server.start();
        } catch (IOException e) {
            // A server that cannot start fails class loading, and every test with it.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app as it starts, pointed at the mock server through the api_url setting.
     */
    public static class App extends GenApplication {
        @Override
        public void onCreate() {
            // The URL is stored before super.onCreate, so the app reads the mock server's address
            // when it starts.
            getSharedPreferences("config", MODE_PRIVATE).edit()
                    .putString("api_url", server.url("/").toString()).commit();
            super.onCreate();
        }
    }

    @Before
    public void resetApp() throws Exception {
        answers.clear();
        requests.clear();
        GenApplication.sUid = 0;
        GenApplication.sVip = false;
        PayTask.setAnswerForTest(null);
        // A fresh bus: screens of earlier tests must not get this test's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // The hook receives the real io scheduler and ignores it.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        // reset comes first because RxAndroid refuses a second registered hook.
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
    }

    static void answer(String methodAndPath, String json) {
        // The status stays at the default 200; an empty json means success with no body.
        answers.put(methodAndPath, new MockResponse().setBody(json));
    }

    static void fail(String methodAndPath, int status, int code, String msg) {
        answers.put(methodAndPath, new MockResponse().setResponseCode(status)
                .setBody("{\"code\":" + code + ",\"msg\":\"" + msg + "\"}"));
    }

    /**
     * The last request to "METHOD /path", or null.
     */
    static RecordedRequest request(String methodAndPath) {
        RecordedRequest found = null;
        for (RecordedRequest r : requests) {
            // The whole list is scanned, so the latest matching request wins.
            if ((r.getMethod() + " " + r.getPath().split("\\?")[0]).equals(methodAndPath)) {
                found = r;
            }
        }
        return found;
    }

    /**
     * Signs in as the program does after login: the user is cached and sUid set.
     */
    static User signIn(String userJson) {
        User user = new com.google.gson.Gson().fromJson(userJson, User.class);
        ModelHelper.cacheUser(user);
        return user;
    }

    /**
     * id 7 gives the "/user/7/..." paths the tests use, and money 12.5 is what the nickname test
     * expects to survive.
     */
    static final String USER = "{\"id\":7,\"name\":\"小明\",\"phone\":\"13800138000\",\"token\":\"t0k\","
            + "\"avatar\":\"\",\"userWallet\":{\"money\":12.5}}";

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup takes the screen through create, start and resume; idle then runs what those steps
        // posted.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static final String TIP = "您还未登录，请登录后再操作";

    /** Videos "片from".. as the backend lists them. */
    static String videos(int from, int count) {
        StringBuilder json = new StringBuilder("[");
        // For example, videos(3, 2) gives ids 3 and 4, titles 片3 and 片4, two parts each.
        for (int i = from; i < from + count; i++) {
            json.append(i > from ? "," : "").append("{\"id\":").append(i).append(",\"title\":\"片").append(i)
                    .append("\",\"partsNum\":2,\"intro\":\"简介").append(i).append("\"}");
        }
        return json.append("]").toString();
    }

    static void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Three seconds of looper time let the smooth scroll finish and whatever the list does at
        // its end run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** The texts shown under view, in order. */
    static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        // INVISIBLE and GONE views are both skipped, along with everything under them.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getText())) {
                found.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    found.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return found;
    }
}
