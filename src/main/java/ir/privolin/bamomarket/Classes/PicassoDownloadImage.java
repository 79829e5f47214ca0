/*
 * Starts an asynchronous Picasso load of the given URL into the view, showing one app drawable
 * while loading and another if loading fails.
 */
package ir.privolin.bamomarket.Classes;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import ir.privolin.bamomarket.R;

public class PicassoDownloadImage {

    public PicassoDownloadImage(String imgUrl, ImageView imgView) {
        Picasso.get()
                .load(imgUrl)
                .placeholder(R.drawable.icon_bamo_2)
                .error(R.drawable.icon_bamo_black)
                .into(imgView);
    }
}
