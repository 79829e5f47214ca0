/*
 * Checks the plus, minus, delete and add buttons of product rows against the basket kept by the
 * test server. Rows come either from a search typed into the home tab's search box or from
 * adapters built directly from hand-made ModProduct and ModBrandList models. In the direct case,
 * several positions are bound into one reused holder. After taps, the row's badge text is compared
 * with the server basket read back through APIs.viewBadge, so screen and server must agree.
 */
package ir.privolin.bamomarket.Activity.Main.Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModBasket;
import ir.privolin.bamomarket.APIs.Model.ModBasketItems;
import ir.privolin.bamomarket.APIs.Model.ModBrandList;
import ir.privolin.bamomarket.APIs.Model.ModProduct;
import ir.privolin.bamomarket.Activity.Main.Activity_Main_BamoMarket;
import ir.privolin.bamomarket.App;
import ir.privolin.bamomarket.R;

import java.util.ArrayList;
import java.util.Arrays;

/** Adding to and taking from the basket on a product row, here the home search's rows. */
@RunWith(RobolectricTestRunner.class)
public class ProductRowsTest {

    private static Context app() {
        // Robolectric's application context, used for APIs calls and string lookups that need no
        // activity.
        return RuntimeEnvironment.getApplication();
    }

    /** Searches from the home tab and returns its result list. */
    private static RecyclerView search(Activity_Main_BamoMarket main, String word) {
        // The home tab is the main pager's page at position 0, reached by its fragment tag.
        View home = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_viewPager + ":0").getView();
        EditText box = home.findViewById(R.id.edtSearch);
        box.setText(word);
        // Runs the search as the keyboard's search key would, by sending IME_ACTION_SEARCH to the
        // box.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        App.settle();
        // Callers take rows with getChildAt, so only rows the list has laid out are reachable.
        return home.findViewById(R.id.recyclerSearch);
    }

    private static void tap(View row, int id) {
        row.findViewById(id).performClick();
        App.settle();
    }

    /** How many of the product the server's basket holds, read through the app's own call. */
    private static String inBasket(String productId) {
        // A one-element array lets the lambda write the result; it stays null until the callback
        // runs, which the wait below relies on.
        String[] number = new String[1];
        new APIs(app()).viewBadge((ModBasket basket, String s) -> {
            // Set to "0" first, so a product absent from the basket gives "0" rather than null.
            number[0] = "0";
            // The matching item's counterBadge is taken; if the product appeared twice, the last
            // one would win.
            for (ModBasketItems item : basket.modBasketItems) if (productId.equals(item.productId)) number[0] = item.counterBadge;
        });
        App.waitFor(() -> number[0] != null);
        return number[0];
    }

    @Test
    public void plusMinusAndDeleteFollowTheServersBasket() {
        App.boot();
        App.login(app());
        Activity_Main_BamoMarket main = App.start(Activity_Main_BamoMarket.class);
        View row = search(main, "1").getChildAt(0);
        assertEquals("شیر کم\u200cچرب ۱ لیتری", App.text(row, R.id.txtTitleItem));

        // The first add shows the count 1, and each plus raises it by one, shown as the number
        // followed by a unit word.
        tap(row, R.id.txtAdd);
        assertEquals("1 عدد", App.text(row, R.id.txtNumberBadge));
        tap(row, R.id.txtAddBadge);
        assertEquals("2 عدد", App.text(row, R.id.txtNumberBadge));
        // Reading "2" from the server shows the plus reached the basket, not just the row.
        assertEquals("2", inBasket("101"));
        tap(row, R.id.txtRemoveBadge);
        assertEquals("1 عدد", App.text(row, R.id.txtNumberBadge));
        assertEquals("1", inBasket("101"));

        // The home's row of the same product among today's wonders shows the basket's count too.
        main.onBackPressed();
        App.settle();
        View wonder = ((RecyclerView) main.findViewById(R.id.recyclerBestSellToady)).getChildAt(0);
        assertEquals(View.VISIBLE, wonder.findViewById(R.id.layoutItemAdded).getVisibility());
        // This row shows the bare count without the unit word that the search row uses.
        assertEquals("1", App.text(wonder, R.id.txtNumberBadge));

        // The search row found earlier is still tapped after going back. Deleting brings back the
        // add button and hides the count layout.
        tap(row, R.id.imgDeleteItem);
        assertEquals(View.VISIBLE, row.findViewById(R.id.txtAdd).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.layoutItemAdded).getVisibility());
        assertEquals("0", inBasket("101"));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void guestIsToldToLogInAndTheCapStopsAdding() {
        App.boot();
        Activity_Main_BamoMarket main = App.start(Activity_Main_BamoMarket.class);
        View row = search(main, "1").getChildAt(0);
        // Without App.login the add tap only shows the noLogin toast.
        tap(row, R.id.txtAdd);
        assertEquals(app().getString(R.string.noLogin), ShadowToast.getTextOfLatestToast());

        App.login(app());
        // Butter (106) may be bought 3 at most.
        RecyclerView list = search(main, "100");
        row = list.getChildAt(0);
        assertEquals("کره حیوانی ۱۰۰ گرمی", App.text(row, R.id.txtTitleItem));
        tap(row, R.id.txtAdd);
        tap(row, R.id.txtAddBadge);
        tap(row, R.id.txtAddBadge);
        // Taken after three adds and with toasts cleared, so the fourth plus can be shown to send
        // nothing and to toast reachMax.
        long requests = App.server().requestCount();
        ShadowToast.reset();
        tap(row, R.id.txtAddBadge);
        assertEquals(app().getString(R.string.reachMax), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, App.server().requestCount());
        // The server still holds 3, the cap, after the refused plus.
        assertEquals("3", inBasket("106"));
        // Taking one away, or all, lets adding go up to the cap again.
        tap(row, R.id.txtRemoveBadge);
        tap(row, R.id.txtAddBadge);
        assertEquals("3 عدد", App.text(row, R.id.txtNumberBadge));
        tap(row, R.id.imgDeleteItem);
        tap(row, R.id.txtAdd);
        assertEquals("1 عدد", App.text(row, R.id.txtNumberBadge));

        // The divider is hidden under the last row only.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.imgSpliter).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.imgSpliter).getVisibility());
    }

    /**
     * Minimal product for direct adapter tests, with a fixed price, no discount and no images. The
     * callers pass exist "0" for the product out of stock and "1" for the one in stock, with its
     * basket count in counterBadge.
     */
    private static ModProduct product(String id, String exist, int inBasket) {
        ModProduct p = new ModProduct();
        p.id = id;
        p.title = id;
        p.price = "100000";
        p.discountPrice = "0";
        p.discountPercent = "0";
        p.shoppingStep = "-1";
        p.exist = exist;
        p.images = new ArrayList<>();
        p.counterBadge = inBasket;
        return p;
    }

    /**
     * A brand whose title is its id; an empty img is how the caller makes a brand without a logo.
     */
    private static ModBrandList brand(String id, String img) {
        ModBrandList b = new ModBrandList();
        b.id = id;
        b.title = id;
        b.img = img;
        return b;
    }

    /** A brand row's holder reused, as a scrolled list reuses it, for a brand without a logo. */
    @Test
    public void aReusedBrandRowShowsNoEarlierLogo() {
        App.boot();
        Activity_Main_BamoMarket main = App.start(Activity_Main_BamoMarket.class);
        // A bare FrameLayout serves as the parent for createViewHolder; the holder is never
        // attached to a list.
        FrameLayout parent = new FrameLayout(main);
        AdRecyclerItemsHorizBrand brands = new AdRecyclerItemsHorizBrand(main, new ArrayList<>(Arrays.asList(
                brand("1", App.server().url() + "media/brand/1.png"), brand("2", ""))), (pos, type) -> {});
        AdRecyclerItemsHorizBrand.ViewHolder logo = brands.createViewHolder(parent, 0);
        // Binding positions 0 then 1 into one holder mimics recycling, and settling between lets
        // the first logo load before the logo-less brand is bound.
        brands.bindViewHolder(logo, 0);
        App.settle();
        brands.bindViewHolder(logo, 1);
        App.settle();
        // A null drawable means binding the brand with an empty img cleared the earlier logo.
        assertNull(((ImageView) logo.itemView.findViewById(R.id.imgProduct)).getDrawable());
    }

    /** A product row's holder reused for one in the basket after one out of stock: taken out, it offers the add button. */
    @Test
    public void aReusedRowTakenOutOfTheBasketOffersTheAddButton() {
        App.boot();
        App.login(app());
        Activity_Main_BamoMarket main = App.start(Activity_Main_BamoMarket.class);
        FrameLayout parent = new FrameLayout(main);
        // Product 102 goes into the server basket first so the row's minus has one to take away.
        new APIs(app()).addToBadge("102", 1, (basket, s) -> {});
        App.settle();
        AdRecyclerItemsHoriz products = new AdRecyclerItemsHoriz(main, new ArrayList<>(Arrays.asList(
                product("105", "0", 0), product("102", "1", 1))), (pos, type) -> {});
        AdRecyclerItemsHoriz.ViewHolder row = products.createViewHolder(parent, 0);
        // Bound first to the product out of stock, then to the one in the basket with count 1.
        products.bindViewHolder(row, 0);
        products.bindViewHolder(row, 1);
        tap(row.itemView, R.id.txtRemoveBadge);
        assertEquals("0", inBasket("102"));
        // Taking away the only one empties the server's count for 102 and must bring back the add
        // button with its "+" text.
        assertEquals("+", App.text(row.itemView, R.id.txtAdd));
    }
}
