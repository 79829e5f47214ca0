/*
 * Turns a Volley error into the message text to show the user, and returns the localized
 * cantGetServer string for every kind of error.
 */
package ir.privolin.bamomarket.APIs.Connection;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import ir.privolin.bamomarket.R;

import java.io.UnsupportedEncodingException;

public class onErrorListener {
    Context context;
    VolleyError error;

    /**
     * Stores the context and error in the fields and returns errors, which is never reassigned, so
     * the result does not depend on the error type.
     */
    public String onErrorListener(Context context, VolleyError error) {
        this.context = context;
        this.error = error;
        String errors = context.getString(R.string.cantGetServer);
        NetworkResponse response = error.networkResponse;
        if (error instanceof ServerError && response != null) {
            try {
                String res = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            } catch (UnsupportedEncodingException e1) {
                // Couldn't properly decode data to string
                e1.printStackTrace();
            }
        }
        return errors;
    }
}
