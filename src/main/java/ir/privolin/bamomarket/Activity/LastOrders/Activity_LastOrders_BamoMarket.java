/*
 * Shows the user's past orders in a paged vertical list by asking orderList for one page at a time
 * and appending each page to a single list that the adapter reads directly. Reaching the end of
 * the scroll calls setConnection again, and the fields page, moreData, isLoadingData and
 * showMoreData decide whether a request is sent, a one-time "no more data" toast appears, or
 * nothing happens. A row's comment action opens the comment screen for a result; on return, the
 * list and all paging state are reset and page 0 is loaded again. The re-order action adds the
 * order's first item through addLastOrder, and only if the returned basket contains that item does
 * it add the remaining items one by one.
 */
package ir.privolin.bamomarket.Activity.LastOrders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModBasket;
import ir.privolin.bamomarket.APIs.Model.ModOrderList;
import ir.privolin.bamomarket.Activity.CommentToPik.Activity_CommentToPik_BamoMarket;
import ir.privolin.bamomarket.Classes.CheckToBadge;
import ir.privolin.bamomarket.Classes.WrapContentLinearLayoutManager;
import ir.privolin.bamomarket.Classes.onScrollRecycle;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.onClickInterface;

import java.util.ArrayList;

public class Activity_LastOrders_BamoMarket extends AppCompatActivity {
    /**
     * Kept as this so the anonymous callbacks below can pass it wherever a Context is needed.
     */
    private Context context = this;


    private RecyclerView recycler;
    private TextView txtNoData;


    /**
     * Its last() callback, set in initRv, is what loads every page after the first.
     */
    private onScrollRecycle onScrollRecycle;

    private AdRecycLastOrders adRecycLastOrders;
    /**
     * The one list behind the adapter: it is created once in initRv, grows by each page, and is
     * cleared in place on reset rather than replaced.
     */
    private ArrayList<ModOrderList> modOrderLists;


    /**
     * Sent with the next request and replaced by the next page number orderList hands back, not
     * incremented locally.
     */
    private int page = 0;
    /**
     * Becomes false once a page comes back empty or with a size other than 12; setConnection then
     * sends nothing until onActivityResult sets it true again.
     */
    private boolean moreData = true;
    /**
     * Set before a request and cleared in its response, so a scroll trigger that arrives while a
     * request is pending is ignored.
     */
    private boolean isLoadingData = false;
    /**
     * Lets the no-more-data toast appear only once; it is set true again with every request and on
     * reset.
     */
    private boolean showMoreData = true;






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lastorders_bamomarket);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRv();
    }

    private void initRv() {


        txtNoData = findViewById(R.id.txtNoData);
        recycler = findViewById(R.id.recyclerLastOrders);
        recycler.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        modOrderLists = new ArrayList<>();

        // On reaching the end, the helper is marked as loading first and the next page is then
        // requested.
        onScrollRecycle = new onScrollRecycle(context, recycler, new onScrollRecycle.interfaceLast() {
            @Override
            public void last() {
                onScrollRecycle.setLoading();
                setConnection();
            }
        });


        adRecycLastOrders = new AdRecycLastOrders(context, modOrderLists, new onClickInterface() {
            @Override
            public void setClick(int pos, String type) {
                // Only "comment" opens the comment screen, passing the order id; any other type,
                // such as "reOrder" from the buy button, re-orders. Request code 1548 is the one
                // onActivityResult matches.
                if (type.equals("comment")) {
                    startActivityForResult(new Intent(context, Activity_CommentToPik_BamoMarket.class)
                            .putExtra("orderId", modOrderLists.get(pos).id), 1548);
                } else {

                    final ModOrderList modOrderList = modOrderLists.get(pos);

                    // The order must have at least one item here, because get(0) throws on an
                    // empty ordersList.
                    new CheckToBadge(context).addLastOrder(modOrderList.ordersList.get(0).id, new APIs.OnResponseAddToBadge() {
                        @Override
                        public void onResponse(ModBasket modBasket, String message) {
                            boolean setProduct = false;
                            // setProduct ends true if any basket entry's productId equals the
                            // first item's id; the loop does not stop early.
                            for (int i = 0; i < modBasket.modBasketItems.size(); i++) {
                                if (modOrderList.ordersList.get(0).id.equals(modBasket.modBasketItems.get(i).productId)) {
                                    setProduct = true;
                                }
                            }
                            if (setProduct) {
                                // The first item is in the basket already; an order of that one
                                // item needs no more adds, so its success toast shows here.
                                if (modOrderList.ordersList.size() == 1) {
                                    Toast.makeText(context,R.string.reOrder, Toast.LENGTH_SHORT).show();
                                }
                                for (int i = 1; i < modOrderList.ordersList.size(); i++) {
                                    // For three items, indices 1 and 2 are added, and only the
                                    // callback for index 2 shows the toast, whichever of the two
                                    // callbacks fires first.
                                    final int finalP = i;
                                    // Every other item is added with 0 as the second argument; the
                                    // success toast comes from the callback of the last loop index.
                                    new CheckToBadge(context).add(modOrderList.ordersList.get(i).id, 0, new APIs.OnResponseAddToBadge() {
                                        @Override
                                        public void onResponse(ModBasket modBasket, String message) {
                                            if (finalP == modOrderList.ordersList.size() - 1) {
                                                Toast.makeText(context,R.string.reOrder, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            } else {
                                // When the first item is missing from the returned basket, the
                                // error toast shows and none of the other items is added.
                                Toast.makeText(context, R.string.reOrderErr, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        });
        recycler.setAdapter(adRecycLastOrders);

        setConnection();

    }

    /**
     * Sends a request only when more data is expected and none is pending; when no more data is
     * expected, it shows the toast once; when a request is pending, it does nothing.
     */
    private void setConnection() {
        if (moreData) {
            if (!isLoadingData) {
                isLoadingData = true;
                showMoreData = true;
                new APIs(context).orderList(page, new APIs.OnResponseOrderList() {
                    @Override
                    public void onResponse(int nextPage, ArrayList<ModOrderList> pageOrders) {
                        // An empty first page means there are no orders at all, so the list is
                        // hidden and the no-data text is shown instead.
                        if (page == 0 && pageOrders.size() == 0) {
                            recycler.setVisibility(View.GONE);
                            txtNoData.setVisibility(View.VISIBLE);
                        } else {
                            recycler.setVisibility(View.VISIBLE);
                            txtNoData.setVisibility(View.GONE);
                        }


                        isLoadingData = false;
                        if (pageOrders.size() != 0) {
                            moreData = true;
                            modOrderLists.addAll(pageOrders);
                            page = nextPage;
                            refreshData();
                        } else {
                            moreData = false;
                        }

                        // Any page size other than 12 is treated as the last page. For example, 12
                        // rows keep moreData true, while 7 rows are appended and then set it
                        // false, so the next scroll only shows the toast.
                        if (pageOrders.size() != 12) {
                            moreData = false;
                        }
                    }

                    private void refreshData() {
                        // Redraws the whole list, since the appended rows are not reported by
                        // range.
                        adRecycLastOrders.notifyDataSetChanged();
                    }
                });


            }
        } else if (showMoreData) {
            Toast.makeText(context, getString(R.string.noMoreData), Toast.LENGTH_SHORT).show();
            showMoreData = false;
        }
    }


    //    region onActivityResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the comment screen, whatever its resultCode, resets every paging flag
        // and reloads from page 0 so the rows are rebuilt from fresh data.
        if (requestCode == 1548) {
            page = 0;
            moreData = true;
            isLoadingData = false;
            showMoreData = true;

            // the adapter holds this same list, so clear it in place
            modOrderLists.clear();
            // The adapter is told about the emptied list before the reload so it does not keep
            // showing rows that were removed.
            adRecycLastOrders.notifyDataSetChanged();

            setConnection();
        }
    }
    //    endregion

}
