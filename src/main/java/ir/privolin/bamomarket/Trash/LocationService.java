/*
 * Runs a started Android service that shows a notification, promotes itself to the foreground and
 * polls the device location through the fused location provider. onCreate builds the notification
 * and starts a Handler loop on the main thread. Each pass checks the running flag, the GPS
 * provider state and location permission, then registers a fresh high-accuracy request. That
 * request's callback records the coordinates and schedules the next pass two seconds later. The
 * running flag is shared between the lifecycle methods and the loop: onDestroy clears it, so the
 * next pass or update calls stopTracking, which unregisters updates, removes the notification and
 * stops the service.
 */
package ir.privolin.bamomarket.Trash;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import ir.privolin.bamomarket.R;

public class LocationService extends Service {
    /**
     * The field initializer captures the service itself, which then serves as the Context for
     * system services, notifications, permission checks and toasts.
     */
    private Context context = this;
    private int notifId = 123654;
    /**
     * Set true in onCreate and onStartCommand and false in onDestroy; the poll loop and the
     * location callback read it to decide whether to continue or call stopTracking.
     */
    private boolean running = true;

    private boolean GpsStatus = false;
    private LocationManager locationManager;


    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    private FusedLocationProviderClient fusedLocationClient;


    private Handler handler;
    private Runnable runAble;
    /**
     * These hold the text "null" until the first fix arrives; each location then overwrites them
     * as decimal strings, and here they are only logged.
     */
    private String longitude = "null", latitude = "null";


    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        Log.e("LOCATION", "onCreate");
        startServiceWithNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        notifId = flags;
        running = true;
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and so rebuilds the notification and restarts polling.
        return START_STICKY;
    }

    private void startServiceWithNotification() {
        try {
            // All notification and polling setup sits in one try block, so an exception anywhere,
            // including inside getLocation2, is only printed and may leave the service running
            // without a poll loop.
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, context.getString(R.string.app_name));
            // Notification channels exist only from Android O; here the channel id and name are
            // both the app name string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(context.getString(R.string.app_name),
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);

                mChannel.setDescription("body");
                mChannel.enableLights(true);
                mChannel.enableVibration(true);
                mNotificationManager.createNotificationChannel(mChannel);
                mBuilder.setChannelId(context.getString(R.string.app_name) + context.getString(R.string.app_name));
            }
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            mBuilder.setContentTitle("title");
            mBuilder.setContentText("body");
            mBuilder.setAutoCancel(true);
            // The pattern is in milliseconds, alternating wait and vibrate: wait 1s, vibrate 1s,
            // pause 1s, vibrate 1s.
            mBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000});
            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            // This replaces the id set inside the version check, so the builder ends up pointing
            // at the channel created above.
            mBuilder.setChannelId(context.getString(R.string.app_name));



            // Below Android N the service is not put in the foreground, but polling still starts
            // on the next line.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                startForeground(notifId, mBuilder.build());
            }

            getLocation2();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service works only when started.
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any pending pass or late location update sees false and calls stopTracking instead of
        // continuing.
        running = false;
    }

    // Polls the GPS location repeatedly while the service is running
    private void getLocation2() {
        setLocationSetting();
        // The Handler is created on the thread running onCreate, which is the main thread, so
        // every pass runs on the main looper.
        handler = new Handler();
        runAble = new Runnable() {
            @Override
            public void run() {
                if (running) {
                    CheckGpsStatus();
                    if (GpsStatus) {
                        // If neither location permission is granted, the service tears itself
                        // down as with GPS off.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            // Each poll builds a new request and callback and replaces the
                            // previous field values, after unregistering the previous callback.
                            if (locationCallback != null)
                                fusedLocationClient.removeLocationUpdates(locationCallback);
                            locationRequest = LocationRequest.create();
                            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                            locationCallback = new LocationCallback() {
                                @Override
                                public void onLocationResult(LocationResult locationResult) {
                                    // An update that arrives after onDestroy shuts tracking down
                                    // instead of recording coordinates.
                                    if (!running) {
                                        stopTracking();
                                        return;
                                    }
                                    if (locationResult == null) {
                                        stopTracking();
                                        return;
                                    }
                                    // A batch may carry several fixes; each overwrites the fields,
                                    // so the last non-null one is kept.
                                    for (Location l : locationResult.getLocations()) {
                                        if (l != null) {
                                            try {
                                                longitude = "" + l.getLongitude();
                                                latitude = "" + l.getLatitude();
                                                Log.e("LOCATION 2", "Latitude: " + latitude + "- Longitude: " + longitude);
                                                Toast.makeText(context, "getLocation", Toast.LENGTH_SHORT).show();

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // Runs once per non-null location; a pending poll is
                                            // replaced, so a batch schedules one poll two seconds
                                            // later.
                                            handler.removeCallbacks(runAble);
                                            handler.postDelayed(runAble, 2000);
                                        } else {
                                            // A null entry stops the service even if earlier
                                            // entries in the same batch were already recorded.
                                            stopTracking();
                                        }
                                    }
                                }
                            };

                            // Assigned after the callback is built; on the first pass
                            // locationCallback is still null, so the removal above never touches
                            // an unset client.
                            fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
                            // Updates are delivered on the main looper, which lets the callback
                            // show toasts and post to handler directly.
                            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
                        } else {
                            stopTracking();
                        }
                    } else {
                        stopTracking();
                    }
                } else {
                    stopTracking();
                }
            }
        };
        // The first pass runs almost immediately; later passes are scheduled only from the
        // callback, so if no location ever arrives, no further pass runs.
        handler.postDelayed(runAble, 1);
    }

    /**
     * Tears the service down: the pending poll is removed, location updates are unregistered
     * (locationCallback and fusedLocationClient are set in the same branch, so a non-null callback
     * means the client is set too), the notification is removed and the service stops.
     */
    private void stopTracking() {
        handler.removeCallbacks(runAble);
        if (locationCallback != null)
            fusedLocationClient.removeLocationUpdates(locationCallback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    private void setLocationSetting() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        CheckGpsStatus();
    }

    /**
     * Only the GPS provider is checked: with GPS off but network location on, GpsStatus is false
     * and the pass stops the service.
     */
    private void CheckGpsStatus() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        GpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
