/*
 * Inserts a comma every three digits of the integer part and keeps one fractional part after a
 * dot: "1234567.89" becomes "1,234,567.89", and "1234." keeps its trailing dot as "1,234.".
 */
package ir.privolin.bamomarket.Classes;

import java.util.StringTokenizer;

public class AddKamaForThousand {
    public String addKamaForThousand(String ammount){
        String right="",left = "";
        StringTokenizer stringTokenizer = new StringTokenizer(ammount,".");
        if(stringTokenizer.countTokens()>1){
            ammount = stringTokenizer.nextToken();
            right = stringTokenizer.nextToken();
        }
        String s = "";
        int i = ammount.length()-1;
        int ii=0;
        if(ammount.charAt(ammount.length()-1)=='.') {
            left = ".";
            i--;
        }
        // ii counts the digits already placed, so a comma goes before the fourth, seventh and so
        // on from the right.
        for(; i>=0; ii++, i--){
            if(ii==3){
                left = ","+left;
                ii=0;
            }
            left = ammount.charAt(i) + left;
        }
        s+=""+(right.length()>0?(left+"."+right):left);
        return  s;
    }
}
