/*
 * Base class for Robolectric tests that drive the app against a local StubServer, which is started
 * once and shared by every test in the JVM. Before each test it silences the HTTP client's log
 * output, clears the Room database singleton by reflection and points the BrilalioServiceClient
 * URLs at the server. Subclasses then start screens with startApp or launch, pump the main looper
 * through waitFor until a network answer has landed, and read the results with nextStarted and
 * texts. setOffline changes only the shadow connectivity state of the current application.
 */
package com.brilalio.brilalio_tv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilalio.brilalio_tv.api.BrilalioServiceClient;
import com.brilalio.brilalio_tv.cache.BrilalioRoomDatabase;
import com.brilalio.brilalio_tv.view.MainActivity;
import com.brilalio.brilalio_tv.view.ui_activity.SplashActivity;
import com.brilalio.stubserver.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Runs the app under Robolectric against the stand-in server in stubs/server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Static and filled lazily, so only the first test starts a server and all later tests reuse
     * it; nothing here stops it.
     */
    protected static StubServer server;
    /**
     * A static field keeps a strong reference to the logger, since java.util.logging may drop an
     * unreferenced logger together with the level set on it.
     */
    private static final Logger HTTP_LOG = Logger.getLogger("okhttp3.OkHttpClient");

    @Before
    public void pointAtStandIn() throws Exception {
        HTTP_LOG.setLevel(Level.OFF);
        // each test has a new application: drop the database singleton of the one before
        Field database = BrilalioRoomDatabase.class.getDeclaredField("INSTANCE");
        database.setAccessible(true);
        // The first argument is null because the field is static, so this clears the class-wide
        // value, not a field of an instance.
        database.set(null, null);
        if (server == null) {
            server = StubServer.start();
        }
        // Both URLs are reassigned before every test, so a test that points BASE_URL elsewhere
        // affects only itself.
        BrilalioServiceClient.BASE_URL = server.baseUrl();
        BrilalioServiceClient.YOUTUBE_API_URL = server.youtubeUrl();
    }

    /** Lets the main looper run until the condition holds (network answers arrive on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline uses wall-clock time because the answers come from real threads, which do
        // not follow the paused looper clock.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Runs every task already posted to the main looper, so callbacks that worker threads
            // posted since the last round are delivered before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // With a 20 ms pause the loop makes at most about 750 rounds before the 15-second
                // deadline.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last check after the deadline lets a condition that became true during the final
        // sleep still pass; otherwise the test fails naming what it waited for.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Starts the app as the launcher does: SplashActivity, then the activity it opens. */
    public static MainActivity startApp() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the paused looper clock by 3 seconds and runs the tasks the splash delayed
        // within that span; a longer delay would leave no recorded start and fail the assertion
        // below.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue("splash opens MainActivity", next != null
                && next.getComponent().getClassName().equals(MainActivity.class.getName()));
        // Passing the splash's own intent keeps any extras it put there for MainActivity.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Builds and sets up any activity; setClass overwrites the intent's component, so an intent
     * taken from nextStarted can be replayed even when it names a different class.
     */
    public static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup();
    }

    public static void setOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Code that asks for the active network info now gets null; tests that go back online save
        // the NetworkInfo before this call and restore it on the shadow.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    public static Intent nextStarted() {
        // Each call removes and returns the oldest recorded start not yet taken, or null when none
        // is left, so two calls never return the same intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Both INVISIBLE and GONE hide a view, and its children are then skipped even if they are
        // visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        // Depth first with children in index order, so a row holding a title and then a writer's
        // name yields them in that order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
