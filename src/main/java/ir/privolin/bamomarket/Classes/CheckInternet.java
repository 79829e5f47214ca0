/*
 * Reports whether the device has an active network that is currently connected, using the
 * ConnectivityManager from the given context; with no active network it returns false.
 */
package ir.privolin.bamomarket.Classes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternet {
    Context _context;

    public CheckInternet(Context context) {
        this._context = context;
    }

    public boolean CheckNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }
}
