package ir.privolin.bamomarket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import shop.ShopServer;

/**
 * Runs the app as the OS would under Robolectric: the shop server stand-in of stubs/ on 127.0.0.1,
 * the manifest's content providers, activities started from the intents the app sends.
 */
public final class App {
    private static ShopServer server;

    private App() {
    }

    /** The shop server of the running test. */
    public static ShopServer server() {
        if (server == null) throw new AssertionError("App.boot() first");
        return server;
    }

    /**
     * Does what the OS does before the first activity, with a freshly seeded shop server that URLs'
     * setting points at: the manifest's content providers are created.
     */
    public static void boot() {
        if (server != null) server.stop();
        try {
            server = ShopServer.start(0);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        System.setProperty("shop.url", server.url());
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(PicassoProvider.class, "ir.privolin.bamomarket.com.squareup.picasso");
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "ir.privolin.bamomarket.firebaseinitprovider");
    }

    public static <T extends Activity> T start(Class<T> activity) {
        return start(activity, null);
    }

    public static <T extends Activity> T start(Class<T> activity, Intent intent) {
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        settle();
        return started;
    }

    /** Starts the activity that {@code from} asks for next, with its intent, letting the clock run. */
    public static Activity next(Activity from) {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, while Volley's answers arrive. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            idleBriefly();
        }
    }

    /** Runs the main looper until no request has reached the server for a moment. */
    public static void settle() {
        long end = System.currentTimeMillis() + 15000;
        long quietSince = System.currentTimeMillis();
        long seen = server().requestCount();
        while (System.currentTimeMillis() < end) {
            idleBriefly();
            long now = server().requestCount();
            if (now != seen || server().busy()) {
                seen = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 300) {
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock run on, for the app's own delays. */
    public static void later(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        settle();
    }

    /** Lets the clock run on in half seconds, with the server's answers, until the condition holds. */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) later(500);
        if (!condition.getAsBoolean()) throw new AssertionError("not reached in 30 s of the app's time");
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        view.performClick();
        settle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idleBriefly() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
