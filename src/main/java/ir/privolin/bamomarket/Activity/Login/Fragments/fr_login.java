/*
 * First page of the flow, where the user enters a mobile number and asks for a login code or
 * follows the register link. Each edit updates phoneNum to the entry without spaces and colors the
 * button once it has 11 characters. Asking for a code calls the send endpoint; if that returns no
 * token, it calls the resend endpoint with the token saved in sharedPref. Either way, the token
 * and a "rcLogin" state are stored, and the activity moves to the code page with status "login".
 */
package ir.privolin.bamomarket.Activity.Login.Fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.Activity.Login.Activity_Login_BamoMarket;
import ir.privolin.bamomarket.Classes.setMaskFormatterEditText;
import ir.privolin.bamomarket.Classes.sharedPref;
import ir.privolin.bamomarket.R;

public class fr_login extends Fragment {
    public static fr_login newInstance(String data) {

        Bundle args = new Bundle();
        fr_login fragment = new fr_login();
        fragment.setArguments(args);
        args.putString("data", data);
        return fragment;
    }

    /**
     * The watcher updates this on every edit, so the click handler reads the cleaned number
     * without touching the view.
     */
    private String phoneNum = "";

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_login_main, container, false);

        Button btnLogin = view.findViewById(R.id.btnLogin);
        View txtRegister = view.findViewById(R.id.txtRegister);
        EditText edtPhoneNum = view.findViewById(R.id.edtPhoneNum);

        edtPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are removed before measuring, so spaces in the masked text don't count
                // toward the 11-character check.
                phoneNum = "" + edtPhoneNum.getText().toString().trim().replace(" ", "");
                if (phoneNum.length() == 11)
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.bg_themecolor_corner_4));
                else
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.bg_gray_corner_2));
            }
        });
        // The mask is attached after the watcher has been added.
        new setMaskFormatterEditText(edtPhoneNum).mobileFormat();

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new APIs(getContext()).loginSendCode(phoneNum, new APIs.OnResponseLogin() {
                    @Override
                    public void onResponse(String response) {
                        // A non-empty response is taken as the new token.
                        if (!response.equals("")) {
                            new sharedPref(getContext()).setStatusLogin("rcLogin");
                            new sharedPref(getContext()).setTokenStatusLogin(response);
                            ((Activity_Login_BamoMarket) getActivity()).checkCode("login", response, phoneNum);
                        } else
                            new APIs(getContext()).loginResendCode(phoneNum,
                                    new sharedPref(getContext()).getTokenStatusLogin(), new APIs.OnResponseLogin() {
                                        @Override
                                        public void onResponse(String response2) {
                                            new sharedPref(getContext()).setStatusLogin("rcLogin");
                                            new sharedPref(getContext()).setTokenStatusLogin(response2);
                                            ((Activity_Login_BamoMarket) getActivity())
                                                    .checkCode("login", response2, phoneNum);
                                        }
                                    });

                    }
                });
            }
        });

        txtRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity_Login_BamoMarket) getActivity()).register("register");
            }
        });

        return view;
    }
}
