package ir.privolin.bamomarket.interfaces;

import android.graphics.Bitmap;

/**
 * Receives a downloaded image as a Bitmap through onImageDownloaded.
 */
public interface DownloadImagesInterface {
    public void onImageDownloaded(Bitmap bitmap);
}
