/*
 * Hosts a four-page sign-in flow in a ViewPager. Page 0 takes a phone number for login, page 1
 * takes one for registration, page 2 checks the sent code, and page 3 collects the name for a new
 * account. Fragments move the flow forward by calling register, checkCode, finalRegister and login
 * on this activity. Each of those records the page in position, updates the title and hands the
 * needed values to the target fragment. The phone number and token pass through here from page to
 * page.
 */
package ir.privolin.bamomarket.Activity.Login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.Activity.Login.Fragments.fr_cheeck_code;
import ir.privolin.bamomarket.Activity.Login.Fragments.fr_final_register;
import ir.privolin.bamomarket.Activity.Login.Fragments.fr_login;
import ir.privolin.bamomarket.Activity.Login.Fragments.fr_phoneNum;
import ir.privolin.bamomarket.Activity.Main.Adapter.ViewPagerAdapterMain;
import ir.privolin.bamomarket.Classes.sharedPref;
import ir.privolin.bamomarket.R;

import java.util.ArrayList;
import java.util.List;

public class Activity_Login_BamoMarket extends AppCompatActivity {

    private ViewPager vp_viewPager;
    /**
     * Kept in page order so the methods below can fetch the fragment at index position and cast it
     * to that page's type; reordering the adds would break those casts.
     */
    private List<Fragment> fragments;
    private String[] titles;
    private TextView titleTop;

    private String phoneNum = "", token = "";

    private Context context = Activity_Login_BamoMarket.this;

    /**
     * Index of the page shown, 0 to 3; the forward methods write it, and the title's back handler
     * reads it to choose the previous page.
     */
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_bamomarket);

        this.findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTop = findViewById(R.id.titleTop);
        // Tapping the title steps back through the login pages
        titleTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // From the name page (3) this returns to the phone-number page (1) rather than the
                // code page; page 0 has nothing before it, so the activity closes.
                switch (position) {
                    case 0:
                        finish();
                        break;
                    case 1:
                    case 2:
                        position--;
                        vp_viewPager.setCurrentItem(position);
                        break;
                    case 3:
                        position = 1;
                        vp_viewPager.setCurrentItem(position);
                        break;
                }
            }
        });
        vp_viewPager = findViewById(R.id.vp_viewPager);
        fragments = new ArrayList<>();

        fragments.add(fr_login.newInstance(null));
        fragments.add(fr_phoneNum.newInstance(null));
        fragments.add(fr_cheeck_code.newInstance(null));
        fragments.add(fr_final_register.newInstance(null));

        titles = new String[]{"1", "2", "3", "4"};

        ViewPagerAdapterMain viewPagerAdapterMain = new ViewPagerAdapterMain(getSupportFragmentManager(), fragments, titles);
        vp_viewPager.setAdapter(viewPagerAdapterMain);
        // With four pages this gives a limit of 3, so the pager keeps every page built; the
        // forward methods rely on that when they call into a fragment and use its views, such as
        // fr_final_register.finalRegister filling its phone field.
        int ofSetLimit;
        if (viewPagerAdapterMain.getCount() > 1)
            ofSetLimit = viewPagerAdapterMain.getCount() - 1;
        else
            ofSetLimit = 1;
        vp_viewPager.setOffscreenPageLimit(ofSetLimit);
        // Passing false jumps to the first page without a scroll animation.
        vp_viewPager.setCurrentItem(position, false);
    }

    public void register(String data) {
        position = 1;
        titleTop.setText(R.string.register);
        vp_viewPager.setCurrentItem(position);
        // The cast holds because index 1 is fr_phoneNum; the data string, "register" from
        // fr_login, becomes the status that page later passes to checkCode.
        fr_phoneNum frPhoneNum = (fr_phoneNum) fragments.get(position);
        frPhoneNum.getStatus(data);
    }

    public void checkCode(String status, String token, String phoneNum) {
        this.phoneNum = phoneNum;
        this.token = token;
        position = 2;
        // Any status other than "register" is shown with the login title.
        if (status.equals("register"))
            titleTop.setText(R.string.register);
        else
            titleTop.setText(R.string.login);
        vp_viewPager.setCurrentItem(position);
        fr_cheeck_code frCheckCode =
                (fr_cheeck_code) fragments.get(position);
        // Starts the code page's countdown and gives it the values it needs for checking and
        // resending.
        frCheckCode.getStatusAndToken(status, token, phoneNum);
    }

    public void finalRegister(String token) {
        this.token = token;
        position = 3;
        titleTop.setText(R.string.completeRegistration);
        vp_viewPager.setCurrentItem(position);
        fr_final_register frFinalRegister = (fr_final_register) fragments.get(position);
        // phoneNum here is the one saved by the earlier checkCode call.
        frFinalRegister.finalRegister(token, phoneNum);
    }


    /**
     * Ends the flow: it clears the stored pending token, marks the state as "login", greets the
     * user by the name already held in sharedPref, asks the server to update the customer, and
     * closes the activity.
     */
    public void login() {
        new sharedPref(context).setTokenStatusLogin("");
        new sharedPref(context).setStatusLogin("login");
        Toast.makeText(context, getString(R.string.welcome) + new sharedPref(context).getNameFamily()
                , Toast.LENGTH_SHORT).show();
        new APIs(context).updateCustomer(null);
        finish();
    }
}
