package ir.privolin.bamomarket;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

        List<String> shown = new ArrayList<>(App.texts(main.findViewById(R.id.recyclerCategory), R.id.txtTitle));
        shown.addAll(App.texts(main.findViewById(R.id.recyclerBestSell), R.id.txtTitleItem));
        shown.addAll(App.texts(main.findViewById(R.id.recyclerBestSellToady), R.id.txtTitleItem));
        System.out.println("Home tab shows: " + shown);
        assertTrue(shown.toString(), shown.contains("لبنیات"));
        assertTrue(shown.toString(), shown.size() > 5);
    }
}
