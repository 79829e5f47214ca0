/*
 * Checks the product page under Robolectric against products seeded on the shop server that
 * App.boot starts. The page is opened either from a discount list row or straight from an intent
 * with a productId extra. Helpers read texts, tap the page's own basket bar, and report which
 * activity the page asked to start. A guest's basket tap only gives a login toast, so each test
 * logs in and reopens the page before it checks adding.
 */
package ir.privolin.bamomarket.Activity.ShowProduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import ir.privolin.bamomarket.Activity.AddComments.Activity_AddComments_BamoMarket;
import ir.privolin.bamomarket.Activity.Badge.Activity_Badge_BamoMarket;
import ir.privolin.bamomarket.Activity.Discount.Activity_Discount_BamoMarket;
import ir.privolin.bamomarket.App;
import ir.privolin.bamomarket.R;

/** The product page, opened from a product row, against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShowProductTest {

    /**
     * Launches the page with only the productId extra, passed as a string; the comment intent's
     * extra is also read with getStringExtra.
     */
    private static Activity open(String productId) {
        return App.start(Activity_ShowProduct_BamoMarket.class,
                new Intent().putExtra("productId", productId));
    }

    private static String text(Activity page, int id) {
        return App.text(page.getWindow().getDecorView(), id);
    }

    /** Taps a control of the page's own basket bar (product rows below have controls with the same ids). */
    private static void tap(Activity page, int id) {
        ((View) page.findViewById(R.id.btnAddToBadge).getParent()).findViewById(id).performClick();
        // Settling lets the basket request reach the server and lets its answer update the counter
        // before the caller reads it.
        App.settle();
    }

    /**
     * Reads the counter inside the basket bar, the parent of btnAddToBadge, because product rows
     * below also contain a txtNumberBadge.
     */
    private static String count(Activity page) {
        return App.text((View) page.findViewById(R.id.btnAddToBadge).getParent(), R.id.txtNumberBadge);
    }

    /**
     * Takes the next started intent off the queue and returns its class name, or null when nothing
     * was started; the guest case relies on that null.
     */
    private static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aProductRowOpensThePageWithCommentsRepliesAndTheBasket() {
        App.boot();
        Activity list = App.start(Activity_Discount_BamoMarket.class);
        // Login comes after the list is open but before the row tap, so the page opened from the
        // row already sees a logged-in customer.
        App.login(list);
        ((RecyclerView) list.findViewById(R.id.recyclerDiscount)).getChildAt(0).findViewById(R.id.layoutItems).performClick();
        // App.next waits until the list asks for an activity and starts it with that intent, so
        // the page receives the row's productId extra.
        Activity page = App.next(list);

        assertEquals(2, ((ViewGroup) page.findViewById(R.id.sliderImages)).getChildCount());
        assertEquals("شیر کم‌چرب ۱ لیتری", text(page, R.id.txtTitle));
        assertEquals("شیر", text(page, R.id.txtCatTitle));
        assertEquals("برند: شیرین‌دشت", text(page, R.id.txtBrand));
        assertEquals("4.5", text(page, R.id.txtScore));
        assertEquals("2 نظر", text(page, R.id.txtNumberComments));
        assertEquals("شیر پاستوریزه کم‌چرب، ۱.۵ درصد چربی.", text(page, R.id.txtDescription).trim());
        // Prices are grouped by thousands, and the percent follows from the two prices: 185,000
        // minus 166,500 is 18,500, which is 10 percent of the old price.
        assertEquals("166,500", text(page, R.id.txtPrice));
        TextView oldPrice = page.findViewById(R.id.txtLastPrice);
        assertEquals("185,000", oldPrice.getText().toString());
        assertTrue((oldPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("%10", text(page, R.id.txtPercent));

        RecyclerView comments = page.findViewById(R.id.recyclerComments);
        assertEquals(Arrays.asList("مریم احمدی", "حسین مرادی"), App.texts(comments, R.id.txtUser));
        // Only the second comment carries a reply, so its reply block is visible while the first
        // one's is gone.
        assertEquals(View.GONE, comments.getChildAt(0).findViewById(R.id.layoutReply).getVisibility());
        assertEquals(View.VISIBLE, comments.getChildAt(1).findViewById(R.id.layoutReply).getVisibility());
        assertEquals("از همراهی شما سپاسگزاریم.", App.text(comments.getChildAt(1), R.id.txtTextReply));
        RecyclerView similar = page.findViewById(R.id.recyclerSameProduct);
        assertEquals(2, similar.getAdapter().getItemCount());
        assertEquals("شیر پرچرب ۱ لیتری", App.text(similar.getChildAt(0), R.id.txtTitleItem));

        // The first add sets the count to one and plus and minus then step by one. Removing the
        // last item brings back the add button and hides the counter bar.
        tap(page, R.id.btnAddToBadge);
        assertEquals("1 عدد", count(page));
        tap(page, R.id.txtAddBadge);
        assertEquals("2 عدد", count(page));
        tap(page, R.id.txtRemoveBadge);
        assertEquals("1 عدد", count(page));
        tap(page, R.id.txtRemoveBadge);
        assertEquals(View.VISIBLE, page.findViewById(R.id.btnAddToBadge).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layoutItemAdded).getVisibility());

        App.click(page, R.id.btnAddComment);
        Intent comment = shadowOf(page).getNextStartedActivity();
        assertEquals(Activity_AddComments_BamoMarket.class.getName(), comment.getComponent().getClassName());
        // The comment screen receives the same product id as a string extra.
        assertEquals("101", comment.getStringExtra("productId"));
        App.click(page, R.id.layoutBadge);
        assertEquals(Activity_Badge_BamoMarket.class.getName(), started(page));
    }

    @Test
    public void theStepSetsPriceAndCountAndAGuestIsAskedToLogIn() {
        App.boot();
        Activity page = open("103");
        // Product 103 shows a price and an old price, yet its percent label is invisible rather
        // than gone. With no comments, the empty notice replaces the comment list.
        assertEquals("360,000", text(page, R.id.txtPrice));
        assertEquals("390,000", text(page, R.id.txtLastPrice));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.txtPercent).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.txtNoData).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.recyclerComments).getVisibility());

        // As a guest, both the comment button and the add button show the noLogin toast, and no
        // activity is started.
        App.click(page, R.id.btnAddComment);
        assertEquals(page.getString(R.string.noLogin), ShadowToast.getTextOfLatestToast());
        assertNull(started(page));
        tap(page, R.id.btnAddToBadge);
        assertEquals(page.getString(R.string.noLogin), ShadowToast.getTextOfLatestToast());

        App.login(page);
        // The page is opened again after login so it reads the logged-in state. One add tap then
        // sets the count straight to 6 instead of 1.
        page = open("103");
        tap(page, R.id.btnAddToBadge);
        assertEquals("6 عدد", count(page));
    }

    @Test
    public void theCapStopsAddingAndAProductOutOfStockCannotBeAdded() {
        App.boot();
        // Product 105 is out of stock: the add button shows the out-of-stock label and cannot be
        // clicked, even before login.
        Activity page = open("105");
        assertEquals("ناموجود", text(page, R.id.btnAddToBadge));
        assertTrue(!page.findViewById(R.id.btnAddToBadge).isClickable());

        App.login(page);
        // Product 106 stops at three. The add tap and two plus taps reach 3, and a fourth tap
        // shows the reachMax toast and leaves the count at 3.
        page = open("106");
        tap(page, R.id.btnAddToBadge);
        tap(page, R.id.txtAddBadge);
        tap(page, R.id.txtAddBadge);
        assertEquals("3 عدد", count(page));
        tap(page, R.id.txtAddBadge);
        assertEquals(page.getString(R.string.reachMax), ShadowToast.getTextOfLatestToast());
        assertEquals("3 عدد", count(page));
        // At the cap, plus and minus both stay clickable; the limit shows only as the toast, so
        // removing one lets a later plus tap count again.
        View bar = (View) page.findViewById(R.id.btnAddToBadge).getParent();
        assertTrue(bar.findViewById(R.id.txtAddBadge).isClickable());
        assertTrue(bar.findViewById(R.id.txtRemoveBadge).isClickable());
        // after taking one away, the cap lets it be added again
        tap(page, R.id.txtRemoveBadge);
        tap(page, R.id.txtAddBadge);
        assertEquals("3 عدد", count(page));
    }
}
