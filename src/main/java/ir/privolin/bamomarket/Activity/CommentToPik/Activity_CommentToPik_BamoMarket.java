/*
 * Lets the user rate the courier of one order. onCreate reads the orderId extra, marks it as seen
 * in sharedPref, and fetches the order details to show the courier's image and name and to keep
 * courierId for submitting. A ViewPager holds the fr_comment_good and fr_comment_bad pages under a
 * TabLayout, whose labels customTab replaces with coloured custom views. btnSave checks the star
 * count and the text, then sends them with orderId and courierId through APIs.commentCourier;
 * btnAlertComment only resets the stored order id and closes.
 */
package ir.privolin.bamomarket.Activity.CommentToPik;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModTrack;
import ir.privolin.bamomarket.Activity.Main.Adapter.ViewPagerAdapterMain;
import ir.privolin.bamomarket.Classes.PicassoDownloadImage;
import ir.privolin.bamomarket.Classes.sharedPref;
import ir.privolin.bamomarket.R;

import java.util.ArrayList;
import java.util.List;

import per.wsj.library.AndRatingBar;

public class Activity_CommentToPik_BamoMarket extends AppCompatActivity {

    private Context context = Activity_CommentToPik_BamoMarket.this;

    /**
     * Holds the comment text read from edtComment each time btnSave is pressed.
     */
    private String commentAlert = "";
    private AlertDialog dialog = null;

    /**
     * courierId keeps "-1" until the orderDetails callback replaces it, and commentCourier sends
     * whatever value it holds at click time.
     */
    private String courierId = "-1";
    private String orderId = "-1";

    private TabLayout tl_tabLayout;
    private ViewPager vp_viewPager;

    private List<Fragment> fragments;
    private String[] titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_to_pik_bamomarket);
        overridePendingTransition(R.anim.slide_down_animation, R.anim.slide_up_animation);


        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The "-1" default is replaced by the intent extra before it is marked as seen and used
        // for both requests.
        orderId = getIntent().getStringExtra("orderId");
        new sharedPref(context).setSeenOrder(orderId);

        new APIs(context)
                .orderDetails(orderId, new APIs.OnResponseOrder() {
                    @Override
                    public void onResponse(ModTrack modTrack) {
                        // The courier id is kept for the save request, while the image and name
                        // only fill the header views.
                        courierId = modTrack.courierId;

                        new PicassoDownloadImage(modTrack.courierImage,
                                (ImageView) findViewById(R.id.imgTakidi_2));

                        ((TextView)findViewById(R.id.txtNameFamilyCourier)).setText(""+modTrack.courierNameFamily);
                    }
                });


        tl_tabLayout = (TabLayout) findViewById(R.id.tl_tabLayout);
        vp_viewPager = (ViewPager) findViewById(R.id.vp_viewPager);

        fragments = new ArrayList<>();
        fragments.add(fr_comment_good.newInstance(null));
        fragments.add(fr_comment_bad.newInstance(null));

        // The adapter starts with blank titles; the visible labels come later from customTab's
        // custom tab views.
        titles = new String[]{"",""};

        ViewPagerAdapterMain vp_adapter = new ViewPagerAdapterMain(getSupportFragmentManager(), fragments,titles);
        vp_viewPager.setAdapter(vp_adapter);

        tl_tabLayout.setupWithViewPager(vp_viewPager);
        // The offscreen limit is the page count minus one, so with the two pages here it is 1 and
        // both fragments stay alive. A single-page adapter would also get 1.
        int limit;
        if (vp_adapter.getCount() > 1) limit = vp_adapter.getCount() - 1;
        else limit = 1;
        vp_viewPager.setOffscreenPageLimit(limit);
        vp_viewPager.setCurrentItem(0);

        // This must run after setupWithViewPager, because that call creates the tabs customTab
        // walks over with getTabCount and getTabAt.
        customTab();

        //***** btnAlertComment clears the saved order and closes the page
        findViewById(R.id.btnAlertComment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resets the order id kept in sharedPref to "-1" before closing, without sending
                // anything.
                new sharedPref(context).setOrderId("-1", false);

                finish();
            }
        });

        //***** btnSave for send comment
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The reset happens before the checks below, so it has already been done even when
                // a toast stops the save.
                new sharedPref(context).setOrderId("-1", false);

                // getRating's float is cast to int, which truncates: 3.5 stars sends "3", and any
                // rating below 1 becomes "0" and is rejected just below.
                String numberStar = ""+(int)((AndRatingBar)findViewById(R.id.ratingBar)).getRating();
                commentAlert = ""+((EditText)findViewById(R.id.edtComment)).getText().toString();

                if (numberStar.trim().equals("0")) {
                    Toast.makeText(context, "تعداد ستاره های ورودی نمیتواند خالی باشند", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // An empty or whitespace-only comment shows cantBeBlank and sends nothing.
                    if (commentAlert.trim().equals("")) {
                        Toast.makeText(context, R.string.cantBeBlank, Toast.LENGTH_SHORT).show();
                    } else {
                        new APIs(context)
                                .commentCourier(orderId, courierId, commentAlert, numberStar, new APIs.OnResponseAddComment() {
                                    @Override
                                    public void onResponse(boolean successfull, String message) {
                                        // A failed save shows its message and keeps the page open.
                                        if (!successfull) {
                                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        Toast.makeText(context, R.string.commentSaved, Toast.LENGTH_SHORT).show();

                                        // Result 1548 is set only after a successful save; the
                                        // back image and btnAlertComment finish without setting a
                                        // result.
                                        setResult(1548);
                                        finish();
                                    }
                                });

                    }

                }
            }
        });

    }

    /**
     * Inflates an item_tablayout_2 label for each tab and fills it from the string resources. It
     * colours the first label green and the second gray, then attaches a listener that recolours
     * labels as the selection changes. setColor and unSetColor rely on every tab having this
     * custom view.
     */
    private void customTab() {
        titles = new String[]{getString(R.string.commentGood), getString(R.string.commentBad)};
        for (int i = 0; i < tl_tabLayout.getTabCount(); i++) {

            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_tablayout_2, null);

            TextView nav_label = linearLayout.findViewById(R.id.nav_label);
            nav_label.setText(titles[i]);

            //previous select default tab page color
            if (i==0) {
                // Tab 0 is the current item after setup, so its label starts in its selected
                // colour.
                nav_label.setTextColor(getResources().getColor(R.color.colorGreen));
            } else if (i==1) {
                nav_label.setTextColor(getResources().getColor(R.color.colorGray1));
            }

            tl_tabLayout.getTabAt(i).setCustomView(linearLayout);
        }

        tl_tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setColor(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                unSetColor(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            // Both positions turn gray when unselected. Only the selected colour differs: green
            // for position 0 and red for position 1.
            private void unSetColor(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {

                    TextView v = tab.getCustomView().findViewById(R.id.nav_label);
                    v.setTextColor(getResources().getColor(R.color.colorGray1));

                } else if (tab.getPosition() == 1) {

                    TextView v = tab.getCustomView().findViewById(R.id.nav_label);
                    v.setTextColor(getResources().getColor(R.color.colorGray1));

                }

            }

            private void setColor(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {

                    TextView v = tab.getCustomView().findViewById(R.id.nav_label);
                    v.setTextColor(getResources().getColor(R.color.colorGreen));

                } else if (tab.getPosition() == 1) {

                    TextView v = tab.getCustomView().findViewById(R.id.nav_label);
                    v.setTextColor(getResources().getColor(R.color.colorRed));

                }

            }
        });

    }

}
