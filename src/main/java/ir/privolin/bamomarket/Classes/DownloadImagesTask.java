/*
 * Fetches one image over HTTP on AsyncTask's background thread and hands the decoded Bitmap to a
 * DownloadImagesInterface on the UI thread through onPostExecute. Only the first URL passed to
 * execute is used.
 */
package ir.privolin.bamomarket.Classes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import ir.privolin.bamomarket.interfaces.DownloadImagesInterface;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImagesTask extends AsyncTask<String , Void , Bitmap> {
private final DownloadImagesInterface downloadImagesInterface;

    public DownloadImagesTask(DownloadImagesInterface downloadImagesInterface) {
        this.downloadImagesInterface=downloadImagesInterface;
    }

    @Override
    protected Bitmap doInBackground(String... imageUrls) {
        return downloadImage(imageUrls[0]);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        downloadImagesInterface.onImageDownloaded(bitmap);
    }

    /**
     * Any exception is printed and turned into null, and BitmapFactory itself returns null for
     * data it cannot decode. Either way the callback receives null rather than an error.
     */
    private Bitmap downloadImage(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap image = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return image;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
