/*
 * Receives Firebase Cloud Messaging events: each refreshed token is stored, and each data message
 * is routed by its status key. A true status stores delivery coordinates, a false status opens the
 * comment screen for an order, and a missing status shows a notification. All persisted state goes
 * through sharedPref.
 */
package ir.privolin.bamomarket.Classes;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ir.privolin.bamomarket.Activity.CommentToPik.Activity_CommentToPik_BamoMarket;

import org.json.JSONException;
import org.json.JSONObject;

public class TheFireBaseServiceNotificationBamoMarket extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Each new token overwrites the stored one.
        new sharedPref(this).setTokenFireBase(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("firebaseLog", remoteMessage.getFrom() + " Message : " + remoteMessage + " Data : " + remoteMessage.getData() + "");

        // Messages with no data payload are only logged.
        if (!remoteMessage.getData().isEmpty()) {
            try {

                JSONObject data = new JSONObject(remoteMessage.getData());
                // JSONObject.getBoolean accepts the map's string values "true" and "false". A
                // missing key or malformed JSON throws JSONException, and the catch leaves nothing
                // stored.
                if (data.has("status")) {
                    if (data.getBoolean("status")) {

                        // data holds a JSON string; for example,
                        // {"Location":{"lat":"1.5","lng":"2.5"}} stores ("1.5", "2.5").
                        String deliveryLatLng = data.getString("data");

                        JSONObject jsonObject = new JSONObject(deliveryLatLng);
                        JSONObject jsonObjectloc = jsonObject.getJSONObject("Location");
                        String lat = jsonObjectloc.getString("lat");
                        String lng = jsonObjectloc.getString("lng");

                        new sharedPref(TheFireBaseServiceNotificationBamoMarket.this).setDeliveryLatLng(lat, lng);

                    } else {

                        String orderId = data.getString("orderId");
                        //// reset location for tracking delivery
                        new sharedPref(TheFireBaseServiceNotificationBamoMarket.this).setDeliveryLatLng("0", "0");
                        //// store the order id in shared prefs
                        new sharedPref(TheFireBaseServiceNotificationBamoMarket.this).setOrderId(orderId, true);

                        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service.
                        Intent intent = new Intent(this, Activity_CommentToPik_BamoMarket.class);
                        intent.putExtra("orderId", orderId);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } else {
                    // A message without a status key goes to SendNotification.
                    new SendNotification(TheFireBaseServiceNotificationBamoMarket.this).sendNotification(remoteMessage);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
