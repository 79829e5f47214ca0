package ir.privolin.bamomarket;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ir.privolin.bamomarket.Activity.Main.Activity_Main_BamoMarket;
import ir.privolin.bamomarket.Activity.Splash.Activity_Splash_BamoMarket;

/**
 * The start: the launcher activity runs as the OS would against the shop server stand-in, through
 * the update check to the main screen, and what the home tab shows is printed.
 * {@code mvn test -Dtest=StartAppTest} runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    @Test
    public void launcherReachesTheHomeTabWithTheShopsProducts() {
        App.boot();
        Activity splash = App.start(Activity_Splash_BamoMarket.class);
        Activity main = App.next(splash);
        assertTrue(main instanceof Activity_Main_BamoMarket);

        List<String> shown = new ArrayList<>();
        texts(main.findViewById(R.id.recyclerCategory), R.id.txtTitle, shown);
        texts(main.findViewById(R.id.recyclerBestSell), R.id.txtTitleItem, shown);
        texts(main.findViewById(R.id.recyclerBestSellToady), R.id.txtTitleItem, shown);
        System.out.println("Home tab shows: " + shown);
        assertTrue(shown.toString(), shown.contains("لبنیات"));
        assertTrue(shown.toString(), shown.size() > 5);
    }

    /** Collects the texts of the views with this id under the root, as they are on the screen. */
    static void texts(View root, int id, List<String> into) {
        if (root.getId() == id && root instanceof TextView) into.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) texts(((ViewGroup) root).getChildAt(i), id, into);
        }
    }
}
