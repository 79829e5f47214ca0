/*
 * Holds a discount's id, title, amount, code, type and end time as strings.
 */
package ir.privolin.bamomarket.APIs.Model;

public class ModTakhfif {
    public String id;
    public String title;
    public String amount;
    public String code;
    public String discountType;
    public String endTime;
}
