package ir.privolin.bamomarket.Widget.SpecialSalesToady.Adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModBrandList;
import ir.privolin.bamomarket.APIs.Model.ModProduct;
import ir.privolin.bamomarket.APIs.Model.ModProductCat;
import ir.privolin.bamomarket.APIs.Model.ModSlider;
import ir.privolin.bamomarket.Classes.DownloadImage;
import ir.privolin.bamomarket.R;

import java.util.ArrayList;

/**
 * Row factory for the special-sales widget. It holds only the special-product list from
 * APIs.mainWidget and shows one row per item.
 */
public class DataProviderSST_BamoMarket implements RemoteViewsService.RemoteViewsFactory {
    private Context context = null;
    private ArrayList<ModProduct> data = new ArrayList<ModProduct>();
    public DataProviderSST_BamoMarket(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
        data = new ArrayList<>();
        initData();
    }

    @Override
    public int getCount() {
        return data.size();
    }
    @Override
    public void onDataSetChanged() {
        // this is triggered when you call AppWidgetManager notifyAppWidgetViewDataChanged
        // on the collection view corresponding to this factory. You can do heaving lifting in
        // here, synchronously. For example, if you need to process an image, fetch something
        // from the network, etc., it is ok to do it here, synchronously. A loading view will
        // show up in lieu of the actual contents in the interim.
        initData();
    }

    @Override
    public RemoteViews getViewAt(int position) {
       return setView(position);
    }
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view.
        return null;
    }
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Builds one row. Any failure is printed and the partly filled view is returned instead of
     * throwing.
     */
    public RemoteViews setView(int position) {
        @SuppressLint("RemoteViewLayout") RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.item_main_item_vertic_widget);
        try {
            ModProduct modProduct = data.get(position);
            // Rows always start in the add state, with the added state hidden.
            view.setViewVisibility(R.id.layoutItemAdded, View.GONE);
            view.setViewVisibility(R.id.layoutAdd, View.VISIBLE);
            Bundle extras = new Bundle();
            extras.putString("PRODUCT_ID", modProduct.id);
            Intent fillInIntent = new Intent().putExtras(extras);
            // Only the image is clickable; the PRODUCT_ID extra merges into the provider's
            // template and is read in onReceive.
            view.setOnClickFillInIntent(R.id.imgProduct, fillInIntent);
            // setPaintFlags replaces all flags, so anti-aliasing is passed together with
            // strike-through.
            view.setInt(R.id.txtLastPrice, "setPaintFlags", Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            // A discountPrice of "0" hides percent and old price; INVISIBLE keeps their space.
            // The host may reuse a row's view, so other rows show them again.
            if(modProduct.discountPrice.equals("0"))
            {
                view.setViewVisibility(R.id.txtPercent, View.INVISIBLE);
                view.setViewVisibility(R.id.txtLastPrice, View.INVISIBLE);
            }
            else
            {
                view.setViewVisibility(R.id.txtPercent, View.VISIBLE);
                view.setViewVisibility(R.id.txtLastPrice, View.VISIBLE);
            }
            view.setTextViewText(R.id.txtTitleItem,modProduct.title);
            view.setTextViewText(R.id.txtPrice,modProduct.price);
            view.setTextViewText(R.id.txtPercent,modProduct.discountPercent);
            view.setTextViewText(R.id.txtLastPrice,modProduct.discountPrice);
            // Only the first image is downloaded, inside this call; rows without images keep the
            // layout's default image.
            if(modProduct.images!=null&&modProduct.images.size()!=0) {
                view.setImageViewBitmap(R.id.imgProduct, new DownloadImage().DownloadImage(context, modProduct.images.get(0).img));
            }
            // no splitter below the last item
            if (position == data.size() - 1)
                view.setViewVisibility(R.id.imgSpliter, View.GONE);
            else view.setViewVisibility(R.id.imgSpliter, View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
    /**
     * On a response, data is replaced; if the call throws, the previous list stays.
     */
    private void initData() {
        try{
            new APIs(context).mainWidget(new APIs.OnResponseMain() {
                @Override
                public void onResponse(ArrayList<ModProductCat> mslistMainCat, ArrayList<ModSlider> mslistMainSlidersImage, ArrayList<ModSlider> mslistMainSlidersBaner, ArrayList<ModProduct> mslistNewProduct, ArrayList<ModProduct> mslistSpecialProduct, ArrayList<ModBrandList> listBrand) {
                    // A copy, so later changes to the API's list don't change the rows.
                    data=new ArrayList<>(mslistSpecialProduct);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
