/*
 * Checks the main screen under Robolectric: its four tabs and their icons, the drawer, the order
 * in which back unwinds state before the screen closes, and the home tab's banners, lists and
 * search. Helpers find the home fragment by its pager tag, type a search and press the keyboard's
 * search key, and apply sorts in the filter dialog. They also replay a long finger drag to page
 * the search list, and draw frames so the drawer's animation runs. The counts and titles checked
 * are those of the test server's product data.
 */
package ir.privolin.bamomarket.Activity.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ir.privolin.bamomarket.Activity.Brand.BrandList.Activity_BrandList_BomoMarket;
import ir.privolin.bamomarket.Activity.Brand.BrandProducts.Activity_BrandProducts_BamoMarket;
import ir.privolin.bamomarket.Activity.Discount.Activity_Discount_BamoMarket;
import ir.privolin.bamomarket.Activity.ShowProduct.Activity_ShowProduct_BamoMarket;
import ir.privolin.bamomarket.App;
import ir.privolin.bamomarket.R;

import java.util.concurrent.TimeUnit;

/** The main screen: its tabs and back order, the home tab's lists and the home search. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The home tab's view. */
    private static View home(Activity_Main_BamoMarket main) {
        // Position 0 of the main pager holds the home fragment, under FragmentPagerAdapter's tag
        // format.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_viewPager + ":0").getView();
    }

    /** Types the word into the home search box and presses the keyboard's search key. */
    private static void search(View home, String word) {
        EditText box = home.findViewById(R.id.edtSearch);
        box.setText(word);
        // Firing the search action on the box calls its editor-action listener, as the keyboard
        // key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        App.settle();
    }

    private static int shown(View home) {
        // Counts the adapter's items, so rows not yet laid out on screen are counted too.
        return ((RecyclerView) home.findViewById(R.id.recyclerSearch)).getAdapter().getItemCount();
    }

    private static String firstTitle(View home) {
        return App.text(((RecyclerView) home.findViewById(R.id.recyclerSearch)).getChildAt(0), R.id.txtTitleItem);
    }

    /** Picks a sort (and the in-stock box) in the search's filter dialog and applies it. */
    private static void filter(View home, int... choices) {
        home.findViewById(R.id.layoutFilter).performClick();
        // The dialog is the latest one shown. Choices are clicked in the order given, so a sort
        // radio and the in-stock box can both be set before applying.
        Dialog filter = ShadowDialog.getLatestDialog();
        for (int choice : choices) filter.findViewById(choice).performClick();
        filter.findViewById(R.id.btnDoFilter).performClick();
        App.settle();
    }

    /** A user's long drag up the search list, to its end. */
    private static void scrollToEnd(View home) {
        RecyclerView list = home.findViewById(R.id.recyclerSearch);
        // The drag starts mid-width, 10 px above the list's bottom edge.
        int x = list.getWidth() / 2, y = list.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Forty moves of 200 px, 10 ms apart, carry the finger 8,000 px up in 400 ms.
        for (int i = 1; i <= 40; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 200, 0));
        // The finger rests before it lifts, so the list does not fling on.
        for (int i = 1; i <= 20; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 + i * 20, MotionEvent.ACTION_MOVE, x, y - 8000, 0));
        // The lift comes at 820 ms, after twenty resting moves from 420 to 800 ms, so the velocity
        // at release is near zero.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 820, MotionEvent.ACTION_UP, x, y - 8000, 0));
        App.settle();
    }

    /** Draws the window frame by frame while the clock runs, as a phone's frames move the drawer. */
    private static void frames(Activity_Main_BamoMarket main) {
        View window = main.getWindow().getDecorView();
        // The bitmap matches the window's laid-out size; it only needs to exist as a drawing
        // target.
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            // Twenty steps of 50 ms give one second of clock, and drawing after each step lets the
            // drawer's animation advance as it would on frames.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            window.draw(new Canvas(frame));
        }
    }

    private static int icon(TabLayout tabs, int tab) {
        ImageView icon = tabs.getTabAt(tab).getCustomView().findViewById(R.id.nav_icon);
        // getCreatedFromResId tells which drawable resource the tab icon was loaded from.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static String startedClass(Activity_Main_BamoMarket main) {
        // Each call takes the next started intent from the queue, so successive calls read
        // successive starts.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tabsAndTheBackOrderBeforeLeaving() {
        App.boot();
        App.login(app());
        Activity_Main_BamoMarket main = App.start(Activity_Main_BamoMarket.class);
        TabLayout tabs = main.findViewById(R.id.tl_tabLayout);
        int[] labels = {R.string.home, R.string.category, R.string.badge, R.string.profile};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++)
            assertEquals(app().getString(labels[i]), App.text(tabs.getTabAt(i).getCustomView(), R.id.nav_label));
        // The selected tab shows its "click" icon, and the others show their "unclick" one.
        assertEquals(R.drawable.ic_home_click, icon(tabs, 0));
        assertEquals(R.drawable.ic_category_unclick, icon(tabs, 1));
        tabs.getTabAt(1).select();
        App.settle();
        assertEquals(R.drawable.ic_home_unclick, icon(tabs, 0));
        assertEquals(R.drawable.ic_category_click, icon(tabs, 1));
        // The selected tab's label is drawn in colorGray4.
        assertEquals(app().getColor(R.color.colorGray4), ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.nav_label)).getCurrentTextColor());

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        App.click(main, R.id.iv_toggle_navigation);
        frames(main);
        // The drawer counts as open only after frames have run its animation.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // While the drawer is open, back closes it and leaves the screen open.
        main.onBackPressed();
        frames(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // The basket tab is full screen for a customer; back returns to the tab before it.
        tabs.getTabAt(2).select();
        App.settle();
        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.toolbar).getVisibility());
        main.onBackPressed();
        App.settle();
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // Back from the basket tab selects the category tab, which was the one selected before it.
        assertEquals(1, tabs.getSelectedTabPosition());

        // A category chip on the home tab opens the category tab's products page.
        tabs.getTabAt(0).select();
        App.settle();
        View home = home(main);
        ((RecyclerView) home.findViewById(R.id.recyclerCategory)).getChildAt(0).findViewById(R.id.cardView).performClick();
        App.settle();
        ViewPager categoryPages = main.findViewById(R.id.vp_viewPagerCat);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(1, categoryPages.getCurrentItem());
        assertEquals("لبنیات", ((TextView) main.findViewById(R.id.txtCatTitle)).getText().toString());
        main.onBackPressed();
        // Back first returns the category pager from its products page to page 0.
        assertEquals(0, categoryPages.getCurrentItem());

        tabs.getTabAt(0).select();
        search(home, "0");
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutMainSearch).getVisibility());
        main.onBackPressed();
        // Back from a search result restores the home lists.
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutMainPage).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layoutMainSearch).getVisibility());

        // The 2 s exit window runs on the wall clock from the last back the screen handled, so
        // the user pauses first.
        try {
            Thread.sleep(2100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // The first back after the pause only shows the "back" toast.
        main.onBackPressed();
        assertEquals(app().getString(R.string.back), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second back inside the window closes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void openingHomeLeavesTheCategoryTabAsItWas() {
        App.boot();
        Activity_Main_BamoMarket main = App.start(Activity_Main_BamoMarket.class);
        ((RecyclerView) home(main).findViewById(R.id.recyclerCategory)).getChildAt(0).findViewById(R.id.cardView).performClick();
        App.settle();
        ViewPager categoryPages = main.findViewById(R.id.vp_viewPagerCat);
        // The chip opened page 1 of the category pager; returning to home must leave it there.
        assertEquals(1, categoryPages.getCurrentItem());
        ((TabLayout) main.findViewById(R.id.tl_tabLayout)).getTabAt(0).select();
        App.settle();
        assertEquals(1, categoryPages.getCurrentItem());
    }

    @Test
    public void homeListsAndWhereTheirTapsLead() {
        App.boot();
        Activity_Main_BamoMarket main = App.start(Activity_Main_BamoMarket.class);
        View home = home(main);

        // The home sliders are split: odd places (2 and 4, both products) in the first banner,
        // even places (1, a link, and 3, a brand) in the second.
        ViewGroup first = home.findViewById(R.id.banner_view), second = home.findViewById(R.id.banner_view2);
        assertEquals(2, first.getChildCount());
        assertEquals(2, second.getChildCount());
        first.getChildAt(0).performClick();
        Intent product = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_ShowProduct_BamoMarket.class.getName(), product.getComponent().getClassName());
        // The first banner's first slide is the product 301.
        assertEquals("301", product.getStringExtra("productId"));
        second.getChildAt(0).performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // A link slide opens the server's URL plus files/catalog.pdf with ACTION_VIEW.
        assertEquals(App.server().url() + "files/catalog.pdf", link.getDataString());
        second.getChildAt(1).performClick();
        Intent brand = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_BrandProducts_BamoMarket.class.getName(), brand.getComponent().getClassName());
        // A brand slide opens that brand's products with brandId 4.
        assertEquals("4", brand.getStringExtra("brandId"));

        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutBestSellToady).getVisibility());
        assertEquals(5, ((RecyclerView) home.findViewById(R.id.recyclerBestSellToady)).getAdapter().getItemCount());
        RecyclerView brands = home.findViewById(R.id.recyclerBrand);
        assertEquals(5, brands.getAdapter().getItemCount());
        brands.getChildAt(0).findViewById(R.id.layoutMain).performClick();
        Intent brandProducts = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_BrandProducts_BamoMarket.class.getName(), brandProducts.getComponent().getClassName());
        // The first brand in the list has id 1.
        assertEquals("1", brandProducts.getStringExtra("brandId"));

        home.findViewById(R.id.txtSeeMore).performClick();
        // "See more" opens the discount list, and the brands' "see more" opens the brand list.
        assertEquals(Activity_Discount_BamoMarket.class.getName(), startedClass(main));
        home.findViewById(R.id.txtSeeMoreBrand).performClick();
        assertEquals(Activity_BrandList_BomoMarket.class.getName(), startedClass(main));
    }

    @Test
    public void searchPagesFiltersAndEnds() {
        App.boot();
        Activity_Main_BamoMarket main = App.start(Activity_Main_BamoMarket.class);
        View home = home(main);

        search(home, "0");
        // Searching "0" finds 9 products on the test server.
        assertEquals(9, shown(home));
        filter(home, R.id.radioExpensive, R.id.checkExist);
        // Sorting by dearest with the in-stock box ticked leaves 8, so one of the 9 is out of
        // stock.
        assertEquals(8, shown(home));
        assertEquals("چای سیاه ۵۰۰ گرمی", firstTitle(home));
        home.findViewById(R.id.layoutFilter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtClearFilter).performClick();
        App.settle();
        // Clearing the filter brings back all 9.
        assertEquals(9, shown(home));

        search(home, "999");
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtNoDataSearch).getVisibility());
        // No match shows the no-data text and hides the list.
        assertEquals(View.GONE, home.findViewById(R.id.recyclerSearch).getVisibility());

        // Emptying the box goes back to the home lists; the icon with it empty lists every
        // product, 12 to a page, the next pages as the list is scrolled to its end.
        ((EditText) home.findViewById(R.id.edtSearch)).setText("");
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutMainPage).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layoutMainSearch).getVisibility());
        home.findViewById(R.id.imgSearch).performClick();
        App.settle();
        assertEquals(12, shown(home));
        scrollToEnd(home);
        assertEquals(24, shown(home));
        scrollToEnd(home);
        // The third page adds only 2, making 26 in all. The next drag finds no more pages and says
        // so in a toast.
        assertEquals(26, shown(home));
        scrollToEnd(home);
        assertEquals(app().getString(R.string.noMoreData), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSearchMadeWhileAnotherLoadsShowsOnlyItsOwnResults() {
        App.boot();
        View home = home(App.start(Activity_Main_BamoMarket.class));
        EditText box = home.findViewById(R.id.edtSearch);
        box.setText("0");
        // The first search is sent without settling, so its answer is still pending when the
        // second search starts.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        search(home, "999");
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtNoDataSearch).getVisibility());
        // Zero items means the late answer for "0" was not put into the list.
        assertEquals(0, shown(home));
    }

    @Test
    public void newestCheapestAndDearestFirst() {
        App.boot();
        Activity_Main_BamoMarket main = App.start(Activity_Main_BamoMarket.class);
        View home = home(main);
        search(home, "0");
        filter(home, R.id.radioCheapest);
        assertEquals("ماست کم\u200cچرب ۹۰۰ گرمی", firstTitle(home));
        filter(home, R.id.radioExpensive);
        assertEquals("چای سیاه ۵۰۰ گرمی", firstTitle(home));
        // Reopened, the dialog keeps the sort it shows when only the in-stock box is ticked.
        filter(home, R.id.checkExist);
        // The dialog reopened with dearest still chosen, so ticking only in-stock keeps that
        // order.
        assertEquals("چای سیاه ۵۰۰ گرمی", firstTitle(home));
        filter(home, R.id.radioNewest);
        assertEquals("شیر کاکائو ۲۰۰ میلی\u200cلیتری", firstTitle(home));
    }
}
