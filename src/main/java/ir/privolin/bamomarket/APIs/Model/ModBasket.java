/*
 * Groups the basket totals as strings with a list of ModBasketItems lines and a list of deleted
 * ids.
 */
package ir.privolin.bamomarket.APIs.Model;

import java.util.ArrayList;

public class ModBasket {

    public String totalPrice;
    public String totalDiscount;
    public ArrayList<ModBasketItems> modBasketItems;
    public ArrayList<String> idDeleted;

}
