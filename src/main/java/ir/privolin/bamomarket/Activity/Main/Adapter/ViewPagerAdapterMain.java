package ir.privolin.bamomarket.Activity.Main.Adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over the given fragment instances, titled by titles[position]. Item ids are the positions,
 * so a page's tag is "android:switcher:<pager id>:<position>".
 */
public class ViewPagerAdapterMain extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private String[] titles;

    public ViewPagerAdapterMain(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
