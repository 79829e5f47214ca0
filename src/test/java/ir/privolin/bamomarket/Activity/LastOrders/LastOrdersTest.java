/*
 * Seeds a logged-in account with orders through App.order and the server, then checks the
 * past-orders screen. The first test makes 14 delivered orders and one still on its way. It
 * expects 12 rows at first, 14 after one drag and the no-more-data toast after another. It also
 * checks the newest row's date, prices, items and comment state, its details dialog, and a
 * commented row with a reply. The second test reorders two past orders and reads the basket back
 * through the API. delivered() and comment() reach these states through the server and the app's
 * own calls.
 */
package ir.privolin.bamomarket.Activity.LastOrders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.util.Arrays;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModBasket;
import ir.privolin.bamomarket.App;
import ir.privolin.bamomarket.Classes.dateSpliter;
import ir.privolin.bamomarket.R;

/** Past orders: delivered orders page by page, their rows and details, and reordering one. */
@RunWith(RobolectricTestRunner.class)
public class LastOrdersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void deliveredOrdersComeTwelveAPageWithTheirCommentsRepliesAndDetails() {
        App.boot();
        App.login(context);
        // Orders are listed newest first, so these twelve are the oldest. With the newest at row 0
        // and the 202 order at row 1, ten of them end page one at rows 2 to 11, and the last two
        // come on page two.
        for (int i = 0; i < 12; i++) delivered(App.order(context, "501"));
        String commented = delivered(App.order(context, "202"));
        comment(commented, "پیک خوش برخورد بود");
        App.server().answerCourierComment(commented, "ممنون از شما");
        delivered(App.order(context, "201", "203", "204", "301"));
        App.order(context, "205"); // still on its way: not listed, and no page is short for it

        Activity orders = App.start(Activity_LastOrders_BamoMarket.class);
        RecyclerView list = orders.findViewById(R.id.recyclerLastOrders);
        assertEquals(12, list.getAdapter().getItemCount());

        View latest = list.getLayoutManager().findViewByPosition(0);
        // The expected date comes from the app's own dateSpliter applied to the current instant,
        // so the check holds as long as the order was made on the same day.
        assertEquals(new dateSpliter(Instant.now().toString()).date(), App.text(latest, R.id.txtDate));
        assertTrue(App.text(latest, R.id.txtTime).startsWith("ساعت: "));
        // the first three lines, then the order's total: 450,000 + 2 x 380,000 + 250,000 + 5 x (1,100,000 less 8%)
        assertEquals(Arrays.asList("450,000 ریال", "760,000 ریال", "250,000 ریال", "6,520,000 ریال"),
                App.texts(latest, R.id.txtPrice));
        assertEquals(Arrays.asList("سیب قرمز × 1", "پرتقال تامسون × 2", "گوجه\u200cفرنگی × 1"),
                App.texts(latest.findViewById(R.id.recyclerItems), R.id.txtTitle));
        assertEquals(View.VISIBLE, latest.findViewById(R.id.txtSetComment).getVisibility());
        assertEquals(View.GONE, latest.findViewById(R.id.layoutCommentR).getVisibility());

        // The details dialog lists all four lines, the fourth being 5 x 1,012,000 = 5,060,000, and
        // then the total.
        latest.findViewById(R.id.txtDetails).performClick();
        App.settle();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("450,000 ریال", "760,000 ریال", "250,000 ریال", "5,060,000 ریال", "6,520,000 ریال"),
                App.texts(details.getWindow().getDecorView(), R.id.txtPrice));
        details.dismiss();

        // Row 1 is the 202 order, rated and answered above. It shows the comment with a trailing
        // comma, hides the rate link and shows the reply.
        list.scrollToPosition(1);
        App.settle();
        View rated = list.getLayoutManager().findViewByPosition(1);
        assertEquals("نظر شما: پیک خوش برخورد بود,", App.text(rated, R.id.txtComment));
        assertEquals(View.GONE, rated.findViewById(R.id.txtSetComment).getVisibility());
        assertEquals("پاسخ ما: ممنون از شما", App.text(rated, R.id.txtCommentR));

        drag(list);
        assertEquals(14, list.getAdapter().getItemCount());
        // the rows now shown are of orders without a comment, whatever their views showed before
        for (String comment : App.texts(list, R.id.txtComment)) assertEquals("", comment);
        drag(list);
        assertEquals(orders.getString(R.string.noMoreData), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reorderPutsTheOrdersProductsBackInTheBasket() {
        App.boot();
        App.login(context);
        delivered(App.order(context, "201", "204"));
        delivered(App.order(context, "205"));
        Activity orders = App.start(Activity_LastOrders_BamoMarket.class);

        RecyclerView list = orders.findViewById(R.id.recyclerLastOrders);
        // Both rows are reordered in turn. Resetting the toasts before each click lets the count
        // check show that one click gives exactly one toast.
        for (int row = 0; row < 2; row++) {
            ShadowToast.reset();
            list.getLayoutManager().findViewByPosition(row).findViewById(R.id.btnBuy).performClick();
            App.settle();
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(orders.getString(R.string.reOrder), ShadowToast.getTextOfLatestToast());
        }

        // The basket holds three lines, each with count 1, in the order 205, 201, 204. Row 0, the
        // newer order of 205, was reordered first.
        ModBasket[] basket = new ModBasket[1];
        new APIs(context).viewBadge((b, counter) -> basket[0] = b);
        App.waitFor(() -> basket[0] != null);
        assertEquals(3, basket[0].modBasketItems.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(new String[]{"205", "201", "204"}[i], basket[0].modBasketItems.get(i).productId);
            assertEquals("1", basket[0].modBasketItems.get(i).counterBadge);
        }
    }

    /**
     * Advances the order four times, as in the rating test, and returns its id so the calls can be
     * nested.
     */
    private static String delivered(String orderId) {
        for (int i = 0; i < 4; i++) App.server().advanceOrder(orderId);
        return orderId;
    }

    /** Rates the order's courier through the app's own calls. */
    private void comment(String orderId, String text) {
        // The courier id is read from the order's details, and each call waits for its callback
        // before the next one starts.
        String[] courier = new String[1];
        new APIs(context).orderDetails(orderId, track -> courier[0] = track.courierId);
        App.waitFor(() -> courier[0] != null);
        boolean[] saved = new boolean[1];
        new APIs(context).commentCourier(orderId, courier[0], text, "5", (ok, message) -> saved[0] = ok);
        App.waitFor(() -> saved[0]);
    }

    /** A finger drag up the list, far enough to reach its end. */
    private static void drag(RecyclerView list) {
        // All events share one time, and the moves run in 20 px steps from y 380 down to about
        // -6000, so the list scrolls far past its end in one gesture.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 380; y > -6000; y -= 20)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, -6000, 0));
        App.settle();
    }
}
