/*
 * Tests the profile tab at main pager position 3: logged out it shows the login panel, logged in
 * the customer's name and links to other screens. It also covers the lucky wheel that doLucyWheel
 * starts. Results are read from a message dialog found through ShadowDialog by its txtTitle view.
 * Spin times come from sharedPref, and the server's request count shows whether a spin reached the
 * server. Time moves with App.later, and App.until waits on the dialog.
 */
package ir.privolin.bamomarket.Activity.Main.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ir.privolin.bamomarket.Activity.Address.Activity_Address_BamoMarket;
import ir.privolin.bamomarket.Activity.Login.Activity_Login_BamoMarket;
import ir.privolin.bamomarket.Activity.Main.Activity_Main_BamoMarket;
import ir.privolin.bamomarket.Activity.ProfileEdit.Activity_ProfileEdit_BamoMarket;
import ir.privolin.bamomarket.Activity.Takhfif.Activity_Takhfif_BamoMarket;
import ir.privolin.bamomarket.Activity.Wallet.Activity_Wallet_BamoMarket;
import ir.privolin.bamomarket.App;
import ir.privolin.bamomarket.Classes.sharedPref;
import ir.privolin.bamomarket.R;

/** The profile tab: login button or the customer's links, and the lucky wheel after a big order. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabTest {

    private static View profile(Activity_Main_BamoMarket main) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_viewPager + ":3").getView();
    }

    private static String opens(Activity_Main_BamoMarket main, View tab, int id) {
        tab.findViewById(id).performClick();
        // Returns the class of the next intent Robolectric recorded; each call takes one intent
        // off the queue, so it expects exactly one start per click.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /** The text of the message dialog that is showing, or "". */
    private static String message() {
        // Only dialogs still showing and holding a txtTitle view count, and the first such one
        // wins. With none it returns "", which the waits below poll past.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.txtTitle) != null)
                return ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString();
        }
        return "";
    }

    @Test
    public void loggedOutShowsTheLoginButtonLoggedInTheNameAndLinks() {
        App.boot();
        Activity_Main_BamoMarket main = App.start(Activity_Main_BamoMarket.class);
        View tab = profile(main);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layoutNoLogin).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.layoutMainProfile).getVisibility());
        tab.findViewById(R.id.btnGoToLogin).performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Login_BamoMarket.class.getName(), toLogin.getComponent().getClassName());

        // the login screen logs in and finishes without a result
        App.login(main);
        // RESULT_CANCELED is sent on purpose: the tab must refresh on return even when the login
        // screen sends no OK result.
        shadowOf(main).receiveResult(toLogin, Activity.RESULT_CANCELED, null);
        App.settle();
        assertEquals(View.GONE, tab.findViewById(R.id.layoutNoLogin).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layoutMainProfile).getVisibility());
        assertEquals("مریم احمدی", App.text(tab, R.id.txtNameFamily));
        assertEquals(Activity_ProfileEdit_BamoMarket.class.getName(), opens(main, tab, R.id.txtEditProfile));
        assertEquals(Activity_Wallet_BamoMarket.class.getName(), opens(main, tab, R.id.layoutWallet));
        assertEquals(Activity_Address_BamoMarket.class.getName(), opens(main, tab, R.id.layoutAddress));
        // Each link is clicked in turn, and each must start its own activity.
        assertEquals(Activity_Takhfif_BamoMarket.class.getName(), opens(main, tab, R.id.layoutTakhfif));
    }

    @Test
    public void theWheelSpinsToAPrizeThenCountsDownToTheNextTry() {
        App.boot();
        App.login(RuntimeEnvironment.getApplication());
        Activity_Main_BamoMarket main = App.start(Activity_Main_BamoMarket.class);
        View tab = profile(main);
        // Before any spin the countdown button is hidden.
        assertEquals(View.GONE, tab.findViewById(R.id.btnGo).getVisibility());

        // what the basket does after an order of 1,500,000 or more
        main.doLucyWheel();
        // Starting the wheel also switches the main pager to the profile page.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.vp_viewPager)).getCurrentItem());
        App.until(() -> message().contains("شما برنده ی "));
        // The prize is the text between the fixed winning phrases, and it must be one of the six
        // labels listed.
        Matcher prize = Pattern.compile("شما برنده ی (.*) شدید!").matcher(message());
        assertTrue(prize.find());
        assertTrue(prize.group(1), Arrays.asList("پوچ", "۵۰ هزار ریال اعتبار", "ارسال رایگان",
                "۱۰۰ هزار ریال اعتبار", "یک بسته چای", "۲۰۰ هزار ریال اعتبار").contains(prize.group(1)));
        // The spin time is stored as six two-digit fields in the form dd/dd/dd dd:dd:dd.
        assertTrue(new sharedPref(main).getLucyTime().matches("\\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // seconds : minutes: hours left of the day
        App.later(1000);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.btnGo).getVisibility());
        String left = App.text(tab, R.id.btnGo);
        // One second after the spin, any two digits may lead, while the fields after them are
        // pinned at 59 and 23.
        assertTrue(left, left.matches("زمان باقی مانده\n\\d\\d : 59: 23"));
        // no second spin while it counts down
        long requests = App.server().requestCount();
        main.doLucyWheel();
        App.later(5000);
        // A second start during the countdown sends no request, even after five more seconds.
        assertEquals(requests, App.server().requestCount());
    }

    @Test
    public void aSecondSpinWithin24HoursGetsTheServersRefusal() {
        App.boot();
        App.login(RuntimeEnvironment.getApplication());
        Activity_Main_BamoMarket main = App.start(Activity_Main_BamoMarket.class);
        main.doLucyWheel();
        App.until(() -> message().contains("شما برنده ی "));

        // logging out clears the stored spin time; the server still knows it
        new sharedPref(main).logout();
        App.login(main);
        // A new main activity picks up the fresh login; the old dialogs are dismissed so message()
        // sees only the new one.
        Activity_Main_BamoMarket again = App.start(Activity_Main_BamoMarket.class);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
        again.doLucyWheel();
        App.until(() -> !message().isEmpty());
        // The refusal text comes from the server, and with no stored spin time no countdown is
        // shown.
        assertEquals("شما در 24 گذشته یک بار از گردونه استفاده کرده اید .", message());
        assertEquals(View.GONE, profile(again).findViewById(R.id.btnGo).getVisibility());
    }
}
