/*
 * Exercises the today's special sales home-screen widget the way a launcher would. Creating a
 * widget through Robolectric's AppWidgetManager runs the provider, which puts a broadcast
 * PendingIntent template on the list. The list's RemoteViewsService factory then loads the rows. A
 * row applied with a click handler sends that template, filled in with the row's own intent, and
 * the product screen opens. The second test uses a manager that records
 * notifyAppWidgetViewDataChanged. It checks that onUpdate schedules one refresh per widget id, and
 * that a repeated onUpdate adds no extra refresh.
 */
package ir.privolin.bamomarket.Widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ir.privolin.bamomarket.Activity.ShowProduct.Activity_ShowProduct_BamoMarket;
import ir.privolin.bamomarket.App;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.Widget.SpecialSalesToady.Adpater.WidgetServiceSST_BamoMarket;
import ir.privolin.bamomarket.Widget.SpecialSalesToady.WidgetSpecialSalesToday_BamoMarket;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    @Test
    public void widgetListsTodaysSpecialSalesAndOpensATappedProduct() {
        App.boot();
        Application app = RuntimeEnvironment.getApplication();
        // the host adds a widget: the provider builds its list with the template for row taps
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(WidgetSpecialSalesToday_BamoMarket.class, R.layout.widget_special_sales_toady);
        ListView list = shadowOf(manager).getViewFor(id).findViewById(R.id.lstWidgetSpecialSalesToady);
        // The list's PendingIntent template is read back from the ListView's tag.
        PendingIntent template = (PendingIntent) list.getTag();
        // The template must be a mutable broadcast, because the host fills in each row's intent on
        // a click, and Android 12 and later only fill in a mutable PendingIntent.
        assertTrue(shadowOf(template).isBroadcast() && (shadowOf(template).getFlags() & PendingIntent.FLAG_MUTABLE) != 0);

        // the host binds the list's service and asks its factory for the rows
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(WidgetServiceSST_BamoMarket.class)
                .create().get().onGetViewFactory(new Intent(app, WidgetServiceSST_BamoMarket.class));
        rows.onCreate();
        // The factory fills its rows asynchronously, so the count is polled before it is checked.
        App.waitFor(() -> rows.getCount() > 0);
        // Nine rows are expected from the server's special sales answer.
        assertEquals(9, rows.getCount());
        // the host shows a row as an item of the list; a click sends the list's template filled in
        // with the row's intent
        RemoteViews first = rows.getViewAt(0);
        // Marks the row as a list item, so a click sends the list's template filled in with the
        // row's fill-in intent.
        first.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
        // The handler acts as the host: it sends the pending intent with the launch options from
        // the response, which carry the row's fill-in intent.
        View row = first.apply(app, list, (view, pending, response) -> {
            try {
                pending.send(app, 0, response.getLaunchOptions(view).first);
            } catch (PendingIntent.CanceledException e) {
                throw new AssertionError(e);
            }
            return true;
        });
        assertEquals("شیر کم\u200cچرب ۱ لیتری", App.text(row, R.id.txtTitleItem));
        // the downloaded image, not the layout's placeholder shape
        ImageView image = row.findViewById(R.id.imgProduct);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);

        // a tap on the row's image opens its product
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return 1; }
            public Object getItem(int i) { return null; }
            public long getItemId(int i) { return i; }
            public View getView(int i, View old, ViewGroup parent) { return row; }
        });
        // Measuring and laying out the list gives the row and its image a size and position before
        // the click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        image.performClick();
        // settle lets the broadcast sent by the click be handled, so the product screen is started
        // before the intent is read.
        App.settle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity_ShowProduct_BamoMarket.class.getName(), opened.getComponent().getClassName());
        // 101 is the product id of the first row.
        assertEquals("101", opened.getStringExtra("productId"));
    }

    @Test
    public void eachPlacedWidgetRefreshesItsOwnListOnceAnHour() {
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> refreshed = new ArrayList<>();
        // the host: it shows what it is sent and notes each list refresh
        AppWidgetManager manager = new AppWidgetManager(app, null) {
            @Override
            public void updateAppWidget(int appWidgetId, RemoteViews views) {
            }

            @Override
            public void notifyAppWidgetViewDataChanged(int appWidgetId, int viewId) {
                refreshed.add(appWidgetId);
            }
        };
        // two widgets placed, then the host's periodic update of both
        WidgetSpecialSalesToday_BamoMarket provider = new WidgetSpecialSalesToday_BamoMarket();
        provider.onUpdate(app, manager, new int[]{1, 2});
        // A second onUpdate for the same ids must not add a second refresh per widget.
        provider.onUpdate(app, manager, new int[]{1, 2});
        // Three seconds is enough for the first refresh of both widgets.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(1, 2), refreshed);
        // One more hour gives exactly one more refresh per widget, in the same order.
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
        assertEquals(Arrays.asList(1, 2, 1, 2), refreshed);
    }
}
