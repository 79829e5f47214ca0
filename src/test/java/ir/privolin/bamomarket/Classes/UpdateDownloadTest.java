/*
 * Runs the update download from offer to installer. It grants storage and install permissions,
 * opens the download offer on the splash screen through ShowMessage.AlertCheckDownload, and starts
 * the download. The download is paused while the test holds the server's lock, then resumed, and
 * the installer intent is expected. A helper thread's request makes the server busy before the
 * download begins. That is why the download request can only be answered once the synchronized
 * block ends, after pause has been tapped.
 */
package ir.privolin.bamomarket.Classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

import ir.privolin.bamomarket.Activity.Splash.Activity_Splash_BamoMarket;
import ir.privolin.bamomarket.App;
import ir.privolin.bamomarket.R;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {
    @Test
    public void updateDownloadsWithProgressPausesResumesAndOpensTheInstaller() throws Exception {
        App.boot();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // From Android 8 on, opening an APK for installation needs this install permission.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        Activity_Splash_BamoMarket splash = App.start(Activity_Splash_BamoMarket.class);
        String link = App.server().url() + "download/app-52.apk";
        new ShowMessage(splash).AlertCheckDownload(splash, "نسخه جدید برنامه", link, "نسخه ۱.۱۶ آماده است", false, s -> { });
        Dialog offer = ShadowDialog.getLatestDialog();

        Button pause;
        TextView percent;
        Thread other;
        long answered;
        // a slow network: while the test holds the server, it answers nothing, so the download that
        // starts now is still running when pause is tapped
        synchronized (App.server()) {
            other = new Thread(() -> {
                try {
                    new URL(App.server().url() + "api/").openStream().close();
                } catch (java.io.IOException e) {
                    throw new AssertionError(e);
                }
            });
            other.start();
            // answered records the request count once the helper's request keeps the server busy,
            // as the baseline for the wait after the block.
            App.waitFor(() -> App.server().busy());
            answered = App.server().requestCount();
            offer.findViewById(R.id.btnRight).performClick();
            Dialog download = ShadowDialog.getLatestDialog();
            pause = download.findViewById(R.id.btnPause);
            percent = download.findViewById(R.id.txtLoading);
            // Idling the main looper lets the download dialog start its download before pause is
            // clicked.
            shadowOf(Looper.getMainLooper()).idle();
            // The label check right after the click shows the button toggled into its paused
            // state.
            pause.performClick();
            assertEquals("ادامه", pause.getText().toString());
        }
        // the server answers the download after the pause: nothing is written or installed
        App.waitFor(() -> App.server().requestCount() == answered + 2);
        other.join();
        shadowOf(Looper.getMainLooper()).idle();
        // Progress still reads 0% and no installer starts, although the server has answered.
        assertEquals("0%", percent.getText().toString());
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // A second tap resumes; the label switches back, and the download must now reach 100% and
        // start the installer.
        pause.performClick();
        assertEquals("نگه داشتن", pause.getText().toString());
        App.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals("100%", percent.getText().toString());
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is handed over as a content URI under the app's provider authority, not as a
        // file path.
        assertEquals("content://ir.privolin.bamomarket.provider/downloads/app-52.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Only the read-grant bit is masked, so other flags on the intent do not affect the check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
