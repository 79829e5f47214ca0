package ir.privolin.bamomarket.interfaces;

import android.graphics.Bitmap;

/**
 * Receives a downloaded image as a Bitmap through setClick.
 */
public interface DownloadImagesInterface {
    public void setClick(Bitmap result1);
}
