/*
 * Multiplies a comma-grouped price by a count, so "12,000" and "3" give 36000, then formats it
 * with AddKamaForThousand; unparsable input returns an empty string.
 */
package ir.privolin.bamomarket.Classes;

public class calculateShoppingStep {

    public String cal(String basePrice, String count) {
        String finalTotal = "";
        try {
            long mul = Long.parseLong(basePrice.replace(",", "")) * Integer.parseInt(count);
            finalTotal = new AddKamaForThousand().addKamaForThousand(mul + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalTotal;
    }
}
