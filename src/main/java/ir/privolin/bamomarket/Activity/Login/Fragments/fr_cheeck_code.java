/*
 * Shows the code-entry page, where the user types a six-digit code into a PinView. A 60-second
 * countdown decides whether the code may be checked or a new one requested. The activity calls
 * getStatusAndToken first; it stores whether this is a login or a registration, along with the
 * token and phone number, and starts the timer. On success the check calls back into the activity:
 * login() for a login, finalRegister() for a registration. A resend replaces the token and
 * restarts the timer, and timeFinished is shared between the timer and both click handlers.
 */
package ir.privolin.bamomarket.Activity.Login.Fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.chaos.view.PinView;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.Activity.Login.Activity_Login_BamoMarket;
import ir.privolin.bamomarket.Classes.sharedPref;
import ir.privolin.bamomarket.R;

public class fr_cheeck_code extends Fragment {

    private TextView txtCounter, txtResend;
    private CountDownTimer countDownTimer;
    /**
     * False while the countdown runs; once true, checking is refused and resending is allowed, so
     * only one of the two actions works at a time.
     */
    private boolean timeFinished = false;
    private String status, token, phoneNum;
    private String userCode = "";

    /**
     * Stores data under the "data" argument key; the activity passes null.
     */
    public static fr_cheeck_code newInstance(String data) {
        Bundle args = new Bundle();
        fr_cheeck_code fragment = new fr_cheeck_code();
        fragment.setArguments(args);
        args.putString("data", data);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_login_cheeck_code, container, false);

        txtResend = view.findViewById(R.id.txtResend);
        PinView pinView = view.findViewById(R.id.otp_view);
        pinView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest PinView text so the button handler can read it without querying
                // the view.
                userCode = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        view.findViewById(R.id.btnCheckCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeFinished)
                    Toast.makeText(getContext(), R.string.endTimeLogin, Toast.LENGTH_SHORT).show();
                else {
                    // Accepts exactly six characters only; an empty code fails the same check.
                    if (userCode.equals("") || userCode.length() != 6)
                        Toast.makeText(getContext(), R.string.wrongCodeLogin, Toast.LENGTH_SHORT).show();
                    else {
                        // status comes from getStatusAndToken, which the activity calls before
                        // showing this page.
                        if (status.equals("login"))
                            new APIs(getContext()).loginCheckCode(userCode, token,
                                    new APIs.OnResponseLogin() {
                                        @Override
                                        public void onResponse(String response) {
                                            ((Activity_Login_BamoMarket) getActivity()).login();
                                        }
                                    });
                        else {
                            new APIs(getContext()).registerCheckCode(userCode, token,
                                    new APIs.OnResponseLogin() {
                                @Override
                                public void onResponse(String response) {
                                    // A registration moves on to the name page: the response is
                                    // the new token, stored together with the "finalRegister"
                                    // state and passed to the activity.
                                    new sharedPref(getContext()).setStatusLogin("finalRegister");
                                    new sharedPref(getContext()).setTokenStatusLogin(response);
                                    ((Activity_Login_BamoMarket) getActivity()).finalRegister(response);
                                }
                            });
                        }
                    }
                }
            }
        });
        txtCounter = view.findViewById(R.id.txtCounter);
        txtResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before the countdown ends do nothing.
                if (timeFinished)
                    if (status.equals("login"))
                        new APIs(getContext()).loginResendCode(phoneNum, token, new APIs.OnResponseLogin() {
                            @Override
                            public void onResponse(String response) {
                                // The new token replaces the old one both here and in sharedPref,
                                // so a later check or resend uses it.
                                token = response;
                                new sharedPref(getContext()).setTokenStatusLogin(token);
                                timeFinished = false;
                                txtResend.setTextColor(getContext().getResources().getColor(R.color.colorGray2));

                                startTimer();
                            }
                        });
                    else
                        new APIs(getContext()).registerReSendCode(phoneNum, new sharedPref(getContext()).getTokenStatusLogin(),
                                new APIs.OnResponseLogin() {
                            @Override
                            public void onResponse(String response) {
                                token = response;
                                new sharedPref(getContext()).setTokenStatusLogin(token);
                                timeFinished = false;
                                txtResend.setTextColor(getContext().getResources().getColor(R.color.colorGray2));
                                startTimer();
                            }
                        });
            }
        });


        return view;
    }

    public void getStatusAndToken(String status, String token, String phoneNum) {
        this.status = status;
        this.token = token;
        this.phoneNum = phoneNum;
        startTimer();
    }

    /**
     * Restarts the countdown. Any running timer is cancelled first, so an older timer cannot
     * finish and set timeFinished early. The resend link stays gray until onFinish gives it the
     * theme color.
     */
    private void startTimer() {
        try {
            timeFinished = false;
            txtResend.setTextColor(getContext().getResources().getColor(R.color.colorGray2));

            if (countDownTimer != null) countDownTimer.cancel();

            // Runs 60 seconds in total, with one tick per second.
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the remainder, and values below 10 get a leading
                    // zero: 7400 ms left shows "00:07", and 42000 ms shows "00:42".
                    long seconds = millisUntilFinished / 1000;
                    if (seconds < 10) {
                        txtCounter.setText("00:0" + seconds);
                    } else {
                        txtCounter.setText("00:" + seconds);
                    }
                    timeFinished = false;
                }

                @Override
                public void onFinish() {
                    // onDestroy cancels the timer before the fragment leaves its activity; this
                    // catch still keeps a null getContext() from crashing.
                    try {
                        if (txtResend != null)
                            txtResend.setTextColor(getContext().getResources().getColor(R.color.themeColor));
                        // Unlocks resend and blocks further code checks until a resend restarts
                        // the timer.
                        timeFinished = true;
                    } catch (Exception e) {
                    }
                }
            }.start();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelled before the superclass call so no tick or finish runs on a destroyed fragment.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }


}
