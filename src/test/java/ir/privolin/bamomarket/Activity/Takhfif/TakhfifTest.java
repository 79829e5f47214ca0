/*
 * Opens the discount code screen without a login against a freshly booted shop server. It checks
 * each row's code, amount and Persian end date, then the copy action.
 */
package ir.privolin.bamomarket.Activity.Takhfif;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import ir.privolin.bamomarket.App;
import ir.privolin.bamomarket.R;

/** The shop's discount codes, against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TakhfifTest {
    @Test
    public void eachCodeShowsItsAmountAndPersianEndDateAndIsCopied() {
        App.boot();
        Activity takhfif = App.start(Activity_Takhfif_BamoMarket.class);
        RecyclerView list = takhfif.findViewById(R.id.recyclerTakhfif);
        // Rows appear in server order; a percent code shows a percent sign, while a fixed code
        // shows an amount in rials.
        assertEquals(Arrays.asList("WELCOME10", "SHOP50"), App.texts(list, R.id.txtCode));
        assertEquals(Arrays.asList("10%", "50000 ریال"), App.texts(list, R.id.txtPercent));
        // 2030-12-29 (UTC) is 8 Dey 1409
        assertEquals(takhfif.getString(R.string.EndCredit) + "1409/10/8", App.text(list.getChildAt(0), R.id.txtTimeLeft));

        // Copying the second row puts its code as the clipboard's first item and shows the copied
        // toast.
        list.getChildAt(1).findViewById(R.id.txtCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) takhfif.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SHOP50", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(takhfif.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
    }
}
