/*
 * Holds one wallet entry's price, time and date as strings.
 */
package ir.privolin.bamomarket.APIs.Model;

public class ModWalletDetails {
    public String price;
    public String time;
    public String date;
}
