/*
 * Builds the splash activity directly with Robolectric, without App.boot or a server, and checks
 * only the end of its version label.
 */
package ir.privolin.bamomarket.Activity.Splash;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.privolin.bamomarket.R;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void launcherShowsTheAppVersion() {
        Activity_Splash_BamoMarket splash = Robolectric.buildActivity(Activity_Splash_BamoMarket.class).setup().get();
        String version = ((TextView) splash.findViewById(R.id.txtAppVersion)).getText().toString();
        // endsWith allows any prefix before the number, and the full label text is the failure
        // message.
        assertTrue(version, version.endsWith("1.15"));
    }
}
