/*
 * Supplies the banner view with slide holders built on the item_slide_mode layout. Each holder
 * gets the corner radius given to the constructor, and each ModSlider is passed to that holder's
 * bindData.
 */
package ir.privolin.bamomarket.Activity.Main.Adapter;

import android.view.View;

import com.zhpan.bannerview.BaseBannerAdapter;

import ir.privolin.bamomarket.APIs.Model.ModSlider;
import ir.privolin.bamomarket.R;

public class ImageResourceAdapter extends BaseBannerAdapter<ModSlider, ImageResourceViewHolder> {

    private int roundCorner;
    public ImageResourceAdapter(int roundCorner){
        this.roundCorner=roundCorner;
    }

    @Override
    protected void onBind(ImageResourceViewHolder holder, ModSlider data, int position, int pageSize) {
        // Binding is fully delegated; the adapter itself keeps no per-slide state.
        holder.bindData(data, position, pageSize);
    }


    @Override
    public ImageResourceViewHolder createViewHolder(View itemView, int viewType) {
        return new ImageResourceViewHolder(itemView,roundCorner);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_slide_mode;
    }
}
