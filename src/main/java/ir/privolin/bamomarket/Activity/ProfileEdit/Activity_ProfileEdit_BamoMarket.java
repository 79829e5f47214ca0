/*
 * Fills a profile form from values stored in sharedPref and lets the user change only the email
 * and birth date. Tapping the email or birth-date edit label unlocks that field and reveals the
 * save button. A date picked through getDate is written into birthDateSaved. The save handler
 * sends that field and the trimmed email text to APIs.updateCustomer, then shows a toast and hides
 * the button again. Name and phone are displayed but never sent.
 */
package ir.privolin.bamomarket.Activity.ProfileEdit;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModelPost;
import ir.privolin.bamomarket.Classes.CalendarTool;
import ir.privolin.bamomarket.Classes.getDate;
import ir.privolin.bamomarket.Classes.sharedPref;
import ir.privolin.bamomarket.R;

public class Activity_ProfileEdit_BamoMarket extends AppCompatActivity {
    /**
     * Kept so the anonymous listeners and helpers below can use the activity as their Context.
     */
    Context context = this;
    /**
     * Start as empty strings and are overwritten from sharedPref in onCreate; birthDateSaved is
     * later replaced by the picker and is the value the save request sends.
     */
    String nameFamilySaved = "" , mobileSaved= "",birthDateSaved= "",emailSaved= "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profileedit_bamomarket);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button btnSave = (Button) findViewById(R.id.btnSave);
        EditText edtNameFamily = (EditText) findViewById(R.id.edtNameFamily);
        // Each read builds its own sharedPref instance on the same context.
        nameFamilySaved= new sharedPref(context).getNameFamily();
        edtNameFamily.setText(nameFamilySaved);
        EditText edtNumPhone = (EditText) findViewById(R.id.edtPhoneNum);
        mobileSaved= new sharedPref(context).getMobile();
        edtNumPhone.setText(mobileSaved);
        TextView txtBirthDate = (TextView) findViewById(R.id.txtBirthDate);
        birthDateSaved= new sharedPref(context).getBirthDate();
        // An empty stored birth date leaves the field blank, with today's date from
        // CalendarTool.getIranianDate2 shown only as a hint.
        if(birthDateSaved.equals(""))
            txtBirthDate.setHint(""+new CalendarTool().getIranianDate2());
        else
            txtBirthDate.setText(birthDateSaved);
        EditText edtEmail = (EditText) findViewById(R.id.edtEmail);
        emailSaved= new sharedPref(context).getEmail();
        // The stored email is shown only when it is not the literal text "null"; otherwise the
        // field keeps its layout default.
        if(!emailSaved.equals("null"))
            edtEmail.setText(emailSaved);
        findViewById(R.id.txtEditEmail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email field is enabled only here, so it cannot be edited until this label is
                // tapped.
                edtEmail.setEnabled(true);
                btnSave.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.txtEditBirthDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSave.setVisibility(View.VISIBLE);
                // The picker listener is attached only inside this click, so the birth date cannot
                // be changed before the edit label is tapped; each further tap replaces the
                // listener with a new one.
                txtBirthDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new getDate(context)
                                .getDate(new getDate.OnResponse() {
                                    @Override
                                    public void OnResponse(String yearMonthDayName, String dateName) {
                                        // Updating the field, not just the TextView, is what lets
                                        // the picked date reach the save request.
                                        birthDateSaved= yearMonthDayName;
                                        txtBirthDate.setText(yearMonthDayName);
                                    }
                                });
                    }
                });
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends two key/value pairs, "email" with the trimmed text and "birthDate" with
                // birthDateSaved, which is still the stored value if no date was picked.
                new APIs(context).updateCustomer(new APIs.OnResponse() {
                            @Override
                            public void onResponse(boolean status) {
                                Toast.makeText(context, R.string.profilEdited, Toast.LENGTH_SHORT).show();
                                btnSave.setVisibility(View.GONE);
                            }
                        } ,new ModelPost("email",""+ edtEmail.getText().toString().trim()),new ModelPost("birthDate",birthDateSaved)
                        );
            }
        });
    }
}
