/*
 * Shows the store's home page: one main request fills the categories, two sliders, a special-sales
 * list and brands, and a second request fills today's list. Each section is drawn only after its
 * own reply arrives. Typing in the search box and then pressing the search key or icon swaps the
 * page for a paged search list with a sort/stock filter. The paging state in the search fields is
 * shared by doSearch, the filter callback and setConnectionSearch. The host activity calls
 * tabIsOpening or backPressed to leave search, and pushes basket changes through a callback this
 * fragment registers on it, which updates the counter badges in both sale lists.
 */
package ir.privolin.bamomarket.Activity.Main.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModBasketItems;
import ir.privolin.bamomarket.APIs.Model.ModBrandList;
import ir.privolin.bamomarket.APIs.Model.ModProduct;
import ir.privolin.bamomarket.APIs.Model.ModProductCat;
import ir.privolin.bamomarket.APIs.Model.ModSlider;
import ir.privolin.bamomarket.Activity.Brand.BrandList.Activity_BrandList_BomoMarket;
import ir.privolin.bamomarket.Activity.Discount.Activity_Discount_BamoMarket;
import ir.privolin.bamomarket.Activity.Main.Activity_Main_BamoMarket;
import ir.privolin.bamomarket.Activity.Main.Adapter.AdRecycCategory;
import ir.privolin.bamomarket.Activity.Main.Adapter.AdRecyclerItemsHoriz;
import ir.privolin.bamomarket.Activity.Main.Adapter.AdRecyclerItemsHorizBrand;
import ir.privolin.bamomarket.Activity.Main.Adapter.AdRecyclerItemsVertic;
import ir.privolin.bamomarket.Classes.ShowMessage;
import ir.privolin.bamomarket.Classes.WrapContentLinearLayoutManager;
import ir.privolin.bamomarket.Classes.onScrollRecycle;
import ir.privolin.bamomarket.Classes.setSlider;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.ChangeMainItem;
import ir.privolin.bamomarket.interfaces.onClickInterface;
import ir.privolin.bamomarket.interfaces.onClickInterface2;

import java.util.ArrayList;

/**
 * Fragment hosted by Activity_Main_BamoMarket. Its views and lists are rebuilt on every
 * onCreateView.
 */
public class fr_Main extends Fragment {

    private NestedScrollView layoutMainPage;
    private RecyclerView recyclerSearch;
    private AdRecyclerItemsVertic adRecyclerItemsVerticSearch;
    private ArrayList<ModProductCat> modProductCats;
    private ArrayList<ModProduct> modProductSearch;
    /**
     * pageSearch is the page the next search request asks for; after each non-empty reply it takes
     * the server's next-page value. searchRequest numbers each request, so only the newest reply
     * is applied.
     */
    private int pageSearch = 0, searchRequest = 0;
    /**
     * moreDataSearch turns false after an empty or short page. isLoadingDataSearch stops a second
     * request while one is pending. isSearching tracks whether search mode is on. showMoreData
     * lets the "no more data" toast appear once.
     */
    private boolean moreDataSearch = true, isLoadingDataSearch = false, isSearching = false, showMoreData = true;
    private onScrollRecycle onScrollRecycle;
    private LinearLayout layoutMainSearch,layoutFilter;
    private TextView txtNoDataSearch;
    private ArrayList<ModSlider> modSliders,modSliders2;
    /**
     * Filter chosen in the dialog and sent with every search request. It is kept across new
     * searches, not reset by doSearch.
     */
    private String sortBy="",sortType="";
    private boolean exist = false;
    /**
     * Backs the recyclerBestSell adapter. The badge callback edits its items in place and then
     * calls reCheck.
     */
    private ArrayList<ModProduct> specialSales;
    /**
     * Filled by listWonder and backs the recyclerBestSellToady adapter in the same way.
     */
    private ArrayList<ModProduct> specialSalesToday;
    private ArrayList<ModBrandList> modBrandLists;
    private ImageView imgSearch;
    /**
     * Kept so onDestroy can tell whether the activity still holds this instance's callback.
     */
    private ChangeMainItem changeMainItem;

    /**
     * Builds the fragment with a Bundle holding the given string under the key "data".
     */
    public static fr_Main newInstance(String data) {
        Bundle args = new Bundle();
        fr_Main fragment = new fr_Main();
        fragment.setArguments(args);
        args.putString("data", data);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fr_page_main, container, false);

        // Each new view registers its own basket callback on the activity's static field,
        // replacing any earlier one, so badge changes reach only the latest inflated view. It is
        // let go in onDestroy.
        Activity_Main_BamoMarket.changeMainItem = changeMainItem = new ChangeMainItem() {
            @Override
            public void notifyChangeItem(ArrayList<ModBasketItems> modBasketItems) {
                // Each basket item is matched against both sale lists. A product absent from both
                // is skipped.
                ModBasketItems modBasketItem;
                for (int i = 0; i < modBasketItems.size(); i++) {
                    modBasketItem = modBasketItems.get(i);
                    int counterBadge = 0;
                    try {
                        // A counterBadge that is null or not a whole number leaves the count at 0.
                        counterBadge = Integer.parseInt(modBasketItem.counterBadge);
                    } catch (Exception ignored) {
                    }
                    if (specialSales != null)
                        for (int a = 0; a < specialSales.size(); a++) {
                            // Ids are compared as text. For example, product id 15 matches
                            // productId "15" and takes that item's count. reCheck runs once for
                            // each matching product.
                            if (String.valueOf(specialSales.get(a).id).equals(modBasketItem.productId)) {
                                specialSales.get(a).counterBadge = counterBadge;
                                ((AdRecyclerItemsHoriz) ((RecyclerView) view.findViewById(R.id.recyclerBestSell)).getAdapter()).reCheck(specialSales);
                            }
                        }
                    if (specialSalesToday != null)
                        for (int a = 0; a < specialSalesToday.size(); a++) {
                            if (String.valueOf(specialSalesToday.get(a).id).equals(modBasketItem.productId)) {
                                specialSalesToday.get(a).counterBadge = counterBadge;
                                ((AdRecyclerItemsHoriz) ((RecyclerView) view.findViewById(R.id.recyclerBestSellToady)).getAdapter()).reCheck(specialSalesToday);
                            }
                        }
                }
            }

            @Override
            public void notifyDeleteAllItem() {
                if (specialSales != null) {
                    for (int a = 0; a < specialSales.size(); a++) {
                        specialSales.get(a).counterBadge = 0;
                    }
                    // the adapter is only set once there are items to show
                    AdRecyclerItemsHoriz adapter = (AdRecyclerItemsHoriz) ((RecyclerView) view.findViewById(R.id.recyclerBestSell)).getAdapter();
                    if (adapter != null)
                        adapter.reCheck(specialSales);
                }
                if (specialSalesToday != null) {
                    for (int a = 0; a < specialSalesToday.size(); a++) {
                        specialSalesToday.get(a).counterBadge = 0;
                    }
                    AdRecyclerItemsHoriz adapter = (AdRecyclerItemsHoriz) ((RecyclerView) view.findViewById(R.id.recyclerBestSellToady)).getAdapter();
                    if (adapter != null)
                        adapter.reCheck(specialSalesToday);
                }
            }
        };
        // The lists are created empty. Each API reply appends to them, and each adapter is given
        // these same list objects.
        modBrandLists = new ArrayList<>();
        modProductCats = new ArrayList<>();
        modSliders = new ArrayList<>();
        modSliders2 = new ArrayList<>();
        specialSales = new ArrayList<>();
        specialSalesToday = new ArrayList<>();

        layoutMainSearch = view.findViewById(R.id.layoutMainSearch);
        layoutMainPage = view.findViewById(R.id.layoutMainPage);
        layoutFilter = view.findViewById(R.id.layoutFilter);
        // The page always starts out of search mode, whatever the previous view showed.
        layoutMainSearch.setVisibility(View.GONE);
        layoutMainPage.setVisibility(View.VISIBLE);
        recyclerSearch = view.findViewById(R.id.recyclerSearch);
        txtNoDataSearch = view.findViewById(R.id.txtNoDataSearch);

        // Empty parts of the reply are not appended. setView runs only here, so the sliders,
        // categories, special sales, brands and search box listeners appear only after this reply.
        new APIs(getContext()).main(new APIs.OnResponseMain() {
            @Override
            public void onResponse(ArrayList<ModProductCat> modProductCat, ArrayList<ModSlider> modSlider, ArrayList<ModSlider> _modSlider2, ArrayList<ModProduct> _specialSales, ArrayList<ModProduct> _specialSalesToday, ArrayList<ModBrandList> _modBrands) {
                if (modProductCat.size() != 0) {
                    modProductCats.addAll(modProductCat);
                }
                if (modSlider.size() != 0) {
                    modSliders.addAll(modSlider);
                }
                if (_modSlider2.size() != 0) {
                    modSliders2.addAll(_modSlider2);
                }
                if (_specialSales.size() != 0) {
                    specialSales.addAll(_specialSales);
                }
                if (_modBrands.size() != 0) {
                    modBrandLists.addAll(_modBrands);
                }
                setView(view);


                // The subtitle refresh on the activity's setting object runs only when the host is
                // the main activity.
                if (getActivity() instanceof Activity_Main_BamoMarket)
                    ((Activity_Main_BamoMarket) getActivity()).setting.checkSubtitle();
            }
        });
        // This request is independent of the main one, and either may answer first. Its nextPage
        // value is not used; the section shows only this first reply.
        new APIs(getContext()).listWonder(new APIs.OnResponsePage() {
            @Override
            public void onResponse(ArrayList<ModProduct> modProducts, int nextPage) {
                if (modProducts.size() != 0) {
                    specialSalesToday.addAll(modProducts);
                }
                setBestSellToady(view);
            }
        });

        // Opens the discount screen.
        view.findViewById(R.id.txtSeeMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View bt_more) {
                startActivity(new Intent(getContext(), Activity_Discount_BamoMarket.class));
            }
        });

        // Opens the full brand list screen.
        view.findViewById(R.id.txtSeeMoreBrand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View bt_more) {
                startActivity(new Intent(getContext(), Activity_BrandList_BomoMarket.class));
            }
        });
        return view;
    } // end onCreateView



    /**
     * Builds every section that depends on the main reply, then wires the search box. The two
     * sliders take modSliders and modSliders2 in that order.
     */
    private void setView(View view) {
        new setSlider(getContext(), view.findViewById(R.id.banner_view), modSliders);
        new setSlider(getContext(), view.findViewById(R.id.banner_view2), modSliders2);
        setCategory(view);
        setBestSell(view);
        setBrandList(view);
        imgSearch = view.findViewById(R.id.imgSearch);
        imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_gray));


        final EditText edtSearch = view.findViewById(R.id.edtSearch);
        edtSearch.clearFocus();
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable charSequence) {
                // Clearing the text returns to the page at once. Non-empty text only switches the
                // icon and sets isSearching; no request starts until the search key or icon is
                // used.
                String txtToSearch = "" + edtSearch.getText().toString();
                if (txtToSearch.equals("")) {
                    layoutMainSearch.setVisibility(View.GONE);
                    layoutMainPage.setVisibility(View.VISIBLE);
                    isSearching = false;
                    imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_gray));
                } else {
                    isSearching = true;
                    imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_black));
                }
            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action is consumed. Any other action returns false,
                // so the system handles it.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String txtToSearch = "" + edtSearch.getText().toString();
                    doSearch(txtToSearch);
                    return true;
                }
                return false;
            }
        });
        // The icon runs the same search as the keyboard action.
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String txtToSearch = "" + edtSearch.getText().toString();
                doSearch(txtToSearch);
            }
        });

    }

    /**
     * Hides the whole brand section when the main reply had no brands.
     */
    private void setBrandList(View view) {
        if (modBrandLists.size() != 0) {
            RecyclerView recyclerBrand = view.findViewById(R.id.recyclerBrand);
            recyclerBrand.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerBrand.setAdapter(new AdRecyclerItemsHorizBrand(getContext(), modBrandLists, new onClickInterface() {
                @Override
                public void setClick(int pos, String type) {

                }
            }));
        } else {
            view.findViewById(R.id.layoutBrand).setVisibility(View.GONE);
        }
    }

    /**
     * Starts a fresh search for the given word. Each call uses a new result list and a new
     * adapter, and resets paging to page 0.
     */
    private void doSearch(final String txtToSearch) {
        layoutMainPage.setVisibility(View.GONE);
        layoutMainSearch.setVisibility(View.VISIBLE);
        modProductSearch = new ArrayList<>();
        if (modProductSearch.size() != 0) modProductSearch.clear();
        pageSearch = 0;
        moreDataSearch = true;
        isLoadingDataSearch = false;
        isSearching = true;

        // Only this search pages the list: an earlier search's listener must not ask for its word.
        recyclerSearch.clearOnScrollListeners();
        // When the scroll helper reports the end of the list, it is marked loading and the next
        // page is requested for the word captured here.
        onScrollRecycle = new onScrollRecycle(getContext(), recyclerSearch, new onScrollRecycle.interfaceLast() {
            @Override
            public void last() {
                onScrollRecycle.setLoading();
                setConnectionSearch(txtToSearch);
            }
        });
        adRecyclerItemsVerticSearch = new AdRecyclerItemsVertic(getContext(), modProductSearch, null);
        recyclerSearch.setAdapter(adRecyclerItemsVerticSearch);
        recyclerSearch.setVisibility(View.VISIBLE);
        // Requests the first page. Because pageSearch is 0, setConnectionSearch clears the list
        // first.
        setConnectionSearch(txtToSearch);

        // The listener is replaced on every search, so the filter always re-runs the current word.
        // Choosing a filter resets paging to page 0, which clears the list and loads again. It
        // also lifts the loading guard, so a pending reply is superseded through searchRequest.
        layoutFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShowMessage(getContext()).AlertFilter(sortBy, sortType, exist, new ShowMessage.OnResponseFilter() {
                    @Override
                    public void onResponse(String _sortBy, String _sortType, boolean _exist) {
                        sortBy = _sortBy;
                        sortType = _sortType;
                        exist = _exist;
                        pageSearch = 0;
                        moreDataSearch = true;
                        isLoadingDataSearch = false;
                        showMoreData = true;
                        setConnectionSearch(txtToSearch);
                    }
                });
            }
        });
    }

    /**
     * Loads one page of results. No request starts while another is in flight, and none after the
     * last page; a new search or filter starts its own, and the answer of an earlier one is then
     * dropped. When there is nothing more, the "no more data" toast is shown once until a new
     * filter or load resets showMoreData.
     */
    private void setConnectionSearch(String txtToSearch) {
        if (moreDataSearch) {
            if (!isLoadingDataSearch) {
                isLoadingDataSearch = true;
                showMoreData = true;
                // Page 0 means a new search or filter, so earlier results are dropped before new
                // ones arrive.
                if (pageSearch == 0) {
                    modProductSearch.clear();
                }
                // Example: a search sends request 1, then a filter sends request 2 before the
                // first reply. When reply 1 arrives, searchRequest is 2, so that reply is ignored.
                final int request = ++searchRequest;
                new APIs(getContext()).search(pageSearch, txtToSearch, sortBy, sortType, exist, new APIs.OnResponseSearch() {
                    @Override
                    public void onResponse(ArrayList<ModProduct> modProduct, int getNextPage) {
                        if (request != searchRequest)
                            return;
                        // "No data" shows only when the first page comes back empty. An empty
                        // later page keeps the loaded results visible.
                        if (pageSearch == 0 && modProduct.size() == 0) {
                            recyclerSearch.setVisibility(View.GONE);
                            txtNoDataSearch.setVisibility(View.VISIBLE);
                        } else {
                            recyclerSearch.setVisibility(View.VISIBLE);
                            txtNoDataSearch.setVisibility(View.GONE);
                        }
                        isLoadingDataSearch = false;
                        if (modProduct.size() != 0) {
                            moreDataSearch = true;
                            modProductSearch.addAll(modProduct);
                            // The next page number comes from the server, not from adding one
                            // locally.
                            pageSearch = getNextPage;
                            refreshData();
                        } else moreDataSearch = false;

                        // Any page whose size is not exactly 12 ends paging, even if it had items.
                        // For example, 12 items allows another request, while 7 items marks the
                        // last page.
                        if (modProduct.size() != 12) moreDataSearch = false;
                    }

                    private void refreshData() {
                        adRecyclerItemsVerticSearch.notifyDataSetChanged();
                    }
                });
            }
        } else if (showMoreData) {
            Toast.makeText(getContext(), getString(R.string.noMoreData), Toast.LENGTH_SHORT).show();
            showMoreData = false;
        }
    }

    /**
     * Hides the section first and shows it only when listWonder returned products.
     */
    private void setBestSellToady(View view) {
        RecyclerView recyclerBest = view.findViewById(R.id.recyclerBestSellToady);
        recyclerBest.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        view.findViewById(R.id.layoutBestSellToady).setVisibility(View.GONE);

        if (specialSalesToday.size() != 0) {
            recyclerBest.setAdapter(new AdRecyclerItemsHoriz(getContext(), specialSalesToday, new onClickInterface() {
                @Override
                public void setClick(int pos, String type) {

                }
            }));
            view.findViewById(R.id.layoutBestSellToady).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as above for the special-sales list from the main reply.
     */
    private void setBestSell(View view) {
        RecyclerView recyclerBest = view.findViewById(R.id.recyclerBestSell);
        recyclerBest.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        view.findViewById(R.id.layoutBestSell).setVisibility(View.GONE);
        if (specialSales.size() != 0) {
            recyclerBest.setAdapter(new AdRecyclerItemsHoriz(getContext(), specialSales, new onClickInterface() {
                @Override
                public void setClick(int pos, String type) {

                }
            }));
            view.findViewById(R.id.layoutBestSell).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The category list stays hidden when the reply had none. A tap passes catId and subCatId to
     * the host activity's openCatsFromFrMain; the cast assumes the host is
     * Activity_Main_BamoMarket.
     */
    private void setCategory(View view) {
        final RecyclerView recyclerCategory = view.findViewById(R.id.recyclerCategory);
        recyclerCategory.setVisibility(View.GONE);
        recyclerCategory.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        if (modProductCats.size() != 0) {
            recyclerCategory.setAdapter(new AdRecycCategory(getContext(), modProductCats, new onClickInterface2() {
                @Override
                public void setClick(int recyclerPos, int pos, int catId, int subCatId) {
                    ((Activity_Main_BamoMarket)getActivity()).openCatsFromFrMain(catId, subCatId);
                }
            }));
            recyclerCategory.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the activity's static callback only if it is still this instance's own. A callback
     * from a newer instance, registered later, is left in place.
     */
    @Override
    public void onDestroy() {
        if (Activity_Main_BamoMarket.changeMainItem == changeMainItem)
            Activity_Main_BamoMarket.changeMainItem = null;
        super.onDestroy();
    }

    /**
     * Leaves search mode when the tab is shown again. The typed text stays in the box and the
     * results list is kept.
     */
    public void tabIsOpening() {
        if (isSearching) {
            layoutMainSearch.setVisibility(View.GONE);
            layoutMainPage.setVisibility(View.VISIBLE);
            isSearching = false;
            imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_gray));
        }
    }

    /**
     * Returns true when back was used to close search, so the activity should not handle it
     * further. Returns false when the page was already showing.
     */
    public boolean backPressed() {
        if (isSearching) {
            layoutMainSearch.setVisibility(View.GONE);
            layoutMainPage.setVisibility(View.VISIBLE);
            isSearching = false;
            imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_gray));
            return true;
        } else {
            return false;
        }
    }
}
