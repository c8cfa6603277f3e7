/*
 * Test helpers over Robolectric that run the app against an in-process StubServer. server() starts
 * it once per JVM; launch, follow and next create activities and walk from a screen to the intent
 * it started; await pumps the main looper until a condition holds; call and register talk to the
 * server directly over HTTP; a static RxJava hook counts the app's requests so answered() can tell
 * when all have been handled.
 */
package com.jalvelio.dianzhuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvelio.dianzhuan.view.activity.welcome.AppPrefs;
import com.jalvelio.dianzhuan.view.activity.welcome.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Subscriber;
import rx.observers.SafeSubscriber;
import rx.plugins.RxJavaHooks;
import rx.subscriptions.Subscriptions;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app as it starts: the server stand-in in process, screens followed as they open. */
public final class AppRun {
    /**
     * Shared by every test in the JVM: started on first use and never stopped here.
     */
    private static StubServer server;
    /**
     * Counter mixed into newMobile so two calls in the same microsecond still differ.
     */
    private static int users;
    /** The application (one a test) whose requests are counted, and how many of them are not yet answered. */
    private static Object asking;
    private static int unanswered;

    static {
        // A request is the app's own subscribe (its subscriber wrapped in a SafeSubscriber): it counts until that
        // subscriber lets go of it, after handing the answer to the app on the main looper.
        RxJavaHooks.setOnObservableStart((observable, start) -> s -> {
            if (s instanceof SafeSubscriber) {
                Object by = countAsked();
                ((Subscriber<?>) s).add(Subscriptions.create(() -> countAnswered(by)));
            }
            // The count is taken before start runs, so a source that answers synchronously still
            // goes up and then down.
            start.call(s);
        });
    }

    private AppRun() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port, which baseUrl then carries.
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // Set only when the server first starts; call() builds its URLs on the same baseUrl.
            System.setProperty("dianzhuan.api", server.baseUrl());
        }
        return server;
    }

    /** Lets the main looper run until the condition holds (HTTP answers arrive on other threads). */
    public static void await(Callable<Boolean> condition) {
        // Ten seconds in all, re-checked every 10 ms; the condition is evaluated after each idle,
        // so it runs at least once even if idling outlasts the deadline.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            // A timeout, or an assertion thrown by the condition, passes through unchanged; any
            // other exception is wrapped.
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized Object countAsked() {
        // Robolectric gives each test a fresh application, so a new one restarts the count from
        // zero.
        if (asking != RuntimeEnvironment.getApplication()) {
            asking = RuntimeEnvironment.getApplication();
            unanswered = 0;
        }
        unanswered++;
        return asking;
    }

    private static synchronized void countAnswered(Object by) {
        // Releases for an earlier test's application are ignored, so late answers cannot push this
        // test's count below zero.
        if (by == asking) {
            unanswered--;
        }
    }

    /** Whether every request the app has sent in this test has been answered and its answer handled. */
    public static synchronized boolean answered() {
        // True as well before the app has sent anything in this test, since asking still holds an
        // older application then.
        return asking != RuntimeEnvironment.getApplication() || unanswered == 0;
    }

    /** Today's local hour and minute, in seconds since the epoch. */
    public static long at(int hour, int minute) {
        // For example at(9, 30) is today's 09:30 in the JVM's default zone, as epoch seconds.
        return LocalDate.now().atTime(hour, minute).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** Lets pending answers arrive for a short while. */
    public static void settle() {
        final long end = System.currentTimeMillis() + 300;
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        // setup drives the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent());
    }

    /** Waits for the activity to start another one, and creates that one. */
    @SuppressWarnings("unchecked")
    public static Activity next(final Activity from) {
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it answers, so each started activity
                // is followed once; started() only peeks.
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return follow(started[0]);
    }

    /** Creates the activity an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Intent intent) {
        try {
            // The intent must name an explicit component; one without a component fails here with
            // a NullPointerException.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The class name of the activity that the given one started last, or null. */
    public static String started(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    public static JsonObject call(String name, String params) {
        try {
            // params are sent as written, without encoding, so values must not contain '&' or '=';
            // baseUrl must end with a slash for the path to join.
            Response response = new OkHttpClient().newCall(new Request.Builder().url(server().baseUrl() + "api/" + name)
                    .post(RequestBody.create(MediaType.parse("text/plain; charset=UTF-8"), params)).build()).execute();
            // The body must be a JSON object; it is read whole here.
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new mobile number, unique in this run. */
    public static synchronized String newMobile() {
        // Microseconds since an arbitrary origin plus the counter, cut to 8 digits and
        // zero-padded: a remainder of 12345 gives "13900012345", eleven digits in all.
        return String.format("139%08d", (System.nanoTime() / 1000 + users++) % 100000000);
    }

    /** Registers a new account on the server; answers its token. */
    public static String register(String mobile, String password) {
        call("sendCheckCode", "mobile=" + mobile + "&type=1");
        // The check code is read back from the server's record for that mobile and type 1; a
        // failed registration has no data object, and the token lookup then throws.
        JsonObject answer = call("register", "mobile=" + mobile + "&password=" + password + "&checkCode="
                + server().lastCode(mobile, 1));
        return answer.getAsJsonObject("data").get("token").getAsString();
    }

    /** A signed-in start: a new account's token stored, the guide seen; answers the main screen. */
    public static Activity signedIn(String mobile) {
        server();
        app().setToken(register(mobile, "123456"));
        AppPrefs.putBoolean(app(), AppPrefs.FIRST_OPEN_KEY, true);
        return next(launch(SplashActivity.class));
    }

    /** The texts of every TextView under the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // The visibility check applies to TextViews only, so children of a hidden layout are still
        // visited; EditTexts and Buttons count, being TextView subclasses.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    public static JalvelioApplication app() {
        return (JalvelioApplication) RuntimeEnvironment.getApplication();
    }

    /** The signed-in user as the server holds it. */
    public static JsonObject userInfo() {
        return call("getUserInfo", "token=" + app().getToken()).getAsJsonObject("data").getAsJsonObject("user_info");
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static void setText(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Scrolls the list to the position and waits for its row; answers the row's view. */
    public static View row(final RecyclerView list, final int position) {
        // Scrolling only requests a layout; the holder appears once the looper has run it, which
        // await pumps.
        list.scrollToPosition(position);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
