/*
 * Splash screen that shows the installed version and creates the app shortcut, then runs a startup
 * chain. With a network connection, it calls checkUpdate, then updateCustomer, then opens the main
 * screen two seconds later and finishes. Without a connection, it shows a dialog that can only be
 * closed through its buttons: close the app or retry the chain. onActivityResult restarts the same
 * chain, so a result coming back from any launched activity repeats the checks.
 */
package ir.privolin.bamomarket.Activity.Splash;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.Activity.Main.Activity_Main_BamoMarket;
import ir.privolin.bamomarket.Classes.CheckInternet;
import ir.privolin.bamomarket.Classes.SetShortcut;
import ir.privolin.bamomarket.R;

public class Activity_Splash_BamoMarket extends AppCompatActivity {
    private final Context context = this;
    /**
     * Stays 0 when the package lookup fails, and that 0 is still passed to checkUpdate.
     */
    private int appCode = 0;
    /**
     * Holds the dialog currently shown so the retry button can dismiss it. It is replaced each
     * time showAlertIfOffline builds a new dialog.
     */
    private AlertDialog alertDialogAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_bamomarket);

        try {
            // versionCode is the integer build number, while versionName on the next line is the
            // display string appended to the version label.
            appCode = context.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            ((TextView) findViewById(R.id.txtAppVersion)).setText(getString(R.string.version) + context.getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Built on every launch; no reference is kept.
        new SetShortcut(context);

        defaults();
    }

    private void defaults() {
        try {
            // Connectivity is checked first, so no API call is made while offline.
            if (new CheckInternet(context).CheckNetworkConnection()) {
                APIs apis = new APIs(context);
                // Neither callback looks at isCall, so the chain moves on to updateCustomer and
                // then to the main screen whichever value is reported.
                apis.checkUpdate(this, appCode, new APIs.OnResponse() {
                    @Override
                    public void onResponse(boolean isCall) {
                        new APIs(context).updateCustomer(new APIs.OnResponse() {
                            @Override
                            public void onResponse(boolean isCall) {
                                // Holds the splash for 2000 ms after updateCustomer responds.
                                // finish() then removes the splash, so pressing back on the main
                                // screen does not return here.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(context, Activity_Main_BamoMarket.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }, 2000);
                            }
                        });
                    }
                });
            } else {
                showAlertIfOffline();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAlertIfOffline() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Not cancelable, so back or a touch outside cannot dismiss it; the user must press
            // one of the two buttons.
            builder.setCancelable(false);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_two_btn, null, false);
            ((TextView) layout.findViewById(R.id.txtTitle)).setText(R.string.cantConnentToServer);
            Button btnLeft = layout.findViewById(R.id.btnLeft);
            btnLeft.setText(R.string.closeApp);
            btnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes this activity and any below it in the same task, which exits the app
                    // from here.
                    finishAffinity();
                }
            });
            Button btnRight = layout.findViewById(R.id.btnRight);
            btnRight.setText(R.string.tryAgain);
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before defaults() runs because that call may build a
                    // new dialog and overwrite alertDialogAlert.
                    alertDialogAlert.dismiss();
                    defaults();
                }
            });

            builder.setView(layout);

            alertDialogAlert = builder.create();
            // A transparent window background lets only the inflated layout's own background show.
            alertDialogAlert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            alertDialogAlert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Runs for every returning result, whatever the requestCode or resultCode.
        defaults();
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
