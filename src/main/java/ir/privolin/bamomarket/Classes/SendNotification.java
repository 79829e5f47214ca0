/*
 * Turns a Firebase data message into a system notification that opens the main activity. The
 * RemoteMessage overload reads a JSON string under the "message" key and passes its title, body
 * and image to the String overload. That overload builds the notification, plays the default
 * notification sound through its own player, and posts the notification under a random id. When an
 * image URL is given, it downloads the image and reposts the same builder under the same id with
 * the image as the large icon. The builder, manager and id are fields so that the download
 * callback can update the posted notification; a later call on the same instance overwrites them.
 */
package ir.privolin.bamomarket.Classes;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import ir.privolin.bamomarket.Activity.Main.Activity_Main_BamoMarket;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.DownloadImagesInterface;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class SendNotification {
    private Context context;
    private NotificationCompat.Builder nb;
    private NotificationManager mNotificationManager;
    /**
     * Id of the most recently posted notification, read by the image callback so that it replaces
     * that notification instead of adding a new one.
     */
    private int notifId = 0;

    public SendNotification(Context context) {
        this.context = context;
    }

    public void sendNotification(RemoteMessage remoteMessage) {
        JSONObject obj_remoteMessage = new JSONObject(remoteMessage.getData());
        try {
            // If the data payload has no "message" key, nothing is shown.
            if (obj_remoteMessage.has("message")) {
                String str_data = obj_remoteMessage.getString("message");
                // Turns a payload of the form message={...} into plain JSON; every occurrence of
                // that text is replaced, not only a leading one.
                str_data = str_data.replace("message={", "{");
                JSONObject obj_json = new JSONObject(str_data);
                // getString throws JSONException when any of the three keys is missing, so in that
                // case no notification is sent and the error is only printed.
                String title = obj_json.getString("title");
                String body = obj_json.getString("body");
                String image = obj_json.getString("image");

                sendNotification(title, body, image);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendNotification(String title, String body, String image) {
        try {
            Intent i = new Intent(context, Activity_Main_BamoMarket.class);
            i.putExtra("id", "-1");
            i.putExtra("title", title);
            i.putExtra("body", body);
            i.putExtra("image", image);
            // NEW_TASK lets the activity start from a non-activity context, and CLEAR_TASK drops
            // the existing task stack so the main activity starts fresh.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // ONE_SHOT lets the pending intent fire only once, and IMMUTABLE stops other apps from
            // filling in the intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nb = new NotificationCompat.Builder(context, context.getString(R.string.app_name));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android 8 and later a notification only shows on a channel that exists; the
                // app name is used as both the channel id and its name.
                NotificationChannel notificationChannel = new NotificationChannel(context.getString(R.string.app_name), context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription(body);
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);
                mNotificationManager.createNotificationChannel(notificationChannel);
                nb.setChannelId(context.getString(R.string.app_name) + context.getString(R.string.app_name));
            }

            nb.setSmallIcon(R.mipmap.ic_launcher);
            nb.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            nb.setContentTitle(title);
            nb.setStyle(new NotificationCompat.BigTextStyle().bigText(body));
            nb.setAutoCancel(true);
            // The first value is the delay and the rest alternate on and off, so this waits 1 s
            // and then buzzes three times for 1 s each. On Android 8 and later the channel's
            // settings govern vibration instead.
            nb.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000, 1000, 1000});
            nb.setPriority(NotificationCompat.PRIORITY_MAX);
            nb.setContentIntent(pendingIntent);
            nb.setChannelId(context.getString(R.string.app_name));

            try {
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // MediaPlayer.create returns null when the sound cannot be prepared; the catch
                // keeps a sound failure from blocking the notification. The player releases itself
                // when playback ends.
                MediaPlayer mp = MediaPlayer.create(context, notification);
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The id falls in the range 0 to 99998, so separate messages usually stack as separate
            // notifications. A repeated id replaces the earlier one.
            notifId = new Random().nextInt(99999);
            mNotificationManager.notify(notifId, nb.build());

            // Replace the large icon with the downloaded image once it arrives
            if (!image.equals(""))
                new DownloadImagesTask(new DownloadImagesInterface() {
                    @Override
                    public void onImageDownloaded(Bitmap bitmap) {
                        // A null bitmap, such as one from a failed download, leaves the first
                        // notification with the launcher icon.
                        if (bitmap != null) {
                            nb.setLargeIcon(bitmap);
                            mNotificationManager.notify(notifId, nb.build());
                        }
                    }
                }).execute(image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
