/*
 * Reads the package's declared activities from the package manager and builds each one with
 * Robolectric through setup(). Every activity gets the same extras: each key its callers pass,
 * with a value that exists on the server. The count check keeps an empty or shortened list from
 * passing the loop unnoticed, requiring at least 24 activities. Any activity whose setup throws
 * fails the test.
 */
package ir.privolin.bamomarket.Activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.privolin.bamomarket.App;

/** Every activity of the manifest starts, with the extras its callers give, without a missing resource. */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenTest {
    @Test
    public void everyActivityOfTheManifestStarts() throws Exception {
        App.boot();
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("ir.privolin.bamomarket", PackageManager.GET_ACTIVITIES).activities;
        assertTrue(activities.length >= 24);
        for (ActivityInfo info : activities) {
            // A new intent is built for each activity, so changes one screen makes to its intent
            // do not reach the next.
            Intent intent = new Intent().putExtra("productId", "101").putExtra("id", "1")
                    .putExtra("orderId", "1000").putExtra("brandId", "1").putExtra("brandTitle", "brand");
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
            assertNotNull(info.name, activity.getWindow().getDecorView());
        }
    }
}
