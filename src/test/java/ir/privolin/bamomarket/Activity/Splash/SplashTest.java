/*
 * Drives the splash activity through its update check, the offline dialog, the refresh of a
 * logged-in customer and the clearing of shortcuts. Each test first starts a fresh shop server
 * with App.boot. App.later and App.until advance the app's clock, so the splash's own delays run
 * without real waiting. The Config puts PhoneShortcuts in place, so a disabled shortcut leaves the
 * dynamic list that the last test counts.
 */
package ir.privolin.bamomarket.Activity.Splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowShortcutManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ir.privolin.bamomarket.Activity.Main.Activity_Main_BamoMarket;
import ir.privolin.bamomarket.App;
import ir.privolin.bamomarket.Classes.sharedPref;
import ir.privolin.bamomarket.R;

/** The launcher's update check, its offline dialog, the customer update and the shortcuts it clears. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SplashTest.PhoneShortcuts.class)
public class SplashTest {

    /** As on a phone, disabling a dynamic shortcut also takes it off the dynamic list. */
    @Implements(ShortcutManager.class)
    public static class PhoneShortcuts extends ShadowShortcutManager {
        @Implementation
        protected void disableShortcuts(List<String> ids) {
            // Hands the ids to removeDynamicShortcuts, so a disabled id no longer appears in
            // getDynamicShortcuts.
            removeDynamicShortcuts(ids);
        }
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static boolean mainStarted(Activity_Splash_BamoMarket splash) {
        // Peeks rather than takes the intent, so it stays queued while App.until polls this check
        // many times.
        Intent next = shadowOf(splash).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(Activity_Main_BamoMarket.class.getName());
    }

    @Test
    public void normalUpdateOffersDownloadAndContinue() {
        App.boot();
        // Version 52 with type NORMAL makes the server report an update that can be skipped.
        App.server().setUpdate(52, "NORMAL");
        Activity_Splash_BamoMarket splash = App.start(Activity_Splash_BamoMarket.class);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("نسخه جدید برنامه", ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        // The right button sends a view intent whose URL is built from the server address and the
        // version number.
        dialog.findViewById(R.id.btnRight).performClick();
        Intent download = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(App.server().url() + "download/app-52.apk", download.getDataString());

        // Five seconds of app time pass without the main screen starting, so moving on waits for
        // the dialog, not for a timer.
        App.later(5000);
        assertFalse(mainStarted(splash));
        // The left button closes the dialog, and only after that does the splash reach the main
        // screen.
        dialog.findViewById(R.id.btnLeft).performClick();
        assertFalse(dialog.isShowing());
        App.until(() -> mainStarted(splash));
    }

    @Test
    public void forcedUpdateHasNoWayOn() {
        App.boot();
        App.server().setUpdate(52, "FORCE");
        Activity_Splash_BamoMarket splash = App.start(Activity_Splash_BamoMarket.class);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A forced update hides the left button, and ten seconds of app time start no activity at
        // all.
        assertEquals(View.GONE, dialog.findViewById(R.id.btnLeft).getVisibility());
        App.later(10000);
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void offlineAsksToCloseOrRetry() {
        App.boot();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved before it is cleared, so the retry below can restore it.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity_Splash_BamoMarket splash = App.start(Activity_Splash_BamoMarket.class);

        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.cantConnentToServer), ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(app().getString(R.string.closeApp), ((TextView) dialog.findViewById(R.id.btnLeft)).getText().toString());
        App.later(5000);
        // While offline, the splash sends nothing to the server, even after five seconds.
        assertEquals(0, App.server().requestCount());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Retrying once the network is back closes the dialog, and the splash goes on to the main
        // screen.
        dialog.findViewById(R.id.btnRight).performClick();
        assertFalse(dialog.isShowing());
        App.until(() -> mainStarted(splash));

        shadowOf(cm).setActiveNetworkInfo(null);
        Activity_Splash_BamoMarket second = App.start(Activity_Splash_BamoMarket.class);
        // On a second offline launch, the close button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnLeft).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void loggedInCustomerIsRefreshedFromTheServerBeforeTheMainScreen() {
        App.boot();
        App.login(app());
        // Clearing the stored email first shows that the splash refills it from the server before
        // the main screen starts.
        new sharedPref(app()).setEmail("");
        Activity_Splash_BamoMarket splash = App.start(Activity_Splash_BamoMarket.class);
        App.until(() -> mainStarted(splash));
        assertEquals("maryam@example.com", new sharedPref(app()).getEmail());
    }

    @Test
    public void customerTheServerNoLongerKnowsIsLoggedOutAndStillGoesOn() {
        App.boot();
        App.login(app());
        // The server does not know this token, so the splash logs the customer out and still goes
        // on to the main screen.
        new sharedPref(app()).setToken("0000");
        Activity_Splash_BamoMarket splash = App.start(Activity_Splash_BamoMarket.class);
        App.until(() -> mainStarted(splash));
        assertFalse(new sharedPref(app()).isLogin());
    }

    @Test
    public void mainScreenAddsTwoShortcutsOnceAndTheSplashClearsThem() {
        App.boot();
        ShortcutManager shortcuts = app().getSystemService(ShortcutManager.class);
        // The main screen is started twice but two dynamic shortcuts remain, so repeated starts do
        // not add them again. Labels are compared as a set, so their order does not matter.
        App.start(Activity_Main_BamoMarket.class);
        App.start(Activity_Main_BamoMarket.class);
        Set<String> labels = new HashSet<>();
        for (ShortcutInfo shortcut : shortcuts.getDynamicShortcuts()) labels.add(shortcut.getShortLabel().toString());
        assertEquals(2, shortcuts.getDynamicShortcuts().size());
        assertEquals(new HashSet<>(Arrays.asList(app().getString(R.string.trackOrder), app().getString(R.string.yadak))), labels);

        // One splash start leaves no dynamic shortcut; that count depends on the PhoneShortcuts
        // shadow.
        App.start(Activity_Splash_BamoMarket.class);
        assertEquals(0, shortcuts.getDynamicShortcuts().size());
    }
}
