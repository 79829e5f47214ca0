/*
 * Shows the shopping basket as a two-page ViewPager, with a list page and a final page, and shows
 * it only to a logged-in user. onCreate builds both pages, and checkIsLogin then picks the main
 * layout or the no-login layout and asks the list fragment to load. setDefault, which nothing in
 * this class calls, records whether the basket has items and fills in the count and totals. The
 * buy button moves to the final page only after such a call has reported a nonzero count. Coming
 * back from the login screen runs checkIsLogin again and refreshes the final page's address.
 */
package ir.privolin.bamomarket.Activity.Badge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ir.privolin.bamomarket.Activity.Login.Activity_Login_BamoMarket;
import ir.privolin.bamomarket.Activity.Main.Adapter.ViewPagerAdapterMain;
import ir.privolin.bamomarket.Activity.Main.Fragments.SubFragment.badge.fr_Badge_final;
import ir.privolin.bamomarket.Activity.Main.Fragments.SubFragment.badge.fr_Badge_list;
import ir.privolin.bamomarket.Classes.AddKamaForThousand;
import ir.privolin.bamomarket.Classes.sharedPref;
import ir.privolin.bamomarket.R;

import java.util.ArrayList;
import java.util.List;

public class Activity_Badge_BamoMarket extends AppCompatActivity {
    /**
     * Holds the activity itself, so the anonymous listeners can pass a Context without a qualified
     * this.
     */
    private Context context = Activity_Badge_BamoMarket.this;

    private ViewPager vp_viewPager;
    private List<Fragment> fragments;
    private String[] titles;

    /**
     * Tracks the pager's current item: -1 until onCreate sets it to 0, then 0 for the list page
     * and 1 for the final page.
     */
    private int page = -1;

    private TextView titleTop, txtTotalPrice, txtTotalDiscount;
    private LinearLayout layoutMain, layoutNoLogin;

    /**
     * Stays false until setDefault receives a nonzero count; the buy button checks it before
     * leaving the list page.
     */
    private boolean hasDataInBasket = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge_bamomarket);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Badge_BamoMarket.this.finish();
            }
        });

        findViewById(R.id.btnGoToLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1203 is matched in onActivityResult, which checks the login state
                // again whatever result the login screen returns.
                startActivityForResult(new Intent(context, Activity_Login_BamoMarket.class), 1203);
            }
        });

        titleTop = (TextView) findViewById(R.id.titleTop);
        txtTotalPrice = (TextView) findViewById(R.id.txtTotalPrice);
        txtTotalDiscount = (TextView) findViewById(R.id.txtTotalDiscount);
        layoutMain = (LinearLayout) findViewById(R.id.layoutMain);
        layoutNoLogin = (LinearLayout) findViewById(R.id.layoutNoLogin);

        /// SetUp View Pager
        vp_viewPager = findViewById(R.id.vp_viewPagerBadge);
        fragments = new ArrayList<>();

        // Order matters: index 0 must be the fr_Badge_list and index 1 the fr_Badge_final, because
        // checkIsLogin, setDefault and onActivityResult cast by position.
        fragments.add(fr_Badge_list.newInstance(null));
        fragments.add(fr_Badge_final.newInstance(null));

        titles = new String[]{"1", "2"};

        ViewPagerAdapterMain adapter = new ViewPagerAdapterMain(getSupportFragmentManager(), fragments, titles);
        vp_viewPager.setAdapter(adapter);
        // With two pages the limit is 1, so neither fragment is dropped while the other is shown;
        // a single page would also get the minimum of 1.
        int limit = (adapter.getCount() > 1 ? adapter.getCount() - 1 : 1);
        vp_viewPager.setOffscreenPageLimit(limit);

        page = 0;
        vp_viewPager.setCurrentItem(0, false);

        checkIsLogin();

        findViewById(R.id.btnBuy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasDataInBasket) {

                    // From the list page the button jumps to the final page without animation.
                    if (page == 0) {
                        page = 1;
                        vp_viewPager.setCurrentItem(page, false);
                    } else
                        page = 0;


                } else {
                    Toast.makeText(context, getString(R.string.badgeIsEmpity), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Called with the basket count and totals. A count of 0 marks the basket empty, and any other
     * value enables moving to the final page. The payable total (price less discount) and the
     * discount get thousands separators, and the final page's address view is refreshed on every call.
     */
    public void setDefault(int number, String totalPrice, String totalDiscount) {
        // The count sets hasDataInBasket and fills the title; for example, 3 gives the badge
        // string followed by "(3)".
        if (number == 0)
            hasDataInBasket = false;
        else
            hasDataInBasket = true;

        titleTop.setText(getString(R.string.badge) +
                "(" + number + ")");

        // Commas are stripped from both strings before parsing, so "120,000" and "20,000" give
        // 100000, which is shown again with separators; text that is not a plain integer makes
        // parseInt throw NumberFormatException.
        txtTotalPrice.setText(getString(R.string.totalPrice) +
                new AddKamaForThousand().addKamaForThousand(String.valueOf(Integer.parseInt(totalPrice.replace(",", "")) - Integer.parseInt(totalDiscount.replace(",", "")))));

        txtTotalDiscount.setText(getString(R.string.totalDscount) +
                new AddKamaForThousand().addKamaForThousand(totalDiscount));


        ((fr_Badge_final) fragments.get(1)).address();
    }

    public void checkIsLogin() {
        // Both layouts are hidden first, so only the one chosen below ends up visible.
        layoutMain.setVisibility(View.GONE);
        layoutNoLogin.setVisibility(View.GONE);

        boolean isLogin = new sharedPref(context).isLogin();

        // Only a logged-in user gets the list fragment loaded, which is passed the context and the
        // string "activity".
        if (isLogin) {
            layoutMain.setVisibility(View.VISIBLE);
            ((fr_Badge_list) fragments.get(0)).
                    setRecyclerBadge(context, "activity");
        } else
            layoutNoLogin.setVisibility(View.VISIBLE);

        // The pager always returns to the list page, also right after a successful login.
        page = 0;
        vp_viewPager.setCurrentItem(page, false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the login request code triggers a login check, but the address refresh below runs
        // for every result.
        if (requestCode == 1203) {
            checkIsLogin();
        }
        ((fr_Badge_final) fragments.get(1)).address();
    }
}
