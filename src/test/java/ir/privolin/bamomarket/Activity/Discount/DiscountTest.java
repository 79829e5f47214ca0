/*
 * Opens the discount list and checks its nine products and the first row's price, old price and
 * percent. The numbers agree: 185,000 less 10% is 166,500, shown with thousands commas, and the
 * percent sign comes before the number.
 */
package ir.privolin.bamomarket.Activity.Discount;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.privolin.bamomarket.App;
import ir.privolin.bamomarket.R;

/** The discounted products, against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DiscountTest {
    @Test
    public void theDiscountedProductsShowTheirOldPriceAndPercent() {
        App.boot();
        Activity discount = App.start(Activity_Discount_BamoMarket.class);
        RecyclerView list = discount.findViewById(R.id.recyclerDiscount);
        assertEquals(9, list.getAdapter().getItemCount());
        // The child at index 0 is the top row, since the list has not been scrolled since it
        // started.
        View row = list.getChildAt(0);
        assertEquals("شیر کم‌چرب ۱ لیتری", App.text(row, R.id.txtTitleItem));
        assertEquals("166,500", App.text(row, R.id.txtPrice));
        assertEquals("185,000", App.text(row, R.id.txtLastPrice));
        assertEquals("%10", App.text(row, R.id.txtPercent));
    }
}
