/*
 * Starts the main activity and checks that its fragment manager holds each of the four main pages
 * under a pager tag ending with its position. Position 0 is home, 1 category, 2 basket and 3
 * profile. The other tests reach the tabs through these same tags.
 */
package ir.privolin.bamomarket.Activity.Main.Adapter;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.privolin.bamomarket.Activity.Main.Activity_Main_BamoMarket;
import ir.privolin.bamomarket.Activity.Main.Fragments.fr_Badge;
import ir.privolin.bamomarket.Activity.Main.Fragments.fr_Category;
import ir.privolin.bamomarket.Activity.Main.Fragments.fr_Main;
import ir.privolin.bamomarket.Activity.Main.Fragments.fr_Profile;
import ir.privolin.bamomarket.App;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerAdapterMainTest {
    /** Activity_Main finds its pages by the tag "android:switcher:2131362701:N", N the position. */
    @Test
    public void mainScreenPagesAreFoundByTheirPagerTags() {
        App.boot();
        Activity_Main_BamoMarket main = App.start(Activity_Main_BamoMarket.class);
        FragmentManager fragments = main.getSupportFragmentManager();
        // The tags here are literal strings, while the other tests build them from
        // R.id.vp_viewPager, so this test also pins the number written in them.
        assertTrue(fragments.findFragmentByTag("android:switcher:2131362701:0") instanceof fr_Main);
        assertTrue(fragments.findFragmentByTag("android:switcher:2131362701:1") instanceof fr_Category);
        assertTrue(fragments.findFragmentByTag("android:switcher:2131362701:2") instanceof fr_Badge);
        assertTrue(fragments.findFragmentByTag("android:switcher:2131362701:3") instanceof fr_Profile);
    }
}
