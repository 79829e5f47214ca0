/*
 * Plain data holder for one discount entry, with every field a String.
 */
package ir.privolin.bamomarket.Activity.Takhfif.Model;

public class ModTakhfif {
    public String id;
    public String title;
    public String code;
    public String amount;
    public String discountType;
    public String endTime;
}
