/*
 * Checks whether the GPS provider is on and, when it is not, asks Play Services to prompt the user
 * to turn location on. The result comes straight from the provider check. The prompt runs
 * asynchronously and reports back through the activity's onActivityResult, so callers must check
 * again after that result.
 */
package ir.privolin.bamomarket.Classes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class checkGPS {

    /**
     * Both fields are overwritten on each gpsIsOn call.
     */
    private LocationManager locationManager;
    private boolean GpsStatus = false;

    public boolean gpsIsOn(Context context, Activity activity) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Read synchronously; this is the value returned even if the user later accepts the
        // prompt.
        GpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!GpsStatus) {
            // The request asks for high accuracy with a single update, is always shown, and also
            // needs Bluetooth low energy; these shape which settings the prompt asks the user to
            // change.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setNumUpdates(1);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);
            builder.setNeedBle(true);
            Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(activity).checkLocationSettings(builder.build());

            task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
                @Override
                public void onComplete(Task<LocationSettingsResponse> task) {
                    try {
                        // Success means the settings are already satisfied, and nothing further is
                        // done; the response is never read.
                        LocationSettingsResponse response = task.getResult(ApiException.class);
                    } catch (ApiException exception) {
                        // RESOLUTION_REQUIRED shows the in-place system dialog, and its result
                        // reaches the activity under request code 1009.
                        // SETTINGS_CHANGE_UNAVAILABLE opens the location settings screen under the
                        // same code. Other status codes are ignored.
                        switch (exception.getStatusCode()) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                // Location settings are not satisfied. But could be fixed by showing the
                                // user a dialog.
                                try {
                                    // Cast to a resolvable exception.
                                    ResolvableApiException resolvable = (ResolvableApiException) exception;
                                    // Show the dialog by calling startResolutionForResult(),
                                    // and check the result in onActivityResult().
                                    resolvable.startResolutionForResult(activity, 1009);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;

                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                // Location settings can't be fixed from a dialog, so open the system settings.
                                activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1009);
                                break;
                        }
                    }
                }
            });
        }
        return GpsStatus;
    }

}
