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

    /** Logs the seeded customer in through the app's own login calls, with the code the server sent. */
    public static void login(android.content.Context context) {
        String mobile = "09120000001";
        String[] token = new String[1];
        new ir.privolin.bamomarket.APIs.APIs(context).loginSendCode(mobile, t -> token[0] = t);
        waitFor(() -> token[0] != null);
        boolean[] done = new boolean[1];
        new ir.privolin.bamomarket.APIs.APIs(context).loginCheckCode(server().lastCode(mobile), token[0], t -> done[0] = true);
        waitFor(() -> done[0]);
        if (!new ir.privolin.bamomarket.Classes.sharedPref(context).isLogin()) throw new AssertionError("not logged in");
    }

    /**
     * Places an order of these products (one shopping step each, sent at once to address 1) for the
     * logged-in customer straight through the shop server's HTTP API, as setup; returns its id.
     */
    public static String order(android.content.Context context, String... productIds) {
        String token = new ir.privolin.bamomarket.Classes.sharedPref(context).getToken();
        for (String id : productIds) post("api/addToBasket", token, "productId=" + id);
        String answer = post("api/order", token, "addressId=1&sendMethod=0&instantSend=1&dCode=");
        return com.google.gson.JsonParser.parseString(answer).getAsJsonObject().get("orderId").getAsString();
    }

    private static String post(String path, String token, String form) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server().url() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("bamoToken", token);
            c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            String answer = new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            if (!answer.contains("\"status\":true")) throw new AssertionError(path + ": " + answer);
            return answer;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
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

    /** The texts of all views with this id under the root, as they are on the screen. */
    public static java.util.List<String> texts(View root, int id) {
        java.util.List<String> found = new java.util.ArrayList<>();
        if (root.getId() == id && root instanceof TextView) found.add(((TextView) root).getText().toString());
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
                found.addAll(texts(((android.view.ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }

    /** A finger drags the list up a long way, as a user scrolls to its end. */
    public static void dragToEnd(View list) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() - 1;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 30; i++)
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y - i * 100, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 310, android.view.MotionEvent.ACTION_UP, x, y - 3000, 0));
        settle();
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
