/*
 * Maps a numeric unit code, given as a string, to a Persian unit name through get.
 */
package ir.privolin.bamomarket.APIs.Model;

public class unitName {

    public String get(String id){

        String unitName;

        // Matching is exact string equality, so "2" gives the kilogram word, while "02" or " 2"
        // fall to default. A null id throws NullPointerException from the switch.
        switch (id){

            case "0":
                unitName =  "عدد";
                break;
            case "1":
                unitName =  "بسته";
                break;

            case "2":
                unitName =  "کیلوگرم";
                break;

            case "3":
                unitName =  "گرم";
                break;

            case "4":
                unitName =  "مثقال";
                break;

            case "5":
                unitName =  "کارتن";
                break;

            case "6":
                unitName =  "جین";
                break;

            case "7":
                unitName =  "جفت";
                break;

            case "8":
                unitName =  "سیر";
                break;

            case "9":
                unitName =  "متر";
                break;
            case "10":
                unitName =  "لیتر";
                break;

            // Any code outside "0" to "10" yields an empty string, not null.
            default:unitName="";
        }
        return unitName ;
    }
}
