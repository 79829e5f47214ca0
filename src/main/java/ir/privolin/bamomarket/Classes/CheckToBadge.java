/*
 * Wraps the basket server calls (add, re-add for a past order, delete, delete one item, view)
 * behind a login check, so nothing is sent and a short toast appears when the user is not logged
 * in. Each method builds a fresh APIs from the stored context and passes an anonymous listener.
 * For add, delete and deleteItem, that listener finds the entry for the given productId in the
 * returned ModBasket, forwards its counterBadge to the caller's listener, and pushes the item list
 * to Activity_Main_BamoMarket.changeMainItem when that static hook is set. Results arrive only
 * through callbacks.
 */
package ir.privolin.bamomarket.Classes;

import android.content.Context;
import android.widget.Toast;

import ir.privolin.bamomarket.APIs.APIs;
import ir.privolin.bamomarket.APIs.Model.ModBasket;
import ir.privolin.bamomarket.Activity.Main.Activity_Main_BamoMarket;
import ir.privolin.bamomarket.R;

public class CheckToBadge {
    /**
     * Used both to read login state through sharedPref and to build APIs and toasts.
     */
    private Context context;

    public CheckToBadge(Context context) {
        this.context = context;
    }

    /**
     * The caller's listener fires only if the returned basket contains productId; with an empty
     * list or no match the caller hears nothing. Example: basket items A and B, productId B gives
     * the caller B's own counterBadge.
     */
    public void add(final String productId, int counter, final APIs.OnResponseAddToBadge onResponseAddToBadge) {
        if (new sharedPref(context).isLogin())
        {
            new APIs(context).addToBadge(productId, counter, new APIs.OnResponseAddToBadge() {
                @Override
                public void onResponse(ModBasket modBasket, String counterBadge) {
                    for (int i = 0; i < modBasket.modBasketItems.size(); i++) {
                        if (productId.equals(modBasket.modBasketItems.get(i).productId)) {
                            // Passes the matched item's counter, not the counterBadge argument the
                            // server callback received.
                            onResponseAddToBadge.onResponse(modBasket, modBasket.modBasketItems.get(i).counterBadge);
                            if (Activity_Main_BamoMarket.changeMainItem != null) {
                                Activity_Main_BamoMarket.changeMainItem.notifyChangeItem(modBasket.modBasketItems);
                            }
                            // Stops at the first match, so a product listed twice is reported
                            // once, from its first entry.
                            break;
                        }
                    }
                }
            });
        }
        else
        {
          userMustLogin();
        }
    }

    /**
     * Sends counter 0 and hands the whole basket on with an empty counter string, without
     * searching for productId or notifying the main screen.
     */
    public void addLastOrder(final String productId, final APIs.OnResponseAddToBadge onResponseAddToBadge) {
        if (new sharedPref(context).isLogin())
        {
            new APIs(context).addToBadge(productId, 0 , new APIs.OnResponseAddToBadge() {
                @Override
                public void onResponse(ModBasket modBasket, String counterBadge) {
                    onResponseAddToBadge.onResponse(modBasket , "");
                }
            });
        }
        else
        {
           userMustLogin();
        }
    }


    /**
     * The main screen is told to drop all items first, then is refilled with the remaining list.
     * The caller gets the item's counter while the product is still in the basket, or "-1" once it
     * is gone or the basket is empty.
     */
    public void delete(final String productId, final APIs.OnResponseAddToBadge onResponseAddToBadge) {
        if (new sharedPref(context).isLogin())
        {
            new APIs(context).deleteFromBasket(productId, new APIs.OnResponseAddToBadge() {
                @Override
                public void onResponse(ModBasket modBasket, String counterBadge) {
                    if (Activity_Main_BamoMarket.changeMainItem != null) {
                        Activity_Main_BamoMarket.changeMainItem.notifyDeleteAllItem();
                    }
                    if (modBasket.modBasketItems.size() != 0) {
                        for (int i = 0; i < modBasket.modBasketItems.size(); i++) {
                            if (productId.equals(modBasket.modBasketItems.get(i).productId)) {
                                onResponseAddToBadge.onResponse(modBasket, modBasket.modBasketItems.get(i).counterBadge);

                                if (Activity_Main_BamoMarket.changeMainItem != null) {
                                    Activity_Main_BamoMarket.changeMainItem.notifyChangeItem(modBasket.modBasketItems);
                                }
                                break;
                            } else if (i == modBasket.modBasketItems.size() - 1) {
                                onResponseAddToBadge.onResponse(modBasket, "-1");
                                if (Activity_Main_BamoMarket.changeMainItem != null) {
                                    Activity_Main_BamoMarket.changeMainItem.notifyChangeItem(modBasket.modBasketItems);
                                }
                            }
                        }
                    } else {
                        // With an empty basket the main screen stays cleared, since
                        // notifyDeleteAllItem already ran and notifyChangeItem is skipped.
                        onResponseAddToBadge.onResponse(modBasket, "-1");
                    }
                }
            });
        }
        else
        {
           userMustLogin();
        }
    }

    /**
     * Same result handling as delete, but the request goes through deleteFromAnItemBasket, so a
     * still-present product reports its remaining counter and a removed one reports "-1".
     */
    public void deleteItem(final String productId, final APIs.OnResponseAddToBadge onResponseAddToBadge) {
        if (new sharedPref(context).isLogin())
        {
            new APIs(context).deleteFromAnItemBasket(productId, new APIs.OnResponseAddToBadge() {
                @Override
                public void onResponse(ModBasket modBasket, String counterBadge) {
                    if (Activity_Main_BamoMarket.changeMainItem != null) {
                        Activity_Main_BamoMarket.changeMainItem.notifyDeleteAllItem();
                    }
                    if (modBasket.modBasketItems.size() != 0) {
                        for (int i = 0; i < modBasket.modBasketItems.size(); i++) {
                            if (productId.equals(modBasket.modBasketItems.get(i).productId)) {
                                onResponseAddToBadge.onResponse(modBasket, modBasket.modBasketItems.get(i).counterBadge);

                                if (Activity_Main_BamoMarket.changeMainItem != null) {
                                    Activity_Main_BamoMarket.changeMainItem.notifyChangeItem(modBasket.modBasketItems);
                                }
                                break;
                            } else if (i == modBasket.modBasketItems.size() - 1) {
                                onResponseAddToBadge.onResponse(modBasket, "-1");
                                if (Activity_Main_BamoMarket.changeMainItem != null) {
                                    Activity_Main_BamoMarket.changeMainItem.notifyChangeItem(modBasket.modBasketItems);
                                }
                            }
                        }
                    } else {
                        onResponseAddToBadge.onResponse(modBasket, "-1");
                    }
                }
            });
        }
        else
        {
           userMustLogin();
        }
    }

    /**
     * When not logged in there is no request, no toast, and the listener is never called.
     */
    public void view(final APIs.OnResponseAddToBadge onResponseAddToBadge) {
        if (new sharedPref(context).isLogin())
        {
            new APIs(context).viewBadge(new APIs.OnResponseAddToBadge() {
                @Override
                public void onResponse(ModBasket modBasket, String counterBadge) {
                    onResponseAddToBadge.onResponse(modBasket, "");
                }
            });
        }
    }

    /**
     * Shared by all the login checks except the one in view.
     */
    private void userMustLogin() {
        Toast.makeText(context, R.string.noLogin, Toast.LENGTH_SHORT).show();
    }

}
