/*
 * Shows the top-level category tree with a banner slider, and passes category clicks up to the
 * parent fragment. onCreateView starts with the no-data text shown and requests categories for id
 * 0. Only a non-empty answer swaps the visible views, fills the shared list, builds the adapter
 * through setView and starts the slider. Clicks go to the enclosing fr_Category through
 * setConnectionShowProduct, and searchCat filters the adapter once it exists.
 */
package ir.privolin.bamomarket.Activity.Main.Fragments.SubFragment.cat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhpan.bannerview.BannerViewPager;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModProductCat;
import ir.privolin.bamomarket.APIs.Model.ModSlider;
import ir.privolin.bamomarket.Activity.Main.Adapter.AdRecycTabCategory;
import ir.privolin.bamomarket.Activity.Main.Fragments.fr_Category;
import ir.privolin.bamomarket.Classes.WrapContentLinearLayoutManager;
import ir.privolin.bamomarket.Classes.setSlider;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.onClickInterface2;

import java.util.ArrayList;

public class fr_Category_main extends Fragment {


    /**
     * Shared with the adapter built in setView, so it is filled before the adapter is created, and
     * the click handler reads the same entries.
     */
    private ArrayList<ModProductCat> modProductCats;
    private AdRecycTabCategory adRecycTabCategory;
    private ArrayList<ModSlider> modSliders;
    private TextView txtNoData;
    private NestedScrollView scrollViewTabCategory;

    public static fr_Category_main newInstance(String d) {

        Bundle args = new Bundle();
        fr_Category_main fragment = new fr_Category_main();
        fragment.setArguments(args);
        args.putString("data" ,d);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_page_catergory_main, container, false);


        txtNoData = view.findViewById(R.id.txtNoData1);
        scrollViewTabCategory = view.findViewById(R.id.scrollViewTabCategory);
        // The scroll area stays hidden until the category request returns rows; an empty answer
        // leaves only the no-data text visible.
        scrollViewTabCategory.setVisibility(View.GONE);
        txtNoData.setVisibility(View.VISIBLE);
        modProductCats = new ArrayList<>();
        new APIs(getContext()).productCat(0 + "", new APIs.OnResponseCat() {
            @Override
            public void onResponse(ArrayList<ModProductCat> modProductCatsList, ArrayList<ModSlider> modSlidersList) {
                if (modProductCatsList.size() != 0) {
                    txtNoData.setVisibility(View.GONE);
                    scrollViewTabCategory.setVisibility(View.VISIBLE);
                    modProductCats.addAll(modProductCatsList);
                    modSliders = new ArrayList<>();
                    modSliders.addAll(modSlidersList);
                    setView(view);
                    new setSlider(getContext(), (BannerViewPager) view.findViewById(R.id.banner_view), modSliders);
                }
            }

        });

        return view;
    }

    /**
     * Builds the adapter over modProductCats with a vertical layout manager. Each click turns into
     * a (catId, subCatId) pair for the enclosing fr_Category, so this fragment must be a child of
     * that fragment or the cast fails.
     */
    private void setView(View view) {
        RecyclerView recyclerTabCategory = view.findViewById(R.id.recyclerTabCategory);
        adRecycTabCategory = new AdRecycTabCategory(getContext(), modProductCats, new onClickInterface2() {
            @Override
            public void setClick(int categoryPosition, int childPosition, int catId, int subCatId) {
                // A childPosition of -1 marks a click on a top-level row, whose ids are forwarded
                // unchanged.
                if (childPosition == -1) {
                    ((fr_Category) getParentFragment()).setConnectionShowProduct(catId, subCatId);
                } else {
                    // categoryPosition indexes the top level and childPosition that category's
                    // children; for example (2, 0) reads the first child of the third category.
                    ModProductCat modProductCat = modProductCats.get(categoryPosition).modProductCats.get(childPosition);
                    // A leaf child opens its own catId. A child that has children of its own opens
                    // subCatId as both ids.
                    if (modProductCat.modProductCats.size() == 0)
                        ((fr_Category) getParentFragment()).setConnectionShowProduct(catId, subCatId);
                    else {
                        ((fr_Category) getParentFragment()).setConnectionShowProduct(subCatId, subCatId);
                    }

                }
            }
        });
        recyclerTabCategory.setAdapter(adRecycTabCategory);
        recyclerTabCategory.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Calls made before the category answer arrives are ignored because the adapter is still null.
     * A null query is also skipped, and any exception from the filter is only printed.
     */
    public void searchCat(String s) {
        try {
            if (s != null && adRecycTabCategory != null) adRecycTabCategory.filter(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
