/*
 * Shows the shopping basket as a two-page ViewPager, with fr_Badge_list on page 0, fr_Badge_final
 * on page 1, and the totals shown above them. The buy button first moves from the list to the
 * final page and hands it the stored totals. On the final page it places the order, after a terms
 * dialog fetched through APIs.law when that setting is on, then reloads the list. When the order
 * calls back, it opens either the wheel or the main tab, depending on the net total. setDefault,
 * recalculation and checkIsLogin feed the totals, the empty flag and the login state that the
 * button reads.
 */
package ir.privolin.bamomarket.Activity.Main.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.Activity.Login.Activity_Login_BamoMarket;
import ir.privolin.bamomarket.Activity.Main.Activity_Main_BamoMarket;
import ir.privolin.bamomarket.Activity.Main.Adapter.ViewPagerAdapterMain;
import ir.privolin.bamomarket.Activity.Main.Fragments.SubFragment.badge.fr_Badge_final;
import ir.privolin.bamomarket.Activity.Main.Fragments.SubFragment.badge.fr_Badge_list;
import ir.privolin.bamomarket.Classes.AddKamaForThousand;
import ir.privolin.bamomarket.Classes.ShowMessage;
import ir.privolin.bamomarket.Classes.sharedPref;
import ir.privolin.bamomarket.R;
import ir.privolin.bamomarket.interfaces.interfaceBack;

import java.util.ArrayList;
import java.util.List;

public class fr_Badge extends Fragment {
    /**
     * Tracks which step the buy button acts on. It stays -1 until onCreateView sets it to 0, and
     * it only changes through this class's own setCurrentItem calls.
     */
    private int page = -1;
    private List<Fragment> fragments;
    private String[] titles;
    private ViewPager vp_viewPager;
    private TextView titleTop;
    private TextView txtTotalPrice;
    private TextView txtTotalDiscount;
    private LinearLayout layoutNoLogin;
    private LinearLayout layoutMain;
    /**
     * These default to "0" so that ifNeedLucyWheel and setTotalPrice get parseable values even
     * before setDefault has run.
     */
    private boolean hasDataInBasket = false;
    private String totalPrice = "0";
    private String totalDiscount = "0";

    /**
     * Nothing in this class reads the "data" argument back.
     */
    public static fr_Badge newInstance(String data) {
        Bundle args = new Bundle();
        fr_Badge fragment = new fr_Badge();
        fragment.setArguments(args);
        args.putString("data", data);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_badge_bamomarket, container, false);
        root.findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity_Main_BamoMarket) getActivity()).openLastTeb();
            }
        });
        root.findViewById(R.id.btnGoToLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getContext(), Activity_Login_BamoMarket.class), 1203);
            }
        });
        titleTop = root.findViewById(R.id.titleTop);
        txtTotalPrice = root.findViewById(R.id.txtTotalPrice);
        txtTotalDiscount = root.findViewById(R.id.txtTotalDiscount);
        layoutMain = root.findViewById(R.id.layoutMain);
        layoutNoLogin = root.findViewById(R.id.layoutNoLogin);
        vp_viewPager = root.findViewById(R.id.vp_viewPagerBadge);
        // Index order is a contract: index 0 is always cast to fr_Badge_list and index 1 to
        // fr_Badge_final, so reordering these breaks every cast in this class.
        fragments = new ArrayList<>();
        fragments.add(fr_Badge_list.newInstance(null));
        fragments.add(fr_Badge_final.newInstance(null));
        titles = new String[]{"1", "2"};
        ViewPagerAdapterMain viewPagerAdapterMain = new ViewPagerAdapterMain(getChildFragmentManager(), fragments, titles);
        vp_viewPager.setAdapter(viewPagerAdapterMain);
        // With two pages, count - 1 gives a limit of 1. That keeps both pages alive, so the final
        // page exists when the button calls into it.
        int offsets;
        if (viewPagerAdapterMain.getCount() > 1)
            offsets = viewPagerAdapterMain.getCount() - 1;
        else offsets = 1;
        vp_viewPager.setOffscreenPageLimit(offsets);
        page = 0;
        vp_viewPager.setCurrentItem(0, false);
        root.findViewById(R.id.btnBuy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty basket, neither step runs and only a toast appears.
                if (hasDataInBasket) {
                    if (page == 0) {
                        page = 1;
                        ((fr_Badge_final) fragments.get(1)).setTotalPrice(totalPrice, totalDiscount);
                        vp_viewPager.setCurrentItem(page, false);
                    } else {
                        // When the law flag is set, the order waits for the fetched text to be
                        // shown and for the dialog's OnResponse.
                        if (new sharedPref(getContext()).getShowLaw()) {
                            new APIs(getContext()).law(new APIs.OnResponseST() {
                                @Override
                                public void onResponse(String res) {
                                    new ShowMessage(getContext()).AlertShowLaw(res, new ShowMessage.OnResponse() {
                                        @Override
                                        public void onResponse() {
                                            // Page resets to 0 before ordering, and the list
                                            // reload below starts right away instead of waiting
                                            // for the order's back callback.
                                            page = 0;
                                            ((fr_Badge_final) fragments.get(1)).order("fragment", new interfaceBack() {
                                                @Override
                                                public void back() {
                                                    ifNeedLucyWheel();
                                                }
                                            });
                                            ((fr_Badge_list) fragments.get(0)).setRecyclerBadge(getContext(), "fragment");
                                        }
                                    });
                                }
                            });
                        } else {
                            page = 0;
                            ((fr_Badge_final) fragments.get(1)).order("fragment", new interfaceBack() {
                                @Override
                                public void back() {
                                    ifNeedLucyWheel();
                                }
                            });
                            ((fr_Badge_list) fragments.get(0)).setRecyclerBadge(getContext(), "fragment");
                        }
                    }
                } else
                    Toast.makeText(getContext(), R.string.badgeIsEmpity, Toast.LENGTH_SHORT).show();
            }

            private void ifNeedLucyWheel() {
                // Any parse failure lands in the empty catch, so neither the wheel nor the main
                // tab opens. setDefault stores the totals without grouping commas for this.
                try {
                    // Check price
                    int totalPrice1 = Integer.parseInt(totalPrice);
                    int totalDiscount1 = Integer.parseInt(totalDiscount);
                    int finalPrice = totalPrice1 - totalDiscount1;
                    // For example, totalPrice "2000000" and totalDiscount "600000" give 1400000,
                    // which is below 1500000, so the main tab opens.
                    if (finalPrice >= 1500000) {
                        // Lucy wheel :)
                        ((Activity_Main_BamoMarket) getActivity()).doLucyWheel();
                    } else {
                        // Back to Market
                        ((Activity_Main_BamoMarket) getActivity()).onMainTab();
                    }
                } catch (Exception e) {
                }
            }
        });
        return root;
    }

    /**
     * Stores the strings without grouping commas, as the order and wheel steps later parse them. A
     * count of 0 disables ordering through hasDataInBasket.
     */
    public void setDefault(int count, String TotalPrice, String TotalDiscount) {
        totalPrice = TotalPrice.replace(",", "");
        totalDiscount = TotalDiscount.replace(",", "");
        hasDataInBasket = count != 0;
        // The title appends the item count, for example "(3)".
        titleTop.setText(getString(R.string.badge) + "(" + count + ")");
        // The shown total is the net amount. For example, "250,000" and "50,000" become 200000,
        // which is then regrouped with commas. A non-numeric string throws NumberFormatException
        // out of this method.
        txtTotalPrice.setText(getString(R.string.totalPrice) + new AddKamaForThousand().addKamaForThousand(String.valueOf(Integer.parseInt(TotalPrice.replace(",", "")) - Integer.parseInt(TotalDiscount.replace(",", "")))));
        txtTotalDiscount.setText(getString(R.string.totalDscount) + new AddKamaForThousand().addKamaForThousand(TotalDiscount.replace(",", "")));
    }

    /**
     * Hides both layouts and then shows exactly one, so the basket and the login prompt never
     * appear together. Called before onCreateView, the null views throw, and the exception is only
     * printed.
     */
    public void checkIsLogin() {
        try {
            layoutMain.setVisibility(View.GONE);
            layoutNoLogin.setVisibility(View.GONE);
            if (new sharedPref(getContext()).isLogin()) {
                // Only a logged-in user triggers a list reload. Both branches still reset to page
                // 0 and call address on the final page.
                layoutMain.setVisibility(View.VISIBLE);
                ((fr_Badge_list) fragments.get(0)).setRecyclerBadge(getContext(), "fragment");
            } else layoutNoLogin.setVisibility(View.VISIBLE);
            page = 0;
            vp_viewPager.setCurrentItem(0, false);
            ((fr_Badge_final) fragments.get(1)).address();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opening the tab re-runs the login check, so a login made elsewhere shows up here.
     */
    public void tabIsOpening() {
        checkIsLogin();
    }

    /**
     * Returns true only if every value parses and basketPrice - discount >= 0. On false, the totals
     * from setDefault stay on screen.
     */
    public boolean recalculation(String basketPrice, String basketDiscount, String discount_price, String discount_type) {
        boolean go = false;
        try {
            // Strips a fixed text suffix and any percent signs, so that values like "10%" or "10
            // %" parse as 10.
            discount_price = discount_price.replace(" \u0631\u06cc\u0627\u0644", "").replace("% ", "").replace("%", "");
            int discount = Integer.parseInt(discount_price);
            if (discount_type.equals("percent")) {
                // A percent discount applies to totalPrice - basketDiscount. For example, (200000 -
                // 50000) * 10 / 100 = 15000, with integer division truncating.
                int discountBase = Integer.parseInt(totalPrice) - Integer.parseInt(basketDiscount);
                discount = discount * discountBase / 100;
            }
            // The check uses the basketPrice argument. For example, 200000 - 15000 = 185000 >= 0,
            // so go becomes true.
            int total = Integer.parseInt(basketPrice) - discount;
            if (total >= 0)
                go = true;
            if (go) {
                txtTotalPrice.setText("");
                // The new discount is stacked on the stored one. With totalPrice 200000,
                // totalDiscount 50000 and discount 15000, the total shows 135000 and the discount
                // shows 65000. The stored strings are not changed, so a later call starts again
                // from setDefault's values.
                txtTotalPrice.setText(getString(R.string.totalPrice) + new AddKamaForThousand().addKamaForThousand(String.valueOf(Integer.parseInt(totalPrice) - (Integer.parseInt(totalDiscount) + discount))));
                txtTotalDiscount.setText("");
                txtTotalDiscount.setText(getString(R.string.totalDscount) + new AddKamaForThousand().addKamaForThousand(String.valueOf(discount + Integer.parseInt(totalDiscount))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return go;
    }
}
