/*
 * Hosts category browsing as a two-page ViewPager, with fr_Category_main listing categories on
 * page 0 and fr_Category_products showing products on page 1. Typing in the search box returns to
 * page 0 and passes the text to searchCat. It also swaps the search icon between gray and black
 * depending on whether the box is empty. setConnectionShowProduct jumps to the products page, and
 * checkCatTab lets a caller turn a back press into a return to the list.
 */
package ir.privolin.bamomarket.Activity.Main.Fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ir.privolin.bamomarket.Activity.Main.Adapter.ViewPagerAdapterMain;
import ir.privolin.bamomarket.Activity.Main.Fragments.SubFragment.cat.fr_Category_main;
import ir.privolin.bamomarket.Activity.Main.Fragments.SubFragment.cat.fr_Category_products;
import ir.privolin.bamomarket.R;

import java.util.ArrayList;
import java.util.List;

public class fr_Category extends Fragment {
    /**
     * Set only by this class's own page switches. It stays -1 until onCreateView runs, so
     * checkCatTab returns false before then.
     */
    int page = -1;
    private ViewPager vp_viewPager;
    private List<Fragment> fragments;
    private String[] titles;

    public static fr_Category newInstance(String data) {
        Bundle args = new Bundle();
        fr_Category fragment = new fr_Category();
        fragment.setArguments(args);
        args.putString("data", data);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fr_page_catergory, container, false);
        vp_viewPager = root.findViewById(R.id.vp_viewPagerCat);
        fragments = new ArrayList<>();
        // Index 0 is always cast to fr_Category_main and index 1 to fr_Category_products, so their
        // order must stay fixed.
        fragments.add(fr_Category_main.newInstance(null));
        fragments.add(fr_Category_products.newInstance(null));
        titles = new String[]{"1", "2"};
        ViewPagerAdapterMain viewPagerAdapterMain = new ViewPagerAdapterMain(getChildFragmentManager(), fragments, titles);
        vp_viewPager.setAdapter(viewPagerAdapterMain);
        // Two pages give a limit of 1, which keeps the products page alive for showProducts calls.
        int offsets;
        if (viewPagerAdapterMain.getCount() > 1)
            offsets = viewPagerAdapterMain.getCount() - 1;
        else offsets = 1;
        vp_viewPager.setOffscreenPageLimit(offsets);
        vp_viewPager.setCurrentItem(0, false);
        page = 0;

        ImageView imgSearch = root.findViewById(R.id.imgSearch);
        imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_gray));
        EditText edtSearch = root.findViewById(R.id.edtSearch);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box, as when the user clears it, selects the gray icon. Any other text
                // selects the black one.
                String search = "" + edtSearch.getText().toString();
                if (search.equals(""))
                    imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_gray));
                else imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_black));
                // Every edit returns to the category list, even from the products page, so the
                // results are visible.
                vp_viewPager.setCurrentItem(0,false);
                page = 0;
                // Errors from searchCat are only printed, so a failed search never interrupts
                // typing.
                try {
                    ((fr_Category_main) fragments.get(0)).searchCat(search);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return root;
    }

    /**
     * Callers pass the category and subcategory ids straight to showProducts. The page flag is set
     * afterwards, so checkCatTab will then send back presses to the list.
     */
    public void setConnectionShowProduct(int catID, int subCatID) {
        vp_viewPager.setCurrentItem(1, false);
        ((fr_Category_products) fragments.get(1)).showProducts(catID,subCatID);
        page = 1;
    }

    public void tabIsOpening() {
        vp_viewPager.setCurrentItem(0, false);
        page = 0;
    }

    /**
     * Returns true when it handled the back press by leaving the products page. On the list page,
     * or before the view exists, it returns false and the caller should handle it.
     */
    public boolean checkCatTab(){
        if (page == 1) {
            tabIsOpening();
            return true;
        }else
            return false;
    }
}
