/*
 * Service the widget's list binds to; each request gets a new DataProviderSST_BamoMarket built on
 * this service's context.
 */
package ir.privolin.bamomarket.Widget.SpecialSalesToady.Adpater;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetServiceSST_BamoMarket extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new DataProviderSST_BamoMarket(this);
    }
}
