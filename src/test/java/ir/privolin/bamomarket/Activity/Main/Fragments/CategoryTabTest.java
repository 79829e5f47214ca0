/*
 * Drives the main screen's category tab, whose own inner pager shows the root categories at page 0
 * and one category's products at page 1. openTab starts the activity, selects tab 1 and keeps the
 * inner pager's parent as the root that every helper searches. Tests move to page 1 by tapping a
 * subcategory, "see all" or a tag, and come back with back presses. Lists are checked by their
 * visible texts through App.texts, and the filter dialog is worked through ShadowDialog.
 */
package ir.privolin.bamomarket.Activity.Main.Fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import ir.privolin.bamomarket.Activity.Main.Activity_Main_BamoMarket;
import ir.privolin.bamomarket.App;
import ir.privolin.bamomarket.R;

/** The category tab of the main screen: the root categories, their search, and a category's products. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {
    private Activity_Main_BamoMarket main;
    private View tab;

    private void openTab() {
        App.boot();
        main = App.start(Activity_Main_BamoMarket.class);
        ((TabLayout) main.findViewById(R.id.tl_tabLayout)).getTabAt(1).select();
        App.settle();
        // The tab is found as the inner pager's parent rather than through the pager tag used by
        // the other tabs.
        tab = (View) main.findViewById(R.id.vp_viewPagerCat).getParent();
    }

    /** The child of the list whose view with this id shows this text. */
    private static View child(View list, int id, String text) {
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++)
            if (App.texts(group.getChildAt(i), id).contains(text)) return group.getChildAt(i);
        throw new AssertionError("no " + text);
    }

    private View row(String title) {
        return child(tab.findViewById(R.id.recyclerTabCategory), R.id.txtTitle, title);
    }

    private int page() {
        return ((ViewPager) tab.findViewById(R.id.vp_viewPagerCat)).getCurrentItem();
    }

    private RecyclerView products() {
        return tab.findViewById(R.id.recyclerTabCategoryItems);
    }

    /** The title of the first product row on the screen. */
    private String firstProduct() {
        return App.text(products().getChildAt(0), R.id.txtTitleItem);
    }

    /**
     * sort is a radio button id, or 0 to leave the sort as it stands. Each call clicks the
     * in-stock checkbox once, and the test below shows a second true call bringing all 6 products
     * back, so the click flips a check the dialog kept.
     */
    private void filter(int sort, boolean onlyInStock) {
        tab.findViewById(R.id.layoutFilter).performClick();
        // The dialog's root is reached from its radio group, and every control is then found from
        // that root.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.radioGP).getRootView();
        if (sort != 0) dialog.findViewById(sort).performClick();
        if (onlyInStock) dialog.findViewById(R.id.checkExist).performClick();
        dialog.findViewById(R.id.btnDoFilter).performClick();
        App.settle();
    }

    @Test
    public void theRootCategoriesAreSearchedAndOpenTheirProducts() {
        openTab();
        assertEquals(Arrays.asList("لبنیات", "میوه و سبزی", "خواربار", "نوشیدنی", "خشکبار و آجیل"),
                App.texts(tab.findViewById(R.id.recyclerTabCategory), R.id.txtTitle));
        assertEquals(Arrays.asList("برنج و حبوبات", "روغن و چاشنی"), App.texts(row("خواربار"), R.id.txtTitleProductCat));
        // The root page carries 4 banners.
        assertEquals(4, ((ViewGroup) tab.findViewById(R.id.banner_view)).getChildCount());

        ((EditText) tab.findViewById(R.id.edtSearch)).setText("میوه");
        App.settle();
        // Typing without a search key filters at once: only roots with a matching subcategory
        // stay, each keeping just that subcategory.
        assertEquals(Arrays.asList("میوه و سبزی", "نوشیدنی", "خشکبار و آجیل"),
                App.texts(tab.findViewById(R.id.recyclerTabCategory), R.id.txtTitle));
        assertEquals(Arrays.asList("میوه", "آبمیوه", "میوه خشک"),
                App.texts(tab.findViewById(R.id.recyclerTabCategory), R.id.txtTitleProductCat));
        child(row("خشکبار و آجیل").findViewById(R.id.recyclerTabSubCategory), R.id.txtTitleProductCat, "میوه خشک").performClick();
        App.settle();
        // The matching subcategory opens page 1 for its root category, which lists 2 products.
        assertEquals(1, page());
        assertEquals("خشکبار و آجیل", App.text(tab, R.id.txtCatTitle));
        assertEquals(2, products().getAdapter().getItemCount());
        assertEquals("کشمش پلویی", firstProduct());

        main.onBackPressed();
        ((EditText) tab.findViewById(R.id.edtSearch)).setText("");
        App.settle();
        // Back plus an emptied search return to page 0 with every root; "see all" on a root then
        // lists its 6 products.
        assertEquals(0, page());
        row("خواربار").findViewById(R.id.txtSeeAll).performClick();
        App.settle();
        assertEquals(1, page());
        assertEquals("خواربار", App.text(tab, R.id.txtCatTitle));
        assertEquals(6, products().getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void aCategorysProductsAreSortedFilteredAndNarrowedByItsTags() {
        openTab();
        row("لبنیات").findViewById(R.id.txtSeeAll).performClick();
        App.settle();
        assertEquals("لبنیات", App.text(tab, R.id.txtCatTitle));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.banner_viewV2).getVisibility());
        assertEquals(1, ((ViewGroup) tab.findViewById(R.id.banner_viewV2)).getChildCount());
        assertEquals(Arrays.asList("شیر", "ماست، پنیر و کره"), App.texts(tab.findViewById(R.id.recyclerCategoryTags), R.id.txtTitle));
        assertEquals(6, products().getAdapter().getItemCount());
        assertEquals("شیر کم‌چرب ۱ لیتری", firstProduct());
        App.dragToEnd(products());
        // Dragging to the end after all 6 products are loaded gives the noMoreData toast instead
        // of another page.
        assertEquals(main.getString(R.string.noMoreData), ShadowToast.getTextOfLatestToast());

        // the dearest first, without the product out of stock; applying again keeps the sort shown
        filter(R.id.radioExpensive, true);
        // Sorted dearest first, with the one product out of stock left out: 5 of 6.
        assertEquals(5, products().getAdapter().getItemCount());
        assertEquals("شیر کاکائو ۲۰۰ میلی‌لیتری", firstProduct());
        filter(0, true);
        assertEquals(6, products().getAdapter().getItemCount());
        assertEquals("شیر کاکائو ۲۰۰ میلی‌لیتری", firstProduct());

        View milk = child(tab.findViewById(R.id.recyclerCategoryTags), R.id.txtTitle, "شیر");
        milk.findViewById(R.id.cardView).performClick();
        App.settle();
        assertEquals("لبنیات", App.text(tab, R.id.txtCatTitle));
        assertEquals(main.getColor(R.color.white), ((TextView) milk.findViewById(R.id.txtTitle)).getCurrentTextColor());
        assertEquals(3, products().getAdapter().getItemCount());
        // Tapping the tag's card keeps the category title, turns the tag's text white and narrows
        // the list to its 3 products, still sorted dearest first.
        assertEquals("شیر کاکائو ۲۰۰ میلی‌لیتری", firstProduct());

        main.onBackPressed();
        // One back from page 1 returns to the root list.
        assertEquals(0, page());
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void aTagTappedWhileASortLoadsShowsOnlyTheTagsProducts() {
        openTab();
        row("لبنیات").findViewById(R.id.txtSeeAll).performClick();
        App.settle();
        tab.findViewById(R.id.layoutFilter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDoFilter).performClick();
        child(tab.findViewById(R.id.recyclerCategoryTags), R.id.txtTitle, "شیر").findViewById(R.id.cardView).performClick();
        // The filter is applied and the tag tapped without settling between them, so both loads
        // run together; the list must end with the tag's 3 products, not the full 6.
        App.settle();
        assertEquals(3, products().getAdapter().getItemCount());
    }
}
