/*
 * Lists the user's addresses on the first page of Activity_Address_BamoMarket and casts its host
 * to that class, so it works only inside that activity. It fetches the addresses and marks the one
 * whose id matches the stored id as selected, saving that one again. When there are no addresses
 * it shows only the add-address link. Otherwise it builds an AdRecycAddress and shows the list and
 * the select button. The adapter's "newAddress" and "editAddress" clicks are sent to the
 * activity's map page, and the activity calls updateAddress to run the same fetch again.
 */
package ir.privolin.bamomarket.Activity.Address.Fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModAddress;
import ir.privolin.bamomarket.Activity.Address.Activity_Address_BamoMarket;
import ir.privolin.bamomarket.Activity.Address.Adapter.AdRecycAddress;
import ir.privolin.bamomarket.Classes.WrapContentLinearLayoutManager;
import ir.privolin.bamomarket.Classes.dismissDialog;
import ir.privolin.bamomarket.Classes.sharedPref;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.onClickInterface;

import java.util.ArrayList;

public class fr_listAddresses extends Fragment {

    private AlertDialog alertDialog;
    private AdRecycAddress adRecycAddress;

    private Button btnSelect;
    private RecyclerView recyclerAddress;
    private TextView txtChangeAddress;

    private ArrayList<ModAddress> list;


    public static fr_listAddresses newInstance(String data) {

        Bundle args = new Bundle();
        fr_listAddresses mFragment = new fr_listAddresses();
        mFragment.setArguments(args);
        args.putString("data", data);

        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_address_list, container, false);

        btnSelect = (Button)view.findViewById(R.id.btnSelect);
        recyclerAddress = (RecyclerView)view.findViewById(R.id.recyclerAddress);
        txtChangeAddress = (TextView)view.findViewById(R.id.txtChangeAddress);

        // Everything stays hidden until the server response decides between the empty-list link
        // and the list.
        recyclerAddress.setVisibility(View.GONE);
        txtChangeAddress.setVisibility(View.GONE);
        btnSelect.setVisibility(View.GONE);

        // Select button
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the screen, because checking a row in the adapter has already saved
                // the chosen address.
                getActivity().finish();
            }
        });

        setView();

        return view;
    }

    private void setView(){
        new APIs(getContext()).getAddress(new APIs.OnResponseAddress() {
            @Override
            public void onResponse(ArrayList<ModAddress> data) {
                // The received addresses are copied into a new list, which this fragment and the
                // adapter then share for the selected flags and edit lookups.
                list = new ArrayList<>(data);

                for(int i = 0;i<list.size();i++){
                    // Matching against the stored id marks the saved choice as selected. Saving it
                    // again refreshes the stored title and address with the server's current
                    // values.
                    if(list.get(i).id.equals(new sharedPref(getContext()).getAddressId())) {
                        list.get(i).selected = true;
                        new sharedPref(getContext()).setAddress(list.get(i).id, list.get(i).addressTitle, list.get(i).recipientsAddress);
                    }
                }

                txtChangeAddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((Activity_Address_BamoMarket)getActivity()).AddNewAddressMap();
                    }
                });

                // With no addresses only the add link appears, and the recycler and select button
                // stay hidden.
                if(list.size() == 0)
                    txtChangeAddress.setVisibility(View.VISIBLE);
                else {
                    // Each fetch builds a new adapter over the new list, so a reload through
                    // updateAddress replaces the old rows completely.
                    adRecycAddress = new AdRecycAddress(getContext(), list, new onClickInterface() {
                        @Override
                        public void setClick(int position, String item) {

                            if (item.equals("newAddress")){
                                ((Activity_Address_BamoMarket)getActivity()).AddNewAddressMap();
                            }
                            else if (item.equals("editAddress")){
                                ((Activity_Address_BamoMarket)getActivity()).changeAddressMap(list.get(position));
                            }

                        }
                    });

                    // Vertical and not reversed, so the rows run top to bottom in server order.
                    recyclerAddress.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                    recyclerAddress.setAdapter(adRecycAddress);

                    recyclerAddress.setVisibility(View.VISIBLE);
                    btnSelect.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        new dismissDialog(alertDialog);
        super.onDestroy();
    }

    public void tabIsOpening() {

    }

    /**
     * Called by the activity after an address has been saved, and simply runs the fetch again.
     */
    public void updateAddress(){
        setView();
    }

}
