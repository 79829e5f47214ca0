/*
 * Renders one banner slide. A local slide shows a bundled drawable resource in the local layout.
 * Any other slide shows the URL layout and loads data.img through PicassoDownloadImage into either
 * the wide card's image or the regular image, chosen by data.wide.
 */
package ir.privolin.bamomarket.Activity.Main.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zhpan.bannerview.BaseViewHolder;

import ir.privolin.bamomarket.APIs.Model.ModSlider;
import ir.privolin.bamomarket.Classes.PicassoDownloadImage;
import ir.privolin.bamomarket.R;

public class ImageResourceViewHolder extends BaseViewHolder<ModSlider> {

    Context context;

    public ImageResourceViewHolder(View itemView, int roundCorner) {
        super(itemView);
        context = itemView.getContext();
    }

    @Override
    public void bindData(ModSlider data, int position, int pageSize) {

        // Both layouts get an explicit visibility on every bind because holders are reused across
        // slides of either kind.
        if (data.local){
            findView(R.id.layoutLocal).setVisibility(View.VISIBLE);
            findView(R.id.layoutURL).setVisibility(View.GONE);
            ImageView imgLocal=findView(R.id.imgLocal);
            // locationFile is used directly as a drawable resource id.
            imgLocal.setImageResource(data.locationFile);
        }else {

            findView(R.id.layoutLocal).setVisibility(View.GONE);
            findView(R.id.layoutURL).setVisibility(View.VISIBLE);

            ImageView img = null;
            // The wide card is hidden for non-wide slides, so only the image chosen here is
            // visible.
            if (data.wide) {
                findView(R.id.cardViewWide).setVisibility(View.VISIBLE);
                img = findView(R.id.banner_image_wide);
            } else {
                findView(R.id.cardViewWide).setVisibility(View.GONE);
                img = findView(R.id.banner_image2);

            }

            img.setVisibility(View.VISIBLE);

            // img is always assigned by one of the two branches above before the load starts.
            new PicassoDownloadImage(data.img, img);
        }
    }
}
