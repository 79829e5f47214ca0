/*
 * Runs one-off HTTP requests with Volley against a single URL and hands each reply to an
 * OnResponse callback as a JSONObject. The constructor fixes the URL and can show a loading
 * dialog; one of the three connect methods then sends a GET, a form POST, or a GET or POST that
 * carries a bamoToken header. Each request gets its own queue and no retries, and is sent only
 * after a network check. The loading dialog is closed on success, and showErrorMessage closes it
 * on the failure paths while also showing a toast.
 */
package ir.privolin.bamomarket.APIs.Connection;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import ir.privolin.bamomarket.APIs.Model.ModelPost;
import ir.privolin.bamomarket.Classes.CheckInternet;
import ir.privolin.bamomarket.Classes.PersianNumber;
import ir.privolin.bamomarket.Classes.ShowMessage;
import ir.privolin.bamomarket.Classes.sharedPref;
import ir.privolin.bamomarket.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class setConnection {

    /**
     * Used for the dialog, the toasts, string resources, the network check, the queue and the
     * token lookup.
     */
    private final Context context;
    private final String url;
    /**
     * Stays null unless the constructor was asked for a new loading dialog, so every dismissal
     * checks for null first.
     */
    private AlertDialog alertDialogLoading;

    public setConnection(Context context, String url, boolean newLoading, boolean cancelableDialog) {
        this.context = context;
        // The URL passes through PersianNumber.convertPerToEng once here, and all connect methods
        // send this converted form.
        this.url = PersianNumber.convertPerToEng(url);

        // A failure while building or showing the dialog is only printed, so construction still
        // succeeds and the field may stay null.
        if (newLoading) {
            try {
                alertDialogLoading = new ShowMessage(context)
                        .AlertDialogLoadingNoBtn(cancelableDialog);
                if (!alertDialogLoading.isShowing()) {
                    alertDialogLoading.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void logE(String url, String status, String msg) {
        Log.e("setConnection", "URL: " + url +
                "\tSTATUS: " + status +
                "\tMSG: " + msg);
    }

    /**
     * Sends a GET with no body. On success the callback gets the parsed JSON, and on a Volley
     * error or no network it gets null. If the reply is not valid JSON, the callback is not called
     * and only the error toast appears.
     */
    public void connectStringRequest(final OnResponse onResponse) {
        try {
            StringRequest request = new StringRequest(Request.Method.GET,
                    url,
                    response -> {
                        try {
                            if (alertDialogLoading != null && alertDialogLoading.isShowing())
                                alertDialogLoading.dismiss();

                            // An exception thrown by the callback itself also lands in this catch
                            // and shows the same error toast.
                            onResponse.onResponse(new JSONObject(response));
                        } catch (Exception e) {
                            showErrorMessage(context.getString(R.string.cantGetServer));
                            e.printStackTrace();
                        }
                    },
                    error -> {
                        // A null argument tells the callback that the request failed; the dialog
                        // is closed inside showErrorMessage.
                        onResponse.onResponse(null);
                        showErrorMessage(context.getString(R.string.cantGetServer));

                        new onErrorListener().onErrorListener(context, error);
                    });

            // Zero retries, so a failed attempt goes straight to the error listener instead of
            // being resent.
            request.setRetryPolicy(new DefaultRetryPolicy(0, 0
                    , DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            if (new CheckInternet(context).CheckNetworkConnection()) {
                // Each call builds a new queue and clears the response cache first, so an earlier
                // cached response is not served; the queue's threads stop once the request finishes.
                RequestQueue requestQueue = Volley.newRequestQueue(context);
                requestQueue.getCache().clear();
                requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
                requestQueue.add(request);
            } else {
                // With no connection the request is never queued, but the callback still receives
                // null, matching the error path.
                onResponse.onResponse(null);
                showErrorMessage(context.getString(R.string.cantGetServer));
            }

        } catch (Exception ex) {
            // An exception while building or queuing the request shows the toast but never calls
            // the callback.
            ex.printStackTrace();
            showErrorMessage(context.getString(R.string.cantGetServer));
        }
    }

    /**
     * Same flow as the GET version, but the request is sent as a POST whose form fields come from
     * models.
     */
    public void connectStringRequest(final OnResponse onResponse, ModelPost... models) {
        try {


            StringRequest request = new StringRequest(Request.Method.POST,
                    url,
                    response -> {
                        try {
                            if (alertDialogLoading != null && alertDialogLoading.isShowing())
                                alertDialogLoading.dismiss();

                            onResponse.onResponse(new JSONObject(response));
                        } catch (Exception e) {
                            showErrorMessage(context.getString(R.string.cantGetServer));
                            e.printStackTrace();
                        }
                    },
                    error -> {

                        onResponse.onResponse(null);

                        showErrorMessage(context.getString(R.string.cantGetServer));

                        new onErrorListener().onErrorListener(context, error);

                    }) {

                @Override
                public Map<String, String> getParams() {


                    Map<String, String> params = new HashMap<>();
                    // Keys are used as given and values pass through
                    // PersianNumber.convertPerToEng. A repeated key keeps the last value, so
                    // models (a,1) and (a,2) send only a=2, and no models gives an empty form.
                    for (ModelPost model : models) {

                        params.put(model.key, PersianNumber.convertPerToEng(model.value));

                    }

                    return params;
                }


            };
            request.setRetryPolicy(new DefaultRetryPolicy(0, 0
                    , DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            if (new CheckInternet(context).CheckNetworkConnection()) {
                RequestQueue requestQueue = Volley.newRequestQueue(context);
                requestQueue.getCache().clear();
                requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
                requestQueue.add(request);
            } else {
                onResponse.onResponse(null);

                showErrorMessage(context.getString(R.string.cantGetServer));
            }

        } catch (Exception ex) {
            ex.printStackTrace();

            showErrorMessage(context.getString(R.string.cantGetServer));
        }
    }

    /**
     * Only the exact lowercase string "post" selects POST; "POST", "get" or anything else sends a
     * GET. Unlike the other two methods, dismissing the dialog and parsing the reply sit in
     * separate try blocks, so a failure to dismiss does not stop the callback.
     */
    public void connectStringRequestHeader(final String method, final OnResponse onResponse, ModelPost... models) {
        try {


            StringRequest request = new StringRequest(method.equals("post") ? Request.Method.POST : Request.Method.GET,
                    url,
                    response -> {
                        try {
                            if (alertDialogLoading != null && alertDialogLoading.isShowing())
                                alertDialogLoading.dismiss();
                        } catch (Exception e) {
                            showErrorMessage(context.getString(R.string.cantGetServer));
                            e.printStackTrace();
                        }
                        try {
                            onResponse.onResponse(new JSONObject(response));
                        } catch (Exception e) {
                            showErrorMessage(context.getString(R.string.cantGetServer));
                            e.printStackTrace();
                        }
                    },
                    error -> {
                        onResponse.onResponse(null);

                        showErrorMessage(context.getString(R.string.cantGetServer));

                        new onErrorListener().onErrorListener(context, error);
                    }) {
                // The token is read from sharedPref each time the headers are built, converted
                // with PersianNumber.convertPerToEng and sent under the bamoToken header.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("bamoToken"
                            , PersianNumber.convertPerToEng(new sharedPref(context).getToken()));
                    return headers;
                }

                @Override
                public Map<String, String> getParams() {

                    // For a GET no parameter map is returned, so no form fields are attached.
                    if (method.equals("post")) {
                        Map<String, String> params = new HashMap<>();
                        for (ModelPost model : models) {

                            params.put(model.key, PersianNumber.convertPerToEng(model.value));

                        }
                        return params;
                    } else {
                        return null;
                    }
                }

            };
            request.setRetryPolicy(new DefaultRetryPolicy(0, 0
                    , DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            if (new CheckInternet(context).CheckNetworkConnection()) {
                RequestQueue requestQueue = Volley.newRequestQueue(context);
                requestQueue.getCache().clear();
                requestQueue.addRequestFinishedListener(finished -> requestQueue.stop());
                requestQueue.add(request);
            } else {
                onResponse.onResponse(null);

                showErrorMessage(context.getString(R.string.cantGetServer));

            }

        } catch (Exception ex) {
            ex.printStackTrace();

            showErrorMessage(context.getString(R.string.cantGetServer));
        }
    }


    /**
     * An empty message falls back to the cantGetServer text, and every caller here already passes
     * that text. The dialog is dismissed afterwards, which is how the failure paths close it.
     */
    private void showErrorMessage(String msg) {
        if (msg.equals("")) {
            Toast.makeText(context, context.getString(R.string.cantGetServer), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
        }

        if (alertDialogLoading != null && alertDialogLoading.isShowing())
            alertDialogLoading.dismiss();
    }

    /**
     * Receives the parsed reply, or null when the request fails at the network level or no
     * connection is available.
     */
    public interface OnResponse {
        void onResponse(JSONObject jsonObject);
    }
}
