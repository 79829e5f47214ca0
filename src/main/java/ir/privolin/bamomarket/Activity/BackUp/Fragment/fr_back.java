/*
 * Page for sending a ticket titled with the sentWrong string. It reuses the shared report layout
 * and sets that title on it. On the button click it sends the typed text through APIs.ticket, with
 * the same string as the subject.
 */
package ir.privolin.bamomarket.Activity.BackUp.Fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.Classes.dismissDialog;
import ir.privolin.bamomarket.R;

public class fr_back extends Fragment {

    private AlertDialog alertDialog;

    /**
     * The data argument is stored under the key "data"; the activity passes null.
     */
    public static fr_back newInstance(String data) {
        Bundle args = new Bundle();
        fr_back fragment = new fr_back();
        fragment.setArguments(args);
        args.putString("data", data);
        return fragment;
    }

    public void tabIsOpening() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fr_report and fr_comment inflate this same layout and differ only in their title and the
        // API call they make.
        final View view = inflater.inflate(R.layout.fr_backup_report, container,false);
        TextView txtTitleBackUp = view.findViewById(R.id.txtTitleBackUp);
        txtTitleBackUp.setText(R.string.sentWrong);
        view.findViewById(R.id.btnSetLocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String edtDescription = ((EditText) view.findViewById(R.id.edtDescription)).getText().toString();
                // trim() makes text of only spaces count as blank. Such input gets the cantBeBlank
                // toast, and no request is made.
                if (!edtDescription.trim().equals("")) {
                    APIs api = new APIs(getContext());
                    api.ticket(getContext().getString(R.string.sentWrong), edtDescription, new APIs.OnResponse() {
                        @Override
                        public void onResponse(boolean response) {
                            // Only a true response is acknowledged. A false one gives no message,
                            // and the field is not cleared in either case.
                            if (response)
                                Toast.makeText(getContext(), "اطلاعات شما با موفقیت ثبت شد", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.cantBeBlank), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        new dismissDialog(alertDialog);
        super.onDestroy();
    }
}
