package ir.privolin.bamomarket.Classes;

public class calculateShoppingStep {

    public String cal(String basePrice, String count) {
        String finalTotal = "";
        try {
            int mul = Integer.parseInt(basePrice.replace(",", "")) * Integer.parseInt(count);
            finalTotal = new AddKamaForThousand().addKamaForThousand(mul + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalTotal;
    }
}
