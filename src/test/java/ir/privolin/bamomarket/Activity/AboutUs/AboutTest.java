/*
 * Robolectric tests for the two about screens. The about-us page shows the shop's fixed text. The
 * maker's page runs a six-slide banner, opens an email chooser, and opens Telegram or Instagram
 * only when their packages are installed, showing a toast otherwise.
 */
package ir.privolin.bamomarket.Activity.AboutUs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import ir.privolin.bamomarket.App;
import ir.privolin.bamomarket.R;

/** About us (the shop's text) and about the maker (banner, email, Telegram, Instagram). */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Test
    public void aboutUsShowsTheShopsText() {
        App.boot();
        Activity_AboutUs_BamoMarket about = App.start(Activity_AboutUs_BamoMarket.class);
        // Compared after trim, so whitespace around the text does not matter.
        assertEquals("فروشگاه ما، فروشگاه اینترنتی مواد غذایی و خواربار است که سفارش شما را در کوتاه‌ترین زمان به در خانه می‌رساند.",
                App.text(about.getWindow().getDecorView(), R.id.txtBody).trim());
    }

    /**
     * Index of the first visible child, which is the slide on show, or -1 when none is visible.
     */
    private static int shownSlide(ViewGroup banner) {
        for (int i = 0; i < banner.getChildCount(); i++) if (banner.getChildAt(i).getVisibility() == View.VISIBLE) return i;
        return -1;
    }

    @Test
    public void theBannerTurnsAndEmailOpensAChooserToTheAddress() {
        App.boot();
        Activity_AboutDina_BamoMarket dina = App.start(Activity_AboutDina_BamoMarket.class);
        ViewGroup banner = dina.findViewById(R.id.banner_view);
        assertEquals(6, banner.getChildCount());
        assertEquals(0, shownSlide(banner));
        App.later(4000);
        // After four seconds of App.later, the banner has moved on by exactly one slide.
        assertEquals(1, shownSlide(banner));

        App.click(dina, R.id.linearEmail);
        Intent chooser = shadowOf(dina).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real email intent in EXTRA_INTENT; its EXTRA_EMAIL must hold only
        // the emailDina address.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Arrays.asList(dina.getString(R.string.emailDina)), Arrays.asList(email.getStringArrayExtra(Intent.EXTRA_EMAIL)));
    }

    /**
     * Registers a package in Robolectric's shadow PackageManager, so later lookups of that package
     * name find it.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void telegramAndInstagramOpenTheirLinksOnlyWhenInstalled() {
        App.boot();
        Activity_AboutDina_BamoMarket dina = App.start(Activity_AboutDina_BamoMarket.class);
        App.click(dina, R.id.linearTelegram);
        assertEquals(dina.getString(R.string.noTelegram), ShadowToast.getTextOfLatestToast());
        App.click(dina, R.id.linearInstagram);
        assertEquals(dina.getString(R.string.noInsta), ShadowToast.getTextOfLatestToast());
        // With neither app present, the clicks only show toasts and start no activity.
        assertNull(shadowOf(dina).getNextStartedActivity());

        install(dina.getString(R.string.telegramPackage));
        install(dina.getString(R.string.instagramPackage));
        App.click(dina, R.id.linearTelegram);
        // Once installed, Telegram opens the telegramDina link as the intent's data.
        assertEquals(Uri.parse(dina.getString(R.string.telegramDina)), shadowOf(dina).getNextStartedActivity().getData());
        App.click(dina, R.id.linearInstagram);
        Intent instagram = shadowOf(dina).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, instagram.getAction());
        assertEquals(Uri.parse(dina.getString(R.string.instagramDina)), instagram.getData());
        // Two toasts in all, both from before the installs, so the clicks after installing show
        // none.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
