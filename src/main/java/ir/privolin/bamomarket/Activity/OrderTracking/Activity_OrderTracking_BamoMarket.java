/*
 * Shows the tracking state of the user's current order. onCreate builds a blinking animation and
 * calls setDefaults, which either shows a login prompt or requests the order's track from APIs
 * and, in the callback, paints a three-step progress display chosen by the order's send status.
 * For statuses 2 and 3 it also opens a map whose courier marker follows coordinates read from
 * shared preferences. configMap must run before detectMapDeliveryLocation, because the poll uses
 * the controller and marker that configMap creates. timer repeats the poll through pollHandler
 * until onDestroy clears it, and swipe-to-refresh and a return from the login screen both rerun
 * setDefaults.
 */
package ir.privolin.bamomarket.Activity.OrderTracking;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModTrack;
import ir.privolin.bamomarket.Activity.Login.Activity_Login_BamoMarket;
import ir.privolin.bamomarket.Classes.PicassoDownloadImage;
import ir.privolin.bamomarket.Classes.dateSpliter;
import ir.privolin.bamomarket.Classes.sharedPref;
import ir.privolin.bamomarket.R;

import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

public class Activity_OrderTracking_BamoMarket extends AppCompatActivity {
    /**
     * One shared blink animation. Each status branch clears all three step images first, so at
     * most one step runs it at a time.
     */
    Animation animation;
    private Context context = this;
    private ImageView imgReady, imgSending, imgDone, imgCourier;
    private TextView txtNameFamilyCourier, txtReady, txtSending, txtDone;
    private SwipeRefreshLayout swipeLayout;
    private MapView mMapView;
    private IMapController mMapController;
    private Marker startMarker;
    private LinearLayout layoutPik;

    /**
     * Delay between location polls, in milliseconds.
     */
    private int time = 3000;

    /**
     * Stays true until the first location poll, which sets the zoom once and then clears it.
     */
    private boolean runOne = true;
    /**
     * Last polled coordinates. They start at 0.0, 0.0 and are overwritten whenever the stored
     * location changes.
     */
    private double oldLat = 0.0;
    private double oldLng = 0.0;
    /**
     * Runs the location polls, so they can be removed when the screen is destroyed.
     */
    private final Handler pollHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The osmdroid configuration is loaded from the default preferences before setContentView
        // inflates the MapView, so the map view is created with those settings already in place.
        Configuration.getInstance().load(context, PreferenceManager.getDefaultSharedPreferences(context));

        setContentView(R.layout.activity_ordertracking_bamomarket);
        imgReady = findViewById(R.id.imgReady);
        imgSending = findViewById(R.id.imgSending);
        imgDone = findViewById(R.id.imgDone);
        mMapView = findViewById(R.id.mapview);
        layoutPik = findViewById(R.id.layoutPik);
        txtNameFamilyCourier = findViewById(R.id.txtNameFamilyCourier);
        txtReady = findViewById(R.id.txtReady);
        txtSending = findViewById(R.id.txtSending);
        txtDone = findViewById(R.id.txtDone);
        imgCourier = findViewById(R.id.imgCourier);

        // Alpha goes from 1 to 0 over 1000 ms. REVERSE mode then fades it back, so one full blink
        // takes two seconds and repeats forever.
        animation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
        animation.setDuration(1000); // duration - one second
        animation.setInterpolator(new LinearInterpolator()); // do not alter
        animation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
        animation.setRepeatMode(Animation.REVERSE);

        setDefaults();

        refreshLayout();

        findViewById(R.id.imgBack).setOnClickListener(view -> finish());
    }

    /**
     * On a pull, the spinner is stopped after a 1500 ms delay and setDefaults reloads the whole
     * screen. Each refresh therefore sends a new tracking request.
     */
    private void refreshLayout() {
        swipeLayout = findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeResources(R.color.colorBlue, R.color.colorBlue, R.color.colorBlue, R.color.colorBlue, R.color.colorBlue);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(false);
                        setDefaults();
                    }
                }, 1500);
            }
        });

    }

    /**
     * The login flag chooses the branch. Without a login only the prompt is shown; with one, the
     * prompt is hidden and the track is requested, and all view updates happen in the response
     * callback.
     */
    private void setDefaults() {
        boolean isLogin = new sharedPref(context).isLogin();
        if (isLogin == false) {
            findViewById(R.id.layoutNoLogin).setVisibility(View.VISIBLE);
            // Request code 1203 is not checked. onActivityResult reruns setDefaults for any
            // result, so the screen reloads after the login screen closes.
            findViewById(R.id.btnGoToLogin).setOnClickListener(view -> startActivityForResult(new Intent(context, Activity_Login_BamoMarket.class), 1203));
        } else {
            findViewById(R.id.layoutNoLogin).setVisibility(View.GONE);

            new APIs(context).orderTracking(new APIs.OnResponseTrack() {
                @Override
                public void onResponse(ModTrack track) {
                    // The map and courier panel are hidden first, so each status branch below only
                    // has to show what it needs.
                    mMapView.setVisibility(View.GONE);
                    layoutPik.setVisibility(View.GONE);

                    ((TextView) findViewById(R.id.txtDate)).setText(track.dateOrder);
                    // The label prefix is stripped before dateSpliter gets the value and added
                    // back when displayed, so it appears once. If timeOrder is null, dateOrder is
                    // passed instead.
                    String orderTime = null;
                    if (track.timeOrder != null) {
                        orderTime = track.timeOrder.replace("ساعت: ", "");
                    } else {
                        orderTime = track.dateOrder;
                    }
                    String time = new dateSpliter(orderTime).timeSkipper();
                    ((TextView) findViewById(R.id.txtTime)).setText("ساعت: " + time);

                    // Status 0 or 1: the first step is themed and blinking, and the other two are
                    // gray.
                    if (track.sendStatus.equals("0") || track.sendStatus.equals("1")) {
                        imgReady.setImageDrawable(getResources().getDrawable(R.drawable.bg_themecolor_corner));
                        imgSending.setImageDrawable(getResources().getDrawable(R.drawable.bg_gray_corner));
                        imgDone.setImageDrawable(getResources().getDrawable(R.drawable.bg_gray_corner));

                        txtReady.setTextColor(getResources().getColor(R.color.colorGray1));
                        txtSending.setTextColor(getResources().getColor(R.color.colorGray2));
                        txtDone.setTextColor(getResources().getColor(R.color.colorGray2));

                        imgReady.clearAnimation();
                        imgSending.clearAnimation();
                        imgDone.clearAnimation();

                        imgReady.startAnimation(animation);


                    } else if (track.sendStatus.equals("2") || track.sendStatus.equals("3")) {
                        imgReady.setImageDrawable(getResources().getDrawable(R.drawable.bg_green_corner));
                        imgSending.setImageDrawable(getResources().getDrawable(R.drawable.bg_themecolor_corner));
                        imgDone.setImageDrawable(getResources().getDrawable(R.drawable.bg_gray_corner));

                        txtReady.setTextColor(getResources().getColor(R.color.colorGray1));
                        txtSending.setTextColor(getResources().getColor(R.color.colorGray1));
                        txtDone.setTextColor(getResources().getColor(R.color.colorGray2));

                        imgReady.clearAnimation();
                        imgSending.clearAnimation();
                        imgDone.clearAnimation();
                        imgSending.startAnimation(animation);

                        layoutPik.setVisibility(View.VISIBLE);
                        txtNameFamilyCourier.setText(track.courierNameFamily);
                        new PicassoDownloadImage(track.courierImage, imgCourier);

                        configMap();

                    } else if (track.sendStatus.equals("10")) {
                        imgReady.setImageDrawable(getResources().getDrawable(R.drawable.bg_gray_corner_4));
                        imgSending.setImageDrawable(getResources().getDrawable(R.drawable.bg_gray_corner_4));
                        imgDone.setImageDrawable(getResources().getDrawable(R.drawable.bg_gray_corner_4));

                        imgReady.clearAnimation();
                        imgSending.clearAnimation();
                        imgDone.clearAnimation();
                        txtReady.setTextColor(getResources().getColor(R.color.colorGray1));
                        txtSending.setTextColor(getResources().getColor(R.color.colorGray1));
                        txtDone.setTextColor(getResources().getColor(R.color.colorGray1));
                        txtDone.setText("سفارش شما لغو شده است!");
                        layoutPik.setVisibility(View.GONE);
                    } else {
                        imgReady.setImageDrawable(getResources().getDrawable(R.drawable.bg_green_corner));
                        imgSending.setImageDrawable(getResources().getDrawable(R.drawable.bg_green_corner));
                        imgDone.setImageDrawable(getResources().getDrawable(R.drawable.bg_green_corner));

                        imgReady.clearAnimation();
                        imgSending.clearAnimation();
                        imgDone.clearAnimation();
                        txtReady.setTextColor(getResources().getColor(R.color.colorGray1));
                        txtSending.setTextColor(getResources().getColor(R.color.colorGray1));
                        txtDone.setTextColor(getResources().getColor(R.color.colorGray1));

                        layoutPik.setVisibility(View.VISIBLE);
                        txtNameFamilyCourier.setText(track.courierNameFamily);
                        new PicassoDownloadImage(track.courierImage, imgCourier);
                    }
                }
            });
        }
    }

    /**
     * Shows the map with MAPNIK tiles and with built-in and multi-touch zoom turned off. It
     * centers the map at a fixed point at zoom 19 and creates the marker there, then polls once
     * and starts the repeating timer.
     */
    private void configMap() {
        mMapView.setVisibility(View.VISIBLE);

        mMapView.setTileSource(TileSourceFactory.MAPNIK);
        mMapView.setBuiltInZoomControls(false);
        mMapView.setMultiTouchControls(false);

        mMapController = mMapView.getController();
        mMapController.setZoom(19.0);

        GeoPoint startPoint = new GeoPoint(34.0937548, 49.714956);
        mMapController.setCenter(startPoint);

        startMarker = new Marker(mMapView);

        // The drawable is cast to BitmapDrawable, so icon_delivey must be a bitmap resource.
        // Before use it is scaled to 70 by 70 pixels with filtering.
        Bitmap bi = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon_delivey)).getBitmap();
        BitmapDrawable markerIcon = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bi, 70, 70, true));
        startMarker.setIcon(markerIcon);
        startMarker.setPosition(startPoint);

        startMarker.setPosition(new GeoPoint(34.0937548, 49.714956));

        // Create map overlays..
        detectMapDeliveryLocation();
        // The first poll runs immediately above; this call schedules the next one after time
        // milliseconds.
        timer();
    }

    /**
     * Reposts itself after each poll, so the location is read every time milliseconds, 3000 by
     * default, until the screen is destroyed.
     */
    private void timer() {
        // Once the activity is destroyed it stops rescheduling. onDestroy also removes any post
        // that is already pending.
        if (!isDestroyed()) pollHandler.postDelayed(() -> {
            detectMapDeliveryLocation();
            timer();
        }, time);
    }

    /**
     * The courier position is read from sharedPref on every poll, so the marker follows whatever
     * values are stored there; this method sends no network request.
     */
    private void detectMapDeliveryLocation() {
        sharedPref share = new sharedPref(context);
        double lat = share.getDeliveryLat();
        double lng = share.getDeliveryLng();

        GeoPoint markerPoint = new GeoPoint(lat, lng);

        if (lat != oldLat || lng != oldLng) {
            oldLat = lat;
            oldLng = lng;
        }

        // The map only moves when the two stored values differ. Then the camera animates to the
        // point, the overlays are removed and the marker is added back, so the marker is shown on
        // the map. With both values at 0.0 nothing moves.
        if (lat != lng) {
            mMapController.animateTo(markerPoint);
            startMarker.setPosition(markerPoint);
            for (int i = 0; i < mMapView.getOverlays().size(); i++) {
                mMapView.getOverlays().remove(i);
            }
            mMapView.getOverlays().add(startMarker);
        }

        // The zoom is forced to 19 only on the first poll of this activity instance. With touch
        // zoom off, later polls keep that zoom level.
        if (runOne) {
            mMapController.setZoom(19.0);

            runOne = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops every pending poll so that no runnable reaches the map after the activity is gone.
        // It runs before super.onDestroy.
        pollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result, including a cancelled login, reloads the screen, so it reflects the current
        // login state.
        super.onActivityResult(requestCode, resultCode, data);
        setDefaults();
    }
}
