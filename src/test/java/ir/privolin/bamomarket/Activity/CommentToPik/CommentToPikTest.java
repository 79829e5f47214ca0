/*
 * Rates the courier of a delivered order, reached in two ways. The first test opens the rating
 * screen from the past-orders list and checks the courier name and the two tag tabs. It then saves
 * with no stars, with stars but no text, and with both; only the last save finishes the screen.
 * Its result is fed back to the list, which then shows the comment and hides the rate link. The
 * second test marks a delivered order as left to rate in shared preferences. It checks that the
 * main screen asks for the rating screen on its first start but not on the next.
 */
package ir.privolin.bamomarket.Activity.CommentToPik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import ir.privolin.bamomarket.Activity.LastOrders.Activity_LastOrders_BamoMarket;
import ir.privolin.bamomarket.Activity.Main.Activity_Main_BamoMarket;
import ir.privolin.bamomarket.App;
import ir.privolin.bamomarket.Classes.sharedPref;
import ir.privolin.bamomarket.R;

/** Rating the courier of a delivered order: stars, text and tags, saved on the shop server. */
@RunWith(RobolectricTestRunner.class)
public class CommentToPikTest {
    /**
     * The application context, used by the login, order, preference and API calls alike.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void ratingTheCourierFromPastOrdersSavesItAndTheRowShowsIt() {
        App.boot();
        App.login(context);
        // The only order made here is advanced by delivered() before the list opens, so the first
        // row is this order.
        delivered(App.order(context, "201"));
        Activity orders = App.start(Activity_LastOrders_BamoMarket.class);
        RecyclerView list = orders.findViewById(R.id.recyclerLastOrders);
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.txtSetComment).performClick();
        Activity rating = App.next(orders);

        View page = rating.getWindow().getDecorView();
        assertEquals("رضا کریمی", App.text(page, R.id.txtNameFamilyCourier));
        assertEquals(Arrays.asList(rating.getString(R.string.commentGood), rating.getString(R.string.commentBad)),
                App.texts(rating.findViewById(R.id.tl_tabLayout), R.id.nav_label));
        List<String> tags = App.texts(rating.findViewById(R.id.vp_viewPager), R.id.txtTitle);
        assertTrue(tags.toString(), tags.contains("رفتار محترمانه") && tags.contains("رفتار نامناسب"));

        // Validation runs in this order: with no stars the star message shows; with four stars and
        // empty text the blank message shows; with both, the comment is saved and the screen
        // finishes.
        App.click(rating, R.id.btnSave);
        assertEquals("تعداد ستاره های ورودی نمیتواند خالی باشند", ShadowToast.getTextOfLatestToast());
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(4);
        App.click(rating, R.id.btnSave);
        assertEquals(rating.getString(R.string.cantBeBlank), ShadowToast.getTextOfLatestToast());
        ((EditText) rating.findViewById(R.id.edtComment)).setText("سریع و مودب");
        App.click(rating, R.id.btnSave);
        assertEquals(rating.getString(R.string.commentSaved), ShadowToast.getTextOfLatestToast());
        assertTrue(rating.isFinishing());

        // The finished screen's result code is handed to the past-orders activity through its
        // shadow. The row then shows the comment followed by a comma and hides its rate link.
        shadowOf(orders).receiveResult(rating.getIntent(), shadowOf(rating).getResultCode(), null);
        App.settle();
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("نظر شما: سریع و مودب,", App.text(row, R.id.txtComment));
        assertEquals(View.GONE, row.findViewById(R.id.txtSetComment).getVisibility());
    }

    @Test
    public void anOrderLeftToRateOpensTheRatingAtTheNextStartOnlyOnce() {
        App.boot();
        App.login(context);
        String id = delivered(App.order(context, "201"));
        new sharedPref(context).setOrderId(id, true); // as the delivered order's push message leaves it

        // The first main start asks for the rating screen with the order id as its extra. Starting
        // that intent shows the extras are enough to load the courier. A second main start asks
        // nothing, so the flag is used up after one start.
        Intent asked = ratingAsked(App.start(Activity_Main_BamoMarket.class));
        assertEquals(id, asked.getStringExtra("orderId"));
        Activity rating = App.start(Activity_CommentToPik_BamoMarket.class, asked);
        assertEquals("رضا کریمی", App.text(rating.getWindow().getDecorView(), R.id.txtNameFamilyCourier));

        assertNull(ratingAsked(App.start(Activity_Main_BamoMarket.class)));
    }

    /** The rating screen the started activity asked for, if any, among all it started. */
    private static Intent ratingAsked(Activity main) {
        // Drains every started intent from the shadow and keeps the last one aimed at the rating
        // screen. It returns null when none is, and a later call on the same activity finds
        // nothing left to drain.
        Intent asked = null;
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(Activity_CommentToPik_BamoMarket.class.getName()))
                asked = i;
        return asked;
    }

    /**
     * Advances the order on the server four times and returns its id, so it can wrap App.order in
     * a single expression.
     */
    private static String delivered(String orderId) {
        for (int i = 0; i < 4; i++) App.server().advanceOrder(orderId);
        return orderId;
    }
}
