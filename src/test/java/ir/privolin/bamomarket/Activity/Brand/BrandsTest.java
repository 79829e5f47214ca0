/*
 * Covers the brand grid and a brand's product list. The grid is searched by typing into its search
 * box and settling, and a cell click opens that brand's products as the next started activity. On
 * the products screen, pick() opens the filter dialog, chooses a sort radio and, if asked, the
 * in-stock box, then applies the filter without waiting. filter() does the same and then settles,
 * so calling pick() and then filter() leaves two requests in flight. The last test checks that
 * only the later request's page is shown.
 */
package ir.privolin.bamomarket.Activity.Brand;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import ir.privolin.bamomarket.Activity.Brand.BrandList.Activity_BrandList_BomoMarket;
import ir.privolin.bamomarket.Activity.Brand.BrandProducts.Activity_BrandProducts_BamoMarket;
import ir.privolin.bamomarket.App;
import ir.privolin.bamomarket.R;

/** The brand grid and a brand's products, against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrandsTest {

    /**
     * Reads the title of the laid-out child at index 0, so it assumes the list is scrolled to the
     * top.
     */
    private static String first(Activity products) {
        return App.text(((RecyclerView) products.findViewById(R.id.recycler)).getChildAt(0), R.id.txtTitleItem);
    }

    /**
     * Counts the adapter's items, not the laid-out children, so rows off screen are counted too.
     */
    private static int count(Activity products) {
        return ((RecyclerView) products.findViewById(R.id.recycler)).getAdapter().getItemCount();
    }

    private static void filter(Activity products, int sort, boolean onlyInStock) {
        pick(products, sort, onlyInStock);
        App.settle();
    }

    /** Applies a sort in the filter dialog; the page it asks for is still on its way. */
    private static void pick(Activity products, int sort, boolean onlyInStock) {
        products.findViewById(R.id.layoutFilter).performClick();
        // The dialog's root view is reached from its radio group, so any button in the dialog
        // window can then be found by id.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.radioGP).getRootView();
        dialog.findViewById(sort).performClick();
        // The box is clicked rather than set, so passing true toggles whatever state it currently
        // has.
        if (onlyInStock) dialog.findViewById(R.id.checkExist).performClick();
        dialog.findViewById(R.id.btnDoFilter).performClick();
    }

    @Test
    public void theBrandGridIsSearchedAndABrandOpensItsProducts() {
        App.boot();
        Activity brands = App.start(Activity_BrandList_BomoMarket.class);
        RecyclerView grid = brands.findViewById(R.id.recyclerBrand);
        // 320 dp wide, 120 dp a column
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals(Arrays.asList("شیرین‌دشت", "مزرعه سبز"), App.texts(grid, R.id.txtTitleItem).subList(0, 2));

        ((EditText) brands.findViewById(R.id.edtSearch)).setText("آ");
        // Typing one letter narrows the grid to two brands; clearing the box brings back all
        // eight.
        App.settle();
        assertEquals(Arrays.asList("آفتاب", "آجیل‌سرا"), App.texts(grid, R.id.txtTitleItem));
        ((EditText) brands.findViewById(R.id.edtSearch)).setText("");
        App.settle();
        assertEquals(8, grid.getAdapter().getItemCount());

        ((ViewGroup) grid).getChildAt(3).performClick();
        // The cell at index 3 was clicked. The brand it opens has four products, and its name
        // follows the search hint's text after a space.
        Activity products = App.next(brands);
        assertEquals(Activity_BrandProducts_BamoMarket.class, products.getClass());
        assertEquals(4, count(products));
        assertEquals("برنج هاشمی", first(products));
        assertEquals(products.getString(R.string.searchInBrand) + " دانه طلایی",
                ((EditText) products.findViewById(R.id.edtSearch)).getHint().toString());
    }

    @Test
    public void aBrandsProductsAreSortedFilteredAndEndWithNoMoreData() {
        App.boot();
        Activity products = App.start(Activity_BrandProducts_BamoMarket.class,
                new Intent().putExtra("brandId", "1").putExtra("brandTitle", "شیرین‌دشت"));
        // Brand 1 has three products. Dragging to the end asks for more, and the empty answer
        // shows the no-more-data toast.
        assertEquals(3, count(products));
        App.dragToEnd(products.findViewById(R.id.recycler));
        assertEquals(products.getString(R.string.noMoreData), ShadowToast.getTextOfLatestToast());

        // Cheapest first with in-stock gives two products; the next call, most expensive first,
        // gives three with a different first title.
        filter(products, R.id.radioCheapest, true);
        assertEquals(2, count(products));
        assertEquals("شیر کم‌چرب ۱ لیتری", first(products));
        filter(products, R.id.radioExpensive, true);
        assertEquals(3, count(products));
        assertEquals("شیر کاکائو ۲۰۰ میلی‌لیتری", first(products));
    }

    @Test
    public void aSortAppliedWhileTheLastOnesPageLoadsShowsOnlyItsOwnPage() {
        App.boot();
        Activity products = App.start(Activity_BrandProducts_BamoMarket.class,
                new Intent().putExtra("brandId", "1").putExtra("brandTitle", "شیرین‌دشت"));
        // pick() sends the cheapest sort without waiting, and filter() at once sends the most
        // expensive one and waits. Both the count and the first title match the expensive result
        // alone, so the page answered for the earlier request must be neither shown nor appended.
        pick(products, R.id.radioCheapest, true);
        filter(products, R.id.radioExpensive, true);
        assertEquals(3, count(products));
        assertEquals("شیر کاکائو ۲۰۰ میلی‌لیتری", first(products));
    }
}
