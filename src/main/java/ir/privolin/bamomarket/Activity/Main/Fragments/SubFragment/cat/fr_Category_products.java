/*
 * Lists the products of one category page by page, with a row of subcategory tags above them, a
 * banner slider and a sort/filter dialog. The parent calls showProducts, which fetches the
 * category, marks the selected tag, sets catId and starts setConnection. Scrolling to the end and
 * applying a filter call setConnection again. page, moreData, isLoadingData and request are shared
 * by all these paths: resetting them starts a fresh listing from page 0, and request lets an
 * answer from an older listing be discarded. refreshData updates the list and the empty-state text
 * after each page.
 */
package ir.privolin.bamomarket.Activity.Main.Fragments.SubFragment.cat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhpan.bannerview.BannerViewPager;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModProduct;
import ir.privolin.bamomarket.APIs.Model.ModProductCat;
import ir.privolin.bamomarket.APIs.Model.ModSlider;
import ir.privolin.bamomarket.Activity.Main.Adapter.AdRecycCategoryTags;
import ir.privolin.bamomarket.Activity.Main.Adapter.AdRecyclerItemsVertic;
import ir.privolin.bamomarket.Activity.Main.Adapter.ImageResourceViewHolder;
import ir.privolin.bamomarket.Classes.ShowMessage;
import ir.privolin.bamomarket.Classes.WrapContentLinearLayoutManager;
import ir.privolin.bamomarket.Classes.onScrollRecycle;
import ir.privolin.bamomarket.Classes.setSlider;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.onClickInterface;

import java.util.ArrayList;

public class fr_Category_products extends Fragment {


    private RecyclerView recyclerTabCategoryItems;
    private AdRecyclerItemsVertic adRecyclerItemsVertic;
    private ArrayList<ModProduct> modProductV2;
    private TextView txtNoData, txtCatTitle;
    /**
     * page is the next page to ask for and comes from the server's pageNext. request is raised for
     * each new request or listing so that stale answers can be recognised.
     */
    private int page = 0, request = 0;
    private String catId = "0";
    /**
     * sortBy, sortType and exist hold the dialog's last choices. They are sent with every page and
     * passed back to the dialog so it opens with them.
     */
    private String sortBy = "";
    private String sortType = "";
    private boolean exist = false;
    /**
     * moreData turns false once a page comes back short or empty. showMoreData lets the
     * no-more-data toast appear once per listing.
     */
    private boolean moreData = true;
    private boolean isLoadingData = false;
    /**
     * Subcategories of the category last opened by showProducts; they feed the tag row and decide
     * the empty-state text in refreshData.
     */
    private ArrayList<ModProductCat> modProductCatsV2 = new ArrayList<>();
    private boolean showMoreData = true;
    private onScrollRecycle onScrollRecycle;
    private BannerViewPager<ModSlider, ImageResourceViewHolder> mViewPagerV2;
    private RecyclerView recyclerCategoryTags;

    public static fr_Category_products newInstance(String d) {

        Bundle args = new Bundle();
        fr_Category_products fragment = new fr_Category_products();
        fragment.setArguments(args);
        args.putString("data", d);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_page_catergory_products, container, false);

        mViewPagerV2 = view.findViewById(R.id.banner_viewV2);
        txtCatTitle = view.findViewById(R.id.txtCatTitle);
        txtNoData = view.findViewById(R.id.txtNoData4);
        recyclerTabCategoryItems = view.findViewById(R.id.recyclerTabCategoryItems);
        recyclerTabCategoryItems.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerCategoryTags = view.findViewById(R.id.recyclerCategoryTags);

        modProductV2 = new ArrayList<>();
        // The adapter is bound to modProductV2 once here; later pages are added to that same list
        // and shown through notifyDataSetChanged.
        setRecycleItems();

        View layoutFilter = view.findViewById(R.id.layoutFilter);
        layoutFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShowMessage(getContext()).AlertFilter(sortBy, sortType, exist, new ShowMessage.OnResponseFilter() {
                    @Override
                    public void onResponse(String sort, String type, boolean removeExistProduct) {
                        sortBy = sort;
                        sortType = type;
                        exist = removeExistProduct;
                        // A new filter restarts from page 0, which makes setConnection clear the
                        // current products before loading.
                        page = 0;
                        moreData = true;
                        isLoadingData = false;
                        showMoreData = true;
                        setConnection();
                    }
                });
            }
        });


        return view;

    }

    /**
     * If clickCatId is 0 the category is fetched by clickSubCatId, otherwise by clickCatId; for
     * example (0, 15) fetches 15 and (4, 15) fetches 4.
     */
    public void showProducts(int clickCatId, int clickSubCatId) {
        txtNoData.setVisibility(View.VISIBLE);
        recyclerTabCategoryItems.setVisibility(View.GONE);
        page = 0;
        moreData = true;
        isLoadingData = false;
        // Raising request here makes an answer still pending from the previous listing fail its
        // check in setConnection.
        request++;

        int catIdIndex = 0;
        if (clickCatId == 0) {
            catIdIndex = clickSubCatId;
        } else {
            catIdIndex = clickCatId;
        }


        new APIs(getContext()).productCat(catIdIndex + "", new APIs.OnResponseCat() {
            @Override
            public void onResponse(ArrayList<ModProductCat> modProductCats, ArrayList<ModSlider> modSliders) {
                txtNoData.setText("محصولی یافت نشد!");

                // The first returned entry is taken as the opened category: its title heads the
                // page and its children become the tags.
                if (modProductCats.size() != 0) {
                    txtCatTitle.setText(modProductCats.get(0).title);
                    modProductCatsV2 = modProductCats.get(0).modProductCats;

                    for (int i = 0; i < modProductCatsV2.size(); i++) {
                        // The entry whose id equals clickSubCatId is marked selected if it has no
                        // children. If it has children, the method recurses one level down using
                        // that id for both arguments and stops scanning, so later entries keep
                        // their old flag. Every other entry is deselected.
                        if (modProductCatsV2.get(i).id == clickSubCatId) {

                            if (modProductCatsV2.get(i).modProductCats.size() != 0) {
                                showProducts(modProductCatsV2.get(i).id, modProductCatsV2.get(i).id);
                                break;
                            } else {
                                modProductCatsV2.get(i).selected = true;
                            }
                        } else {
                            modProductCatsV2.get(i).selected = false;
                        }
                    }

                    // Products are loaded for clickSubCatId, not for catIdIndex.
                    catId = clickSubCatId + "";
                    // The tag row is rebuilt with the new subcategories before the first page is
                    // requested.
                    setCategoryTags();
                    setConnection();
                }


                // The slider is built for the page just opened (page reset to 0 above) when the
                // category has slides. Otherwise the banner is hidden.
                if (page == 0 && modSliders.size() != 0) {
                    new setSlider(getContext(), mViewPagerV2, modSliders);
                } else {
                    mViewPagerV2.setVisibility(View.GONE);
                }

            }
        });
    }

    private void setConnection() {

        // Once moreData is false, no request is sent and the no-more-data toast shows once until
        // the next reset. isLoadingData stops repeated scroll callbacks from starting overlapping
        // requests; after a reset (new category or filter) the answer of an earlier request is
        // dropped.
        if (moreData) {
            if (!isLoadingData) {
                isLoadingData = true;
                showMoreData = true;
                if (page == 0) {
                    modProductV2.clear();
                }

                // The request number at send time is captured so the callback can compare it with
                // the current one.
                final int sent = ++request;
                new APIs(getContext()).getProductByCat(catId, page, sortBy, sortType, exist, new APIs.OnResponsePage() {
                    @Override
                    public void onResponse(ArrayList<ModProduct> modProducts, int pageNext) {
                        if (sent != request)
                            return;
                        // page still holds the value used for this request, so the empty state
                        // shows only when the first page of a listing is empty. An empty later
                        // page keeps the existing rows visible.
                        if (page == 0 && modProducts.size() == 0) {
                            recyclerTabCategoryItems.setVisibility(View.GONE);
                            txtNoData.setVisibility(View.VISIBLE);
                        } else {
                            recyclerTabCategoryItems.setVisibility(View.VISIBLE);
                            txtNoData.setVisibility(View.GONE);
                        }
                        isLoadingData = false;
                        if (modProducts.size() != 0) {
                            moreData = true;
                            modProductV2.addAll(modProducts);
                            // The next page number comes from the server instead of being counted
                            // here.
                            page = pageNext;
                        } else {
                            moreData = false;
                        }

                        // A full page is taken to be 12 items. For example, 12 results keep
                        // moreData true, while 7 results add those 7 and stop further loading.
                        if (modProducts.size() != 12) {
                            moreData = false;
                        }
                        refreshData();

                    }
                });
            }


        } else {
            if (showMoreData) {
                Toast.makeText(getContext(), getString(R.string.noMoreData), Toast.LENGTH_SHORT).show();
                showMoreData = false;
            }
        }
    }

    /**
     * Does nothing until the adapter exists. When the list is empty, one text is shown if the
     * category has subcategory tags to pick from and another if it has none.
     */
    private void refreshData() {
        if (adRecyclerItemsVertic != null) {
            adRecyclerItemsVertic.notifyDataSetChanged();
            if (modProductV2.size() == 0) {

                if (modProductCatsV2.size() != 0) {
                    txtNoData.setText("لطفا از دسته بندی های بالا یک مورد را انتخاب کنید.");
                } else {
                    txtNoData.setText("محصولی یافت نشد!");
                }
            }
        }
    }

    /**
     * Tag clicks reopen the listing through showProducts. The "showProduct" action passes the
     * tag's parentId and id, so the parent category is fetched and products load for the tag. Any
     * other action passes the tag id twice, which opens that tag as a category of its own.
     */
    private void setCategoryTags() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerCategoryTags.setLayoutManager(layoutManager);

        AdRecycCategoryTags adRecycCategoryTags = new AdRecycCategoryTags(getContext(), modProductCatsV2, new onClickInterface() {
            @Override
            public void setClick(int position, String s) {
                if (s.equals("showProduct")) {
                    showProducts(modProductCatsV2.get(position).parentId, modProductCatsV2.get(position).id);

                } else {
                    showProducts(modProductCatsV2.get(position).id, modProductCatsV2.get(position).id);

                }
            }
        });
        recyclerCategoryTags.setAdapter(adRecycCategoryTags);
    }

    /**
     * Reaching the end of the list calls setConnection for the next page; its moreData and
     * isLoadingData checks decide whether a request is actually sent.
     */
    private void setRecycleItems() {
        adRecyclerItemsVertic = new AdRecyclerItemsVertic(getContext(), modProductV2, null);
        recyclerTabCategoryItems.setAdapter(adRecyclerItemsVertic);
        onScrollRecycle = new onScrollRecycle(getContext(), recyclerTabCategoryItems, new onScrollRecycle.interfaceLast() {
            @Override
            public void last() {
                onScrollRecycle.setLoading();
                setConnection();
            }
        });
    }
}
