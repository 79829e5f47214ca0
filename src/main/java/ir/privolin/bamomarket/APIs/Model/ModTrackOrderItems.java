/*
 * Holds one order line as strings: id, title, number, total, total price and discount.
 */
package ir.privolin.bamomarket.APIs.Model;

public class ModTrackOrderItems {
    public String id;
    public String title;
    public String number;
    public String total;
    public String totalPrice;
    public String totalDiscount;
}
