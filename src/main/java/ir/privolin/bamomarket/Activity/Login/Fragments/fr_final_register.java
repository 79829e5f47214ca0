/*
 * Collects the first and last name for a new account and sends them, with the phone number and
 * token, to finish registration, then logs the user in through the activity. The activity must
 * call finalRegister before the button is pressed, since that call supplies phoneNum and token.
 * The view must also be built by then, because finalRegister writes the phone number into
 * edtPhoneNum.
 */
package ir.privolin.bamomarket.Activity.Login.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.Activity.Login.Activity_Login_BamoMarket;
import ir.privolin.bamomarket.R;

public class fr_final_register extends Fragment {

    private String phoneNum, token;
    private EditText edtPhoneNum;

    public static fr_final_register newInstance(String data) {
        Bundle args = new Bundle();
        fr_final_register fragment = new fr_final_register();
        fragment.setArguments(args);
        args.putString("data", data);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_login_final_register, container, false);
        edtPhoneNum = view.findViewById(R.id.edtPhoneNum);

        view.findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is checked first, then the family name, and either failure shows the
                // same message.
                String name = "" + ((EditText) view.findViewById(R.id.edtName)).getText().toString();
                String family = "" + ((EditText) view.findViewById(R.id.edtFamily)).getText().toString();
                if (name.equals(""))
                    Toast.makeText(getContext(), R.string.cantBeBlank2, Toast.LENGTH_SHORT).show();
                else if (family.equals(""))
                    Toast.makeText(getContext(), R.string.cantBeBlank2, Toast.LENGTH_SHORT).show();
                else
                    new APIs(getContext()).registerFinalRegister(phoneNum, token, name, family,
                            new APIs.OnResponseLogin() {
                                @Override
                                public void onResponse(String response) {
                                    ((Activity_Login_BamoMarket) getActivity()).login();
                                }
                            });
            }
        });
        return view;
    }

    public void finalRegister(String token, String phoneNum) {
        this.phoneNum = phoneNum;
        this.token = token;
        // Shows the number the code was sent to.
        edtPhoneNum.setText("" + phoneNum);
    }
}
