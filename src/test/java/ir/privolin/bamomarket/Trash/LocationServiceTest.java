/*
 * Runs LocationService under Robolectric's paused main looper. Once started, the service shows a
 * foreground notification. On its first poll it either asks for fused location updates or, with
 * GPS off or without location permission, leaves the foreground, removes its notification and
 * stops itself. Each test sets the permission and GPS state before advancing the looper, because
 * the poll reads them then. The first test also calls the registered callback directly through
 * reflection, to check that a location result schedules exactly one further poll.
 */
package ir.privolin.bamomarket.Trash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    @Test
    public void startedServiceRunsInTheForegroundWhileGpsIsOnAndStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceInfo registered = app.getPackageManager().getServiceInfo(new ComponentName(app, LocationService.class), 0);
        // Reads the manifest entry, which must declare the location foreground service type.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION, registered.getForegroundServiceType());
        // the fused location client reads the Play services version the app was built with
        assertTrue(app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getInt("com.google.android.gms.version") > 0);
        // Fine location permission and an enabled GPS provider are the two conditions the first
        // poll checks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // Under Robolectric this only records the start request; the service is created by the
        // controller built below from that recorded intent.
        app.startForegroundService(new Intent(app, LocationService.class));
        // the system's part: it creates the service it was asked for and hands it the intent
        ServiceController<LocationService> controller = Robolectric.buildService(LocationService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // startCommand(0, 1) hands over the intent with no flags and start id 1.
        LocationService service = controller.get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // the first poll asks the fused location client for updates
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertFalse(shadowOf(service).isForegroundStopped());
        // the fused provider's part: one result with three fixes for the registered callback, and
        // one poll follows
        Field callback = LocationService.class.getDeclaredField("locationCallback");
        callback.setAccessible(true);
        ShadowPausedMessageQueue queue = Shadow.extract(Looper.getMainLooper().getQueue());
        // pending counts what is already queued on the main looper, so the difference after the
        // call is what the callback posted.
        int pending = queue.internalGetSize();
        ((LocationCallback) callback.get(service)).onLocationResult(LocationResult.create(
                Arrays.asList(new Location("fused"), new Location("fused"), new Location("fused"))));
        // Three fixes in one result schedule a single poll, not one per fix.
        assertEquals(pending + 1, queue.internalGetSize());

        app.stopService(new Intent(app, LocationService.class));
        // stopService is only recorded; destroy() then runs the service's teardown as the system
        // would.
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
    }

    @Test
    public void withGpsOffTheFirstPollStopsTheServiceAndItsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Building the service directly skips startForegroundService, which this test does not
        // need.
        LocationService service = Robolectric.buildService(LocationService.class,
                new Intent(app, LocationService.class)).create().startCommand(0, 1).get();
        // The service is still in the foreground before the looper advances, so the GPS check
        // happens in the poll, not when the service is started.
        assertFalse(shadowOf(service).isForegroundStopped());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(service).isForegroundStopped());
        // True when stopForeground was asked to remove the notification as well.
        assertTrue(shadowOf(service).getNotificationShouldRemoved());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void withoutLocationPermissionTheFirstPollStopsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        // No permission is granted here; only the missing permission makes the first poll stop the
        // service.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationService service = Robolectric.buildService(LocationService.class,
                new Intent(app, LocationService.class)).create().startCommand(0, 1).get();
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(service).getNotificationShouldRemoved());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
