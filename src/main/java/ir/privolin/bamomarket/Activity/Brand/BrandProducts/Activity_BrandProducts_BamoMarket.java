/*
 * Lists the products of one brand, loading pages as the user scrolls and starting over when a new
 * sort or filter is chosen. onCreate reads brandId and brandTitle from the intent extras, sets up
 * the list and the scroll listener, and calls setConnection for the first page. setConnection
 * shares page, moreData, isLoadingData and request with the scroll callback and the filter dialog.
 * It sends one request at a time and appends each reply to modProduct, which the adapter reads
 * directly, and refreshData then redraws the list. The search box only changes its icon and does
 * not filter.
 */
package ir.privolin.bamomarket.Activity.Brand.BrandProducts;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModBrandList;
import ir.privolin.bamomarket.APIs.Model.ModProduct;
import ir.privolin.bamomarket.APIs.Model.ModSlider;
import ir.privolin.bamomarket.Activity.Main.Adapter.AdRecyclerItemsVertic;
import ir.privolin.bamomarket.Classes.NavigationSetting;
import ir.privolin.bamomarket.Classes.ShowMessage;
import ir.privolin.bamomarket.Classes.WrapContentLinearLayoutManager;
import ir.privolin.bamomarket.Classes.onScrollRecycle;
import ir.privolin.bamomarket.R;

import java.util.ArrayList;

public class Activity_BrandProducts_BamoMarket extends AppCompatActivity {
    private Context context = Activity_BrandProducts_BamoMarket.this;


    private RecyclerView recycler;
    private AdRecyclerItemsVertic adRecyclerItemsVertic;
    /**
     * The adapter is handed this same list, so later changes go through clear and addAll on this
     * object; the reassignment in onCreate happens before the adapter is built.
     */
    private ArrayList<ModProduct> modProduct = new ArrayList<>();
    private TextView txtNoData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brandproducts_bamomarket_dr);
        new NavigationSetting(this, context);

        // Both extras must be present: getExtras() returns null for an intent without extras, and
        // the call then throws.
        branId = getIntent().getExtras().getString("brandId");
        brandTitle = getIntent().getExtras().getString("brandTitle");


        modProduct = new ArrayList<>();
        ImageView imgSearch = findViewById(R.id.imgSearch);
        imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_gray));
        edtSearch = (EditText) findViewById(R.id.edtSearch);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String strSearch = "" + edtSearch.getText().toString();
                if (strSearch.equals("")) {
                    imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_gray));

                } else {
                    imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_black));
                }

            }
        });

        recycler = (RecyclerView) findViewById(R.id.recycler);
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        txtNoData.setVisibility(View.GONE);
        recycler.setVisibility(View.GONE);
        recycler.setLayoutManager(new WrapContentLinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));
        adRecyclerItemsVertic = new AdRecyclerItemsVertic(context, modProduct, null);
        recycler.setAdapter(adRecyclerItemsVertic);
        recycler.setVisibility(View.VISIBLE);

        // When the scroll listener reports the last item, the next page is requested, then
        // setLoading is called on the listener.
        onScrollRecycle = new onScrollRecycle(context, recycler, new onScrollRecycle.interfaceLast() {
            @Override
            public void last() {
                setConnection();
                onScrollRecycle.setLoading();
            }
        });

        setConnection();


        findViewById(R.id.layoutFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts from the current sort and stock choices and hands back the new
                // ones.
                new ShowMessage(context).AlertFilter(sortBy, sortType, exist, new ShowMessage.OnResponseFilter() {
                    @Override
                    public void onResponse(String sortByCase, String sortTypeCase, boolean special) {
                        sortBy = sortByCase;
                        sortType = sortTypeCase;
                        exist = special;

                        // Resetting page to 0 makes setConnection clear the list, and moreData and
                        // showMoreData reopen paging and the end-of-list toast. Clearing
                        // isLoadingData lets the new request go out even while an older one is in
                        // flight; the request counter then drops the older reply.
                        page = 0;
                        moreData = true;
                        isLoadingData = false;
                        showMoreData = true;
                        setConnection();
                    }

                });
            }
        });

    }

    /// onScroll
    private onScrollRecycle onScrollRecycle;
    /**
     * Holds the nextPage value from the last non-empty reply rather than a local counter; 0 means
     * start over.
     */
    private int page = 0;
    /**
     * moreData says whether another page may exist, isLoadingData blocks a second request while
     * one is outstanding, and showMoreData lets the no-more-data toast appear only once per run.
     */
    private boolean moreData = true, isLoadingData = false, showMoreData = true;
    /** Counts the page requests, so a reply can tell whether a newer request replaced it. */
    private int request = 0;
    private String branId = "0", brandTitle = "0";
    private EditText edtSearch;
    private String sortBy = "", sortType = "";
    private boolean exist = false;

    /**
     * Repeated scroll callbacks send at most one request at a time. Once moreData is false, the
     * first extra call shows the no-more-data toast and later calls do nothing.
     */
    private void setConnection() {
        if (moreData) {
            if (isLoadingData == false) {
                isLoadingData = true;
                showMoreData = true;

                // Page 0 means a fresh list, so old products are dropped before the request goes
                // out; the adapter is not notified until a reply arrives.
                if (page == 0) {
                    modProduct.clear();
                }
                // Each request takes a new number, and a reply whose number is no longer the
                // latest is ignored; for example, if request 2 is sent after a filter change,
                // reply 1 returns early.
                final int thisRequest = ++request;
                new APIs(context).brandProduct
                        (branId, page, sortBy, sortType, exist,
                                new APIs.OnResponseBrandProduct() {
                                    @Override
                                    public void onResponse(ModBrandList modBrandList_response, ArrayList<ModSlider> sliders,
                                                           ArrayList<ModProduct> modProduct_response, int nextPage) {
                                        // A new sort or filter started over while this page
                                        // loaded: its reply belongs to the old list.
                                        if (thisRequest != request) return;
                                        isLoadingData = false;
                                        // Only an empty first page shows the no-data message; an
                                        // empty later page keeps the items already loaded.
                                        if (page == 0 && modProduct_response.size() == 0) {
                                            recycler.setVisibility(View.GONE);
                                            txtNoData.setVisibility(View.VISIBLE);
                                        } else {
                                            recycler.setVisibility(View.VISIBLE);
                                            txtNoData.setVisibility(View.GONE);
                                        }
                                        isLoadingData = false;

                                        // Only a non-empty reply advances page, so an empty reply
                                        // keeps the previous page number and stops paging.
                                        if (modProduct_response.size() != 0) {
                                            moreData = true;
                                            modProduct.addAll(modProduct_response);
                                            page = nextPage;
                                            refreshData();
                                        } else
                                            moreData = false;


                                        // Any size other than 12 ends paging, so a reply of 7
                                        // items is still added, but no further request is sent.
                                        if (modProduct_response.size() != 12)
                                            moreData = false;
                                    }
                                });
            }

        } else {
            if (showMoreData) {
                Toast.makeText(context, getString(R.string.noMoreData), Toast.LENGTH_SHORT).show();
                showMoreData = false;
            }
        }
    }

    private void refreshData() {
        // The hint is set again on every refresh, using brandTitle from the intent.
        edtSearch.setHint(getString(R.string.searchInBrand) + " " + brandTitle);
        // All rows are redrawn, since appended items are not reported by range.
        adRecyclerItemsVertic.notifyDataSetChanged();

        if (modProduct.size() == 0) {
            recycler.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
        } else {
            recycler.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
        }
    }

}
