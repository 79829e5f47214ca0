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
        return download_Image(imageUrls[0]);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        downloadImagesInterface.setClick(bitmap);
    }

    private Bitmap download_Image(String url) {

        return setImage(url);

    }

    private Bitmap setImage(String url) {
        Bitmap image = null;
        try {
            URL url1 = null;
            url1 = new URL(url);
            HttpURLConnection connection = null;
            connection = (HttpURLConnection) url1.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = null;
            input = connection.getInputStream();
            image = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return image;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
