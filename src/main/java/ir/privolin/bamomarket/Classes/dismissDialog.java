/*
 * Dismisses a platform or AppCompat dialog from its constructor, skipping null dialogs and dialogs
 * that are not currently showing.
 */
package ir.privolin.bamomarket.Classes;

import android.app.AlertDialog;

public class dismissDialog {

    public dismissDialog(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public dismissDialog(androidx.appcompat.app.AlertDialog dialog) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
