/*
 * Registration page where the user enters a mobile number and requests a code. The watcher keeps
 * phoneNum as the entry without spaces and switches the button color at 11 characters, and the
 * click refuses any other length. A valid number goes to the register send endpoint: a non-empty
 * response is the token, while an empty one triggers a resend with the token saved in sharedPref.
 * Both routes store the token and a "rcRegister" state, then call checkCode with the status the
 * activity supplied through getStatus.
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.Activity.Login.Activity_Login_BamoMarket;
import ir.privolin.bamomarket.Classes.setMaskFormatterEditText;
import ir.privolin.bamomarket.Classes.sharedPref;
import ir.privolin.bamomarket.R;

public class fr_phoneNum extends Fragment {

    /**
     * status is set by getStatus and passed unchanged to checkCode, where "register" selects the
     * registration title and anything else the login title; phoneNum mirrors the edit text without
     * spaces.
     */
    String status = "", phoneNum = "";

    public static fr_phoneNum newInstance(String data) {
        Bundle args = new Bundle();
        fr_phoneNum fragment = new fr_phoneNum();
        fragment.setArguments(args);
        args.putString("data", data);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_login_phone_num, container, false);

        Button btnGetCode = view.findViewById(R.id.btnGetCode);
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty entry fails either test, and 10 or 12 characters show the same error.
                if (phoneNum.equals("") || phoneNum.length() != 11)
                    Toast.makeText(getContext(), R.string.wrongPhonenum, Toast.LENGTH_SHORT).show();
                else
                    new APIs(getContext()).registerSendCode(phoneNum, new APIs.OnResponseLogin() {
                        @Override
                        public void onResponse(String response) {
                            // A non-empty response is the new token and leads straight to the code
                            // page.
                            if (!response.equals("")) {
                                new sharedPref(getContext()).setStatusLogin("rcRegister");
                                new sharedPref(getContext()).setTokenStatusLogin(response);
                                ((Activity_Login_BamoMarket) getActivity())
                                        .checkCode(status, response, phoneNum);
                            } else
                                new APIs(getContext()).registerReSendCode(phoneNum
                                        , new sharedPref(getContext()).getTokenStatusLogin(), new APIs.OnResponseLogin() {
                                            @Override
                                            public void onResponse(String response2) {
                                                new sharedPref(getContext()).setStatusLogin("rcRegister");
                                                new sharedPref(getContext()).setTokenStatusLogin(response2);
                                                ((Activity_Login_BamoMarket) getActivity())
                                                        .checkCode(status, response2, phoneNum);
                                            }
                                        });
                        }
                    });
            }
        });

        // Starts gray; the watcher below switches it to the theme color only while 11 characters
        // remain after spaces are removed.
        btnGetCode.setBackground(getResources().getDrawable(R.drawable.bg_gray_corner_2));

        EditText edtPhoneNum = view.findViewById(R.id.edtPhoneNumLogin);
        edtPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phoneNum = "" + edtPhoneNum.getText().toString().trim().replace(" ", "");
                if (phoneNum.length() == 11)
                    btnGetCode.setBackground(getResources().getDrawable(R.drawable.bg_themecolor_corner_4));
                else
                    btnGetCode.setBackground(getResources().getDrawable(R.drawable.bg_gray_corner_2));
            }
        });
        new setMaskFormatterEditText(edtPhoneNum).mobileFormat();


        return view;
    }

    /**
     * The activity's register() calls this with "register" when it switches to this page.
     */
    public void getStatus(String data) {
        this.status = data;
    }
}
