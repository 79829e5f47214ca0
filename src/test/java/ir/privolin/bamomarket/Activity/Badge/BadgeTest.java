/*
 * Fills the basket of a logged-in customer through the API, then opens the basket screen from a
 * product page's basket icon. It checks the basket's title count, totals and rows, then moves to
 * the second pager page. The two addToBadge calls run one after another, each awaited before the
 * next, so the basket holds both products before the product page starts. The checkout page's date
 * spinner and discount box are then exercised.
 */
package ir.privolin.bamomarket.Activity.Badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.App;
import ir.privolin.bamomarket.Activity.ShowProduct.Activity_ShowProduct_BamoMarket;
import ir.privolin.bamomarket.R;

/** Job 4: the standalone basket opened from a product page's basket icon. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BadgeTest {

    @Test
    public void productPageBasketIconShowsTheLinesAndTotalsAndMovesToTheCheckoutPage() {
        App.boot();
        Context app = RuntimeEnvironment.getApplication();
        App.login(app);
        // The done flag is a one-element array so the lambda can set it, and each add is awaited
        // before the next one starts.
        for (String id : new String[]{"102", "101"}) {
            boolean[] done = new boolean[1];
            new APIs(app).addToBadge(id, 1, (basket, s) -> done[0] = true);
            App.waitFor(() -> done[0]);
        }
        Activity product = App.start(Activity_ShowProduct_BamoMarket.class,
                new Intent(app, Activity_ShowProduct_BamoMarket.class).putExtra("productId", "102"));
        App.click(product, R.id.layoutBadge);
        Activity badge = App.next(product);
        assertTrue(badge instanceof Activity_Badge_BamoMarket);

        // The title counts the two lines added above, and the totals are read from the same decor
        // view.
        assertEquals("سبد خرید(2)", App.text(badge.getWindow().getDecorView(), R.id.titleTop));
        assertEquals("مبلغ قابل پرداخت: 361,500", App.text(badge.getWindow().getDecorView(), R.id.txtTotalPrice));
        assertEquals("مجموع تخفیف: 18,500", App.text(badge.getWindow().getDecorView(), R.id.txtTotalDiscount));
        assertEquals(2, ((RecyclerView) badge.findViewById(R.id.recyclerBadge)).getChildCount());

        // The buy button moves the basket's pager to position 1, the checkout page.
        App.click(badge, R.id.btnBuy);
        assertEquals(1, ((ViewPager) badge.findViewById(R.id.vp_viewPagerBadge)).getCurrentItem());
        assertEquals(5, ((Spinner) badge.findViewById(R.id.spinnerDate)).getAdapter().getCount());
        // the discount box opens and closes; closing asked a basket tab that isn't there to recalculate
        App.click(badge, R.id.checkTakhfif);
        assertEquals(View.VISIBLE, badge.findViewById(R.id.layoutTakhfif).getVisibility());
        // A second click on the same box hides it again; the test passes only if that close runs
        // without throwing.
        App.click(badge, R.id.checkTakhfif);
        assertEquals(View.GONE, badge.findViewById(R.id.layoutTakhfif).getVisibility());
    }
}
