/*
 * Tests the main screen's basket tab on a tall h1600dp screen, so every basket line is laid out.
 * The test starts at the logged-out panel and goes through a login made outside the screen, with a
 * result delivered back to the main activity. It ends at basket lines whose plus and minus change
 * the server basket and the shown totals. The package-visible helpers reach the tab by its pager
 * tag at position 2 and add products through the app's own APIs call.
 */
package ir.privolin.bamomarket.Activity.Main.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.App;
import ir.privolin.bamomarket.Activity.Login.Activity_Login_BamoMarket;
import ir.privolin.bamomarket.Activity.Main.Activity_Main_BamoMarket;
import ir.privolin.bamomarket.R;

/** Job 1: the basket tab of the main screen, logged out and logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class BasketTabTest {

    @Test
    public void loginButtonThenTheBasketLinesWhosePlusAndMinusChangeTheServer() {
        App.boot();
        Activity_Main_BamoMarket main = App.start(Activity_Main_BamoMarket.class);
        openBasketTab(main);
        // Logged out, the tab shows only the panel with the login button.
        assertEquals(View.VISIBLE, tab(main).findViewById(R.id.layoutNoLogin).getVisibility());

        tab(main).findViewById(R.id.btnGoToLogin).performClick();
        // Robolectric records the intent instead of opening the login screen; it is kept so a
        // result can be delivered for it later.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Login_BamoMarket.class.getName(), login.getComponent().getClassName());
        // The login and both adds happen while the login screen counts as open, so the tab first
        // sees them when the RESULT_OK result arrives.
        App.login(main);
        add(main, "102");
        add(main, "101");
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        App.settle();

        assertEquals(View.VISIBLE, tab(main).findViewById(R.id.layoutMain).getVisibility());
        // 195,000 + 185,000 with 18,500 off the second
        assertEquals("سبد خرید(2)", App.text(tab(main), R.id.titleTop));
        assertEquals("مبلغ قابل پرداخت: 361,500", App.text(tab(main), R.id.txtTotalPrice));
        assertEquals("مجموع تخفیف: 18,500", App.text(tab(main), R.id.txtTotalDiscount));
        View milk = line(tab(main), "شیر پرچرب ۱ لیتری");
        // The assert's message is the badge text itself, so a failure shows what the line read.
        assertTrue(App.text(milk, R.id.txtNumberBadge), App.text(milk, R.id.txtNumberBadge).startsWith("1 "));

        milk.findViewById(R.id.txtAddBadge).performClick();
        App.settle();
        assertTrue(App.text(line(tab(main), "شیر پرچرب ۱ لیتری"), R.id.txtNumberBadge).startsWith("2 "));
        // The plus on the full-fat milk adds one more at 195,000: 361,500 + 195,000 = 556,500.
        assertEquals("مبلغ قابل پرداخت: 556,500", App.text(tab(main), R.id.txtTotalPrice));

        line(tab(main), "شیر کم‌چرب ۱ لیتری").findViewById(R.id.txtRemoveBadge).performClick();
        App.settle();
        assertEquals("سبد خرید(1)", App.text(tab(main), R.id.titleTop));
        // Removing the only low-fat milk drops its 185,000 less 18,500, so 556,500 − 166,500 =
        // 390,000, two of the remaining milk, and its line disappears.
        assertEquals("مبلغ قابل پرداخت: 390,000", App.text(tab(main), R.id.txtTotalPrice));
        assertEquals(1, ((RecyclerView) tab(main).findViewById(R.id.recyclerBadge)).getChildCount());
    }

    /** The basket tab's own view, as the activity's pager holds it. */
    static View tab(Activity_Main_BamoMarket main) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_viewPager + ":2").getView();
    }

    static void openBasketTab(Activity_Main_BamoMarket main) {
        ((TabLayout) main.findViewById(R.id.tl_tabLayout)).getTabAt(2).select();
        App.settle();
    }

    /** Puts one step of the product in the basket through the app's own call. */
    static void add(Activity activity, String productId) {
        boolean[] done = new boolean[1];
        // The callback only marks completion and ignores its arguments; each call adds a step of
        // 1.
        new APIs(activity).addToBadge(productId, 1, (basket, s) -> done[0] = true);
        App.waitFor(() -> done[0]);
    }

    /** The basket tab's row showing this product title. */
    static View line(View root, String title) {
        ViewGroup list = root.findViewById(R.id.recyclerBadge);
        for (int i = 0; i < list.getChildCount(); i++)
            if (App.text(list.getChildAt(i), R.id.txtTitleItem).equals(title)) return list.getChildAt(i);
        // On a miss, every title seen is collected so the failure names what the list did hold.
        java.util.List<String> seen = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) seen.add(App.text(list.getChildAt(i), R.id.txtTitleItem));
        throw new AssertionError("no line " + title + " in " + seen);
    }
}
