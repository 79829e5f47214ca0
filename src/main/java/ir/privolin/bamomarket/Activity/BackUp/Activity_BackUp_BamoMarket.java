/*
 * Hosts a five-page support screen in a ViewPager: a menu page at index 0, plus pages for two
 * kinds of ticket, the FAQ and a comment form. The menu fragment calls changeBack, changeReport,
 * faq and commentBamo, and each one jumps to a fixed index and sets the top title. The back arrow
 * reads page to decide between returning to the menu and closing the activity.
 */
package ir.privolin.bamomarket.Activity.BackUp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ir.privolin.bamomarket.Activity.BackUp.Fragment.fr_back;
import ir.privolin.bamomarket.Activity.BackUp.Fragment.fr_comment;
import ir.privolin.bamomarket.Activity.BackUp.Fragment.fr_faq;
import ir.privolin.bamomarket.Activity.BackUp.Fragment.fr_main;
import ir.privolin.bamomarket.Activity.BackUp.Fragment.fr_report;
import ir.privolin.bamomarket.Activity.Main.Adapter.ViewPagerAdapterMain;
import ir.privolin.bamomarket.R;

import java.util.ArrayList;
import java.util.List;

public class Activity_BackUp_BamoMarket extends AppCompatActivity {

    private ViewPager vp_viewPager;
    private List<Fragment> fragments;
    private String[] titles;
    private TextView titleTop;
    private ImageView imgTop;

    /**
     * Holds the index last chosen through this class. It is -1 only until onCreate sets it to 0.
     * It is never read back from the ViewPager.
     */
    private int page = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_up_bamomarket);
        titleTop = findViewById(R.id.titleTop);
        imgTop = findViewById(R.id.imgTop);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On any sub-page the arrow returns to the menu at index 0 and restores the backup
                // title. Only when already on the menu does it finish the activity.
                if (page != 0) {
                    page = 0;
                    vp_viewPager.setCurrentItem(page, false);
                    titleTop.setText(R.string.backup);
                } else {
                    finish();
                }
            }
        });
        vp_viewPager = findViewById(R.id.vp_viewPager);
        fragments = new ArrayList<>();
        // The order fixes the indices used by the methods below: 0 fr_main, 1 fr_back, 2
        // fr_report, 3 fr_faq, 4 fr_comment.
        fragments.add(fr_main.newInstance(null));
        fragments.add(fr_back.newInstance(null));
        fragments.add(fr_report.newInstance(null));
        fragments.add(fr_faq.newInstance(null));
        fragments.add(fr_comment.newInstance(null));
        titles = new String[]{"1","2","3","4","5"};
        ViewPagerAdapterMain vpa = new ViewPagerAdapterMain(getSupportFragmentManager(),fragments, titles);
        vp_viewPager.setAdapter(vpa);
        int offsetScreenLimit ;
        // With five pages this gives 4, so every page is kept alive off-screen. With a count of 1
        // or 0 it falls back to 1.
        offsetScreenLimit = vpa.getCount()>1?(vpa.getCount() - 1):1;
        vp_viewPager.setOffscreenPageLimit(offsetScreenLimit);
        page = 0;
        vp_viewPager.setCurrentItem(0, false);
    }

    public void changeReport(){
        page = 2;
        vp_viewPager.setCurrentItem(page,false);
        titleTop.setText(R.string.backup);
    }
    public void changeBack(){
        page = 1;
        vp_viewPager.setCurrentItem(page,false);
        titleTop.setText(R.string.backup);
    }
    public void faq(){
        page = 3;
        vp_viewPager.setCurrentItem(page,false);
        titleTop.setText(R.string.faq);
    }
    public void commentBamo(){
        page = 4;
        vp_viewPager.setCurrentItem(page,false);
        titleTop.setText("نظر به بامومارکت");
    }
}
