/*
 * Opens the herbal list screen, clicks its drawer's Privacy row, and checks that a dialog is
 * showing with the privacy string in its title view. This is the same check NavigationSettingTest
 * makes on the main screen.
 */
package ir.privolin.bamomarket.Classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ir.privolin.bamomarket.App;
import ir.privolin.bamomarket.Activity.Herbal.Activity_HerbalList_BamoMaket;
import ir.privolin.bamomarket.R;

/** The drawer's Privacy row. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {
    @Test
    public void privacyShowsThePrivacyTextInTheMessageDialog() {
        App.boot();
        Activity screen = App.start(Activity_HerbalList_BamoMaket.class);
        App.click(screen, R.id.layoutPrivacy);
        // getLatestDialog returns the most recently shown dialog, so it must be read right after
        // the click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.privacy), ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
    }
}
