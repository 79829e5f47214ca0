/*
 * Shows a form for an address and saves it through APIs, creating a new address or updating or
 * deleting one loaded by editAddress. idAddress chooses the mode: empty means create, while
 * editAddress fills the fields, sets the id and shows the delete button. The coordinates sent with
 * the address come from setLatLng. After a successful server answer the form is cleared back to
 * create mode and the activity's updateAddress is called.
 */
package ir.privolin.bamomarket.Activity.Address.Fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModAddress;
import ir.privolin.bamomarket.Activity.Address.Activity_Address_BamoMarket;
import ir.privolin.bamomarket.Classes.dismissDialog;
import ir.privolin.bamomarket.Classes.setMaskFormatterEditText;
import ir.privolin.bamomarket.Classes.sharedPref;
import ir.privolin.bamomarket.R;

public class fr_setAddress extends Fragment {

    private EditText edtAddress;
    private EditText edtCodePost;
    private EditText edtAddressTitle;
    private EditText edtPelak;
    /**
     * Field texts taken when save is pressed and passed to the request.
     */
    private String edtAddressString;
    private String edtCodePostString;
    private String edtAddressTitleString;
    private String edtPelakString;
    private AlertDialog alertDialog;
    private Button btnSaveAddress;
    private Button btnDeleteAddress;
    /**
     * Id of the address being edited; empty means the form creates a new address.
     */
    private String idAddress = "";
    /**
     * Set only through setLatLng and sent unchanged; null if it was never called.
     */
    private String lat;
    private String lng;

    public static fr_setAddress newInstance(String data) {
        Bundle args = new Bundle();
        fr_setAddress fragment = new fr_setAddress();
        fragment.setArguments(args);
        args.putString("data", data);
        return fragment;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fr_address_new_address, container, false);
        edtAddress = (EditText) view.findViewById(R.id.edtAddress);
        edtCodePost = (EditText) view.findViewById(R.id.edtCodePost);
        edtAddressTitle = (EditText) view.findViewById(R.id.edtAddressTitle);
        edtPelak = (EditText) view.findViewById(R.id.edtPelak);
        btnSaveAddress = (Button) view.findViewById(R.id.btnSaveAddress);
        btnDeleteAddress = (Button) view.findViewById(R.id.btnDeleteAddress);
        // The form opens in create mode: no delete button and the create label on the save button.
        btnDeleteAddress.setVisibility(View.GONE);
        btnSaveAddress.setText("ثبت آدرس");
        // Applies the app's input mask to the postal code field; spaces are removed again before
        // the code is checked and sent.
        new setMaskFormatterEditText(null).setMaskFormatterEditText(edtCodePost);
        btnSaveAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtAddressString = edtAddress.getText().toString();
                // Spaces are removed, so "12345 67890" becomes "1234567890", which passes the
                // 10-character check below.
                edtCodePostString = edtCodePost.getText().toString().replace(" ", "");
                edtAddressTitleString = edtAddressTitle.getText().toString();
                edtPelakString = edtPelak.getText().toString();

                // Fields are checked in order and the first empty one stops the save with the same
                // message; the postal code length is checked only after all four are filled.
                if (edtAddressString.equals("")) {
                    Toast.makeText(getContext(), R.string.cantBeBlank2, Toast.LENGTH_SHORT).show();
                } else if (edtCodePostString.equals("")) {
                    Toast.makeText(getContext(), R.string.cantBeBlank2, Toast.LENGTH_SHORT).show();
                } else if (edtAddressTitleString.equals("")) {
                    Toast.makeText(getContext(), R.string.cantBeBlank2, Toast.LENGTH_SHORT).show();
                } else if (edtPelakString.equals("")) {
                    Toast.makeText(getContext(), R.string.cantBeBlank2, Toast.LENGTH_SHORT).show();
                } else if (edtCodePostString.length() != 10)
                    Toast.makeText(getContext(), "کد پستی وارد شده صحیح نمی باشد", Toast.LENGTH_SHORT).show();
                else {
                    // No id means a new address; otherwise the loaded address is updated
                    if (idAddress.equals("")) {
                        // lat and lng are sent as they are, null if setLatLng was never called.
                        new APIs(getContext()).createAddress(edtAddressTitleString, edtAddressString, edtCodePostString, edtPelakString, lat, lng, new APIs.OnResponse() {
                            @Override
                            public void onResponse(boolean result) {
                                // Only a saved address clears the form. An answer that comes after
                                // the user has left the screen has no page to update.
                                if (!result || !isAdded()) return;
                                clear();
                                Toast.makeText(getContext(), getContext().getString(R.string.addressSaveed), Toast.LENGTH_SHORT).show();
                                backToFirstPage();
                            }
                        });
                    } else {
                        new APIs(getContext()).updateAddress(idAddress, edtAddressTitleString, edtAddressString, edtCodePostString, edtPelakString, lat, lng, new APIs.OnResponse() {
                            @Override
                            public void onResponse(boolean result) {
                                if (!result || !isAdded()) return;
                                clear();
                                Toast.makeText(getContext(), getContext().getString(R.string.addressUpdated), Toast.LENGTH_SHORT).show();
                                backToFirstPage();
                            }
                        });
                    }

                }

            }
        });

        return view;
    }

    /**
     * Casts to Activity_Address_BamoMarket, so the fragment must be attached to that activity; the
     * callbacks check isAdded before calling here.
     */
    private void backToFirstPage() {
        ((Activity_Address_BamoMarket) getActivity()).updateAddress();
    }


    public void tabIsOpening() {
    }

    public void setLatLng(String lat, String lng) {
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public void onDestroy() {
        new dismissDialog(alertDialog);
        super.onDestroy();
    }

    /**
     * Must be called after onCreateView, as it writes to the views; each value is joined with "",
     * so a null field shows as the text null.
     */
    public void editAddress(ModAddress modAddress) {
        edtAddress.setText(modAddress.recipientsAddress + "");
        edtCodePost.setText(modAddress.postalCode + "");
        edtAddressTitle.setText(modAddress.addressTitle + "");
        edtPelak.setText(modAddress.plaque + "");
        btnSaveAddress.setText(R.string.updatAddress);
        btnDeleteAddress.setVisibility(View.VISIBLE);
        // Setting the id makes the next save an update of this address.
        idAddress = modAddress.id;
        // Each call sets a new listener, replacing the previous one.
        btnDeleteAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // idAddress is read on the click and read again when the answer arrives.
                new APIs(getContext()).deleteAddress(idAddress, new APIs.OnResponse() {
                    @Override
                    public void onResponse(boolean result) {
                        if (!result) return;
                        // The button's context stays when the user has left the screen, so the
                        // stored choice is cleared even then.
                        new sharedPref(v.getContext()).setCheckAddress(idAddress);
                        if (!isAdded()) return;
                        // clear runs after setCheckAddress, since it resets idAddress to empty.
                        clear();
                        Toast.makeText(getContext(), getContext().getString(R.string.addressDeleted), Toast.LENGTH_SHORT).show();
                        backToFirstPage();
                    }
                });
            }
        });
    }

    /**
     * Empties the text fields and returns the form to create mode, as it opens. lat and lng are
     * kept; a new address sets them from the map.
     */
    private void clear() {
        edtAddress.setText("");
        edtCodePost.setText("");
        edtAddressTitle.setText("");
        edtPelak.setText("");
        idAddress = "";
        btnDeleteAddress.setVisibility(View.GONE);
        btnSaveAddress.setText("ثبت آدرس");

    }
}
