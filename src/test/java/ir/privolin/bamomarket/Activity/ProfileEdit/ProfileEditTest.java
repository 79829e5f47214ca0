/*
 * Drives the profile edit screen under Robolectric against the shop server that App.boot starts.
 * It checks that the logged-in customer's stored fields are shown, edits the email, and chooses a
 * birth date in a dialog of number pickers. It then saves and checks the result both on screen and
 * in sharedPref. App.boot has to come before App.login, because login talks to that server and
 * reads back the code the server sent.
 */
package ir.privolin.bamomarket.Activity.ProfileEdit;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ir.privolin.bamomarket.App;
import ir.privolin.bamomarket.Classes.sharedPref;
import ir.privolin.bamomarket.R;

/** Profile edit shows the stored customer and saves an edited email and a picked birth date. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    /**
     * Walks the view tree depth first and collects every NumberPicker in layout order. The test
     * relies on that order when it reads index 0, 1 and 2 as year, month and day.
     */
    private static void pickers(View root, List<NumberPicker> into) {
        if (root instanceof NumberPicker) into.add((NumberPicker) root);
        else if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) pickers(((ViewGroup) root).getChildAt(i), into);
    }

    @Test
    public void anEditedEmailAndAPickedBirthDateAreSavedAndStored() {
        App.boot();
        App.login(RuntimeEnvironment.getApplication());
        Activity_ProfileEdit_BamoMarket edit = App.start(Activity_ProfileEdit_BamoMarket.class);
        View root = edit.getWindow().getDecorView();
        assertEquals("مریم احمدی", App.text(root, R.id.edtNameFamily));
        assertEquals("09120000001", App.text(root, R.id.edtPhoneNum));
        assertEquals("1990-05-01", App.text(root, R.id.txtBirthDate));
        assertEquals("maryam@example.com", App.text(root, R.id.edtEmail));

        App.click(edit, R.id.txtEditEmail);
        ((EditText) edit.findViewById(R.id.edtEmail)).setText("m.ahmadi@example.com");
        // The birth-date edit link is tapped first and then the date field itself; the dialog that
        // opens is taken as the latest dialog shown.
        App.click(edit, R.id.txtEditBirthDate);
        App.click(edit, R.id.txtBirthDate);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> yearMonthDay = new ArrayList<>();
        pickers(picker.getWindow().getDecorView(), yearMonthDay);
        yearMonthDay.get(0).setValue(1369);
        yearMonthDay.get(1).setValue(2);
        yearMonthDay.get(2).setValue(11);
        // Confirming writes year, month and day joined by slashes without zero padding, so month 2
        // appears as 2 and not 02.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.settle();
        assertEquals("1369/2/11", App.text(root, R.id.txtBirthDate));

        App.click(edit, R.id.btnSave);
        // The save answer reaches the screen through the looper, so the test waits for the success
        // toast before it checks the hidden save button and both stored values.
        App.waitFor(() -> edit.getString(R.string.profilEdited).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, edit.findViewById(R.id.btnSave).getVisibility());
        assertEquals("m.ahmadi@example.com", new sharedPref(edit).getEmail());
        assertEquals("1369/2/11", new sharedPref(edit).getBirthDate());
    }
}
