/*
 * Drives the home-screen widget that lists special products. onUpdate calls updateAppWidget for
 * each id, which binds the list to WidgetServiceSST_BamoMarket, sets a click template and starts a
 * refresh loop on a shared main-thread handler that fires after three seconds and then hourly. Row
 * taps come back here as SPECIAL_SALES broadcasts and open the product screen with the tapped id.
 * onDeleted stops a removed widget's loop.
 */
package ir.privolin.bamomarket.Widget.SpecialSalesToady;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.widget.RemoteViews;

import ir.privolin.bamomarket.Activity.ShowProduct.Activity_ShowProduct_BamoMarket;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.Widget.SpecialSalesToady.Adpater.WidgetServiceSST_BamoMarket;

/**
 * Implementation of App Widget functionality.
 */
public class WidgetSpecialSalesToday_BamoMarket extends AppWidgetProvider {
    /**
     * One handler for every widget id and one refresh loop per id; each updateAppWidget call
     * replaces that id's loop.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final SparseArray<Runnable> refreshRunnables = new SparseArray<>();
    /**
     * Action of the click broadcast; onReceive acts only on intents carrying it.
     */
    public final static String SPECIAL_SALES = "SpecialSalesToday";
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {
        try {
            @SuppressLint("RemoteViewLayout") RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_special_sales_toady);
            Intent intent = new Intent(context, WidgetSpecialSalesToday_BamoMarket.class);
            intent.setAction(SPECIAL_SALES);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Request code 0 and an intent that differs only in extras give every widget the same
            // PendingIntent, so FLAG_UPDATE_CURRENT leaves the last id's extra in it. FLAG_MUTABLE
            // lets each row's fill-in intent add its PRODUCT_ID extra.
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            rv.setPendingIntentTemplate(R.id.lstWidgetSpecialSalesToady, pi);
            Intent svcIntent = new Intent(context, WidgetServiceSST_BamoMarket.class);
            rv.setRemoteAdapter(R.id.lstWidgetSpecialSalesToady, svcIntent);
            // Drops the loop already queued for this id, so a repeated update does not run two
            // loops.
            handler.removeCallbacks(refreshRunnables.get(appWidgetId));
            refreshRunnables.put(appWidgetId, () -> {
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.lstWidgetSpecialSalesToady);
                // Reposts the runnable the map holds for this id when it runs; 3600000 ms is 60 ×
                // 60 × 1000.
                handler.postDelayed(refreshRunnables.get(appWidgetId), 3600000);// 1 hourly
            });
            // First refresh comes 3000 ms after the update; the runnable then keeps itself going.
            handler.postDelayed(refreshRunnables.get(appWidgetId), 3000);
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(SPECIAL_SALES)) {
            String productId=intent.getStringExtra("PRODUCT_ID");
            Intent showProductIntent = new Intent(context, Activity_ShowProduct_BamoMarket.class);
            // String.valueOf turns a missing extra into the text "null".
            showProductIntent.putExtra("productId", String.valueOf(productId));
            // Needed because the activity is started from a receiver context, not an activity.
            showProductIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(showProductIntent);
        }
        // The base class still routes standard widget broadcasts to onUpdate, onDeleted and the
        // others.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        try {
            // There may be multiple widgets active, so update all of them
            for (int appWidgetId : appWidgetIds) {
                updateAppWidget(context, appWidgetManager, appWidgetId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // A removed widget's refresh loop stops.
        for (int appWidgetId : appWidgetIds) {
            handler.removeCallbacks(refreshRunnables.get(appWidgetId));
            refreshRunnables.remove(appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }
}
