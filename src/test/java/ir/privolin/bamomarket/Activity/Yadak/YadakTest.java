/*
 * Opens the Yadak screen from the drawer row of the herbal list without a login. It checks the
 * screen's title, category text, subcategory grid and logo, then the back button.
 */
package ir.privolin.bamomarket.Activity.Yadak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import ir.privolin.bamomarket.App;
import ir.privolin.bamomarket.Activity.Herbal.Activity_HerbalList_BamoMaket;
import ir.privolin.bamomarket.R;

/** The Yadak screen, opened from the drawer without a login. */
@RunWith(RobolectricTestRunner.class)
public class YadakTest {
    @Test
    public void theDrawersYadakRowShowsTheYadakCategoryAndItsSubcategories() {
        App.boot();
        Activity herbal = App.start(Activity_HerbalList_BamoMaket.class);
        App.click(herbal, R.id.layoutYadak);
        // App.next starts the activity the herbal list asked for, using that intent.
        Activity yadak = App.next(herbal);
        assertTrue(yadak instanceof Activity_Yadak_BamoMarket);
        View screen = yadak.getWindow().getDecorView();
        assertEquals(yadak.getString(R.string.yadak), App.text(screen, R.id.titleTop));
        assertEquals("یدک", App.text(screen, R.id.txtTitle));
        assertEquals("لوازم یدکی خودرو و موتورسیکلت", App.text(screen, R.id.txtDescription));
        // Subcategory titles are collected in grid order from every cell with that id.
        assertEquals(Arrays.asList("لوازم موتوری", "لوازم برقی", "روغن و فیلتر"),
                App.texts(yadak.findViewById(R.id.gridCat), R.id.txtTitleProductCat));
        ImageView logo = yadak.findViewById(R.id.imgLogo);
        // The logo arrives after the screen is built, so the app's clock runs until the image view
        // holds a bitmap.
        App.until(() -> logo.getDrawable() instanceof BitmapDrawable);

        App.click(yadak, R.id.imgBack);
        assertTrue(yadak.isFinishing());
    }
}
