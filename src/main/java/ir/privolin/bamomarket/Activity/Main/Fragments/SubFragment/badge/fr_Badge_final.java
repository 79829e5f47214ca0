/*
 * Runs the final checkout step for the basket: the shopper picks a payment option, may apply a
 * discount code, chooses who receives the order, home or shop delivery, an express or scheduled
 * delivery slot, and an address, then order() validates those choices and submits them. Click and
 * selection listeners wired in statusLvl2 write into shared fields (dayId, timeId, addressId,
 * sendMethod, codeTakhfif, express, deliverToOder), and order() reads them all back when it is
 * called. Days and time slots arrive asynchronously from the server, so the schedule fields stay
 * at -1 until the shopper picks from them. setTotalPrice must be called before any discount
 * action, because discount recalculation is sent to the parent fr_Badge with the stored totals.
 */
package ir.privolin.bamomarket.Activity.Main.Fragments.SubFragment.badge;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.DayAndTimes;
import ir.privolin.bamomarket.APIs.Model.DayAndTimesDetails;
import ir.privolin.bamomarket.APIs.Model.ModProductCat;
import ir.privolin.bamomarket.APIs.Model.ModTakhfif;
import ir.privolin.bamomarket.Activity.Address.Activity_Address_BamoMarket;
import ir.privolin.bamomarket.Activity.Badge.Activity_Badge_BamoMarket;
import ir.privolin.bamomarket.Activity.Badge.AdRecycBanks;
import ir.privolin.bamomarket.Activity.Main.Activity_Main_BamoMarket;
import ir.privolin.bamomarket.Activity.Main.Fragments.fr_Badge;
import ir.privolin.bamomarket.Classes.setMaskFormatterEditText;
import ir.privolin.bamomarket.Classes.sharedPref;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.interfaceBack;
import ir.privolin.bamomarket.interfaces.onClickInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Can sit inside a parent fr_Badge or directly in Activity_Badge_BamoMarket; the status argument
 * of order() and the instanceof check in the discount listener pick which host is called back.
 */
public class fr_Badge_final extends Fragment {
    private TextView txtPayOnline, txtPayOffline, txtPayWallet,
            txtWhoMe, txtWhoOther,
            txtDeliHome, txtDeliShop,
            txtAddress, txtChangeAddress,
            txtSaveDiscount;
    private LinearLayout layoutPayOnline, layoutPayOffline, layoutPayWallet, layoutShowWalletMoney,
            layoutTakhfif,
            layoutWhoMe, layoutWhoOther, layoutWhoOtherEdt,
            layoutTime,
            layoutDeliHome, layoutDeliShop;
    private EditText edtTakhfif, edtDeliverToOther, edtPhoneNum,
                            edtHomeNum;
    private RecyclerView recyclerBank;
    private CheckBox checkTakhfif, checkExpress;
    /**
     * True only after the parent's recalculation accepted a server-checked code; it turns the
     * txtSaveDiscount button from apply into remove.
     */
    private boolean usingTakhfifCode = false;
    private Spinner spinnerDate, spinnerTime;
    private Boolean express = false;
    /**
     * -1 means nothing chosen yet, and order() refuses a non-express order while either is -1.
     * dayId indexes allDay and is one less than the date spinner position, because that spinner
     * has a prompt entry at position 0.
     */
    private int dayId = -1, timeId = -1;
    /**
     * All three are sent unchanged to the order API. addressId stays "-1" until address() finds a
     * saved address. sendMethod is "0" until a delivery option is tapped, then "1" for home or "2"
     * for shop. codeTakhfif starts at "-1", becomes "" when a code is removed, and holds the
     * server's code once accepted.
     */
    private String  addressId = "-1",
                    sendMethod="0",
                    codeTakhfif="-1";       //=== discount code =========
    /**
     * Chooses whether order() takes the recipient from the edit fields (true) or from the stored
     * profile (false).
     */
    private boolean deliverToOder = false;
    private ImageView imgPaste;
    /**
     * Day titles exactly as the server sent them, without the prompt entry, so dayId indexes them
     * directly; it is null until the scheduling response arrives.
     */
    private ArrayList<String> allDay;

    /**
     * Stores text under the key "data" in the fragment's arguments bundle.
     */
    public static fr_Badge_final newInstance(String text) {
        fr_Badge_final f = new fr_Badge_final();
        Bundle b = new Bundle();
        f.setArguments(b);
        b.putString("data", text);
        return f;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host attaches the returned view itself.
        View view = inflater.inflate(R.layout.fr_page_badge_final, container, false);

        layoutPayOnline = view.findViewById(R.id.layoutPayOnline);
        txtPayOnline = view.findViewById(R.id.txtPayOnline);

        layoutPayOffline = view.findViewById(R.id.layoutPayOffline);
        txtPayOffline = view.findViewById(R.id.txtPayOffline);

        layoutShowWalletMoney = view.findViewById(R.id.layoutShowWalletMoney);
        layoutPayWallet = view.findViewById(R.id.layoutPayWallet);
        txtPayWallet = view.findViewById(R.id.txtPayWallet);

        checkTakhfif = view.findViewById(R.id.checkTakhfif);
        txtSaveDiscount = view.findViewById(R.id.txtSaveDiscount);
        imgPaste = view.findViewById(R.id.imgPaste);
        layoutTakhfif = view.findViewById(R.id.layoutTakhfif);
        edtTakhfif = view.findViewById(R.id.edtTakhfif);

        layoutWhoMe = view.findViewById(R.id.layoutWhoMe);
        txtWhoMe = view.findViewById(R.id.txtWhoMe);

        layoutWhoOtherEdt = view.findViewById(R.id.layoutWhoOtherEdt);
        layoutWhoOther = view.findViewById(R.id.layoutWhoOther);
        txtWhoOther = view.findViewById(R.id.txtWhoOther);

        spinnerDate = view.findViewById(R.id.spinnerDate);
        spinnerTime = view.findViewById(R.id.spinnerTime);
        checkExpress = view.findViewById(R.id.checkExpress);
        layoutTime = view.findViewById(R.id.layoutTime);
        recyclerBank = view.findViewById(R.id.recyclerBank);
        // The time spinner stays hidden until a day is picked and its time list comes back
        // non-empty; order() uses this visibility to tell a day with no service from a missing
        // time choice.
        spinnerTime.setVisibility(View.GONE);

        layoutDeliHome = view.findViewById(R.id.layoutDeliHome);
        txtDeliHome = view.findViewById(R.id.txtDeliHome);

        layoutDeliShop = view.findViewById(R.id.layoutDeliShop);
        txtDeliShop = view.findViewById(R.id.txtDeliShop);

        edtDeliverToOther = view.findViewById(R.id.edtDeliverToOther);
        txtAddress = view.findViewById(R.id.txtAddress);
        txtChangeAddress = view.findViewById(R.id.txtChangeAddress);
        edtPhoneNum = view.findViewById(R.id.edtPhoneNum);
        edtHomeNum = view.findViewById(R.id.edtHomeNum);

        // Must run after every findViewById above, since the listeners and initial visibilities it
        // sets reference these fields.
        statusLvl2();

        return view;
    }

    /**
     * Sets initial visibilities, attaches every listener, starts the schedule request and fills
     * the address; it runs once per created view.
     */
    private void statusLvl2() {
        // پرداخت
        layoutShowWalletMoney.setVisibility(View.GONE);
        // The three payment layouts act as one choice group: each click gives its own option the
        // theme background and white text and greys the other two.
        layoutPayOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutPayOnline.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_themecolor_corner_5));
                txtPayOnline.setTextColor(getContext().getResources().getColor(R.color.white));

                layoutPayOffline.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_no_corner_4));
                txtPayOffline.setTextColor(getContext().getResources().getColor(R.color.colorGray2));

                layoutPayWallet.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_no_corner_4));
                txtPayWallet.setTextColor(getContext().getResources().getColor(R.color.colorGray2));

                layoutShowWalletMoney.setVisibility(View.GONE);
            }
        });
        layoutPayOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutPayOffline.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_themecolor_corner_5));
                txtPayOffline.setTextColor(getContext().getResources().getColor(R.color.white));

                layoutPayOnline.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_no_corner_4));
                txtPayOnline.setTextColor(getContext().getResources().getColor(R.color.colorGray2));

                layoutPayWallet.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_no_corner_4));
                txtPayWallet.setTextColor(getContext().getResources().getColor(R.color.colorGray2));

                layoutShowWalletMoney.setVisibility(View.GONE);
            }
        });
        layoutPayWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutPayWallet.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_themecolor_corner_5));
                txtPayWallet.setTextColor(getContext().getResources().getColor(R.color.white));

                layoutPayOnline.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_no_corner_4));
                txtPayOnline.setTextColor(getContext().getResources().getColor(R.color.colorGray2));

                layoutPayOffline.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_no_corner_4));
                txtPayOffline.setTextColor(getContext().getResources().getColor(R.color.colorGray2));

                // Only the wallet option reveals the wallet balance panel; the other two hide it
                // again.
                layoutShowWalletMoney.setVisibility(View.VISIBLE);
            }
        });


        // افزودن كد تخفيف
        layoutTakhfif.setVisibility(View.GONE);
        checkTakhfif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking reveals the code field, focuses it and asks for the soft keyboard.
                // SHOW_IMPLICIT lets the system decline when the user did not explicitly ask for
                // input.
                if (b) {
                    layoutTakhfif.setVisibility(View.VISIBLE);
                    edtTakhfif.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edtTakhfif, InputMethodManager.SHOW_IMPLICIT);

                    // Restores the apply label so a fresh code can be submitted even after an
                    // earlier one was removed.
                    txtSaveDiscount.setText("ثبت");
                } else {
                    usingTakhfifCode = false;
                    codeTakhfif = "";
                    edtTakhfif.setText("");
                    layoutTakhfif.setVisibility(View.GONE);

                    // In Activity_Badge_BamoMarket there is no parent fr_Badge to recalculate.
                    if (getParentFragment() instanceof fr_Badge)
                        ((fr_Badge) getParentFragment()).recalculation(totalPrice, totalDiscount, "0", "price");
                }
            }
        });
        imgPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fills the discount field from the clipboard so a copied code need not be typed.
                ClipboardManager clipboard =
                        (ClipboardManager)
                                getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                String pastedText = null;

                // Reads only when a primary clip exists; coerceToText turns non-text items into
                // text as well.
                if (clipboard.hasPrimaryClip()) {
                    ClipData clipData = clipboard.getPrimaryClip();
                    if (clipData.getDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        //since the clipboard contains plain text.
                        clipData.getItemAt(0).getText().toString();
                    }

                    // Gets the clipboard as text.
                    pastedText = clipData.getItemAt(0).coerceToText(getContext()).toString();
                }

                // A null or empty result leaves whatever is already in the code field.
                if (!TextUtils.isEmpty(pastedText)) {
                    edtTakhfif.setText(pastedText);
                }
            }
        });
        txtSaveDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button toggles: with a code applied it clears the code, unchecks the box and
                // recalculates with amount "0" as a price discount; otherwise it sends the typed
                // code to the server for checking.
                if (usingTakhfifCode) {
                    usingTakhfifCode = false;
                    txtSaveDiscount.setText("ثبت");
                    layoutTakhfif.setVisibility(View.GONE);
                    codeTakhfif = "";
                    checkTakhfif.setChecked(false);
                    edtTakhfif.setText("");
                    ((fr_Badge) getParentFragment()).recalculation(totalPrice, totalDiscount, "0", "price");
                } else
                    new APIs(getContext()).checkDiscountCode(edtTakhfif.getText().toString(), new APIs.OnResponseCheckDiscountCode() {
                        @Override
                        public void onResponse(ModTakhfif takhfif) {
                            // discountType "1" is passed as a percentage and any other value as a
                            // fixed price; for example type "1" with amount "10" becomes ("10",
                            // "percent"). Only a true result from recalculation marks the code as
                            // used.
                            if (((fr_Badge) getParentFragment()).recalculation(totalPrice, totalDiscount,
                                    takhfif.amount, takhfif.discountType.equals("1") ? "percent" : "price")) {

                                usingTakhfifCode = true;
                                txtSaveDiscount.setText("حذف");

                                // This is the value order() later sends; a failed recalculation
                                // leaves the previous codeTakhfif in place.
                                codeTakhfif = takhfif.code;
                            } else {
                                Toast.makeText(getContext(), "در محاسبه ی تخفیف مشکلی پیش آمده است\n" +
                                        " لطفا مجددا تلاش کنید.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            }
        });



        // تحويل گيرنده
        layoutWhoOtherEdt.setVisibility(View.GONE);
        // Recipient choice: "me" hides the name and phone fields and makes order() use the stored
        // profile.
        layoutWhoMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutWhoMe.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_themecolor_corner_5));
                txtWhoMe.setTextColor(getContext().getResources().getColor(R.color.white));

                layoutWhoOther.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_no_corner_4));
                txtWhoOther.setTextColor(getContext().getResources().getColor(R.color.colorGray2));

                layoutWhoOtherEdt.setVisibility(View.GONE);

                deliverToOder = false;

            }
        });
        // "Other" shows the name and phone fields, which order() then requires and validates.
        layoutWhoOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutWhoOther.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_themecolor_corner_5));
                txtWhoOther.setTextColor(getContext().getResources().getColor(R.color.white));

                layoutWhoMe.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_no_corner_4));
                txtWhoMe.setTextColor(getContext().getResources().getColor(R.color.colorGray2));

                layoutWhoOtherEdt.setVisibility(View.VISIBLE);

                deliverToOder = true;
            }
        });


        // ارسال سفارش
        // ================ send method
        layoutDeliHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutDeliHome.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_themecolor_corner_5));
                txtDeliHome.setTextColor(getContext().getResources().getColor(R.color.white));

                layoutDeliShop.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_no_corner_4));
                txtDeliShop.setTextColor(getContext().getResources().getColor(R.color.colorGray2));
                // Home delivery is sent as sendMethod "1".
                sendMethod = "1";
            }
        });
        layoutDeliShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutDeliShop.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_themecolor_corner_5));
                txtDeliShop.setTextColor(getContext().getResources().getColor(R.color.white));

                layoutDeliHome.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_no_corner_4));
                txtDeliHome.setTextColor(getContext().getResources().getColor(R.color.colorGray2));
                // Shop pickup is sent as sendMethod "2".
                sendMethod = "2";
            }
        });
        // ========== time ===========
        new APIs(getContext()).badgeScheduling(new APIs.OnResponseDayAndTimes() {
            // The date list and its listener are built only inside this callback, so before the
            // response the date spinner has no entries and dayId stays -1.
            @Override
            public void onResponse(DayAndTimes dayAndTimes) {
                allDay = dayAndTimes.days;
                // A copy is made so inserting the prompt at index 0 does not shift allDay, which
                // must keep the server's indexing.
                final ArrayList<String> days = new ArrayList<>(dayAndTimes.days);
                days.add(0, getString(R.string.selectADay));
                ArrayAdapter<String> stringArrayAdapter =
                        new ArrayAdapter<>(getContext(),
                                R.layout.custom_spinner, days);
                spinnerDate.setAdapter(stringArrayAdapter);
                spinnerDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position minus one maps to the server's day index; for example position
                        // 3 gives dayId 2, i.e. allDay.get(2). timeId is reset so a time from a
                        // previously chosen day cannot be submitted.
                        dayId = i-1;
                        timeId = -1;
                        // Position 0 is the prompt, so dayId becomes -1 and no time request is
                        // made; order() will then ask for a day.
                        if (i==0) {
                            return;
                        }
                        // Asks the server for the time slots of the chosen day; each selection
                        // replaces the time spinner's adapter and listener.
                        new APIs(getContext()).timeScheduling(dayId, new APIs.OnResponseTimeScheduling() {
                            @Override
                            public void onResponse(final ArrayList<DayAndTimesDetails> dayAndTimes) {
                                ArrayList<String> times = new ArrayList<>();

                                for (int i = 0; i < dayAndTimes.size(); i++) {
                                    times.add(dayAndTimes.get(i).spinnerTitle);
                                }

                                // An empty slot list hides the time spinner and tells the user
                                // this day has no service.
                                if (times.size()!=0)
                                    spinnerTime.setVisibility(View.VISIBLE);
                                else {
                                    spinnerTime.setVisibility(View.GONE);
                                    // Here i is the selected date position, so days.get(i) names
                                    // the day title from the prompted list.
                                    Toast.makeText(getContext(), getString(R.string.sorryWeDoNotHaveServiceInThisDay, days.get(i)), Toast.LENGTH_SHORT).show();
                                }

                                ArrayAdapter<String> stringArrayAdapter =
                                        new ArrayAdapter<>(getContext(),
                                                R.layout.custom_spinner, times);
                                spinnerTime.setAdapter(stringArrayAdapter);
                                spinnerTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // The stored id comes from the server's entry at that
                                        // position, not from the position itself.
                                        timeId = dayAndTimes.get(i).timeId;
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                        timeId = dayAndTimes.get(0).timeId;
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                        dayId = 0;
                    }
                });
            }
        });

        // The label is chosen once, when the view is created, from the hour at that moment; it is
        // not updated later.
        if (isTimeGreater())
            checkExpress.setText("تحویل فوری \n(سفارشات بعد از ساعت 23:00 در ساعت 9 صبح روز بعد تحویل می شود.)");
        else
            checkExpress.setText("تحویل فوری");

        checkExpress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Express hides the day and time pickers; order() then sends expressId 1 and skips
                // the schedule checks.
                if (b) {
                    layoutTime.setVisibility(View.GONE);
                    express = true;
                } else {
                    layoutTime.setVisibility(View.VISIBLE);
                    express = false;
                }
            }
        });


        // طرف حساب
        final LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerBank.setLayoutManager(linearLayoutManager);
        // Builds ten entries with ids 0 to 9, each titled with the subject string followed by its
        // index, e.g. id 3 gets the subject string plus "3".
        ArrayList<ModProductCat> arrayList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ModProductCat mCat = new ModProductCat();
            mCat.id = i;
            mCat.title = getString(R.string.subject) + i;
            arrayList.add(mCat);
        }

        AdRecycBanks adRecycBanks = new AdRecycBanks(getContext(), arrayList, new onClickInterface() {
            @Override
            public void setClick(int id, String title) {
            }
        });
        recyclerBank.setAdapter(adRecycBanks);


        // ارسال سفارش
        // address
        txtChangeAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), Activity_Address_BamoMarket.class);
                // Opens the address screen and waits for a result under request code 1203.
                startActivityForResult(intent, 1203);
            }
        });
        // address show
        address();

        // Each phone field gets a mask formatter; order() removes spaces before it checks lengths.
        new setMaskFormatterEditText(edtPhoneNum);
        new setMaskFormatterEditText(edtHomeNum);
    }








    /**
     * Shows the saved address and copies its id into addressId, or shows the add-address prompt
     * and leaves addressId unchanged. Any exception is printed and the view keeps its previous
     * text.
     */
    public void address() {
        try {
            if (new sharedPref(getContext()).hasAddress()) {
                txtChangeAddress.setText(R.string.changeAddress2);
                addressId = new sharedPref(getContext()).getAddressId();
                txtAddress.setText(new sharedPref(getContext()).getAddress());
            } else {
                txtChangeAddress.setText(R.string.addAddress);
                txtAddress.setText(R.string.noAddressAddOne);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }








    //============================================== final & ارسال ========================================
    public void order(final String status, final interfaceBack interfaceBack) {
        // Checks run in order: address, then schedule, then recipient. The first failure shows a
        // toast and returns without calling the API.
        if (addressId.equals("-1")) {
            Toast.makeText(getContext(), R.string.selectAddress, Toast.LENGTH_SHORT).show();
            return;
        }

        // expressId is 0 for a scheduled order and 1 for express.
        int expressId = 0;
        if (express) {
            expressId = 1;
        } else {
            if (dayId == -1) {
                Toast.makeText(getContext(), R.string.selectDay, Toast.LENGTH_SHORT).show();
                return;
            }
            if (timeId == -1) {
                // A hidden time spinner here means the chosen day returned no slots, so the
                // message names that day through allDay.get(dayId) instead of asking for a time.
                if (spinnerTime.getVisibility()==View.GONE)
                    Toast.makeText(getContext(), getString(R.string.sorryWeDoNotHaveServiceInThisDay, allDay.get(dayId)), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getContext(), R.string.selectTime, Toast.LENGTH_SHORT).show();
                return;
            }
        }



        String nameFamily;
        String homeTel ="";
        String mobile;
        if (deliverToOder) {
            nameFamily = "";

            nameFamily += edtDeliverToOther.getText().toString();
            // Whitespace-only names are rejected as blank.
            if (nameFamily.trim().equals("")) {
                Toast.makeText(getContext(), R.string.cantBeBlank2, Toast.LENGTH_SHORT).show();
                return;
            }

            //============= mobile ========= altPhoneNum ============
            mobile = "";
            // Spaces are removed first, so the mobile number must be exactly 11 other characters;
            // for example 11 digits typed with two spaces between them still pass.
            mobile += edtPhoneNum.getText().toString().replace(" ", "");
            if (mobile.trim().equals("")) {
                Toast.makeText(getContext(), R.string.cantBeBlank2, Toast.LENGTH_SHORT).show();
                return;
            }
            if (mobile.length()!=11) {
                Toast.makeText(getContext(), "شماره موبایل وارد شده صحیح نمی باشد", Toast.LENGTH_SHORT).show();
                return;
            }

            homeTel = "";
            homeTel += edtHomeNum.getText().toString().replace(" ", "");
            // The landline is optional: empty is accepted, otherwise it must also be exactly 11
            // characters after spaces are removed.
            if (!homeTel.equals("") && homeTel.length()!=11) {
                Toast.makeText(getContext(), "شماره ثابت وارد شده صحیح نمی باشد", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            // When the user receives the order, name and mobile come from stored preferences and
            // homeTel is sent as "".
            nameFamily = new sharedPref(getContext()).getNameFamily();
            mobile = new sharedPref(getContext()).getMobile();
        }


        new APIs(getContext()).order( dayId, timeId, addressId, sendMethod, codeTakhfif,
                nameFamily, homeTel, mobile, expressId, new APIs.OnResponse() {
                    @Override
                    public void onResponse(boolean b) {
                        // After the server responds, express mode is cleared and the time picker
                        // is shown again, ready for the next order.
                        checkExpress.setChecked(false);
                        layoutTime.setVisibility(View.VISIBLE);
                        express = false;
                        Toast.makeText(getContext(), R.string.orderSaved, Toast.LENGTH_SHORT).show();

                        // status "activity" means the host is Activity_Badge_BamoMarket; any other
                        // value assumes the parent fragment is fr_Badge.
                        if (status.equals("activity")) {
                            ((Activity_Badge_BamoMarket) getActivity()).checkIsLogin();
                        } else
                            ((fr_Badge) getParentFragment()).checkIsLogin();


                        // The main screen's static listener may be null, so it is notified only
                        // when one is registered.
                        if (Activity_Main_BamoMarket.changeMainItem!=null)
                            Activity_Main_BamoMarket.changeMainItem.notifyDeleteAllItem();

                        // The caller's callback runs last, after the host refresh and the
                        // main-screen notification.
                        interfaceBack.back();
                    }
                });
    }

    //============================================== قيمت پرداختي ========================================
    private String totalPrice = "", totalDiscount = "";


    /**
     * Holds the totals that every discount recalculation passes to fr_Badge; until this is called
     * both are "".
     */
    public void setTotalPrice(String price, String discount) {
        totalPrice = price;
        totalDiscount = discount;
    }

















    //===================================================================

    // true outside 09:00-22:59
    public static boolean isTimeGreater() {
        try {
            // "HH" formats the hour on a 24-hour clock, 00 to 23, in the device's default time
            // zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH");
            Date now = new Date();
            int currentHour = Integer.parseInt(simpleDateFormat.format(now));
            // Hours 0 to 8 and 23 count as outside service hours; for example 08 gives true, 09
            // and 22 give false, and 23 gives true.
            if (currentHour <= 8 || currentHour >= 23) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If formatting or parsing throws, the method reports true, so the longer express label is
        // shown.
        return true;
    }

}
