/*
 * Computes a discounted price from decimal strings: type "1" subtracts a fixed amount, and any
 * other type subtracts a percentage with integer division. Example: price 1000 and discount 20
 * give "980" or "800". Unparsable input returns Price unchanged.
 */
package ir.privolin.bamomarket.Classes;

public class HesabTakhfi {


    public  String HesabTakhfi( String typeDiscount ,String Discount ,String Price ) {
        String resault =Price;
        try {
            if (typeDiscount.equals("1")) {
                resault = "" + (Integer.parseInt(Price) - Integer.parseInt(Discount));

            } else {
                resault = "" + (Integer.parseInt(Price) - Integer.parseInt(Price) * Integer.parseInt(Discount) / 100);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  resault ;
    }
}
