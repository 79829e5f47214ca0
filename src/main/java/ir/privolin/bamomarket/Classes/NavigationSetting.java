/*
 * Sets up an activity's toolbar and navigation drawer. The constructor makes the toolbar the
 * support action bar, wires the toggle icon, and links each drawer entry to its screen, with
 * several entries gated by the sharedPref login check and logout handled through the server. Views
 * are looked up immediately, so the activity's layout with these ids must already be set.
 * checkSubtitle builds a scrolling header ticker from stored notifications, checkIsLogin refreshes
 * the logout entry, and hideAppbar and showAppbar toggle the toolbar.
 */
package ir.privolin.bamomarket.Classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModNotif;
import ir.privolin.bamomarket.Activity.AboutUs.Activity_AboutDina_BamoMarket;
import ir.privolin.bamomarket.Activity.AboutUs.Activity_AboutUs_BamoMarket;
import ir.privolin.bamomarket.Activity.BackUp.Activity_BackUp_BamoMarket;
import ir.privolin.bamomarket.Activity.CommentShop.Activity_CommentsShop_BamoMarket;
import ir.privolin.bamomarket.Activity.Herbal.Activity_HerbalList_BamoMaket;
import ir.privolin.bamomarket.Activity.LastOrders.Activity_LastOrders_BamoMarket;
import ir.privolin.bamomarket.Activity.OrderTracking.Activity_OrderTracking_BamoMarket;
import ir.privolin.bamomarket.Activity.Yadak.Activity_Yadak_BamoMarket;
import ir.privolin.bamomarket.Activity.sentTicket.Activity_SentTicket_BamoMarket;
import ir.privolin.bamomarket.R;

import java.util.ArrayList;

public class NavigationSetting {

    /**
     * The activity supplies views and starts intents; the context is used for sharedPref, APIs,
     * toasts and resources.
     */
    private Activity activity;
    private Context context;
    private Toolbar toolbar;
    private TextView txtUnRead;
    private AlertDialog dialog;
    private AlertDialog alertDialogAlert;

    public NavigationSetting(final Activity activity, final Context context) {
        this.activity = activity;
        this.context = context;
        // Clearing the insets lets the toolbar's custom content reach both edges.
        this.toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        final DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView navigationView = activity.findViewById(R.id.nav_view);

        View ivOpenNavigation = activity.findViewById(R.id.iv_toggle_navigation);
        // The toggle icon is optional here; apart from this and the ticker, the views are used
        // without null checks.
        if (ivOpenNavigation != null) {
            ivOpenNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    } else {
                        drawer.openDrawer(GravityCompat.START);
                    }
                }
            });
        }
        // Picking a menu item only closes the drawer and consumes the event; navigation happens
        // through the layout click listeners below.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        drawer.closeDrawer(GravityCompat.START);
                        return true;
                    }
                });

        activity.findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
            }
        });
        // Gated entries follow one pattern: open the screen if logged in, otherwise show the
        // noLogin toast. Backup, last orders, tickets and order tracking are gated; yadak,
        // comments, dina, herbal and about-us open without login.
        activity.findViewById(R.id.layoutBackUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new sharedPref(context).isLogin()) {
                    activity.startActivity(new Intent(activity, Activity_BackUp_BamoMarket.class));
                } else {
                    Toast.makeText(activity, R.string.noLogin, Toast.LENGTH_SHORT).show();
                }
            }
        });
        activity.findViewById(R.id.layoutLastOrders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new sharedPref(context).isLogin()) {
                    activity.startActivity(new Intent(activity, Activity_LastOrders_BamoMarket.class));
                } else {
                    Toast.makeText(activity, R.string.noLogin, Toast.LENGTH_SHORT).show();
                }
            }
        });
        activity.findViewById(R.id.layoutYadak).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, Activity_Yadak_BamoMarket.class));
            }
        });
        activity.findViewById(R.id.layoutMyQ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new sharedPref(context).isLogin()) {
                    activity.startActivity(new Intent(activity, Activity_SentTicket_BamoMarket.class));
                } else {
                    Toast.makeText(activity, R.string.noLogin, Toast.LENGTH_SHORT).show();
                }
            }
        });
        activity.findViewById(R.id.layoutComments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, Activity_CommentsShop_BamoMarket.class));
            }
        });
        activity.findViewById(R.id.layoutOrderTracking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new sharedPref(context).isLogin()) {
                    activity.startActivity(new Intent(activity, Activity_OrderTracking_BamoMarket.class));
                } else {
                    Toast.makeText(activity, R.string.noLogin, Toast.LENGTH_SHORT).show();
                }
            }
        });
        activity.findViewById(R.id.layoutDina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, Activity_AboutDina_BamoMarket.class));
            }
        });
        activity.findViewById(R.id.layoutHerbal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, Activity_HerbalList_BamoMaket.class));
            }
        });
        activity.findViewById(R.id.layoutAboutUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, Activity_AboutUs_BamoMarket.class));
            }
        });
        activity.findViewById(R.id.layoutPrivacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the privacy text in a dialog instead of opening a screen.
                new ShowMessage(context).AlertShowMessage(activity.getString(R.string.privacy));
            }
        });
        // Visibility is set once here; checkIsLogin repeats it for later login changes.
        if (new sharedPref(context).isLogin()) {
            activity.findViewById(R.id.layoutLogout).setVisibility(View.VISIBLE);
        } else {
            activity.findViewById(R.id.layoutLogout).setVisibility(View.GONE);
        }
        activity.findViewById(R.id.layoutLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout completes only when the server answers exactly "true". The local login is
                // then cleared, and the activity is finished and restarted with its own intent so
                // the screen is rebuilt logged out. Any other answer shows cantGetServer and keeps
                // the local login.
                new APIs(context).logout(new APIs.OnResponseLogin() {
                    @Override
                    public void onResponse(String resModel) {
                        if (resModel.equals("true")) {
                            Toast.makeText(context, R.string.exitSuccessful, Toast.LENGTH_SHORT).show();
                            new sharedPref(context).logout();
                            activity.finish();
                            activity.startActivity(activity.getIntent());
                        } else {
                            Toast.makeText(context, context.getString(R.string.cantGetServer), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the ticker from the stored notifications. Each entry that has a title and is active
     * becomes a TextView padded with five spaces on each side, and the row is animated right to
     * left. The duration in ms is total characters × screen width in dp × 1.1 × 0.5. Example: 360
     * dp and 40 characters give 40 × 396 × 0.5 = 7920.
     */
    public void checkSubtitle() {
        StringBuilder allNotif = new StringBuilder();
        ArrayList<ModNotif> modNotif = new sharedPref(context).getHeaderSubtitle();
        // This row is used without a null check, unlike the scroll view, so the layout must
        // contain it.
        LinearLayout ll = activity.findViewById(R.id.ll_header_subtitle);
        // Clearing first keeps repeated calls from stacking duplicate titles.
        ll.removeAllViewsInLayout();
        Typeface typeface = ResourcesCompat.getFont(context, R.font.medium);
        final HorizontalScrollView scroll_header_subtitle = activity.findViewById(R.id.scroll_header_subtitle);
        // With no stored notifications the ticker is hidden.
        if (modNotif.size() == 0) {
            if (scroll_header_subtitle != null)
                scroll_header_subtitle.setVisibility(View.GONE);
        } else {
            if (scroll_header_subtitle != null) {
                for (int i = 0; i < modNotif.size(); i++) {

                    if (modNotif.get(i).title != null && modNotif.get(i).active) {
                        TextView txt = new TextView(scroll_header_subtitle.getContext());
                        txt.setBackground(ContextCompat.getDrawable(scroll_header_subtitle.getContext(), R.color.white));
                        txt.setTextColor(scroll_header_subtitle.getContext().getResources().getColor(R.color.themeColor));
                        String titleNotif = "     " + modNotif.get(i).title + "     ";
                        // The padded text is collected only to measure the total length that sets
                        // the animation duration.
                        allNotif.append(titleNotif);
                        txt.setText(titleNotif);
                        txt.setTypeface(typeface);
                        ll.addView(txt);
                    }
                }
                scroll_header_subtitle.setVisibility(View.VISIBLE);
                // the ticker scrolls only by animation, so touches are swallowed
                scroll_header_subtitle.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // Pixels divided by density gives dp. Example: 1080 px at density 3 gives 360.
                double screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;

                double timeLimit = screenWidthDp + 0.1 * screenWidthDp;
                Animation animation1 = AnimationUtils.loadAnimation(context, R.anim.right_to_left);
                animation1.setDuration((int) (allNotif.length() * timeLimit * 0.5));
                ll.startAnimation(animation1);
            }
        }
    }

    public void hideAppbar() {
       toolbar.setVisibility(View.GONE);
    }

    public void showAppbar() {
        this.toolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Mirrors the constructor's check; call it after the login state changes so the logout entry
     * matches.
     */
    public void checkIsLogin() {
        if (new sharedPref(context).isLogin()) {
            activity.findViewById(R.id.layoutLogout).setVisibility(View.VISIBLE);
        } else {
            activity.findViewById(R.id.layoutLogout).setVisibility(View.GONE);
        }
    }

    public void changeMessageStatus() {
    }
}
