/*
 * Checks the order-tracking screen under Robolectric. Logged out, it offers login. Logged in, it
 * shows the latest order's step and, at the courier step, a map marker that follows the delivery
 * position kept in sharedPref. The tests move an order through its steps on the test server with
 * advanceOrder and cancelOrder, then reload with pull. That call fires the swipe layout's listener
 * by hand and waits for the spinner to stop. A second test closes the screen and checks that the
 * marker no longer moves.
 */
package ir.privolin.bamomarket.Activity.OrderTracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Instant;

import ir.privolin.bamomarket.Activity.Login.Activity_Login_BamoMarket;
import ir.privolin.bamomarket.Activity.Main.Activity_Main_BamoMarket;
import ir.privolin.bamomarket.App;
import ir.privolin.bamomarket.Classes.dateSpliter;
import ir.privolin.bamomarket.Classes.sharedPref;
import ir.privolin.bamomarket.R;

/** Order tracking: the login button when logged out, else the latest order's step, refreshed by a pull. */
@RunWith(RobolectricTestRunner.class)
public class OrderTrackingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void tracksTheLatestOrderFromReadyThroughTheCourierToDelivered() {
        App.boot();
        Activity main = App.start(Activity_Main_BamoMarket.class);
        ShortcutInfo shortcut = null;
        // The main screen publishes a dynamic shortcut labelled with trackOrder, and its intent
        // opens the tracking screen. If none has that label, shortcut stays null and the next line
        // fails.
        for (ShortcutInfo s : context.getSystemService(ShortcutManager.class).getDynamicShortcuts())
            if (s.getShortLabel().equals(main.getString(R.string.trackOrder))) shortcut = s;
        Activity tracking = App.start(Activity_OrderTracking_BamoMarket.class, shortcut.getIntent());
        assertEquals(View.VISIBLE, tracking.findViewById(R.id.layoutNoLogin).getVisibility());
        App.click(tracking, R.id.btnGoToLogin);
        assertEquals(Activity_Login_BamoMarket.class.getName(),
                shadowOf(tracking).getNextStartedActivity().getComponent().getClassName());

        App.login(context);
        // App.order places an order for product 201 and returns its id, which the server steps
        // below act on.
        String id = App.order(context, "201");
        App.click(main, R.id.layoutOrderTracking);
        tracking = App.next(main);
        MapView map = tracking.findViewById(R.id.mapview);
        map.setUseDataConnection(false); // no tiles from the internet
        assertEquals(View.GONE, tracking.findViewById(R.id.layoutNoLogin).getVisibility());
        assertEquals(new dateSpliter(Instant.now().toString()).date(), App.text(tracking.getWindow().getDecorView(), R.id.txtDate));
        // At the first step, the sending label is colorGray2 and the ready image animates; the
        // next steps move gray1 and gray2 on by one label.
        assertEquals(tracking.getColor(R.color.colorGray2), color(tracking, R.id.txtSending));
        assertNotNull(tracking.findViewById(R.id.imgReady).getAnimation());

        App.server().advanceOrder(id);
        // Two advances bring the order to the courier step, and the delivery position is set
        // before the reload so the marker starts there.
        App.server().advanceOrder(id);
        new sharedPref(context).setDeliveryLatLng("34.0901", "49.6993");
        pull(tracking);
        assertEquals(tracking.getColor(R.color.colorGray1), color(tracking, R.id.txtSending));
        assertEquals(tracking.getColor(R.color.colorGray2), color(tracking, R.id.txtDone));
        assertEquals(View.VISIBLE, tracking.findViewById(R.id.layoutPik).getVisibility());
        assertEquals("رضا کریمی", App.text(tracking.getWindow().getDecorView(), R.id.txtNameFamilyCourier));
        assertEquals(View.VISIBLE, map.getVisibility());
        assertEquals(34.0901, ((Marker) map.getOverlays().get(0)).getPosition().getLatitude(), 1e-6);
        new sharedPref(context).setDeliveryLatLng("34.0950", "49.7010");
        // After 3 s the marker shows the new stored position, so the screen keeps reading it while
        // open.
        App.later(3000);
        assertEquals(49.7010, ((Marker) map.getOverlays().get(0)).getPosition().getLongitude(), 1e-6);

        App.server().advanceOrder(id);
        App.server().advanceOrder(id);
        pull(tracking);
        assertEquals(tracking.getColor(R.color.colorGray1), color(tracking, R.id.txtDone));
        assertEquals(View.VISIBLE, tracking.findViewById(R.id.layoutPik).getVisibility());
        // Two more advances reach delivered: the courier row stays but the map hides.
        assertEquals(View.GONE, map.getVisibility());

        // A second order, made and cancelled, becomes the latest, so the page shows the cancelled
        // message and hides the courier row.
        App.server().cancelOrder(App.order(context, "204"));
        pull(tracking);
        assertEquals("سفارش شما لغو شده است!", App.text(tracking.getWindow().getDecorView(), R.id.txtDone));
        assertEquals(View.GONE, tracking.findViewById(R.id.layoutPik).getVisibility());
    }

    @Test
    public void theCourierIsNoLongerFollowedOnceTheScreenIsClosed() {
        App.boot();
        App.login(context);
        String id = App.order(context, "201");
        App.server().advanceOrder(id);
        App.server().advanceOrder(id);
        new sharedPref(context).setDeliveryLatLng("34.0901", "49.6993");
        ActivityController<Activity_OrderTracking_BamoMarket> controller =
                Robolectric.buildActivity(Activity_OrderTracking_BamoMarket.class).setup();
        MapView map = controller.get().findViewById(R.id.mapview);
        map.setUseDataConnection(false); // no tiles from the internet
        App.settle();
        Marker courier = (Marker) map.getOverlays().get(0);

        // Pausing, stopping and destroying must end the marker's updates.
        controller.pause().stop().destroy();
        new sharedPref(context).setDeliveryLatLng("34.0950", "49.7010");
        App.later(3000);
        // The kept marker still has the longitude it had before the screen closed.
        assertEquals(49.6993, courier.getPosition().getLongitude(), 1e-6);
    }

    private static int color(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    /**
     * A pull down the page: the spinner's refresh listener runs (Robolectric draws no frames, so the
     * spinner's own animation never ends to call it), then the page waits out the spinner.
     */
    private static void pull(Activity activity) {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeLayout);
        try {
            // SwipeRefreshLayout keeps its listener in the private field mListener, so it is read
            // by reflection.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // Setting refreshing first makes the final check show that the page itself turned the
            // spinner off.
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // After 1.5 s of clock the page must have stopped the spinner.
        App.later(1500);
        assertFalse(swipe.isRefreshing());
    }
}
