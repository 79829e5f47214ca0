/*
 * Builds the profile tab: links to the edit, wallet, address and discount screens, a logged-in or
 * logged-out layout, and a prize wheel. On creation the wheel is filled with product titles from
 * lucyRoundGet. When the wheel stops, the matching product's price is sent through lucyRound, and
 * a success stores the spin time in sharedPref. countDown reads that stored time and runs a
 * CountDownTimer until one day after it. While the timer ticks, the countDown flag is true and
 * doLucyWheel does nothing; onDestroy cancels the timer.
 */
package ir.privolin.bamomarket.Activity.Main.Fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.adefruandta.spinningwheel.SpinningWheelView;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModProduct;
import ir.privolin.bamomarket.Activity.Address.Activity_Address_BamoMarket;
import ir.privolin.bamomarket.Activity.Login.Activity_Login_BamoMarket;
import ir.privolin.bamomarket.Activity.ProfileEdit.Activity_ProfileEdit_BamoMarket;
import ir.privolin.bamomarket.Activity.Takhfif.Activity_Takhfif_BamoMarket;
import ir.privolin.bamomarket.Activity.Wallet.Activity_Wallet_BamoMarket;
import ir.privolin.bamomarket.Classes.CalendarTool;
import ir.privolin.bamomarket.Classes.ShowMessage;
import ir.privolin.bamomarket.Classes.dismissDialog;
import ir.privolin.bamomarket.Classes.sharedPref;
import ir.privolin.bamomarket.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class fr_Profile extends Fragment {
    private LinearLayout layoutNoLogin, layoutMainProfile;
    private TextView txtNameFamily;
    private AlertDialog alertDialog;
    private Button btnGo;
    /**
     * True only while a CountDownTimer is ticking; doLucyWheel reads it to decide whether a spin
     * may start.
     */
    private boolean countDown = false;
    /**
     * Holds the running timer so a new countdown or onDestroy can cancel it.
     */
    private CountDownTimer timer;


    private SpinningWheelView wheelView;
    /**
     * Wheel entries as products; the wheel itself holds only their titles, so a stopped title is
     * mapped back to a product through this list.
     */
    private ArrayList<ModProduct> list;

    public static fr_Profile newInstance(String data) {
        Bundle args = new Bundle();
        fr_Profile fragment = new fr_Profile();
        fragment.setArguments(args);
        args.putString("data", data);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_page_profile, container, false);

        view.findViewById(R.id.txtEditProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Profile edit and login both start with request code 1203, so the two results
                // cannot be told apart by that code alone.
                startActivityForResult(new Intent(getContext(), Activity_ProfileEdit_BamoMarket.class),
                        1203);
            }
        });

        view.findViewById(R.id.layoutWallet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(new Intent(getContext(), Activity_Wallet_BamoMarket.class));
            }
        });
        view.findViewById(R.id.layoutAddress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(new Intent(getContext(), Activity_Address_BamoMarket.class));
            }
        });
        view.findViewById(R.id.layoutTakhfif).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(new Intent(getContext(), Activity_Takhfif_BamoMarket.class));
            }
        });


        // Runs before layoutMainProfile and the other fields are bound, so it may use only btnGo,
        // list and wheelView.
        lucyWheel(view);

        layoutMainProfile = (LinearLayout) view.findViewById(R.id.layoutMainProfile);
        layoutNoLogin = (LinearLayout) view.findViewById(R.id.layoutNoLogin);
        view.findViewById(R.id.btnGoToLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(
                        new Intent(getContext(), Activity_Login_BamoMarket.class),
                        1203);
            }
        });

        txtNameFamily = (TextView) view.findViewById(R.id.txtNameFamily);
        txtNameFamily.setText(new sharedPref(getContext()).getNameFamily());

        // Runs after txtNameFamily is bound, so the name is shown on first display.
        checkIsLogin();

        return view;
    }

    private void lucyWheel(View view) {

        btnGo = view.findViewById(R.id.btnGo);
        list = new ArrayList<>();
        wheelView = (SpinningWheelView) view.findViewById(R.id.wheel);
        wheelView.setOnRotationListener(new SpinningWheelView.OnRotationListener<String>() {
            @Override
            public void onRotation() {
            }

            @Override
            public void onStopRotation(String item) {
            }
        });
        // Rotation in this file is started only from doLucyWheel.
        wheelView.setEnabled(false);
        wheelView.setOnRotationListener(new SpinningWheelView.OnRotationListener() {
            @Override
            public void onRotation() {
                // The button is hidden as soon as a spin starts, so it never shows an old
                // countdown during the spin.
                btnGo.setVisibility(View.GONE);
            }

            @Override
            public void onStopRotation(Object d) {
                final String item = d.toString();
                ModProduct prize = new ModProduct();
                // Finds the product whose title equals the stopped item; if titles repeat, the
                // last match wins. With no match, prize stays an empty new ModProduct and its
                // price is what gets sent.
                for (int i = 0; i < list.size(); i++) {
                    if (item.equals(list.get(i).title)) {
                        prize = list.get(i);
                    }
                }

                final ModProduct finalPrize = prize;
                new APIs(getContext()).lucyRound(prize.price, new APIs.OnResponseJO() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getBoolean("status")) {

                                String msg = "تبریک!\n\n" +
                                        "شما برنده ی " + finalPrize.title + " شدید!";

                                // Saved in the same dd/MM/yy HH:mm:ss pattern that countDown
                                // splits and parses.
                                String date = new SimpleDateFormat("dd/MM/yy HH:mm:ss").format(Calendar.getInstance().getTime());
                                new sharedPref(getContext()).setLucyTime(date);
                                new ShowMessage(getContext()).AlertShowMessage(msg);
                            } else {
                                String msg = response.getString("msg");
                                // A msg of "20" gets its own alert; any other code goes to
                                // showErrorMessage.
                                if (msg.equals("20")) {
                                    new ShowMessage(getContext()).AlertShowMessage(
                                            "شما در 24 گذشته یک بار از گردونه استفاده کرده اید .");
                                } else {
                                    new APIs(getContext()).showErrorMessage(msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Called on every response, even after an exception, so the button and the
                        // lock reflect the latest stored time.
                        countDown();
                    }
                });
                btnGo.setVisibility(View.GONE);
            }
        });

        // Asynchronous: the wheel has no items until this callback fills list and passes it the
        // titles in the same order.
        new APIs(getContext()).lucyRoundGet(new APIs.OnResponsePage() {
            @Override
            public void onResponse(ArrayList<ModProduct> result, int resultCount) {
                list.addAll(result);
                List<String> data = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    data.add(list.get(i).title);
                }
                wheelView.setItems(data);
            }
        });
        countDown();
    }

    /**
     * Recomputes the lock from the stored last-spin time. An empty stored value ends with the
     * button hidden and countDown false.
     */
    private void countDown() {
        // Only the latest countdown runs; it ends with the fragment.
        if (timer != null)
            timer.cancel();
        btnGo.setVisibility(View.GONE);
        countDown = false;
        String lucyTime = new sharedPref(getContext()).getLucyTime();
        if (lucyTime.equals(""))
            return;

        if (lucyTime == null)
            return;

        // Visible only from here on, so while a countdown runs the button shows its remaining time
        // rather than acting as a spin control.
        btnGo.setVisibility(View.VISIBLE);
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy HH:mm:ss");
        String[] date = lucyTime.split(" ");

        // the wheel unlocks one day after the last spin
        CalendarTool calendarTool = new CalendarTool();
        // The dd/MM/yy date part is passed as year, month, day. After one day is added, the three
        // dash-separated parts come back and are joined in reverse order with "/", giving dd/MM/yy
        // again. The original time of day is then appended.
        String[] orderDate = date[0].split("/");
        calendarTool.setGregorianDate(orderDate[2], orderDate[1], orderDate[0]);
        calendarTool.nextDay();
        orderDate = calendarTool.getGregorianDate().split("-");
        String dateNextday = orderDate[2] + "/" + orderDate[1] + "/" + orderDate[0];
        lucyTime = dateNextday + " " + date[1];

        Date currentDate = Calendar.getInstance().getTime();
        Date LucyDate = null;
        try {
            LucyDate = format.parse(lucyTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Milliseconds until one day after the last spin. For example, a spin at 10:00 checked at
        // 15:00 the same day gives 19 hours, or 68,400,000 ms.
        long diff = LucyDate.getTime() - currentDate.getTime();

        // A diff of 86,400,000 ms or more, which means the stored unlock time is a full day or
        // more ahead, skips the timer and hides the button.
        if (diff < 86400000) {

            timer = new CountDownTimer(diff, 1000) {
                public void onTick(long millisUntilFinished) {
                    countDown = true;
                    // Fields in printed order are seconds within the minute, minutes within the
                    // hour, then whole hours. For example, 3,725,000 ms gives 3725 − 3720 = 5 s,
                    // 62 % 60 = 2 min and 1 h, so the text is "05 : 02: 01".
                    String hms = String.format(Locale.ENGLISH, "%02d : %02d: %02d",
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)),
                            millisUntilFinished / 60000 % 60,
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
                    btnGo.setText("زمان باقی مانده\n" + hms);
                }

                // On finishing, the flag is cleared, so doLucyWheel allows a spin again.
                public void onFinish() {
                    btnGo.setVisibility(View.GONE);
                    countDown = false;
                }
            }.start();

        } else {
            btnGo.setVisibility(View.GONE);
        }
    }

    /**
     * Public so it can be called again after login or profile edit; exactly one of the two layouts
     * ends up visible. The null check covers calls made before onCreateView has bound
     * txtNameFamily.
     */
    public void checkIsLogin() {
        layoutNoLogin.setVisibility(View.GONE);
        layoutMainProfile.setVisibility(View.GONE);
        if (new sharedPref(getContext()).isLogin()) {
            layoutMainProfile.setVisibility(View.VISIBLE);
            if (txtNameFamily != null) {
                txtNameFamily.setText(new sharedPref(getContext()).getNameFamily());
            }
        } else {
            layoutNoLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        new dismissDialog(alertDialog);
        // Stops the ticks so they do not write to btnGo after the fragment is gone.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    public void doLucyWheel() {

        // Spins only when no countdown is running; the server response is still what decides
        // whether a prize is granted.
        if (!countDown) {
            wheelView.rotate(50f, 3000, 50);
        }
    }

    public void tabIsOpening() {
    }
}
