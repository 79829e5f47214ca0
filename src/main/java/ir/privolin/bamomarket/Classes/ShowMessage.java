/*
 * Builds and shows the app's custom dialogs: a bottom loading panel, a full-screen rating layout,
 * HTML message and terms boxes, a sort-and-filter picker, and update prompts that lead into an
 * in-app APK download and install. Each method inflates a layout, wires its buttons and then
 * creates the dialog. Most of them store the dialog in the shared dialog field, which their button
 * listeners dismiss, so one instance should have only one such dialog open at a time. Results go
 * back through the small callback interfaces declared here. The update path runs
 * AlertCheckDownload, then AlertDownloadApp on a fresh instance, then installAPK once the download
 * completes.
 */
package ir.privolin.bamomarket.Classes;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.text.HtmlCompat;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import ir.privolin.bamomarket.R;

import java.io.File;

public class ShowMessage {
    /**
     * Used to inflate layouts, build dialogs, start intents and show toasts; AlertDialogRate and
     * the download flow also take an Activity separately, for UI-thread posting, permissions,
     * settings screens and finishAffinity.
     */
    private final Context context;
    /**
     * Holds the dialog this instance created most recently. Button listeners read it when clicked,
     * not when wired, so a later dialog from the same instance replaces the one an earlier
     * listener dismisses.
     */
    private AlertDialog dialog = null;

    /**
     * These three fields are the working filter state for AlertFilter: seeded from its arguments,
     * updated by the radio and checkbox listeners, and read when the apply button is pressed.
     */
    private String sortBy = "";
    private String sortType = "";
    private boolean exist = false;

    public ShowMessage(Context context) {
        this.context = context;
    }

    /* ------------------------------------------------------------------------------------------------- */
    /* AlertDialogLoadingNoBtn */
    public AlertDialog AlertDialogLoadingNoBtn(boolean isClose) {
        // Builds a non-cancelable loading panel but does not show it. The caller must call show()
        // on the returned dialog and later dismiss it, because this method keeps it in a local and
        // leaves the dialog field untouched.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogAnimation_2);
        builder.setCancelable(false);// if you want user to wait for some process to finish,

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout llLoading = (LinearLayout) inflater.inflate(R.layout.loading, null, false);
        builder.setView(llLoading);
        final AlertDialog dialog = builder.create();

        // The close image is first hidden and then shown only when isClose is true, so only
        // callers that allow closing see it.
        llLoading.findViewById(R.id.imgClose).setVisibility(View.GONE);
        if (isClose) {
            llLoading.findViewById(R.id.imgClose).setVisibility(View.VISIBLE);
        } else
            llLoading.findViewById(R.id.imgClose).setVisibility(View.GONE);

        ((TextView) llLoading.findViewById(R.id.txtLoading)).setText("درحال دریافت اطلاعات");
        // The title feature is dropped while the dialog is still unshown, since Android only
        // accepts window feature requests before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Edits the window's own attribute object in place: gravity puts the panel at the bottom
        // of the screen, and clearing FLAG_DIM_BEHIND keeps the rest of the screen undimmed.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.flags = params.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        return dialog;
    }
    /* ------------------------------------------------------------------------------------------------- */
    /* AlertDialogLoadingNoBtn */


    /* ------------------------------------------------------------------------------------------------- */
    /* AlertDialogRate */
    public void AlertDialogRate(Activity activity) {
        // The whole build is posted to the UI thread, so this may be called from a background
        // thread. The dialog is a local, so nothing in this class keeps or dismisses it.
        activity.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogAnimationFull);
            builder.setCancelable(false);// if you want user to wait for some process to finish,

            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout llLoading = (LinearLayout) inflater.inflate(R.layout.activity_comment_to_pik_bamomarket, null, false);
            llLoading.findViewById(R.id.imgBack).setVisibility(View.GONE);
            builder.setView(llLoading);
            final AlertDialog dialog = builder.create();

            // The full-screen animation style is set on the window as well as being passed to the
            // builder as its theme.
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFull;
            dialog.show();
        });
    }
    /* ----- AlertDialogRate ----------------------------------------------------------------------------- */


    /* ------------------------------------------------------------------------------------------------- */
    /* AlertShowMessage */
    public void AlertShowMessage(String message) {
        // Any failure while building, such as a missing view id, is printed and swallowed, so the
        // user simply sees no dialog.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);

            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The message is parsed as legacy-mode HTML and then concatenated into a plain String,
            // which keeps only the text: tags lose their styling, entities are decoded, and
            // "a<br>b" shows on two lines.
            final LinearLayout llLoading = (LinearLayout) inflater.inflate(R.layout.alert_law, null, false);
            ((TextView) llLoading.findViewById(R.id.txtTitle)).setText("" + HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY));
            // Hiding linearCheek reuses the terms layout as a plain message box with a single
            // close button.
            llLoading.findViewById(R.id.linearCheek).setVisibility(View.GONE);

            Button btn = ((Button) llLoading.findViewById(R.id.btn));
            btn.setText("بستن");
            // Dismisses through the field, which at click time holds the dialog created a few
            // lines below.
            btn.setOnClickListener(v -> dialog.dismiss());

            builder.setView(llLoading);
            dialog = builder.create();
            // A transparent window background leaves only the inflated layout's own drawing
            // visible.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /* ------------------------------------------------------------------------------------------------- */
    /* AlertShowMessage */


    /* ------------------------------------------------------------------------------------------------- */
    /* AlertShowLaw */
    public interface OnResponse {
        /**
         * Called with no arguments after the terms button has been pressed, the checkbox choice
         * saved and the dialog closed.
         */
        void onResponse();
    }

    /**
     * Shows the terms text, flattened from HTML as in AlertShowMessage, with a checkbox. The
     * button records the checkbox state through sharedPref and then calls onResponse. Closing with
     * back or an outside touch saves nothing and sends no callback.
     */
    public void AlertShowLaw(String alert, OnResponse onResponse) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final LinearLayout llLoading = (LinearLayout) inflater.inflate(R.layout.alert_law, null, false);
            ((TextView) llLoading.findViewById(R.id.txtTitle)).setText("" + HtmlCompat.fromHtml(alert, HtmlCompat.FROM_HTML_MODE_LEGACY));
            builder.setCancelable(true);

            Button btn = ((Button) llLoading.findViewById(R.id.btn));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checkbox is read at click time. An unticked box writes false explicitly,
                    // which overwrites an earlier stored true.
                    CheckBox checkbox = (CheckBox) llLoading.findViewById(R.id.checkbox);
                    if (checkbox.isChecked()) {
                        new sharedPref(context).setShowLaw(true);
                    } else {
                        new sharedPref(context).setShowLaw(false);
                    }
                    // The dialog is dismissed first, so the callback runs with the terms dialog
                    // already closed.
                    dialog.dismiss();
                    onResponse.onResponse();
                }
            });

            builder.setView(llLoading);
            dialog = builder.create();
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /* ------------------------------------------------------------------------------------------------- */
    /* AlertShowLaw */


    /* ------------------------------------------------------------------------------------------------- */
    /* AlertFilter */
    public interface OnResponseFilter {
        /**
         * Receives the chosen sort field, the sort direction and the exist flag. The clear action
         * sends empty strings and false.
         */
        void onResponse(String sortBy, String sortType, boolean exist);
    }

    /**
     * Shows the sort and filter picker preselected from the current choice and reports the result
     * through onResponse. A null sort or sortType throws at the first equals call, and the catch
     * below leaves no dialog shown.
     */
    public void AlertFilter(String sort, String sortType, boolean exist, OnResponseFilter onResponse) {
        try {
            this.sortBy = sort;
            this.sortType = sortType;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);

            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final LinearLayout llLoading = (LinearLayout) inflater.inflate(R.layout.alert_filter, null, false);

            // Only these three pairs preselect a radio button. Any other pair, for example
            // ("rate", "ASC") or ("", ""), opens with none checked, while the fields still hold
            // the passed values.
            if (sort.equals("price") && sortType.equals("ASC")) {
                ((RadioButton) llLoading.findViewById(R.id.radioCheapest)).setChecked(true);

            } else if (sort.equals("price") && sortType.equals("DESC")) {
                ((RadioButton) llLoading.findViewById(R.id.radioExpensive)).setChecked(true);

            } else if (sort.equals("id") && sortType.equals("ASC")) {
                ((RadioButton) llLoading.findViewById(R.id.radioNewest)).setChecked(true);
            }

            if (exist) {
                ((CheckBox) llLoading.findViewById(R.id.checkExist)).setChecked(true);
                this.exist = true;
            }

            ((RadioGroup) llLoading.findViewById(R.id.radioGP)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Maps the checked button to field values; for example, radioExpensive gives
                    // ("price", "DESC"). An id not listed leaves both fields as they were.
                    // ShowMessage.this is needed for sortType because the method parameter of the
                    // same name shadows the field.
                    switch (group.getCheckedRadioButtonId()) {
                        case R.id.radioNewest:
                            sortBy = "id";
                            ShowMessage.this.sortType = "ASC";
                            break;
                        case R.id.radioCheapest:
                            sortBy = "price";
                            ShowMessage.this.sortType = "ASC";
                            break;
                        case R.id.radioExpensive:
                            sortBy = "price";
                            ShowMessage.this.sortType = "DESC";
                            break;
                        case R.id.radioRate:
                            sortBy = "rate";
                            ShowMessage.this.sortType = "ASC";
                            break;
                        case R.id.radioView:
                            sortBy = "visitCount";
                            ShowMessage.this.sortType = "ASC";
                            break;
                    }
                }
            });

            ((CheckBox) llLoading.findViewById(R.id.checkExist)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The field is qualified with ShowMessage.this because the exist parameter
                    // shadows it.
                    ShowMessage.this.exist = isChecked;
                }
            });

            llLoading.findViewById(R.id.btnDoFilter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the working values as they stand at click time; if the radio group
                    // was never touched, sortBy and sortType are still the values passed in.
                    onResponse.onResponse(sortBy, ShowMessage.this.sortType, ShowMessage.this.exist);
                    dialog.dismiss();
                }
            });

            llLoading.findViewById(R.id.txtClearFilter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing reports empty sort values and false, but it does not reset the
                    // working fields.
                    onResponse.onResponse("", "", false);
                    dialog.dismiss();
                }
            });

            builder.setView(llLoading);
            dialog = builder.create();
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable update notice. The right button opens link in whatever app handles
     * the URL and leaves the dialog open. The left button dismisses the dialog and reports "true".
     * With hideShowButton true the left button is gone, so this code offers no way to close the
     * dialog.
     */
    public void AlertCheckDownload2(String title, String link, String description, boolean hideShowButton, OnResponseST onResponseST) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);// if you want user to wait for some process to finish,

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout llLoading = (LinearLayout) inflater.inflate(R.layout.dialog_two_btn_update, null, false);
        llLoading.findViewById(R.id.imgTitle).setVisibility(View.GONE);

        TextView txtTitle = ((TextView) llLoading.findViewById(R.id.txtTitle));
        TextView txtDescription = ((TextView) llLoading.findViewById(R.id.txtDescription));
        txtDescription.setVisibility(View.VISIBLE);

        txtTitle.setText(title);
        txtDescription.setText(description);
        Button btnRight = ((Button) llLoading.findViewById(R.id.btnRight));
        Button btnLeft = ((Button) llLoading.findViewById(R.id.btnLeft));

        btnRight.setText("دریافت");
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                context.startActivity(i);
            }
        });

        btnLeft.setText("ادامه");
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onResponseST.onResponse("true");
            }
        });
        if (hideShowButton) {
            btnLeft.setVisibility(View.GONE);
        } else {
            btnLeft.setVisibility(View.VISIBLE);
        }

        // The store panel opens a fixed app page in an external viewer, regardless of link.
        llLoading.findViewById(R.id.layoutBazaar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://cafebazaar.ir/app/ir.privolin.bamomarket"));
                context.startActivity(i);
            }
        });

        builder.setView(llLoading);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * String-result callback: AlertCheckDownload2 sends "true" and AlertCheckDownload sends
     * "continue" when the user chooses to go on.
     */
    public interface OnResponseST {
        void onResponse(String s);
    }

    /**
     * Shows an update prompt that can download and install link inside the app. The dialog is not
     * cancelable, so with forceUpdate true the user can only update or close the whole task.
     */
    public void AlertCheckDownload(Activity activity, String title, String link, String description, boolean forceUpdate, OnResponseST onResponseST) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);// if you want user to wait for some process to finish,

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout llLoading = (LinearLayout) inflater.inflate(R.layout.dialog_two_btn, null, false);
        llLoading.findViewById(R.id.imgTitle).setVisibility(View.GONE);

        TextView txtTitle = ((TextView) llLoading.findViewById(R.id.txtTitle));
        TextView txtDescription = ((TextView) llLoading.findViewById(R.id.txtDescription));
        txtDescription.setVisibility(View.VISIBLE);

        txtTitle.setText(title);
        txtDescription.setText(description);
        Button btnRight = ((Button) llLoading.findViewById(R.id.btnRight));

        btnRight.setText("دریافت");
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage permission is requested when read access is missing, but the code does
                // not wait for the user's answer and carries on in the same click.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Permission is not granted
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            1);
                }

                // From Android O on, installing APKs needs the per-app unknown-sources permission.
                // Without it the settings screen opens and no download starts, so the user has to
                // press the button again after granting it. The download dialog runs on a fresh
                // ShowMessage so that its dialog field does not replace this one's.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!activity.getPackageManager().canRequestPackageInstalls()) {
                        activity.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(Uri.parse(String.format("package:%s", activity.getPackageName()))));
                    } else {
                        //do your stuff, after permission granted.
                        new ShowMessage(context).AlertDownloadApp(activity, link);
                    }
                } else {
                    //do your stuff for lower than oreo devices
                    new ShowMessage(context).AlertDownloadApp(activity, link);
                }

            }
        });

        Button btnLeft = ((Button) llLoading.findViewById(R.id.btnLeft));
        // The left button's label and action both depend on forceUpdate: finishAffinity closes
        // every activity in this task; otherwise the dialog is dismissed and "continue" is
        // reported.
        if (forceUpdate) {
            btnLeft.setText("بستن برنامه");
        } else {
            btnLeft.setText("ادامه");
        }

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forceUpdate) {
                    activity.finishAffinity();
                } else {
                    dialog.dismiss();
                    onResponseST.onResponse("continue");
                }
            }
        });

        builder.setView(llLoading);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Shows a non-cancelable progress dialog. The download of link starts at once, before the
     * dialog is shown, and on completion the saved file path is handed to installAPK.
     */
    public void AlertDownloadApp(Activity activity, String link) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);// if you want user to wait for some process to finish,

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout llLoading = (LinearLayout) inflater.inflate(R.layout.alert_update, null, false);

        CircularProgressIndicator circular_progress = ((CircularProgressIndicator) llLoading.findViewById(R.id.circular_progress));
        Button btnStop = ((Button) llLoading.findViewById(R.id.btnStop));
        Button btnPause = ((Button) llLoading.findViewById(R.id.btnPause));
        TextView txtLoading = ((TextView) llLoading.findViewById(R.id.txtLoading));

        circular_progress.setMaxProgress(100);
        DownloadManagerView dm = new DownloadManagerView();
        dm.download(link, context, new DownloadManagerView.interfaceDownloader() {
            @Override
            public void onProgress(int progress) {
                // The indicator's range is 0 to 100, so a progress of 42 draws 42 of 100 and the
                // text reads "42%".
                circular_progress.setProgress(progress, 100);
                txtLoading.setText(progress + "%");
            }

            @Override
            public void onDownloadComplete(String s) {
                installAPK(activity, s);
            }

            // Error, start, pause and stop events leave the dialog unchanged.
            @Override
            public void onError() {

            }

            @Override
            public void onStartOrResume() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStop() {

            }
        });

        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles on dm.isDownloading: while a download runs it pauses it,
                // otherwise it resumes it, and the label is swapped to offer the opposite action.
                if (dm.isDownloading) {
                    dm.Pause();
                    btnPause.setText("ادامه");
                } else {
                    dm.Resume();
                    btnPause.setText("نگه داشتن");
                }
            }
        });

        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping cancels the download and then closes every activity in the task.
                dm.Stop();
                activity.finishAffinity();
            }
        });

        builder.setView(llLoading);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Launches the system installer for the APK at destination. From Android N on, a content Uri
     * from FileProvider is used, and its authority string must match a provider declared for the
     * app. Older versions get a plain file Uri.
     */
    private void installAPK(Activity activity, String destination) {
        File toInstall = new File(destination);
        if (toInstall.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri apkUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                apkUri = FileProvider.getUriForFile(context, "ir.privolin.bamomarket.provider", toInstall);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(new File(destination)), "application/vnd.android.package-archive");
            }
            // FLAG_ACTIVITY_NEW_TASK allows the start from a non-activity context, and
            // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content Uri.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                // On O and later, a missing install permission opens the unknown-sources settings
                // under request code 123 instead of installing, so this call installs nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!activity.getPackageManager().canRequestPackageInstalls()) {
                        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(Uri.parse(String.format("package:%s", activity.getPackageName()))), 123);
                    } else {
                        context.startActivity(intent);
                    }
                } else {
                    context.startActivity(intent);
                }

            } catch (ActivityNotFoundException e) {
                // When no app can handle the install intent, the code ends here with a short error
                // toast.
                e.printStackTrace();
                Toast.makeText(context, "اشکال در نصب!", Toast.LENGTH_SHORT).show();
            }
        } else {
            // A missing file shows only a long toast and starts nothing.
            Toast.makeText(context, "درحال نصب", Toast.LENGTH_LONG).show();
        }
    }
}
