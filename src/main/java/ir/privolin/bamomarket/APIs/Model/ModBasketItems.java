/*
 * Holds one basket line as public fields. Prices, counts, steps, ids and the counterBadge are all
 * strings, and only maxim is an int. Any arithmetic on the other values has to parse them first.
 */
package ir.privolin.bamomarket.APIs.Model;

public class ModBasketItems {

    public String productId;
    public String totalPrice;
    public String totalDiscount;
    public String title;
    public String description;
    public String urlImage;
    public String price;
    public String counterBadge;
    public int maxim;
    public String unit;
    public String shoppingStep;
    public String unitStep;
    public String exist;
    public String brandId;
    public String score;
    public String productCatId;
}
