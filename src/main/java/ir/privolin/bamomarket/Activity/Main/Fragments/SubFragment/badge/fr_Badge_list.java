/*
 * Shows the logged-in user's basket as a vertical list and pushes the item count and totals to the
 * screen that hosts it. onCreateView binds the RecyclerView and the empty-state text. The host
 * then calls setRecyclerBadge, which fetches the basket through CheckToBadge, turns it into
 * products and shows either the list or the empty text. A click in any row fetches and rebuilds
 * the whole list.
 */
package ir.privolin.bamomarket.Activity.Main.Fragments.SubFragment.badge;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModBasket;
import ir.privolin.bamomarket.APIs.Model.ModProduct;
import ir.privolin.bamomarket.APIs.dataParser;
import ir.privolin.bamomarket.Activity.Badge.Activity_Badge_BamoMarket;
import ir.privolin.bamomarket.Activity.Main.Adapter.AdRecyclerItemsVertic;
import ir.privolin.bamomarket.Activity.Main.Fragments.fr_Badge;
import ir.privolin.bamomarket.Classes.CheckToBadge;
import ir.privolin.bamomarket.Classes.WrapContentLinearLayoutManager;
import ir.privolin.bamomarket.Classes.sharedPref;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.onClickInterfaceBadge;

import java.util.ArrayList;

public class fr_Badge_list extends Fragment {
    private RecyclerView recyclerBadge;
    private TextView txtNoDataBadge;
    private AdRecyclerItemsVertic adRecyclerItemsVertic;

    /**
     * The string is put into the same Bundle already passed to setArguments, so it still ends up
     * in the fragment's arguments under the key "data".
     */
    public static fr_Badge_list newInstance(String data) {
        Bundle args = new Bundle();
        fr_Badge_list fragment = new fr_Badge_list();
        fragment.setArguments(args);
        args.putString("data", data);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_page_badge_list, container, false);

        recyclerBadge = (RecyclerView) view.findViewById(R.id.recyclerBadge);
        recyclerBadge.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        txtNoDataBadge = (TextView) view.findViewById(R.id.txtNoDataBadge);

        return view;
    }

    /**
     * The view fields are only assigned in onCreateView, so this must be called after the view
     * exists. If the user is not logged in, nothing is requested and the views keep their current
     * state. status picks the host: "activity" means Activity_Badge_BamoMarket; any other value
     * means the parent fragment is fr_Badge, and the cast throws if it is not.
     */
    public void setRecyclerBadge(final Context context, final String status) {
        if (new sharedPref(context).isLogin()) {
            new CheckToBadge(context).view(
                    new APIs.OnResponseAddToBadge() {
                        @Override
                        public void onResponse(ModBasket modBasket, String msg) {
                            // Both views are hidden until the response decides which one to show,
                            // so a reload never leaves stale rows next to the empty text.
                            recyclerBadge.setVisibility(View.GONE);
                            txtNoDataBadge.setVisibility(View.GONE);
                            ArrayList<ModProduct> productArrayList =
                                    new dataParser().modBadgeToProducts(modBasket);
                            // An empty basket resets the host's totals to zero, so figures from an
                            // earlier, non-empty load do not linger.
                            if (productArrayList.size() == 0) {
                                txtNoDataBadge.setVisibility(View.VISIBLE);
                                if (status.equals("activity")) {
                                    ((Activity_Badge_BamoMarket) getActivity()).setDefault(0, "0", "0");
                                } else {
                                    ((fr_Badge) getParentFragment()).setDefault(0, "0", "0");
                                }
                            } else {

                                adRecyclerItemsVertic =
                                        new AdRecyclerItemsVertic(context, productArrayList, new onClickInterfaceBadge() {
                                            @Override
                                            public void setClick(int position, String type, String discountPrice, String discountPercent, int itemCount) {
                                                // Any row action reloads the basket from the server
                                                // with the same context and status, rebuilding the
                                                // adapter rather than patching it.
                                                setRecyclerBadge(context, status);
                                            }
                                        });
                                recyclerBadge.setAdapter(adRecyclerItemsVertic);
                                // The count sent is modBasket.modBasketItems.size(), not the size
                                // of the parsed product list.
                                if (status.equals("activity")) {
                                    ((Activity_Badge_BamoMarket) getActivity())
                                            .setDefault(modBasket.modBasketItems.size(),
                                                    modBasket.totalPrice, modBasket.totalDiscount);
                                } else {
                                    ((fr_Badge) getParentFragment())
                                            .setDefault(modBasket.modBasketItems.size(),
                                                    modBasket.totalPrice, modBasket.totalDiscount);
                                }
                                // The list is shown only after the new adapter is attached.
                                recyclerBadge.setVisibility(View.VISIBLE);
                            }
                        }
                    });

        }
    }

}
