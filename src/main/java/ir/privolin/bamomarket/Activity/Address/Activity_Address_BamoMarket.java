/*
 * Hosts the address flow as three fragments in one ViewPager: the address list at index 0, the map
 * at 1 and the address form at 2. The fragments call the public methods here to move between pages
 * and to pass data along, such as the chosen coordinates from the map to the form, or an address
 * to edit from the list to both the map and the form. The page field records which page these
 * methods last showed, and back presses walk it down one step at a time.
 */
package ir.privolin.bamomarket.Activity.Address;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ir.privolin.bamomarket.APIs.Model.ModAddress;
import ir.privolin.bamomarket.Activity.Address.Fragments.fr_listAddresses;
import ir.privolin.bamomarket.Activity.Address.Fragments.fr_map;
import ir.privolin.bamomarket.Activity.Address.Fragments.fr_setAddress;
import ir.privolin.bamomarket.Activity.Main.Adapter.ViewPagerAdapterMain;
import ir.privolin.bamomarket.R;

import java.util.ArrayList;
import java.util.List;

public class Activity_Address_BamoMarket extends AppCompatActivity {


    private TextView titleTop;

    private ViewPager vp_viewPager;
    /**
     * Set by every page change made here and read by onBackPressed; it is not updated by any other
     * page change.
     */
    private int page = 0;
    private List<Fragment> fragments;
    private String[] titles;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_bamomarket);

        titleTop = (TextView)findViewById(R.id.titleTop);

        // back arrow
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //fix viewpager
        vp_viewPager = (ViewPager) findViewById(R.id.vp_viewPager);

        fragments = new ArrayList<>();
        fragments.add(fr_listAddresses.newInstance(null));
        fragments.add(fr_map.newInstance(null));
        fragments.add(fr_setAddress.newInstance(null));

        titles = new String[3];
        titles[0] = "1";
        titles[1] = "2";
        titles[2] = "3";

        ViewPagerAdapterMain viewPagerAdapterMain = new ViewPagerAdapterMain(getSupportFragmentManager(), fragments, titles);
        vp_viewPager.setAdapter(viewPagerAdapterMain);

        // With three pages the limit is 2, so the two pages not on screen are both kept, and the
        // views of every fragment stay alive while the methods below call into them.
        int limit = (viewPagerAdapterMain.getCount() > 1) ? viewPagerAdapterMain.getCount() - 1 : 1;
        vp_viewPager.setOffscreenPageLimit(limit);
        page = 0;
        vp_viewPager.setCurrentItem(page, false);
    }

    public void AddNewAddressMap(){
        page = 1;
        vp_viewPager.setCurrentItem(page, false);
        titleTop.setText(R.string.newAddress);

    }

    /**
     * The map is given the address's coordinates and the form is prefilled, so when the map later
     * calls setLatLng the form is already holding this address.
     */
    public void changeAddressMap(ModAddress address){
        page = 1;
        vp_viewPager.setCurrentItem(page, false);
        titleTop.setText(R.string.editAddress);
        ((fr_map)fragments.get(1)).setLatLng(address.lat, address.lng);
        ((fr_setAddress)fragments.get(2)).editAddress(address);
    }

    /**
     * Receives the coordinates picked on the map and moves on to the form at index 2 with them.
     */
    public void setLatLng(String lat, String lng){
        page = 2;
        vp_viewPager.setCurrentItem(page, false);
        titleTop.setText(R.string.editAddress);
        ((fr_setAddress)fragments.get(2)).setLatLng(lat, lng);
    }

    /**
     * Returns to the list and has it fetch the addresses again, so a saved or changed address
     * shows up.
     */
    public void updateAddress(){
        page = 0;
        vp_viewPager.setCurrentItem(page, false);
        ((fr_listAddresses)fragments.get(0)).updateAddress();
    }

    /**
     * Back goes from the form to the map and from the map to the list. Only on the list page does
     * it fall through to the default behaviour.
     */
    @Override
    public void onBackPressed() {
        if(page == 1) {
            page = 0;
            vp_viewPager.setCurrentItem(page, false);
        }
        else if(page == 2) {
            page = 1;
            vp_viewPager.setCurrentItem(page, false);
        }
        else
            super.onBackPressed();

    }
}
