/*
 * Feeds Firebase messages straight into TheFireBaseServiceNotificationBamoMarket and checks what
 * follows. A data message with a JSON "message" field must post one notification whose title, big
 * text, large icon and content intent come from that JSON. "status" messages instead update the
 * courier position kept in sharedPref or start the rating screen. message() builds each
 * RemoteMessage from a Bundle. largeIconColour() samples the posted icon, so the test can wait
 * until the downloaded image replaces the launcher icon.
 */
package ir.privolin.bamomarket.Classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.privolin.bamomarket.Activity.CommentToPik.Activity_CommentToPik_BamoMarket;
import ir.privolin.bamomarket.Activity.Main.Activity_Main_BamoMarket;
import ir.privolin.bamomarket.App;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /** A message as Firebase hands it to the service, with these data pairs. */
    private static RemoteMessage message(String... pairs) {
        // Arguments are read as key, value pairs; an odd count makes pairs[i + 1] throw.
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) bundle.putString(pairs[i], pairs[i + 1]);
        return new RemoteMessage(bundle);
    }

    /** The centre colour of the notification's large icon. */
    private static int largeIconColour(NotificationManager manager) {
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Bitmap icon = ((BitmapDrawable) notification.getLargeIcon().loadDrawable(RuntimeEnvironment.getApplication())).getBitmap();
        // Only the centre pixel is read, and it is compared with pixel (0, 0) of the same image
        // fetched directly, so the check relies on that image having one colour at both points.
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    @Test
    public void messageWithoutStatusBecomesANotificationThatOpensTheMainScreen() {
        App.boot();
        Application app = RuntimeEnvironment.getApplication();
        TheFireBaseServiceNotificationBamoMarket service = Robolectric.setupService(TheFireBaseServiceNotificationBamoMarket.class);
        String image = App.server().url() + "media/notif/sale.png";
        service.onMessageReceived(message("message",
                "{\"title\":\"حراج آخر هفته\",\"body\":\"تا ۳۰ درصد تخفیف\",\"image\":\"" + image + "\"}"));

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // shown at once with the launcher icon, then again with the message's image as large icon
        int imageColour = new DownloadImage().DownloadImage(app, image).getPixel(0, 0);
        // The notification is posted again with the image later, so waitFor polls the icon instead
        // of checking once.
        App.waitFor(() -> largeIconColour(manager) == imageColour);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("حراج آخر هفته", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("تا ۳۰ درصد تخفیف", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // Android 12 and later reject a PendingIntent that sets neither FLAG_IMMUTABLE nor
        // FLAG_MUTABLE; this checks that the immutable one is set.
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Activity_Main_BamoMarket.class.getName(), open.getComponent().getClassName());
        // The title is also passed on to the main screen as a "title" extra.
        assertEquals("حراج آخر هفته", open.getStringExtra("title"));
    }

    @Test
    public void tokenAndCourierMessagesAreStoredAndADeliveredOrderOpensTheRating() {
        App.boot();
        Application app = RuntimeEnvironment.getApplication();
        TheFireBaseServiceNotificationBamoMarket service = Robolectric.setupService(TheFireBaseServiceNotificationBamoMarket.class);
        sharedPref pref = new sharedPref(app);

        service.onNewToken("token-2");
        // onNewToken must store the token in sharedPref.
        assertEquals("token-2", pref.getTokenFireBase());
        // before any courier message, the shop's own point
        assertEquals(34.0937548, pref.getDeliveryLat(), 0);
        assertEquals(49.714956, pref.getDeliveryLng(), 0);

        // status true: the courier's position, which the tracking map reads
        service.onMessageReceived(message("status", "true", "data", "{\"Location\":{\"lat\":\"35.71\",\"lng\":\"51.42\"}}"));
        // The "lat" and "lng" strings inside the nested Location object are parsed to doubles and
        // stored.
        assertEquals(35.71, pref.getDeliveryLat(), 0);
        assertEquals(51.42, pref.getDeliveryLng(), 0);

        // status false: the order is delivered; the position is reset and the rating opens
        service.onMessageReceived(message("status", "false", "orderId", "7"));
        // After delivery the stored position is 0, not the shop's point, and only latitude is
        // checked.
        assertEquals(0, pref.getDeliveryLat(), 0);
        // The service starts the rating screen itself, so the intent is queued on the application
        // rather than on an activity.
        Intent rating = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity_CommentToPik_BamoMarket.class.getName(), rating.getComponent().getClassName());
        assertEquals("7", rating.getStringExtra("orderId"));
    }
}
