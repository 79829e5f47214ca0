/*
 * Fills a banner carousel with slider items and routes taps on them to a web page, a product
 * screen or a brand screen. All of this happens in the constructor: an empty list hides the banner
 * and stops. Otherwise the banner is styled, given a click handler and an adapter, built from the
 * list and made visible. showAlert is a separate helper that shows an image full screen with pinch
 * zoom and keeps the dialog in a field.
 */
package ir.privolin.bamomarket.Classes;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.zhpan.bannerview.BannerViewPager;

import ir.privolin.bamomarket.APIs.Model.ModSlider;
import ir.privolin.bamomarket.Activity.Brand.BrandProducts.Activity_BrandProducts_BamoMarket;
import ir.privolin.bamomarket.Activity.Main.Adapter.ImageResourceAdapter;
import ir.privolin.bamomarket.Activity.Main.Adapter.ImageResourceViewHolder;
import ir.privolin.bamomarket.Activity.ShowProduct.Activity_ShowProduct_BamoMarket;
import ir.privolin.bamomarket.R;

import java.util.ArrayList;

public class setSlider {

    Context context;
    private AlertDialog dialog = null;

    public setSlider(Context context, BannerViewPager<ModSlider, ImageResourceViewHolder> imgSlider, ArrayList<ModSlider> modSliders) {
        this.context = context;
        // The empty check comes first, so no styling or create call runs for zero items.
        if(modSliders.size() == 0){
            imgSlider.setVisibility(View.GONE);
            return;
        }

        imgSlider
                .setIndicatorSlideMode(4)
                .setIndicatorSliderColor(context.getResources().getColor(R.color.themeColor), context.getResources().getColor(R.color.colorGray4))
                .setLifecycleRegistry(new LifecycleRegistry(new LifecycleOwner() {
                    @Override
                    public Lifecycle getLifecycle() {
                        return null;
                    }
                }))
                .setOnPageClickListener(position -> {
                    try {
                        // tag "1" = link, "2" = product, "3" = brand
                        int num = -1;
                        // Switching on a null tag throws NullPointerException, which the
                        // surrounding catch prints.
                        switch (modSliders.get(position).tag){
                            case "1": num=0; break;
                            case "2": num=1; break;
                            case "3": num=2; break;
                        }
                        switch (num){
                            case 0: {
                                // For tag "1", target is parsed as a URI and opened with
                                // ACTION_VIEW. If no activity handles it, startActivity throws and
                                // the catch prints the error.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(modSliders.get(position).target));
                                context.startActivity(browserIntent);
                                break;
                            }
                            case 1: {
                                // Product and brand taps pass target unchanged as the productId or
                                // brandId extra.
                                context.startActivity(new Intent(context, Activity_ShowProduct_BamoMarket.class).putExtra("productId", modSliders.get(position).target));
                                break;
                            }
                            case 2:{
                                context.startActivity(new Intent(context, Activity_BrandProducts_BamoMarket.class).putExtra("brandId", modSliders.get(position).target));
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .setAdapter(new ImageResourceAdapter(context.getResources().getDimensionPixelOffset(R.dimen.dp_15)))
                .setInterval(4000);
        // The slide mode is set again here after the chain, so this later value is the last one
        // applied. create then builds the pages from modSliders.
        imgSlider.setIndicatorStyle(4).setIndicatorSlideMode(0).setPageStyle(2).create(modSliders);
        imgSlider.setVisibility(View.VISIBLE);
    }

    private void showAlert(String url) {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            View alertLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.show_img, null, false);

            ImageView img = alertLayout.findViewById(R.id.image_view);

            // Neither object is kept: PicassoDownloadImage is given the url and the view, and zoom
            // installs a pinch-zoom touch listener on that same view.
            PicassoDownloadImage picassoDownloadImage = new PicassoDownloadImage(url, img);
            zoom zoom = new zoom(context, img);

            dialogBuilder.setView(alertLayout);
            dialog = dialogBuilder.create();
            // The window background is made transparent, so no default dialog background is drawn
            // behind the layout.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
