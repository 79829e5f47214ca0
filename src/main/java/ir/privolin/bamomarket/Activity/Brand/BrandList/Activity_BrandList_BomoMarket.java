/*
 * Shows every brand in a searchable grid. onCreate first shows the no-data text and then requests
 * the brand list with -1. When the reply has brands, it swaps in the main layout, sets a grid
 * whose column count comes from calculateNoOfColumns, and binds AdRecyclerItemsHorizBrand. The
 * search box and its icon are wired only inside that reply, so typing before the brands arrive
 * filters nothing. An empty reply leaves the no-data text showing.
 */
package ir.privolin.bamomarket.Activity.Brand.BrandList;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModBrandList;
import ir.privolin.bamomarket.Activity.Main.Adapter.AdRecyclerItemsHorizBrand;
import ir.privolin.bamomarket.Classes.NavigationSetting;
import ir.privolin.bamomarket.Classes.calculateNoOfColumns;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.onClickInterface;

import java.util.ArrayList;

public class Activity_BrandList_BomoMarket extends AppCompatActivity {
    private Context context = Activity_BrandList_BomoMarket.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brandlist_bomomarket_dr);

        new NavigationSetting(this, context);


        // This is the default state until a reply says otherwise, so an empty reply, or none at
        // all, keeps the no-data message.
        findViewById(R.id.txtNoData).setVisibility(View.VISIBLE);
        findViewById(R.id.layoutMain).setVisibility(View.GONE);
        new APIs(context).brandList
                (-1, new APIs.OnResponseBrandList() {
                    @Override
                    public void onResponse(ArrayList<ModBrandList> response) {

                        if (response.size() != 0) {

                            findViewById(R.id.txtNoData).setVisibility(View.GONE);
                            findViewById(R.id.layoutMain).setVisibility(View.VISIBLE);


                            RecyclerView recyclerView = findViewById(R.id.recyclerBrand);
                            recyclerView.setLayoutManager
                                    (new GridLayoutManager(context, new calculateNoOfColumns().calculate(context)));
                            AdRecyclerItemsHorizBrand adRecyclerItemsHoriz = new AdRecyclerItemsHorizBrand(context,
                                    response, new onClickInterface() {
                                @Override
                                public void setClick(int position, String viewValue) {

                                }
                            });
                            recyclerView.setAdapter(adRecyclerItemsHoriz);


                            ImageView imgSearch = findViewById(R.id.imgSearch);
                            // The search icon starts gray because the box is empty at this point.
                            imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_gray));
                            EditText edtSearch = (EditText) findViewById(R.id.edtSearch);
                            edtSearch.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // Each edit filters the adapter again with the full box text;
                                    // clearing the box restores the gray icon and passes "" to
                                    // filter.
                                    String strSearch = "" + edtSearch.getText().toString();
                                    if (strSearch.equals("")) {
                                        imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_gray));

                                    } else {
                                        imgSearch.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_black));
                                    }

                                    adRecyclerItemsHoriz.filter(strSearch);
                                }
                            });

                        }


                    }
                });
    }
}
