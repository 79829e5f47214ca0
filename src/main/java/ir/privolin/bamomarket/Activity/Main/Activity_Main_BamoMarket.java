/*
 * Runs the app's main screen: four fragments (main, category, badge, profile) in a ViewPager,
 * linked to a TabLayout whose tabs use custom icon and label views. onCreate saves the Firebase
 * token, builds the NavigationSetting, wires up the pager and tabs, and registers shortcuts; it
 * also requests notification permission on newer SDKs. Each tab selection goes through gotoTab,
 * which tells the fragment it is opening and updates two shared fields, lastTab and badgeIsOpen.
 * onBackPressed reads those fields to decide whether to return to an earlier tab, let a fragment
 * handle the press, or exit on a second press. Other screens call the public methods to jump
 * straight to a tab.
 */
package ir.privolin.bamomarket.Activity.Main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import ir.privolin.bamomarket.Activity.Main.Adapter.ViewPagerAdapterMain;
import ir.privolin.bamomarket.Activity.Main.Fragments.fr_Badge;
import ir.privolin.bamomarket.Activity.Main.Fragments.fr_Category;
import ir.privolin.bamomarket.Activity.Main.Fragments.fr_Main;
import ir.privolin.bamomarket.Activity.Main.Fragments.fr_Profile;
import ir.privolin.bamomarket.Activity.OrderTracking.Activity_OrderTracking_BamoMarket;
import ir.privolin.bamomarket.Activity.Yadak.Activity_Yadak_BamoMarket;
import ir.privolin.bamomarket.Classes.NavigationSetting;
import ir.privolin.bamomarket.Classes.SetShortcut;
import ir.privolin.bamomarket.Classes.dismissDialog;
import ir.privolin.bamomarket.Classes.sharedPref;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.ChangeMainItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Activity_Main_BamoMarket extends AppCompatActivity {

    /*---------------- متغير ----------------*/
    private Context context = this;
    private List<Fragment> fragments;
    private String[] titles;
    /**
     * Window in milliseconds in which a second back press exits instead of showing the toast.
     */
    private static final int Time_Between_Two_Back = 2000;
    private long TimeBackPressed;
    /**
     * Position of the last tab opened other than the badge tab (2), so back from the badge tab and
     * openLastTeb return here.
     */
    private int lastTab = 0;
    public NavigationSetting setting;
    /**
     * Indexed by tab position in the same order as the fragments; entry 0 uses the selected icon
     * because the pager starts on tab 0.
     */
    private int[] tabIcons = {R.drawable.ic_home_click, R.drawable.ic_category_unclick, R.drawable.ic_badge_unclick, R.drawable.ic_user_unclick};
    private AlertDialog alertDialogAlertUpdate;
    /**
     * True only while the badge tab is open for a logged-in user with the tab bar and app bar
     * hidden; onBackPressed then leaves the badge tab instead of exiting.
     */
    private boolean badgeIsOpen = false;
    private JSONObject dataMain;
    private JSONObject data;




    /*---------------- ويوز ----------------*/
    private SwipeRefreshLayout swipeLayout;
    private TabLayout tl_tabLayout;
    private ViewPager vp_viewPager;

    public static ChangeMainItem changeMainItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_bamomarket_dr);

        fireBaseToken();

        // Must exist before the tabs are wired up, because gotoTab calls setting.showAppbar and
        // hideAppbar on every tab selection.
        setting = new NavigationSetting(this, context);

        findViews();

        shortcut();

        new sharedPref(context).checkLastOrder();

        try {
            // SDK_INT above S_V2 means API 33 or later, the first level where POST_NOTIFICATIONS
            // is a runtime permission; older devices skip the request.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 85);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers two launcher shortcuts, one for order tracking and one for the yadak screen, both
     * with the same icon.
     */
    private void shortcut() {
        Intent intent2 = new Intent(context, Activity_OrderTracking_BamoMarket.class);
        new SetShortcut(context, intent2, getString(R.string.trackOrder), null, null, R.drawable.icon_bamo_2);

        Intent intent3 = new Intent(context, Activity_Yadak_BamoMarket.class);
        new SetShortcut(context, intent3, getString(R.string.yadak), null, null, R.drawable.icon_bamo_2);
    }

    private void refreshLayout() {
        swipeLayout = findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(R.color.colorBlue, R.color.colorBlue, R.color.colorBlue, R.color.colorBlue, R.color.colorBlue); //set colors for refresh
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(false);
                    }
                }, 1500);
            }
        });
    }

    /**
     * find views
     */
    private void findViews() {
        tl_tabLayout = findViewById(R.id.tl_tabLayout);
        vp_viewPager = findViewById(R.id.vp_viewPager);

        initViewPager();
    }

    /**
     * custom tab
     */
    private void customTab() {
        // Replaces the numeric titles given to the adapter with localized labels; titles and
        // tabIcons both hold four entries, so the tab count must not go above four.
        titles = new String[]{getString(R.string.home), getString(R.string.category), getString(R.string.badge), getString(R.string.profile)};
        for (int i = 0; i < tl_tabLayout.getTabCount(); i++) {
            // Inflated with no parent, so the layout params come from the tab that the view is set
            // into.
            LinearLayout llCustomView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_tablayout, null);
            TextView title = llCustomView.findViewById(R.id.nav_label);
            ImageView img = llCustomView.findViewById(R.id.nav_icon);
            title.setText(titles[i]);
            img.setImageResource(tabIcons[i]);

            title.setTextColor(getResources().getColor(R.color.colorGray4));

            tl_tabLayout.getTabAt(i).setCustomView(llCustomView);
        }
        tl_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every selection, including ones caused by swiping or by setCurrentItem, goes
                // through gotoTab so fragment callbacks and lastTab stay in step with the pager.
                gotoTab(tab.getPosition());

                //set color
                setColor(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //set color
                unSetColor(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselection runs gotoTab again, so tapping the badge tab a second time hides the
                // bars again and the fragment gets tabIsOpening again.
                gotoTab(tab.getPosition());
            }

            // Swaps the icon for its unselected version by tab position; positions above 3 keep
            // their current icon.
            private void unSetColor(@NonNull TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.nav_label)).setTextColor(getResources().getColor(R.color.colorGray4));
                if (tab.getPosition() == 0) {
                    ((ImageView) tab.getCustomView().findViewById(R.id.nav_icon)).setImageResource(R.drawable.ic_home_unclick);
                } else if (tab.getPosition() == 1) {
                    ((ImageView) tab.getCustomView().findViewById(R.id.nav_icon)).setImageResource(R.drawable.ic_category_unclick);
                } else if (tab.getPosition() == 2) {
                    ((ImageView) tab.getCustomView().findViewById(R.id.nav_icon)).setImageResource(R.drawable.ic_badge_unclick);
                } else if (tab.getPosition() == 3) {
                    ((ImageView) tab.getCustomView().findViewById(R.id.nav_icon)).setImageResource(R.drawable.ic_user_unclick);
                }
            }

            // Swaps the icon for its selected version by tab position, mirroring unSetColor.
            private void setColor(@NonNull TabLayout.Tab tab) {
                ((TextView) tab.getCustomView().findViewById(R.id.nav_label)).setTextColor(getResources().getColor(R.color.colorGray4));
                if (tab.getPosition() == 0) {
                    ((ImageView) tab.getCustomView().findViewById(R.id.nav_icon)).setImageResource(R.drawable.ic_home_click);
                } else if (tab.getPosition() == 1) {
                    ((ImageView) tab.getCustomView().findViewById(R.id.nav_icon)).setImageResource(R.drawable.ic_category_click);
                } else if (tab.getPosition() == 2) {
                    ((ImageView) tab.getCustomView().findViewById(R.id.nav_icon)).setImageResource(R.drawable.ic_badge_click);
                } else if (tab.getPosition() == 3) {
                    ((ImageView) tab.getCustomView().findViewById(R.id.nav_icon)).setImageResource(R.drawable.ic_user_click);
                }
            }
        });
    }

    /**
     * go to tab selected
     *
     * @param tab number of tab
     */
    private void gotoTab(int tab) {
        // Cleared first so that leaving the badge tab never leaves the flag set; only case 2 sets
        // it again.
        badgeIsOpen = false;
        // The badge tab is left out on purpose so back navigation and openLastTeb return to the
        // tab used before it.
        if (tab != 2)
            lastTab = tab;

        // The bars are shown again on every tab change because the badge case may have hidden
        // them.
        tl_tabLayout.setVisibility(View.VISIBLE);
        setting.showAppbar();

        switch (tab) {
            case 0:
                ((fr_Main) fragments.get(0)).tabIsOpening();
                break;
            case 1:
                ((fr_Category) fragments.get(1)).tabIsOpening();
                break;
            case 2:
                ((fr_Badge) fragments.get(2)).tabIsOpening();
                // The bars are hidden only for logged-in users; a logged-out user sees the badge
                // tab with the normal tab bar and app bar.
                if (new sharedPref(context).isLogin()) {
                    tl_tabLayout.setVisibility(View.GONE);
                    setting.hideAppbar();
                    badgeIsOpen = true;
                }
                break;
            case 3:
                ((fr_Profile) fragments.get(3)).tabIsOpening();
                break;
        }
    }

    /**
     * init view pager
     */
    private void initViewPager() {
        fragments = new ArrayList<>();
        fragments.add(fr_Main.newInstance(null));
        fragments.add(fr_Category.newInstance(null));
        fragments.add(fr_Badge.newInstance(null));
        fragments.add(fr_Profile.newInstance(null));

        // Titles passed to the adapter; customTab overwrites this array afterwards and puts the
        // real labels into the custom tab views.
        titles = new String[]{"1", "2", "3", "4"};

        ViewPagerAdapterMain adapterMain = new ViewPagerAdapterMain(getSupportFragmentManager(), fragments, titles);
        vp_viewPager.setAdapter(adapterMain);
        tl_tabLayout.setupWithViewPager(vp_viewPager);


        // init pager
        // set Page Limit
        int pageLimit;
        // Keeps every other page loaded: if the adapter reports 4 pages the limit is 3, so no
        // fragment is destroyed when switching tabs and the fragments list entries stay valid; a
        // single page still gets a limit of 1.
        if (adapterMain.getCount() > 1) {
            pageLimit = adapterMain.getCount() - 1;
        } else {
            pageLimit = 1;
        }
        vp_viewPager.setOffscreenPageLimit(pageLimit);

        // go to first page
        vp_viewPager.setCurrentItem(0);

        // Must run after setupWithViewPager, which creates the tabs that customTab walks over and
        // decorates.
        customTab();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Checks run in order: close the drawer, leave the badge tab, let the category or main
        // fragment use the press, exit if within the window, otherwise show the toast.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (badgeIsOpen) {
                openLastTeb();
            } else if (lastTab == 1 && checkCatTab()) {
                lastTab = 1;
            } else if (lastTab == 0 && ((fr_Main) fragments.get(0)).backPressed()) {
                lastTab = 0;
            } else if (TimeBackPressed + Time_Between_Two_Back > System.currentTimeMillis()) {
                super.onBackPressed();
                return;
            }else {
                Toast.makeText(context, R.string.back, Toast.LENGTH_SHORT).show();
            }
            // Recorded after every branch except the exit and the drawer close, so a press handled
            // by a fragment also starts the window, and a following unhandled press within 2000 ms
            // exits without a toast.
            TimeBackPressed = System.currentTimeMillis();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Refreshes login-dependent drawer state after any returned activity, whatever the request
        // or result code.
        try {
            if (setting != null) {
                setting.changeMessageStatus();
                setting.checkIsLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((fr_Badge) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_viewPager + ":2")).checkIsLogin();
        ((fr_Profile) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_viewPager + ":3")).checkIsLogin();
    }

    @Override
    protected void onDestroy() {
        new dismissDialog(alertDialogAlertUpdate);
        super.onDestroy();
    }

    /**
     * Returns to the tab stored in lastTab; the tab change runs gotoTab, which shows the bars
     * again.
     */
    public void openLastTeb() {
        vp_viewPager.setCurrentItem(lastTab);
        badgeIsOpen = false;
    }

    /**
     * Asks the category fragment, found by its pager tag at position 1, whether it used the back
     * press.
     */
    private boolean checkCatTab() {
        return ((fr_Category) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_viewPager + ":1")).checkCatTab();
    }

    /**
     * Fetches the token asynchronously and stores it in shared preferences only on success; on
     * failure nothing is written.
     */
    private void fireBaseToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String mToken = instanceIdResult.getToken();

                        new sharedPref(context).setTokenFireBase(mToken);
                    }
                });
    }

    /**
     * Jumps to the category tab without animation and passes the category and subcategory ids on
     * to the category fragment.
     */
    public void openCatsFromFrMain(int catId, int subCatId ) {
        lastTab = 1;
        vp_viewPager.setCurrentItem(lastTab, false);
        ((fr_Category) fragments.get(lastTab)).setConnectionShowProduct(catId, subCatId);
    }

    /**
     * Jumps to the profile tab without animation and has the profile fragment start its wheel
     * action.
     */
    public void doLucyWheel() {
        lastTab = 3;
        vp_viewPager.setCurrentItem(lastTab, false);
        ((fr_Profile) fragments.get(lastTab)).doLucyWheel();
    }

    /**
     * Jumps back to the main tab without animation, for example when another part of the screen
     * needs the home tab shown.
     */
    public void onMainTab() {
        lastTab = 0;
        vp_viewPager.setCurrentItem(lastTab, false);
    }
}
