/*
 * Walks a logged-in user from product 104's page to the rating screen and back. The rating screen
 * shows the product's title and image, rejects a send with no stars and then with no text, and on
 * success shows a toast and finishes. A fresh product page then counts one comment.
 */
package ir.privolin.bamomarket.Activity.AddComments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ir.privolin.bamomarket.Activity.ShowProduct.Activity_ShowProduct_BamoMarket;
import ir.privolin.bamomarket.App;
import ir.privolin.bamomarket.R;

/** Rating a product from its page: stars and text, saved on the shop server. */
@RunWith(RobolectricTestRunner.class)
public class AddCommentsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void ratingAProductFromItsPageSavesTheComment() {
        App.boot();
        App.login(context);
        Intent open = new Intent(context, Activity_ShowProduct_BamoMarket.class).putExtra("productId", "104");
        Activity product = App.start(Activity_ShowProduct_BamoMarket.class, open);
        // The product starts with no comments, so the later count of one comes from this test.
        assertEquals("0 نظر", App.text(product.getWindow().getDecorView(), R.id.txtNumberComments));
        App.click(product, R.id.btnAddComment);
        Activity rating = App.next(product);

        assertEquals("ماست کم\u200cچرب ۹۰۰ گرمی", App.text(rating.getWindow().getDecorView(), R.id.txtTitle));
        ImageView image = rating.findViewById(R.id.imgProduct);
        // The image arrives later, so the test waits until a bitmap is set.
        App.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);

        App.click(rating, R.id.btnAddComment);
        // Stars are checked before text: with both empty, the star message comes first.
        assertEquals("تعداد ستاره های ورودی نمیتواند خالی باشند", ShadowToast.getTextOfLatestToast());
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(5);
        App.click(rating, R.id.btnAddComment);
        assertEquals(rating.getString(R.string.cantBeBlank), ShadowToast.getTextOfLatestToast());
        ((EditText) rating.findViewById(R.id.edtDescription)).setText("تازه بود");
        App.click(rating, R.id.btnAddComment);
        assertEquals("نظر شما با موفقیت ثبت شد", ShadowToast.getTextOfLatestToast());
        assertTrue(rating.isFinishing());

        // A new page instance reads the count again, showing the comment was stored and not only
        // kept on screen.
        product = App.start(Activity_ShowProduct_BamoMarket.class, open);
        assertEquals("1 نظر", App.text(product.getWindow().getDecorView(), R.id.txtNumberComments));
    }
}
