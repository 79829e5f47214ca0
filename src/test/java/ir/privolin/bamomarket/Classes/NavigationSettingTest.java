/*
 * Drives the main screen's drawer under Robolectric. Each test boots the app, optionally logs in,
 * starts the main activity and clears the activities it queued while starting. It then clicks
 * drawer rows and checks which activity the next started intent names, which toast shows or which
 * dialog appears. ACCOUNT and ACCOUNT_SCREENS are parallel arrays, so a logged-in click on
 * ACCOUNT[i] must start ACCOUNT_SCREENS[i], while a guest's click on the same row must only show
 * the noLogin toast.
 */
package ir.privolin.bamomarket.Classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ir.privolin.bamomarket.Activity.AboutUs.Activity_AboutDina_BamoMarket;
import ir.privolin.bamomarket.Activity.AboutUs.Activity_AboutUs_BamoMarket;
import ir.privolin.bamomarket.Activity.BackUp.Activity_BackUp_BamoMarket;
import ir.privolin.bamomarket.Activity.CommentShop.Activity_CommentsShop_BamoMarket;
import ir.privolin.bamomarket.Activity.Herbal.Activity_HerbalList_BamoMaket;
import ir.privolin.bamomarket.Activity.LastOrders.Activity_LastOrders_BamoMarket;
import ir.privolin.bamomarket.Activity.Main.Activity_Main_BamoMarket;
import ir.privolin.bamomarket.Activity.OrderTracking.Activity_OrderTracking_BamoMarket;
import ir.privolin.bamomarket.Activity.Yadak.Activity_Yadak_BamoMarket;
import ir.privolin.bamomarket.Activity.sentTicket.Activity_SentTicket_BamoMarket;
import ir.privolin.bamomarket.App;
import ir.privolin.bamomarket.R;

/** The main screen's drawer and its header ticker. */
@RunWith(RobolectricTestRunner.class)
public class NavigationSettingTest {
    /**
     * Rows that need a logged-in customer. The order matters because ACCOUNT_SCREENS is read by
     * the same index, so a new row needs its screen at the same position in both arrays.
     */
    private static final int[] ACCOUNT = {R.id.layoutBackUp, R.id.layoutLastOrders, R.id.layoutMyQ, R.id.layoutOrderTracking};
    private static final Class<?>[] ACCOUNT_SCREENS = {Activity_BackUp_BamoMarket.class, Activity_LastOrders_BamoMarket.class,
            Activity_SentTicket_BamoMarket.class, Activity_OrderTracking_BamoMarket.class};

    /**
     * The Robolectric application, used for string resources and for reading the login state
     * through a fresh sharedPref.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Clicks a row and returns the class name of the activity the click started. If the click
     * starts nothing, getNextStartedActivity returns null and this throws a NullPointerException
     * instead of failing an assertion.
     */
    private static String opened(Activity_Main_BamoMarket main, int item) {
        App.click(main, item);
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedInCustomerOpensAccountScreensAndLogsOut() {
        App.boot();
        App.login(app());
        Activity_Main_BamoMarket main = App.start(Activity_Main_BamoMarket.class);
        // Dropping the intents queued during start-up keeps opened() reading the click's own
        // intent rather than one left from creating the screen.
        shadowOf(main).clearNextStartedActivities();
        for (int i = 0; i < ACCOUNT.length; i++) assertEquals(ACCOUNT_SCREENS[i].getName(), opened(main, ACCOUNT[i]));

        // The logout row must be visible after login; the guest test expects it to be GONE.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutLogout).getVisibility());
        App.click(main, R.id.layoutLogout);
        assertEquals(app().getString(R.string.exitSuccessful), ShadowToast.getTextOfLatestToast());
        assertFalse(new sharedPref(app()).isLogin());
        // Logout finishes this main screen and starts a new one, so the next intent names the main
        // activity itself.
        assertTrue(main.isFinishing());
        assertEquals(Activity_Main_BamoMarket.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestIsToldToLogInAndOpensTheOtherItems() {
        App.boot();
        Activity_Main_BamoMarket main = App.start(Activity_Main_BamoMarket.class);
        shadowOf(main).clearNextStartedActivities();
        assertEquals(View.GONE, main.findViewById(R.id.layoutLogout).getVisibility());
        for (int item : ACCOUNT) {
            // Resetting before each row makes every row produce its own noLogin toast, instead of
            // passing on the previous row's toast.
            ShadowToast.reset();
            App.click(main, item);
            assertEquals(app().getString(R.string.noLogin), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // These rows open their screens without a login.
        assertEquals(Activity_Yadak_BamoMarket.class.getName(), opened(main, R.id.layoutYadak));
        assertEquals(Activity_CommentsShop_BamoMarket.class.getName(), opened(main, R.id.layoutComments));
        assertEquals(Activity_AboutDina_BamoMarket.class.getName(), opened(main, R.id.layoutDina));
        assertEquals(Activity_HerbalList_BamoMaket.class.getName(), opened(main, R.id.layoutHerbal));
        assertEquals(Activity_AboutUs_BamoMarket.class.getName(), opened(main, R.id.layoutAboutUs));

        // Privacy shows a dialog rather than starting an activity, so the check reads the latest
        // dialog's title view.
        App.click(main, R.id.layoutPrivacy);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertEquals(app().getString(R.string.privacy), ((TextView) privacy.findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void headerTickerShowsTheActiveNoticesOfTheHomeAnswer() {
        App.boot();
        Activity_Main_BamoMarket main = App.start(Activity_Main_BamoMarket.class);
        shadowOf(main).clearNextStartedActivities();
        List<String> shown = new ArrayList<>();
        ViewGroup ticker = main.findViewById(R.id.ll_header_subtitle);
        // Each notice is a TextView child of the ticker; trim drops the spaces around each text,
        // and the single-element list fails if any other notice adds a child.
        for (int i = 0; i < ticker.getChildCount(); i++) shown.add(((TextView) ticker.getChildAt(i)).getText().toString().trim());
        assertEquals(Collections.singletonList("ارسال رایگان برای خریدهای بالای ۵۰۰ هزار تومان"), shown);
        // The scroll container around the ticker must be visible when it holds a notice.
        assertEquals(View.VISIBLE, main.findViewById(R.id.scroll_header_subtitle).getVisibility());
    }
}
